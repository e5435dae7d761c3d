/*
 * Handles a click on a tab title: finds the owning tab from the clicked view's id, colours the
 * clicked title as selected and the rest as unselected, then records the choice through setTabSel.
 * Empty colour strings fall back to the myUIParam defaults, and an empty text colour to black.
 * setTabSel stores the 1-based selection in selGroup, calls init.tabShow, and shows the tab's
 * paging state when one is stored for that title.
 */
package com.zaldetec.kaifaban.guagua.ui;

import android.view.View;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.util.List;

public class tabClickEvent implements View.OnClickListener{
    @Override
    public void onClick(View v) {
        //is table item control click
        int id = v.getId()/100 ;
        //check myViews is group,set selected or not set
        for(int i=0;i<init.mMyViews.size();i++){
            myView myViews = init.mMyViews.get(i);
            if(myViews.id == id){
                List<View> views = myViews.listViews;
                if(views!=null) {
                    // The last entry of listViews is not a title: the loop skips it, and it always
                    // gets the guagua_noback background below.
                    for (int j = 0; j < views.size() - 1; j++) {
                        if (views.get(j).getId() == v.getId()) {
                            //set selection
                            if (myViews.selItemColor.equals("")) {
                                views.get(j).setBackgroundColor(myUIParam.tabTitleSelColor);
                            } else {
                                myViews.setBackground(views.get(j), myViews.selItemColor);
                            }
                            // The selected font colour is applied only when it is set and differs
                            // from the normal text colour.
                            if (!myViews.selFontColor.equals(myViews.textColor)
                                    && !myViews.selFontColor.equals("")
                                    && views.get(j) != null && views.get(j) instanceof TextView) {
                                ((TextView) views.get(j)).setTextColor(Util.getColor(myViews.selFontColor));
                            }
                            // Selections are 1-based, so title j is passed as j+1.
                            setTabSel(myViews, j + 1);
                        } else {
                            if (myViews.noSelItemColor.equals("")) {
                                views.get(j).setBackgroundColor(myUIParam.tabTitleNoSelColor);
                            } else {
                                myViews.setBackground(views.get(j), myViews.noSelItemColor);
                            }
                            // Unselected titles get their text colour back only when a distinct
                            // selected font colour may have changed it.
                            if (!myViews.selFontColor.equals(myViews.textColor)
                                    && views.get(j) != null && views.get(j) instanceof TextView) {
                                String color = myViews.textColor.equals("") ? "RGB(0,0,0)" : myViews.textColor;
                                ((TextView) views.get(j)).setTextColor(Util.getColor(color));
                            }
                        }
                    }
                    views.get(views.size() - 1)
                            .setBackgroundResource(R.drawable.guagua_noback);
                }
                // Only the first view with the matching id is handled.
                break;
            }
        }
    }
    /**
     * sel and selGroup are 1-based, with 0 meaning no title is selected; only the old title's
     * background is reset, not its font colour.
     */
    public void setTabSel(myView myViews, int sel){
        List<View> views = myViews.listViews;
        //notify old item
        if(myViews.selGroup>0){
            if (myViews.noSelItemColor.equals("")) {
                views.get(myViews.selGroup - 1).setBackgroundColor(myUIParam.tabTitleNoSelColor);
            }else{
                myViews.setBackground(views.get(myViews.selGroup - 1), myViews.noSelItemColor);
            }
        }
        if(sel>0) {
            if (myViews.selItemColor.equals("")) {
                views.get(sel - 1).setBackgroundColor(myUIParam.tabTitleSelColor);
            } else {
                myViews.setBackground(views.get(sel - 1), myViews.selItemColor);
            }
            myViews.selGroup = sel;
            init.tabShow();
            // The size check keeps selGroup-1 inside tabPagingSel before it and tabPagingNum are
            // read.
            if (myViews.tabPagingSel != null && myViews.selGroup<=myViews.tabPagingSel.size()) { //exist splite selected
                //show the paging selected for this tab
                init.showFenYe(myViews.tabPagingNum.get(myViews.selGroup-1),myViews.tabPagingSel.get(myViews.selGroup-1));
            }
        }
    }
}

/*
 * Lets the user move the control being edited, or every control in a multi-selection, to another
 * page of its parent's paging group. messageBox fills a list with the page numbers 1..n. It reads
 * n from the parent view's tabPagingNum entry for the edited control's group. okSelClick takes the
 * chosen number and hands it to SetFontSize, which writes a zero-based index into parentPaging.
 * The static fields carry the list view and dialog from messageBox to the confirm handler, so
 * messageBox must run before any listener fires. After a change the tabs are redrawn and the
 * layout is marked unsaved.
 */
package com.zaldetec.kaifaban.guagua.ui.edit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.ui.align.setControlsRect;
import com.zaldetec.kaifaban.guagua.ui.bindingEvent;
import com.zaldetec.kaifaban.guagua.ui.controlsEdit;
import com.zaldetec.kaifaban.guagua.ui.controlsMulti;
import com.zaldetec.kaifaban.guagua.ui.init;
import com.zaldetec.kaifaban.guagua.ui.myView;
import com.zaldetec.kaifaban.guagua.ui.save;

import java.util.ArrayList;
import java.util.List;

//绘制面板改变按钮所属分页
public class changePaging {
    static Context mContext;
    /**
     * Held so the confirm handler can close the page list after the choice is applied.
     */
    static AlertDialog mBackDialog;
    static AlertDialog mNewColorDialog;
    static View edit3Layout;
    /**
     * Set by messageBox; okSelClick reads its adapter to find the selected page.
     */
    static ListView mListView;
	
	/*UI部件类型
	 1-文本     TextView
	 2-编辑框   EditText
	 3-按钮     Button
	 4-多按钮   RadioGroup
	 5-单选按钮 RadioButton
	 6-多选按钮 CheckBox
	 7-图片     ImageView
	 8-选项列表
	 9-图片列表
	 10-下拉列表
	 11-横向动画
	 12-分页控件
	 13-计量器
	 14-统计图
	 */

    public static void messageBox(Context context){
        mContext=context;
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View newView = layoutInflater.inflate(R.layout.guagua_list1_view, null);

        mListView = newView.findViewById(R.id.listView1);

        my_text4_Adapter sa= new my_text4_Adapter(mContext);
        my_text4_item myItem;

        // Each entry is a page number as text, "1" up to the page count; an empty list gives a
        // dialog with no rows.
        List<String> mFontNames =getFontSize();
        for(int i=0;i< mFontNames.size();i++){
            String s=mFontNames.get(i);
            myItem = new my_text4_item(mListView.getContext());
            myItem.createItem("●","切换到分页",s,">");
            sa.addItem(myItem);
        }

        mListView.setAdapter(sa);
        // Click and scroll highlighting are handled by changeGroup's listener classes.
        mListView.setOnItemClickListener(new changeGroup.backListEvent());
        mListView.setOnScrollListener(new changeGroup.myEventListScroll());
        mBackDialog=messageBox.layout_YesNo(mContext,"改变控件所属分页",newView,
                "确定", new changePaging.okSelClick(), "取消", null);

    }

    private static class okSelClick implements DialogInterface.OnClickListener{
        public void onClick(DialogInterface dialog, int which) {
            my_text4_Adapter sa = (my_text4_Adapter) mListView.getAdapter();
            // Column three of the selected row holds the page number text.
            String s=sa.getItemText3(sa.GetSelItem());
            SetFontSize(s);
            // The page list and the control edit dialog behind it are both closed once the move is
            // applied.
            mBackDialog .cancel();
            controlsEdit.mEditDialog.cancel();
        }
    }


    private static void SetFontSize(String TextSize){
        int group;
        // Non-numeric text falls back to page 1; "3" gives group 3 and parentPaging 2, since
        // parentPaging is zero-based.
        if(Util.isAllNum(TextSize)){
           group=new Integer(TextSize);
        }else{
            group=1;
        }
        if(bindingEvent.isMulti) { //多控件设置
            // In multi mode every ID in controlsMulti.listID whose group has the chosen page is
            // moved, and getRidMulti runs only after all of them are updated.
            for(int i=0;i< controlsMulti.listID.size();i++){
                myView v=setControlsRect.getMyView(controlsMulti.listID.get(i));
                // A control moves only if its own group has at least that many pages. Choosing
                // page 3 for a control whose group has 2 pages leaves it in place, as does a
                // parent that is not found (count 0).
                if(group<=getPagingNum(v)) v.parentPaging=group-1;
            }
            bindingEvent.getRidMulti();
        }else{
            // Single mode writes without a page-count check, because the list it chose from was
            // built from this control's own group.
            controlsEdit.mview.parentPaging=group-1;
        }
        // Redraws the tabs so the control shows on its new page, then flags the layout as changed.
        init.tabShow();
        save.setSave(false);
    }

    //获取控件所在分页组的分页数
    private static int getPagingNum(myView v){
        // parentGroup is one-based, so group 1 reads tabPagingNum index 0; a parentGroup of 0 or
        // less gives g<0, and the method then returns 0.
        int g=v.parentGroup-1;
        for(int i=0;i<init.mMyViews.size();i++){
            myView p=init.mMyViews.get(i);
            // The first view whose id matches the parent id and has an entry for this group
            // decides the count.
            if(p.id==v.parentId&&p.tabPagingNum!=null&&g>=0&&p.tabPagingNum.size()>g){
                return p.tabPagingNum.get(g);
            }
        }
        return 0;
    }


    private static List<String> getFontSize(){
        //获取控件所在布局ID
        int id=controlsEdit.mview.parentId;
        int groupId=controlsEdit.mview.parentGroup-1;
        List<String> list=new ArrayList<>();
        //找到所在的parent布局(groups)
        for(int i=0;i<init.mMyViews.size();i++){
            if(init.mMyViews.get(i).id==id){
                myView mView=init.mMyViews.get(i);
                // Every view with the parent id is checked with no early exit, so duplicates of
                // that id each add their own run of numbers; a null tabPagingNum or a missing
                // group index adds nothing.
                if(mView.tabPagingNum!=null&&mView.tabPagingNum.size()>groupId){
                    int num=mView.tabPagingNum.get(groupId);
                    // For num 3 the list becomes "1","2","3".
                    for(int j=1;j<=num;j++){
                        list.add(""+j);
                    }
                }
            }
        }
        return list;
    }


    //点击选项列表事件
    public static class backListEvent implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            ListView v=(ListView)arg0;	//arg0及v表示列表视图
            my_text4_Adapter adp=(my_text4_Adapter) v.getAdapter();
            adp.SetSelItem(arg2);	//控制高亮

            // getChildAt returns null past the rows on screen, so only visible rows are repainted:
            // the tapped row takes the selection colour and the rest take the normal background.
            for (int i=0;i<v.getCount();i++){
                View vv = v.getChildAt(i);
                if (vv != null){
                    if (vv==arg1){
                        vv.setBackgroundColor(adp.GetItemSelColor());
                    }else{
                        vv.setBackgroundColor(adp.GetItemBackColor());
                    }
                }
            }
        }
    }


    public static class myEventListScroll implements AbsListView.OnScrollListener {
        public void onScrollStateChanged(AbsListView arg0, int arg1) {}

        /**
         * Rows are recycled while scrolling and keep their old background, so each visible child
         * is repainted. Child i shows adapter position arg1+i; with first visible 5 and selection
         * 7, child 2 is highlighted.
         */
        public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
            //arg0,表示滚动列表,arg1,视图的第一项,arg2,在当前窗口的可见项数,arg3,有生成的Itens数
            //点滚动时高亮同步跟随
            ListView v=(ListView) arg0;
            myAdapter adp=(myAdapter) v.getAdapter();
            int m=adp.GetSelItem();	//记录之前的高亮项
            for (int i=0;i<arg2;i++){
                View vv=v.getChildAt(i);
                if (vv!=null){
                    if (i+arg1==m){
                        vv.setBackgroundColor(adp.GetItemSelColor());
                    }else{
                        vv.setBackgroundColor(adp.GetItemBackColor());
                    }
                }
            }
        }
    }

}

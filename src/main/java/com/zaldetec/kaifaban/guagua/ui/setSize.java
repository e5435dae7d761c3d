/*
 * Edits the selected control's position and size in page units of a 240 by 240 page, and moves
 * containers together with their children. messageBox fills a dialog from the showRect values;
 * okClick checks the entries, scales them to screen pixels and passes them to SetRect, which
 * updates the control, redraws the frame, refreshes showRect and calls save.setSave(false) to
 * record an undo snapshot. The static fields are filled by messageBox and read by the listeners,
 * so messageBox must run first. View type 6 and type 11 are treated as containers: moving a type
 * 11 first shifts every view whose parentId equals its id, recursing into nested type 11 children,
 * then calls adjustTab; type 6 calls adjustGroup.
 */
package com.zaldetec.kaifaban.guagua.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.image;
import com.zaldetec.kaifaban.guagua.draw.controlsAdjust;
import com.zaldetec.kaifaban.guagua.editview.disableEditSelect;
import com.zaldetec.kaifaban.guagua.file.fileList;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;

public class setSize {
    image mImg = null;
    static AlertDialog mDialog = null;
    /**
     * Shared with okClick; name doubles as the dialog title and the error line.
     */
    static EditText name,edit1,edit2,edit3,edit4;
    static TextView text5;
    static fileList fl;
    public static void messageBox(){
        Activity activity = bindingEvent.mActivity;
        Context context = activity.getApplicationContext();

        View view = LayoutInflater.from(context).inflate(R.layout.guagua_edit4_view, null);
        name = (EditText)view.findViewById(R.id.editText5);
        name.setEnabled(false);  //disable edit
        TextView labX = (TextView)view.findViewById(R.id.textView1);
        labX.setText("  控件起点X        ");
        TextView labY = (TextView)view.findViewById(R.id.textView2);
        labY.setText("  控件起点Y        ");
        TextView labW = (TextView)view.findViewById(R.id.textView3);
        labW.setText("  控件宽度                              ");
        TextView labH = (TextView)view.findViewById(R.id.textView4);
        labH.setText("  控件高度                              ");
        edit1 = (EditText)view.findViewById(R.id.editText1);
        edit2 = (EditText)view.findViewById(R.id.editText2);
        edit3 = (EditText)view.findViewById(R.id.editText3);
        edit4 = (EditText)view.findViewById(R.id.editText4);
        //emulator disabled selected text
        if(Ones.emulator){
            disableEditSelect.DisableSelect(edit1);
            disableEditSelect.DisableSelect(edit2);
            disableEditSelect.DisableSelect(edit3);
            disableEditSelect.DisableSelect(edit4);
        }

        text5 =(TextView)view.findViewById(R.id.textView5);
        text5.setVisibility(View.GONE);

        ////////////////////////////////////////////////////////////////////////////
        // below is show data
        name.setText("调整控件位置和大小");
        name.setGravity(Gravity.CENTER);   //center
        // Prefilled in page units, as last computed by showRect.show.
        edit1.setText(""+showRect.cx);
        edit2.setText(""+showRect.cy);
        edit3.setText(""+showRect.cw);
        edit4.setText(""+showRect.ch);
        //send MessageBox
        messageBox.layout_YesNo(context,view,"确定",new okClick(),"取消" ,
                new quitClick());
    }
    /**
     * Validates the four entries in order and reports only the first error in the name field.
     */
    private static class okClick implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            //check data from edit
            String value1 = edit1.getText().toString();
            String value2 = edit2.getText().toString();
            String value3 = edit3.getText().toString();
            String value4 = edit4.getText().toString();
            //check format and right
            if(Util.isAllNum(value1)==false){
                // Each error path passes false and each closing path passes true before cancel, so
                // a wrong entry keeps the dialog open for correction.
                messageBox.setButClickNoQuit(dialog,false);
                name.setText("X坐标错误,包含非数值字符!");
            }else if(Util.isAllNum(value2)==false) {
                messageBox.setButClickNoQuit(dialog,false);
                name.setText("Y坐标错误,包含非数值字符!");
            }
            else if(Util.isAllNum(value3)==false) {
                messageBox.setButClickNoQuit(dialog,false);
                name.setText("宽度错误,包含非数值字符!");
            }
            else if(Util.isAllNum(value4)==false) {
                messageBox.setButClickNoQuit(dialog,false);
                name.setText("高度错误,包含非数值字符!");
            }
            else{
                int x = new Integer(value1);
                int y = new Integer(value2);
                int width = new Integer(value3);
                int height = new Integer(value4);
                // The page is 240 units each way; e.g. x 200 with width 50 reaches 250 and is
                // rejected.
                if(x+width>240) {
                    messageBox.setButClickNoQuit(dialog,false);
                    name.setText("控件宽度大小超出页面大小!");
                }else if(y+height>240){
                    messageBox.setButClickNoQuit(dialog,false);
                    name.setText("控件高度大小超出页面大小,如要进行分页滑动,请选择容器,增加分组!");
                }else{
                    // Page units to pixels: with a draw rect 480 px wide the scale is 2, so x 10
                    // becomes 20 plus the rect's left; the +0.5 rounds to the nearest pixel.
                    double scale = init.mDrawRect.width() / 240.;
                    int mainX = init.mDrawRect.left;
                    int mainY = init.mDrawRect.top;
                    SetRect( (int)(x*scale+0.5)+mainX,(int)(y*scale+0.5)+mainY,
                            (int)(width*scale+0.5), (int)(height*scale+0.5));

                    messageBox.setButClickNoQuit(dialog,true);
                    dialog.cancel();
                }
            }
        }
    }
    private static class quitClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            messageBox.setButClickNoQuit(dialog,true);
            dialog.cancel();
        }
    }
    /**
     * Takes absolute screen pixels; containers go through moveView with isSetMy true, other
     * controls get their myView fields and window rect set directly.
     */
    private static void SetRect(int x,int y,int w,int h){
        myView myview = getSelControlsPro();
        int viewType = myview.viewType;
        if(viewType==6){
            moveView(bindingEvent.mControlsAdjust,myview,myview.view,x,y,w,h,true);
        }else if(viewType==11) {
            moveView(bindingEvent.mControlsAdjust,myview,myview.view,x,y,w,h,true);
        }
        else {
            myview.x = x;
            myview.y = y;
            myview.width = w;
            myview.height = h;
            bindingEvent.mControlsAdjust.setWindowRect(myview.view,x,y,w,h);
        }
        bindingEvent.mControlsAdjust.drawRect(x,y,w,h);
        // The resize handles are redrawn only while adjust mode is on.
        if(bindingEvent.isAdjucst){
            bindingEvent.mControlsAdjust.drawAdjustBut();
        }
        showRect.show();
        save.setSave(false);
    }
    /**
     * Absolute move: views with no tag or tagged "tab" or "group" go the container path, others
     * are positioned by their top and left margins.
     */
    static void moveView(controlsAdjust controlsAdjust,myView myControls,View view,int newLeft, int newTop, int width,int height, boolean isSetMy){
        String tag = null;
        if(view!=null){
            tag = (String)view.getTag();
        }
        if(tag== null || tag.equals("tab") ||tag.equals("group") ){
            if(myControls !=null) {
                if(myControls.viewType==11){
                    // The offset is taken from myControls.x and y as they stand before adjustTab,
                    // so children shift by the same amount as the tab; e.g. a tab at x 100 moved
                    // to 130 shifts each child by 30.
                    moveTabView(controlsAdjust,myControls.id,newLeft-myControls.x,newTop-myControls.y,isSetMy);
                    init.mControlsAdjust.adjustTab(myControls,newLeft,newTop,width,height,isSetMy);
                }
                if(myControls.viewType==6){
                    init.mControlsAdjust.adjustGroup(myControls,newLeft,newTop,width,height,isSetMy);
                }
                controlsAdjust.drawRect(newLeft, newTop, width,height);
            }
        }else{
            // Assumes the parent lays children out by margins; right and bottom margins are set to
            // 0.
            ViewGroup.LayoutParams  lp = view.getLayoutParams();
            ((ViewGroup.MarginLayoutParams)lp).setMargins(newLeft, newTop,0,0);
            view.setLayoutParams(lp);
            // With isSetMy false only the screen changes, and the stored myView position stays as
            // it was.
            if(isSetMy) {
                myControls.x = newLeft;
                myControls.y = newTop;
                myControls.width  = width;
                myControls.height = height;
            }
            controlsAdjust.drawRect(newLeft, newTop, width,height);
        }
    }
    //check is dlg's child`s item,return true maybe false
    static boolean isTabChild(int groupId,myView ito){
        return ( ito.parentId==groupId);
    }
    /**
     * The selected list item's text starts with the control's index and a dot; e.g. "3.按钮" with
     * config.startID 1000 looks up id 1003, and null is returned when no view has that id.
     */
    private static myView getSelControlsPro(){
        ListView listControls = (ListView)bindingEvent.mLayout.findViewById(R.id.listView1);
        myAdapter myAdapter = (myAdapter) listControls.getAdapter();
        String selText =  myAdapter.getSelItemText();
        int index  = selText.indexOf(".");
        String str = selText.substring(0,index);
        int id = new Integer(str)+config.startID;  //from 0. item
        for(int j=0;j<init.mMyViews.size();j++){
            myView ito = init.mMyViews.get(j);
            if(ito.id==id) return ito;
        }
        return null;
    }
    /**
     * Relative move: Left and Top are offsets added to the stored position and truncated to whole
     * pixels; the size is never changed.
     */
    static void moveView(controlsAdjust controlsAdjust,myView myControls,View view, float Left, float Top, boolean isSetMy){
        String tag = null;
        if(view!=null){
            tag = (String)view.getTag();
        }
        if(tag== null || tag.equals("tab") ||tag.equals("group") ){
            if(myControls !=null) {
                // newLeft-myControls.x below equals (int)Left, so children move by the truncated
                // offset.
                int newLeft = myControls.x + (int) Left;
                int newTop = myControls.y + (int) Top;
                int width = myControls.width;
                int height = myControls.height;
                if(myControls.viewType==11){
                    moveTabView(controlsAdjust,myControls.id,newLeft-myControls.x,newTop-myControls.y,isSetMy);
                    init.mControlsAdjust.adjustTab(myControls,newLeft,newTop,width,height,isSetMy);
                }
                if(myControls.viewType==6){
                    init.mControlsAdjust.adjustGroup(myControls,newLeft,newTop,width,height,isSetMy);
                }
                controlsAdjust.drawRect(newLeft, newTop, width,height);
            }
        }else{
            int newLeft = myControls.x+(int)Left;
            int newTop =myControls.y+ (int)Top;
            // Size is read from the stored values only to draw the frame.
            int width = myControls.width;       //dont set size
            int height =myControls.height;
            ViewGroup.LayoutParams  lp = view.getLayoutParams();
            ((ViewGroup.MarginLayoutParams)lp).setMargins(newLeft, newTop,0,0);
            view.setLayoutParams(lp);
            if(isSetMy) {
                myControls.x = newLeft;
                myControls.y = newTop;
            }
            controlsAdjust.drawRect(newLeft, newTop, width,height);
        }
    }
    /**
     * Same as the container path of the relative moveView, without checking a view tag; used for
     * container children.
     */
    static void moveMyView(controlsAdjust controlsAdjust,myView myControls, float Left, float Top, boolean isSetMy){
        if(myControls !=null) {
            int newLeft = myControls.x + (int) Left;
            int newTop = myControls.y + (int) Top;
            int width = myControls.width;
            int height = myControls.height;
            if(myControls.viewType==11){
                moveTabView(controlsAdjust,myControls.id,newLeft-myControls.x,newTop-myControls.y,isSetMy);
                init.mControlsAdjust.adjustTab(myControls,newLeft,newTop,width,height,isSetMy);
            }
            if(myControls.viewType==6){
                init.mControlsAdjust.adjustGroup(myControls,newLeft,newTop,width,height,isSetMy);
            }
            controlsAdjust.drawRect(newLeft, newTop, width,height);
        }

    }
    /**
     * Scans the whole list for views whose parentId equals tabID; type 6 and type 11 children go
     * through moveMyView, so a type 11 inside a tab moves its own children too.
     */
    static void moveTabView(controlsAdjust controlsAdjust,int tabID,float newLeft, float newTop, boolean isMyView){
        for(int i=0;i<init.mMyViews.size();i++){
            myView ito = init.mMyViews.get(i);
            if(isTabChild(tabID,ito)){
                if(ito.viewType==6 || ito.viewType==11){
                    moveMyView(controlsAdjust,ito,newLeft,newTop,isMyView);
                }else{
                    moveView(controlsAdjust, ito, ito.view, newLeft, newTop,isMyView);
                }
            }
        }
    }
}

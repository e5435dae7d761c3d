/*
 * Tracks whether the screen layout has unsaved edits and keeps a rolling undo/redo history of
 * layout snapshots in files backup0.pz to backup5.pz in the project's layout folder.
 * setSave(false) colours the save button red, drops any undone steps and writes a new snapshot;
 * setSave(true) colours it black, clears the history and copies the main window file into backup0.
 * undo and redo move mIndex back from the newest snapshot mCount and rebuild the layout from
 * backup(mCount-mIndex) through reset. A snapshot is the getParams() line of every view in
 * init.mMyViews, joined with \r\n.
 */
package com.zaldetec.kaifaban.guagua.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;

import java.util.ArrayList;
import java.util.List;

public class save {
    /**
     * Starts true, so a freshly opened layout counts as saved.
     */
    private static boolean mIsSave = true;
    /**
     * Number of steps undone from the newest snapshot; 0 means the layout shows backup(mCount).
     */
    private static int      mIndex = 0;
    /**
     * Also the suffix of the newest snapshot file, clamped to 5 by backup.
     */
    private static int      mCount = 0;       //每备份一次+1
    /**
     * 是否是已保存状态
     */
    public static boolean isSave(){
        return mIsSave;
    }
    /**
     * Each edit is expected to call setSave(false) after changing the layout, so the snapshot
     * taken here already holds the new state.
     */
    public static void setSave(boolean save){
        mIsSave = save;
        Button button6 = (Button)init.mActivity.findViewById(R.id.button6);
        if(mIsSave){
            button6.setTextColor(Color.BLACK);
            delBackup();
        }else{
            button6.setTextColor(Color.RED);

            setUndoEnable(true);
            // A new edit after undo discards the undone states, e.g. mCount 4 and mIndex 2 give
            // mCount 2, so backup writes backup3 over the old redo state.
            if(mIndex>0){
                mCount-=mIndex;
                mIndex = 0;
                setRedoEnable(false);   //重做不可用
            }
            backup();
        }
    }
    //备份
    private static void backup(){
        mCount++;
        String fileNamePre = Ones.sdFilePath+"/工程文件/"+Ones.createScriptName+"/界面/backup";
        // When a sixth snapshot is due, backup0 is deleted and files 1..5 shift down one slot, so
        // the newest always lands in backup5; e.g. mCount 5 becomes 6, is clamped to 5, and the
        // new state is written to backup5.
        if(mCount>5){
            mCount = 5;
            MyFileHoop.delFile(fileNamePre+"0.pz");
            MyFileHoop.fileRename(fileNamePre+"1.pz",fileNamePre+"0.pz");
            MyFileHoop.fileRename(fileNamePre+"2.pz",fileNamePre+"1.pz");
            MyFileHoop.fileRename(fileNamePre+"3.pz",fileNamePre+"2.pz");
            MyFileHoop.fileRename(fileNamePre+"4.pz",fileNamePre+"3.pz");
            MyFileHoop.fileRename(fileNamePre+"5.pz",fileNamePre+"4.pz");
        }
        savePZ(fileNamePre+mCount+".pz");
    }
    //删除备份文件
    public static void delBackup(){
        String fileDir = Ones.sdFilePath+"/工程文件/"+Ones.createScriptName+"/界面";
        // Only 1..5 are deleted; backup0 is replaced by the copy below.
        for(int i=1;i<=5;i++){
            MyFileHoop.delFile(fileDir+"/backup"+i+".pz");
        }
        setRedoEnable(false);
        setUndoEnable(false);
        mIndex = 0;
        mCount = 0;
        //main window layout becomes backup 0
        String fileName = Ones.sdFilePath+"/工程文件/"+Ones.createScriptName+"/界面/1.主窗口.pz";
        MyFileHoop.copyFile(fileName,fileDir+"/backup0.pz");
    }

    //撤销
    public static void undo(){
        mIndex++;
        setRedoEnable(true);
        // Example: mCount 3, first undo sets mIndex 1 and loads backup2; when i reaches 0 the
        // oldest snapshot is loaded and undo is switched off.
        int i = mCount - mIndex;
        String fileName = Ones.sdFilePath+"/工程文件/"+Ones.createScriptName+"/界面/backup"+i+".pz";
        if(i<1){
           setUndoEnable(false);
        }
        reset(fileName);
    }
    //重做
    public static void redo(){
        mIndex--;
        setUndoEnable(true);
        int i = mCount - mIndex;
        String fileName = Ones.sdFilePath+"/工程文件/"+Ones.createScriptName+"/界面/backup"+i+".pz";
        reset(fileName);
        // Back at the newest snapshot there is nothing left to redo.
        if(mIndex<1){
            setRedoEnable(false);
        }
    }
    private static void setRedoEnable(boolean is){
        Button button = (Button)init.mActivity.findViewById(R.id.button11);
        if(is){
            button.setBackgroundResource(R.drawable.guagua_but5);
            button.setTextColor(Color.RED);
            button.setEnabled(true);
        }else{
            button.setBackgroundResource(R.drawable.guagua_but6);
            button.setTextColor(Color.WHITE);
            button.setEnabled(false);
        }

    }
    private static void setUndoEnable(boolean is){
        Button button = (Button)init.mActivity.findViewById(R.id.button10);
        if(is){
            button.setBackgroundResource(R.drawable.guagua_but5);
            button.setTextColor(Color.RED);
            button.setEnabled(true);
        }else{
            button.setBackgroundResource(R.drawable.guagua_but6);
            button.setTextColor(Color.WHITE);
            button.setEnabled(false);
        }

    }
    /**
     * Writes the current layout to the main window file, creating the folder first so the write
     * has a target.
     */
    public static void savePZ(){
        String fileH = Ones.sdFilePath+"/工程文件/"+Ones.createScriptName+"/界面";
        MyFileHoop.createFolder(fileH);
        String fileName = fileH+"/1.主窗口.pz";
        savePZ(fileName);
    }
    /**
     * Builds one line per view in list order; reset reads the lines back in the same order.
     */
    private static void savePZ(String fileName){
        //overwrite pz file
        String projectStr = "";
        for(int i=0;i<init.mMyViews.size();i++){
            myView view = init.mMyViews.get(i);
            projectStr+=view.getParams()+"\r\n";
        }
        MyFileHoop.writeFile(fileName,projectStr,false);
    }
    private static void reset(String fileName) {
        // Starts at index 1, so the element at index 0 stays in the layout; views without a single
        // view remove each of their listViews instead.
        for(int i=1;i<init.mMyViews.size();i++){
            View view = init.mMyViews.get(i).view;
            if(view!=null){
                init.mLayout.removeView(view);
            }else{
                List<View> views = init.mMyViews.get(i).listViews;
                if(views!=null){
                    for(int i1=0;i1<views.size();i1++){
                        init.mLayout.removeView(views.get(i1));
                    }
                }
            }
        }
        // The old list is replaced rather than cleared before the snapshot is parsed into it.
        init.mMyViews = new ArrayList<>();
        ListView listControls = (ListView)init.mLayout.findViewById(R.id.listView1);
        myAdapter myAdapter = new myAdapter(init.mLayout.getContext());
        ImageView imgview =  (ImageView)init.mActivity.findViewById(R.id.imageView5);
        listControls.setAdapter(myAdapter);
        String pz = MyFileHoop.readFile(fileName);

        // Blank lines, including one after the trailing \r\n, are skipped.
        String[] controls = pz.split("\r\n");
        createUI createUI = new createUI();
        for(int i=0;i<controls.length;i++){
            if(controls[i].length()>0){
                myView view = new myView();
                view.readParams(controls[i], config.startID);
                // Picture controls are handed the imageView5 view before createUI builds them.
                if(view.viewType==1){ //pic
                    view.view = imgview;
                }
                createUI.create(init.mLayout,view,i);
                init.mMyViews.add(view);
            }
        }
        // Redraws the selection frame around the whole page rectangle, since no control is
        // selected after a reload.
        bindingEvent.mControlsAdjust.drawRect(
                init.mDrawRect.left,init.mDrawRect.top,init.mDrawRect.width(),init.mDrawRect.height());
        //cancel select
        bindingEvent.mControlsAdjust.hideAdjustBut();
        init.tabShow();
    }
}

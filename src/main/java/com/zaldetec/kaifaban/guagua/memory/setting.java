/*
 * Shows the memory-optimisation settings dialog, with one row for the automatic-cleanup switch and
 * one for the whitelist size, both read from config files each time it opens. Tapping the first
 * row opens a two-option radio dialog; its OK writes the switch file, closes this dialog and
 * reopens it to show the new value. Tapping the second row opens the whitelist editor and closes
 * this dialog. The list view, dialog and context live in static fields that messageBox sets and
 * the listeners read.
 */
package com.zaldetec.kaifaban.guagua.memory;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.ArrayList;
import java.util.List;

public class setting {

    static ListView mListView;
    static AlertDialog mSetDialog;
    static Context mContext;

    public static void messageBox( Context omContext ){

        mContext = omContext;

        View listViewLayout = LayoutInflater.from(mContext).inflate(R.layout.guagua_list1_view,null);
        mListView = (ListView) listViewLayout.findViewById(R.id.listView1);

        //创建 listView 适配器
        my_text4_Adapter myAdapter = new my_text4_Adapter(mContext);
        my_text4_item item ;
        //获取设置值列表
        List<String> settingList = getSetting();

        String[] lines;
        // Each 'key=value' entry becomes a row showing the key and the value; an entry that does
        // not split into two fields is shown whole with an empty value.
        for(int i=0;i<settingList.size();i++){

            lines = settingList.get(i).split("=");
            item = new my_text4_item( mListView.getContext() );
            if( lines.length == 2 ) {
                item.createItem("●", lines[0], lines[1], ">");
                item.setText4Back(lines[1]);
            }else {
                item.createItem("●", settingList.get(i), "", ">");
            }
            myAdapter.addItem( item );

        }
        // -1 matches no row position, so no row starts highlighted.
        myAdapter.SetSelItem(-1);

        mListView.setAdapter(myAdapter);

        //给listView 绑定事件
        mListView.setOnItemClickListener(new backListEvent());
        mListView.setOnScrollListener(new myEventListScroll());
        mListView.setTag( "color" );

        //显示为对话框
        mSetDialog = messageBox.layout_YesNo( mContext,"内存自动优化设置",listViewLayout,"确定",new okSelClick(),"取消",null );


    }

    /**
     * Row order matters, because the click handler treats position 0 as the switch and position 1
     * as the whitelist. The whitelist value is the count that MyFileHoop.getObjectNum returns for
     * that file.
     */
    private static List<String> getSetting(){

        List<String> settingList = new ArrayList<String>();

        //获取自动优化开关
        if(MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/用户配置/内存优化.pz").equals("开启")){
            settingList.add("自动优化=开启" );
        }else {
            settingList.add("自动优化=关闭" );
        }

        //获取白名单
        int size = MyFileHoop.getObjectNum(Ones.sdFilePath + "/工程文件/用户配置/内存优化白名单.pz");
        settingList.add("白名单="+size);

        return settingList;
    }

    private static class myEventListScroll implements AbsListView.OnScrollListener {
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        /**
         * Recolours the visible children on scroll, since the list reuses row views. Child i shows
         * list position firstVisibleItem + i, so with selection 3 and firstVisibleItem 2, child 1
         * gets the selection colour.
         */
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            ListView listView = (ListView)view;
            myAdapter adapter = (myAdapter)listView.getAdapter();
            int selItem = adapter.GetSelItem();
            View v ;
            for(int i=0;i<visibleItemCount;i++){
                v = listView.getChildAt(i);
                if( v != null ){
                    if( (i+firstVisibleItem) == selItem ){
                        v.setBackgroundColor(adapter.GetItemSelColor());
                    }else {
                        v.setBackgroundColor(adapter.GetItemBackColor());
                    }
                }
            }
        }
    }

    private static class backListEvent implements AdapterView.OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            ListView listView = (ListView)parent;
            my_text4_Adapter adapter = (my_text4_Adapter)listView.getAdapter();
            adapter.SetSelItem(position);

            View v ;
            // getChildAt covers only the visible rows, so indices past them return null and the
            // check below skips them.
            int total = listView.getCount();
            for(int i=0;i<total;i++){
                v = listView.getChildAt(i);
                if( v != null ){
                    if( v == view ){
                        v.setBackgroundColor(adapter.GetItemSelColor());
                    }else {
                        v.setBackgroundColor(adapter.GetItemBackColor());
                    }
                }
            }

            //设置自动优化开关
            if( position == 0 ){
                // The radio list starts on the saved value. openSel keeps that
                // value unless another option is tapped.
                openSel = MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/用户配置/内存优化.pz").equals("开启") ? 0 : 1;
                // The radio dialog opens on top of the settings dialog, which okClick later
                // cancels.
                messageBox.raido_list_YesNo( mContext,"内存优化设置",new String[]{"开启","关闭"},openSel,new listClick(),"确定",new okClick(),"取消",null);
            }else if( position == 1 ){
                settingWhiteList.messageBox(mContext);//设置白名单
                mSetDialog.cancel();
            }
        }

        /**
         * Radio choice shared between listClick and okClick: 0 means on, and any other value means
         * off.
         */
        int openSel = 0;

        private class listClick implements DialogInterface.OnClickListener {
            public void onClick(DialogInterface dialog, int which) {
                openSel = which;
            }
        }

        private class okClick implements DialogInterface.OnClickListener {
            public void onClick(DialogInterface dialog, int which) {

                if( openSel == 0 ){
                    MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/内存优化.pz","开启",false);
                }else {
                    MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/内存优化.pz","关闭",false);
                }
                // Closing and reopening the settings dialog rebuilds its rows, so the switch row
                // shows the value just written.
                mSetDialog.cancel();
                messageBox(mContext);
            }
        }

    }

    //确定选择方案
    private static class okSelClick implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    }
}

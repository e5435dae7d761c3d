/*
 * Fills listView3 in the given layout with five template menu entries and opens the matching
 * dialog class when one is tapped. init must run before any clicks: it creates the local plugin
 * template folder, installs the adapter and listener, and sizes the host dialog. A click
 * highlights the tapped row and dispatches on its position.
 */
package com.zaldetec.kaifaban.guagua.script.moban;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.script.insertFun;

public class networkMoBan {
    RelativeLayout mLayout;
    AlertDialog mFunDialog;

    public networkMoBan(RelativeLayout layout) {
        mLayout = layout;
    }
    public void init(AlertDialog dialog){
        // This is the folder that moBanRelease uploads from and moBanSharing downloads into.
        MyFileHoop.createFolder(Ones.sdFilePath + "/工程文件/模版/插件模版");
        mFunDialog = dialog;
        ListView listView = (ListView)mLayout.findViewById(R.id.listView3);
        String strUI[] = {"1.我的备份","2.我的共享","3.官方模版","4.热门模版","5.共享模版"};
        myAdapter adapter = new myAdapter(listView.getContext(),strUI);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new myListView3Click());

        // 24.5 per row on a base of 100, truncated to int: 5 rows give 100 + 122 = 222. The result
        // is then raised to insertFun.mMinHeight if it is smaller.
        int nHeight = 100 + (int)(adapter.getCount()*24.5);
        if ( nHeight<insertFun.mMinHeight )
            nHeight = insertFun.mMinHeight;
        messageBox.setDialogSize(mFunDialog, 330, nHeight);
    }

    class myListView3Click implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ListView listView = (ListView)parent;
            myAdapter adapter = (myAdapter)listView.getAdapter();
            adapter.SetSelItem(position);
            // getChildAt returns only rows that currently exist as views, so null ones are
            // skipped; only the tapped view gets the selection colour.
            for ( int i=0;i<listView.getCount();i++ ) {
                View v = listView.getChildAt(i);
                if ( v==null ) continue;
                if ( v==view )
                    v.setBackgroundColor(adapter.GetItemSelColor());
                else
                    v.setBackgroundColor(adapter.GetItemBackColor());
            }
            // Positions 0 to 4 must stay in the same order as the strUI entries.
            if ( position == 0 )
                moBanRebackup.messageBox(view.getContext());
            else if ( position == 1 )
                moBanMySharing.messageBox(view.getContext());
            else if ( position == 2 )
                moBanGuaGua.messageBox(view.getContext());
            else if ( position == 3 )
                moBanHot.messageBox(view.getContext());
            else if ( position == 4 )
                moBanSharing.messageBox(view.getContext());
        }
    }
}

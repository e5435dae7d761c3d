/*
 * Builds the memory-optimization settings menu, a list dialog with two rows whose values come from
 * two files under Ones.sdFilePath: the on/off flag file and the whitelist file. Tapping the first
 * row closes the menu and opens a yes/no dialog. That dialog's buttons write the flag file and
 * rebuild the menu, so the row shows the new value. Tapping the second row opens the whitelist
 * settings. The context, the menu dialog and its ListView are static fields shared by the nested
 * listeners, so each messageBox call replaces the menu that was tracked before.
 */
package com.zaldetec.kaifaban.guagua.setting;

import android.content.Context;
import android.content.DialogInterface;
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

import java.util.ArrayList;
import java.util.List;

public class setting {

    static Context mContext;
    /**
     * Replaced on every messageBox call; quitClick and onItemClick cancel whichever menu was built
     * last.
     */
    static list_yesno_dialog mDialog;
    static ListView mListView;

    public static void messageBox(Context context) {
        mContext = context;

        mDialog = new list_yesno_dialog(context);
        // Both buttons only close the menu; settings change through the row clicks, not through
        // the 确定 button.
        mDialog.setParam(context, "内存自动优化设置", "确定",
                new quitClick(), "取消",
                new quitClick());
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(true);

        // The list is looked up after show(); in this package's dialogs mLayout is only assigned
        // while the dialog's view is being created.
        mListView = (ListView) mDialog.mLayout.findViewById(R.id.list);
        my_text4_Adapter mCodeItemAdapter = new my_text4_Adapter(mContext);
        List<String> fatherItem;
        fatherItem = getSetting();
        String[] strTemp;
        for (int i = 0; i < fatherItem.size(); i++) {
            // For "自动优化=开启" the split gives two parts, which fill the name and value columns. If
            // the value part were empty, split would drop the trailing empty string. That leaves
            // one part, so the else branch would show the whole line as the name.
            strTemp = fatherItem.get(i).split("=");
            my_text4_item mItem;
            mItem = new my_text4_item(mListView.getContext());
            if (strTemp.length == 2) {
                mItem.createItem("●", strTemp[0], strTemp[1], ">");
                mItem.setText4Back(strTemp[1]);
            } else {
                mItem.createItem("●", fatherItem.get(i), "", ">");
            }
            mCodeItemAdapter.addItem(mItem);
        }
        // -1 matches no position, so no row starts highlighted and the scroll listener paints
        // every row in the normal colour.
        mCodeItemAdapter.SetSelItem(-1);
        mListView.setAdapter(mCodeItemAdapter);
        mListView.setOnItemClickListener(new backListEvent());
        mListView.setOnScrollListener(new myEventListScroll());
        mListView.setTag("color");
    }

    /**
     * Returns name=value lines in row order: index 0 is the on/off flag and index 1 is the
     * whitelist count. These match the positions onItemClick branches on.
     */
    private static List<String> getSetting() {
        List<String> mList = new ArrayList<String>();
        String configai = "开启";
        String file;
        file = Ones.sdFilePath + "/工程文件/用户配置/内存优化.pz";
        // The initial 开启 is always overwritten by this read. Any content other than exactly 开启,
        // including an empty file, is then shown as 关闭.
        configai = MyFileHoop.readFile(file);
        if (!configai.equals("开启")) {
            configai = "关闭";
        } else {
            configai = "开启";
        }
        mList.add("自动优化" + "=" + configai);
        // The count returned by getObjectNum for the whitelist file is appended as text after the
        // "=".
        mList.add("白名单" + "=" + MyFileHoop.getObjectNum(Ones.sdFilePath + "/工程文件/用户配置/内存优化白名单.pz"));
        return mList;
    }

    /**
     * Keeps the highlight on the selected position while scrolling. ListView reuses row views, so
     * each visible view's colour is reset for the position it shows now.
     */
    private static class myEventListScroll implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            View backView;
            int firstItem, Count;
            firstItem = firstVisibleItem;
            Count = visibleItemCount;
            ListView list = (ListView) view;
            // This cast requires the list's adapter to be a myAdapter.
            myAdapter backAadapter = (myAdapter) list.getAdapter();
            int positionSel = backAadapter.GetSelItem();
            // Child i shows adapter position firstVisibleItem + i. For example, with rows 3 to 6
            // visible, child 2 is position 5, and only it gets the selected colour when the
            // selection is 5.
            for (int i = 0; i < Count; i++) {
                backView = list.getChildAt(i);
                if (backView != null) {
                    if (i + firstItem == positionSel) {
                        backView.setBackgroundColor(backAadapter.GetItemSelColor());
                    } else {
                        backView.setBackgroundColor(backAadapter.GetItemBackColor());
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

    }

    private static class backListEvent implements AdapterView.OnItemClickListener {
        int openSel = 0;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            ListView listView = (ListView) parent;
            my_text4_Adapter itemBackList = (my_text4_Adapter) listView.getAdapter();
            // The selection is stored in the adapter so the scroll listener keeps painting it
            // after the list moves.
            itemBackList.SetSelItem(position);
            View backView;
            // getCount is the item total, which can exceed the number of child views. getChildAt
            // returns null past the visible children, hence the null check.
            int Count = listView.getCount();
            for (int i = 0; i < Count; i++) {
                backView = listView.getChildAt(i);
                if (backView != null) {
                    // The clicked row is matched by view identity, not by position.
                    if (backView == view) {
                        backView.setBackgroundColor(itemBackList.GetItemSelColor());
                    } else {
                        backView.setBackgroundColor(itemBackList.GetItemBackColor());
                    }
                }
            }
            // Positions follow the order in which getSetting adds its lines: 0 is the flag and 1
            // is the whitelist.
            if (position == 0) {
                openSel = 0;
                yesno_dialog.messageBox(mContext, "内存优化设置", "", "开",
                        new okClick(), "关",
                        new noClick());
            } else if (position == 1) {
                settingWhiteList.messageBox(mContext);
            }
            // The menu closes on every click, even for positions with no branch; okClick and
            // noClick reopen it.
            mDialog.cancel();
        }

        private class listClick implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                openSel = which;

            }

        }

        private class okClick implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                String textSend;
                textSend = "开启";
                String file = Ones.sdFilePath + "/工程文件/用户配置/内存优化.pz";
                // Overwrites the flag file with 开启, the exact value getSetting treats as on.
                MyFileHoop.writeFile(file, textSend, false);
                // Closes the yes/no dialog if one was created, then rebuilds the menu so the first
                // row rereads the file.
                if (yesno_dialog.mDialog != null) {
                    yesno_dialog.mDialog.cancel();
                }
                messageBox(mContext);
            }
        }

        private class noClick implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                String textSend;
                textSend = "关闭";
                String file = Ones.sdFilePath + "/工程文件/用户配置/内存优化.pz";
                // Writes 关闭 so the file holds the same word the menu shows for any value other
                // than 开启.
                MyFileHoop.writeFile(file, textSend, false);
                if (yesno_dialog.mDialog != null) {
                    yesno_dialog.mDialog.cancel();
                }
                messageBox(mContext);

            }
        }

    }

    /**
     * Used for both menu buttons; it only closes the menu and writes nothing.
     */
    private static class quitClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            mDialog.cancel();
        }
    }

}

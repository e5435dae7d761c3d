/*
 * Shows a list of actions for the selected image and starts the chosen one when the dialog is
 * confirmed. messageBox fills a my_text4_Adapter from getOptionsList, and the order of that list
 * fixes the indices that okSelClick dispatches on. Rename, delete, move, clone and compare each
 * open their own dialog, and the last entry toggles between find-image and find-color mode through
 * insertFindImg.ZhaoSe. The two listeners keep the selected row highlighted while the user clicks
 * and scrolls.
 */
package com.zaldetec.kaifaban.guagua.script.img;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.script.insertFindImg;

import java.util.ArrayList;
import java.util.List;

public class options {
    static Context mContext;
    static ListView mListView;
    static AlertDialog mOptionsDialog;
    
    private static class okSelClick implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
            my_text4_Adapter ma=(my_text4_Adapter) mListView.getAdapter();
            // The selection index follows the order in getOptionsList, so adding or reordering
            // entries there needs the same change here; an index with no branch does nothing.
            int sel=ma.GetSelItem();
            if (sel == 0) {
                imageRename.messageBox(mContext);
            } else if (sel == 1) {
                imageDel.messageBox(mContext);
            } else if (sel == 2) {
                imageMove.messageBox(mContext);
            } else if (sel == 3) {
                imageCopy.messageBox(mContext);
            } else if (sel == 4) {
                imageBiDui.messageBox(mContext);
            } else if (sel == 5) {
                insertFindImg.ZhaoSe();
            }
        }
    }
    
    public static void messageBox(Context context) {
        mContext = context;
        LayoutInflater inflater=LayoutInflater.from(mContext);
        View view=inflater.inflate(R.layout.guagua_list1_view, null);
        mListView=(ListView) view.findViewById(R.id.listView1);

        my_text4_Adapter adapter=new my_text4_Adapter(mContext);
        List<String> list = getOptionsList();
        
        // Entries of the form "name=value" show the value as the item's fourth text
        for(int i=0;i < list.size();i++) {
            String v=list.get(i);
            // split drops trailing empty strings, so only an entry with one = and text on both
            // sides, like 切换至=找色, gets a value column; 切换至=, a=b=c or a plain name goes to the
            // else branch.
            String[] vb=v.split("=");
            my_text4_item item=new my_text4_item(mListView.getContext());
            if (vb.length == 2) {
                item.createItem("●", vb[0], vb[1], ">");
                item.setText4Back(vb[1]);
            } else {
                item.createItem("●", v, "", ">");
            }
            adapter.addItem(item);
        }

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new backListEvent());
        mListView.setOnScrollListener(new myEventListScroll());
        // backListEvent checks for this tag.
        mListView.setTag("color");

        mOptionsDialog = messageBox.layout_YesNo(mContext, insertFindImg.selFileName, view, "确定", new okSelClick(), "取消", null);
    }

    private static List<String> getOptionsList() {
        List<String> items = new ArrayList<>();
        items.add("图片改名");
        items.add("图片删除");
        items.add("图片移动");
        items.add("图片克隆");
        items.add("图片比对");
        // The last entry names the mode to switch to, so it shows the opposite of the current
        // zhaoSe flag.
        if (insertFindImg.zhaoSe) {
            items.add("切换至=找图");
        } else {
            items.add("切换至=找色");
        }
        return items;
    }
    
    public static class myEventListScroll implements AbsListView.OnScrollListener{
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {
            ListView li=(ListView) view;
            myAdapter da=(myAdapter) li.getAdapter();
            int sel=da.GetSelItem();
            // getChildAt counts from the first visible row, so the list position is i +
            // firstVisibleItem. With firstVisibleItem 3 and sel 5, child 2 is highlighted and the
            // others get the normal background.
            for(int i=0;i < visibleItemCount;i++) {
                View item=li.getChildAt(i);
                if (item == null) {
                    continue;
                }
                if (i + firstVisibleItem == sel) {
                    item.setBackgroundColor(da.GetItemSelColor());
                } else {
                    item.setBackgroundColor(da.GetItemBackColor());
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }

    public static class backListEvent implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id)
        {
            ListView li = (ListView) parent;
            my_text4_Adapter da = (my_text4_Adapter) li.getAdapter();
            // The adapter holds the selection, so okSelClick and later scroll repaints can read
            // it.
            da.SetSelItem(position);
            // The loop runs over all items, but getChildAt returns null past the visible children,
            // so only those are repainted; the clicked row is found by identity, not by position.
            for (int i = 0;i < li.getCount();i ++) {
                View item = li.getChildAt(i);
                if (item == null) {
                    continue;
                }
                if (item == clickedView) {
                    item.setBackgroundColor(da.GetItemSelColor());
                } else {
                    item.setBackgroundColor(da.GetItemBackColor());
                }
            }

            if (((String)li.getTag()).equals("color")) {
                if (position == 0 || position == 1) {
                    return;
                }
                da.getCount();
            }
        }
    }
    
}

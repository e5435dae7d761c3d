/*
 * Builds a list-selection dialog that lists group folders first and then entries tagged with a
 * one-letter badge, with single-row selection held by a my_onezm_Adapter_Radio. Either show
 * overload inflates a layout into mListLayout, fills and attaches the adapter, and wires the
 * buttons through the matching bindingEvent. It then wraps the layout in an AlertDialog stored in
 * mDialog and sizes the dialog from the row count. The getters and setters all look up views
 * inside mListLayout, so they only act after show has run. Clicking a row with a positive
 * getOnezmID swaps in a new adapter: either one group's plugins behind a back entry, or the top
 * level rebuilt from the group list and the ungrouped plugins.
 */
package com.zaldetec.kaifaban.guagua.popuplayout;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.floating.PluginGroup.pluginGroup;
import com.zaldetec.kaifaban.guagua.listview.my_onezm_Adapter_Radio;
import com.zaldetec.kaifaban.guagua.load.loadPlugin;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.util.hanZiToPinYin;

import java.util.List;

public class layout_plugin_sel {
    /**
     * Root view inflated by the latest show call; it stays null until then, and each helper below
     * checks it before looking up child views.
     */
    public View mListLayout = null;
    /**
     * Dialog created at the end of show. quitClick cancels it and sets it back to null, after
     * which row clicks no longer navigate into folders.
     */
    public AlertDialog mDialog = null;

    public layout_plugin_sel()
    {
    }

    /**
     *
     * @param context 上下文
     * @param title 标题
     * @param folderSrc 文件夹列表
     * @param itemSrcOnezm 条目列表首字母
     * @param items 条目列表
     * @param position 默认被选中的条目
     * @param name1_text 按钮1文字
     * @param name1_Click 按钮1点击方法
     * @param name2_text 按钮2文字
     * @param name2_Click 按钮2点击方法
     * @param title_text 按钮3文字
     * @param name3_Click 按钮3点击方法
     * @param title_Click 标题按钮方法
     */
    public View show(Context context, String title, List<String> folderSrc, String[] itemSrcOnezm, String[] items,int position,String name1_text,View.OnClickListener name1_Click,String name2_text,View.OnClickListener name2_Click,String title_text,View.OnClickListener name3_Click,View.OnClickListener title_Click)
    {
        // The guagua_plugin_sel layout must contain the yes, no, ok, title and but_title views
        // that the nine-argument bindingEvent looks up without null checks.
        this.mListLayout = LayoutInflater.from(context).inflate(R.layout.guagua_plugin_sel, null);

        layout_corner.setCornerRadius(this.mListLayout,5);

        ListView lv = (ListView)mListLayout.findViewById(R.id.list);

        my_onezm_Adapter_Radio myadapter = new my_onezm_Adapter_Radio(context);
        myadapter.SetItemHeight(40);
        myadapter.SetItemBackColor("RGB(255,255,255)");
        myadapter.SetItemTextSize(18);
        myadapter.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        myadapter.setPadding(10,0,0,0);
        int i=0;
        // Folder rows are added first, so item k of items lands at adapter position
        // folderSrc.size() + k, and position counts across both parts.
        for(;i<folderSrc.size();i++)
        {
            myadapter.addItem(R.drawable.guagua_folder1,folderSrc.get(i));
        }
        // The loop is bounded by items.length, so itemSrcOnezm needs at least that many entries or
        // the indexing throws.
        for(i=0;i<items.length;i++)
        {
            myadapter.addItem(itemSrcOnezm[i],items[i]);
        }
        // position reaches the adapter unchecked; only the scroll below is range-guarded, so an
        // out-of-range value just skips scrolling.
        myadapter.SetSelItem(position);
        lv.setAdapter(myadapter);

        lv.setOnScrollListener(new eventListScroll1());
        lv.setOnItemClickListener(new eventListSelChange1());

        if(position>=0&&position<myadapter.getCount())
        {
            lv.setSelection(position);
        }
        // title_text is passed as the text of the third (ok) button, not as the dialog title; any
        // null listener falls back to quitClick.
        bindingEvent(context, title,name1_text,name1_Click,name2_text,name2_Click,title_text,name3_Click,title_Click);

        this.mDialog = messageBox.layout_Null(context, this.mListLayout);
        // Height grows by 36 per row on a base of 105: two folders plus three items give 5 rows
        // and 105 + 36 * 5 = 285, with the width fixed at 360.
        messageBox.setDialogSize(this.mDialog, 360, 105 + 36 * myadapter.getCount());
        return this.mListLayout;
    }
    /**
     * Two-button variant that builds the same list but inflates guagua_popup_sel_plugin and binds
     * only yes, no and the title button.
     */
    public View show(Context context, String title, List<String> folderSrc, String[] itemSrcOnezm, String[] items,int position,String name1_text,View.OnClickListener name1_Click,String name2_text,View.OnClickListener name2_Click,View.OnClickListener title_Click)
    {
        this.mListLayout = LayoutInflater.from(context).inflate(R.layout.guagua_popup_sel_plugin, null);

        layout_corner.setCornerRadius(this.mListLayout,5);

        ListView lv = (ListView)mListLayout.findViewById(R.id.list);

        my_onezm_Adapter_Radio myadapter = new my_onezm_Adapter_Radio(context);
        myadapter.SetItemHeight(40);
        myadapter.SetItemBackColor("RGB(255,255,255)");
        myadapter.SetItemTextSize(18);
        myadapter.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        myadapter.setPadding(10,0,0,0);
        int i=0;
        for(;i<folderSrc.size();i++)
        {
            myadapter.addItem(R.drawable.guagua_folder1,folderSrc.get(i));
        }
        for(i=0;i<items.length;i++)
        {
            myadapter.addItem(itemSrcOnezm[i],items[i]);
        }
        myadapter.SetSelItem(position);
        lv.setAdapter(myadapter);

        lv.setOnScrollListener(new eventListScroll1());
        lv.setOnItemClickListener(new eventListSelChange1());

        if(position>=0&&position<myadapter.getCount())
        {
            lv.setSelection(position);
        }
        bindingEvent(context, title,name1_text,name1_Click,name2_text,name2_Click,title_Click);

        this.mDialog = messageBox.layout_Null(context, this.mListLayout);
        messageBox.setDialogSize(this.mDialog, 360, 105 + 36 * myadapter.getCount());
        return this.mListLayout;
    }

    /**
     * Cancels the dialog if one was created; unlike quitClick, it leaves mDialog assigned.
     */
    public void close()
    {
        if(this.mDialog!=null)
        {
            this.mDialog.cancel();
        }
    }

    public void setTitleFontColor(int color)
    {
        if(this.mListLayout!=null)
        {
            TextView tv = this.mListLayout.findViewById(R.id.title);
            if(tv!=null)
            {
                tv.setTextColor(color);
            }
        }
    }

    public void setTitle(String title)
    {
        if(this.mListLayout!=null)
        {
            TextView tv = (TextView)this.mListLayout.findViewById(R.id.title);
            if(tv!=null)
            {
                tv.setText(title);
            }
        }
    }

    public TextView getTitleView()
    {
        TextView ret = null;
        if(this.mListLayout!=null)
        {
            ret = (TextView)this.mListLayout.findViewById(R.id.title);
        }
        return ret;
    }

    public ListView getListView()
    {
        ListView ret = null;
        if(this.mListLayout!=null)
        {
            ret = (ListView)this.mListLayout.findViewById(R.id.list);
        }
        return ret;
    }
    
    /**
     * Reads the et_title field of the inflated layout, and returns null only when show has not run
     * yet.
     */
    public String getEditText()
    {
        String ret = null;
        if(this.mListLayout!=null)
        {
            EditText et = (EditText)mListLayout.findViewById(R.id.et_title);
            ret = et.getText().toString();
        }
        return ret;
    }

    public void setEditText(String title)
    {
        if(this.mListLayout!=null)
        {
            EditText et = (EditText)mListLayout.findViewById(R.id.et_title);
            // The string concatenation turns a null argument into the text "null".
            et.setText(""+title);
        }
    }

    /**
     * 给按钮绑定点击事件
     * @param context 上下文
     * @param title 对话框标题
     * @param yesText 确定按钮文字
     * @param yesClick 确定按钮方法
     * @param noText 取消按钮文字
     * @param noClick 取消按钮方法
     * @param buttonListener 标题按钮方法
     */
    private void bindingEvent(Context context, String title,String yesText,View.OnClickListener yesClick,String noText,View.OnClickListener noClick,View.OnClickListener buttonListener){

        TextView no = (TextView) mListLayout.findViewById(R.id.no);
        TextView yes = (TextView) mListLayout.findViewById(R.id.yes);
        TextView title_textView = (TextView) mListLayout.findViewById(R.id.title);
        Button but_title = mListLayout.findViewById(R.id.but_title);

        title_textView.setText(title);
        yes.setText(yesText);
        no.setText(noText);

        // A null listener falls back to quitClick, so the button still closes the dialog. A null
        // buttonListener leaves but_title with no handler.
        if(yesClick!=null)
        {
            yes.setOnClickListener(yesClick);
        }
        else
        {
            yes.setOnClickListener(new quitClick());
        }
        if(noClick!=null)
        {
            no.setOnClickListener(noClick);
        }
        else
        {
            no.setOnClickListener(new quitClick());
        }
        if(buttonListener!=null)
        {
            but_title.setOnClickListener(buttonListener);
        }
    }

    /**
     * 給按鈕綁定事件
     * @param context 上下文
     * @param title 對話框標題
     * @param yesText 確定按鈕文字
     * @param yesClick 確定按鈕方法
     * @param noText 取消按鈕文字
     * @param noClick 取消按鈕方法
     * @param okText 按鈕3文字
     * @param okClick 按鈕3方法
     * @param buttonListener 標題按鈕方法
     */
    private void bindingEvent(Context context, String title,String yesText,View.OnClickListener yesClick,String noText,View.OnClickListener noClick,String okText,View.OnClickListener okClick,View.OnClickListener buttonListener){

        TextView no = (TextView) mListLayout.findViewById(R.id.no);
        TextView yes = (TextView) mListLayout.findViewById(R.id.yes);
        TextView ok = (TextView) mListLayout.findViewById(R.id.ok);
        TextView title_textView = (TextView) mListLayout.findViewById(R.id.title);
        Button but_title = mListLayout.findViewById(R.id.but_title);

        title_textView.setText(title);
        yes.setText(yesText);
        no.setText(noText);
        ok.setText(okText);

        if(yesClick!=null)
        {
            yes.setOnClickListener(yesClick);
        }
        else
        {
            yes.setOnClickListener(new quitClick());
        }
        if(noClick!=null)
        {
            no.setOnClickListener(noClick);
        }
        else
        {
            no.setOnClickListener(new quitClick());
        }
        // The ok button follows the same fallback: it uses its own listener when one is given,
        // otherwise quitClick.
        if(okClick!=null)
            ok.setOnClickListener(okClick);
        else
            ok.setOnClickListener(new quitClick());

        if(buttonListener!=null)
        {
            but_title.setOnClickListener(buttonListener);
        }
    }

    /**
     * 關閉自身
     */
    private class quitClick implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            // Runs on click, after show has assigned mDialog. Clearing the field also stops
            // onItemClick from navigating into folders afterwards.
            mDialog.cancel();
            mDialog = null;
        }
    }

    /**
     * 滚动时触发
     */
    private class eventListScroll1 implements AbsListView.OnScrollListener
    {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The child index i is a visible slot, so it maps to adapter position i +
            // firstVisibleItem when compared with the selected row. Each visible row is repainted
            // with the adapter's item back color.
            ListView listView = (ListView)view;
            my_onezm_Adapter_Radio adapter = (my_onezm_Adapter_Radio) listView.getAdapter();
            int pos = adapter.GetSelItem();
            for(int i=0;i<visibleItemCount;i++)
            {
                View v = listView.getChildAt(i);
                if(v!=null)
                {
                    if((i+firstVisibleItem)==pos)
                    {
                        v.setBackgroundColor(adapter.GetItemBackColor());//当前选中背景
                    }
                    else
                    {
                        v.setBackgroundColor(adapter.GetItemBackColor());
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
    }

    private class eventListSelChange1 implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Rows with a positive getOnezmID (folders and the back entry) replace the whole
            // adapter; other rows only move the radio selection.
            ListView lv = (ListView)parent;
            my_onezm_Adapter_Radio adapter = (my_onezm_Adapter_Radio) lv.getAdapter();
            if(adapter.getOnezmID(position)>0) {
                if (mDialog != null) {
                    String groupName = adapter.getItemText(position);

                    // A fresh adapter with the same styling as show replaces the current one
                    // rather than editing it in place.
                    my_onezm_Adapter_Radio myadapter = new my_onezm_Adapter_Radio(view.getContext());
                    myadapter.SetItemHeight(40);
                    myadapter.SetItemBackColor("RGB(255,255,255)");
                    myadapter.SetItemTextSize(18);
                    myadapter.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                    myadapter.setPadding(10,0,0,0);

                    // The back entry is recognised by being row 0 with exactly this text, which is
                    // how the group branch below adds it.
                    if (position == 0 && groupName.equals("返回上一级...")) {
                        //返回
                        List<String> plugins = hanZiToPinYin.pinYinPaiXu(loadPlugin.getNoGroupPluginNoSort(FloatingShow.createScriptWindow.mScriptName), "-");
                        String[] pluginFirstLetter = new String[plugins.size()];
                        int index = 0;
                        List<String> groups = pluginGroup.getGroupList();
                        for (int i = 0; i < groups.size(); i++) {
                            myadapter.addItem(R.drawable.guagua_folder1, groups.get(i));
                        }

                        // Each sorted entry starts with its badge letter, so it must be non-empty;
                        // trimFirstLetter gives the display text. index keeps the entry matching
                        // mPluginName, or 0 if none matches.
                        for (int i = 0; i < plugins.size(); i++) {
                            //拼音
                            pluginFirstLetter[i] = plugins.get(i).substring(0, 1);
                            String text = hanZiToPinYin.trimFirstLetter(plugins.get(i));
                            if(text.equals(FloatingShow.createScriptWindow.mPluginName))
                                index = i;
                            myadapter.addItem(pluginFirstLetter[i], text);
                        }
                        // The selection is offset by the folder count: with 2 groups and the
                        // current plugin at sorted index 3, row 5 is selected.
                        myadapter.SetSelItem(index+groups.size());
                        lv.setAdapter(myadapter);
                        messageBox.setDialogSize(mDialog, 360, 105 + 36 * myadapter.getCount());
                    } else {
                        // Opens a group: its plugins are sorted the same way and listed below a
                        // back entry at row 0.
                        List<String> plugins = pluginGroup.getGroupPlugins(groupName);
                        plugins = hanZiToPinYin.pinYinPaiXu(plugins, "-");
                        String[] itemSrcOnezm = new String[plugins.size()];

                        myadapter.addItem(R.drawable.guagua_folder1, "返回上一级...");

                        for (int i = 0; i < plugins.size(); i++) {
                            //拼音
                            itemSrcOnezm[i] = plugins.get(i).substring(0, 1);
                            String text = hanZiToPinYin.trimFirstLetter(plugins.get(i));

                            myadapter.addItem(itemSrcOnezm[i], text);
                        }
                        // Selects row 1, which is the group's first plugin when the group has one.
                        myadapter.SetSelItem(1);
                        lv.setAdapter(myadapter);
                        // The dialog height follows the new count: a group of 4 plugins gives 5
                        // rows and 105 + 36 * 5 = 285.
                        messageBox.setDialogSize(mDialog, 360, 105 + 36 * myadapter.getCount());
                    }

                }
            }
            else
            {
                // A plain entry only moves the radio selection and redraws; the dialog stays open.
                adapter.SetSelItem(position);
                adapter.refreshView();
            }
        }
    }
}

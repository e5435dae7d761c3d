/*
 * Runs a dialog that lets the user choose a cycle type and its value, then inserts the result into
 * the plugin currently open in the script window. insertDialg must run first, because it sets the
 * static state that every other method and handler reads: the variable-name arrays, the inflated
 * layout mLayout and the popup m_PopupLayout. init and bindingEvent fill the spinners and attach
 * handlers. Each radio button sets radioSel, which decides which spinner createInsertCycleFile
 * reads before passing the type and value to configCycle. Confirming also opens a second list for
 * the insert position, whose OK handler records an undo entry, merges into the plugin file and
 * reloads the plugin.
 */
package com.zaldetec.kaifaban.guagua.script;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.configCycle;
import com.zaldetec.kaifaban.guagua.floating.FloatingCreateScript;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.help.view.help_add_plugin;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.guagua.script.fun.varList;
import com.zaldetec.kaifaban.guagua.script.undo.undo;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.util.List;

public class insertCycle {
    /**
     * The outer popup; insertPluginClick closes it after the cycle file is created.
     */
    static layout_list_yesno m_PopupLayout = null;
    static View m_ListLayout = null;
    /**
     * Inflated dialog content shared by every handler; each lookup of a spinner or radio button
     * goes through it.
     */
    static RelativeLayout mLayout;
    /**
     * Selected cycle type, 1 to 8, taken from the clicked radio button's tag; reset to 1 by init
     * to match radioButton1 being checked.
     */
    static int radioSel = 1;
    /**
     * lists holds the variable names for spinners 5 and 6; listsz is the same names shifted by
     * one, with a custom entry at index 0 for the myButClick chooser.
     */
    static private String[] lists, listsz;

    public static void insertDialg() {
        FloatingCreateScript c = FloatingShow.createScriptWindow;
        List<String> mVarls = varList.getVarList(4);

        // The first entry from getVarList is discarded; an empty list would make remove(0) throw
        // IndexOutOfBoundsException.
        mVarls.remove(0);
        lists = new String[mVarls.size()];
        listsz = new String[mVarls.size() + 1];
        listsz[0] = "自定义";
        for (int i = 0; i < mVarls.size(); i++) {
            String temp = mVarls.get(i);
            // Only the text after the first "|" is kept, so "x|count" becomes "count"; names
            // without "|" are used whole.
            if (temp.indexOf("|") != -1) {
                temp = temp.substring(temp.indexOf("|") + 1);
            }
            lists[i] = temp;
            listsz[i + 1] = temp;
        }
        LayoutInflater inflater = LayoutInflater.from(c.mContext);

        mLayout = (RelativeLayout) inflater.inflate(R.layout.guagua_insert_cycle, null);

        // init must run before bindingEvent so the spinners already have adapters when listeners
        // are attached.
        init();
        bindingEvent();

        m_PopupLayout = new layout_list_yesno();
        m_ListLayout = m_PopupLayout.show(c.mContext, "选择循环类型", mLayout, "加入到插件", new insertPluginClick(), "取消", null, new helpButClick());
        messageBox.setDialogSize(m_PopupLayout.mDialog, 360,360);
    }


    /**
     * Spinner 4 does not exist because getData(4) yields null.
     */
    static private void init() {
        Spinner spinner1 = (Spinner) mLayout.findViewById(R.id.spinner1);
        Spinner spinner2 = (Spinner) mLayout.findViewById(R.id.spinner2);
        Spinner spinner3 = (Spinner) mLayout.findViewById(R.id.spinner3);
        Spinner spinner5 = (Spinner) mLayout.findViewById(R.id.spinner5);
        Spinner spinner6 = (Spinner) mLayout.findViewById(R.id.spinner6);

        myAdapter adapter1 = new myAdapter(mLayout.getContext(), getData(1, ""));
        myAdapter adapter2 = new myAdapter(mLayout.getContext(), getData(2, ""));
        myAdapter adapter3 = new myAdapter(mLayout.getContext(), getData(3, ""));
        myAdapter adapter5 = new myAdapter(mLayout.getContext(), getData(5, ""));
        myAdapter adapter6 = new myAdapter(mLayout.getContext(), getData(6, ""));

        spinner1.setAdapter(adapter1);
        spinner2.setAdapter(adapter2);
        spinner3.setAdapter(adapter3);
        spinner5.setAdapter(adapter5);
        spinner6.setAdapter(adapter6);

        // Each spinner selection is mirrored into its adapter with SetSelItem, since
        // createInsertCycleFile reads the value back from the adapter, not the spinner. The
        // defaults are index 2 ("3") for spinners 1 and 2, and index 29 for spinner 3: list[20 +
        // 9] = 100 + 9 * 100 = 1000.
        spinner1.setSelection(2);
        adapter1.SetSelItem(2);
        spinner2.setSelection(2);
        adapter2.SetSelItem(2);
        spinner3.setSelection(29);
        adapter3.SetSelItem(29);

        radioSel = 1;
    }

    /**
     * Radio tags 1 to 8 become radioSel values. Button tags 1 to 3 tell myButClick which of
     * spinners 1 to 3 to rebuild.
     */
    static private void bindingEvent() {
        RadioButton radioButton1 = (RadioButton) mLayout.findViewById(R.id.radioButton1);
        RadioButton radioButton2 = (RadioButton) mLayout.findViewById(R.id.radioButton2);
        RadioButton radioButton3 = (RadioButton) mLayout.findViewById(R.id.radioButton3);
        RadioButton radioButton4 = (RadioButton) mLayout.findViewById(R.id.radioButton4);
        RadioButton radioButton5 = (RadioButton) mLayout.findViewById(R.id.radioButton5);
        RadioButton radioButton6 = (RadioButton) mLayout.findViewById(R.id.radioButton6);
        RadioButton radioButton7 = (RadioButton) mLayout.findViewById(R.id.radioButton7);
        RadioButton radioButton8 = (RadioButton) mLayout.findViewById(R.id.radioButton8);

        radioButton1.setOnClickListener(new myRdaioClick());
        radioButton2.setOnClickListener(new myRdaioClick());
        radioButton3.setOnClickListener(new myRdaioClick());
        radioButton4.setOnClickListener(new myRdaioClick());
        radioButton5.setOnClickListener(new myRdaioClick());
        radioButton6.setOnClickListener(new myRdaioClick());
        radioButton7.setOnClickListener(new myRdaioClick());
        radioButton8.setOnClickListener(new myRdaioClick());

        radioButton1.setTag(1);
        radioButton2.setTag(2);
        radioButton3.setTag(3);
        radioButton4.setTag(4);
        radioButton5.setTag(5);
        radioButton6.setTag(6);
        radioButton7.setTag(7);
        radioButton8.setTag(8);

        // Checked here to agree with radioSel = 1 set in init.
        radioButton1.setChecked(true);

        Spinner spinner1 = (Spinner) mLayout.findViewById(R.id.spinner1);
        Spinner spinner2 = (Spinner) mLayout.findViewById(R.id.spinner2);
        Spinner spinner3 = (Spinner) mLayout.findViewById(R.id.spinner3);
        Spinner spinner5 = (Spinner) mLayout.findViewById(R.id.spinner5);
        Spinner spinner6 = (Spinner) mLayout.findViewById(R.id.spinner6);

        spinner1.setOnItemSelectedListener(new myComboSelChange());
        spinner2.setOnItemSelectedListener(new myComboSelChange());
        spinner3.setOnItemSelectedListener(new myComboSelChange());
        spinner5.setOnItemSelectedListener(new myComboSelChange());
        spinner6.setOnItemSelectedListener(new myComboSelChange());

        TextView button1 = (TextView) mLayout.findViewById(R.id.button1);
        TextView button2 = (TextView) mLayout.findViewById(R.id.button2);
        TextView button3 = (TextView) mLayout.findViewById(R.id.button3);

        button1.setTag(1);
        button2.setTag(2);
        button3.setTag(3);

        button1.setOnClickListener(new myButClick());
        button2.setOnClickListener(new myButClick());
        button3.setOnClickListener(new myButClick());
    }

    // Builds the spinner items for a cycle type; a non-empty var is appended as item 100
    static private String[] getData(int type, String var) {
        // Types 1 to 3 yield 100 fixed entries, or 101 when var is non-empty, with var at index
        // 100, which is why callers select index 100 after rebuilding. Types 5 and 6 return the
        // shared lists array itself. Type 4 and any other value return null.
        String[] list = null;
        if (type == 1) {
            if (var.length() > 0) {
                list = new String[100+1];
                list[100] = var+"";
            } else {
                list = new String[100];
            }
            // Type 1 in seconds: indices 0-59 hold 1..60, 60-69 hold 70..160 in steps of 10, 70-79
            // hold 180..720 in steps of 60 labelled 3..12 minutes, 80-89 hold 1200..6600 labelled
            // 20..110 minutes, and 90-99 hold 7200..39600 labelled 2..11 hours.
            for (int i = 0; i < 60; i++) list[i] = "" + (i + 1);
            for (int i = 0; i < 10; i++) list[60 + i] = "" + (70 + i * 10);
            for (int i = 0; i < 10; i++) list[70 + i] = "" + (180 + 60 * i) + "(" + (3 + i) + "分)";
            for (int i = 0; i < 10; i++) list[80 + i] = "" + (1200 + 600 * i) + "(" + (20 + 10 * i) + "分)";
            for (int i = 0; i < 10; i++) list[90 + i] = "" + (7200 + 3600 * i) + "(" + (2 + i) + "小时)";
        } else if (type == 2) {
            if (var.length() > 0) {
                list = new String[100+1];
                list[100] = var+"";
            } else {
                list = new String[100];
            }
            for (int i = 0; i < 100; i++) list[i] = "" + (i + 1);
        } else if (type == 3) {

            if (var.length() > 0) {
                list = new String[100+1];
                list[100] = var+"";
            } else {
                list = new String[100];
            }
            // Type 3: indices 0-9 hold 1..10, 10-19 hold 10..100, and 20-99 hold 100..8000 in
            // steps of 100, so 10 and 100 each appear twice.
            for (int i = 0; i < 10; i++) list[i] = "" + (i + 1);
            for (int i = 0; i < 10; i++) list[10 + i] = "" + (10 + i * 10);
            for (int i = 0; i < 80; i++) list[20 + i] = "" + (100 + i * 100);
        } else if (type == 4) {

        } else if (type == 5) {
            list = lists;
        } else if (type == 6) {
            list = lists;
        }
        return list;
    }

    /**
     * Reads the adapter selection of the spinner matching radioSel. Types 4, 7 and 8 have no
     * spinner here and pass an empty value.
     */
    static void createInsertCycleFile() {
        int type = radioSel;
        String var = "";

        if (type == 1) {
            Spinner spinner = (Spinner) mLayout.findViewById(R.id.spinner1);
            myAdapter a = (myAdapter) spinner.getAdapter();

            var = a.getSelItemText();
            // Type 1 labels carry a unit suffix, so "180(3分)" is cut to "180" and only the seconds
            // value is passed on.
            if (-1 != var.indexOf("(")) {
                var = var.substring(0, var.indexOf("("));
            }
        } else if (type == 2) {
            Spinner spinner = (Spinner) mLayout.findViewById(R.id.spinner2);
            myAdapter a = (myAdapter) spinner.getAdapter();
            var = a.getSelItemText();
        } else if (type == 3) {
            Spinner spinner = (Spinner) mLayout.findViewById(R.id.spinner3);
            myAdapter a = (myAdapter) spinner.getAdapter();
            var = a.getSelItemText();
        } else if (type == 4) {
        } else if (type == 5) {
            Spinner spinner = (Spinner) mLayout.findViewById(R.id.spinner5);
            myAdapter a = (myAdapter) spinner.getAdapter();
            var = a.getSelItemText();
        } else if (type == 6) {
            Spinner spinner = (Spinner) mLayout.findViewById(R.id.spinner6);
            myAdapter a = (myAdapter) spinner.getAdapter();
            var = a.getSelItemText();
        }
        configCycle.createCycleFile(radioSel, var);
    }

    static private class helpButClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Holds the second popup and its view so the nested handlers can reach the position list and
     * close it.
     */
    static private class insertPluginClick implements View.OnClickListener {
        layout_list_yesno mPopupLayout = null;
        View mListLayout = null;

        @Override
        public void onClick(View v) {
            FloatingCreateScript c = FloatingShow.createScriptWindow;
            // The tree selection decides which insert positions are offered.
            my_Tree_Adapter pAdapter = (my_Tree_Adapter) c.mListView.getAdapter();
            String[] items;
            items = insertPoint.getInsertPointList(pAdapter.getSelId());

            mPopupLayout = new layout_list_yesno();
            // helpButClick here resolves to the nested class below, not the outer one, so help is
            // shown anchored to the position list.
            mListLayout = mPopupLayout.show(c.mContext, "加入到插件的位置", items, "确定", new okSelClick(), "取消", null, new helpButClick());

            // The cycle file is generated right away from the first dialog's current selections,
            // before the user picks a position. Only then is the first dialog closed.
            createInsertCycleFile();
            m_PopupLayout.close();
        }

        private class helpButClick implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                help_add_plugin window = new help_add_plugin();
                window.show(mListLayout);
            }
        }

        private class okSelClick implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                // The chosen row is read from the position list's adapter, not from a click
                // callback.
                ListView listView = (ListView) mListLayout.findViewById(R.id.list);

                myAdapter adapter = (myAdapter) listView.getAdapter();
                int sel = adapter.GetSelItem();
                FloatingCreateScript c = FloatingShow.createScriptWindow;
                // Passes the chosen row index on before the plugin file is changed.
                insertPoint.getInsertFilePoint(sel);
                String insertFile = Ones.sdFilePath + "/工程文件/" + c.mScriptName + "/插件/" + c.mPluginName + ".cj";
                String insertFile2 = Ones.sdFilePath + "/工程文件/加入循环.jl";

                // The undo entry is added before msgFileInsertPluginFile modifies the plugin file.
                undo.addUndo("加入循环", c.mScriptName, insertFile);
                insertMsgToFile.msgFileInsertPluginFile(insertFile, insertFile2);

                // Reloads the plugin so the window shows the merged result, then dismisses the
                // position list.
                c.LoadPlugin();
                mPopupLayout.close();
            }
        }
    }

    /**
     * One instance per button, so type, context, mVarSel and edit are per-button state. They are
     * reset on every click and read later by the nested dialog handlers.
     */
    static private class myButClick implements View.OnClickListener {
        int type;
        Context context;
        int mVarSel;
        EditText edit;

        @Override
        public void onClick(View v) {
            type = ((Integer) v.getTag()).intValue();
            // A fresh numeric-only EditText is created on every click, so a previous entry never
            // carries over.
            edit = new EditText(v.getContext());
            edit.setTextColor(myUIParam.textColor);
            edit.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The chooser starts on index 0, the custom entry; if the user confirms without
            // picking, the custom-number path runs.
            mVarSel = 0;
            context = v.getContext();
            messageBox.raido_list_YesNo(context, "使用变量", listsz, 0,
                    new insertPointSelClick(),
                    "确定", new okSelClick(),
                    "取消", null);

        }

        private class insertPointSelClick implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Records the highlighted row; it only takes effect when the OK button is pressed.
                mVarSel = which;
            }
        }

        private class okSelClick implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 asks for a number. Any other index puts that listsz variable name into
                // the spinner as item 100.
                if (mVarSel == 0) {
                    String title = "";
                    if (type == 1) {
                        title = "循环时间(秒)";

                    } else if (type == 2) {
                        title = "循环次数(次)";

                    } else if (type == 3) {
                        title = "延迟时间(毫秒)";

                    }
                    // Spinner types 1 to 3 get a unit-specific title; no other tags reach this
                    // handler.
                    messageBox.edit_YesNo(context, title, edit, "确定", new addTime(), "取消", null);
                } else {
                    String var = listsz[mVarSel];
                    if (type == 1) {
                        Spinner spinner1 = (Spinner) mLayout.findViewById(R.id.spinner1);
                        // Rebuilding the adapter drops any earlier custom or variable entry,
                        // because getData always starts from the fixed 100 items.
                        myAdapter adapter1 = new myAdapter(mLayout.getContext(), getData(1, var));
                        spinner1.setAdapter(adapter1);
                        spinner1.setSelection(100);
                        adapter1.SetSelItem(100);

                    } else if (type == 2) {
                        Spinner spinner2 = (Spinner) mLayout.findViewById(R.id.spinner2);
                        myAdapter adapter2 = new myAdapter(mLayout.getContext(), getData(2, var));
                        spinner2.setAdapter(adapter2);
                        spinner2.setSelection(100);
                        adapter2.SetSelItem(100);
                    } else if (type == 3) {
                        Spinner spinner3 = (Spinner) mLayout.findViewById(R.id.spinner3);

                        myAdapter adapter3 = new myAdapter(mLayout.getContext(), getData(3, var));
                        spinner3.setAdapter(adapter3);
                        spinner3.setSelection(100);
                        adapter3.SetSelItem(100);
                    }
                }
            }
        }

        private class addTime implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Input that is not all digits is ignored. A value too large for int still fails
                // in parsing and is ignored by the catch, leaving the spinner unchanged.
                if (!Util.isAllNum(edit.getText().toString())) {
                    return;
                }
                int time;
                try {
                    time = new Integer(edit.getText().toString()).intValue();
                } catch (NumberFormatException e) {
                    return;
                }
                if (type == 1) {
                    Spinner spinner1 = (Spinner) mLayout.findViewById(R.id.spinner1);
                    // time + "" normalises the text, so "007" is stored as "7".
                    myAdapter adapter1 = new myAdapter(mLayout.getContext(), getData(1, time+""));
                    spinner1.setAdapter(adapter1);
                    spinner1.setSelection(100);
                    adapter1.SetSelItem(100);

                } else if (type == 2) {
                    Spinner spinner2 = (Spinner) mLayout.findViewById(R.id.spinner2);

                    myAdapter adapter2 = new myAdapter(mLayout.getContext(), getData(2, time+""));
                    spinner2.setAdapter(adapter2);
                    spinner2.setSelection(100);
                    adapter2.SetSelItem(100);
                } else if (type == 3) {
                    Spinner spinner3 = (Spinner) mLayout.findViewById(R.id.spinner3);

                    myAdapter adapter3 = new myAdapter(mLayout.getContext(), getData(3, time+""));
                    spinner3.setAdapter(adapter3);
                    spinner3.setSelection(100);
                    adapter3.SetSelItem(100);
                }
            }
        }
    }

    static private class myComboSelChange implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Keeps the adapter's selected index in step with the spinner and colours the chosen
            // view with the adapter's selection colour.
            myAdapter adapter = (myAdapter) adapterView.getAdapter();
            adapter.SetSelItem(i);
            view.setBackgroundColor(adapter.GetItemSelColor());
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * The eight buttons are made exclusive by hand: all are cleared, then only the clicked one is
     * checked again.
     */
    static private class myRdaioClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            RadioButton radioButton1 = (RadioButton) insertCycle.mLayout.findViewById(R.id.radioButton1);
            RadioButton radioButton2 = (RadioButton) insertCycle.mLayout.findViewById(R.id.radioButton2);
            RadioButton radioButton3 = (RadioButton) insertCycle.mLayout.findViewById(R.id.radioButton3);
            RadioButton radioButton4 = (RadioButton) insertCycle.mLayout.findViewById(R.id.radioButton4);
            RadioButton radioButton5 = (RadioButton) insertCycle.mLayout.findViewById(R.id.radioButton5);
            RadioButton radioButton6 = (RadioButton) insertCycle.mLayout.findViewById(R.id.radioButton6);
            RadioButton radioButton7 = (RadioButton) insertCycle.mLayout.findViewById(R.id.radioButton7);
            RadioButton radioButton8 = (RadioButton) insertCycle.mLayout.findViewById(R.id.radioButton8);

            radioButton1.setChecked(false);
            radioButton2.setChecked(false);
            radioButton3.setChecked(false);
            radioButton4.setChecked(false);
            radioButton5.setChecked(false);
            radioButton6.setChecked(false);
            radioButton7.setChecked(false);
            radioButton8.setChecked(false);

            // The tag must be the Integer set in bindingEvent; it becomes the type used by
            // createInsertCycleFile.
            radioSel = ((Integer) v.getTag()).intValue();

            RadioButton radioButton = (RadioButton) v;
            radioButton.setChecked(true);
        }
    }
}

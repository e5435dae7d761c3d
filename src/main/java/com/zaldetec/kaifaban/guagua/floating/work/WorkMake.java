/*
 * Runs a chain of popup dialogs for building and using text libraries in the current project, then
 * generating an OCR or text-finding plugin and inserting it into the script being edited.
 * ShowWorkMain opens a menu that leads to a manager or to the plugin dialog. The manager creates,
 * deletes, selects or shows libraries, each stored as a .txt file in the project's 字库 folder. The
 * plugin dialog gathers area, color, tolerance, direction and return variables, writes a config
 * through configWork and inserts it at a chosen point. All state is static: ShowWorkMain must run
 * first, since later handlers read the context, host and main dialog it stores.
 */
package com.zaldetec.kaifaban.guagua.floating.work;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.activity.cap_screen_activity;
import com.zaldetec.kaifaban.guagua.config.configWork;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingImageCap;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.guagua.script.fun.varList;
import com.zaldetec.kaifaban.guagua.script.fun.varName;
import com.zaldetec.kaifaban.guagua.script.insertMsgToFile;
import com.zaldetec.kaifaban.guagua.script.insertPoint;
import com.zaldetec.kaifaban.guagua.uishow.myEventComboSelChange;
import com.zaldetec.kaifaban.guagua.uishow.myEventListSelChange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so only one set of these dialogs exists at a time, and opening a dialog
 * again replaces the previous layout and dialog references.
 */
public class WorkMake {
    /**
     * The final insert handler quits the capture host through this field when it is non-null;
     * otherwise it casts mLinearLayout to FloatingImageCap and quits that instead.
     */
    static Activity mActivity;
    static Context mContext;
    static LinearLayout mLinearLayout;

    //制作字库主菜单对话框
    static Dialog mWorkMainDialog;
    /**
     * Besides the main menu itself, the manager's select button writes the new library name into
     * this layout's title.
     */
    static View mWorkMainLayout;
    /**
     * An empty string means no library is chosen. The plugin button and the color picker refuse to
     * go on in that state, and deleting the current library resets it to empty.
     */
    public static String mWorkName = "";//当前工作的字库名称

    //管理工程字库
    static Dialog mWorkMakeDialog;
    static View mWorkMakeLayout;

    //添加插件
    static Dialog mAddPluginDialog;
    static View mAddPluginLayout;

    /**
     * 主菜单
     */
    public static void ShowWorkMain(Context context, Activity activity, LinearLayout linearLayout, Rect find_rect) {
        // Kept in static fields because the click listeners and the dialogs opened later run after
        // this method has returned and read these values.
        mContext = context;
        mActivity = activity;
        mLinearLayout = linearLayout;

        mWorkMainLayout = LayoutInflater.from(mContext).inflate(R.layout.guagua_popup_work_main, null);
        mWorkMainDialog = messageBox.layout_Null(mContext, mWorkMainLayout);
        TextView tv_close = mWorkMainLayout.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWorkMainDialog.cancel();
            }
        });

        TextView tv_title = mWorkMainLayout.findViewById(R.id.tv_title);
        tv_title.setText("字库[" + mWorkName + "]");

        Button but_1 = mWorkMainDialog.findViewById(R.id.but_1);
        Button but_2 = mWorkMainDialog.findViewById(R.id.but_2);
        Button but_3 = mWorkMainDialog.findViewById(R.id.but_3);
        TextView tv_1 = mWorkMainDialog.findViewById(R.id.tv_1);
        TextView tv_2 = mWorkMainDialog.findViewById(R.id.tv_2);
        TextView tv_3 = mWorkMainDialog.findViewById(R.id.tv_3);

        // Without a selected area the second line says so. Buttons 2 and 3 check find_rect again
        // on click, so they only warn and go no further.
        if (find_rect == null) {
            tv_2.setText("未在屏幕上选取文字");
        }

        but_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing true makes the manager's show button switch library and open the dot
                // window directly, instead of asking for confirmation first.
                ShowWorkManage(mContext, true);
            }
        });

        but_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (find_rect == null) {
                    messageBox.Yes(view.getContext(), "一键玩提示", "请先在屏幕上选取文字!", "知道了", null);
                    return;
                }
                // The main menu is closed before the floating window opens. The third button keeps
                // it open, because the plugin flow closes it only after a successful insert.
                mWorkMainDialog.cancel();
                FloatingShow.createWorkBinWindow(mContext, 4);
            }
        });

        but_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (find_rect == null) {
                    messageBox.Yes(view.getContext(), "一键玩提示", "请先在屏幕上选取查找范围!", "知道了", null);
                    return;
                }
                // The plugin needs a library name for its config, so an empty mWorkName stops here
                // before the plugin dialog is built.
                if (mWorkName.length() < 1) {
                    messageBox.Yes(view.getContext(), "一键玩提示", "请先选择一个字库!", "知道了", null);
                    return;
                }
                ShowAddPlugin(activity, linearLayout, find_rect);
            }
        });
    }


    /**
     * 获得所有字库名称
     */
    static List<String> getAllWorkName(String gcName) {
        // Example: with gcName "G" the folder is sdFilePath + "/工程文件/G/字库". A file "abc.txt"
        // yields "abc". A name without the .txt suffix is kept whole.
        String path_name = Ones.sdFilePath + "/工程文件/" + gcName + "/字库";
        List<String> list_file = MyFileHoop.getFiles(path_name, ".txt");
        List<String> list = new ArrayList();
        for (int i = 0; i < list_file.size(); i++) {
            String name = list_file.get(i);
            if (name.endsWith(".txt")) {
                name = name.substring(0, name.length() - 4);
            }
            list.add(name);
        }
        return list;
    }

    /**
     * 重新读取字库列表框文件更新列表框内容
     */
    static void showWorkNameList(Context context) {
        // Reads the project name from Ones.gcName on each call, so the list always matches the
        // current project and the file system at call time.
        List<String> list = getAllWorkName(Ones.gcName);
        myAdapter listAdapter = new myAdapter(context, list);
        ListView lv = mWorkMakeLayout.findViewById(R.id.list1);
        lv.setAdapter(listAdapter);
        // The first item is selected by default, then the current library overrides it if one is
        // set. When the list is empty no item-click listener is attached.
        if (listAdapter.getCount() > 0) {
            listAdapter.SetSelItem(0);
            if (mWorkName.equals("") == false) {
                listAdapter.SetSelItem(mWorkName);
            }
            lv.setSelection(listAdapter.GetSelItem());
            lv.setOnItemClickListener(new myEventListSelChange(null));
        }
    }

    /**
     * 字库管理
     */
    public static void ShowWorkManage(Context context, boolean isOpenWorkList) {
        // Each call inflates a fresh layout and replaces the static reference. Every handler below
        // looks views up through mWorkMakeLayout, so they act on this newest copy.
        mWorkMakeLayout = LayoutInflater.from(context).inflate(R.layout.guagua_popup_work_make, null);
        mWorkMakeDialog = messageBox.layout_Null(context, mWorkMakeLayout);
        TextView tv_close = mWorkMakeLayout.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWorkMakeDialog.cancel();
            }
        });

        TextView tv_title = mWorkMakeLayout.findViewById(R.id.tv_title);
        // With no current library the title keeps the text from the layout.
        if (mWorkName.length() > 0) {
            tv_title.setText("当前正在使用字库[" + mWorkName + "]");
        }

        showWorkNameList(context);

        Button but_create = mWorkMakeLayout.findViewById(R.id.but_create);
        but_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText edit1 = mWorkMakeLayout.findViewById(R.id.edit1);
                String workName = edit1.getText().toString();
                if (workName.length() < 1) {
                    messageBox.Yes(context, "一键玩提示", "你还没有输入字库名称!", "知道了!", null);
                    return;
                }
                // The 字库 folder is created on first use, so the existence check on the new file
                // and the write below run against a folder that exists.
                String path_name = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/字库";
                if (MyFileHoop.isExists(path_name) == false) {
                    MyFileHoop.createFolder(path_name);
                }
                // A duplicate name is refused, so an existing library file is never overwritten by
                // an empty one.
                if (MyFileHoop.isExists(path_name + "/" + workName + ".txt")) {
                    messageBox.Yes(context, "一键玩提示", "当前字库名称已经存在!", "知道了!", null);
                    return;
                }
                //用记事本文件存储当前字库名称
                MyFileHoop.writeFile(path_name + "/" + workName + ".txt", "", false);

                // The new library becomes the current one before the list reloads, so
                // showWorkNameList selects it.
                mWorkName = workName;
                showWorkNameList(context);
            }
        });

        Button but_del = mWorkMakeLayout.findViewById(R.id.but_del);
        but_del.setOnClickListener(new View.OnClickListener() {
            // Stores the name chosen at click time, because the delete runs later in delClick
            // after the user confirms.
            String DelName = "";

            @Override
            public void onClick(View view) {
                ListView lv = mWorkMakeLayout.findViewById(R.id.list1);
                myAdapter listAdapter = (myAdapter) lv.getAdapter();
                if (listAdapter.GetSelItem() < 0) {
                    messageBox.Yes(context, "一键玩提示", "你还没有选择字库!", "知道了!", null);
                    return;
                }
                DelName = listAdapter.getSelItemText();
                messageBox.YesNo(context, "一键玩提示",
                        "你确定要删除字库<" + DelName + ">和字库里面的所有文字？", "确定删除", new delClick(), "取消", null);
            }

            class delClick implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    String path_name = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/字库";
                    // Deletes the library's .txt file under the current project's 字库 folder.
                    MyFileHoop.delFile(path_name + "/" + DelName + ".txt");
                    // Clearing the current name keeps the other checks on mWorkName from pointing
                    // at a file that is gone.
                    if (mWorkName.equals(DelName)) {
                        mWorkName = "";
                    }
                    showWorkNameList(context);
                }
            }
        });

        Button but_sel = mWorkMakeLayout.findViewById(R.id.but_sel);
        but_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListView lv = mWorkMakeLayout.findViewById(R.id.list1);
                myAdapter listAdapter = (myAdapter) lv.getAdapter();
                // A negative index means nothing is selected in the list.
                if (listAdapter.GetSelItem() < 0) {
                    messageBox.Yes(context, "一键玩提示", "请先选择一个字库!", "知道了!", null);
                    return;
                }
                mWorkName = listAdapter.getSelItemText();
                //改变字库显示名称
                TextView tv_title = mWorkMainLayout.findViewById(R.id.tv_title);
                tv_title.setText("字库[" + mWorkName + "]");
                mWorkMakeDialog.cancel();
            }
        });

        Button but_show = mWorkMakeLayout.findViewById(R.id.but_show);
        but_show.setOnClickListener(new View.OnClickListener() {
            String showName = "";

            @Override
            public void onClick(View view) {
                ListView lv = mWorkMakeLayout.findViewById(R.id.list1);
                myAdapter listAdapter = (myAdapter) lv.getAdapter();
                if (listAdapter.GetSelItem() < 0) {
                    messageBox.Yes(context, "一键玩提示", "请先选择一个字库!", "知道了!", null);
                    return;
                }
                showName = listAdapter.getSelItemText();
                // Coming from the main menu, the library is switched at once, the dot window opens
                // and both dialogs close. Otherwise the user must confirm, since showing a library
                // clears the dot image being made.
                if (isOpenWorkList) {
                    mWorkName = showName;
                    FloatingShow.createWorkDotWindow(view.getContext(), 2);
                    mWorkMakeDialog.cancel();
                    mWorkMainDialog.cancel();
                } else {
                    messageBox.YesNo(context, "一键玩提示", "显示字库文本会显示当前字库文字\n并清除当前制作中的点阵图\n你如果是要选择字库来存储点阵图\n可以使用<选择字库>", "我要显示字库内容", new showClick(), "取消", null);
                }
            }

            class showClick implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // mWorkName is assigned before the reload call, and only after the user
                    // confirms.
                    mWorkName = showName;
                    FloatingShow.WorkDotWindow.loadWorkDots();
                    mWorkMakeDialog.cancel();
                }
            }
        });
    }

    /**
     * 按当前选中的功能刷新显示和返回变量列表
     */
    public static void varAddOk() {
        // Reads the function index from the adapter's own stored selection, which
        // myComboFunSelChange sets before it calls this. Functions 0 and 2 show the
        // return-variable row and hide the find-text row; 1 and 3 do the opposite. Function 0 asks
        // varList for list kind 5 and the others for kind 6.
        Spinner sp_fun = mAddPluginLayout.findViewById(R.id.sp_fun);
        myAdapter funAdapter = (myAdapter) sp_fun.getAdapter();
        int fun_sel = funAdapter.GetSelItem();

        LinearLayout ll_find_text = mAddPluginLayout.findViewById(R.id.ll_find_text);
        LinearLayout ll_ret = mAddPluginLayout.findViewById(R.id.ll_ret);

        List<String> list = null;
        if (fun_sel == 0) {//ocrEx - 点阵OCR识别
            ll_ret.setVisibility(View.VISIBLE);
            ll_find_text.setVisibility(View.GONE);
            list = varList.getVarList(5);
        } else if (fun_sel == 1) {//findStrEx - 区域文字查找
            ll_ret.setVisibility(View.GONE);
            ll_find_text.setVisibility(View.VISIBLE);
            list = varList.getVarList(6);
        } else if (fun_sel == 2) {//ocrjEx - 获取区域内所有文字的坐标
            ll_ret.setVisibility(View.VISIBLE);
            ll_find_text.setVisibility(View.GONE);
            list = varList.getVarList(6);
        } else if (fun_sel == 3) {//findStrAll - 获取字库文字坐标
            ll_ret.setVisibility(View.GONE);
            ll_find_text.setVisibility(View.VISIBLE);
            list = varList.getVarList(6);
        }
        // Both return spinners share one adapter. If the list is empty they keep whatever adapters
        // they had before.
        if (list != null) {
            Spinner sp_ret = (Spinner) mAddPluginLayout.findViewById(R.id.sp_ret);
            Spinner sp_ret2 = (Spinner) mAddPluginLayout.findViewById(R.id.sp_ret2);
            myAdapter adapter = new myAdapter(mContext, list);
            if (list.size() > 0) {
                adapter.SetSelItem(0);
                sp_ret.setAdapter(adapter);
                sp_ret.setSelection(0);
                sp_ret.setOnItemSelectedListener(new myEventComboSelChange(null));
                sp_ret2.setAdapter(adapter);
                sp_ret2.setSelection(0);
                sp_ret2.setOnItemSelectedListener(new myEventComboSelChange(null));
            }
        }
    }

    /**
     * 添加插件
     */
    private static void ShowAddPlugin(Activity activity, LinearLayout linearLayout, Rect find_rect) {
        // Relies on mContext from ShowWorkMain. find_rect is non-null here, because the only
        // caller checks it first.
        mAddPluginLayout = LayoutInflater.from(mContext).inflate(R.layout.guagua_popup_work_add_plugin, null);
        mAddPluginDialog = messageBox.layout_Null(mContext, mAddPluginLayout);
        TextView tv_close = mAddPluginLayout.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAddPluginDialog.cancel();
            }
        });

        TextView tv_title = mAddPluginLayout.findViewById(R.id.tv_title);
        tv_title.setText("字库[" + mWorkName + "]");


        Spinner sp_fun = mAddPluginLayout.findViewById(R.id.sp_fun);
        List<String> list_fun = new ArrayList<>();
        list_fun.add("ocrEx - 点阵OCR识别");
        list_fun.add("findStrEx - 区域文字查找");
        list_fun.add("ocrjEx - 获取区域内所有文字的坐标");
        list_fun.add("findStrAll - 获取字库文字坐标");

        myAdapter fun_adapter = new myAdapter(mContext, list_fun);
        sp_fun.setAdapter(fun_adapter);
        fun_adapter.SetSelItem(0);
        sp_fun.setSelection(0);
        sp_fun.setOnItemSelectedListener(new myComboFunSelChange());

        EditText edit_fw = mAddPluginLayout.findViewById(R.id.edit_fw);
        // Fills the area as left,top,width,height. Example: Rect(10,20,110,70) becomes
        // "10,20,100,50". addPluginClick later splits this on commas and expects exactly four
        // parts.
        edit_fw.setText(find_rect.left + "," + find_rect.top + "," + find_rect.width() + "," + find_rect.height());

        Button but_add_var = mAddPluginLayout.findViewById(R.id.but_add_var);
        but_add_var.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static flag on varName is raised before each addVar call. Both add-variable
                // buttons do exactly the same thing.
                varName.mWorkMake = true;
                varName vn = new varName(null);
                vn.addVar(view.getContext());
            }
        });

        Button but_add_var2 = mAddPluginLayout.findViewById(R.id.but_add_var2);
        but_add_var2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                varName.mWorkMake = true;
                varName vn = new varName(null);
                vn.addVar(view.getContext());
            }
        });

        Button but_add_plugin = mAddPluginLayout.findViewById(R.id.but_add_plugin);
        but_add_plugin.setOnClickListener(new addPluginClick());


        Button but_sel = mAddPluginLayout.findViewById(R.id.but_sel_color);
        but_sel.setOnClickListener(new View.OnClickListener() {
            // Shared with okClick, which reads the entry the user picked from this list.
            List<String> list = null;

            @Override
            public void onClick(View view) {
                if (mWorkName.equals("")) {
                    messageBox.Yes(mContext, "一键玩提示", "你还没有选择字库\r\n请先选择一个字库", "取消", null);
                    return;
                }
                // Reads the library's .pz file, a JSON object. Each key is the value that goes
                // into the color box, and each value is a pipe-separated string.
                String CjString = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/字库/" + mWorkName + ".pz");

                list = new ArrayList();
                try {
                    JSONObject jsonObject = new JSONObject(CjString);
                    Iterator<String> it = jsonObject.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        String value = jsonObject.getString(key);
                        // Keeps at most three parts and drops a trailing pipe. Examples: "a|b|c|d"
                        // becomes "a|b|c". "a|b|" splits to two parts, then loses its pipe and
                        // becomes "a|b". Each entry then reads "K[a|b]".
                        String[] value_array = value.split("\\|");
                        if (value_array.length > 3) {
                            value = value_array[0] + "|" + value_array[1] + "|" + value_array[2];
                        }
                        if (value.endsWith("|")) {
                            value = value.substring(0, value.length() - 1);
                        }
                        list.add(key + "[" + value + "]");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (list.size() == 0) {
                    messageBox.Yes(mContext, "一键玩提示", "当前字库未存储历史使用颜色\r\n有可能字库中没有点阵\r\n或配置文件丢失\r\n或从电脑移植过来的字库\r\n添加一个新点阵到字库后会自动记录", "知道了！", null);
                    return;
                }

                //填入选择框
                String[] aa = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    aa[i] = list.get(i);
                }
                // Reset to 0 to match the initially checked index passed to the dialog.
                // ListSelClick updates it on each tap and okClick reads it.
                mListSel = 0;
                messageBox.raido_list_YesNo(mContext, "颜色值[使用过这个颜色值的文字]", aa, mListSel, new ListSelClick(), "使用这个颜色", new okClick(), "取消", null);
            }

            int mListSel = 0;

            class okClick implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    if (list == null) return;
                    // Guards against a stale index when the list holds fewer entries than that
                    // index.
                    if (mListSel < 0 || mListSel >= list.size()) return;
                    String listText = list.get(mListSel);
                    String colorValue = listText;
                    // Keeps only the part before "[". Example: "K[a|b]" puts "K" into the color
                    // box.
                    if (listText.indexOf("[") != -1) {
                        colorValue = listText.substring(0, listText.indexOf("["));
                    }
                    EditText text = mAddPluginLayout.findViewById(R.id.edit_color);
                    text.setText(colorValue);
                }
            }

            class ListSelClick implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int position) {
                    mListSel = position;
                }
            }
        });

        /**
         * 容差
         */
        Spinner sp_pro = mAddPluginLayout.findViewById(R.id.sp_pro);
        List<String> list_pro = new ArrayList<>();
        // Lists tolerances 30 to 100, which is 71 entries. The default index 60 is the entry "90".
        // addPluginClick reads the entry's text, not its index.
        for (int i = 30; i <= 100; i++) {
            list_pro.add("" + i);
        }
        myAdapter pro_adapter = new myAdapter(mContext, list_pro);
        sp_pro.setAdapter(pro_adapter);
        pro_adapter.SetSelItem(60);
        sp_pro.setSelection(60);
        sp_pro.setOnItemSelectedListener(new myEventComboSelChange(null));

        /**
         * 找文字方向
         */
        Spinner sp_fx = mAddPluginLayout.findViewById(R.id.sp_fx);
        // Only the index of the chosen direction is saved, as the fx string "0" to "4", so the
        // order of these entries matters.
        List<String> list_fx = new ArrayList<>();
        list_fx.add("左上到右下");
        list_fx.add("中间到外边");
        list_fx.add("右下到左上");
        list_fx.add("左下到右上");
        list_fx.add("右上到左下");
        myAdapter fx_adapter = new myAdapter(mContext, list_fx);
        sp_fx.setAdapter(fx_adapter);
        fx_adapter.SetSelItem(0);
        sp_fx.setSelection(0);
        sp_fx.setOnItemSelectedListener(new myEventComboSelChange(null));

        EditText edit_x_py = mAddPluginLayout.findViewById(R.id.edit_x_py);
        EditText edit_y_py = mAddPluginLayout.findViewById(R.id.edit_y_py);
        // Default click offsets used by findStrEx and findStrAll when a click is requested.
        edit_x_py.setText("5");
        edit_y_py.setText("5");

        // Matches what varAddOk does for function 0, the spinner's initial choice: list kind 5,
        // the return row shown and the find-text row hidden.
        List<String> listVars = varList.getVarList(5);

        Spinner sp_ret = mAddPluginLayout.findViewById(R.id.sp_ret);
        myAdapter adapter = new myAdapter(mContext, listVars);
        if (listVars.size() > 0) {
            sp_ret.setAdapter(adapter);
            adapter.SetSelItem(0);
            sp_ret.setSelection(0);
            sp_ret.setOnItemSelectedListener(new myEventComboSelChange(null));
        }

        LinearLayout ll_find_text = mAddPluginLayout.findViewById(R.id.ll_find_text);
        ll_find_text.setVisibility(View.GONE);
    }

    /**
     * 添加插件
     */
    static class addPluginClick implements View.OnClickListener {

        String funName = ""; //方法名称
        String rect = ""; //范围
        String colors = ""; //颜色值
        String pro = ""; //容差值
        String fx = ""; //找字方向
        //弹出选择框
        layout_list_yesno mPopupLayout = null;
        View mListLayout = null;

        @Override
        public void onClick(View view) {
            EditText edit_fw = mAddPluginLayout.findViewById(R.id.edit_fw);
            rect = edit_fw.getText().toString();
            // Only the count is checked. Example: "10,20,100,50" passes, while "10,20,100" or
            // "1,2,3,4,5" fails. The parts are not checked to be numbers.
            String[] arrays = rect.split(",");
            if (arrays.length != 4) {
                errTip("范围格式错误!");
                return;
            }
            EditText edit_color = mAddPluginLayout.findViewById(R.id.edit_color);
            colors = edit_color.getText().toString();
            if (colors.length() < 1) {
                errTip("颜色值不能为空！");
                return;
            }

            Spinner sp_pro = mAddPluginLayout.findViewById(R.id.sp_pro);
            myAdapter pro_adapter = (myAdapter) sp_pro.getAdapter();
            // Passes the tolerance as its text, for example "90".
            pro = pro_adapter.getSelItemText();

            Spinner sp_fx = mAddPluginLayout.findViewById(R.id.sp_fx);
            myAdapter adapter = (myAdapter) sp_fx.getAdapter();
            // The direction is passed as its index in string form, not as its label.
            fx = adapter.GetSelItem() + "";

            Spinner sp_fun = mAddPluginLayout.findViewById(R.id.sp_fun);
            myAdapter funAdapter = (myAdapter) sp_fun.getAdapter();
            // The index follows the order of list_fun in ShowAddPlugin. Any other value does
            // nothing, and nothing is written.
            int fun_sel = funAdapter.GetSelItem();

            //ocrEx - 点阵OCR识别
            if (fun_sel == 0) {
                funName = "ocrEx";
                ocrFun();
            }
            //findStrEx - 区域文字查找
            else if (fun_sel == 1) {
                funName = "findStrEx";
                findStrFun();
            }
            //ocrjEx - 获取区域内所有文字的坐标
            else if (fun_sel == 2) {
                funName = "ocrjEx";
                ocrjFun();
            }
            //findStrAll - 获取字库文字坐标
            else if (fun_sel == 3) {
                funName = "findStrAll";
                findStrAllFun();
            }
        }

        /**
         * ocrEx - 点阵OCR识别
         */
        void ocrFun() {
            Spinner sp_ret = mAddPluginLayout.findViewById(R.id.sp_ret);
            myAdapter adapter = (myAdapter) sp_ret.getAdapter();
            // Index 0 is rejected as well as -1, so the first variable in the list cannot hold the
            // result.
            if (adapter.GetSelItem() < 1) {
                errTip("需要选择一个字符变量\n保存返回结果");
                return;
            }
            // The third argument to createOcrExFile joins area, quoted color, tolerance and
            // direction. Example: "10,20,100,50", color C, "90", "0" gives 10,20,100,50,"C",90,0.
            String returnVar = adapter.getSelItemText();
            // Keeps the text after the first pipe. Example: "x|y" becomes "y".
            if (returnVar.indexOf("|") != -1) {
                returnVar = returnVar.substring(returnVar.indexOf("|") + 1);
            }

            //创建插件文件
            configWork.createOcrExFile(
                    mWorkName,
                    returnVar,
                    rect + ",\"" + colors + "\"," + pro + "," + fx
            );

            //显示提示框
            //获得【插入代码】列表
            String[] array_code = insertPoint.getInsertPointList(
                    ((my_Tree_Adapter) FloatingShow.createScriptWindow.mListView.getAdapter()).getSelId()
            );

            // The insertion points come from the item selected in the script window's tree. The
            // popup shows them, and okSelClick performs the insert.
            mPopupLayout = new layout_list_yesno();
            mListLayout = mPopupLayout.show(
                    FloatingShow.createScriptWindow.mContext,
                    "加入到插件的位置",
                    array_code,
                    "确定",
                    new okSelClick(),
                    "取消", null, null);
        }

        /**
         * findStrEx - 区域文字查找
         */
        void findStrFun() {
            CheckBox ch_click = mAddPluginLayout.findViewById(R.id.ch_click);
            CheckBox ch_child = mAddPluginLayout.findViewById(R.id.ch_child);
            CheckBox ch_save = mAddPluginLayout.findViewById(R.id.ch_save);
            boolean check_click = ch_click.isChecked();
            boolean check_child = ch_child.isChecked();
            boolean check_save = ch_save.isChecked();

            // With none of click, child routines or save checked there is nothing to do, so the
            // request is refused.
            if (check_click == false && check_child == false && check_save == false) {
                errTip("<找字成功后点击>,<生成找字成功和失败>,<保存到寻图变量>至少要有一项勾选!");
                return;
            }

            //判断输入框和选项是否正常
            EditText ed_find_text = mAddPluginLayout.findViewById(R.id.ed_find_text);

            String find_text = ed_find_text.getText().toString();
            if (find_text.length() < 1) {
                errTip("查找文字,不能为空!");
                return;
            }

            EditText et_x = mAddPluginLayout.findViewById(R.id.edit_x_py);
            String x_py = et_x.getText().toString();
            EditText et_y = mAddPluginLayout.findViewById(R.id.edit_y_py);
            String y_py = et_y.getText().toString();

            Spinner sp_ret2 = mAddPluginLayout.findViewById(R.id.sp_ret2);
            myAdapter adapter2 = (myAdapter) sp_ret2.getAdapter();
            // The variable name is taken even when saving is off. In that case it is passed along
            // without any check on the selection.
            String returnVar = adapter2.getSelItemText();
            if (returnVar.indexOf("|") != -1) {
                returnVar = returnVar.substring(returnVar.indexOf("|") + 1);
            }
            // A selection is required only when saving is checked, and as in ocrFun index 0 does
            // not count.
            if (check_save && adapter2.GetSelItem() < 1) {
                errTip("需要选择一个寻图变量\n保存返回结果");
                return;
            }

            //创建插件文件
            configWork.createFindStrExFile(
                    mWorkName,
                    rect, colors, pro, fx,
                    find_text,
                    check_click,   //找字成功后点击
                    x_py,          //点击坐标偏移X
                    y_py,          //点击坐标偏移Y
                    check_child,   //生成找字成功和找字失败子程序
                    check_save,    //保存到寻图变量
                    returnVar      //保存到的寻图变量

            );

            //显示提示框
            //获得【插入代码】列表
            String[] array_code = insertPoint.getInsertPointList(
                    ((my_Tree_Adapter) FloatingShow.createScriptWindow.mListView.getAdapter()).getSelId()
            );

            mPopupLayout = new layout_list_yesno();
            mListLayout = mPopupLayout.show(
                    FloatingShow.createScriptWindow.mContext,
                    "加入到插件的位置",
                    array_code,
                    "确定",
                    new okSelClick(),
                    "取消", null, null);
        }

        /**
         * findStrAll - 获取字库文字坐标
         */
        void findStrAllFun() {
            // Validates exactly as findStrFun does; only the configWork writer called at the end
            // differs.
            CheckBox ch_click = mAddPluginLayout.findViewById(R.id.ch_click);
            CheckBox ch_child = mAddPluginLayout.findViewById(R.id.ch_child);
            CheckBox ch_save = mAddPluginLayout.findViewById(R.id.ch_save);
            boolean check_click = ch_click.isChecked();
            boolean check_child = ch_child.isChecked();
            boolean check_save = ch_save.isChecked();

            if (check_click == false && check_child == false && check_save == false) {
                errTip("<找字成功后点击>,<生成找字成功和失败>,<保存到寻图变量>至少要有一项勾选!");
                return;
            }

            //判断输入框和选项是否正常
            EditText ed_find_text = mAddPluginLayout.findViewById(R.id.ed_find_text);
            String find_text = ed_find_text.getText().toString();
            if (find_text.length() < 1) {
                errTip("查找文字,不能为空!");
                return;
            }

            EditText et_x = mAddPluginLayout.findViewById(R.id.edit_x_py);
            String x_py = et_x.getText().toString();
            EditText et_y = mAddPluginLayout.findViewById(R.id.edit_y_py);
            String y_py = et_y.getText().toString();

            Spinner sp_ret2 = mAddPluginLayout.findViewById(R.id.sp_ret2);
            myAdapter adapter2 = (myAdapter) sp_ret2.getAdapter();
            String returnVar = adapter2.getSelItemText();
            if (returnVar.indexOf("|") != -1) {
                returnVar = returnVar.substring(returnVar.indexOf("|") + 1);
            }
            if (check_save && adapter2.GetSelItem() < 1) {
                errTip("需要选择一个寻图变量\n保存返回结果");
                return;
            }

            //创建插件文件
            configWork.createFindStrAllFile(
                    mWorkName,
                    rect, colors, pro, fx,
                    find_text,
                    check_click,   //找字成功后点击
                    x_py,          //点击坐标偏移X
                    y_py,          //点击坐标偏移Y
                    check_child,   //生成找字成功和找字失败子程序
                    check_save,    //保存到寻图变量
                    returnVar      //保存到的寻图变量

            );

            //显示提示框
            //获得【插入代码】列表
            String[] array_code = insertPoint.getInsertPointList(
                    ((my_Tree_Adapter) FloatingShow.createScriptWindow.mListView.getAdapter()).getSelId()
            );

            mPopupLayout = new layout_list_yesno();
            mListLayout = mPopupLayout.show(
                    FloatingShow.createScriptWindow.mContext,
                    "加入到插件的位置",
                    array_code,
                    "确定",
                    new okSelClick(),
                    "取消", null, null);
        }

        /**
         * ocrjEx - 获取区域内所有文字的坐标
         */
        void ocrjFun() {
            Spinner sp_ret = mAddPluginLayout.findViewById(R.id.sp_ret);
            myAdapter adapter = (myAdapter) sp_ret.getAdapter();
            // Same rule as ocrFun: a return variable at index 1 or later is required.
            if (adapter.GetSelItem() < 1) {
                errTip("需要选择一个寻图变量\n保存返回结果");
                return;
            }
            String returnVar = adapter.getSelItemText();
            if (returnVar.indexOf("|") != -1) {
                returnVar = returnVar.substring(returnVar.indexOf("|") + 1);
            }

            //创建插件文件
            configWork.createOcrjExFile(
                    mWorkName,
                    returnVar,
                    rect + ",\"" + colors + "\"," + pro + "," + fx
            );

            //显示提示框
            //获得【插入代码】列表
            String[] array_code = insertPoint.getInsertPointList(
                    ((my_Tree_Adapter) FloatingShow.createScriptWindow.mListView.getAdapter()).getSelId()
            );

            mPopupLayout = new layout_list_yesno();
            mListLayout = mPopupLayout.show(
                    FloatingShow.createScriptWindow.mContext,
                    "加入到插件的位置",
                    array_code,
                    "确定",
                    new okSelClick(),
                    "取消", null, null);
        }

        void errTip(String value) {
            messageBox.Yes(mContext, "错误提示!", value, "知道了!", null);
        }

        private class okSelClick implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                // Takes the insertion index chosen in the popup and passes it to insertPoint
                // first, ahead of the insert below.
                ListView list = mListLayout.findViewById(R.id.list);
                myAdapter listAdapter = (myAdapter) list.getAdapter();
                int sel = listAdapter.GetSelItem();
                insertPoint.getInsertFilePoint(sel);

                // The target is the .cj file of the plugin open in the script window. The source
                // is the fixed 加入字库.jl file under the 工程文件 folder.
                String src_ceating_file = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/插件/" + FloatingShow.createScriptWindow.mPluginName + ".cj";
                String src_code_plugin = Ones.sdFilePath + "/工程文件/加入字库.jl";

                insertMsgToFile.msgFileInsertPluginFile(src_ceating_file, src_code_plugin);
                // The plugin is reloaded so the script window shows the inserted code.
                FloatingShow.createScriptWindow.LoadPlugin();

                // Closes the popup, the plugin dialog and the main menu, then quits the capture
                // host. The manager dialog, if still open, is not closed here.
                mPopupLayout.close();
                mAddPluginDialog.cancel();
                mWorkMainDialog.cancel();
                if (mActivity != null) {
                    cap_screen_activity cap_screen_activity = (cap_screen_activity) mActivity;
                    cap_screen_activity.quit();
                } else {
                    FloatingImageCap floatingImageCap = (FloatingImageCap) mLinearLayout;
                    floatingImageCap.quit();
                }
            }
        }
    }


    /**
     * Selection handler for the function spinner. Besides highlighting the choice, it calls
     * varAddOk so the visible rows and return lists follow the chosen function.
     */
    static class myComboFunSelChange implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapter, View text, int position, long id) {
            myAdapter myadapter = (myAdapter) adapter.getAdapter();
            if (myadapter == null) return;
            if (text == null) return;
            // The position is stored in the adapter, because varAddOk and addPluginClick read it
            // through GetSelItem and not from the spinner.
            myadapter.SetSelItem(position);
            text.setBackgroundColor(myadapter.GetItemSelColor()); //背景颜色
            adapter.setSelection(position);

            // The selected text color is applied only when it differs from the normal one, and
            // only when the view is a TextView.
            if (myadapter.GetSelItemTextColor() != myadapter.GetItemTextColor() && text instanceof TextView) //设置选中后文字颜色
                ((TextView) text).setTextColor(myadapter.GetSelItemTextColor());

            // Runs last, after the adapter holds the new position that varAddOk reads.
            varAddOk();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapter) {
        }
    }
}

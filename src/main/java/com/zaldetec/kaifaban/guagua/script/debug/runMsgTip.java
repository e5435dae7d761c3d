/*
 * Shows a per-script dialog for run-tip options and keeps its choices in the script's settings
 * file. The dialog has six checkboxes and three linked spinners for scope, type and variable name.
 * messageBox resets the shared static state, inflates the layout and fills the spinners. It then
 * calls read() to restore saved choices, attaches listeners and shows a yes/no dialog; confirming
 * calls save() and then opens the run-tip window. The static fields scopeSel, typeSel and
 * pluginName decide which names getName lists, and the scope and type listeners rebuild the name
 * spinner whenever either changes.
 */
package com.zaldetec.kaifaban.guagua.script.debug;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.load.loadPlugin;
import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.ArrayList;
import java.util.List;

/**
 * All state is static, so only one dialog's views and selections are tracked at a time; opening
 * another dialog overwrites them.
 */
public class runMsgTip {
    /**
     * read() checks only for GG_YES, so any other stored value leaves the matching checkbox
     * unchecked.
     */
    static String GG_NO="_NO";
    static String GG_YES="_YES";
    /**
     * Section key under which every setting of this dialog is written and read.
     */
    static String GG_KEY="运行提示";
    static String GG_XUNHUAN="_循环";
    static String GG_TIAOZHUAN="_跳转";
    static String GG_RUNCHAJIAN="_运行插件";
    static String GG_CHAJIAN="_插件";
    static String GG_XUNTU="_寻图";
    static String GG_VARIABLETIP="_变量提示";
    /**
     * The scope and type entries are inserted at index 0 of their lists, and getName turns index 0
     * into an unfiltered query.
     */
    static String GG_ALL_SCOPE="所有范围";
    static String GG_ALL_TYPE="所有类型";
    static String GG_ALL_NAME="所有变量";
    /**
     * Scope value for current-project variables; it sits at index 1 of the scope list and is saved
     * without the ".cj" suffix that plugin scopes get.
     */
    static String GG_SELGC="_当前工程";
    static String GG_STRINGTYPE="_字符类型";
    static String GG_INTTYPE="_整数类型";
    static String GG_XUNTUTYPE="_寻图类型";
    static String GG_DOUBLETYPE="_浮点类型";
    static String GG_VARIABLENAME="_变量名称";
    static String GG_VARIABLETYPE="_变量类型";
    static String GG_VARIABLESCOPE="_变量范围";
    /**
     * View of the dialog now open; save, read and the listeners look up widgets in it by id.
     */
    static View tipLayout;
    static Context mContext;
    /**
     * Positions in the scope and type spinners; getName reads both to filter the variable list.
     */
    static int scopeSel;
    static int typeSel;
    /**
     * Positions restored by read(); the first selection callback at that position is skipped once
     * and the field set to -1, so later picks are handled normally.
     */
    static int initType;
    static int initScope;
    /**
     * Text of the selected scope item; used as the scope filter when scopeSel is 2 or more.
     */
    static String pluginName="";

    /**
     * State is reset before the name adapter is built, so the first name list is unfiltered, with
     * all scopes and all types.
     */
    public static void messageBox(Context context){
        mContext=context;
        scopeSel=0;
        typeSel=0;
        initScope=0;
        initType=0;
        pluginName="";
        tipLayout=LayoutInflater.from(context).inflate(R.layout.guagua_debug_run_tip,null);
        Spinner sp1=tipLayout.findViewById(R.id.spinner1);
        Spinner sp2=tipLayout.findViewById(R.id.spinner2);
        Spinner sp3=tipLayout.findViewById(R.id.spinner3);
        myAdapter adapter=new myAdapter(context,getScope());
        myAdapter adapterType=new myAdapter(context,getType());
        myAdapter adapterVar=new myAdapter(context,getName());
        sp1.setAdapter(adapter);
        sp2.setAdapter(adapterType);
        sp3.setAdapter(adapterVar);
        // read() casts the spinners' adapters, so it must run after they are set; it runs before
        // listeners are attached, and the init guards skip the callback for the restored position.
        read();
        sp1.setOnItemSelectedListener(new adap1SelChange());
        sp2.setOnItemSelectedListener(new adap2SelChange());
        sp3.setOnItemSelectedListener(new adap3SelChange());
        // Cancel has a null listener, so nothing is saved unless the user confirms.
        messageBox.layout_YesNo(context, "提示信息设置", tipLayout, "确定", new okSelClick(), "取消", null);
    }

    /**
     * Writes the current widget states back to the script's settings file.
     */
    private static void save(){
        String path=Ones.sdFilePath+"/工程文件/"+FloatingShow.createScriptWindow.mScriptName+"/运行提示设置.pz";
        // Emptying the file first means options that are now unchecked leave no GG_YES entry
        // behind.
        MyFileHoop.writeFile(path,"",false);
        CheckBox ck1=tipLayout.findViewById(R.id.checkBox1);
        CheckBox ck2=tipLayout.findViewById(R.id.checkBox2);
        CheckBox ck3=tipLayout.findViewById(R.id.checkBox3);
        CheckBox ck4=tipLayout.findViewById(R.id.checkBox4);
        CheckBox ck5=tipLayout.findViewById(R.id.checkBox5);
        CheckBox ck6=tipLayout.findViewById(R.id.checkBox6);
        if(ck1.isChecked()){
            configImage.writeImageParams(path,GG_KEY,GG_XUNHUAN,GG_YES);
        }
        if(ck2.isChecked()){
            configImage.writeImageParams(path,GG_KEY,GG_TIAOZHUAN,GG_YES);
        }
        if(ck3.isChecked()){
            configImage.writeImageParams(path,GG_KEY,GG_RUNCHAJIAN,GG_YES);
        }
        if(ck4.isChecked()){
            configImage.writeImageParams(path,GG_KEY,GG_CHAJIAN,GG_YES);
        }
        if(ck5.isChecked()){
            configImage.writeImageParams(path,GG_KEY,GG_XUNTU,GG_YES);
        }
        // Variable-tip details are written only while checkbox 6 is checked.
        if(ck6.isChecked()){
            Spinner spinner1=tipLayout.findViewById(R.id.spinner1);
            Spinner spinner2=tipLayout.findViewById(R.id.spinner2);
            Spinner spinner3=tipLayout.findViewById(R.id.spinner3);
            myAdapter adapter1=(myAdapter)spinner1.getAdapter();
            myAdapter adapter2=(myAdapter)spinner2.getAdapter();
            myAdapter adapter3=(myAdapter)spinner3.getAdapter();
            String type=adapter2.getSelItemText();
            String scope=adapter1.getSelItemText();
            String name=adapter3.getSelItemText();
            // Plugin scopes get ".cj" appended to match how getVarList compares scopes; for
            // example "abc" is stored as "abc.cj", and read() strips it again.
            if(!scope.equals(GG_SELGC) && !scope.equals(GG_ALL_SCOPE)){
                scope=scope+".cj";
            }
            configImage.writeImageParams(path,GG_KEY,GG_VARIABLETIP,GG_YES);
            configImage.writeImageParams(path,GG_KEY,GG_VARIABLETYPE,type);
            configImage.writeImageParams(path,GG_KEY,GG_VARIABLESCOPE,scope);
            configImage.writeImageParams(path,GG_KEY,GG_VARIABLENAME,name);
        }
    }

    /**
     * Restores checkbox states and, if the variable tip is on, the three spinner selections from
     * the settings file.
     */
    private static void read(){
        String path=Ones.sdFilePath+"/工程文件/"+FloatingShow.createScriptWindow.mScriptName+"/运行提示设置.pz";
        CheckBox ck1=tipLayout.findViewById(R.id.checkBox1);
        CheckBox ck2=tipLayout.findViewById(R.id.checkBox2);
        CheckBox ck3=tipLayout.findViewById(R.id.checkBox3);
        CheckBox ck4=tipLayout.findViewById(R.id.checkBox4);
        CheckBox ck5=tipLayout.findViewById(R.id.checkBox5);
        CheckBox ck6=tipLayout.findViewById(R.id.checkBox6);
        String s1=configImage.readImageParams(path,GG_KEY,GG_XUNHUAN);
        String s2=configImage.readImageParams(path,GG_KEY,GG_TIAOZHUAN);
        String s3=configImage.readImageParams(path,GG_KEY,GG_RUNCHAJIAN);
        String s4=configImage.readImageParams(path,GG_KEY,GG_CHAJIAN);
        String s5=configImage.readImageParams(path,GG_KEY,GG_XUNTU);
        String s6=configImage.readImageParams(path,GG_KEY,GG_VARIABLETIP);
        if(s1.equals(GG_YES)){
            ck1.setChecked(true);
        }
        if(s2.equals(GG_YES)){
            ck2.setChecked(true);
        }
        if(s3.equals(GG_YES)){
            ck3.setChecked(true);
        }
        if(s4.equals(GG_YES)){
            ck4.setChecked(true);
        }
        if(s5.equals(GG_YES)){
            ck5.setChecked(true);
        }
        if(s6.equals(GG_YES)){
            ck6.setChecked(true);
            Spinner spinner1=tipLayout.findViewById(R.id.spinner1);
            Spinner spinner2=tipLayout.findViewById(R.id.spinner2);
            Spinner spinner3=tipLayout.findViewById(R.id.spinner3);
            myAdapter adapter1=(myAdapter)spinner1.getAdapter();
            myAdapter adapter2=(myAdapter)spinner2.getAdapter();
            myAdapter adapter3=(myAdapter)spinner3.getAdapter();
            String type=configImage.readImageParams(path,GG_KEY,GG_VARIABLETYPE);
            String scope=configImage.readImageParams(path,GG_KEY,GG_VARIABLESCOPE);
            String name=configImage.readImageParams(path,GG_KEY,GG_VARIABLENAME);
            // Turns the stored "abc.cj" back into "abc" so it matches the plain plugin name in the
            // scope list.
            if(scope.endsWith(".cj")){
                scope=scope.substring(0,scope.lastIndexOf(".cj"));
            }
            // Selects by text, then GetSelItem gives the index used for the shared state.
            adapter1.SetSelItem(scope);
            adapter2.SetSelItem(type);
            // Updating the shared state before building the name list makes getName filter by the
            // restored scope and type.
            scopeSel=adapter1.GetSelItem();
            pluginName=adapter1.getSelItemText();
            typeSel=adapter2.GetSelItem();
            // Stores the restored positions so the listeners skip the first callback they cause.
            initScope=scopeSel;
            initType=typeSel;
            // The name spinner was first filled unfiltered, so it is rebuilt with the filtered
            // list before the saved name is selected in it.
            myAdapter adapterName=new myAdapter(mContext,getName());
            spinner3.setAdapter(adapterName);
            adapterName.SetSelItem(name);
            spinner1.setAdapter(adapter1);
            spinner2.setAdapter(adapter2);
            spinner3.setAdapter(adapterName);
            // Moves each spinner to its restored position so the dialog shows the saved choices.
            spinner1.setSelection(adapter1.GetSelItem());
            spinner2.setSelection(adapter2.GetSelItem());
            spinner3.setSelection(adapterName.GetSelItem());
        }
    }

    /**
     * Both inserts go at index 0, so the final order is GG_ALL_SCOPE at 0, GG_SELGC at 1 and
     * plugins from 2; getName relies on this order.
     */
    private static List<String> getScope(){
        List<String> list=loadPlugin.getScriptPlugin(FloatingShow.createScriptWindow.mScriptName);
        list.add(0,GG_SELGC);
        list.add(0,GG_ALL_SCOPE);
        return list;
    }

    /**
     * List order sets the type codes: position plus one gives 1 for all, 2 int, 3 string, 4 image
     * search and 5 double, as matched in getVarList.
     */
    private static List<String> getType(){
        List<String> list=new ArrayList<>();
        list.add(GG_ALL_TYPE);
        list.add(GG_INTTYPE);
        list.add(GG_STRINGTYPE);
        list.add(GG_XUNTUTYPE);
        list.add(GG_DOUBLETYPE);
        return list;
    }

    /**
     * Maps scopeSel to a scope filter: 0 becomes "" (any scope), 1 becomes GG_SELGC and higher
     * uses pluginName. For example, scopeSel 2 with pluginName "p" and typeSel 1 calls
     * getVarList(2, "p"), giving integer variables whose scope is "p.cj".
     */
    private static List<String> getName(){
        List<String> list;
        if(scopeSel==0){
            list=getVarList(typeSel+1,"");
        }else if(scopeSel==1){
            list=getVarList(typeSel+1,GG_SELGC);
        }else {
            list=getVarList(typeSel+1,pluginName);
        }
        // The name list always starts with GG_ALL_NAME, so it has at least one entry.
        list.add(0,GG_ALL_NAME);
        return list;
    }

    /**
     * Reads the current script's variable info file, parses name, type and scope from each record,
     * and keeps names that match the type code and scope.
     */
    public static List<String> getVarList(int type, String scope){
        List<String> list=new ArrayList<>();
        String fileText= MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/"+FloatingShow.createScriptWindow.mScriptName+"/变量信息.bl");
        // Records are separated by CRLF.
        String[] lines=fileText.split("\r\n");
        String varName,varType,varScope;
        for(int i=0;i<lines.length;i++){
            varName=configImage.readParam(lines[i],GG_VARIABLENAME);
            varType=configImage.readParam(lines[i],GG_VARIABLETYPE);
            varScope=configImage.readParam(lines[i],GG_VARIABLESCOPE);
            // Records with an empty name are skipped; a name is added once for each matching
            // record, so repeats can appear.
            if(!varName.equals("")){
                // Type code 1 accepts every variable type.
                if(type==1){
                    // Matches a plugin variable stored as scope+".cj", accepts any scope when
                    // scope is empty, or matches project variables when both are GG_SELGC.
                    if(varScope.equals(scope+".cj") || scope.equals("") || (varScope.equals(GG_SELGC) && scope.equals(GG_SELGC))){
                        list.add(varName);
                    }
                }else if(varType.equals(GG_INTTYPE) && type==2){
                    if(varScope.equals(scope+".cj") || scope.equals("") || (varScope.equals(GG_SELGC) && scope.equals(GG_SELGC))){
                        list.add(varName);
                    }
                }else if(varType.equals(GG_STRINGTYPE) && type==3){
                    if(varScope.equals(scope+".cj") || scope.equals("") || (varScope.equals(GG_SELGC) && scope.equals(GG_SELGC))){
                        list.add(varName);
                    }
                }else if(varType.equals(GG_XUNTUTYPE) && type==4){
                    if(varScope.equals(scope+".cj") || scope.equals("") || (varScope.equals(GG_SELGC) && scope.equals(GG_SELGC))){
                        list.add(varName);
                    }
                }else if(varType.equals(GG_DOUBLETYPE) && type==5){
                    if(varScope.equals(scope+".cj") || scope.equals("") || (varScope.equals(GG_SELGC) && scope.equals(GG_SELGC))){
                        list.add(varName);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Scope spinner listener; a new scope rebuilds the variable name list.
     */
    private static class adap1SelChange implements Spinner.OnItemSelectedListener{
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Skips the one callback caused by restoring the saved scope.
            if(initScope==position){
                initScope=-1;
                return;
            }
            myAdapter adapter=(myAdapter)parent.getAdapter();
            if(adapter==null)return;
            // Records the position in the adapter so the item is drawn with the adapter's
            // selection color.
            adapter.SetSelItem(position);
            view.setBackgroundColor(adapter.GetItemSelColor());
            parent.setSelection(position);
            Spinner spinner=tipLayout.findViewById(R.id.spinner3);
            // Updates the shared filter state, then replaces the name adapter, which discards the
            // previous name choice.
            scopeSel=position;
            pluginName=adapter.getSelItemText();
            spinner.setAdapter(new myAdapter(mContext,getName()));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Type spinner listener; works like the scope listener but leaves pluginName unchanged.
     */
    private static class adap2SelChange implements Spinner.OnItemSelectedListener{
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if(initType==position){
                initType=-1;
                return;
            }
            myAdapter adapter=(myAdapter)parent.getAdapter();
            if(adapter==null)return;
            adapter.SetSelItem(position);
            view.setBackgroundColor(adapter.GetItemSelColor());
            parent.setSelection(position);
            Spinner spinner=tipLayout.findViewById(R.id.spinner3);
            typeSel=position;
            spinner.setAdapter(new myAdapter(mContext,getName()));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Name spinner listener; it only records the selection, since no other list depends on it.
     */
    private static class adap3SelChange implements Spinner.OnItemSelectedListener{
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            myAdapter adapter=(myAdapter)parent.getAdapter();
            if(adapter==null)return;
            adapter.SetSelItem(position);
            view.setBackgroundColor(adapter.GetItemSelColor());
            parent.setSelection(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Confirm handler of the dialog.
     */
    private static class okSelClick implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Settings are saved before the run-tip window is shown.
            save();
            FloatingShow.showRunMsgTipWindow(mContext);
        }
    }
}

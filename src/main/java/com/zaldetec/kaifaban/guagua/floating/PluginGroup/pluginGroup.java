/*
 * Manages plugin groups stored in a per-project text file with one CRLF-terminated line per group,
 * written as 'name' or 'name|plugin|plugin'. It also shows the window that lists plugins by group.
 * messageBox builds a spinner whose entry 0 is a virtual ungrouped entry followed by the file's
 * groups, and picking an entry reloads the checkable plugin list. Ungrouped plugins are those
 * loadPlugin returns for the current script, minus every name after a '|' on any line. Each
 * editing method reads the whole file, rebuilds every line and rewrites it. m_PopupLayout and
 * mCheckLayout are static and are set by messageBox, which the listeners rely on.
 */
package com.zaldetec.kaifaban.guagua.floating.PluginGroup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_Adapter_Check;
import com.zaldetec.kaifaban.guagua.listview.my_Adapter_Combo;
import com.zaldetec.kaifaban.guagua.load.loadPlugin;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_combo_check_yesnook;

import java.util.ArrayList;
import java.util.List;

public class pluginGroup {
    static layout_combo_check_yesnook m_PopupLayout;
    static View mCheckLayout;
    /**
     * Position 0 is the inserted ungrouped entry, so it loads getNoGroupList; any other position
     * loads the plugins on that group's line. A null view returns before anything is loaded.
     */
    static class myEventComboSelChange implements AdapterView.OnItemSelectedListener
    {
        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {
        }
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            my_Adapter_Combo myAdapter = (my_Adapter_Combo)parent.getAdapter();
            if (myAdapter == null || view==null)
                return;
            myAdapter.SetSelItem(position);
            parent.setSelection(position);
            //载入插件列表
            List<String> listData;
            if(position>0)
                listData = pluginGroup.getGroupPlugins(myAdapter.getSelItemText());
            else//未分组
                listData = getNoGroupList();
            if (listData == null)
                return;
            //加载列表数据
            m_PopupLayout.updateListData(listData, view.getContext());
        }
    }
    static class groupClick implements View.OnClickListener{
        @Override
        public void onClick(View view)
        {
            //获取选中的插件
            List<String> listSels = ((my_Adapter_Check)((ListView)mCheckLayout.findViewById(R.id.list)).getAdapter()).GetSelItemTexts();
            // Only checked plugins are passed on; with none checked, an error shows and this
            // window stays open.
            if (listSels.size() < 1)
            {
                messageBox.Yes(view.getContext(), "错误提示!", "请至少选择一个插件!", "关闭", null);
                return;
            }
            // groupSel keeps this list and adds it to the chosen group; this window closes now and
            // is rebuilt when groupSel finishes.
            groupSel.messageBox(view.getContext(),listSels);
            m_PopupLayout.close();
        }
    }
    public static void messageBox(Context context){
        m_PopupLayout = new layout_combo_check_yesnook();
        //载入分组列表
        List<String> pz = getGroupList();
        // getGroupList returns a new list, so inserting here is local. It shifts every real group
        // down by one, which is why index 0 means ungrouped in the selection listener and in
        // groupRemoveClick.
        pz.add(0,"未分组");
        //获取未分组插件列表
        List<String> listData = getNoGroupList();
        mCheckLayout = m_PopupLayout.show(context,pz,listData,"从分组中移除", new groupRemoveClick(),"取消",null,"添加到分组",new groupClick());
        ((Spinner)mCheckLayout.findViewById(R.id.title)).setOnItemSelectedListener(new myEventComboSelChange());
        Button btn = (Button) mCheckLayout.findViewById(R.id.but_title);
        btn.setVisibility(View.VISIBLE);
        // The title button opens groupSel with a null list, its group-management mode, and closes
        // this window.
        btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view)
            {
                groupSel.messageBox(view.getContext(),null);
                m_PopupLayout.close();
            }
        });
    }
    static class groupRemoveClick implements View.OnClickListener{
        @Override
        public void onClick(View view)
        {
            //获取当前分组名
            myAdapter ad = (myAdapter) ((Spinner) mCheckLayout.findViewById(R.id.title)).getAdapter();
            // Index 0 is the virtual ungrouped entry, which has no line in the file to remove
            // plugins from.
            if (ad.GetSelItem() == 0)
            {//是未分组
                messageBox.Yes(view.getContext(), "提示!", "当前已经在未分组中,无法从分组中移除!", "关闭", null);
                return;
            }
            String dqName = ad.getSelItemText();
            //获取选中的插件
            List<String> listSels = ((my_Adapter_Check)((ListView)mCheckLayout.findViewById(R.id.list)).getAdapter()).GetSelItemTexts();
            //从指定的组中移除选中的插件名
            List<String> listNew = delGroupPlugin(dqName,listSels);
            m_PopupLayout.updateListData(listNew,view.getContext());
        }
    }
    /**
     * A line's group name is the text before its first '|', or the whole line. Blank names and
     * repeats are dropped and file order is kept, so 'A|p1\r\nB\r\nA' gives [A, B].
     */
    public static List<String> getGroupList(){
        List<String> list = new ArrayList<>();
        String content = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/插件/插件分组.pz");
        String[] items = content.split("\r\n");
        String group;
        for(int i=0;i<items.length;i++){
            group = items[i];
            if(group.indexOf("|")!=-1) group = group.substring(0,group.indexOf("|"));
            if(!group.equals("") && !list.contains(group))//滤重
                list.add(group);
        }
        return list;
    }
    /**
     * Reads the file of the given projectName rather than Ones.gcName. The first line whose fields
     * after index 0 contain pluginName supplies its group; an empty string means no line lists the
     * plugin.
     */
    public static String getGroupName(String projectName,String pluginName)//获取一个插件所在分组名字
    {
        String content = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/" + projectName + "/插件/插件分组.pz");
        String[] items = content.split("\r\n");
        String[] item;
        for(int i=0;i<items.length;i++){
            item = items[i].split("\\|");
            for (int j=1;j<item.length;j++){
                if(item[j].equals(pluginName)){//找到了
                    return item[0];
                }
            }
        }
        return "";
    }
    /**
     * Only the group lookup uses projectName; the returned list is built from the file of
     * Ones.gcName and the current script's plugins.
     */
    public static List<String> getSameGroupList(String projectName,String pluginName)//从分组文件中读出与此插件同一分组的所有插件名字
    {
        //找一个插件所在的分组名 分组名为空 表示这是一个未分组的插件
        String name = getGroupName(projectName,pluginName);
        if(name.equals(""))
            return getNoGroupList();
        else
            return getGroupPlugins(name);
    }
    public static List<String> getNoGroupList()//从插件文件夹中读取所有不在分组中的插件名
    {
        //从插件文件夹中获取所有插件列表
        List<String> pluginAll = loadPlugin.getScriptPlugin(FloatingShow.createScriptWindow.mScriptName);//全部插件装入表
        //从分组文件中获取所有分别插件列表 并从全部插件中移除
        String content = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/插件/插件分组.pz");
        // After splitting on '|', field 0 is the group name and every later field is a grouped
        // plugin removed from the full list. For 'A|p1|p2', p1 and p2 are removed, while a bare
        // line 'B' removes nothing.
        String[] pzs = content.split("\r\n");
        String[] items;
        for(int i=0;i<pzs.length;i++){
            items = pzs[i].split("\\|");
            for(int j=1;j<items.length;j++)
                pluginAll.remove(items[j]);
        }
        //返回没有分组的文件列表
        return pluginAll;
    }
    /**
     * Stops at the first line whose name equals groupName. A 'name|...' line yields its plugins in
     * file order, and a bare 'name' line yields an empty list, as does no match.
     */
    public static List<String> getGroupPlugins(String groupName)//获取指定组下的所有插件名列表
    {
        List<String> list = new ArrayList<>();
        String content = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/插件/插件分组.pz");
        String[] pzs = content.split("\r\n");
        String[] items;
        for(int i=0;i<pzs.length;i++){
            if(pzs[i].indexOf("|")!=-1){//分隔符
                items = pzs[i].split("\\|");
                if(items[0].equals(groupName)) {//找到了
                    //添加插件列表到返回列表
                    for(int j=1;j<items.length;j++)
                        list.add(items[j]);
                    break;
                }
            }else{//不含插件的分组行
                if(pzs[i].equals(groupName)){//是指定的分组
                    //没有任何插件名可添加,它本身就是组,只要跳出查找过程就可以了
                    break;
                }
            }
        }
        return list;
    }
    /**
     * Only lines whose group name matches are changed; all others are copied as they are. On a
     * match, old plugins not in pluginList are kept, then every plugin in pluginList is appended.
     * So 'A|p1|p2' with [p2, p3] becomes 'A|p1|p2|p3' without repeats.
     */
    public static void addPluginToGroup(String groupName,List<String> pluginList)//将选中的插件添加到指定组下
    {
        //先载入文件
        String content;
        String path = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/插件/插件分组.pz";
        content = MyFileHoop.readFile(path);
        String[] pzs = content.split("\r\n");
        //再整理
        content = "";
        String name;
        String group;
        String[] items;
        // If no line matches, every line is written back unchanged with CRLF endings and the
        // plugins stay ungrouped.
        for(int i=0;i<pzs.length;i++){
            name = pzs[i];
            group = pzs[i];
            if(group.indexOf("|")!=-1) group = group.substring(0,group.indexOf("|"));
            if(group.equals(groupName)){//移动的是这个分组
                
                //先补齐列表没有的插件
                if(pzs[i].indexOf("|")!=-1){//分隔符
                    items = pzs[i].split("\\|");
                    name = items[0];
                    for(int j=1;j<items.length;j++){
                        if(!pluginList.contains(items[j])){//不在新列表中的原有插件
                            name += "|"+items[j];//保留
                        }
                    }
                }
                //再添加新的组
                for(int j=0;j<pluginList.size();j++) {
                    name += "|"+pluginList.get(j);
                }
            }
            //补齐全部
            content += name + "\r\n";
        }
        
        //最后写入文件
        MyFileHoop.writeFile(path, content, false);
    }
    /**
     * Drops every line whose group name matches, with or without plugins, so those plugins become
     * ungrouped; the remaining lines are rewritten, each ending in CRLF.
     */
    static void delGroup(String groupName)//删除一个组数据
    {
        //先载入文件
        String content;
        String path = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/插件/插件分组.pz";
        content = MyFileHoop.readFile(path);
        String[] pzs = content.split("\r\n");
        //再整理
        content = "";
        for(int i=0;i<pzs.length;i++){
            String name;
            String group = pzs[i];
            if(group.indexOf("|")!=-1) group = group.substring(0,group.indexOf("|"));
            if(group.equals(groupName)){//删除的是这个分组        
                //不写入就是删除了
            }else{//其他原样写入
                name = pzs[i];
                //补齐全部
                content += name + "\r\n";
            }
        }
        //最后写入文件
        MyFileHoop.writeFile(path, content, false);
    }
    /**
     * Rewrites only the matching group's line without the listed plugins and returns the plugins
     * that stay, in file order. 'A|p1|p2|p3' with [p2] writes 'A|p1|p3' and returns [p1, p3]; with
     * no matching line, the result is empty.
     */
    static List<String> delGroupPlugin(String groupName,List<String> delPluginList)//从指定分组中删除指定的插件
    {
        List<String> listData = new ArrayList<>();
        //先载入文件
        String content;
        String path = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/插件/插件分组.pz";
        content = MyFileHoop.readFile(path);
        String[] pzs = content.split("\r\n");
        //再整理
        content = "";
        String name;
        String group;
        String[] items;
        for(int i=0;i<pzs.length;i++){
            name = pzs[i];
            group = pzs[i];
            if(group.indexOf("|")!=-1) group = group.substring(0,group.indexOf("|"));
            if(group.equals(groupName)){//移动的是这个分组        
                items = pzs[i].split("\\|");
                name = items[0];
                for(int j=1;j<items.length;j++){
                    if(!delPluginList.contains(items[j])){//选中列表中存在,则不添加了
                        name += "|"+items[j];//添加
                        listData.add(items[j]);
                    }
                }
            }
            //补齐全部
            content += name + "\r\n";
        }
        //最后写入文件
        MyFileHoop.writeFile(path, content, false);
        return listData;
    }
    /**
     * Removes pluginName from every line, not from one group only. The returned list gathers the
     * remaining plugin names of all groups, line after line.
     */
    public static List<String> delOnePlugin(String pluginName)//从分组中移除指定插件
    {
        List<String> listData = new ArrayList<>();
        //先载入文件
        String content;
        String path = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/插件/插件分组.pz";
        content = MyFileHoop.readFile(path);
        String[] pzs = content.split("\r\n");
        //再整理
        content = "";
        String name;
        String[] items;
        for(int i=0;i<pzs.length;i++){
            // A line without '|' splits to itself alone, so bare group lines are written back
            // unchanged.
            items = pzs[i].split("\\|");
            name = items[0];
            for(int j=1;j<items.length;j++){
                if(!pluginName.equals(items[j])){//不是要删除的,则添加了
                    name += "|"+items[j];//添加
                    listData.add(items[j]);
                }
            }
            //补齐全部
            content += name + "\r\n";
        }
        //最后写入文件
        MyFileHoop.writeFile(path, content, false);
        return listData;
    }
}

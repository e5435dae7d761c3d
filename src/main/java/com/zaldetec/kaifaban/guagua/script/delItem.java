/*
 * Deletes one line of the open plugin's .cj file together with the lines below it that are
 * indented deeper, where depth is the number of tab characters. delPluginItem rebuilds the file
 * text without those lines, then either writes it at once or shows a confirm dialog whose delClick
 * listener records undo data and writes it. Both paths set the window's insert point to the line
 * above the removed one and reload the plugin.
 */
package com.zaldetec.kaifaban.guagua.script;

import android.content.DialogInterface;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.script.undo.undo;

public class delItem
{

    /**
     * Holds the rebuilt text prepared by delPluginItem, so the file is only changed if the user
     * confirms.
     */
    private static class delClick implements DialogInterface.OnClickListener
    {
        int mId;
        String mText;
        
        public delClick(int id, String text)
        {
            mId = id;
            mText = text;
        }

        public void onClick(DialogInterface dialog, int id)
        {
            
            String realPath = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/插件/"
            + FloatingShow.createScriptWindow.mPluginName + ".cj";
        
            // Called before writeFile, so the file still holds its content from before the
            // deletion.
            undo.addUndo("编写界面删除", FloatingShow.createScriptWindow.mScriptName, realPath);
        
            MyFileHoop.writeFile(realPath, mText, false);
            FloatingShow.createScriptWindow.mInsertPoint = mId-1;
            FloatingShow.createScriptWindow.LoadPlugin();
        }
    
    };
    
    /**
     * id is the zero-based index of a line after splitting on CRLF; confirm forces a dialog even
     * for a line with no children.
     */
    public static void delPluginItem(int id, boolean confirm)
    {
        String content = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/插件/"
        + FloatingShow.createScriptWindow.mPluginName + ".cj");

        boolean has_child = false;
        boolean find_end = false;
        int begin_level = 0;
        
        // Splits only on "\r\n", and the loop puts "\r\n" after every kept line, including the
        // last.
        String[] lines = content.split("\r\n");
        content = "";
        
        for (int i=0; i<lines.length; i++)
        {
            // With lines "a", "\tb", "\t\tc", "d" and id 0, "\tb" is deeper, so begin_level is 0;
            // "\tb" and "\t\tc" are skipped, and "d" (level 0) ends the skip and is kept, leaving
            // "d\r\n".
            if (i == id)
            {
                //找最底下的行号
                if ((i + 1 < lines.length) && (getItemLevel(lines[i+1]) > getItemLevel(lines[i])))
                {
                    begin_level = getItemLevel(lines[i]);
                    has_child = true;
                }
                continue;
            } else if (has_child && !find_end)
            {
                // After the first line at or above begin_level, find_end stays true and every
                // later line is kept.
                if (getItemLevel(lines[i]) <= begin_level)
                {
                    find_end = true;
                } else {
                    continue;
                }
            } 
            content = content + lines[i] + "\r\n";
        }

        // Deletes at once only for a childless line without confirm; otherwise the dialog wording
        // depends on whether children will be removed too.
        if (!confirm && !has_child)
        {
            String realPath = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/插件/"
            + FloatingShow.createScriptWindow.mPluginName + ".cj";
        
            MyFileHoop.writeFile(realPath, content, false);
            FloatingShow.createScriptWindow.mInsertPoint = id-1;
            FloatingShow.createScriptWindow.LoadPlugin();
        } else if (has_child)
        {
            messageBox.YesNo(FloatingShow.createScriptWindow.mContext, "删除行里包含有内容", "删除当前行\n将删除当前行包含的所有内容\n是否确定删除?",
                    "删除", new delClick(id, content), "取消", null);
        } else {
            messageBox.YesNo(FloatingShow.createScriptWindow.mContext, "删除提示", "你确定要删除?",
                    "删除", new delClick(id, content), "取消", null);
        }
    }
    
    /**
     * Counts every tab in the line, not just leading ones, so "\ta\tb" counts as level 2.
     */
    static int getItemLevel(String line)
    {
        int size = 0;
        int pos = 0;
        while (-1 != line.indexOf("\t", pos))
        {
            pos = line.indexOf("\t", pos) + 1;
            size++;
        }
        
        return size;
    }
}

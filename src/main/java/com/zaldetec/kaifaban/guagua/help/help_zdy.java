/*
 * Builds one help page view per image file found in a folder, tagging each inflated view with the
 * image's path for later loading; a missing folder gives an empty list, never null.
 */
package com.zaldetec.kaifaban.guagua.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

import java.util.ArrayList;
import java.util.List;

public class help_zdy {
    public static ArrayList<View> getHelpViews(Context context,String imgPath) {
        ArrayList<View> listView = new ArrayList<>();

        // The trailing slash makes imgPath+path on the tag a full path, e.g. "/sd/help" and
        // "a.png" give "/sd/help/a.png".
        if(!imgPath.endsWith("/")){
            imgPath+="/";
        }

        if(!MyFileHoop.isExists(imgPath)){return listView;}   //不存在文件夹则直接返回空的内容

        List<String> files = MyFileHoop.getFiles(imgPath,"");

        for (int i=0;i<files.size();i++) {
            String path = files.get(i);

            // The suffix check is case-sensitive, so a name ending in ".PNG" gets no page.
            if(path.endsWith(".bmp") || path.endsWith(".bmg") || path.endsWith(".png") || path.endsWith(".jpg")){  //以图片结尾
                View view = LayoutInflater.from(context).inflate(R.layout.guagua_help_show, null);
                view.setTag(imgPath+path);
                listView.add(view);
            }
        }

        return listView;
    }
}

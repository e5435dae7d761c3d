package com.zaldetec.kaifaban.guagua.help.view;

import android.view.View;

import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.help.helpId;

/**
 * 查看插件植入教程
 */
public class help_add_plugin {
    public void show(View view) {
        FloatingShow.createHelpMainWindow(view.getContext(), helpId.view_help_add_plugin);
    }
}

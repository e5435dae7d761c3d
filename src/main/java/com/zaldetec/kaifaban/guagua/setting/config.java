package com.zaldetec.kaifaban.guagua.setting;

/**
 * 设置对话框(我的-配置). The dialog is sysset.messageBox(Context); this name is the one the caller uses.
 */
public class config extends sysset {
}

package com.zaldetec.kaifaban.guagua.help;

/**
 * Tutorial codes passed to FloatingShow.createHelpMainWindow. Each value must stay unique. The
 * fields are public and not final, so any code can reassign them.
 */
public class helpId {
    public static int xiutu_replace_iamge = 1;   //修图替换教程
    public static int xiutu_add_iamge = 2;   //修图增加教程
    public static int xiutu_set_pro = 3;   //修图设置教程
    public static int xiutu_img_copy = 4;   //修图克隆教程

    public static int fine_set_pro = 5;   //微调设置界面教程
    public static int fine_set_px = 6;   //微调点击位置偏移教程

    public static int my_del_xiutu = 7;   //我的删除修图教程
    public static int xiutu_sel_point = 8;   //点选择界面教程
    public static int xiutu_sel_img = 9;   //修图改字色时 点方式选择图

    public static int xiutu_add_img = 10;   //修图增加颜色点时 加色点
    public static int xiutu_lvse_img = 11;   //修图增加颜色点时 颜色分辨

    public static int view_help_add_plugin = 12;   //查看插件植入教程

    /**
     * Custom and making codes start at 100, apart from the built-in range 1 to 12.
     */
    public static int zdy_help=100;   //自定义教程代码

    public static int making_help=101;   //制作教程代码
}

/*
 * Maps numeric view style codes to display names and back; the reverse lookup also needs the view
 * type because two styles share the name 圆角边框.
 */
package com.zaldetec.kaifaban.guagua.ui.edit;

//样式
public class viewStyle {
    public static int def_style=0; //默认样式
    public static int edit_style1=1; //编辑框样式1
    public static int edit_style2=2; //编辑框样式2
    public static int combo_style1=3; //组合框样式1
    public static int combo_style2=4; //组合框样式2
    public static int combo_style3=5; //组合框样式3
    public static int window_style1=6; //顶层窗口样式1

    /**
     * Codes 2 and 5 both give "圆角边框", and any code outside 0 to 6 gives "未知样式".
     */
    public  static String getStyleName(int style){
        if (style==def_style){
            return "默认样式";
        }else if (style==edit_style1){
            return "下划线";
        }else if (style==edit_style2){
            return "圆角边框";
        }else if (style==combo_style1){
            return "右侧三角";
        }else if (style==combo_style2){
            return "右侧箭头";
        }else if (style==combo_style3){
            return "圆角边框";
        }else if (style==window_style1){
            return "无边框";
        }
        return "未知样式";
    }
    /**
     * getStyle(10, "圆角边框") returns 5 while getStyle(4, "圆角边框") returns 2; any unmatched type or
     * name, including "默认样式", falls back to def_style, 0.
     */
    public static int getStyle(int viewType, String style){
        if (viewType== 4){ //编辑框
            if (style.equals("下划线")){
                return edit_style1;
            }
            if (style.equals("圆角边框")){
                return edit_style2;
            }
        }
        else if (viewType== 10){
            if (style.equals("右侧三角")){
                return combo_style1;
            }
            if (style.equals("右侧箭头")){
                return combo_style2;
            }
            if (style.equals("圆角边框")){
                return combo_style3;
            }
        } //组合框
        else if (viewType== 1){ //表单
          if (style.equals("无边框")){
          return window_style1;
          }
        }
        return def_style;
    }

}

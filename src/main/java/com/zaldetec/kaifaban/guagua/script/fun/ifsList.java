/*
 * Fixed operator lists for the condition editor; element 0 of each is a header label, not an
 * operator.
 */
package com.zaldetec.kaifaban.guagua.script.fun;

public class ifsList {
    //关系列表
    public static String[] getGX()       
    { 
        // Each operator comes before a "(" description that callers cut off.
        return new String[]{"关系运算符", "==(是否相等)","!=(是否不相等)",">(大于)","<(小于)",">=(大于等于)","<=(小于等于)"};
    } 	
  
    public static String[] getSS()       
    { 
        return new String[]{"算术运算符", "+(加法|字符连接)", "-(减法)","*(乘法)","/(除法)","%(取余数)"};
    } 	
    public static String[] getLJ()       
    { 
        return new String[]{"逻辑运算符", "&&(并且)","||(或者)"};
    } 	    
    
}

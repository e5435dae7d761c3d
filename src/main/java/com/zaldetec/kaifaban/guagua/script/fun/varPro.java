/*
 * Lists the properties that script variables of type "字" (string operations) and "寻" (image-search
 * results) offer, converts their Chinese property keywords into English keywords, and describes
 * each property's return value and parameters. bindingEvent stores the dialog, variable name and
 * type, loads the property names with getVarPro, and opens a radio-list dialog through messageBox.
 * listSelClick records the chosen row in mListSel. yesClick then passes that property name and the
 * matching getVarFun descriptors to a param object. The click handlers read the fields
 * bindingEvent sets, so bindingEvent must run before the dialog is used.
 */
package com.zaldetec.kaifaban.guagua.script.fun;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.RelativeLayout;

import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.ArrayList;
import java.util.List;

public class varPro {

    /**
     * Used only to obtain a Context for the dialogs.
     */
    RelativeLayout mLayout;
    /**
     * Property names of the current variable type, filled by bindingEvent; null when the type is
     * neither "字" nor "寻", which makes yesClick do nothing.
     */
    String[] lists=null;
    /**
     * Not shown by this class; it is only handed on to the param object when OK is pressed.
     */
    AlertDialog mFunDialog;
    /**
     * mVarType selects the property set and the getVarFun branch; mVarName is the user's variable
     * name, used in the dialog title and passed to param.
     */
    String mVarType,mVarName;
    /**
     * Index into lists of the chosen row; the same index selects the descriptors in getVarFun.
     */
    int mListSel=0;

    public varPro(RelativeLayout mLayout) {
        this.mLayout=mLayout;
    }

    //编译源码------------------------------------------------
    /**
     * 关键字转换编码
     */
    public static String keywordConversion(String code){
        // Rewrites each dotted Chinese keyword anywhere in the source text, including inside
        // quoted strings, so "s.字符长度" becomes "s.Length". The indexOf checks only skip replace
        // calls that would change nothing. The pairs match proTypeEn, except that here the leading
        // dot is part of the match.
        if(code.indexOf(".字符长度")!=-1){code=code.replace(".字符长度",".Length");}
        if(code.indexOf(".查找字符")!=-1){code=code.replace(".查找字符",".Find");}
        if(code.indexOf(".替换字符")!=-1){code=code.replace(".替换字符",".Rep");}
        if(code.indexOf(".截取字符")!=-1){code=code.replace(".截取字符",".Mid");}
        if(code.indexOf(".增加字符")!=-1){code=code.replace(".增加字符",".Add");}
        if(code.indexOf(".删除字符")!=-1){code=code.replace(".删除字符",".Del");}
        if(code.indexOf(".取字符前字符")>-1){code=code.replace(".取字符前字符",".MidLeft");}
        if(code.indexOf(".取字符后字符")>-1){code=code.replace(".取字符后字符",".MidRight");}
        if(code.indexOf(".取字符间字符")>-1){code=code.replace(".取字符间字符",".MidCentre");}

        // Array operations.
        if(code.indexOf(".创建数组")!=-1){code=code.replace(".创建数组",".GroupCreate");}
        if(code.indexOf(".数据个数")!=-1){code=code.replace(".数据个数",".GroupNum");}
        if(code.indexOf(".添加数据")!=-1){code=code.replace(".添加数据",".GroupAdd");}
        if(code.indexOf(".提取数据")!=-1){code=code.replace(".提取数据",".GroupGet");}
        if(code.indexOf(".修改数据")!=-1){code=code.replace(".修改数据",".GroupSet");}
        if(code.indexOf(".删除数据")!=-1){code=code.replace(".删除数据",".GroupDel");}
        if(code.indexOf(".查询数据")!=-1){code=code.replace(".查询数据",".GroupFind");}
        if(code.indexOf(".数据排序")!=-1){code=code.replace(".数据排序",".GroupPaiXu");}

        // Fields of an image-search result.
        if(code.indexOf(".个数")!=-1){code=code.replace(".个数",".Num");}
        if(code.indexOf(".X坐标")!=-1){code=code.replace(".X坐标",".NX");}
        if(code.indexOf(".Y坐标")!=-1){code=code.replace(".Y坐标",".NY");}
        if(code.indexOf(".宽度")!=-1){code=code.replace(".宽度",".NK");}
        if(code.indexOf(".高度")!=-1){code=code.replace(".高度",".NG");}
        if(code.indexOf(".匹配度")!=-1){code=code.replace(".匹配度",".NP");}
        if(code.indexOf(".图片名")!=-1){code=code.replace(".图片名",".NM");}

        return code;
    }

    /**
     * 属性名翻译成英文关键字
     */
    public static String proTypeEn(String value){
        // Exact, whole-string lookup with the same pairs as keywordConversion; any other name is
        // returned unchanged because rs starts as value. A null value throws NullPointerException
        // at the first equals.
        String rs=value;
        if(value.equals("字符长度")) rs="Length";
        else if(value.equals("查找字符")) rs="Find";
        else if(value.equals("替换字符")) rs="Rep";
        else if(value.equals("截取字符")) rs="Mid";
        else if(value.equals("增加字符")) rs="Add";
        else if(value.equals("删除字符")) rs="Del";
        else if(value.equals("取字符前字符")) rs="MidLeft";
        else if(value.equals("取字符后字符")) rs="MidRight";
        else if(value.equals("取字符间字符")) rs="MidCentre";

        else if(value.equals("创建数组")) rs="GroupCreate";
        else if(value.equals("数据个数")) rs="GroupNum";
        else if(value.equals("添加数据")) rs="GroupAdd";
        else if(value.equals("提取数据")) rs="GroupGet";
        else if(value.equals("修改数据")) rs="GroupSet";
        else if(value.equals("删除数据")) rs="GroupDel";
        else if(value.equals("查询数据")) rs="GroupFind";
        else if(value.equals("数据排序")) rs="GroupPaiXu";

        else if(value.equals("个数")) rs="Num";
        else if(value.equals("X坐标")) rs="NX";
        else if(value.equals("Y坐标")) rs="NY";
        else if(value.equals("宽度")) rs="NK";
        else if(value.equals("高度")) rs="NG";
        else if(value.equals("匹配度")) rs="NP";
        else if(value.equals("图片名")) rs="NM";
        return rs;
    }

    /**
     * 返回变量属性
     */
    public String[] getVarPro(String varName){
        // This local shadows the field; callers get null for any type other than the two handled
        // below.
        String[] lists=null;

        // The array order defines the indexes that getVarFun and the list dialog use, for example
        // 0 = 字符长度 and 8 = 取字符间字符; reordering entries here requires the same change in getVarFun.
        if(varName.equals("字")) lists=new String[]{"字符长度","查找字符","替换字符","截取字符","增加字符","删除字符","取字符前字符","取字符后字符","取字符间字符"};
        else if(varName.equals("寻")) lists=new String[]{"个数","X坐标","Y坐标","宽度","高度","匹配度","图片名"};

        return lists;
    }

    /**
     * Returns descriptors in a fixed order: element 0 is the property's return type and help text,
     * and any further elements are its parameters in call order. For example, "字" with index 1
     * (查找字符) yields three entries: integer return, string to find, integer start position. An
     * unknown varName gives an empty list.
     */
    public List<paramStruct> getVarFun(String varName,int index){
        List<paramStruct> lists=new ArrayList<paramStruct>();
        paramStruct struct=null;

        if(varName.equals("字")) {
            // Used by every index except 1, which builds its own three objects. For an index
            // outside 0–8 it is never added, so the list stays empty.
            struct = new paramStruct();
            if(index==0){
                struct.paramType="整数类型";
                struct.paramHelp="返回字符串的字符长度,1个中文字符的字符长度=3\n如:字符\"abc\"返回3,字符\"中文字符\"返回12";
                lists.add(struct);
            }else if(index==1){
                // Separate objects per entry: adding one object several times would make every
                // entry show the last values written.
                paramStruct struct1 = new paramStruct();
                struct1.paramType="整数类型";
                struct1.paramHelp="返回查找字符第一次出现的位置,没找到返回-1\n如:字符\"abcdefgabc\"\n从第0个字符开始查找abc(\"abc\",0)返回0\n从第4个位置查找cd(\"cd\",4)返回-1";
                lists.add(struct1);

                paramStruct struct2 = new paramStruct();
                struct2.paramType="字符类型";
                struct2.paramHelp="要查找的字符串";
                lists.add(struct2);

                paramStruct struct3 = new paramStruct();
                struct3.paramType="整数类型";
                struct3.paramHelp="开始查找的位置";
                lists.add(struct3);
            }else if(index==2){
                // "空类型" marks a property that changes the string in place and returns nothing;
                // indexes 2, 4 and 5 use it.
                struct.paramType="空类型";
                struct.paramHelp="无返回值,直接替换原字符串中指定字符\n如:字符\"abcdefgabc\"\nab替换为mm(\"ab\",\"mm\",0)\n替换后原字符变为\"mmcdefgmmc\"";
                lists.add(struct);

                paramStruct struct1 = new paramStruct();
                struct1.paramType="字符类型";
                struct1.paramHelp="替换前的字符\n如:要把字符\"abc\"替换成\"123\",这个参数填\"abc\"";
                lists.add(struct1);

                paramStruct struct2 = new paramStruct();
                struct2.paramType="字符类型";
                struct2.paramHelp="替换后的字符\n如:要把字符\"abc\"替换成\"123\",这个参数填\"123\"";
                lists.add(struct2);

                paramStruct struct3 = new paramStruct();
                struct3.paramType="整数类型";
                struct3.paramHelp="开始替换的位置\n如:填0,替换所有字符,填10,从第10个字符开始替换";
                lists.add(struct3);
            }else if(index==3){
                struct.paramType="字符类型";
                struct.paramHelp="返回截取后的部分字符\n如:字符\"abcdefgabc\"\n从第1个字符截取3个字符长度(1,3)返回\"bcd\"";
                lists.add(struct);

                paramStruct struct1 = new paramStruct();
                struct1.paramType="整数类型";
                struct1.paramHelp="开始截取的位置\n如:字符\"abcdef\"要截取字符\"bcd\",这个参数填1";
                lists.add(struct1);

                paramStruct struct2 = new paramStruct();
                struct2.paramType="整数类型";
                struct2.paramHelp="截取的长度\n如:字符\"abcdef\"要截取字符\"bcd\",这个参数填3";
                lists.add(struct2);
            }else if(index==4){
                struct.paramType="空类型";
                struct.paramHelp="无返回值,直接在原字符串中添加新字符\n如:字符\"abcd\"\n在最后位置添加efg(\"efg\",-1)\n添加后原字符变为\"abcdefg\"";
                lists.add(struct);

                paramStruct struct1 = new paramStruct();
                struct1.paramType="字符类型";
                struct1.paramHelp="新增加的字符\n如:字符\"abcd\"要增加字符\"efg\",这个参数填\"efg\"";
                lists.add(struct1);

                paramStruct struct2 = new paramStruct();
                struct2.paramType="整数类型";
                struct2.paramHelp="字符增加的位置\n如:字符\"abcd\"要增加字符\"efg\"\n这个参数填1,字符变为\"aefgbcd\"\n填-1,字符变为\"abcdefg\"\n一个中文的字符长度等于3";
                lists.add(struct2);
            }else if(index==5){
                struct.paramType="空类型";
                struct.paramHelp="无返回值,直接在原字符串删除指定位置字符\n如:字符\"abcdefg\"\n从1位置开始删除3个字符长度(1,3)\n删除后原字符变为\"aefg\"";
                lists.add(struct);

                paramStruct struct1 = new paramStruct();
                struct1.paramType="整数类型";
                struct1.paramHelp="开始删除的位置\n如:字符\"abcdefg\"要删除字符\"bcd\",这个参数填1";
                lists.add(struct1);

                paramStruct struct2 = new paramStruct();
                struct2.paramType="整数类型";
                struct2.paramHelp="删除长度\n如:字符\"abcdefg\"要删除字符\"bcd\",这个参数填3";
                lists.add(struct2);
            }else if(index==6){
                struct.paramType="字符类型";
                struct.paramHelp="返回截取后的部分字符\n如:字符\"abc=123\"\n取=号前字符(\"=\")返回\"abc\"";
                lists.add(struct);

                paramStruct struct1 = new paramStruct();
                struct1.paramType="字符类型";
                struct1.paramHelp="指定字符\n如:字符\"abc=123\"要取=号前字符\"abc\",这个参数填\"=\"";
                lists.add(struct1);
            }else if(index==7){
                struct.paramType="字符类型";
                struct.paramHelp="返回截取后的部分字符\n如:字符\"abc=123\"\n取=号后字符(\"=\")返回\"123\"";
                lists.add(struct);

                paramStruct struct1 = new paramStruct();
                struct1.paramType="字符类型";
                struct1.paramHelp="指定字符\n如:字符\"abc=123\"要取=号后字符\"123\",这个参数填\"=\"";
                lists.add(struct1);
            }else if(index==8){
                struct.paramType="字符类型";
                struct.paramHelp="返回截取后的部分字符\n如:字符\"abc=123=efg=456\"\n从第2个=号截取到下个=号(\"=\",\"=\",2)返回\"efg\"";
                lists.add(struct);

                paramStruct struct1 = new paramStruct();
                struct1.paramType="字符类型";
                struct1.paramHelp="指定字符\n如:字符\"abc=123=efg=456\"要从第2个=号截取到下个=号\n这个参数填\"=\"";
                lists.add(struct1);

                paramStruct struct2 = new paramStruct();
                struct2.paramType="字符类型";
                struct2.paramHelp="指定字符\n如:字符\"abc=123=efg=456\"要从第2个=号截取到下个=号\n这个参数填\"=\"\n如果要取最后一个=号后面字符,这个参数填\"\"";
                lists.add(struct2);

                paramStruct struct3 = new paramStruct();
                struct3.paramType="整数类型";
                struct3.paramHelp="指定字符\n如:字符\"abc=123=efg=456\"要从第2个=号截取到下个=号\n这个参数填2";
                lists.add(struct3);
            }
        }else if(varName.equals("寻")) {
            struct = new paramStruct();
            if(index==0){
                struct.paramType = "整数类型";
                struct.paramHelp = "找到多个图片时,返回找到图片的个数";
            }else if(index==1){
                struct.paramType = "整数类型";
                struct.paramHelp = "找到多个图片时,返回第N个图的X坐标\n如:(2)返回找到的第2个图片的X坐标";
                lists.add(struct);

                // A fresh object is required here. Writing into the old one would overwrite the
                // return entry already in the list.
                struct = new paramStruct();
                struct.paramType = "整数类型";
                struct.paramHelp = "找到多个图片时,返回第N个图的X坐标\n如:取找到的第2个图片,这个参数填2";
            }else if(index==2){
                struct.paramType = "整数类型";
                struct.paramHelp = "找到多个图片时,返回第N个图的Y坐标\n如:(2)返回找到的第2个图片的Y坐标";
                lists.add(struct);

                struct = new paramStruct();
                struct.paramType = "整数类型";
                struct.paramHelp = "找到多个图片时,返回第N个图的Y坐标\n如:取找到的第2个图片,这个参数填2";
            }else if(index==3){
                struct.paramType = "整数类型";
                struct.paramHelp = "找到多个图片时,返回第N个图的宽度\n如:(2)返回找到的第2个图片的图片宽度";
                lists.add(struct);

                struct = new paramStruct();
                struct.paramType = "整数类型";
                struct.paramHelp = "找到多个图片时,返回第N个图的宽度\n如:取找到的第2个图片,这个参数填2";
            }else if(index==4){
                struct.paramType = "整数类型";
                struct.paramHelp = "找到多个图片时,返回第N个图的高度\n如:(2)返回找到的第2个图片的图片高度";
                lists.add(struct);

                struct = new paramStruct();
                struct.paramType = "整数类型";
                struct.paramHelp = "找到多个图片时,返回第N个图的高度\n如:取找到的第2个图片,这个参数填2";
            }else if(index==5){
                struct.paramType = "整数类型";
                struct.paramHelp = "找到多个图片时,返回第N个图的匹配度\n如:(2)返回找到的第2个图片的图片匹配度";
                lists.add(struct);

                struct = new paramStruct();
                struct.paramType = "整数类型";
                struct.paramHelp = "找到多个图片时,返回第N个图的匹配度\n如:取找到的第2个图片,这个参数填2";
            }else if(index==6){
                struct.paramType = "字符类型";
                struct.paramHelp = "找到多个图片时,返回第N个图的图片名\n如:(2)返回找到的第2个图片的图片名";
                lists.add(struct);

                struct = new paramStruct();
                struct.paramType = "整数类型";
                struct.paramHelp = "找到多个图片时,返回第N个图的图片名\n如:取找到的第2个图片,这个参数填2";
            }
            // Shared final add for every "寻" index: index 0 gets its only entry here, and indexes
            // 1–6 get their parameter entry.
            lists.add(struct);
        }
        return lists;
    }

    /**
     * mListSel is reset to 0 so that pressing OK without touching the list does not reuse the row
     * picked in an earlier dialog. The title is varName plus "-" plus a label for the type; for
     * any other type it is just varName followed by "-". For such a type lists is null and is
     * passed to the dialog as it is.
     */
    public void bindingEvent(AlertDialog dialog, String varType, String varName){
        mFunDialog=dialog;
        mVarName=varName;
        lists=getVarPro(varType);
        mListSel=0;
        mVarType=varType;

        String mainTitle=varName+"-";
        if(varType.equals("字")) mainTitle=mainTitle+"字符操作";
        else if(varType.equals("寻"))mainTitle=mainTitle+"提取寻图结果";

        // The list listener, the OK listener and the Cancel listener are separate inner classes
        // that share state only through this object's fields.
        messageBox.raido_list_YesNo(mLayout.getContext(),mainTitle,lists,0,new listSelClick(),"确定",new yesClick(),"取消",new noClick());
    }

    private class listSelClick implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(DialogInterface p1, int p2)
        {
            // p2 is the position of the clicked row, which is the same index as in lists.
            mListSel=p2; //第几个选中项
        }
    }
    private class yesClick implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(DialogInterface p1, int p2)
        {
            // Covers variable types without properties, where lists is null and indexing would
            // throw.
            if(lists==null) return;
            param p=new param(mLayout.getContext(),1,mFunDialog);
            // Relies on getVarPro order and getVarFun index numbering matching, so the chosen name
            // and its descriptors describe the same property.
            p.messageBox(mVarName, lists[mListSel], getVarFun(mVarType,mListSel));
        }
    }
    private class noClick implements DialogInterface.OnClickListener
    {
        /**
         * Cancel adds no handling of its own.
         */
        @Override
        public void onClick(DialogInterface p1, int p2)
        {

        }
    }

}

/*
 * Builds the operations menu for a "字" (string) variable used as a JSON-style array. bindingEvent
 * shows the operation names from getVarPro in a radio list. listSelClick records the chosen index
 * in mListSel, and yesClick passes the variable name, the chosen label and getVarFun's parameter
 * descriptors for that same index to a param dialog. For any other type, getVarPro returns null
 * and getVarFun returns an empty list.
 */
package com.zaldetec.kaifaban.guagua.script.fun;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.RelativeLayout;

import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.ArrayList;
import java.util.List;

public class varGroup{
	RelativeLayout mLayout;
	AlertDialog mFunDialog;
	
	String mVarName;
	String mVarType;
	String[] lists = null;
	
	int mListSel = 0;

	
	public varGroup(RelativeLayout layout){
		mLayout = layout;
	}
	/**
	 * Only "字" yields the eight operation names; every other type returns null.
	 */
	public String[] getVarPro(String type){
		String[] pro = null;
		if(type.equals("字")){
			pro = new String[]{"创建数组","数据个数","添加数据","提取数据","修改数据","删除数据","查询数据","数据排序"};
		}
		return pro;
	}
	/**
	 * fun is the index into the array from getVarPro, so 0 to 7 line up with those eight names. In
	 * each list, the first descriptor holds the operation's own help text, and its type reads as
	 * the result (空类型 where nothing is returned). The remaining descriptors describe the arguments
	 * in order. An unmatched fun or type gives an empty list.
	 */
	public List<paramStruct> getVarFun(String type,int fun){
		List<paramStruct> vars = new ArrayList<paramStruct>();
		if(type.equals("字")){
			if(fun==0){
				// 创建数组,json格式,比如abc=124=234
				paramStruct struct = new paramStruct();
				struct.paramType = "空类型";
				struct.paramHelp = "创建一个JSON格式的字符数组";
				vars.add(struct);
				
				// For example, the source "abc=124=234" split by "=" gives a three-item array, and
				// "" gives an empty one.
				struct = new paramStruct();
				struct.paramType = "字符类型";
				struct.paramHelp = "通过这个参数生成JSON数组\n如果参数为\"\",生成一个空的数组\n示例:\"abc=124=234\"";
				vars.add(struct);
				
				struct = new paramStruct();
				struct.paramType = "字符类型";
				struct.paramHelp = "分割符\n通过这个参数,对第1个参数分割\n示例:\"=\"";
				vars.add(struct);
			}else if(fun==1){
				paramStruct struct = new paramStruct();
				struct.paramType = "整数类型";
				struct.paramHelp = "获取数组中数据个数";
				vars.add(struct);
			}else if(fun==2){
				paramStruct struct = new paramStruct();
				struct.paramType = "空类型";
				struct.paramHelp = "添加一个字符数据";
				vars.add(struct);
				
				// Position rule: 0 inserts at the front, 1 inserts after the first item, and -1
				// appends.
				struct = new paramStruct();
				struct.paramType = "整数类型";
				struct.paramHelp = "添加位置\n0=添加到开始位置,1=添加到第1个数据后,-1=添加到最后";
				vars.add(struct);
				
				struct = new paramStruct();
				struct.paramType = "字符类型";
				struct.paramHelp = "要添加的数据";
				vars.add(struct);
			}else if(fun==3){
				paramStruct struct = new paramStruct();
				struct.paramType = "字符类型";
				struct.paramHelp = "提取指定位置的字符串";
				vars.add(struct);
				
				struct = new paramStruct();
				struct.paramType = "整数类型";
				struct.paramHelp = "要提取数据的位置\n1=提取第一个数据";
				vars.add(struct);
			}else if(fun==4){
				paramStruct struct = new paramStruct();
				struct.paramType = "空类型";
				struct.paramHelp = "重新设置指定位置的数据";
				vars.add(struct);
				
				struct = new paramStruct();
				struct.paramType = "整数类型";
				struct.paramHelp = "要设置数据的位置\n1=设置第一个数据";
				vars.add(struct);
				
				struct = new paramStruct();
				struct.paramType = "字符类型";
				struct.paramHelp = "把指定位置的字符串设置为当前字符";
				vars.add(struct);
			}else if(fun==5){
				paramStruct struct = new paramStruct();
				struct.paramType = "空类型";
				struct.paramHelp = "删除指定位置的数据";
				vars.add(struct);
				
				struct = new paramStruct();
				struct.paramType = "整数类型";
				struct.paramHelp = "要删除数据的位置\n1=删除第一个数据";
				vars.add(struct);
			}else if(fun==6){
				// The result is the first 1-based position of the match, or 0 when the string is
				// absent.
				paramStruct struct = new paramStruct();
				struct.paramType = "整数类型";
				struct.paramHelp = "判断数据分组中,是否包含指定数据\n如果包含指定数据返回第一次出现位置,不存在返回0";
				vars.add(struct);
				
				struct = new paramStruct();
				struct.paramType = "字符类型";
				struct.paramHelp = "判断数据分组中,是否包含这个字符串";
				vars.add(struct);
			}else if(fun==7){
				paramStruct struct = new paramStruct();
				struct.paramType = "空类型";
				struct.paramHelp = "对数据分组中的数据进行排序";
				vars.add(struct);

				struct = new paramStruct();
				struct.paramType = "整数类型";
				struct.paramHelp = "1=从大到小排序,0=从小到大排序";
				vars.add(struct);
			}			
		}
		return vars;
	}
	public void bindingEvent(AlertDialog FunDialog,String varType,String varName){
		mFunDialog = FunDialog;
		mVarName = varName;
		lists = getVarPro(varType);
		// Reset to 0 because the radio list is opened with item 0 preselected, so confirming
		// without a tap picks the first operation.
		mListSel = 0;
		//提示窗口
		mVarType = varType;
		// For example, a variable "a" of type "字" gets the title "a-字符操作".
		String strs = varName + "-";
		if(varType.equals("字")){
			strs = strs + "字符操作";
		}
		messageBox.raido_list_YesNo(mLayout.getContext(),strs,lists,0,
									new listSelClick(), "确定",new yesClick(), "取消", new noClick());
	}
	private class listSelClick implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int id) {
			mListSel = id;
		}
	}
	private class yesClick implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int id) {
			param param1 = new param(mLayout.getContext(),1,mFunDialog);
			// The same mListSel indexes both lists and getVarFun, which keeps the label and its
			// parameter descriptors aligned.
			param1.messageBox(mVarName,lists[mListSel],getVarFun(mVarType,mListSel));
		}
	}
	private class noClick implements DialogInterface.OnClickListener {
		/**
		 * Cancel does nothing beyond the dialog's own dismissal.
		 */
		public void onClick(DialogInterface dialog, int id) {
			
		}
	}
}

/*
 * Builds the catalogue of script functions that act on interface controls, and drives a two-step
 * dialog: the user picks one function, then fills in its parameters. getControlsFun returns
 * "EnglishName//ChineseLabel" strings grouped by control type. messageBox splits them into
 * parallel arrays and shows the Chinese labels as a single-choice list. The two listener classes
 * record the tapped index and, on confirm, fetch that function's parameter descriptors through
 * getJieMianFun and hand them to a param dialog. keywordConversion and funNameCNToEn reuse the
 * same catalogue to turn Chinese function names into English ones. The dialog path keeps its state
 * in static fields, so messageBox must run before its confirm listener fires, and a later call
 * overwrites the state of an earlier one.
 */
package com.zaldetec.kaifaban.guagua.script.fun;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.ArrayList;
import java.util.List;

import static com.zaldetec.kaifaban.guagua.script.fun.paramStruct.qtsel_0or1;
import static com.zaldetec.kaifaban.guagua.script.fun.paramStruct.qtsel_back;
import static com.zaldetec.kaifaban.guagua.script.fun.paramStruct.qtsel_color;
import static com.zaldetec.kaifaban.guagua.script.fun.paramStruct.qtsel_id;
import static com.zaldetec.kaifaban.guagua.script.fun.paramStruct.qtsel_num1;

/**
 * Static-only holder. Its fields are shared between messageBox and the listeners that messageBox
 * registers, so only one picker selection is tracked at a time.
 */
public class funJieMian {

	/**
	 * Index into lists and enLists of the checked entry. messageBox resets it to 0 to match the
	 * initially checked item, insertPointSelClick updates it, and okSelClick reads it.
	 */
	static int mSelInsertPoint;
	/**
	 * Chinese labels shown in the picker, in the order getControlsFun returned them.
	 */
	static String[] lists;
	/**
	 * English function names at the same indices as lists. These are the keys that getJieMianFun
	 * compares against.
	 */
	static String[] enLists;
	/**
	 * Saved by messageBox because okSelClick only receives a DialogInterface, yet it needs a
	 * Context to build the param dialog.
	 */
	static Context mContext;
	/**
	 * Only passed on unchanged to the param constructor on confirm; nothing in this class shows or
	 * dismisses it.
	 */
	static AlertDialog mFunDialog;
	
	/**
	 * Opens the function picker for one control type. typeID selects the getControlsFun block,
	 * dlgTitle becomes the dialog title, and mMsgBox is only stored for the later param dialog;
	 * the confirm button chains into the parameter dialog through okSelClick.
	 */
	public static void messageBox(Context context,AlertDialog mMsgBox,String dlgTitle,int typeID){
		mContext=context;
		mFunDialog=mMsgBox;
		// With typeID -1 this list holds every block, so labels such as 获取可见状态 appear several
		// times, once per control type.
		List<String> fun=getControlsFun(typeID);
		lists=new String[fun.size()];
		enLists=new String[fun.size()];
		for(int a=0;a<fun.size();a++){
			String bufEn=fun.get(a);
			String bufCn=fun.get(a);
			// "GetBackImage//获得窗体背景" splits into arr[0]="GetBackImage" and arr[1]="获得窗体背景". An
			// entry without "//" would keep the whole string as both label and name; every entry
			// getControlsFun builds carries the separator.
			if(bufEn.indexOf("//")!=-1){
				String[] arr=bufEn.split("//");
				bufCn=arr[1];
				bufEn=arr[0];
			}
			lists[a]=bufCn;
			enLists[a]=bufEn;
		}
		// Must match the checked index 0 passed to the dialog below, because insertPointSelClick
		// only fires on a tap. Confirming without tapping then selects the first function rather
		// than an index left over from an earlier picker.
		mSelInsertPoint=0;
		// Item taps go to insertPointSelClick and the 确定 button to okSelClick. The 取消 button gets
		// no listener, so cancelling leaves the static fields as they are.
		messageBox.raido_list_YesNo(context, dlgTitle, lists,0, new insertPointSelClick(), "确定", new okSelClick(), "取消", null);
	}

	//name中的键值名和Java相同,标题显示用与之相对应的中文
	public static List<String> getControlsFun(int typeID){
		// The blocks are independent ifs, not else-ifs. With -1, every block is appended in
		// ascending typeID order; a single code appends only its own block; a value matching no
		// block, such as 13, yields an empty list. Entry order matters: it is the picker's display
		// order, the index okSelClick resolves, and the order funNameCNToEn searches.
		List<String> funList=new ArrayList();
		
		//-1=全部 0=窗体 1=按钮 2=单选框 3=文本框 4=列表框 5=组框 6=标签 7=复选框 8=图像 9=下拉列表 10=容器 11=浏览器
		if(typeID==0||typeID==-1){
			// Only the Chinese label varies per control type (获得窗体背景 here, 获取按钮背景 for buttons)
			// while the English name stays the same, so several labels lead to one parameter list
			// in getJieMianFun.
			funList.add("GetBackImage//获得窗体背景");
			funList.add("SetBackImage//设置窗体背景");
			funList.add("IsWindowVisible//获取可见状态");
			funList.add("ShowWindow//设置可见状态");
			funList.add("IsWindowDisable//获取禁用状态");
			funList.add("DisableWindow//设置禁用状态");
			funList.add("GetWindowRect//获取窗体大小");
			funList.add("SetWindowPos//设置位置和大小");
			funList.add("SwitchDlg//切换窗体");
		}
		// Buttons, radio buttons, text boxes, group boxes, labels and check boxes each open their
		// block with the GetWindowText and SetWindowText pair.
		if(typeID==1||typeID==-1){
			funList.add("GetWindowText//获得按钮文本");
			funList.add("SetWindowText//设置按钮文本");
			funList.add("IsWindowVisible//获取可见状态");
			funList.add("ShowWindow//设置可见状态");
			funList.add("IsWindowDisable//获取禁用状态");
			funList.add("DisableWindow//设置禁用状态");
			funList.add("GetWindowRect//获取位置和大小");
			funList.add("SetWindowPos//设置位置和大小");
			funList.add("GetBackImage//获取按钮背景");
			funList.add("SetBackImage//设置按钮背景");
			funList.add("GetFontImage//获得字体色");
			funList.add("SetFontImage//设置字体色");
			funList.add("GetFontSize//获得字体大小");
			funList.add("SetFontSize//设置字体大小");
		}
		if(typeID==2||typeID==-1){
			funList.add("GetWindowText//获得单选框文本");
			funList.add("SetWindowText//设置单选框文本");
			funList.add("IsWindowVisible//获取可见状态");
			funList.add("ShowWindow//设置可见状态");
			funList.add("IsWindowDisable//获取禁用状态");
			funList.add("DisableWindow//设置禁用状态");
			funList.add("GetWindowRect//获取位置和大小");
			funList.add("SetWindowPos//设置位置和大小");
			// Radio-only entries read or set the selected button of a group by ID or by text;
			// GetCheck and SetCheck are shared with check boxes.
			funList.add("GetRadioSelID//获取当前选择的ID");
			funList.add("GetRadioSelIDText//获取选择ID的文本");
			funList.add("SetRadioSelID//设置ID为选择状态");
			funList.add("GetCheck//获取选择状态");
			funList.add("SetCheck//设置选择状态");
			funList.add("GetBackImage//获取单选框背景");
			funList.add("SetBackImage//设置单选框背景");
			funList.add("GetFontImage//获得字体色");
			funList.add("SetFontImage//设置字体色");
			funList.add("GetFontSize//获得字体大小");
			funList.add("SetFontSize//设置字体大小");
		}
		if(typeID==3||typeID==-1){
			funList.add("GetWindowText//获得文本框文本");
			funList.add("SetWindowText//设置文本框文本");
			funList.add("IsWindowVisible//获取可见状态");
			funList.add("ShowWindow//设置可见状态");
			funList.add("IsWindowDisable//获取禁用状态");
			funList.add("DisableWindow//设置禁用状态");
			funList.add("GetWindowRect//获取位置和大小");
			funList.add("SetWindowPos//设置位置和大小");
			funList.add("GetBackImage//获取文本框背景");
			funList.add("SetBackImage//设置文本框背景");
			funList.add("GetFontImage//获得字体色");
			funList.add("SetFontImage//设置字体色");
			funList.add("GetFontSize//获得字体大小");
			funList.add("SetFontSize//设置字体大小");
		}
		// List boxes and drop-down lists (code 9) get the same row-editing functions under
		// identical labels; only their background labels differ.
		if(typeID==4||typeID==-1){
			funList.add("IsWindowVisible//获取可见状态");
			funList.add("ShowWindow//设置可见状态");
			funList.add("IsWindowDisable//获取禁用状态");
			funList.add("DisableWindow//设置禁用状态");
			funList.add("GetWindowRect//获取位置和大小");
			funList.add("SetWindowPos//设置位置和大小");
			funList.add("GetCount//获取总行数");
			funList.add("GetCurSel//获取选择行");
			funList.add("SetCurSel//设置选择行");
			funList.add("GetItemText//获取指定行文本");
			funList.add("SetItemText//设置指定行文本");
			funList.add("DeleteItem//删除一行");
			funList.add("DeleteAllItem//删除全部内容");
			funList.add("InsertItem//插入一行文本");
			funList.add("GetBackImage//获取列表框背景");
			funList.add("SetBackImage//设置列表框背景");
			funList.add("GetFontImage//获得字体色");
			funList.add("SetFontImage//设置字体色");
			funList.add("GetFontSize//获得字体大小");
			funList.add("SetFontSize//设置字体大小");
		}
		if(typeID==5||typeID==-1){
			funList.add("GetWindowText//获得组框文本");
			funList.add("SetWindowText//设置组框文本");
			funList.add("IsWindowVisible//获取可见状态");
			funList.add("ShowWindow//设置可见状态");
			funList.add("IsWindowDisable//获取禁用状态");
			funList.add("DisableWindow//设置禁用状态");
			funList.add("GetWindowRect//获取位置和大小");
			funList.add("SetWindowPos//设置位置和大小");
			funList.add("SyncGroupControl//组框里所有控件同步");
			funList.add("GetBackImage//获取组框背景");
			funList.add("SetBackImage//设置组框背景");
			funList.add("GetFontImage//获得字体色");
			funList.add("SetFontImage//设置字体色");
			funList.add("GetFontSize//获得字体大小");
			funList.add("SetFontSize//设置字体大小");
		}
		if(typeID==6||typeID==-1){
			funList.add("GetWindowText//获得标签文本");
			funList.add("SetWindowText//设置标签文本");
			funList.add("IsWindowVisible//获取可见状态");
			funList.add("ShowWindow//设置可见状态");
			funList.add("IsWindowDisable//获取禁用状态");
			funList.add("DisableWindow//设置禁用状态");
			funList.add("GetWindowRect//获取位置和大小");
			funList.add("SetWindowPos//设置位置和大小");
			funList.add("GetBackImage//获取标签背景");
			funList.add("SetBackImage//设置标签背景");
			funList.add("GetFontImage//获得字体色");
			funList.add("SetFontImage//设置字体色");
			funList.add("GetFontSize//获得字体大小");
			funList.add("SetFontSize//设置字体大小");
		}
		if(typeID==7||typeID==-1){
			funList.add("GetWindowText//获得复选框文本");
			funList.add("SetWindowText//设置复选框文本");
			funList.add("IsWindowVisible//获取可见状态");
			funList.add("ShowWindow//设置可见状态");
			funList.add("IsWindowDisable//获取禁用状态");
			funList.add("DisableWindow//设置禁用状态");
			funList.add("GetWindowRect//获取位置和大小");
			funList.add("SetWindowPos//设置位置和大小");
			funList.add("GetCheck//获取选择状态");
			funList.add("SetCheck//设置选择状态");
			funList.add("GetBackImage//获取复选框背景");
			funList.add("SetBackImage//设置复选框背景");
			funList.add("GetFontImage//获得字体色");
			funList.add("SetFontImage//设置字体色");
			funList.add("GetFontSize//获得字体大小");
			funList.add("SetFontSize//设置字体大小");
		}
		if(typeID==8||typeID==-1){
			funList.add("IsWindowVisible//获取可见状态");
			funList.add("ShowWindow//设置可见状态");
			funList.add("IsWindowDisable//获取禁用状态");
			funList.add("DisableWindow//设置禁用状态");
			funList.add("GetWindowRect//获取位置和大小");
			funList.add("SetWindowPos//设置位置和大小");
			// For images, SetWindowText and GetWindowText are labelled as loading a picture and
			// reading its path. getJieMianFun is keyed only by the English name, so they get the
			// same parameter list as the text versions.
			funList.add("SetWindowText//加载图片");
			funList.add("GetWindowText//获取加载图片路径");
			funList.add("GetBackImage//获取图像背景");
			funList.add("SetBackImage//设置图像背景");
			funList.add("GetFontImage//获得字体色");
			funList.add("SetFontImage//设置字体色");
			funList.add("GetFontSize//获得字体大小");
			funList.add("SetFontSize//设置字体大小");
		}
		if(typeID==9||typeID==-1){
			funList.add("IsWindowVisible//获取可见状态");
			funList.add("ShowWindow//设置可见状态");
			funList.add("IsWindowDisable//获取禁用状态");
			funList.add("DisableWindow//设置禁用状态");
			funList.add("GetWindowRect//获取位置和大小");
			funList.add("SetWindowPos//设置位置和大小");
			funList.add("GetCount//获取总行数");
			funList.add("GetCurSel//获取选择行");
			funList.add("SetCurSel//设置选择行");
			funList.add("GetItemText//获取指定行文本");
			funList.add("SetItemText//设置指定行文本");
			funList.add("DeleteItem//删除一行");
			funList.add("DeleteAllItem//删除全部内容");
			funList.add("InsertItem//插入一行文本");
			funList.add("GetBackImage//获取下拉列表背景");
			funList.add("SetBackImage//设置下拉列表背景");
			funList.add("GetFontImage//获得字体色");
			funList.add("SetFontImage//设置字体色");
			funList.add("GetFontSize//获得字体大小");
			funList.add("SetFontSize//设置字体大小");
		}
		
		if(typeID==10||typeID==-1){
			funList.add("IsWindowVisible//获取可见状态");
			funList.add("ShowWindow//设置可见状态");
			funList.add("IsWindowDisable//获取禁用状态");
			funList.add("DisableWindow//设置禁用状态");
			funList.add("GetWindowRect//获取位置和大小");
			funList.add("SetWindowPos//设置位置和大小");
			// Containers reuse the list function names with their own labels. GetCount is labelled
			// as the number of containers, and GetItemText and SetItemText as the selected row's
			// text.
			funList.add("GetCount//获取容器总个数");
			funList.add("GetCurSel//获取选择行");
			funList.add("SetCurSel//设置选择行");
			funList.add("GetItemText//获取选择行文本");
			funList.add("SetItemText//设置选择行文本");
			funList.add("GetBackImage//获取容器背景");
			funList.add("SetBackImage//设置容器背景");
			funList.add("GetFontImage//获得字体色");
			funList.add("SetFontImage//设置字体色");
			funList.add("GetFontSize//获得字体大小");
			funList.add("SetFontSize//设置字体大小");
		}
		
		// Unlike the other control blocks, the browser block has no disable, text, background or
		// font entries.
		if(typeID==11||typeID==-1){
			funList.add("IsWindowVisible//获取可见状态");
			funList.add("ShowWindow//设置可见状态");
			funList.add("GetWindowRect//获取位置和大小");
			funList.add("SetWindowPos//设置位置和大小");
			funList.add("CallJsFunction//调用JS函数");
			funList.add("LoadHtml//加载Html");
		}
		
		// Code 12 adds run-time, main-interface and popup-image functions that, in getJieMianFun,
		// take no control ID.
		if(typeID==12||typeID==-1){
			funList.add("ReceiveTip//接收运行提示");
			funList.add("OutRunPluginName//导出运行插件名");
			funList.add("OutRunPluginItem//导出运行插件项");
			funList.add("OutRunVariable//导出运行变量");
			funList.add("GetEventID//获得事件ID");
			
			funList.add("ShowMainInterface//激活显示主界面");
			funList.add("HideMainInterface//隐藏主界面");
			funList.add("MoveGuaGuaFloatingWindow//移动悬浮球");
			
			funList.add("PopupImage//弹出一个图片");
			funList.add("PopupImageEvent//设置弹出图片事件");
			funList.add("PopupImageBack//设置弹出图片背景");
			funList.add("PopupImageTitle//设置弹出图片显示文字");
			funList.add("PopupImageFontSize//设置弹出图片文字大小");
			funList.add("PopupImageFontColor//设置弹出图片文字颜色");
			funList.add("PopupImageTrans//设置弹出图片透明度");
			funList.add("PopupImageClose//关闭弹出图片");
			funList.add("PopupImageGetX//获取弹出图片X坐标");
			funList.add("PopupImageGetY//获取弹出图片Y坐标");
		}
		
		return funList;
	}
	
	//获得所有参数
	public static List<paramStruct> getJieMianFun(String nameEn){
		// Maps an English name to its parameter descriptors through a chain of exact,
		// case-sensitive comparisons; only the first matching branch runs. In every branch the
		// first descriptor describes the function itself: paramType is the result type (空类型 for
		// none) and paramHelp is its help text. The following descriptors are the arguments in
		// call order, and argument numbers in help texts count from the first one after it. A null
		// nameEn throws NullPointerException at the first equals.
		List<paramStruct> param=new ArrayList();
		paramStruct p=new paramStruct();

		
		if(nameEn.equals("ReceiveTip")){
			// A fresh paramStruct per descriptor is needed because the list stores references;
			// reusing one object would make every entry show the last values written.
			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="使用控件接收运行信息提示\n注意:接收的控件ID只能选择编辑框或者标签";
			param.add(p);
			
			// Most control functions start their arguments with a window ID (help: 1 = main
			// window, selector qtsel_num1) followed by a control ID (qtsel_id); the branches below
			// repeat this pair.
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件ID\n此参数只能选择编辑框或者标签ID";
			p.qtSel=qtsel_id;
			param.add(p);
		}else if(nameEn.equals("SaveChange")){
			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="保存控件的选择状态改变\n注意:保存的改变状态,会在版本更新后,恢复到默认设置\n你可以把信息保存到当前工程目录的用户配置下";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			// Per this help text, a control ID of 0 saves the changed state of all controls.
			p.paramHelp="需要保存状态改变的控件ID\n=0时,保存所有控件状态的改变";
			p.qtSel=qtsel_id;
			param.add(p);

		}else if(nameEn.equals("OutRunPluginName")){
			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="把当前运行插件名导出到指定控件\n注意:接收的控件ID只能选择编辑框或者标签";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件ID\n此参数只能选择编辑框或者标签ID";
			p.qtSel=qtsel_id;
			param.add(p);
		}else if(nameEn.equals("OutRunPluginItem")){
			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="把当前运行插件项导出到指定控件\n注意:接收的控件ID只能选择编辑框或者标签";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件ID\n此参数只能选择编辑框或者标签ID";
			p.qtSel=qtsel_id;
			param.add(p);
		}else if(nameEn.equals("OutRunVariable")){
			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="导出当前运行中的变量值\n注意:接收的控件ID只能选择列表框控件";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件ID\n此参数只能选择列表框ID";
			p.qtSel=qtsel_id;
			param.add(p);
			
			// Fourth descriptor with no qtSel: 1 exports plugin variables, 2 exports project
			// variables.
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="1=导出插件中的变量\n2=导出工程中的变量";
			param.add(p);
		}else if(nameEn.equals("GetWindowRect")){
			p=new paramStruct();
			// The result uses the image-search variable type; per the help, the control's X
			// position is then read as that variable's X coordinate field.
			p.paramType="寻图类型";
			p.paramHelp="获取控件位置保存在一个寻图变量中\n可以通过寻图变量.X坐标来提取控件的X坐标";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件ID";
			p.qtSel=qtsel_id;
			param.add(p);
			
		}else if(nameEn.equals("SetWindowPos")){
			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="设置控件的位置和大小";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);

			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件ID";
			p.qtSel=qtsel_id;
			param.add(p);

			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="X坐标";
			param.add(p);

			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="Y坐标";
			param.add(p);

			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件宽度";
			param.add(p);

			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件高度";
			param.add(p);

			// Arguments are window ID (1), control ID (2), X (3), Y (4), width (5), height (6) and
			// this mode (7). That is how the help's "3 and 4" and "5 and 6" resolve: mode 1
			// ignores X and Y, and mode 2 ignores width and height.
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="=0时改变位置和大小\n=1只改变大小,忽略3和4参数\n=2时只移动位置,忽略5和6参数";
			param.add(p);
			
		}

		else if(nameEn.equals("GetWindowText")){
			p=new paramStruct();
			p.paramType="字符类型";
			p.paramHelp="获取控件文本\n返回获取到的控件窗口文本";
			p.ret=true;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件ID";
			p.qtSel=qtsel_id;
			param.add(p);
			
		}else if(nameEn.equals("SetWindowText")){
			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="设置控件文本";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);

			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件ID";
			p.qtSel=qtsel_id;
			param.add(p);

			p=new paramStruct();
			p.paramType="字符类型";
			p.paramHelp="要设置的文本";
			param.add(p);
		} 
		
		else if(nameEn.equals("IsWindowVisible")){
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="获取控件可见状态\n返回 1=控件可见 0=控件不可见";
			p.ret=true;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件ID";
			p.qtSel=qtsel_id;
			param.add(p);
		}else if(nameEn.equals("ShowWindow")){
			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="设置控件可见状态\n1=控件可见 0=控件不可见";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);

			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件ID";
			p.qtSel=qtsel_id;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="1=控件可见 0=控件不可见";
			// The last argument is a 0/1 flag; help reads 1 as visible and 0 as hidden.
			p.qtSel=qtsel_0or1;
			param.add(p);
			
		}
		else if(nameEn.equals("IsWindowDisable")){
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="获取控件事件禁用状态\n返回 1=事件被禁用 0=事件可用";
			p.ret=true;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);

			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件ID";
			p.qtSel=qtsel_id;
			param.add(p);
		}
		else if(nameEn.equals("DisableWindow")){
			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="设置控件事件禁用状态\n1=事件被禁用 0=事件可用";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);

			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件ID";
			p.qtSel=qtsel_id;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="1=事件被禁用 0=事件可用";
			// Same 0/1 flag, with 1 disabling the control's events.
			p.qtSel=qtsel_0or1;
			param.add(p);
		}
		
		else if(nameEn.equals("SwitchDlg")){
			// Takes no window or control ID. Its single argument is a form file path whose leading
			// number picks the form, e.g. /界面/2.主窗口.pz switches to form 2.
			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="多个窗体时,切换窗体\n(\"/界面/2.主窗口.pz\")切换到第2个窗体";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="字符类型";
			p.paramHelp="窗体文件路径\n(\"/界面/2.主窗口.pz\")切换到第2个窗体";
			param.add(p);
			
		}//SyncGroupControl
		else if(nameEn.equals("SyncGroupControl")){
			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="同步组框控件中的控件状态\n";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="组框控件ID";
			p.qtSel=qtsel_id;
			param.add(p);
			
			// Arguments are window ID (1), group box ID (2), value (3), Y (4) and mode (5). With
			// mode 3 and values 120 and 40, arguments 3 and 4 are the X and Y of the move; with
			// modes 1 and 2, argument 3 is a 0/1 flag and 4 should be 0.
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="这个参数取值根据参数5决定\n参数5=1时,这个参数为可见状态,0=不可见,1=可见\n参数5=2时,这个参数为事件禁用状态,0=可用,1=禁用\n参数5=3时,这个参数为移动的X坐标";
			p.qtSel=qtsel_0or1;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="这个参数取值根据参数5决定\n参数5=3时,这个参数为移动的Y坐标\n否则这个参数填0";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="这个参数绝对参数3和4的取值\n=1 时同步可见状态 =2时同步禁用状态 =3时同步移动";
			param.add(p);
			
		}

		else if(nameEn.equals("GetCheck")){
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="获取当前选择状态\n返回 1=已选择 0=未选择";
			p.ret=true;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件ID";
			p.qtSel=qtsel_id;
			param.add(p);
		}else if(nameEn.equals("SetCheck")){
			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="设置当前选择状态\n1=已选择 0=未选择";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);

			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件ID";
			p.qtSel=qtsel_id;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="选择状态\n1=已选择 0=未选择";
			p.qtSel=qtsel_0or1;
			param.add(p);
			
		}//GetRadioSelID
		else if(nameEn.equals("GetRadioSelID")){
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="获取当前被选择的单选框ID\n返回 当前单选框分组中选中的那个单选框ID\n如果一个未选中,返回-1";
			p.ret=true;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="当前这一组单选框中的任意一个单选框ID";
			p.qtSel=qtsel_id;
			param.add(p);
			
		}//SetRadioSelID
		else if(nameEn.equals("SetRadioSelID")){
			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="设置指定单选框ID为选择状态";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);

			// Unlike the other control functions, the second argument is a placeholder that help
			// asks to be 0, and the radio button ID comes third.
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="当前参数写0";
			p.qtSel=qtsel_0or1;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="单选框ID";
			p.qtSel=qtsel_id;
			param.add(p);
			
		}//GetRadioSelIDText
		else if(nameEn.equals("GetRadioSelIDText")){
			p=new paramStruct();
			p.paramType="字符类型";
			p.paramHelp="获取当前已选择的单选框文本\n返回 单选框文本\n如果一个未选中,返回\"\"";
			p.ret=true;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="当前这一组单选框中的任意一个单选框ID";
			p.qtSel=qtsel_id;
			param.add(p);
			
		}
		
		else if(nameEn.equals("GetCount")){
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="获取列表总个数";
			p.ret=true;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);

			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件ID";
			p.qtSel=qtsel_id;
			param.add(p);

		}else if(nameEn.equals("GetCurSel")){
			// Indices here and in SetCurSel, GetItemText, SetItemText, DeleteItem and InsertItem
			// are zero-based, so the first row is 0.
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="获取列表选择项索引\n索引从0开始,选择第一行时,返回0";
			p.ret=true;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);

			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件ID";
			p.qtSel=qtsel_id;
			param.add(p);
			
		}else if(nameEn.equals("SetCurSel")){
			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="设置列表选择项";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);

			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件ID";
			p.qtSel=qtsel_id;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="选择项索引,索引从0开始\n选择的第一行时,此参数填0";
			param.add(p);
			
		}
		else if(nameEn.equals("GetItemText")){
			p=new paramStruct();
			p.paramType="字符类型";
			p.paramHelp="获取指定项文本\n索引从0开始";
			p.ret=true;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);

			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件ID";
			p.qtSel=qtsel_id;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="列表项索引,索引从0开始\n获取第一行文本时,此参数填0";
			param.add(p);
			
		}else if(nameEn.equals("SetItemText")){
			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="设置指定项文本\n索引从0开始";
			p.ret=true;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);

			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件ID";
			p.qtSel=qtsel_id;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="列表项索引,索引从0开始\n设置第一行文本时,此参数填0";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="字符类型";
			p.paramHelp="要设置的字符串";
			param.add(p);
			
		}
		else if(nameEn.equals("DeleteItem")){
			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="删除指定行\n索引从0开始";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);

			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件ID";
			p.qtSel=qtsel_id;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="行号,索引从0开始\n删除第一行时,此参数填0";
			param.add(p);
			
		}//DeleteAllItem
		else if(nameEn.equals("DeleteAllItem")){
			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="删除列表控件所有行";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);

			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件ID";
			p.qtSel=qtsel_id;
			param.add(p);
			
		}//InsertItem
		else if(nameEn.equals("InsertItem")){
			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="设置指定项文本\n索引从0开始";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);

			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件ID";
			p.qtSel=qtsel_id;
			param.add(p);
			
			// Per help, index 0 inserts the new row above the current first row.
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="列表项索引,索引从0开始\n要在第1行上插入1行时,此参数填0";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="字符类型";
			p.paramHelp="要插入的字符串";
			param.add(p);
			
		}
		
		else if(nameEn.equals("GetEventID")){
			// Only the result descriptor, so the function takes no arguments. It reports which of
			// several controls sharing one event started it.
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="多个控件关联同一个事件时\n获取激发此事件运行的控件ID";
			p.ret=true;
			param.add(p);
		}
		else if(nameEn.equals("GetBackImage")){
			p=new paramStruct();
			p.paramType="字符类型";
			p.paramHelp="获取背景图片路径或背景颜色";
			p.ret=true;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);

			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件ID";
			p.qtSel=qtsel_id;
			param.add(p);
			
		}else if(nameEn.equals("SetBackImage")){
			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="获取背景图片路径或背景颜色";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);

			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件ID";
			p.qtSel=qtsel_id;
			param.add(p);

			// The value is either an image path or a solid colour written as RGB(r,g,b), e.g.
			// RGB(255,0,0) for red.
			p=new paramStruct();
			p.paramType="字符类型";
			p.paramHelp="背景图片路径\n如果要使用纯色背景,格式为\"RGB(255,0,0)\"";
			p.qtSel=qtsel_back;
			param.add(p);
			
		}//GetFontImage
		else if(nameEn.equals("GetFontImage")){
			p=new paramStruct();
			p.paramType="字符类型";
			p.paramHelp="获取字体颜色";
			p.ret=true;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);

			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件ID";
			p.qtSel=qtsel_id;
			param.add(p);
			
		}else if(nameEn.equals("SetFontImage")){
			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="设置字体颜色";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);

			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件ID";
			p.qtSel=qtsel_id;
			param.add(p);

			// Font colour uses the same RGB(r,g,b) text form, with its own qtsel_color selector.
			p=new paramStruct();
			p.paramType="字符类型";
			p.paramHelp="颜色格式为\"RGB(255,0,0)\"";
			p.qtSel=qtsel_color;
			param.add(p);
			
		}else if(nameEn.equals("GetFontSize")){
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="获取字体大小";
			p.ret=true;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);

			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件ID";
			p.qtSel=qtsel_id;
			param.add(p);
			
		}else if(nameEn.equals("SetFontSize")){
			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="设置字体大小";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);

			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件ID";
			p.qtSel=qtsel_id;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="字体大小\n如:14";
			param.add(p);
			
		}
		
		else if(nameEn.equals("ShowMainInterface")){
			// ShowMainInterface and HideMainInterface take no arguments; their lists hold only the
			// function's own descriptor.
			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="激活显示主界面";
			param.add(p);
			
		}else if(nameEn.equals("HideMainInterface")){
			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="隐藏主界面";
			param.add(p);
			
		}else if(nameEn.equals("MoveGuaGuaFloatingWindow")){
			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="设置悬浮球位置";
			param.add(p);
			
			// No window or control ID. Coordinates also accept negative codes: 0, -1 and -2 pick
			// an edge or the middle, and -100 and -200 hide and re-show the floating ball.
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="X坐标 0屏幕左侧 -1屏幕中间 -2屏幕右侧\n-100 隐藏悬浮球 -200重新显示悬浮球";
			param.add(p);

			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="Y坐标 0屏幕上方 -1屏幕中间 -2屏幕底部\n-100 隐藏悬浮球 -200重新显示悬浮球";
			param.add(p);
			
		}
		
		else if(nameEn.equals("PopupImage")){
			// Popup functions address the image by its own ID rather than by window and control
			// IDs. PopupImage assigns that ID in its last argument, which help limits to 0–255,
			// and the other Popup branches take the same ID as their first argument.
			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="在屏幕中弹出一个图片,如果图片已经弹出,可以调用这个函数来移动图片位置";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="字符类型";
			p.paramHelp="图片路径[如:/图片/弹出图片.png]";
			p.qtSel=qtsel_back;
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="弹出的起点坐标X,0=左上角,-1=居中,-2=右侧,>0为坐标点";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="弹出的起点坐标Y,0=顶部,-1=居中,-2=底部,>0为坐标点";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="弹出的图片宽度";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="弹出的图片高度";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="弹出的图片ID,必须为0~255之间的数值,你可以通过这个ID,对这个弹出图片进行其它设置";
			param.add(p);
			
		}else if(nameEn.equals("PopupImageEvent")){
			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="设置弹出图片事件";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="弹出图片ID";
			param.add(p);
			
			// Per help, codes 0–2 are touch down, touch up and click; 3–5 are the same three for
			// an image that can be moved.
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="事件类型[0=触摸按下,1=触摸弹起,2=触摸单击 3=图片可移动的触摸按下 4=图片可移动的触摸弹起 5=图片可移动的触摸单击]";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="字符类型";
			p.paramHelp="触发事件后执行的插件[如:新建插件1]";
			param.add(p);
			
		}else if(nameEn.equals("PopupImageBack")){

			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="设置弹出图片背景";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="弹出图片ID";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="字符类型";
			p.paramHelp="弹出图片背景图片路径";
			p.qtSel=qtsel_back;
			param.add(p);
			
		}else if(nameEn.equals("PopupImageTitle")){

			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="设置弹出图片显示文字";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="弹出图片ID";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="字符类型";
			p.paramHelp="弹出图片显示的文字";
			param.add(p);
			
		}else if(nameEn.equals("PopupImageFontSize")){

			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="设置弹出图片文字大小";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="弹出图片ID";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="弹出图片文字的字体大小,如:12";
			param.add(p);
			
		}else if(nameEn.equals("PopupImageFontColor")){

			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="设置弹出图片文字颜色";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="弹出图片ID";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="字符类型";
			p.paramHelp="设置弹出图片文字颜色,如:\"RGB(255,0,0)\"";
			p.qtSel=qtsel_color;
			param.add(p);
			
		}else if(nameEn.equals("PopupImageTrans")){

			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="设置弹出图片透明度";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="弹出图片ID";
			param.add(p);
			
			// Help gives the range 0–99, with 0 opaque and 99 most transparent.
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="弹出图片透明度[0~99,0=不透明,99=最透明]";
			param.add(p);
			
		}else if(nameEn.equals("PopupImageClose")){

			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="关闭弹出图片";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="弹出图片ID";
			param.add(p);
			
		}else if(nameEn.equals("PopupImageGetX")){

			// The popup position getters take only the popup ID.
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="获取弹出图片X坐标,";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="弹出图片ID";
			param.add(p);
			
		}else if(nameEn.equals("PopupImageGetY")){

			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="获取弹出图片Y坐标";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="弹出图片ID";
			param.add(p);
			
		}
		
		else if(nameEn.equals("CallJsFunction")){
			// Returns a string holding either the JS function's return value or an error reason.
			// The last argument is a timeout in milliseconds, e.g. 3000 waits up to three seconds.
			p=new paramStruct();
			p.paramType="字符类型";
			p.paramHelp="调用浏览器控件中的js函数,成功返回:js的返回值,错误返回:错误原因";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);

			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件ID";
			p.qtSel=qtsel_id;
			param.add(p);

			p=new paramStruct();
			p.paramType="字符类型";
			p.paramHelp="html中的js函数名";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="字符类型";
			p.paramHelp="向js函数传递的参数";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="等待超过这个时间后,超时返回(单位:毫秒)";
			param.add(p);
			
		}else if(nameEn.equals("LoadHtml")){
			p=new paramStruct();
			p.paramType="空类型";
			p.paramHelp="浏览器控件加载指定的html";
			param.add(p);
			
			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="窗口ID\n1=主窗口";
			p.qtSel=qtsel_num1;
			param.add(p);

			p=new paramStruct();
			p.paramType="整数类型";
			p.paramHelp="控件ID";
			p.qtSel=qtsel_id;
			param.add(p);

			// Per help, the address may be a network URL, an absolute local path or a path inside
			// the script.
			p=new paramStruct();
			p.paramType="字符类型";
			p.paramHelp="url地址,可以是网络地址http://www.baidu.com,本地地址/sdcard/1.html,脚本中的地址/界面/1.html";
			param.add(p);
			
		}
		// Every branch adds at least one descriptor, so an empty list means no branch matched. The
		// error is logged and the empty list is still returned to the caller.
		if(param.size()<1){
			Log.writeError("函数名不正确 :"+nameEn);
		}
		return param;
	}
	
	//系统自动转换函数关键字,运行时候的中文参数转为英文参数,当没有发现中文的时候,不会进行转换
	static public String keywordConversion(String editstr){
		
		// Rewrites Chinese method calls in script text to their English names, e.g. "btn.获取可见状态()"
		// becomes "btn.IsWindowVisible()". Matching needs the leading "." and the trailing "(", so
		// the label 获取选择行 does not touch the longer call ".获取选择行文本(". Text without any catalogue
		// label is returned unchanged.
		List<String> fun=getControlsFun(-1);
		for(int a=0;a<fun.size();a++){
			String[] bufSplit=fun.get(a).split("//");
			if(bufSplit.length!=2)
				continue;
			String enName=bufSplit[0];
			String cnName=bufSplit[1];

			// Duplicate labels from the -1 list do no harm. String.replace swaps every occurrence
			// at once, so when the same label comes up again, indexOf finds nothing.
			int t1Index=editstr.indexOf("."+cnName+"(");
			if(t1Index!=-1){
				editstr=editstr.replace("."+cnName+"(", "."+enName+"(");
			}
		}
		return editstr;
	}
	//中文函数转英文函数
	static public String funNameCNToEn(String nameCN){
		// Returns the English name of the first entry whose label equals nameCN exactly. In the
		// shown lists each shared label maps to one English name, so which block matches first
		// does not change the result. An unmatched name, including one already in English, comes
		// back as given.
		List<String> fun=getControlsFun(-1);
		for(int a=0;a<fun.size();a++){
			String[] bufSplit=fun.get(a).split("//");
			if(bufSplit.length!=2)
				continue;
			String enName=bufSplit[0];
			String cnName=bufSplit[1];
			if(nameCN.equals(cnName)){
				return enName;
			}
		}
		return nameCN;
	}
	
	/**
	 * Records the tapped row so okSelClick can read it. It neither closes the dialog nor checks
	 * the index.
	 */
	private static class insertPointSelClick implements DialogInterface.OnClickListener
	{
		public void onClick(DialogInterface di, int i)
		{
			mSelInsertPoint=i;
		}
	}
	
	/**
	 * Runs on 确定: reads the stored selection and opens the parameter dialog for it. It relies on
	 * messageBox having filled lists, enLists, mContext and mFunDialog, and it ignores its own
	 * button index i.
	 */
	private static class okSelClick implements DialogInterface.OnClickListener
	{
		public void onClick(DialogInterface di, int i)
		{
			//查询参数
			param p=new param(mContext,2,mFunDialog);
			// lists and enLists share indices, so one position gives both the label shown to the
			// user and the English key for the lookup. For example, position 0 of the window
			// picker gives 获得窗体背景 and GetBackImage.
			String funName=lists[mSelInsertPoint];
			String funEnlishName=enLists[mSelInsertPoint];
			
			//获得所有参数
			List<paramStruct> param=getJieMianFun(funEnlishName);
			
			// Hands the chosen label and its descriptors to the param dialog under a fixed title
			// marking it as an interface function.
			p.messageBox("~界面类函数", funName, param);
		}
	}

}

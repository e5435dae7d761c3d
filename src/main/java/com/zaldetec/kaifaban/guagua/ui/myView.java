/*
 * Holds the saved properties of one on-screen control (position, size, text, colors, font, type,
 * list items, tab paging and bound event scripts) next to the Android View that shows it, and
 * moves them between that View and a key/value parameter string. readParams fills the fields from
 * a string through configImage.readParam and shifts control and parent IDs by the caller's start
 * ID; getParams writes them back through configImage.SetParam, turning screen coordinates into a
 * 240-unit-wide frame and ending the record with '@'. The Set* methods and setBackground push one
 * property onto a View, checking its widget class first. getParams reads live state from view (and
 * listViews for a TAB container), so it needs a View of the class that matches viewType.
 */
package com.zaldetec.kaifaban.guagua.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.srcCopyToData;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.ui.event.eventStruct;
import com.zaldetec.kaifaban.guagua.uishow.custom.myWebView;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class myView {

	/**
	 * Set by readParams from the _路径 key; getParams exports IDs above config.startID as id -
	 * config.startID + 2999, so the two methods round-trip when readID equals config.startID.
	 */
	public int id = 0;	//控件ID(绑定ID)
	public int x = 0;	//控件左上角X坐标
	public int y = 0;	//控件左上角Y坐标
	
	public int width = 0;	//控件宽
	public int height = 0;	//控件高
	
	public String title = "";	//控件标题(内容)
	/**
	 * Zero marks a control with no parent; readParams shifts non-zero values by the same offset as
	 * id.
	 */
	public int parentId = 0;	//父窗体ID
	public boolean show = true;	//可见状态
	public boolean enabled = false;	//禁用状态
	/**
	 * Kept 1-based here; the saved string holds it 0-based (getParams subtracts 1, readParams adds
	 * 1).
	 */
	public int parentGroup = 1;	//所属容器的分组
	/**
	 * Each page moves the saved Y down by 240 units; readParams subtracts that and getParams adds
	 * it back.
	 */
	public int parentPaging = 0;//所属容器的分页
	
	public String textColor = "";	//字体颜色
	public String backColor = "";	//控件背景颜色
	public int fontSize = 12;	//字体大小
	public boolean fontBold = false;	//字体加粗
	/**
	 * Passed straight to setGravity, so it uses Android Gravity bits; 0x11 is CENTER_HORIZONTAL |
	 * CENTER_VERTICAL.
	 */
	public int textAlign = 0x11;	//字体对齐方式
	
	public boolean underline = false;	//下划线
	public int style = 0;	//样式模版
	
	/**
	 * readParams forces 1 whenever the parsed id equals readID, whatever the type key says, and
	 * leaves the value unchanged for an unknown type string.
	 */
	public int viewType = 0;	//控件类型1:窗口; 2:按钮; 3:单选框; 4:文本框; 5:列表框; 6:组框; 7:标签; 8:复选框; 9:图像; 10:组合框;11:TAB容器;12:浏览器
	/**
	 * getParams casts this to EditText, RadioButton, CheckBox, ListView, Spinner or myWebView by
	 * viewType, so it must hold the widget that matches the type.
	 */
	public View view = null;	//当前控件view
	//属性
	public List<View> listViews = null;	//属性和事件控件队列
	
	//TAB参数
	public int selGroup = 1;	//目前选中分组
	/**
	 * List boxes, combo boxes and TAB containers share these three color strings.
	 */
	public String selItemColor = "";	//选择项颜色
	public String noSelItemColor = "";	//未选择项颜色
	public String selFontColor = "";	//选择字体颜色
	
	//单选框属性
	public int radioGroup = 1;	//分组
	
	//组合框和列表框参数
	public String items[];	//项目内容
	/**
	 * Holds the parsed checked state for radio and check boxes and the selected row for list and
	 * combo boxes; getParams reads the live value from the View or adapter instead.
	 */
	public int sel = 0;	//目前选中项
	
	//组合框参数
	public String comboColor = "";	//右侧三角框颜色
	
	//TAB
	public int head = 1;	//是否显示标题
	
	//编辑框属性
	public String initText = "";	//初始文字
	public String bottomColor = "";	//编辑框底部线条颜色
	/**
	 * Used both for the text-box border (_边框色) and for the window's _组框边框颜色 key.
	 */
	public String rectColor = "";	//边框色(组框也是)
	
	//浏览器属性
	public String loadUrl = "";	//加载的URL
	
	//TAB容器分页
	public List<Integer> tabPagingNum = null;
	/**
	 * readParams starts every group at page 0 and keeps this list the same length as tabPagingNum.
	 */
	public List<Integer> tabPagingSel = null;	//每分组的目前显示的页面
	
	//事件
	public eventStruct event;
	
	/**
	 * Accepts three forms: "RGB(NO)" for transparent, an RGB(...) or rgb(...) color string, or an
	 * image path that upDatePath maps to a file. The exact "RGB(NO)" test must come first, since
	 * that string also starts with "RGB(".
	 */
	public void setBackground(View thisView,String backImage) {
		if(backImage.equals("RGB(NO)")) {
			thisView.setBackgroundColor(Color.TRANSPARENT);	//透明
		}else if(backImage.startsWith("RGB(") || backImage.startsWith("rgb(")) {
			// A result of 0 from Util.getColor is replaced by light gray (200,200,200), so a color
			// that parses to 0 cannot be set through this branch.
			int backColor = Util.getColor(backImage);		
			if(backColor == 0) backColor = Color.rgb(200, 200, 200);
			thisView.setBackgroundColor(backColor);
		}else {
			// Backslashes are turned into slashes and the path prefix decides the base folder
			// before the file test.
			String format = upDatePath(backImage);
			if(new File(format).isFile()) {
				Bitmap bm = BitmapFactory.decodeFile(format);
				// The decoded bitmap is wrapped with the View's resources so it scales for the
				// screen density.
				thisView.setBackgroundDrawable(new BitmapDrawable(thisView.getContext().getResources(), bm));		
			}else{
				Log.writeWarning("图片路径不存在:"+format);
				// When the image is missing, an image control with one of these five IDs falls
				// back to a drawable bundled in the app; it draws on the field view, not on
				// thisView.
				if(viewType == 9) {//如果是图像
					ImageView ThisImage = (ImageView) view;
					if(id == 13001) {
						ThisImage.setImageResource(R.drawable.guagua_min0);
					}else if(id == 13002) {
						ThisImage.setImageResource(R.drawable.guagua_run0);
					}else if(id == 13003) {
						ThisImage.setImageResource(R.drawable.guagua_pause0);
					}else if(id == 13004) {
						ThisImage.setImageResource(R.drawable.guagua_stop0);
					}else if(id == 13005) {
						ThisImage.setImageResource(R.drawable.guagua_close0);
						// Overwrites title so that getParams saves the bundled resource name in
						// place of the missing path.
						title = "res/close0";
					}
				}
			}
		}
	}
	
	/*
	 * 将一键玩专用的路径转换为安卓路径
	 * sd路径前都必须添加/sd/
	 * 系统文件前都必须添加/sys/
	 * 以/工程文件/开头的路径前自动添加sd路径
	 * 其他相对路径视为当前工程下的路径
	 */
	private String upDatePath(String path) {
		// RGB strings are returned unchanged; every other input is normalized to '/' separators
		// before its prefix is matched.
		String form = path;
		if(path.startsWith("RGB(") || path.startsWith("rgb(")) {
			//不需要转换
		}else {
			path = path.replace("\\", "/");
			if(path.startsWith("/sd/")) {
				// substring(3) keeps the leading slash: "/sd/a.png" becomes "/a.png", then
				// sdFilePath + "/a.png".
				form = Ones.sdFilePath + path.substring(3, path.length());	//不能去掉前面的/,否则后面就没有/了
			}else if(path.startsWith("/sys/")) {
				// substring(4) of "/sys/x.png" is "/x.png", an absolute system path.
				form = path.substring(4, path.length());	//不能去掉前面的/,否则后面就堆积到一起了
			}else if(path.startsWith("/工程文件/")) {
				// The whole path, including "/工程文件/", is appended to sdFilePath.
				form = Ones.sdFilePath + path;
			}else if(path.startsWith(Ones.sdFilePath) || path.startsWith("/sdcard/") || path.startsWith("/mnt/sdcard/")) {
				// Paths that already start with the SD root or a usual sdcard mount point are used
				// as they are.
				form = path;
			}else if(path.startsWith("res/")) {
				//优先查找一键玩主界面的图片,如果没找着再查找一键玩悬浮窗的界面图片,都找不到再查找系统内置图片
				form = Ones.sdFilePath+"/工程文件/一键玩主界面/界面/图片/"+path.substring(4, path.length());
				if(!MyFileHoop.isExists(form)) {
					form = Ones.sdFilePath+"/工程文件/一键玩悬浮窗/界面/图片/"+path.substring(4, path.length());
					if(!MyFileHoop.isExists(form)) {
						form = srcCopyToData.getAppPrivateDir(Ones.context)+"/interface/image/"+path.substring(4, path.length());
					}
				}
			}else{//为了兼容以前直接使用绝对路径的调用
				// Any other path counts as relative to the current project: the debug project name
				// is used when it is non-empty, otherwise gcName. No separator is added, so the
				// path must start with '/', as in "/img/a.png".
				if(Ones.debugGCName.equals("")) {
					form = Ones.sdFilePath + "/工程文件/"+Ones.gcName+path;
				}else {
					form = Ones.sdFilePath + "/工程文件/"+Ones.debugGCName+path;
				}
			}
		}
		return form;
	}
	
	/**
	 * Only strings starting with RGB( or rgb( are accepted; anything else returns false and leaves
	 * both the field and the View unchanged. ListView and Spinner match but are skipped, and any
	 * other class only logs a warning by id.
	 */
	public boolean SetFontColor(View thisView,String textColor) {
		boolean success = false;
		if(textColor.startsWith("RGB(") || textColor.startsWith("rgb(")) {
			success = true;
			// The field takes the raw string before the View is touched, so getParams saves the
			// caller's text rather than the parsed color.
			this.textColor = textColor;
			int font = Util.getColor(textColor);			
			if(font == 0) font = Color.rgb(200, 200, 200);	//获取字体颜色,默认为浅灰色
		    if (thisView instanceof Button) {
		    	((Button)thisView).setTextColor(font);
			} else if (thisView instanceof RadioButton) {
				((RadioButton)thisView).setTextColor(font);
			} else if (thisView instanceof EditText) {
				((EditText)thisView).setTextColor(font);	
			} else if (thisView instanceof ListView) {
				//列表框不需要设置字体颜色
			} else if (thisView instanceof TextView) {
				((TextView)thisView).setTextColor(font);	
			} else if (thisView instanceof CheckBox) {
				((CheckBox)thisView).setTextColor(font);			
			} else if (thisView instanceof Spinner) {
				//组合框不需要设置字体颜色
			}else{
				Log.writeWarning("此类控件没有设置字体颜色方法:"+id);
			}
		}
		return success;		
	}
	
	/**
	 * Works like SetFontColor but stores the string in selFontColor and still paints the View's
	 * own text with it; list and combo boxes are skipped here too.
	 */
	public boolean SetSelFontColor(View thisView,String textColor) {
		boolean success = false;
		if(textColor.startsWith("RGB(") || textColor.startsWith("rgb(")) {
			success = true;
			this.selFontColor = textColor;
			int font = Util.getColor(textColor);			
			if(font == 0) font = Color.rgb(200, 200, 200);	//获取字体颜色,默认为浅灰色
			if (thisView instanceof Button) {
		    	((Button)thisView).setTextColor(font);
			} else if (thisView instanceof RadioButton) {
				((RadioButton)thisView).setTextColor(font);
			} else if (thisView instanceof EditText) {
				((EditText)thisView).setTextColor(font);	
			} else if (thisView instanceof ListView) {
				//列表框不需要设置选择项字体颜色
			} else if (thisView instanceof TextView) {
				((TextView)thisView).setTextColor(font);	
			} else if (thisView instanceof CheckBox) {
				((CheckBox)thisView).setTextColor(font);			
			} else if (thisView instanceof Spinner) {
				//组合框不需要设置选择项字体颜色
			}else{
				Log.writeWarning("此类控件没有设置字体颜色方法:"+id);
			}
		}
		return success;		
	}
	
	/**
	 * 0 means "not set" and becomes 12; only 1 to 99 is applied and any other value returns false.
	 * The size is multiplied by myUIParam.sizeZoom and passed to setTextSize, which uses sp units,
	 * so 12 with a zoom of 1.5 gives 18sp. The fontSize field is not updated here.
	 */
	public boolean SetFontSize(View thisView,int fontSize) {
		boolean success = false;
		if(fontSize == 0) fontSize = 12;
		if(fontSize > 0 && fontSize < 100) {
			success = true;
			if (thisView instanceof TextView) {
				((TextView)thisView).setTextSize(fontSize*myUIParam.sizeZoom);
			} else if (thisView instanceof Button) {
				((Button)thisView).setTextSize(fontSize*myUIParam.sizeZoom);
			} else if (thisView instanceof RadioButton) {
				((RadioButton)thisView).setTextSize(fontSize*myUIParam.sizeZoom);
			} else if (thisView instanceof EditText) {
				((EditText)thisView).setTextSize(fontSize*myUIParam.sizeZoom);	
			} else if (thisView instanceof ListView) {
				//不需要设置列表框的字体
			} else if (thisView instanceof CheckBox) {
				((CheckBox)thisView).setTextSize(fontSize*myUIParam.sizeZoom);			
			} else if (thisView instanceof Spinner) {
				//不需要设置组合框的字体
			}else{
				Log.writeWarning("此类控件没有设置字体大小方法:"+id);
			}
		}
		return success;	
	}
	
	/**
	 * Returns true for every View class, including the ones it only logs. The fake-bold flag is
	 * set on the TextPaint, and the fontBold field is left as it is.
	 */
	public boolean SetFontBold(View thisView,boolean isbold) {
		boolean success = false;
		success = true;
		if (thisView instanceof TextView) {
			((TextView)thisView).getPaint().setFakeBoldText(isbold);//加粗
		} else if (thisView instanceof Button) {
			((Button)thisView).getPaint().setFakeBoldText(isbold);//加粗
		} else if (thisView instanceof RadioButton) {
			((RadioButton)thisView).getPaint().setFakeBoldText(isbold);//加粗
		} else if (thisView instanceof EditText) {
			((EditText)thisView).getPaint().setFakeBoldText(isbold);//加粗	
		} else if (thisView instanceof ListView) {
			//不需要设置列表框的加粗
		} else if (thisView instanceof CheckBox) {
			((CheckBox)thisView).getPaint().setFakeBoldText(isbold);//加粗			
		} else if (thisView instanceof Spinner) {
			//不需要设置组合框的加粗
		}else{
			Log.writeWarning("此类控件没有设置字体大小方法:"+id);
		}
		// A paint flag change does not redraw by itself, so the View is invalidated to show it.
		thisView.invalidate();	//刷新显示
		return success;	
	}
	
	/**
	 * Same pattern as SetFontBold, but it toggles the paint's underline flag; the underline field
	 * is not updated.
	 */
	public boolean SetFontUnderLine(View thisView,boolean underline) {
		boolean success = false;
		success = true;
		if (thisView instanceof TextView) {
			((TextView)thisView).getPaint().setUnderlineText(underline);//下划线
		} else if (thisView instanceof Button) {
			((Button)thisView).getPaint().setUnderlineText(underline);//下划线
		} else if (thisView instanceof RadioButton) {
			((RadioButton)thisView).getPaint().setUnderlineText(underline);//下划线
		} else if (thisView instanceof EditText) {
			((EditText)thisView).getPaint().setUnderlineText(underline);//下划线
		} else if (thisView instanceof ListView) {
			//不需要设置列表框的下划线
		} else if (thisView instanceof CheckBox) {
			((CheckBox)thisView).getPaint().setUnderlineText(underline);//下划线
		} else if (thisView instanceof Spinner) {
			//不需要设置组合框的下划线
		}else{
			Log.writeWarning("此类控件没有设置字体大小方法:"+id);
		}
		thisView.invalidate();	//刷新显示
		return success;	
	}
	
	/**
	 * Hands textAlign to setGravity unchanged and always returns true; ListView and Spinner are
	 * left as they are.
	 */
	public boolean SetTextAlign(View thisView,int textAlign) {
		boolean success = false;
		success = true;
		if (thisView instanceof TextView) {
			((TextView)thisView).setGravity(textAlign);//对齐方式
		} else if (thisView instanceof Button) {
			((Button)thisView).setGravity(textAlign);//对齐方式
		} else if (thisView instanceof RadioButton) {
			((RadioButton)thisView).setGravity(textAlign);//对齐方式
		} else if (thisView instanceof EditText) {
			((EditText)thisView).setGravity(textAlign);//对齐方式
		} else if (thisView instanceof ListView) {
		} else if (thisView instanceof CheckBox) {
			((CheckBox)thisView).setGravity(textAlign);//对齐方式
		} else if (thisView instanceof Spinner) {
			//不需要设置组合框的对齐方式
		}else{
			Log.writeWarning("此类控件没有设置字体大小方法:"+id);
		}
		return success;	
	}
	
	/*
	 * 得到读写参数格式化
	 */
	public String getParams() {
		String temp = "";
		String viewID = "_窗体";
		String type = "_窗体";
		int viewX = 0;
		int viewY = 0;
		int viewWidth = 0;
		int viewHeight = 0;
		// Scales screen pixels into a frame 240 units wide: with a draw rect 480 wide at left 100,
		// x = 300 gives 0.5 * 200 + 0.5 = 100.5, truncated to 100. Adding 0.5 before the int cast
		// rounds the non-negative values.
		double calculation = 240/(double)init.mDrawRect.width();
		viewX = (int)(calculation*(this.x-init.mDrawRect.left) + 0.5);	//四舍五入
		viewY = (int)(calculation*(this.y-init.mDrawRect.top) + 0.5);
		viewWidth = (int)(calculation*this.width + 0.5);
		viewHeight = (int)(calculation*this.height + 0.5);
		
		// Only the origin is clamped; width and height are saved as scaled.
		if(viewX < 0) viewX = 0;
		if(viewY < 0) viewY = 0;
		int parentId = this.parentId;
		if(parentId != config.startID+6) {	//不是主面板的控件
			// Climbs the parent chain through init.mMyViews until it reaches 0 or
			// config.startID+6, copying each ancestor's parentPaging into this object's field.
			// That field is changed for good, and the last ancestor reached decides the page
			// offset.
			while (parentId != 0 && parentId != config.startID+6) {	//不是'窗口'并且不是'主面板'
				int lastParentId = parentId;
				for(int i = 0;i < init.mMyViews.size();i++) {
					myView mView = init.mMyViews.get(i);
					if(mView.id == parentId) {
						parentPaging = mView.parentPaging;
						parentId = mView.parentId;
						break;
					}
				}
				// If no control in the list has the current parent ID, parentId stays the same,
				// and this check ends what would otherwise be an endless loop.
				if(parentId == lastParentId) break;	//找不到父控件
			}	
		}
		// Moves Y onto its page: parentPaging 2 and a scaled y of 30 give 510.
		viewY += parentPaging*240;
		
		if(this.id > config.startID) { //如果是绑定ID
			// For example config.startID + 1 is saved as "3000"; the window itself keeps the "_窗体"
			// path.
			viewID = "" + (this.id - config.startID+2999);
		}
		parentId = this.parentId;
		// The parent ID is mapped in the same way, and 0 or lower values are written as they are.
		if(parentId > config.startID) {
			parentId = this.parentId - config.startID+2999;
		}
		// The visible flag goes to _可见状态 and the enabled flag to _禁用状态, each as 1 or 0, which is
		// how readParams reads them back.
		int intenabled = 0;
		if(this.show)	//是否可见
			intenabled  = 1;
		
		int intOn = 0;
		if(this.enabled)	//是否可用
			intOn = 1;
		int boldtext = 0;
		if(this.fontBold) boldtext = 1;
		int linetext = 0;
		if(this.underline) linetext = 1;
		
		if(this.viewType == 1) {//窗口
			type = "_窗体";
		}else if(this.viewType == 2) {//按钮
			type = "_按钮";
		}else if(this.viewType == 7) {//标签
			type = "_标签";
		}else if(this.viewType == 4) {//文本框
			type = "_文本框";
			// Copies what the user has typed into title before saving, so the saved content
			// follows the live text box.
			title = ((EditText)this.view).getText().toString();	//同步文本框内容
		}else if(this.viewType == 3) {//单选按钮
			type = "_单选框";			
		}else if(this.viewType == 8) {//复选按钮
			type = "_复选框";
		}else if(this.viewType == 5) {//列表框
			type = "_列表框";
		}else if(this.viewType == 10) {//组合框
			type = "_下拉列表";
		}else if(this.viewType == 9) {//图像
			type = "_图像";
		}else if(this.viewType == 6) {//组框
			type = "_组框";			
		}else if(this.viewType == 11) {//TAB容器
			type = "_TAB容器";
		}else if(this.viewType == 12) {//浏览器
			type = "_浏览器";
		}else {
			type = "";
		}
		// Each SetParam call takes the string built so far and returns it extended, starting from
		// an empty string.
		temp = configImage.SetParam("", "_路径", viewID);	//最开始使用""
		temp = configImage.SetParam(temp, "_ID类型", type);
		temp = configImage.SetParam(temp, "_起点X", ""+viewX);
		temp = configImage.SetParam(temp, "_起点Y", ""+viewY);
		temp = configImage.SetParam(temp, "_宽", ""+viewWidth);
		temp = configImage.SetParam(temp, "_高", ""+viewHeight);
		temp = configImage.SetParam(temp, "_内容", this.title);
		temp = configImage.SetParam(temp, "_父窗体", ""+parentId);
		temp = configImage.SetParam(temp, "_所属容器分组", ""+(parentGroup-1));
		temp = configImage.SetParam(temp, "_可见状态", ""+intenabled);
		temp = configImage.SetParam(temp, "_禁用状态", ""+intOn);
		temp = configImage.SetParam(temp, "_字体色", this.textColor);
		temp = configImage.SetParam(temp, "_背景色", this.backColor);
		temp = configImage.SetParam(temp, "_字体大小", ""+fontSize);
		temp = configImage.SetParam(temp, "_字体加粗", ""+boldtext);
		temp = configImage.SetParam(temp, "_对齐方式", ""+textAlign);
		temp = configImage.SetParam(temp, "_下划线", ""+linetext);
		temp = configImage.SetParam(temp, "_样式模版", ""+style);
		// The page key is written only when the control sits on a page after the first, so records
		// on page 0 leave it out.
		if(parentPaging > 0) {
			temp = configImage.SetParam(temp, "_容器分组分页", ""+parentPaging);
		}
		if(viewType == 1) {//窗口
			temp = configImage.SetParam(temp, "_窗体背景图片", this.backColor);
			temp = configImage.SetParam(temp, "_组框边框颜色", this.rectColor);
		}else if(viewType == 3) {//单选框
			int checked = 0;
			if(((RadioButton)this.view).isChecked()) {
				checked = 1;	//是否选中
			}
			temp = configImage.SetParam(temp, "_分组", ""+radioGroup);
			temp = configImage.SetParam(temp, "_目前选择项", ""+checked);
		}else if(viewType == 8) {//复选框
			int checked = 0;
			if(((CheckBox)this.view).isChecked()) {
				checked = 1;
			}
			temp = configImage.SetParam(temp, "_目前选择项", ""+checked);
		}else if(viewType == 4) {//编辑框
			temp = configImage.SetParam(temp, "_初始文字", this.initText);
			temp = configImage.SetParam(temp, "_底部线条色", this.bottomColor);
			temp = configImage.SetParam(temp, "_边框色", this.rectColor);
		}else if(viewType == 5) {//列表框
			// Items and selection come from the adapter's live data, not from items or sel; rows
			// are numbered from 1 as _第1行, _第2行 and so on.
			myAdapter adapter = (myAdapter) ((ListView) view).getAdapter();
			List<String> list = adapter.getDataList();	//得到数据队列
			for(int i = 0 ; i < list.size(); i++){
				temp = configImage.SetParam(temp, "_第"+(i+1)+"行", (String) list.get(i));
			}
			temp = configImage.SetParam(temp, "_总个数", ""+list.size());
			temp = configImage.SetParam(temp, "_目前选择项", ""+adapter.GetSelItem());
			temp = configImage.SetParam(temp, "_选择项颜色", this.selItemColor);
			temp = configImage.SetParam(temp, "_未选择项颜色", this.noSelItemColor);
			// _背景色 is written with noSelItemColor, and readParams falls back to _背景色 when _未选择项颜色
			// is empty.
			temp = configImage.SetParam(temp, "_背景色", this.noSelItemColor);
			temp = configImage.SetParam(temp, "_选择字体色", this.selFontColor);
		}else if(viewType == 10) {//组合框
			myAdapter adapter = (myAdapter) ((Spinner) view).getAdapter();
			List<String> list = adapter.getDataList();	//得到数据队列
			for(int i = 0 ; i < list.size(); i++){
				temp = configImage.SetParam(temp, "_第"+(i+1)+"行", (String) list.get(i));
			}
			temp = configImage.SetParam(temp, "_总个数", ""+list.size());
			temp = configImage.SetParam(temp, "_目前选择项", ""+adapter.GetSelItem());
			temp = configImage.SetParam(temp, "_选择项颜色", this.selItemColor);
			temp = configImage.SetParam(temp, "_未选择项颜色", this.noSelItemColor);
			temp = configImage.SetParam(temp, "_背景色", this.backColor);
			temp = configImage.SetParam(temp, "_右侧三角色", this.comboColor);
			temp = configImage.SetParam(temp, "_边框色", this.rectColor);
			temp = configImage.SetParam(temp, "_选择字体色", this.selFontColor);
		}else if(viewType == 11) {//TAB容器
			// The last entry in listViews is the event group, so only the entries before it are
			// read as TextView tab labels, and the count written is size - 1.
			for(int i = 0 ; i < listViews.size()-1; i++){//最后一个是事件分组
				TextView mLabel = (TextView) listViews.get(i);
				temp = configImage.SetParam(temp, "_第"+(i+1)+"容器", mLabel.getText().toString());
			}
			temp = configImage.SetParam(temp, "_总个数", ""+(listViews.size()-1));
			// selGroup is 1-based in memory and 0-based in the string.
			temp = configImage.SetParam(temp, "_目前选择项", ""+(this.selGroup-1));
			temp = configImage.SetParam(temp, "_容器标题", ""+this.head);
			temp = configImage.SetParam(temp, "_选择项颜色", this.selItemColor);
			temp = configImage.SetParam(temp, "_未选择项颜色", this.noSelItemColor);
			temp = configImage.SetParam(temp, "_背景色", this.noSelItemColor);
			temp = configImage.SetParam(temp, "_选择字体色", this.selFontColor);
			boolean isPaging = false;
			int index = 1;
			if(tabPagingNum != null) {
				String pagingString = "";
				// Builds a string such as "1_3_2_" with a trailing '_' and keeps in index the
				// largest count above 1; readParams' split drops the empty piece after that '_'.
				for(int i = 0;i < tabPagingNum.size();i++) {
					pagingString += ""+tabPagingNum.get(i)+"_";
					if(tabPagingNum.get(i) > index) {
						index = tabPagingNum.get(i);
						isPaging = true;
					}
				}
				// If any group has more than one page, the height is rewritten as the largest page
				// count times 240 (3 pages give 720); otherwise it is capped at one 240-unit page.
				if(isPaging) {
					temp = configImage.SetParam(temp, "_容器分组分页", pagingString);
					temp = configImage.SetParam(temp, "_高", ""+index*240);	//纠正TAB总高
				}else if(viewHeight > 240) {
					temp = configImage.SetParam(temp, "_高", "240");
				}
				
			}else if(viewHeight > 240) {
				temp = configImage.SetParam(temp, "_高", "240");
			}
			
		}else if(viewType == 12) {//浏览器
			// The URL is read from the live myWebView, not from the loadUrl field.
			temp = configImage.SetParam(temp, "_加载URL", ((myWebView)this.view).mLoadUrl);
		}
		// Event keys follow the control keys; CRLF line ends inside values become LF, and '@'
		// closes the record so the records can be joined one after another.
		temp += getEventParams();
		temp = temp.replace("\r\n", "\n");	//把window的\r\n改成linux的\n
		temp += "@";	//每个控件信息以'@'结尾
		return temp;
	}
	
	/*
	 * 绑定事件参数格式化
	 */
	public String getEventParams() {
		// With no event object the result is empty; otherwise only event slots with non-empty
		// scripts produce a key, so every slot must be non-null.
		String temp = "";
		if(this.event == null) return "";//没有绑定事件
		if(!this.event.windowLoad.equals("")) {
			temp = configImage.SetParam(temp, "_窗体加载完成", this.event.windowLoad);
		}
		if(!this.event.windowClose.equals("")) {
			temp = configImage.SetParam(temp, "_窗体卸载", this.event.windowClose);
		}
		if(!this.event.touchClick.equals("")) {
			temp = configImage.SetParam(temp, "_左键单击事件", this.event.touchClick);
		}
		if(!this.event.touchDown.equals("")) {
			temp = configImage.SetParam(temp, "_左键按下事件", this.event.touchDown);
		}
		if(!this.event.touchUp.equals("")) {
			temp = configImage.SetParam(temp, "_左键弹起事件", this.event.touchUp);
		}
		if(!this.event.touchMove.equals("")) {
			temp = configImage.SetParam(temp, "_鼠标移动事件", this.event.touchMove);
		}
		if(!this.event.textChange.equals("")) {
			temp = configImage.SetParam(temp, "_文本改变事件", this.event.textChange);
		}
		if(!this.event.getFocus.equals("")) {
			temp = configImage.SetParam(temp, "_获得焦点", this.event.getFocus);
		}
		if(!this.event.loseFocus.equals("")) {
			temp = configImage.SetParam(temp, "_失去焦点", this.event.loseFocus);
		}
		if(!this.event.selectChange.equals("")) {
			temp = configImage.SetParam(temp, "_选择改变事件", this.event.selectChange);
		}
		if(!this.event.jsCall.equals("")) {
			temp = configImage.SetParam(temp, "_JS调用一键玩事件", this.event.jsCall);
		}
		if(!this.event.htmlLoadEnd.equals("")) {
			temp = configImage.SetParam(temp, "_页面加载完成事件", this.event.htmlLoadEnd);
		}
		return temp;
	}
	
	private void getBindingEvent(String params) {
		// Replaces any earlier event object; every slot is filled from its key, and getEventParams
		// writes only the non-empty ones back.
		this.event = new eventStruct();
		this.event.windowLoad = configImage.readParam(params, "_窗体加载完成");
		this.event.windowClose = configImage.readParam(params, "_窗体卸载");
		this.event.touchClick = configImage.readParam(params, "_左键单击事件");
		this.event.touchDown = configImage.readParam(params, "_左键按下事件");
		this.event.touchUp = configImage.readParam(params, "_左键弹起事件");
		this.event.touchMove = configImage.readParam(params,"_鼠标移动事件");
		this.event.textChange = configImage.readParam(params, "_文本改变事件");
		this.event.getFocus = configImage.readParam(params, "_获得焦点");
		this.event.loseFocus = configImage.readParam(params, "_失去焦点");
		this.event.selectChange = configImage.readParam(params, "_选择改变事件");
		this.event.jsCall = configImage.readParam(params, "_JS调用一键玩事件");
		this.event.htmlLoadEnd = configImage.readParam(params, "_页面加载完成事件");
	}
	
	/*
	 * 打开调试文件时设置控件数据
	 * 参数:需要解析的字符串参数
	 * 开始ID:相对模块ID从3000开始,控件ID按开始ID换算
	 */
	public void readParams(String params,int readID){
		// Fields whose key is missing or empty mostly keep their current values; the show and
		// enabled flags are the exception, since anything other than "1" sets them false.
		String stPath = configImage.readParam(params, "_路径");
		String stX = configImage.readParam(params, "_起点X");
		String stY = configImage.readParam(params, "_起点Y");
		String stWidth = configImage.readParam(params, "_宽");
		String stHeight = configImage.readParam(params, "_高");
		String parentGroupStr = configImage.readParam(params, "_所属容器分组");
		String parentPagingStr = configImage.readParam(params, "_容器分组分页");
		// The page is read first because the Y adjustment below depends on it.
		if(Util.isAllNum(parentPagingStr)) {
			this.parentPaging = new Integer(parentPagingStr);
		}
		if(stPath.length() > 0) {
			if(stPath.equals("_窗体")) {
				// "_窗体" marks the window, which takes readID itself; any other path is shifted, so
				// with readID 5000 the path "3001" gives id 5002.
				this.id = readID;
			}else {
				this.id = new Integer(stPath) + readID-2999;
			}
		}
		// Only emptiness is checked here, so a non-numeric X, Y, width or height throws
		// NumberFormatException.
		if(stX.length() > 0) {
			this.x = new Integer(stX);
		}
		if(stY.length() > 0) {
			this.y = new Integer(stY);
		}
		if(this.parentPaging > 0)
			y -= this.parentPaging*240; 
		if(stWidth.length() > 0) {
			this.width = new Integer(stWidth);
		}
		if(stHeight.length() > 0) {
			this.height = new Integer(stHeight);
		}
		// One page is at most 240 units high, so taller saved heights, such as a paged TAB
		// container's, are cut to one page.
		if(this.height > 240)		//最大高度不能超过240,超过的会排到下一页
			this.height = 240;
		
		if(parentGroupStr.length() > 0) {
			parentGroup = new Integer(parentGroupStr)+1;
		}	
		
		this.title = configImage.readParam(params, "_内容");
		String text = configImage.readParam(params, "_父窗体");
		
		String intenabled = configImage.readParam(params, "_可见状态");
		String intOn = configImage.readParam(params, "_禁用状态");
		if(text.length() > 0) {
			// A parent of 0 stays 0; positive parents get the same readID - 2999 shift as id, so
			// parent "3000" with readID 5000 becomes 5001.
			this.parentId = new Integer(text);
			if(this.parentId > 0)
				this.parentId += (readID-2999);
		}
		if(intenabled.equals("1")) {
			this.show = true;
		}else {
			this.show = false;
		}
		if(intOn.equals("1")) {
			this.enabled = true;
		}else {
			this.enabled = false;
		}
		
		this.textColor = configImage.readParam(params, "_字体色");
		this.backColor = configImage.readParam(params, "_背景色");

		String fontSize = configImage.readParam(params, "_字体大小");
		// A missing or non-numeric size becomes 0, which SetFontSize then treats as 12.
		if(Util.isAllNum(fontSize)) {
			this.fontSize = new Integer(fontSize);
		}else this.fontSize = 0;
		
		String boldtext = configImage.readParam(params, "_字体加粗");
		// Bold and underline are only ever turned on here; a value other than "1" keeps whatever
		// the object already held.
		if(boldtext.equals("1")) {
			this.fontBold = true;
		}
		String textAlign = configImage.readParam(params, "_对齐方式");
		if(Util.isAllNum(textAlign)) {
			this.textAlign = new Integer(textAlign);
		}
		String linetext = configImage.readParam(params, "_下划线");
		if(linetext.equals("1")) {
			this.underline = true;
		}
		String style = configImage.readParam(params, "_样式模版");
		if(Util.isAllNum(style)) {
			this.style = new Integer(style);
		}
		
		//控件类型
		String type = configImage.readParam(params, "_ID类型");
		// This must come first: the window is recognized by its ID, not by its type key.
		if(this.id == readID) {//不管类型是否填写正确,一律视同于窗口
			this.viewType = 1;
		}else if(type.equals("_按钮")) {
			this.viewType = 2;
		}else if(type.equals("_标签")) {
			this.viewType = 7;
		}else if(type.equals("_文本框")) {
			this.viewType = 4;
		}else if(type.equals("_单选框")) {
			this.viewType = 3;
		}else if(type.equals("_复选框")) {
			this.viewType = 8;
		}else if(type.equals("_列表框")) {
			this.viewType = 5;
		}else if(type.equals("_下拉列表")) {
			this.viewType = 10;
		}else if(type.equals("_图像")) {
			this.viewType = 9;
		}else if(type.equals("_组框")) {
			this.viewType = 6;
		}else if(type.equals("_TAB容器")) {
			this.viewType = 11;
		}else if(type.equals("_浏览器")) {
			this.viewType = 12;
		}
		if(this.viewType == 1) {//窗口
			this.backColor = configImage.readParam(params, "_窗体背景图片");
			this.rectColor = configImage.readParam(params, "_组框边框颜色");
		}else if(this.viewType == 3) {//单选框
			String radioGroup = configImage.readParam(params, "_分组");
			String sel = configImage.readParam(params, "_目前选择项");
			if(Util.isAllNum(sel)) {
				this.sel = new Integer(sel);
			}
			if(Util.isAllNum(radioGroup)) {
				this.radioGroup = new Integer(radioGroup);
			}
		}else if(this.viewType == 8) {//复选框
			String sel = configImage.readParam(params, "_目前选择项");
			if(Util.isAllNum(sel)) {
				this.sel = new Integer(sel);
			}
		}else if(this.viewType == 4) {//编辑框
			this.initText = configImage.readParam(params, "_初始文字");
			this.bottomColor = configImage.readParam(params, "_底部线条色");
			this.rectColor = configImage.readParam(params, "_边框色");
		}else if(this.viewType == 5) {//列表框
			String textCount = configImage.readParam(params, "_总个数");
			String selString = configImage.readParam(params, "_目前选择项");
			// Count and selection are parsed without a numeric check, so an empty or non-numeric
			// _总个数 or _目前选择项 throws; rows _第1行 to _第N行 fill items in order.
			int count = new Integer(textCount);
			this.sel = new Integer(selString);	 
			this.items = new String[count];
			for (int i = 1; i <= count; i++) {
				items[i - 1] = configImage.readParam(params, "_第" + i + "行");
			}
			this.selItemColor = configImage.readParam(params, "_选择项颜色");
			this.noSelItemColor = configImage.readParam(params, "_未选择项颜色");
			// Records that have no _未选择项颜色 use _背景色 instead, matching what getParams writes for
			// list boxes.
			if(this.noSelItemColor.equals(""))	this.noSelItemColor = configImage.readParam(params, "_背景色");
			this.comboColor = configImage.readParam(params, "_右侧三角色");
			this.rectColor = configImage.readParam(params, "_边框色");
			this.selFontColor = configImage.readParam(params, "_选择字体色");
		}else if(this.viewType == 10) {//组合框(参数和列表框是一样的)
			String textCount = configImage.readParam(params, "_总个数");
			String selString = configImage.readParam(params, "_目前选择项");
			int count = new Integer(textCount);
			this.sel = new Integer(selString);	 
			this.items = new String[count];
			for (int i = 1; i <= count; i++) {
				items[i - 1] = configImage.readParam(params, "_第" + i + "行");
			}
			this.selItemColor = configImage.readParam(params, "_选择项颜色");
			this.noSelItemColor = configImage.readParam(params, "_未选择项颜色");
			if(this.noSelItemColor.equals(""))	this.noSelItemColor = configImage.readParam(params, "_背景色");
			this.comboColor = configImage.readParam(params, "_右侧三角色");
			this.rectColor = configImage.readParam(params, "_边框色");
			this.selFontColor = configImage.readParam(params, "_选择字体色");
		}else if(this.viewType == 11) {//TAB容器
			int num = 0;
			String textCount = configImage.readParam(params, "_总个数");
			String sel = configImage.readParam(params, "_目前选择项");
			// Unlike the list box, bad numbers here fall back to 0 tabs and group 1.
			if(Util.isAllNum(textCount)) num = new Integer(textCount);
			selGroup = 1;
			if(Util.isAllNum(sel)) this.selGroup = new Integer(sel)+1;
			this.items = new String[num];
			for(int i = 1; i <= num; i++) {
				this.items[i-1] = configImage.readParam(params, "_第"+i+"容器");
			}
			head = 1;
			// Only an explicit "0" hides the tab headers; a missing key keeps them shown.
			if(configImage.readParam(params, "_容器标题").equals("0")) {
				head = 0;
			}
			this.selItemColor = configImage.readParam(params, "_选择项颜色");
			this.noSelItemColor = configImage.readParam(params, "_未选择项颜色");
			if(this.noSelItemColor.equals(""))	this.noSelItemColor = configImage.readParam(params, "_背景色");
			this.selFontColor = configImage.readParam(params, "_选择字体色");
			parentPagingStr = configImage.readParam(params, "_容器分组分页");
			tabPagingNum = new ArrayList<Integer>();
			tabPagingSel = new ArrayList<Integer>();
			if(parentPagingStr.equals("")) {
				for(int i = 0;i < num;i++) {
					tabPagingNum.add(1);
					tabPagingSel.add(0);
				}
			}else {
				// Splits a string such as "1_3_2_" and keeps only the numeric pieces, one page
				// count per group.
				String pagings[] = parentPagingStr.split("_");	//各分组页数以'_'分隔
				for(int i = 0;i < pagings.length;i++) {
					if(Util.isAllNum(pagings[i])) {
						tabPagingNum.add(new Integer(pagings[i]));
						tabPagingSel.add(0);
					}
				}
				// If the counts don't match the number of groups, every group is reset to one
				// page, so "1_3" for 3 tabs becomes [1, 1, 1] and the list always has one entry
				// per group.
				if(tabPagingNum.size() != num) {
					tabPagingNum = new ArrayList<Integer>();
					tabPagingSel = new ArrayList<Integer>();
					for(int i = 0;i < num;i++) {
						tabPagingNum.add(1);
						tabPagingSel.add(0);
					}
				}
			}
		}else if(this.viewType == 12) {//浏览器
			this.loadUrl = configImage.readParam(params, "_加载URL");
		}
		// Events are read for every control type, after all other fields.
		getBindingEvent(params);
	}
}

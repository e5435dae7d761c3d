/*
 * Converts a saved interface description (one control per CRLF-separated line of key:value fields)
 * into a flat layout in newInterface.pz. getNewInterfaceFile resets the shared static state and
 * writes a default window header. It then appends, for each tab page, a group-box header followed
 * by that page's controls, and finally a group for the remaining controls. Every helper reads mSS,
 * mWin and mTab, so they work only after getNewInterfaceFile has split the input and getTabID has
 * set the window and tab.
 */
package com.zaldetec.kaifaban.guagua.config;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.uishow.myTab;
import com.zaldetec.kaifaban.guagua.uishow.myView;
import com.zaldetec.kaifaban.guagua.uishow.myWindow;

import java.util.ArrayList;
import java.util.List;

public class confingInterface2 {
 
	private static String[] mSS;
	/**
	 * When mWin.style equals this, every generated group box gets _可见状态 0 instead of 1.
	 */
	private static int window_style1 = 6;
	private static int  mTabTopHeight; // tab顶部工作区位置需要加上的Y
	
	/**
	 * Group captions in output order: one per tab page, then 主界面 or 其它 for the leftover controls.
	 */
	public static List<String> mPageList;
	/**
	 * First TAB container in the input, or null when there is none; getNoTab and windowToGroup
	 * branch on this.
	 */
	public static myTab mTab;
	public static myWindow mWin;
	public static int mGroupSpacing = 5; // 分组之间的间距
	private static List<String> mTabViewList; // TAB上的各个控件
	
	/**
	 * Returns the output path. The first write truncates the file and all later ones append, so
	 * the header must come first. If the sixth input line is an image, getDefaultConfig(2) is
	 * used, which adds the 3004 image; otherwise getDefaultConfig(1) is used.
	 */
	public static String getNewInterfaceFile(String text){
		mTabViewList = new ArrayList<String>();
		mPageList = new ArrayList<String>();
		mWin = null;
		mTab = null;
		String string = MyFileHoop.readPassFile(text);
		String newFile = Ones.sdFilePath+"/工程文件/newInterface.pz";
		mSS = string.split("\r\n");
		if(isCloseBut()) // 有关闭按钮
			MyFileHoop.writeFile(newFile, getDefaultConfig(2), false);
		else
			MyFileHoop.writeFile(newFile, getDefaultConfig(1), false);
		
		// Input with no CRLF is one record, so tab handling is skipped and the fixed group from
		// createWindowToGroup is appended.
		if(string.indexOf("\r\n") == -1){//只有一个窗体
			string = getDefaultConfig(0);
			mWin = new myWindow();
			mWin.readParams(string, 0);
			MyFileHoop.writeFile(newFile, createWindowToGroup(), true);
			return newFile;
		}
		int TabId = getTabID();
		if(TabId == 0){//没有tab模式
			MyFileHoop.writeFile(newFile, getNoTab(), true);
		}else{//有tab模式
			int Count = mTab.count;
			// Negating the tab's y cancels it in the later offsets, so pages start at their page
			// top. Example: tab y 5, page top 30, page 1 gives 5+30+5-5 = 35 in tabToGroup, then
			// 34 after its decrement.
			mTabTopHeight = 0 - mTab.y;
			for(int k = 0;k<Count;k++)
			{
				mPageList.add(mTab.items[k]);
				MyFileHoop.writeFile(newFile, getTabPage(TabId, k), true);
			}
			MyFileHoop.writeFile(newFile, getNoTab(), true);
		}
		return newFile;
	}
	
	private static int getTabID()
	{
		if(configImage.readParam(mSS[0], "_ID类型").equals("_窗体"))
		{
			mWin = new myWindow();
			mWin.readParams(mSS[0], 0);
		}else
		{
			String string = getDefaultConfig(0);
			mWin = new myWindow();
			mWin.readParams(string, 0);
		}
			
		for(int i = 0;i<mSS.length;i++)
		{
			if(configImage.readParam(mSS[i], "_ID类型").equals("_TAB容器"))
			{
				mTab = new myTab();
				mTab.readParams(mSS[i],0);
				return mTab.id;
			}
		}
		return 0;
	}
	
	/**
	 * Builds one page. Controls whose parent is the tab and whose group is this page get shifted
	 * in y and are reparented to 0. Controls nested in other containers whose ancestor chain
	 * reaches this page get the same shift but keep their parent. Both kinds go into mTabViewList
	 * so getNoTab leaves them out. A line is skipped unless both its parent and group fields are
	 * all digits.
	 */
	private static String getTabPage(int TabID,int group) {
		String string = tabToGroup(TabID,group);
		for(int i = 0;i<mSS.length;i++){
			String pid = configImage.readParam(mSS[i], "_父窗体");
			String gid = configImage.readParam(mSS[i], "_所属容器分组");
			if(Util.isAllNum(pid) && Util.isAllNum(gid) && 
					new Integer(pid) == TabID && new Integer(gid) == group){
				myView view = new myView(); // view的改动
				view.readParams(mSS[i], 0);
				String ss = mSS[i];
				view.y = view.y+mTab.getPagingTop(group)+mGroupSpacing*group+mTabTopHeight;
				ss = configImage.SetParam(ss,"_起点Y","" + view.y);
				ss = configImage.SetParam(ss, "_父窗体", "0");//提升到主界面
				string += ss + "\r\n";
				mTabViewList.add(ss);
			}else if(Util.isAllNum(pid) && Util.isAllNum(gid) && 
					new Integer(pid) != TabID && new Integer(pid) != 0){
				// -1 from getTabGroup never equals a page index, so unresolved chains are dropped.
				if(getTabGroup(new Integer(pid)) == group){
					myView view = new myView(); // view的改动
					view.readParams(mSS[i], 0);
					String ss = mSS[i];
					view.y = view.y+mTab.getPagingTop(group)+mGroupSpacing*group+mTabTopHeight;
					ss = configImage.SetParam(ss,"_起点Y","" + view.y);
					string += ss + "\r\n";
					mTabViewList.add(ss);
				}
			}
		}
		return string;
	}
	
	
	
	/**
	 * Returns an empty string, with no group header and no caption added, when no control is left
	 * after the tab pages.
	 */
	private static String getNoTab() {
		String string = windowToGroup();
		
		int md = 5;
		if(isCloseBut())
			md = 6;
		String nt = "";
		for(int m = md;m<mSS.length;m++){
			myView view = new myView();
			view.readParams(mSS[m], 0);
			if(!isTabView(view.id)){
				String ss = mSS[m];
				if(mTab != null){ // 有tab     放到底部     计算分组
					// Moves the control below the last page: the page top at index count plus
					// spacing for every page.
					view.y = view.y+mTab.getPagingTop(mTab.count)+mGroupSpacing*mTab.count+mTabTopHeight;
					ss = configImage.SetParam(ss,"_起点Y","" + view.y);
				}
				nt += ss + "\r\n";
			}
			
		}
		if(nt.equals(""))
			return "";
		if(mPageList.size() == 0)
			mPageList.add("主界面");
		else
			mPageList.add("其它");
		string += nt;
		return string;
	}
	
	private static boolean isCloseBut(){
		if(mSS.length > 5)
			if(configImage.readParam(mSS[5], "_ID类型").equals("_图像"))
				return true;
		return false;
	}
	
	/*判断是不是TAB上的控件*/
	private static boolean isTabView(int id){
		if(mTab != null && mTab.id == id)
			return true;
		for(int i = 0;i<mTabViewList.size();i++)
		{
			String ss = mTabViewList.get(i);
			// Matches on the whole stored path field.
			if(configImage.readParam(ss, "_路径").equals("" + id))
				return true;
		}
		return false;
	}
	
	/**
	 * Follows parent ids upward until the parent is the tab or the window, then returns that
	 * view's tab group. Returns -1 when the id is absent or reaches the window. mTab must be set.
	 */
	private static int getTabGroup(int id){
		String ss = "" + id;
		for(int m = 0;m<mSS.length;m++){
			String string = configImage.readParam(mSS[m], "_路径");
			if(string.equals(ss)){
				myView myView = new myView();
				myView.readParams(mSS[m], 0);
				if(myView.parentId == mTab.id)
					return myView.parentGroup;
				else if(myView.parentId == 0)
					return -1;
				else
					return getTabGroup(myView.parentId);
			}
		}
		return -1;
	}
	
	private static String windowToGroup() {
		if(configImage.readParam(mSS[0], "_ID类型").equals("_窗体")){
			// _路径:_窗体┊_ID类型:_窗体┊_起点X:0┊_起点Y:0┊_宽:240┊_高:240┊_内容:┊_父窗体:0┊_所属容器分组:0┊_字体色:RGB(0,0,0)┊_背景色:RGB(0,162,232)┊_可见状态:1┊_禁用状态:0┊_字体大小:12┊_组框背景图片:┊_组框边框颜色:┊
			// _路径:2999┊_ID类型:_组框┊_起点X:0┊_起点Y:0┊_宽:241┊_高:241┊_内容:主界面┊_父窗体:0┊_所属容器分组:0┊_可见状态:0┊_禁用状态:0┊_字体色:RGB(0,0,0)┊_背景色:┊_字体大小:12┊_组框边框颜色:RGB(231,231,231)┊
			String textColor = mWin.textColor;
			// Same offset getNoTab applies to the controls, so the group sits where they are
			// moved.
			int y = mTab != null ? mTab.y+mTab.getPagingTop(mTab.count)+mGroupSpacing*mTab.count+mTabTopHeight : 0;
			String pagecaption = mPageList.size() == 0 ? "主界面" : "其它";
			String s = "";
			s = configImage.SetParam(s, "_路径" , ""+(mWin.id+10000));
			s = configImage.SetParam(s, "_ID类型" , "_组框");
			s = configImage.SetParam(s, "_起点X" , ""+mWin.x);
			s = configImage.SetParam(s, "_起点Y" , ""+y);
			s = configImage.SetParam(s, "_宽" , ""+(mWin.width+1));// 边框
			s = configImage.SetParam(s, "_高" , ""+(mWin.height+1));
			s = configImage.SetParam(s, "_内容" , pagecaption);
			s = configImage.SetParam(s, "_父窗体" , "0");
			s = configImage.SetParam(s, "_所属容器分组" , "0");
			s = mWin.style == window_style1 ? configImage.SetParam(s, "_可见状态" , "0") : configImage.SetParam(s, "_可见状态" , "1");
			s = configImage.SetParam(s, "_禁用状态" , "0");
			s = configImage.SetParam(s, "_字体色" , textColor);
			s = configImage.SetParam(s, "_背景色" , "");
			s = configImage.SetParam(s, "_字体大小" , ""+mWin.fontSize);
			//字体_加粗
			s = mWin.fontBold ? configImage.SetParam(s,"_字体加粗", "1"): configImage.SetParam(s,"_字体加粗", "0");
			s = configImage.SetParam(s, "_组框边框颜色" , mWin.frameColor);
			return s + "\r\n";
		}
		return "";
	}
	
	/**
	 * Every page header gets the tab id plus 10000. Positive x and y are pulled back one pixel,
	 * the width grows by two, and the height is that page's height from the tab.
	 */
	private static String tabToGroup(int tabID,int group) {
		// _路径:_窗体┊_ID类型:_TAB容器┊_起点X:4┊_起点Y:5┊_宽:238┊_高:94┊_最大分页个数:10┊_编号:4┊_页面个数:2┊_当前编号:0┊_页面宽:0┊_页面高:0┊_父窗体:0┊_所属容器分组:0┊_可见状态:1┊_禁用状态:0┊_字体色:┊_背景色:RGB(255,255,255)┊_字体大小:12┊
		// _路径:____┊_ID类型:_组框┊_起点X:3┊_起点Y:4┊_宽:240┊_高:85┊_内容:页面1┊_父窗体:0┊_所属容器分组:0┊_字体色:RGB(0,0,0)┊_背景色:┊_可见状态:0┊_禁用状态:0┊_字体大小:12┊_组框边框颜色:RGB(231,231,231)┊
		String textColor = mWin.textColor;
		int x = mTab.x;
		int y = mTab.y + mTab.getPagingTop(group) + mGroupSpacing*group + mTabTopHeight;
		if(x > 0)
			x--;
		if(y > 0)
			y--;
		String s = "";
		s = configImage.SetParam(s, "_路径" , ""+(mTab.id+10000));
		s = configImage.SetParam(s, "_ID类型" , "_组框");
		s = configImage.SetParam(s, "_起点X" , ""+x);
		s = configImage.SetParam(s, "_起点Y" , ""+y);
		s = configImage.SetParam(s, "_宽" , ""+(mTab.width+2));// 边框
		s = configImage.SetParam(s, "_高" , ""+mTab.getPagingHeight(group));
		s = configImage.SetParam(s, "_内容" , mTab.items[group]);
		s = configImage.SetParam(s, "_父窗体" , "0");
		s = configImage.SetParam(s, "_所属容器分组" , "0");
		s = mWin.style == window_style1 ? configImage.SetParam(s, "_可见状态" , "0") : configImage.SetParam(s, "_可见状态" , "1");
		s = configImage.SetParam(s, "_禁用状态" , "0");
		s = configImage.SetParam(s, "_字体色" , textColor);
		s = configImage.SetParam(s, "_背景色" , "");
		s = configImage.SetParam(s, "_字体大小" , ""+mWin.fontSize);
		//字体_加粗
		s = mWin.fontBold ? configImage.SetParam(s,"_字体加粗", "1"): configImage.SetParam(s,"_字体加粗", "0");
		s = configImage.SetParam(s, "_组框边框颜色" , mWin.frameColor);
		
		return s + "\r\n";
	}
	
	
	// _路径:2999┊_ID类型:_组框┊_起点X:0┊_起点Y:0┊_宽:240┊_高:240┊_内容:主界面┊_父窗体:0┊_所属容器分组:0┊_可见状态:1┊_禁用状态:0┊_字体色:RGB(0,0,0)┊_背景色:RGB(0,162,232)┊_字体大小:16┊_组框边框颜色:RGB(231,231,231)┊
	private static String createWindowToGroup(){
		String s = "";
		s = configImage.SetParam(s, "_路径" , "2999");
		s = configImage.SetParam(s, "_ID类型" , "_组框");
		s = configImage.SetParam(s, "_起点X" , "0");
		s = configImage.SetParam(s, "_起点Y" , "0");
		s = configImage.SetParam(s, "_宽" , "240");
		s = configImage.SetParam(s, "_高" , "240");
		s = configImage.SetParam(s, "_内容" , "主界面");
		s = configImage.SetParam(s, "_父窗体" , "0");
		s = configImage.SetParam(s, "_所属容器分组" , "0");
		s = configImage.SetParam(s, "_可见状态" , "1");
		s = configImage.SetParam(s, "_禁用状态" , "0");
		s = configImage.SetParam(s, "_字体色" , "RGB(0,0,0)");
		s = configImage.SetParam(s, "_背景色" ,"RGB(0,162,232)");
		s = configImage.SetParam(s, "_字体大小" , "16");
		s = configImage.SetParam(s, "_组框边框颜色" , "RGB(231,231,231)");
		
		return s + "\r\n";
	}
	
	private static String getDefaultConfig(int i) {
		String m = configImage.readParam(mSS[0], "_ID类型");
		myWindow myWindow = new myWindow();
		myWindow.readParams(mSS[0], 0);
		if(m.equals("_窗体")){
			m = configImage.SetParam(mSS[0], "_窗体背景图片", "RGB(255,255,255)");
			m = configImage.SetParam(m, "_背景色", "RGB(255,255,255)");
		}else{
			m = "_路径:_窗体┊_ID类型:_窗体┊_起点X:0┊_起点Y:0┊_宽:240┊_高:240┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:1┊_禁用状态:0┊_字体色:┊_背景色:RGB(255,255,255)┊_字体大小:12┊_窗体背景图片:RGB(255,255,255)┊@" ;
		}
				
		if(i == 0) 
		{
		   return m;
		}else if(i == 1){
			return m 
				+ "\r\n_路径:3000┊_ID类型:_图像┊_起点X:212┊_起点Y:4┊_宽:25┊_高:25┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:0┊_禁用状态:0┊_字体色:┊_背景色:res/min0.png┊_字体大小:12┊@\r\n_路径:3001┊_ID类型:_图像┊_起点X:6┊_起点Y:6┊_宽:41┊_高:21┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:0┊_禁用状态:0┊_字体色:┊_背景色:res/run0.png┊_字体大小:12┊@\r\n_路径:3002┊_ID类型:_图像┊_起点X:53┊_起点Y:6┊_宽:41┊_高:21┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:0┊_禁用状态:0┊_字体色:┊_背景色:res/pause0.png┊_字体大小:12┊@\r\n_路径:3003┊_ID类型:_图像┊_起点X:100┊_起点Y:6┊_宽:41┊_高:21┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:0┊_禁用状态:0┊_字体色:┊_背景色:res/stop0.png┊_字体大小:12┊@\r\n";
		}else{
			return  m 
				+ "\r\n_路径:3000┊_ID类型:_图像┊_起点X:212┊_起点Y:4┊_宽:25┊_高:25┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:0┊_禁用状态:0┊_字体色:┊_背景色:res/min0.png┊_字体大小:12┊@\r\n_路径:3001┊_ID类型:_图像┊_起点X:6┊_起点Y:6┊_宽:41┊_高:21┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:0┊_禁用状态:0┊_字体色:┊_背景色:res/run0.png┊_字体大小:12┊@\r\n_路径:3002┊_ID类型:_图像┊_起点X:53┊_起点Y:6┊_宽:41┊_高:21┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:0┊_禁用状态:0┊_字体色:┊_背景色:res/pause0.png┊_字体大小:12┊@\r\n_路径:3003┊_ID类型:_图像┊_起点X:100┊_起点Y:6┊_宽:41┊_高:21┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:0┊_禁用状态:0┊_字体色:┊_背景色:res/stop0.png┊_字体大小:12┊@\r\n_路径:3004┊_ID类型:_图像┊_起点X:163┊_起点Y:4┊_宽:21┊_高:21┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:0┊_禁用状态:0┊_字体色:┊_背景色:res/close0.png┊_字体大小:12┊@\r\n";
		}
	}
	
}

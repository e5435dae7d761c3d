/*
 * Builds the UI editor screen once its root RelativeLayout has been measured. relayout registers a
 * one-shot layout listener that sizes a square canvas, the divider images and the six buttons,
 * then loads the main window's controls from a text file (writing a seven-entry default when
 * absent) into mMyViews and the list view. mMyViews is shared static state: entry i is also row i
 * of the list adapter, and tabShow walks it to set visibility and row colours, using isShowView to
 * follow container, group and page selections up the parent chain. relayout must run first, since
 * every other method reads the static fields it and the listener fill.
 */
package com.zaldetec.kaifaban.guagua.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.draw.controlsAdjust;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static state, so a second relayout replaces the activity and layout, and the next
 * layout pass rebuilds the control list.
 */
public class init {
	public static Activity mActivity = null;
	public static RelativeLayout mLayout = null;
	/**
	 * Canvas square in the root layout's coordinates, filled by drawingLayout; drawRect and
	 * addTitleBut position against it.
	 */
	public static Rect mDrawRect = new Rect();
	/**
	 * Holds the measured height of the root layout, not of the display, and is only valid once
	 * onGlobalLayout has run.
	 */
	private static int mScreenHeight;//屏幕高度

	//声明画控制方块类
	public static controlsAdjust mControlsAdjust = null;
	/**
	 * Entry i is shown as row i in the list adapter, so tabShow colours rows by list index, and
	 * fenyeClick relies on index 6 being the default container.
	 */
	public static List<myView> mMyViews = null;//所有插入的控件(此集合主要管理列表显示和可见设置)
	
	/**
	 * Only records the activity and registers the listener; the real setup waits for the layout
	 * pass because every size computed later reads measured widths and heights, which are zero
	 * before it.
	 */
	public static void relayout(Activity activity) {
		mActivity = activity;
		
		mLayout = (RelativeLayout)mActivity.findViewById(R.id.create_ui_layout);
		
		controlsMulti.removeAll();//清空多控件管理器缓存
		//重新初始化，根据默认窗口尺寸显示
		mLayout.getViewTreeObserver().addOnGlobalLayoutListener(new viewLoadOk());
	}
	/***********************************************************************
	@描述:布局完成后加载窗口控件，并重新绑定事件
	@说明:
	@参数:
	@参数返回:
	 **********************************************************************/
	//重新布局根据默认(最大尺寸)
	private static class viewLoadOk implements ViewTreeObserver.OnGlobalLayoutListener {
		/**
		 * Runs the whole setup on the first layout pass and unregisters itself at the end. The
		 * order matters because drawingLayout fills mDrawRect, which drawRect and addTitleBut read
		 * afterwards.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public void onGlobalLayout() {
			mScreenHeight = mLayout.getHeight();
			
			mMyViews = new ArrayList<>();
			mControlsAdjust = new controlsAdjust(mActivity, mLayout);
			
			ImageView imageView5=(ImageView)mActivity.findViewById(R.id.imageView5);//窗体背景控件
			
			/*******************************************************************
			@描述:加载文件
			@说明:
			@参数:
			@参数返回:
			 ******************************************************************/
			drawingLayout();//自定义画布布局
			controlsLayout();//所有分割线的布局
			buttonLayout();//所有按钮布局
			String sFilename = Ones.sdFilePath+"/工程文件/"+Ones.createScriptName+"/界面/1.主窗口.pz";
			boolean bExists = MyFileHoop.isExists(sFilename);
			// A missing file is filled with the default config, so the second existence check
			// normally succeeds and the else branch only runs when that write has not produced the
			// file.
			if(!bExists){//如果文件不存在
				String defCon = getDefaultConfig();
				MyFileHoop.writeFile(sFilename, defCon, false);
			}
			bExists=MyFileHoop.isExists(sFilename);
			if(bExists){
				//读取控件
				mMyViews=new ArrayList<myView>();
				ListView listView = (ListView) mLayout.findViewById(R.id.listView1);
				myAdapter adapter=new myAdapter(mLayout.getContext());
				listView.setAdapter(adapter);
				
				String readFile = MyFileHoop.readFile(sFilename);
				String readNew = readFile;
				// Lines are split on CRLF, the terminator getDefaultConfig writes; blank lines are
				// skipped below, so the i passed to create can run ahead of the entry's position
				// in mMyViews.
				String[] lines= readNew.split("\r\n");
				
				createUI cui=new createUI();
				for(int i=0;i<lines.length;i++){
					if(lines[i].length()>0){
						myView my=new myView();
						my.readParams(lines[i], config.startID);
						// The main-window entry is bound to the existing background image before
						// create runs.
						if(my.viewType==1){//主窗口
							my.view=imageView5;
						}
						cui.create(mLayout, my, i);
						mMyViews.add(my);
					}
				}
				mControlsAdjust.drawRect(mDrawRect.left, mDrawRect.top, mDrawRect.width(), mDrawRect.height());
				//设置新的监听转向
				listView.setOnItemClickListener(new listSelChangeEvent(mActivity, mControlsAdjust));
				//设置颜色(未选择项的颜色)
				adapter.setLineTextColor(1, "RGB(190,190,190)");
				// Rows 1 to 5 get grey text and a height of 20; with the default config these rows
				// are the five image entries 3000 to 3004.
				adapter.setLineTextColor(2, "RGB(190,190,190)");
				adapter.setLineTextColor(3, "RGB(190,190,190)");
				adapter.setLineTextColor(4, "RGB(190,190,190)");
				adapter.setLineTextColor(5, "RGB(190,190,190)");
				adapter.setLineHeight(1, 20);
				adapter.setLineHeight(2, 20);
				adapter.setLineHeight(3, 20);
				adapter.setLineHeight(4, 20);
				adapter.setLineHeight(5, 20);
				tabShow();//重绘所有控件
				showRect.show();
			}else{//无法找到配置文件
				// Fallback when the file still does not exist: builds the five title-bar images in
				// code and gives the list a fixed six-row adapter.
				addTitleBut();
			}
			delBackup();//删除备份文件夹
			//给添加按钮加上监听事件(所有存在的控件绑定新的侦听)
			bindingEvent.binding(mActivity, mControlsAdjust);
			// Removed last so the setup runs only once; this deprecated call is why the method
			// carries the deprecation annotation.
			mLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}

	/***********************************************************************
	@描述:默认窗口配置
	@说明:
	@参数:
	@参数返回:
	 **********************************************************************/
	private static String getDefaultConfig(){
		// Builds seven CRLF-terminated records, each a run of _name:value fields separated by ┊
		// and closed by @. Entry 0 is the 240 by 240 window, entries 1 to 5 are images 3000 to
		// 3004, and entry 6 is the one-page TAB container 3005, the entry fenyeClick reads at
		// index 6.
		String stxt = "";
		stxt += "_路径:_窗体┊_ID类型:_窗体┊_起点X:0┊_起点Y:0┊_宽:240┊_高:240┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:1┊_禁用状态:0┊_字体色:┊_背景色:RGB(255,255,255)┊_字体大小:12┊_窗体背景图片:RGB(255,255,255)┊@\r\n";
		stxt += "_路径:3000┊_ID类型:_图像┊_起点X:212┊_起点Y:4┊_宽:25┊_高:25┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:0┊_禁用状态:0┊_字体色:┊_背景色:res/min0.png┊_字体大小:12┊@\r\n";
		stxt += "_路径:3001┊_ID类型:_图像┊_起点X:4┊_起点Y:6┊_宽:30┊_高:21┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:0┊_禁用状态:0┊_字体色:┊_背景色:res/run0.png┊_字体大小:12┊@\r\n";
		stxt += "_路径:3002┊_ID类型:_图像┊_起点X:37┊_起点Y:6┊_宽:30┊_高:21┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:0┊_禁用状态:0┊_字体色:┊_背景色:res/pause0.png┊_字体大小:12┊@\r\n";
		stxt += "_路径:3003┊_ID类型:_图像┊_起点X:70┊_起点Y:6┊_宽:30┊_高:21┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:0┊_禁用状态:0┊_字体色:┊_背景色:res/stop0.png┊_字体大小:12┊@\r\n";
		stxt += "_路径:3004┊_ID类型:_图像┊_起点X:163┊_起点Y:4┊_宽:21┊_高:21┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:0┊_禁用状态:0┊_字体色:┊_背景色:res/close0.png┊_字体大小:12┊@\r\n";
		stxt += "_路径:3005┊_ID类型:_TAB容器┊_起点X:0┊_起点Y:0┊_宽:240┊_高:240┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:1┊_禁用状态:0┊_字体色:┊_背景色:┊_字体大小:12┊_第1容器:第一页┊_总个数:1┊_目前选择项:0┊_容器标题:1┊_选择项颜色:RGB(0,162,232)┊_未选择项颜色:RGB(231,231,231)┊@\r\n";
		return stxt;
	}
	/**
	 * 初始化每次都删除的备份文件夹
	 */
	private static void delBackup(){
		save.delBackup();
	}

	/*******************************************************************
	@描述:画布初始化
	@说明:
	@参数:
	@参数返回:
	******************************************************************/
	//根据默认所有绘画控件大小调整
	private static void drawingLayout(){
		// Makes the canvas a square whose side is the root height minus the heights of imageView4
		// and imageView2, centred in imageView2's width. Example: root 1000 with heights 100 and
		// 150 gives a side of 750; a width of 1080 gives border (1080-750)/2 = 165.
		ImageView imageView2=(ImageView)mActivity.findViewById(R.id.imageView2);
		ImageView imageView4=(ImageView)mActivity.findViewById(R.id.imageView4);
		ImageView imageView5=(ImageView)mActivity.findViewById(R.id.imageView5);
		LinearLayout ll_fenye_zk=(LinearLayout)mActivity.findViewById(R.id.ll_fenye_zk);//折叠按钮
		LinearLayout ll_fenye=(LinearLayout)mActivity.findViewById(R.id.ll_fenye);//分页容器
		
		// Gives the background the first control ID, the same id passed to addMyView below.
		imageView5.setId(config.startID);
		imageView5.setTag("窗体");
		//总尺寸--顶部分割线高度
		int nWide=mScreenHeight-imageView4.getHeight()-imageView2.getHeight();
		int border=(imageView2.getWidth()-nWide)/2;
		// getLeft and getTop are read before the margins below change, so the rect uses the
		// position from the current layout pass.
		mDrawRect.left = imageView5.getLeft()+border;
		mDrawRect.top = imageView5.getTop()+0;
		mDrawRect.right = mDrawRect.left+nWide;
		mDrawRect.bottom = mDrawRect.top+nWide;
		setWindowRect(imageView5,border,0,nWide,nWide);//画布控件
		
		int dWide=Util.dp2px(mActivity, 30);//折叠宽度
		int dHeight=Util.dp2px(mActivity, 140);//折叠高度
		// The fold button sits just left of the canvas, centred vertically; if border is under
		// 30dp or the side under 140dp, x or y goes negative and setWindowRect keeps the old
		// margins, changing only the size.
		setWindowRect(ll_fenye_zk,border-dWide,0+(nWide-dHeight)/2,dWide,dHeight);//折叠按钮
		
		int fyHeight=Util.dp2px(mActivity, 240);//分页容器高度
		int fyWidth=Util.dp2px(mActivity, 28);//分页容器宽度
		setWindowRect(ll_fenye,border,0+(nWide-fyHeight)/2,fyWidth,Util.dp2px(mActivity, 240));
		
		ll_fenye_zk.setOnClickListener(new fenyeClick());
		
		//添加到数据管理器
		addMyView(config.startID,imageView5,border,0,nWide,nWide,1,"res/bk_m.png");
	}

	/**
	 * Toggles the page strip for the seventh entry, which must be a viewType 11 container; nPos
	 * turns its selected group into a zero-based index into the per-group page counts and selected
	 * pages, two lists that must be the same length. Example: selGroup 2 with counts [1,3] and
	 * selections [0,2] opens a strip of 3 pages with index 2 highlighted.
	 */
	private static class fenyeClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(mMyViews.size()>=7){
				myView my= mMyViews.get(6);
				if(my.viewType == 11){//默认容器
					List<Integer> tabPagingNum = my.tabPagingNum,tabPagingSel = my.tabPagingSel;
					int nPos=my.selGroup-1;
					System.out.println("--------容器分组选择分页状态:"+nPos+","+tabPagingNum.size()+","+ tabPagingSel.size());
					if(nPos<tabPagingNum.size() && tabPagingNum.size()==tabPagingSel.size()){
						LinearLayout ll_fenye=(LinearLayout)mActivity.findViewById(R.id.ll_fenye);//分页容器
						ImageView iv_fenye=(ImageView)mActivity.findViewById(R.id.iv_fenye);
						if(ll_fenye.getVisibility()==View.VISIBLE){
							ll_fenye.setVisibility(View.GONE);
							iv_fenye.setBackgroundResource(R.drawable.edit_ui_fenye_zhan);
						}else{
							ll_fenye.setVisibility(View.VISIBLE);
							iv_fenye.setBackgroundResource(R.drawable.edit_ui_fenye_shou);
							showFenYe(tabPagingNum.get(nPos),tabPagingSel.get(nPos));
						}
					}else{
						Util.toastMsg("无法获取容器分组选择分页状态:"+nPos+","+tabPagingNum.size()+","+tabPagingSel.size(),-3000);
					}
				}else{
					Util.toastMsg("选取无法找到默认容器2!",-3000);
				}
			}else{
				Util.toastMsg("选取无法找到默认容器1!",-3000);
			}
		}
	}

	//告知ListView添加标题按钮
	private static void addTitleBut(){ //给画布添加标题栏按钮
		// Places five images one padding below the canvas top: run, pause and stop, two units
		// wide, from the left, and minimise and close, one unit square, from the right, each
		// separated by one padding. Example: zoom 3 gives width 60 and padding 18, so run starts
		// at left+18, pause at left+156 and stop at left+294, while close starts at right-78 and
		// minimise at right-156.
		int width=(int)(myUIParam.pcToPhoneZoom*20);
		int padding=(int)(myUIParam.pcToPhoneZoom*6);
		ImageView imageView=new ImageView(mLayout.getContext());
		imageView.setBackgroundResource(R.drawable.guagua_min0);
		imageView.setId(config.startID+1);
		mLayout.addView(imageView);
		setWindowRect(imageView,mDrawRect.right-width*2-padding*2,mDrawRect.top+padding,width,width);
		addMyView(config.startID+1,imageView,mDrawRect.right-width*2-padding*2,mDrawRect.top+padding,width,width,9,"res/min0.png");
		imageView.setTag("图像");
				
		imageView=new ImageView(mLayout.getContext());
		imageView.setBackgroundResource(R.drawable.guagua_run0);
		imageView.setId(config.startID+2);
		mLayout.addView(imageView);
		setWindowRect(imageView,mDrawRect.left+padding,mDrawRect.top+padding,width*2,width);
		addMyView(config.startID+2,imageView,mDrawRect.left+padding,mDrawRect.top+padding,width*2,width,9,"res/run0.png");
		imageView.setTag("图像");
		
		imageView=new ImageView(mLayout.getContext());
		imageView.setBackgroundResource(R.drawable.guagua_pause0);
		imageView.setId(config.startID+3);
		mLayout.addView(imageView);
		setWindowRect(imageView,mDrawRect.left+width*2+padding*2,mDrawRect.top+padding,width*2,width);
		addMyView(config.startID+3,imageView,mDrawRect.left+width*2+padding*2,mDrawRect.top+padding,width*2,width,9,"res/pause0.png");
		imageView.setTag("图像");
		
		imageView=new ImageView(mLayout.getContext());
		imageView.setBackgroundResource(R.drawable.guagua_stop0);
		imageView.setId(config.startID+4);
		mLayout.addView(imageView);
		setWindowRect(imageView,mDrawRect.left+width*4+padding*3,mDrawRect.top+padding,width*2,width);
		addMyView(config.startID+4,imageView,mDrawRect.left+width*4+padding*3,mDrawRect.top+padding,width*2,width,9,"res/stop0.png");
		imageView.setTag("图像");
		
		imageView=new ImageView(mLayout.getContext());
		imageView.setBackgroundResource(R.drawable.guagua_close0);
		imageView.setId(config.startID+5);
		mLayout.addView(imageView);
		setWindowRect(imageView,mDrawRect.right-width-padding,mDrawRect.top+padding,width,width);
		addMyView(config.startID+5,imageView,mDrawRect.right-width-padding,mDrawRect.top+padding,width,width,9,"res/close0.png");
		imageView.setTag("图像");
		
		ListView listView = (ListView) mActivity.findViewById(R.id.listView1);
		//设置新的适配器
		myAdapter adapter=new myAdapter(mLayout.getContext(),new String[]{"0.窗体","1.图像","2.图像","3.图像","4.图像","5.图像"});
		listView.setAdapter(adapter);

		//改变控制框大小
		mControlsAdjust.drawRect(mDrawRect.left, mDrawRect.top, mDrawRect.width(), mDrawRect.height());
		//设置新的监听转向
		listView.setOnItemClickListener(new listSelChangeEvent(mActivity,mControlsAdjust));
	}

	//添加到控件管理器
	private static void addMyView(int id,View view,int x,int y,int width,int height,int viewType,String remarks) {
		// Appends a control record to mMyViews; the remarks argument lands in backColor, which for
		// these callers holds an image resource path.
		myView item=new myView();
		item.id=id;
		item.view=view;
		item.x=x;
		item.y=y;
		item.width=width;
		item.height=height;
		item.viewType=viewType;
		item.backColor=remarks;
		mMyViews.add(item);
	}

	
	/*******************************************************************
	@描述:按钮初始化
	@说明:
	@参数:
	@参数返回:
	******************************************************************/
	//根据默认所有按钮大小调整
	private static void buttonLayout(){
		// Splits imageView2's width evenly over six buttons and keeps button1's measured height;
		// -1 leaves each margin as it is. Example: a width of 1080 gives 180 per button, with any
		// remainder dropped.
		ImageView imageView2=(ImageView)mActivity.findViewById(R.id.imageView2);
		
		Button button1=(Button)mActivity.findViewById(R.id.button1);
		Button button2=(Button)mActivity.findViewById(R.id.button2);
		Button button3=(Button)mActivity.findViewById(R.id.button3);
		Button button4=(Button)mActivity.findViewById(R.id.button4);
		Button button5=(Button)mActivity.findViewById(R.id.button5);
		Button button6=(Button)mActivity.findViewById(R.id.button6);
		
		int nWide=imageView2.getWidth()/6;//按钮宽度
		int nHeight=button1.getHeight();//按钮高度
		
		setWindowRect(button1,-1,-1,nWide,nHeight);
		setWindowRect(button2,-1,-1,nWide,nHeight);
		setWindowRect(button3,-1,-1,nWide,nHeight);
		setWindowRect(button4,-1,-1,nWide,nHeight);
		setWindowRect(button5,-1,-1,nWide,nHeight);
		setWindowRect(button6,-1,-1,nWide,nHeight);
	}

	/*******************************************************************
	@描述:分割线初始化
	@说明:
	@参数:
	@参数返回:
	******************************************************************/
	private static void controlsLayout(){
		// Each divider is half of imageView3's width less imageView6's height, and its height is
		// the root height times 10/115, multiplied first so integer division loses little.
		// Example: a root of 1150 gives 100 for each divider and 50 for imageView6.
		ImageView imageView3=(ImageView)mActivity.findViewById(R.id.imageView3);
		ImageView imageView6=(ImageView)mActivity.findViewById(R.id.imageView6);
		ImageView imageView7=(ImageView)mActivity.findViewById(R.id.imageView7);
		ImageView imageView8=(ImageView)mActivity.findViewById(R.id.imageView8);
		ImageView imageView9=(ImageView)mActivity.findViewById(R.id.imageView9);
		ImageView imageView10=(ImageView)mActivity.findViewById(R.id.imageView10);
		ImageView imageView11=(ImageView)mActivity.findViewById(R.id.imageView11);
		ImageView imageView12=(ImageView)mActivity.findViewById(R.id.imageView12);
		ImageView imageView13=(ImageView)mActivity.findViewById(R.id.imageView13);
		ImageView imageView14=(ImageView)mActivity.findViewById(R.id.imageView14);
		ImageView imageView15=(ImageView)mActivity.findViewById(R.id.imageView15);
		ImageView imageView16=(ImageView)mActivity.findViewById(R.id.imageView16);
		ImageView imageView17=(ImageView)mActivity.findViewById(R.id.imageView17);
		
		int nWide=(imageView3.getWidth()-imageView6.getHeight())/2;//分割线宽度
		int nHeight=mScreenHeight*10/115;//间隙分割线衡量
		
		//根据分割线尺寸
		
		setWindowRect(imageView6,-1,-1,nWide,nHeight/2);
		setWindowRect(imageView7,-1,-1,nWide,nHeight);
		setWindowRect(imageView8,-1,-1,nWide,nHeight);
		setWindowRect(imageView9,-1,-1,nWide,nHeight);
		setWindowRect(imageView10,-1,-1,nWide,nHeight);
		setWindowRect(imageView11,-1,-1,nWide,nHeight);
		setWindowRect(imageView12,-1,-1,nWide,nHeight);
		setWindowRect(imageView13,-1,-1,nWide,nHeight);
		setWindowRect(imageView14,-1,-1,nWide,nHeight);
		setWindowRect(imageView15,-1,-1,nWide,nHeight);
		setWindowRect(imageView16,-1,-1,nWide,nHeight);
		setWindowRect(imageView17,-1,-1,nWide,nHeight);
	}


	
	/*******************************************************************
	@描述:设置控件左上位置和宽高(限制：左右位置同步！上下位置同步！)
	@说明:相对画布的位置
	@参数:View 调整的控件对象 int x,int y,int width,int height分别代表左、上位置和宽、高，若无需调整，请改为-1
	@参数返回:
	******************************************************************/
	private static void setWindowRect(View view,int x,int y,int width,int height){
		// Size changes only when both width and height are positive, and margins only when both x
		// and y are non-negative, so -1 means leave it; right and bottom margins are reset to 0.
		// The cast needs margin layout params, and setLayoutParams makes the change take effect on
		// the next layout.
		ViewGroup.LayoutParams params= view.getLayoutParams();//获取父控件的布局参数
		if(width>0 && height>0){
			params.height=height;
			params.width=width;
		}
		if(x>=0 && y>=0){//只有x y值大于等于0才进行改变
			((ViewGroup.MarginLayoutParams)params).setMargins(x,y,0,0);
		}
		view.setLayoutParams(params);//重新设置布局参数
	}
	
	/**
	 * 判断是否可见(根据容器选择,递归运算)
	 * @return true可见/false不可见
	 */
	private static boolean isShowView(int parentId,int parentGroup,int parentPaging){
		// Climbs the parent chain, treating parent 0 as top level and always visible. The parent
		// must be a viewType 11 container whose selected group equals the child's group; if it has
		// its own parent the check repeats one level up, otherwise the child's page must equal
		// that group's selected page, and a group outside 1 to the list size counts as visible.
		// Example: group 2 with selections [0,3] is visible only on page 3. No match gives false.
		if(parentId==0){return true;}
		//可以继续循环查找
		for(int i=0;i< mMyViews.size();i++){
			myView my= mMyViews.get(i);
			if(my.viewType==11 && my.id==parentId){//容器分组
				if(my.selGroup == parentGroup){
					if(my.parentId>0){//查找其他的父容器
						return isShowView(my.parentId,my.parentGroup,my.parentPaging);
					}else{
						List<Integer> tabPagingSel = my.tabPagingSel;
						if(parentGroup>tabPagingSel.size() || parentGroup<=0){
							return true;
						}
						return tabPagingSel.get(parentGroup-1).intValue()==parentPaging;
					}
					
				}
			}
		}
		return false;
	}
	
	/**
	 * Recomputes each entry's visibility and row colour: grey for a control marked hidden, red for
	 * a shown but disabled one, otherwise blue when it and its parent chain are visible and black
	 * when something hides it. The adapter is refreshed once after the loop.
	 */
	public static void tabShow(){//判断是否可见
		ListView listView = (ListView) mLayout.findViewById(R.id.listView1);
		myAdapter adapter=(myAdapter) listView.getAdapter();
		adapter.removeLineTextColor();
		
		for(int i=0;i< mMyViews.size();i++){
			myView my= mMyViews.get(i);
			
			boolean bEnable=true;//记录本控件的禁用状态
			//设置个体字体颜色
			if(!my.show){//可见状态
				adapter.setLineTextColor(i,"RGB(127,127,127)");
				bEnable=false;//已经处于隐藏状态，无需再显示禁用状态
			}else{
				if(my.enabled){//禁用状态
					bEnable=true;//记录本控件处于禁用状态
				}else{
					adapter.setLineTextColor(i,"RGB(255,0,0)");
					bEnable=false;
				}
			}
			
			//设置显示状态
			if(my.viewType==11 || my.viewType==6){//TAB容器或默认容器
				List<View> listViews = my.listViews;
				// A container whose view list is null is skipped here, so its row keeps only the
				// colour set above.
				if(listViews!=null){
					if(isShowView(my.parentId,my.parentGroup,my.parentPaging)){
						if(my.show){
							// A type 11 container with head 0 only turns its last view visible;
							// its other views keep whatever visibility they had.
							if(my.viewType==11 && my.head==0){//TAB页只显示最后一个视图
								listViews.get(listViews.size()-1).setVisibility(View.VISIBLE);
							}else{
								for(int j=0;j<listViews.size();j++){
									listViews.get(j).setVisibility(View.VISIBLE);
								}
							}
							if(bEnable){//禁用状态
								adapter.setLineTextColor(i,"RGB(0,0,255)");
							}
						}else{
							for(int j=0;j<listViews.size();j++){
								listViews.get(j).setVisibility(View.GONE);
							}
							if(bEnable){//禁用状态
								adapter.setLineTextColor(i,"RGB(0,0,0)");
							}
						}
					}else{
						for(int j=0;j<listViews.size();j++){
							listViews.get(j).setVisibility(View.GONE);
						}
						if(bEnable){//禁用状态
							adapter.setLineTextColor(i,"RGB(0,0,0)");
						}
					}
				}
			}else{
				if(isShowView(my.parentId,my.parentGroup,my.parentPaging) && my.show){//可见
					if(my.view!=null){my.view.setVisibility(View.VISIBLE);}
					if(bEnable){//禁用状态
						adapter.setLineTextColor(i,"RGB(0,0,255)");
					}
				}else{//不可见
					if(my.view!=null){my.view.setVisibility(View.GONE);}
					if(bEnable){//禁用状态
						adapter.setLineTextColor(i,"RGB(0,0,0)");
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Does nothing unless the strip is already visible, so callers show it first, as fenyeClick
	 * does. It rebuilds the strip with nTotal rows labelled from 1, highlights the zero-based nPos
	 * and tags each row with its index for the click handler; nTotal of 0 gives an empty strip and
	 * an out-of-range nPos highlights nothing.
	 */
	public static void showFenYe(int nTotal,int nPos){
		LinearLayout ll_fenye=(LinearLayout)mActivity.findViewById(R.id.ll_fenye);//分页容器
		if(ll_fenye.getVisibility()==View.VISIBLE){
			// bringToFront reorders the layout's children, and the layout and redraw requests make
			// the new order take effect.
			ll_fenye.bringToFront();//提到最前
			mLayout.requestLayout();//重新布局
			mLayout.invalidate();
			
			ImageView iv_fenye_add=(ImageView)mActivity.findViewById(R.id.iv_fenye_add);//加按钮
			ImageView iv_fenye_del=(ImageView)mActivity.findViewById(R.id.iv_fenye_del);//减按钮
			iv_fenye_add.setOnClickListener(new paging.addClick());
			iv_fenye_del.setOnClickListener(new paging.delClick());
			
			ScrollView sv_fenye=(ScrollView)mActivity.findViewById(R.id.sv_fenye);
			my_LinearLayout_item mLinearLayout=new my_LinearLayout_item(mActivity);
			
			for(int i=0;i<nTotal;i++){
				LayoutInflater from = LayoutInflater.from(mActivity);
				LinearLayout item =  (LinearLayout) from.inflate(R.layout.items_ui_edit_fenyen, null);
				
				TextView textView=(TextView)item.findViewById(R.id.textView1);
				textView.setText(""+(i+1));
				if(i==nPos){//当前选择
					textView.setBackgroundResource(R.drawable.edit_ui_fenye_sel);
				}
				textView.setTag(i);
				textView.setOnClickListener(new paging.selClick());
				mLinearLayout.addItem(item);
			}
			sv_fenye.removeAllViews();
			sv_fenye.addView(mLinearLayout.getView());
			// The new item list is kept as the scroll view's tag so it can be fetched from the
			// scroll view later.
			sv_fenye.setTag(mLinearLayout);
		}
	}
}

/*
 * Shows a saved screenshot in a floating window and lets the user pick a UI element on it by
 * touch, then turns the pick into a generated script step. Each touch position is mapped to device
 * coordinates. The code then scans the tab-indented UI dump in ui.txt for the tightest bounds
 * containing that point and lists the matched element's attributes while the finger is down. On
 * release a tree dialog of the whole dump opens with that line preselected. Confirming it leads
 * through a match-criteria dialog and then an action dialog, which writes a node file through
 * configNode, inserts it into the current plugin and closes the overlay.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.bean.FileBean;
import com.zaldetec.kaifaban.guagua.bean.Node;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.config.configNode;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.myTreeCtrl;
import com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.listview.treeNodeClick;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.guagua.script.fun.varList;
import com.zaldetec.kaifaban.guagua.script.fun.varName;
import com.zaldetec.kaifaban.guagua.script.insertMsgToFile;
import com.zaldetec.kaifaban.guagua.script.insertPoint;
import com.zaldetec.kaifaban.guagua.uishow.myEventComboSelChange;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类由ui生成节点
 */
public class FloatingUINode extends LinearLayout {
	//显示截图的布局
	public FrameLayout mView;
	private Context mContext = null;
	
	//截图的宽高
	private int mBmpWidth,mBmpHeight;
	/**
	 * Toolbar buttons added to mView. They are placed in design units by setMyViewRect and toggled
	 * between a top-left and a bottom-right row by textClick1.
	 */
	private TextView text1,text2,text3,text5;
	private myTreeCtrl mTree;
	private ListView mListView;
	/**
	 * Attribute list for the element under the finger; it is made visible on ACTION_DOWN and
	 * hidden again on ACTION_UP.
	 */
	private ListView nodeMsg;
	private RelativeLayout mHead; 
	//listview相关数据
	private my_Tree_Adapter<FileBean> mAdapter;
	//要显示抓图,
	public String mLoadImagePath;
	//截图文件路径
	private String mSelImagePath;
	//是否移到底部
	private boolean textInBottom=false;
	//当前取点坐标
	public int mQX=-1,mQY=-1;
	//选中的节点
	private int mSelID=-1;
	
	/**
	 * Content of the tree dialog; showNodeMsg looks up its title view, so messageTree must have
	 * inflated it before any call to showNodeMsg.
	 */
	private RelativeLayout mLayout=null;
	/**
	 * The tree dialog. It is cancelled and nulled before a new one is built, by noClick, and by
	 * yesClick once the criteria dialog is open.
	 */
	private AlertDialog mDialog=null; 
	
	/**
	 * Builds the overlay. width and height become both the window size and the static
	 * FloatingImageCap.screenWidth/screenHeight that updateRect divides by.
	 */
	public FloatingUINode(final Context context,int width,int height) {
		super(context);
		this.mContext=context;
		LayoutInflater.from(context).inflate(R.layout.guagua_floating_interface, this);
		mView = (FrameLayout) findViewById(R.id.big_window_layout);
		mView.getLayoutParams().width=width;
		mView.getLayoutParams().height=height;
		// Static fields, so updateRect and textClick1 read the size set by the most recently
		// constructed overlay.
		FloatingImageCap.screenWidth=width;
		FloatingImageCap.screenHeight=height;
		
		mSelImagePath=Ones.sdFilePath + "/工程文件/testCapScreen.bmp";
		mLoadImagePath=mSelImagePath;
		//创建位图
		Bitmap bitmap = BitmapFactory.decodeFile(mSelImagePath);
		// If the screenshot cannot be decoded, no background is set, mBmpWidth/mBmpHeight stay 0
		// and mShowRect keeps whatever it held before.
		if(bitmap != null){
			BitmapDrawable drawable = new BitmapDrawable(getResources(),bitmap);
			mView.setBackgroundDrawable(drawable);
			mBmpWidth=bitmap.getWidth();
			mBmpHeight=bitmap.getHeight();
			// Resets the visible region to the whole bitmap, e.g. a 1080x1920 capture gives the
			// rect (0,0)-(1080,1920).
			FloatingImageCap.mShowRect.left=0;
			FloatingImageCap.mShowRect.top=0;
			FloatingImageCap.mShowRect.right=FloatingImageCap.mShowRect.left+mBmpWidth;
			FloatingImageCap.mShowRect.bottom=FloatingImageCap.mShowRect.top+mBmpHeight;
		}
		
		//移动按钮
		text1=new TextView(mContext);
		// addView gives the child FrameLayout params, which setMyViewRect needs to exist and to be
		// margin params, so adding must come before positioning.
		mView.addView(text1);
		text1.setOnClickListener(new textClick1());
		text1.setBackgroundResource(R.drawable.guagua_but6);
		text1.setGravity(Gravity.CENTER);
		text1.setTextColor(Color.WHITE);
		// Positions are design units scaled by pcToPhoneZoom: the row runs 0-160, 160-220, 220-280
		// and 280-400 across the top.
		setMyViewRect(text1,0,0,160,30);
		
		//关闭
		text2=new TextView(mContext);
		mView.addView(text2);
		text2.setBackgroundResource(R.drawable.guagua_but6);
		text2.setText("退出");
		text2.setGravity(Gravity.CENTER);
		text2.setTextColor(Color.WHITE);
		setMyViewRect(text2,160,0,60,30);
		
		//缩放
		text3=new TextView(mContext);
		mView.addView(text3);
		text3.setOnClickListener(new textClick3());
		text3.setBackgroundResource(R.drawable.guagua_but6);
		text3.setText("缩放");
		text3.setGravity(Gravity.CENTER);
		text3.setTextColor(Color.WHITE);
		setMyViewRect(text3,220,0,60,30);
		
		//布局树
		text5=new TextView(mContext);
		mView.addView(text5);
		text5.setOnClickListener(new textClick5());
		text5.setBackgroundResource(R.drawable.guagua_but6);
		text5.setText("节点列表");
		text5.setGravity(Gravity.CENTER);
		text5.setTextColor(Color.WHITE);
		setMyViewRect(text5,280,0,120,30);
		
		nodeMsg=new ListView(mContext);
		mView.addView(nodeMsg);
		// Kept hidden until a touch begins, so the list does not cover the screenshot.
		nodeMsg.setVisibility(View.GONE);
		
		text1.setText("手指按下显示节点\n点我移动到右下角");
		text2.setOnClickListener(new textClick2());
	}
	
	//退出
	public void quit(){
		// Restores the capture window, removes this overlay and, when a rotated capture activity
		// exists, finishes it and sends the main activity's task to the back.
		FloatingShow.showCapScreenWindow();
		FloatingShow.removeUINodeWindow(mContext);
		if(mCapScreenActivity!=null){
			mCapScreenActivity.finish();
			mCapScreenActivity=null;
			Ones.activity.moveTaskToBack(true);
		}
	}

	//以树的形式显示布局列表
	private void messageTree(final int selId){
		// Only one tree dialog is kept: any previous one is cancelled before the layout is
		// inflated again.
		if(mDialog!=null){
			mDialog.cancel();
			mDialog=null;
		}
		String uiFilePath=Ones.sdFilePath + "/ui.txt";
		mLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.guagua_popup_list_yesno, null);
		layout_corner.setCornerRadius(mLayout,5.0f);
		mListView = (ListView) mLayout.findViewById(R.id.list);
		TextView title=(TextView) mLayout.findViewById(R.id.title);
		title.setTextSize(10.0f);
		title.setText("(索引)节点所属类:文本名称[位置信息]");
		TextView yes,no;
		yes = (TextView) mLayout.findViewById(R.id.yes);
		no=(TextView) mLayout.findViewById(R.id.no);
		yes.setOnClickListener(new yesClick());
		no.setOnClickListener(new noClick());
		
		//点击listview，触发树效果
		if(mListView!=null){
			mListView.setBackgroundColor(myUIParam.listBackColor2);
			mTree = new myTreeCtrl();
			LayoutInflater.from(mLayout.getContext()).inflate(R.layout.guagua_list_hv, mLayout);
			mHead = (RelativeLayout) mLayout.findViewById(R.id.head);
			// The tree is read from the same ui.txt that getNodeMsg scans, so a line index from
			// getNodeMsg also addresses the tree.
			mAdapter = mTree.loadFile(mHead, mListView,uiFilePath);
			
			//设置新的点击响应
			mTree.SetTreeNodeClick(new treeClick());
			mListView.setAdapter(mAdapter);
		}
				
		mDialog=messageBox.layout_Null(mLayout.getContext(),mLayout);
		messageBox.setDialogSize(mDialog,480,320);
		
		// selId is a dump line index from getNodeMsg, or -1 from the toolbar button. The adapter
		// is addressed as selId+1, while the list scroll uses selId itself once every item is
		// expanded.
		if(selId>=0){
			mAdapter.expandAllItem();
			mAdapter.setSelId(selId+1);
			//显示选中节点信息: before the dialog is laid out, as the taller title shrinks the list,
			// and a list resized after setSelection goes back to the row it showed
			String data=mAdapter.getIdNode(mAdapter.getSelId()).getData();
			showNodeMsg(data);
			
			Handler delayHander=new Handler();
			// Scrolling waits 300 ms, so it runs after the dialog and expanded list have been posted.
			delayHander.postDelayed(new Runnable() {
				public void run() {
					mListView.setSelection(selId);
				}
			}, 300);
		}
	}
	
		
	//显示选中节点信息
	private void showNodeMsg(String data){
		TextView title1=(TextView)mLayout.findViewById(R.id.title);
		// Turns the raw attribute keys in the dump line into Chinese labels for the dialog title,
		// e.g. "_text" becomes "显示文本". Each key is replaced wherever it occurs in the string.
		data=data.replace(UI_index, "位置索引");
		data=data.replace(UI_text, "显示文本");
		data=data.replace(UI_resourceId, "资源ID");
		data=data.replace(UI_class, "类名");
		data=data.replace(UI_package, "包名");
		data=data.replace(UI_contentDesc, "内容");
		data=data.replace(UI_checkable, "是否可选取");
		data=data.replace(UI_checked, "当前选取状态");
		data=data.replace(UI_clickable, "是否可点击");
		data=data.replace(UI_enabled, "是否可用");
		data=data.replace(UI_focusable, "是否能获取焦点");
		data=data.replace(UI_focused, "当前是否焦点");
		data=data.replace(UI_scrollable, "是否可滚动");
		data=data.replace(UI_longClickable, "是否支持长按");
		data=data.replace(UI_password, "是否密码框");
		data=data.replace(UI_selected, "是否选择");
		data=data.replace(UI_bounds, "位置大小");
		title1.setText(data);
	}
		
	/**
	 * Attribute keys read from a dump line through configImage.readParam; showNodeMsg also
	 * rewrites them into labels.
	 */
	public static final String UI_index="_index";
	public static final String UI_text="_text";
	public static final String UI_resourceId="_resource-id";
	public static final String UI_class="_class";
	public static final String UI_package="_package";
	public static final String UI_contentDesc="_content-desc";
	public static final String UI_checkable="_checkable";
	public static final String UI_checked="_checked";
	public static final String UI_clickable="_clickable";
	public static final String UI_enabled="_enabled";
	public static final String UI_focusable="_focusable";
	public static final String UI_focused="_focused";
	public static final String UI_scrollable="_scrollable";
	public static final String UI_longClickable="_long-clickable";
	public static final String UI_password="_password";
	public static final String UI_selected="_selected";
	public static final String UI_bounds="_bounds";	
	
	//按点选结果
	List<String> getNodeMsg(int x,int y){
		// Returns seven "label:value" rows for the element whose bounds contain (x,y). All rows
		// stay empty, with mSelID -1, when nothing contains the point.
		System.out.println("------------:x="+x+",y="+y);
		int px[]=updatePoint(x,y);
		System.out.println("------------:x1="+px[0]+",y1="+px[1]+",left="+Ones.screenZoom_left+",top="+Ones.screenZoom_top);
		x=px[0];
		y=px[1];
		//去掉顶部状态栏与虚拟键盘的偏移(横放截图时两者互换)
		int offLeft=Ones.screenZoom_left;
		int offTop=Ones.screenZoom_top;
		if(mCapScreenActivity!=null){
			offLeft=Ones.screenZoom_top;
			offTop=Ones.screenZoom_left;
		}
		
		String uiFilePath=Ones.sdFilePath + "/ui.txt";
		String content=MyFileHoop.readFile(uiFilePath);
		// Lines are split on CRLF only, so a dump written with bare LF is treated as a single
		// line.
		String lineMsg[]=content.split("\r\n");
		List<Integer> listData=new ArrayList<Integer>();
		int tab;
		String data;
		//要显示的节点信息
		String index="";
		String packageNode="";
		String className="";
		String text="";
		String description="";
		String resourceId="";
		String bounds="";
		
		//矩形宽度+高度当前最佳
		int useWidth=1000000,useOffH=1000000;
		// mSelID is a side result: the dump line index of the best match, which onTouchEvent hands
		// to messageTree.
		mSelID=-1;
		for(int m=0;m<lineMsg.length;m++){
			// Depth is the number of leading tab characters (byte 9). A line "\t\t<node…" has
			// depth 2.
			tab=0;
			byte p[]=lineMsg[m].getBytes();
			for(int i=0;i<p.length;i++){
				if(p[i]==9){
					tab++;
				}	
				else{
					break;
				}
			}
			// Depth is recorded before any continue, so listData holds one entry per line and the
			// index walk below can look back over lines without usable bounds.
			listData.add(tab);
			
			// Expects bounds like "[0,100][720,200]": the two bracket pairs give "0,100" and
			// "720,200", split on commas into x1=0, y1=100, x2=720, y2=200. A line missing a
			// bracket, a comma or a numeric part is skipped.
			String pointMsg=configImage.readParam(lineMsg[m],UI_bounds);
			int leftP=pointMsg.indexOf("[");
			int rightP=pointMsg.indexOf("]",leftP+1);
			int leftP2=pointMsg.indexOf("[",rightP+1);
			int rightP2=pointMsg.indexOf("]",leftP2+1);
			
			if(leftP==-1||rightP==-1||leftP2==-1||rightP2==-1)continue;
			
			String point1=pointMsg.substring(leftP+1,rightP);
			String point2=pointMsg.substring(leftP2+1,rightP2);
			
			int leftP1=point1.indexOf(",");
			int rightP1=point2.indexOf(",");
			if(leftP1==-1||rightP1==-1)continue;
			
			//整形过程
			String pointd1=point1.substring(0,leftP1);
			String pointd2=point1.substring(leftP1+1);
			String pointd3=point2.substring(0,rightP1);
			String pointd4=point2.substring(rightP1+1);
			if(!Util.isAllNum(pointd1)||!Util.isAllNum(pointd2)||!Util.isAllNum(pointd3)||!Util.isAllNum(pointd4)){
				continue;
			}
			int x1=new Integer(pointd1).intValue();
			int y1=new Integer(pointd2).intValue();
			int x2=new Integer(pointd3).intValue();
			int y2=new Integer(pointd4).intValue();
			
			// The status-bar and navigation offsets are taken off the dump bounds, not added to
			// the touch point, so both sit in screenshot space.
			x1=x1-offLeft;
			x2=x2-offLeft;
			y1=y1-offTop;
			y2=y2-offTop;
			
			if(x>=x1&&x<=x2&&y>=y1&&y<=y2){
				//判断当前矩形，看看是否最合适
				int offw=x2-x1;
				int offh=y2-y1;
				// Picks the smallest width+height among containing rectangles. Because the test is
				// <=, a tie goes to the later line, so a child with the same bounds as its parent
				// wins.
				if((offw+offh)<=(useWidth+useOffH)){
					useWidth=offw;
					useOffH=offh;
					
					//得到前面编号值
					index="";
					long idI=tab;
					long addVal=0;
					for(int i=m-1;i>=0;i--){
						if(listData.get(i)==idI){
							addVal++;
						}
						else if(listData.get(i)<idI){
							if(index.equals("")){
								index=""+addVal;
							}
							else{
								index=addVal+"-"+index;
							}
							addVal=0;
							idI=listData.get(i);
						}
					}
					// Every path gets a leading root index 0; a line with no shallower line before
					// it yields just "0".
					if(index.equals("")){
						index="0";
					}
					else{
						index="0-"+index;
					}
					
			
					//所属包(包名)
					data=configImage.readParam(lineMsg[m],UI_package);
					packageNode=data;
					
					//类(包名)
					data=configImage.readParam(lineMsg[m],UI_class);
					className=data;
					
					//显示(文本者)
					data=configImage.readParam(lineMsg[m],UI_text);
					text=data;
					
					//内容
					data=configImage.readParam(lineMsg[m],UI_contentDesc);
					description=data;
					
					//资源ID
					data=configImage.readParam(lineMsg[m],UI_resourceId);
					resourceId=data;
					
					mSelID=m;
					bounds=pointMsg;
				}
			}
		}
		
		// The list is built and returned even when nothing matched, so the caller's null check
		// does not filter empty results.
		List<String> listStr=new ArrayList<String>();
		listStr.add("索引:"+index);
		listStr.add("包名:"+packageNode);
		listStr.add("类名:"+className);
		listStr.add("显示:"+text);
		listStr.add("内容:"+description);
		listStr.add("资源ID:"+resourceId);
		listStr.add("位置:"+bounds);
		return listStr;
	}

	//更新不断变化的矩形
	private void updateRect(int x,int y){
	 	// Maps a raw screen touch into the visible screenshot region. With mShowRect 0-1080 wide,
	 	// screenWidth 540 and x=100, zoomx is 2 and cx=200.
	 	float zoomx=(float)FloatingImageCap.mShowRect.width()/(float)FloatingImageCap.screenWidth;
	 	float zoomy=(float)FloatingImageCap.mShowRect.height()/(float)FloatingImageCap.screenHeight;

	 	float cx=FloatingImageCap.mShowRect.left+x*zoomx;
		float cy=FloatingImageCap.mShowRect.top+y*zoomy;
		
		//存放选取到的节点数据
		List<String> listStr=getNodeMsg((int)cx,(int)cy);
		// The mapped point is kept public as the last picked screenshot coordinate.
		mQX=(int)cx;
		mQY=(int)cy;
		if(listStr!=null){
			myAdapter mAdapter=new myAdapter(mContext,listStr);
			mAdapter.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			nodeMsg.setAdapter(mAdapter);
			// The attribute list goes on the half opposite the finger: a touch in the right half
			// puts it at the left edge, otherwise at the right edge. Its 190-unit height is placed
			// starting 80 units above the vertical middle.
			if(xInScreen>FloatingImageCap.screenWidth/2){
				setMyViewRect(nodeMsg,0,(int)(FloatingImageCap.screenHeight/myUIParam.pcToPhoneZoom)/2-80,200,190);
			}
			else{
				setMyViewRect(nodeMsg,(int)(FloatingImageCap.screenWidth/myUIParam.pcToPhoneZoom)-200,(int)(FloatingImageCap.screenHeight/myUIParam.pcToPhoneZoom)/2-80,200,190);
			}
		}
	}
	
	 //触摸坐标
	 private float xInScreen;
	 /**
	  * Raw touch positions: the current one is updated on DOWN and MOVE, and ACTION_UP reuses the
	  * last of them.
	  */
	 private float yInScreen;
	 private float xDownInScreen;
	 private float yDownInScreen;
	 
	 //转换坐标
	 int[] updatePoint(int x,int y){
			// Converts a screenshot pixel to a device coordinate. Each scale factor is
			// screenZoomWidth or screenZoomHeight divided by the device size minus the margins,
			// with the branches pairing dimensions by orientation.
			int TDevWidth = Ones.devWidth;
			int TDevHeight = Ones.devHeight;
			double zoomTmpNodeY;
			double zoom;
			// Example: screenZoomWidth 720 and screenZoomHeight 1280 on a 1080x1920 portrait
			// device with zero margins give both factors 2/3, so x=360 maps to 540.
			if(Ones.screenZoomWidth>Ones.screenZoomHeight){
				if(TDevWidth>TDevHeight){
					zoom = (Ones.screenZoomWidth)/(double)(TDevWidth-Ones.screenZoom_left-Ones.screenZoom_right);
					zoomTmpNodeY = (Ones.screenZoomHeight)/(double)(TDevHeight-Ones.screenZoom_top-Ones.screenZoom_bottom);
				}
				else{
					zoom = (Ones.screenZoomWidth)/(double)(TDevHeight-Ones.screenZoom_left-Ones.screenZoom_right);
					zoomTmpNodeY = (Ones.screenZoomHeight)/(double)(TDevWidth-Ones.screenZoom_top-Ones.screenZoom_bottom);
				}
			}
			else{
				if(TDevWidth>TDevHeight){
					zoom = (Ones.screenZoomWidth)/(double)(TDevHeight-Ones.screenZoom_left-Ones.screenZoom_right);
					zoomTmpNodeY = (Ones.screenZoomHeight)/(double)(TDevWidth-Ones.screenZoom_top-Ones.screenZoom_bottom);
				}
				else{
					zoom = (Ones.screenZoomWidth)/(double)(TDevWidth-Ones.screenZoom_left-Ones.screenZoom_right);
					zoomTmpNodeY = (Ones.screenZoomHeight)/(double)(TDevHeight-Ones.screenZoom_top-Ones.screenZoom_bottom);
				}
			}
			
			int px[]={0,0};
			//转换到真实点
			if(mCapScreenActivity!=null){
				// With a rotated capture activity, y is flipped against the bitmap height and the
				// axes are swapped. On a bitmap 720 high, point (100,700) gives y'=20, which
				// becomes device x before scaling.
				y=mBmpHeight-y;
				// If either zoom size is not positive, the factors are not used and coordinates
				// pass through unscaled.
				if(Ones.screenZoomWidth>0&&Ones.screenZoomHeight>0){
					px[0]=(int)(y/zoomTmpNodeY);
					px[1]=(int)(x/zoom);
				}
				else{
					px[0]=y;
					px[1]=x;
				}
			}
			else{
				if(Ones.screenZoomWidth>0&&Ones.screenZoomHeight>0){
					px[0]=(int)(x/zoom);
					px[1]=(int)(y/zoomTmpNodeY);
				}
				else{
					px[0]=x;
					px[1]=y;
				}	
			}
			return px;
	 }
	
	public  boolean onTouchEvent(MotionEvent event){
		// Every action is consumed (returns true) so this view keeps receiving MOVE and UP after
		// DOWN.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			//点下时，移动矩形到按下地方
			xInScreen = event.getRawX();
			yInScreen = event.getRawY();
			xDownInScreen = event.getRawX();
			yDownInScreen = event.getRawY();
			// The list is shown before updateRect fills it, so the first position is visible
			// straight away.
			nodeMsg.setVisibility(View.VISIBLE);
			updateRect((int) xInScreen,(int) yInScreen);
			break;
		case MotionEvent.ACTION_MOVE:
			xInScreen = event.getRawX();
			yInScreen = event.getRawY();
			updateRect((int) xInScreen,(int) yInScreen);
			break;
		case MotionEvent.ACTION_UP:
			// A final lookup at the last position refreshes mSelID before it is handed to
			// messageTree.
			updateRect((int) xInScreen,(int) yInScreen);
			nodeMsg.setVisibility(View.GONE);
			messageTree(mSelID);
			
			//判断为生成或取消 生成节点
			boolean buildNode=true;
			if(xInScreen==xDownInScreen){
				if(yInScreen>yDownInScreen){
					buildNode=false;
				}
			}
			
			break;
		}
		return true;
	}
	
	 /**
	  * Closes the tree dialog without choosing a node.
	  */
	 private class noClick implements OnClickListener{
			@Override
			public void onClick(View arg0) {
				//取消节点显示 
				if(mDialog!=null){
					mDialog.cancel();
					mDialog = null;
				}
			}
	}
	
	 /**
	  * Confirms the tree selection. It opens the criteria dialog pre-filled from the chosen node,
	  * and its fields are shared with the nested nextClick, which reads them.
	  */
	 private class yesClick implements OnClickListener{
			private LinearLayout ll_1,ll_6,mNodeLayout = null;
			private CheckBox check1,check2,check3,check4,check5,check6,cb_fast_find;
			private EditText edit1,edit2,edit3,edit4,edit5,edit6;
			private Button butNo,butYes,butShowM,butContentM; 
			private AlertDialog mNodeDialog = null;
			@Override
			public void onClick(View arg0) {
				if(mNodeDialog!=null){
					mNodeDialog.cancel();
					mNodeDialog = null;
				}
				
				//产生配置
				int selId=mAdapter.getSelId();
				// An adapter selection below 0 means no row was picked: the tree dialog is closed
				// and a toast is shown instead.
				if(selId<0){
					if(mDialog!=null){
						mDialog.cancel();
						mDialog = null;
					}
					Util.toastMsg("你还没有选择一个节点!",-3000);
					return;
				}
				Node node=mAdapter.getIdNode(mAdapter.getSelId());
				//得到节点数据
				String buffer=node.getData();
				// Each field comes from readParam on the node's raw dump line, using the UI_ keys
				// above.
				String nodeIndex;
				String packages,className,text,description,resourceId;
				//得到节点索引值
				nodeIndex=getNodeIndex();
				//包名(包名)
				packages=configImage.readParam(buffer,UI_package);
				
				//类(包名)
				className=configImage.readParam(buffer,UI_class);
				
				//显示(文本者)
				text=configImage.readParam(buffer,UI_text);
				
				//内容
				description=configImage.readParam(buffer,UI_contentDesc);
				
				//资源ID
				resourceId=configImage.readParam(buffer,UI_resourceId);
				
				//自定义对话框
				mNodeLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.guagua_note_msg, null);
				layout_corner.setCornerRadius(mNodeLayout,5.0f);
				// The dialog is created before its views are looked up, because every lookup goes
				// through mNodeDialog.
				mNodeDialog=messageBox.layout_Null(mNodeLayout.getContext(),mNodeLayout);
				messageBox.setDialogSize(mNodeDialog,480,320);
				
				//控件得到
				ll_1=(LinearLayout)mNodeDialog.findViewById(R.id.ll_1);
				ll_6=(LinearLayout)mNodeDialog.findViewById(R.id.ll_6);
				check1=(CheckBox) mNodeDialog.findViewById(R.id.checkBox1);
				check2=(CheckBox) mNodeDialog.findViewById(R.id.checkBox2);
				check3=(CheckBox) mNodeDialog.findViewById(R.id.checkBox3);
				check4=(CheckBox) mNodeDialog.findViewById(R.id.checkBox4);
				check5=(CheckBox) mNodeDialog.findViewById(R.id.checkBox5);
				check6=(CheckBox) mNodeDialog.findViewById(R.id.checkBox6);
				cb_fast_find =(CheckBox)mNodeDialog.findViewById(R.id.cb_fast_find);
				edit1=(EditText) mNodeDialog.findViewById(R.id.editText1);
				edit2=(EditText) mNodeDialog.findViewById(R.id.editText2);
				edit3=(EditText) mNodeDialog.findViewById(R.id.editText3);
				edit4=(EditText) mNodeDialog.findViewById(R.id.editText4);
				edit5=(EditText) mNodeDialog.findViewById(R.id.editText5);
				edit6=(EditText) mNodeDialog.findViewById(R.id.editText6);
					
				butNo=(Button) mNodeDialog.findViewById(R.id.no);
				butYes=(Button) mNodeDialog.findViewById(R.id.yes);
				butShowM=(Button)mNodeDialog.findViewById(R.id.ShowM);
				butContentM=(Button)mNodeDialog.findViewById(R.id.ContentM);
				// Both help buttons share one listener that explains the wildcard syntax.
				butYes.setOnClickListener(new nextClick());
				butNo.setOnClickListener(new quitNodeClick());
				butShowM.setOnClickListener(new moHuClick());
				butContentM.setOnClickListener(new moHuClick());
				cb_fast_find.setOnClickListener(new fastFindClick());
				
				//初始化
				edit1.setText(nodeIndex);
				edit2.setText(packages);
				edit3.setText(className);
				edit4.setText(text);
				edit5.setText(description);
			    edit6.setText(resourceId);
				
				// Picks a default criterion: the index when text and description are both empty,
				// otherwise the text if present, else the description. A node with text "" and
				// description "ok" gets check5.
				if(text.equals("")&&description.equals("")){
					check1.setChecked(true);
				}
				else{
					if(!text.equals("")){
						check4.setChecked(true);
					}
					else{
						check5.setChecked(true);
					}
				}
				
				//取消节点显示 
				if(mDialog!=null){
					// The tree dialog is closed only after the criteria dialog exists, since
					// mAdapter is still read from it above.
					mDialog.cancel();
					mDialog = null;
				}
			}
			
			/**
			 * Builds the path from the tree rather than from line scanning: each node's level
			 * index is prepended while walking up parents. Leaf 2 under parent 0 under root 0
			 * gives "0-0-2".
			 */
			String getNodeIndex(){
				int selId=mAdapter.getSelId();
				Node node=mAdapter.getIdNode(selId);
				String index="";
				int offset;
				while(node!=null){
					offset=mAdapter.getLevelIndex(node.getId());
					if(index.equals("")){
						index=offset+"";
					}
					else{
						index=offset+"-"+index;
					}
					//得到上层目录
					node=node.getParent();
				}
				return index;
			}
			
			/**
			 * Shows help for * (any number of characters, including none) and ? (exactly one
			 * character).
			 */
			private class moHuClick implements OnClickListener{
				public void onClick(View v) {
					messageBox.Yes(v.getContext(),"模糊匹配规则", "可以使用*和?这两个符号进行模糊搜索\n例子:\n?登录,代表登录两个字前有一个未知字符\n登录?,代表登录两个字后有一个未知字符\n???,代表有3个未知字符\n*登录,代表登录前有未知个字符\n登*录,代表登和录两个字有未知个字符\n说明:*代表的未知个可以是0","关闭",null);
				}
			}
			
			private class fastFindClick implements OnClickListener{
				public void onClick(View v) {
					// Fast matching hides the ll_1 and ll_6 rows and relabels the text criterion
					// as "text or content". If the text field is empty it copies the description
					// into it, then explains the mode. Unchecking restores the rows and the label.
					if(cb_fast_find.isChecked()){
						ll_1.setVisibility(View.GONE);
						ll_6.setVisibility(View.GONE);
						check4.setText("显示或内容:");
						String sText=edit4.getText().toString();
						if(sText.equals("")){
							sText=edit5.getText().toString();
							if(!sText.equals("")){
								edit4.setText(sText);
							}
						}
						messageBox.Yes(v.getContext(),"快速匹配说明", "快速匹配只适应于无障碍权限模式和root模式调用其它函数开启无障碍", "知道了", null);
					}
					else{
						ll_1.setVisibility(View.VISIBLE);
						ll_6.setVisibility(View.VISIBLE);
						check4.setText("显示:");	
					}
				}
			}		
		
			/**
			 * Closes the criteria dialog without continuing.
			 */
			private class quitNodeClick implements OnClickListener{
				public void onClick(View v) {
					if(mNodeDialog!=null){
						mNodeDialog.cancel();
						mNodeDialog = null;
					}
				}
			}		
			
			//再次对话框
			 private class nextClick implements OnClickListener{
					/**
					 * Second step: choose what the generated node does. st1..st6 and the flags are
					 * snapshots of the criteria dialog, taken because that dialog is cancelled at
					 * the end of onClick.
					 */
					private LinearLayout layout3,layout4,mSaveLayout = null;
					private Button yesBut,noBut;
					private EditText edit_set;
					private AlertDialog mSaveDialog = null;
					private String st1=null,st2=null,st3=null,st4=null,st5=null,st6=null;
					private boolean ch1,ch2,ch3,ch4,ch5,ch6,cb_fast;
					private RadioButton radio1,radio2,radio3,radio4;
					@Override
					public void onClick(View arg0) {
						if(mSaveDialog!=null){
							mSaveDialog.cancel();
							mSaveDialog = null;
						}
						// Values are read before mNodeDialog is cancelled. A text is copied only
						// for a checked criterion.
						ch1=check1.isChecked();
						ch2=check2.isChecked();
						ch3=check3.isChecked();
						ch4=check4.isChecked();
						ch5=check5.isChecked();
						ch6=check6.isChecked();
						cb_fast=cb_fast_find.isChecked();
						
						if(ch1)st1=edit1.getText().toString();
						if(ch2)st2=edit2.getText().toString();
						if(ch3)st3=edit3.getText().toString();
						if(ch4)st4=edit4.getText().toString();
						if(ch5)st5=edit5.getText().toString();
						if(ch6)st6=edit6.getText().toString();
						
						//至少要选择一个查找条件
						if(!(ch1||ch2||ch3||ch4||ch5||ch6)){
							// With no criterion checked, the whole flow is abandoned: the criteria
							// dialog is closed and a toast explains why.
							if(mNodeDialog!=null){
								mNodeDialog.cancel();
								mNodeDialog = null;
							}
							Util.toastMsg("你至少要选择一个节点查找条件！",-3000);
							return;
						}
						
						//自定义对话框
						mSaveLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.guagua_note_save, null);
						layout_corner.setCornerRadius(mSaveLayout,5.0f);
						mSaveDialog=messageBox.layout_Null(mSaveLayout.getContext(),mSaveLayout);
						messageBox.setDialogSize(mSaveDialog,480,330);
						
						radio1=(RadioButton)mSaveLayout.findViewById(R.id.radio1);
						radio2=(RadioButton)mSaveLayout.findViewById(R.id.radio2);
						radio3=(RadioButton)mSaveLayout.findViewById(R.id.radio3);
						radio4=(RadioButton)mSaveLayout.findViewById(R.id.radio4);
						
						//得到当前选择节点类别
						Node node=mAdapter.getIdNode(mAdapter.getSelId());
						String buffer=node.getData();	
						String className=configImage.readParam(buffer,UI_class);
						// The set-text option is shown only when the accessibility config file
						// reads "开启" or Ones.mWzaNode is set.
						String msg=MyFileHoop.readFile(Ones.sdFilePath +"/工程文件/用户配置/无障碍权限.pz");
						if(!msg.equals("开启")&&!Ones.mWzaNode){
							radio4.setVisibility(View.GONE);
						}
						else{
							radio4.setVisibility(View.VISIBLE);
							// Even when shown, set-text is enabled only for nodes whose class is
							// android.widget.EditText; for other classes it is greyed out.
							if(className.equals("android.widget.EditText")){
								radio4.setEnabled(true);
							}
							else{
								radio4.setEnabled(false);
								radio4.setTextColor(Color.rgb(180, 180, 180));
							}
						}
						
						//线性布局
						layout3=(LinearLayout)mSaveLayout.findViewById(R.id.ll_save_var);
						layout4=(LinearLayout)mSaveLayout.findViewById(R.id.ll_set_text);
						edit_set=(EditText)mSaveLayout.findViewById(R.id.edit_set_text);
						
						// radio1 and radio2 share a listener because both hide the variable row
						// and the text row.
						radio1.setOnClickListener(new radio1Click());
						radio2.setOnClickListener(new radio1Click());
						radio3.setOnClickListener(new radio3Click());
						radio4.setOnClickListener(new radio4Click());
						
						//按钮
						noBut=(Button) mSaveDialog.findViewById(R.id.no);
						yesBut=(Button) mSaveDialog.findViewById(R.id.yes);
						yesBut.setOnClickListener(new addPluginClick());
						noBut.setOnClickListener(new quitSaveClick());

						//得到变量值,更新到spinner
						Spinner spinner1=(Spinner) mSaveDialog.findViewById(R.id.spinner1);
						// Fills the variable spinner from varList.getVarList(6); addVarClick
						// refills it the same way after a variable is added.
						List<String> mVarList=varList.getVarList(6);
						myAdapter mAdapter=new myAdapter(mContext,mVarList);
						spinner1.setAdapter(mAdapter);
						//设置监听spinner变化
						spinner1.setOnItemSelectedListener(new myEventComboSelChange(null));
						
						//增加变量
						Button butAddVar=(Button) mSaveDialog.findViewById(R.id.but_createVar);
						butAddVar.setOnClickListener(new addVarClick());

						//上一级对话框关掉
						if(mNodeDialog!=null){
							// The criteria dialog is closed only after the save dialog exists and
							// every snapshot above is taken.
							mNodeDialog.cancel();
							mNodeDialog = null;
						}
					}
					/**
					 * Opens the add-variable flow. It first registers this listener's handler in
					 * the static varName.mMsgHandler, so a message sent there rebuilds the
					 * spinner.
					 */
					private class addVarClick implements OnClickListener{
						 @Override
						 public void onClick(View arg0) {
							 varName.mMsgHandler=msgHandler;
							 new varName(null).addVar(arg0.getContext());
						 }
						 
					//接收消息,更改变量列表显示	 
					private final Handler msgHandler = new Handler(){
				            //当有消息发送出来的时候就执行Handler的这个方法
				            @Override
				            public void handleMessage(Message msg) {
				            	
				            	// The spinner is rebuilt only while the save dialog is still open;
				            	// a message arriving after it closed is ignored.
				            	if(mSaveDialog!=null){
									Spinner spinner1=(Spinner) mSaveDialog.findViewById(R.id.spinner1);
									List<String> mVarList=varList.getVarList(6);
									
									myAdapter mAdapter=new myAdapter(mContext,mVarList);
									spinner1.setAdapter(mAdapter);
								}
				            }
					};
					}
				
					//返回操作
					private class quitSaveClick implements OnClickListener{
						public void onClick(View v) {
							if(mSaveDialog!=null){
								mSaveDialog.cancel();
								mSaveDialog = null;
							}
						}
					}
					
					//加入插件
					private class addPluginClick implements OnClickListener{
						/**
						 * Final step: resolves the target variable, writes the node file, and asks
						 * where in the current plugin to insert it.
						 */
						layout_list_yesno mPopupLayout=null;
						View mListLayout=null;
						
						/**
						 * Chooses the configNode writer from the checked radio; set-text also
						 * passes edit_set's text. With no radio checked, nothing is written.
						 */
						void createInsertOcrFile(String varName){
							//将文件内容加入到脚本文件中
							if(radio1.isChecked()){
								//生成文件
								configNode.createNode(st1,st2,st3,st4,st5,st6,cb_fast);
							}
							else if(radio2.isChecked()){
								//生成文件
								configNode.createNodeClick(st1,st2,st3,st4,st5,st6,cb_fast);
							}
							else if(radio3.isChecked()){
								//生成文件
								configNode.createNodeSave(varName,st1,st2,st3,st4,st5,st6,cb_fast);
							}
							else if(radio4.isChecked()){
								String v=edit_set.getText().toString();
								configNode.createNodeSetText(st1,st2,st3,st4,st5,v,st6,cb_fast);
							}
						}
						
						@Override
						public void onClick(View arg0) {
							//查看变量
							String truevar=null;
							// Saving to a variable requires a spinner selection above 0; otherwise
							// the dialog closes with a toast and nothing is written.
							if(radio3.isChecked()){
								Spinner spinner1=(Spinner) mSaveDialog.findViewById(R.id.spinner1);
								myAdapter mAdapter=(myAdapter) spinner1.getAdapter();
								int selID=mAdapter.GetSelItem();
								if(selID>0){
									String var=mAdapter.getSelItemText();
									truevar=var;
									//得到真正变量值
									int leg=var.indexOf("|");
									// The part after the first "|" is the variable name used, e.g.
									// "a|b" gives "b"; without "|" the whole entry is used.
									if(leg!=-1){
										truevar=var.substring(leg+1);
									}
								}
								else{
									if(mSaveDialog!=null){
										mSaveDialog.cancel();
										mSaveDialog = null;
									}
									Util.toastMsg("保存到变量,未选择变量!",-3000);
									return ;
								}
							}
							
							
							//加入插件，选择加入位置
							my_Tree_Adapter mAdapter=(my_Tree_Adapter)FloatingShow.createScriptWindow.mListView.getAdapter();
							// Insertion choices come from the selected row in the script window's
							// tree.
							int selId=mAdapter.getSelId();
							String listData[]=insertPoint.getInsertPointList(selId);
							
							mPopupLayout=new layout_list_yesno();
							// The popup only asks for the position. The node file is written right
							// after it opens and the save dialog is closed, so okSelClick finds
							// the file already generated.
							mListLayout=mPopupLayout.show(FloatingShow.createScriptWindow.mContext,"加入到插件的位置",listData,"确定",new okSelClick(),"取消",null,null);
						
							//创建插入文件，用于加入
							createInsertOcrFile(truevar);
	
							//上一级对话框关掉
							if(mSaveDialog!=null){
								mSaveDialog.cancel();
								mSaveDialog = null;
							}
						}
						
						/**
						 * Inserts the generated file at the chosen position of the current plugin,
						 * reloads the plugin and closes the overlay.
						 */
						private class okSelClick implements OnClickListener{
							public void onClick(View v) {
								ListView mListView=(ListView)mListLayout.findViewById(R.id.list);
								myAdapter mAdapterSel=(myAdapter) mListView.getAdapter();
								int selId=mAdapterSel.GetSelItem();//得到节点值
								// The chosen row is passed to insertPoint before the file insert,
								// so that call happens before msgFileInsertPluginFile runs.
								insertPoint.getInsertFilePoint(selId);
								
								//加入函数文件到插件里
								String insertFile=Ones.sdFilePath +"/工程文件/加入节点.jl";
								// The target is the .cj file named after the script window's
								// current script and plugin.
								String editFile=Ones.sdFilePath+"/工程文件/"+FloatingShow.createScriptWindow.mScriptName
								+"/插件/"+FloatingShow.createScriptWindow.mPluginName+".cj";
								insertMsgToFile.msgFileInsertPluginFile(editFile,insertFile);
								
								//刷新显示，并且生成节点
								FloatingShow.createScriptWindow.LoadPlugin();
								// The popup is closed before quit(), which then tears down the
								// overlay itself.
								mPopupLayout.close();
								//退出当前方式(所有配置全完成)
								quit();
							}
						}
					}
					
					//隐藏变量与文本设置
					private class radio1Click implements OnClickListener{
						/**
						 * Hides both the variable row and the set-text row; radio3Click and
						 * radio4Click each show one of them.
						 */
						@Override
						public void onClick(View v) {
							layout3.setVisibility(View.GONE);
							layout4.setVisibility(View.GONE);
						}
					}
					
					private class radio3Click implements OnClickListener{
						@Override
						public void onClick(View v) {
							layout3.setVisibility(View.VISIBLE);
							layout4.setVisibility(View.GONE);
						}
					}
					
					private class radio4Click implements OnClickListener{
						@Override
						public void onClick(View v) {
							layout3.setVisibility(View.GONE);
							layout4.setVisibility(View.VISIBLE);
						}
					}	
					
			 }
		}
	 
	/**
	 * Toggles the toolbar between the top-left row and a row ending at the bottom-right corner.
	 */
	private final class textClick1 implements OnClickListener{
		public void onClick(View v) {
			//移动位置
			int off=72;
			// off is how far above the bottom edge the row sits, in design units: 72 only on a
			// landscape device when getAndroidVersion() is below 42, otherwise 30.
			if(Ones.devWidth>Ones.devHeight){
				//高版本状态栏较小
				if(Util.getAndroidVersion()<42){
					off=72;
				}
				else{
					off=30;
				}
			}
			else{
				off=30;
			}
			
			// textInBottom records which row is in use, so each click switches to the other one.
			if(textInBottom){
				setMyViewRect(text1,0,0,160,30);
				setMyViewRect(text2,160,0,60,30);
				setMyViewRect(text3,220,0,60,30);
				setMyViewRect(text5,280,0,120,30);
				textInBottom=false;
			}
			else{
				// The bottom row keeps the same order but ends at the right edge: text5 from
				// W-400, text3 from W-280, text2 from W-220 and text1 from W-160, where W is the
				// width in design units.
				setMyViewRect(text1,(int)(FloatingImageCap.screenWidth/myUIParam.pcToPhoneZoom-160),(int)(FloatingImageCap.screenHeight/myUIParam.pcToPhoneZoom-off),160,30);
				setMyViewRect(text2,(int)(FloatingImageCap.screenWidth/myUIParam.pcToPhoneZoom-220),(int)(FloatingImageCap.screenHeight/myUIParam.pcToPhoneZoom-off),60,30);
				setMyViewRect(text3,(int)(FloatingImageCap.screenWidth/myUIParam.pcToPhoneZoom-280),(int)(FloatingImageCap.screenHeight/myUIParam.pcToPhoneZoom-off),60,30);
				setMyViewRect(text5,(int)(FloatingImageCap.screenWidth/myUIParam.pcToPhoneZoom-400),(int)(FloatingImageCap.screenHeight/myUIParam.pcToPhoneZoom-off),120,30);
				textInBottom=true;
			}
		}
	}
	
	//退出当前界面
	private final class textClick2 implements OnClickListener{		
		public void onClick(View v) {
			quit();
		}
	}
	
	//缩放图片
	private final class textClick3 implements OnClickListener{
		public void onClick(View v) {
			// Opens the zoom window, which works on the shared FloatingImageCap state that
			// updateRect reads.
			FloatingShow.createZoomImageWindow(mContext);
		}
	}
	//树显示布局列表
	private final class textClick5 implements OnClickListener{
		public void onClick(View v) {
			// -1 opens the tree without any preselected row.
			messageTree(-1);	
		}
	}
	
	/**
	 * x, y, width and height are design units multiplied by pcToPhoneZoom. The cast requires the
	 * view to already carry margin-capable params, such as those mView gives its children.
	 */
	public void setMyViewRect(View v,int x,int y,int width,int height){
		ViewGroup.LayoutParams param=v.getLayoutParams();
		param.height=(int) (height*myUIParam.pcToPhoneZoom);
		param.width=(int) (width*myUIParam.pcToPhoneZoom);
		((ViewGroup.MarginLayoutParams) param).setMargins((int) (x*myUIParam.pcToPhoneZoom), (int) (y*myUIParam.pcToPhoneZoom), 0, 0);
	    v.setLayoutParams(param);
	}
	
	/**
	 * A change to landscape is ignored. Any other change closes the overlay, unless a rotated
	 * capture activity is still alive and not finishing.
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 检测屏幕的方向：横屏时不处理
		if (newConfig!=null&&newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return;
		}
		if(mCapScreenActivity==null||mCapScreenActivity.isFinishing()){
			quit();
		}
	}
	
	//显示(加入节点时)
	private class treeClick extends treeNodeClick{
			//点击选项
			@Override
			public void nodeClick(Node node,int selId) {
				//显示选中节点信息
				String data=node.getData();
				// Clicking a tree row shows that node's labelled attributes in the dialog title.
				showNodeMsg(data);
			}
	}
	
	/**
	 * Set when the capture comes from a rotated activity; while it is non-null, coordinate mapping
	 * swaps axes and quit() finishes that activity.
	 */
	public static Activity mCapScreenActivity=null;
}

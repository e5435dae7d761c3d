/*
 * Shows a draggable floating list of run breakpoints for the script open in
 * FloatingShow.createScriptWindow, and the static isRunBreak decides whether execution has reached
 * one. Breakpoints live in a per-script file, as lines written '#uid=breakId', which getBreakMsg
 * reads for both the list and the check. On a match isRunBreak sets the static waitRun flag and
 * asks Ones.msgHandler to create this window; a tap on the window or the close button clears the
 * flag. Deletions rewrite the same file, so they affect the next check.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.bean.Node;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FloatingRunBreak extends LinearLayout {

	public Context mContext;

	public int viewWidth;
	public int viewHeight;

	private WindowManager windowManager;
	private WindowManager.LayoutParams mParams;
	
	RelativeLayout mView;
	
	private float xInView;
	private float yInView;
	private float xDownInScreen;
	private float yDownInScreen;
	private float xInScreen;
	private float yInScreen;
	private int statusBarHeight;
	
   public static boolean waitRun=false;
	
	/**
	 * The window is 180 by 300 density-independent units in pixels. Each row keeps uid as its
	 * second text and breakId as its third, which delClick reads back; a numeric breakId gets one
	 * colour and any other, such as "-", another.
	 */
	public FloatingRunBreak(Context context) {
		super(context);
		mContext=context;
		final float ZH=Ones.context.getResources().getDisplayMetrics().density;
		viewWidth = (int)(180*ZH);
		viewHeight = (int)(300*ZH);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater.from(mContext).inflate(R.layout.guagua_floating_run_break, this);
		mView=(RelativeLayout)findViewById(R.id.debug_break_layout);
		layout_corner.setCornerRadius(mView,3);
		
		Button button1=mView.findViewById(R.id.button1);
		button1.setOnClickListener(new closeClick());
		Button button2=mView.findViewById(R.id.button2);
		button2.setOnClickListener(new delClick());
		TextView title=mView.findViewById(R.id.run_break_title);
		title.setText("继续运行");
		ListView lv1=mView.findViewById(R.id.listView1);
		List<String> list=getBreakMsg();
		my_text4_Adapter lv2adp=new my_text4_Adapter(mContext);
		lv2adp.SetItemSelColor("RGB(150,150,255)");
		for(int i=0;i<list.size();i++) {
			my_text4_item item=new my_text4_item(mContext);
			String message=list.get(i);
			String uid=message.substring(0,message.indexOf("="));
			String breakId=message.substring(message.indexOf("=")+1);
			item.createItem("<=",uid,breakId,"-");
			if(Util.isNum(breakId))
				item.setText1Color("RGB(255,201,14)");
			else
				item.setText1Color("RGB(155,30,30)");
			lv2adp.addItem(item);
		}
		lv1.setAdapter(lv2adp);
		lv1.setOnItemClickListener(new lv1SelEvent());
		lv1.setOnScrollListener(new myEventListScroll());
	}
	
	/**
	 * An entry whose uid equals the plugin name matches when breakId equals id as text: "main=12"
	 * with plugin main and id 12. Any other entry matches only if breakId is "-" and its non-empty
	 * uid occurs in the node's data: "loop=-" matches "xloop2". An entry named after the plugin
	 * never takes the second path, and without a tree adapter uId stays empty, so only the first
	 * can match.
	 */
	public static boolean isRunBreak(int id) {
		if(FloatingShow.createScriptWindow==null)return false;
		if(id==-1)return false;
		String pluginName=FloatingShow.createScriptWindow.mPluginName;
		ListAdapter lv1Adp=FloatingShow.createScriptWindow.mListView.getAdapter();
		String uId="";
		if(lv1Adp!=null && lv1Adp instanceof my_Tree_Adapter) {
			Node node=((my_Tree_Adapter)lv1Adp).getIdNode(id);
			if(node==null)return false;
			uId=node.getData();
		}
		List<String> list=getBreakMsg();
		for(int i=0;i<list.size();i++) {
			String message=list.get(i);
			String uid=message.substring(0,message.indexOf("="));
			String breakId=message.substring(message.indexOf("=")+1);
			if(uid.equals(pluginName)) {
				if(breakId.equals(id+"")) {
					waitRun=true;
					// The window is requested only when none is shown; waitRun is set either way.
					if(FloatingShow.runBreakWindow==null) {
						Message msg=Ones.msgHandler.obtainMessage();
						msg.arg1=R.string.guagua_msg_debug_create_break;
						Ones.msgHandler.sendMessage(msg);
					}
					return true;
				}
			}else {
				if(breakId.equals("-") &&
					!uid.equals("") &&
					!uId.equals("") &&
					uId.indexOf(uid)!=-1) {
					waitRun=true;
					if(FloatingShow.runBreakWindow==null) {
						Message msg=Ones.msgHandler.obtainMessage();
						msg.arg1=R.string.guagua_msg_debug_create_break;
						Ones.msgHandler.sendMessage(msg);
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Dragging follows the remote toolbar, with the status bar height cancelling out. A tap, under
	 * 3 pixels on both axes, clears waitRun but leaves the window open.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xInView = event.getX();
				yInView = event.getY()-getStatusBarHeight();
				xDownInScreen = event.getRawX();
				yDownInScreen = event.getRawY() - getStatusBarHeight();
				xInScreen = event.getRawX();
				yInScreen = event.getRawY() - getStatusBarHeight();
				break;

			case MotionEvent.ACTION_MOVE:
				xInScreen = event.getRawX();
				yInScreen = event.getRawY() - getStatusBarHeight();
				updateViewPosition();
				break;

			case MotionEvent.ACTION_UP:
				// 手指抬起(没有移动位置)
				if(Math.abs(xDownInScreen-xInScreen)<3 &&
				   Math.abs(yDownInScreen-yInScreen)<3) {
					waitRun=false;
				}
				break;
		}
		return true;
	}

	public void setParams(WindowManager.LayoutParams params) {
		mParams = params;
	}

	private void updateViewPosition() {
		mParams.x = (int) (xInScreen - xInView);
		mParams.y = (int) (yInScreen - yInView);
		windowManager.updateViewLayout(this, mParams);
	}

	/**
	 * Unlike the toolbar version, every width is scaled, including 1.
	 */
	public void setMyViewRect(View TView,int newX,int newY,int newWith,int newHight) {
		ViewGroup.LayoutParams param = TView.getLayoutParams();
		
		param.height = (int)(newHight*myUIParam.pcToPhoneZoom);
		param.width = (int)(newWith*myUIParam.pcToPhoneZoom);
		
		((MarginLayoutParams)param).setMargins((int)(newX*myUIParam.pcToPhoneZoom), (int)(newY*myUIParam.pcToPhoneZoom), 0, 0);
		TView.setLayoutParams(param);
	}

	//获取状态栏高度
	private int getStatusBarHeight() {
		// A zero result is never cached, so a failed lookup repeats on each call.
		if(statusBarHeight==0) {
			try {
				Class<?> c=Class.forName("com.android.internal.R$dimen");
				Object o=c.newInstance();
				Field field=c.getField("status_bar_height");
				int x=(Integer)field.get(o);
				statusBarHeight=getResources().getDimensionPixelSize(x);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}
	
	/**
	 * Needs createScriptWindow to be set. Drops the first character of each non-empty
	 * CRLF-separated line, the "#" that delClick writes; each kept line must contain "=", since
	 * callers cut at indexOf("=").
	 */
	private static List<String> getBreakMsg() {
		String scriptFile=Ones.sdFilePath+"/工程文件/"+FloatingShow.createScriptWindow.mScriptName+"/运行断点.pz";
		List<String> list=new ArrayList<String>();
		String source=MyFileHoop.readFile(scriptFile);
		String[] strs=source.split("\r\n");
		for(int i=0;i<strs.length;i++) {
			if(strs[i].length()>0)
				list.add(strs[i].substring(1));
		}
		return list;
	}
	
	public class myEventListScroll implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView p1, int p2) {
		}

		/**
		 * Rows are reused while scrolling, so each visible child is recoloured: with
		 * firstVisibleItem 5 and selection 7, child 2 gets the selection colour.
		 */
		@Override
		public void onScroll(AbsListView alv, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			ListView lv=(ListView)alv;
			myAdapter lv2adp=((myAdapter)lv.getAdapter());
			if(lv2adp==null) return;
			int selItem=((myAdapter)alv.getAdapter()).GetSelItem();
			for (int i=0;i < visibleItemCount;i++) {
				View view=lv.getChildAt(i);
				if (view != null) {
					if (i + firstVisibleItem == selItem) {
						view.setBackgroundColor(lv2adp.GetItemSelColor());
					} else {
						view.setBackgroundColor(lv2adp.GetItemBackColor());
					}
				}
			}
		}
	}
	
	/**
	 * The rebuilt text includes the trailing CRLF, so only a stored line ending that way is
	 * removed; replace drops every identical copy.
	 */
	private class delClick implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			ListView lv1=mView.findViewById(R.id.listView1);
			my_text4_Adapter lv2adp=(my_text4_Adapter)lv1.getAdapter();
			int selItem=lv2adp.GetSelItem();
			if(selItem>=0 && selItem<lv2adp.getCount()) {
				String uid=lv2adp.getItemText2(selItem);
				String breakId=lv2adp.getItemText3(selItem);
				String message="#"+uid+"="+breakId+"\r\n";
				String breakFile=Ones.sdFilePath+"/工程文件/"+FloatingShow.createScriptWindow.mScriptName+"/运行断点.pz";
				String breakData=MyFileHoop.readFile(breakFile);
				breakData=breakData.replace(message,"");
				MyFileHoop.writeFile(breakFile,breakData,false);
				lv2adp.delItem(selItem);
				lv1.invalidateViews();
			} else {
				Util.toastMsg("没有选择删除行!");
			}
		}
	}
	
	private class closeClick implements View.OnClickListener {
		@Override
		public void onClick(View p1) {
			// With a breakpoint pending, closing only clears waitRun. Otherwise a delete-all
			// question appears when rows remain, yet the window is removed at once either way;
			// delAllClick empties the file only on confirm.
			if(waitRun) {
				waitRun=false;
			}else {
				ListView lv1=mView.findViewById(R.id.listView1);
				my_text4_Adapter lv2adp=((my_text4_Adapter)lv1.getAdapter());
				if(lv2adp.getCount()>0) {
					messageBox.YesNo(mContext,
									 "是否删除所有断点!",
									 "保留运行断点,在运行到断点行时\n会重新弹出当前窗口,并暂停程序\n直到点击窗口上的继续运行",
									 "删除所有",
									 new delAllClick(),
									 "保留",
									 null);
				}
			}
			FloatingShow.removeRunBreakWindow(mContext);
		}
		private class delAllClick implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String breakFile=Ones.sdFilePath+"/工程文件/"+FloatingShow.createScriptWindow.mScriptName+"/运行断点.pz";
				MyFileHoop.writeFile(breakFile,"",false);
			}
		}
	}
	
	/**
	 * The third argument is the row position, stored as the selection; positions beyond the shown
	 * children give null from getChildAt and are skipped.
	 */
	private class lv1SelEvent implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> listView, View view, int id, long p4) {
			ListView lv=(ListView)listView;
			my_text4_Adapter lv2adp=((my_text4_Adapter)lv.getAdapter());
			if(lv2adp==null) return;
			lv2adp.SetSelItem(id);
			for (int i=0;i < lv.getCount();i++) {
				View view1=lv.getChildAt(i);
				if (view1 != null) {
					if (view1 == view) {
						view1.setBackgroundColor(lv2adp.GetItemSelColor());
					} else {
						view1.setBackgroundColor(lv2adp.GetItemBackColor());
					}
				}
			}
		}
	}
}

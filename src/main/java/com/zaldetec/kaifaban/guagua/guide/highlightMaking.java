/*
 * Works like the guide highlighter, but for the script-making overlay. It reads control
 * definitions from interface/edit.pz in the app's private directory and measures against
 * createScriptWindow. It sizes the guideMakingWindow blocks using the FloatingGuideMaking screen
 * size. messageBox lists the form and its controls, and backListEvent records the tapped row. On
 * OK, idListClick maps the row back to an id and calls highlightView, which computes the rectangle
 * into the static fields and calls highlightRect. Nothing is saved here, and no tip outline is
 * redrawn.
 */
package com.zaldetec.kaifaban.guagua.guide;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.srcCopyToData;
import com.zaldetec.kaifaban.guagua.floating.FloatingGuideMaking;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;
import com.zaldetec.kaifaban.guagua.uishow.myView;

import java.util.ArrayList;
import java.util.List;

public class highlightMaking {

	/**
	 * Built by messageBox and read by idListClick, so the dialog must have been shown before OK
	 * can be handled.
	 */
	ListView mListView = null;
	Context mContext = null;
	/**
	 * Shared static copy of the last highlighted rectangle, written only by highlightView.
	 */
	public static int mx=0,my=0,mw=0,mh=0;
	
	/**
	 * Id of the last highlighted control, 0 for the whole window.
	 */
	public static int id=0;
	/**
	 * 弹出选择高亮控件的对话框
	 */
	
	public void messageBox(Context context){
		List<String> list = getIDList();
		
		mContext = context;
		
		// 启动窗口
		LayoutInflater li = LayoutInflater.from(context);
		View boxView = li.inflate(R.layout.guagua_list1_view, null);
		
		//构建listView组件
		mListView = (ListView) boxView.findViewById(R.id.listView1);
				
		my_text4_Adapter adapter = new my_text4_Adapter(context);
		for (int i = 0; i < list.size(); i++) {
			String txt = list.get(i);			
			// "0.窗体" has no "=", so it becomes a single-column row with an empty second column.
			String[] ss = txt.split("=");
			my_text4_item it = new my_text4_item(mListView.getContext());
			if (ss.length==2){
				it.createItem("●", ss[0], ss[1], ">");
			}
			else{
				it.createItem("●", txt, "", ">");
			}
			adapter.addItem(it);
		}
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new backListEvent());
		// The scroll listener comes from fontColorMaking.
		mListView.setOnScrollListener(new fontColorMaking.myEventListScroll());
		// 弹出对话框显示
		messageBox.layout_YesNo(context, "选择高亮的控件", boxView, "确定", new idListClick(), "取消", null);
		
	}
	
	/**
	 * 高亮选中的控件
	 */
	private class idListClick  implements DialogInterface.OnClickListener { // 点击确定按钮
		@Override
		public void onClick(DialogInterface dialog, int which) {
			my_text4_Adapter ad = (my_text4_Adapter) mListView.getAdapter();
			int index = ad.GetSelItem();
			// The index comes from backListEvent; the check ignores OK when nothing valid was
			// selected.
			if (index >= 0 && index < ad.getCount()){
				String val = ad.getItemText2(index);
				if (val.indexOf(".")!=-1){
					// The number before the first "." is parsed, and a non-numeric prefix would
					// throw NumberFormatException.
					val = val.substring(0, val.indexOf("."));
					int id = (new Integer(val)).intValue();
					// Restores the 2999 offset that getIDList removed, e.g. "3.按钮" gives 3002; 0
					// stays 0 and means the window itself.
					if (id != 0) id += 2999;
					highlightView(id);
				}
				
			}
		}
	}

	
	private class backListEvent implements android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int itemNumber, long arg3) {
			//其实是实现了点击选中，高亮效果。
			ListView l = (ListView) adapterView;
			my_text4_Adapter ad = (my_text4_Adapter) l.getAdapter();
			ad.SetSelItem(itemNumber);
			// Indices beyond the rows currently laid out return null from getChildAt and are
			// skipped, so only visible rows change colour.
			for (int i=0;i<l.getCount();i++){
				View v = l.getChildAt(i);
				if (v!=null){
					if (v==view){
						v.setBackgroundColor(ad.GetItemSelColor());
					}
					else{
						v.setBackgroundColor(ad.GetItemBackColor());
					}
				}
			}
		}
		
		
		
	}
	
	/**
	 * 获取窗体或控件的ID列表
	 */
	private List<String> getIDList(){
		// Reads the app-private edit file rather than a project file, so only the controls of that
		// interface are listed.
		String filePath =  srcCopyToData.getAppPrivateDir(Ones.context)
				+ "/interface/edit.pz" ;
		
		String s = MyFileHoop.readFile(filePath);
		String re = "\r\n";
		String[] ss = s.split(re);

		List<String> ret = new ArrayList<String>();
		
		// 先把窗体加入
		ret.add("0.窗体");

		for (int i = 0; i < ss.length; i++) {
			if (ss[i].length() > 0) {
				String id = configImage.readParam(ss[i], "_路径");				
				// 只处理控件的定义，跳过窗体
				if (id.length() > 0 && !id.equals("_窗体")) {
					// Removes the 2999 offset for display, e.g. 3004 becomes "5".
					id = (new Integer(id)).intValue() - 2999 + "";		
					String typeName="";
					String type = configImage.readParam(ss[i], "_ID类型");
					//构建前面的类型名称
					if (type.equals("_按钮")){
						typeName = id+".按钮";
					}
					else if (type.equals("_标签")){
						typeName = id+".标签";
					}
					else if (type.equals("_文本框")){
						typeName = id+".文本框";
					}
					else if (type.equals("_单选框")){
						typeName = id+".单选框";
					}
					else if (type.equals("_复选框")){
						typeName = id+".复选框";
					}
					else if (type.equals("_列表框")){
						typeName = id+".列表框";
					}
					else if (type.equals("_下拉列表")){
						typeName = id+".下拉列表";
					}						
					else if (type.equals("_图像")){
						typeName = id+".图像";
					}					
					else if (type.equals("_组框")){
						typeName = id+".组框";
					}
					else if (type.equals("_TAB容器")){
						typeName = id+".容器";
					}
					else if (type.equals("_浏览器")){
						typeName = id+".浏览器";
					}							
					
					//然后附加标签
					String label="";
					label = configImage.readParam(ss[i], "_内容");
					//默认来反查其窗体的名称
					if (label.equals("")){
						if (id.equals("1")){
							label = "最小化";
						}else if (id.equals("2")){
							label = "开始";
						}else if (id.equals("3")){
							label = "暂停";
						}else if (id.equals("4")){
							label = "停止";
						}else
							label = "无名称";
					}
					ret.add(typeName + "=" + label);
				}
			}
		}
		return ret;
	}
	
	
	/**
	 * Leaves a hole at (x, y, width, height) by sizing top, bottom, left and right blocks. E.g.
	 * x=20, y=300, width=100, height=60 on a 720-wide, 1280-high screen gives a top height of 300,
	 * a bottom starting at 360 with height 920, a left width of 20 and a right block at 120 with
	 * width 600.
	 */
	public void highlightRect(int x,int y,int width,int height){
		System.out.println("1111高亮区域:"+x+","+y+","+width+","+height);
		//设置每个方块的位置
		FloatingShow.guideMakingWindowParams[0].height = y;
		
		FloatingShow.guideMakingWindowParams[1].y = y+height;		
		FloatingShow.guideMakingWindowParams[1].height = FloatingGuideMaking.screenHeight-y-height;
		
		FloatingShow.guideMakingWindowParams[2].y = y;
		FloatingShow.guideMakingWindowParams[2].width = x;
		FloatingShow.guideMakingWindowParams[2].height = height;
		
		FloatingShow.guideMakingWindowParams[3].x = x+width;
		FloatingShow.guideMakingWindowParams[3].y = y;
		FloatingShow.guideMakingWindowParams[3].width = FloatingGuideMaking.screenWidth-x-width;
		FloatingShow.guideMakingWindowParams[3].height = height;		
		
		// Each block is redrawn from its params alone; the rectangle itself is not passed to the
		// window.
		FloatingShow.guideMakingWindow[0].changeHighlight(FloatingShow.guideMakingWindowParams[0]);
		FloatingShow.guideMakingWindow[1].changeHighlight(FloatingShow.guideMakingWindowParams[1]);
		FloatingShow.guideMakingWindow[2].changeHighlight(FloatingShow.guideMakingWindowParams[2]);
		FloatingShow.guideMakingWindow[3].changeHighlight(FloatingShow.guideMakingWindowParams[3]);
	}
	
	
	public void highlightView(int id){
		// Without the script window there is nothing to measure, so no highlight is made.
		if (FloatingShow.createScriptWindow!=null){
			// Id 0 covers the whole script window using its layout params.
			if (id==0){
				highlightMaking.id=0;
				mx = FloatingShow.createScriptWindowParams.x;
				my = FloatingShow.createScriptWindowParams.y;
				mw = FloatingShow.createScriptWindowParams.width;
				mh = FloatingShow.createScriptWindowParams.height;
				highlightRect(mx,my,mw,mh);
			}else{
				FloatingShow.guideMakingWindow[0].selControlsID(id);				
				for (int i = 0; i < FloatingShow.createScriptWindow.myui.views.length; i++) {
					myView vv = (myView) FloatingShow.createScriptWindow.myui.viewPro[i];
					// When no view has the id, the earlier rectangle and id stay as they were and
					// highlightRect is not called.
					if (vv.id == id){
						System.out.println("1111控件区域:"+vv.id+","+vv.x+","+vv.y+","+vv.width+","+vv.height);

						highlightMaking.id = id;
						// Design units are scaled by pcToPhoneZoom, then shifted by the window
						// origin, e.g. x=50, zoom 2 and window x=30 give mx=130.
						mx = (int) (vv.x * myUIParam.pcToPhoneZoom) + FloatingShow.createScriptWindowParams.x;
						my = (int) (vv.y * myUIParam.pcToPhoneZoom) + FloatingShow.createScriptWindowParams.y;
						mw = (int)(vv.width * myUIParam.pcToPhoneZoom);
						mh = (int)(vv.height * myUIParam.pcToPhoneZoom);
						
						highlightRect(mx,my,mw,mh);
				    }										
				}
			}
		}
	}
}

/*
 * Turns a drag from a palette item into a new widget on the drawing board. ACTION_DOWN records the
 * press point, ACTION_MOVE shifts the dragged item by margins, and ACTION_UP puts it back at 0,0.
 * If the release point lies inside init.mDrawRect, ACTION_UP then builds the widget chosen by
 * mType, records a myView in init.mMyViews and appends an "id.label" line to the adapter of
 * listView1. Ids come from that list, offset by config.startID, and each myView is inserted at
 * index id - config.startID. Tab and group frames are made of several views stored in listViews,
 * whose child ids are id*100+index.
 */
package com.zaldetec.kaifaban.guagua.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.draw.controlsAdjust;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.uishow.custom.myComboView;
import com.zaldetec.kaifaban.guagua.uishow.custom.myEditView;
import com.zaldetec.kaifaban.guagua.uishow.custom.myWebView;
import com.zaldetec.kaifaban.guagua.uishow.myEventComboSelChange;
import com.zaldetec.kaifaban.guagua.uishow.myEventListScroll;
import com.zaldetec.kaifaban.guagua.uishow.myEventListSelChange;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;
import com.zaldetec.kaifaban.guagua.uishow.myWeb;

import java.util.ArrayList;
import java.util.List;

//拖动添加控件
public class touchDrag implements View.OnTouchListener 

{	
    /**
     * Raw screen position of the press; move deltas and the tap check on release are measured from
     * it.
     */
    private float xDownInScreen;
    private float yDownInScreen;
    /**
     * Raw press x minus the dragged view's left edge; getCreateRect subtracts it so the new widget
     * keeps the same offset under the finger.
     */
    private int xDownView;
    private int yDownView;	
    private RelativeLayout mLayout;
    /**
     * Palette kind, 1 to 11, selecting both the widget createView builds and the label addControls
     * writes; other values create no widget.
     */
    private int mType;    
    /**
     * Overwritten in the constructor with the init.mDrawRect reference, so later changes to that
     * shared Rect are seen here.
     */
    private Rect mDrawRect = new Rect(); //画板区域
    /**
     * Right edge of the last tab title placed by setTabTitleRect, carried between its calls to
     * detect titles that touch.
     */
    private int mTabTitleFenGe = 0;
    
    //调整大小
    private controlsAdjust mControlsAdjust = null;
    //单选分组
    private myView endRadioMyView =null;
  
    /**
     * mLayout must contain R.id.listView1 with a myAdapter, because getAddID and addControls look
     * it up through this layout.
     */
    public touchDrag(RelativeLayout layout,controlsAdjust adjust,int type)
	{
	  mControlsAdjust = adjust;
	  mLayout = layout;
	  mType = type;
	  mDrawRect = init.mDrawRect;
	}
    
	/**
	 * Returns true for every action, so this listener keeps receiving the whole gesture.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				xDownInScreen = event.getRawX(); 
				yDownInScreen = event.getRawY();			
				// The offset is taken once at the press and reused when the widget is placed on
				// release.
				xDownView =(int)xDownInScreen -  v.getLeft(); 
	            yDownView =(int) yDownInScreen - v.getTop(); 				 
	            
			}break;
			
			case MotionEvent.ACTION_MOVE:
			{			
				
				//移动控件时改变代码
				float xMoveInScreen = event.getRawX();
	            float yMoveInScreen = event.getRawY();	            
	            // Margins equal the distance from the press point, e.g. press 100,200 and move to
	            // 130,260 give margins 30,60.
	            moveView(v,xMoveInScreen - xDownInScreen,yMoveInScreen - yDownInScreen); //移动view
			}break;
			
			case MotionEvent.ACTION_UP:
			{	
				//如果按下和抬起的坐标一样或已超出画板范围则不添加控件
				if(event.getRawX() == xDownInScreen && event.getRawY() == yDownInScreen)
					return true;
				
				// Reset before the board test, so the palette item snaps back even when it is
				// dropped outside the board.
				setViewLocation(v);  //移动控件到0 0坐标
				// Raw screen coordinates are tested against the board; points on its right or
				// bottom edge count as outside.
				if(!isDrawRect((int)event.getRawX(),(int)event.getRawY()))
					return true;
			
				// createView must run before addControls: both call getAddID, and they get the
				// same id only while the list entry for this widget has not been added yet.
				createView(v,event.getRawX(),event.getRawY());				
				addControls(mType);
				init.tabShow();
				save.setSave(false);				
			}break;
		}
		return true;
	}

	boolean isDrawRect(int x,int y) //判断点是否在画板里
	{
		 if(x >= mDrawRect.left && x < mDrawRect.right && y >= mDrawRect.top && y < mDrawRect.bottom)
			 return true;
		
		 return false;
	}
	
	//移动控件
	void moveView(View v,float x,float y)
	{
		ViewGroup.LayoutParams l = v.getLayoutParams();			
  	    ((ViewGroup.MarginLayoutParams) l).setMargins((int)x,(int) y, 0, 0); 
  	    v.setLayoutParams(l);
	}
	//把view的0 0坐标复位
	void setViewLocation(View v)
	{
		ViewGroup.LayoutParams l = v.getLayoutParams();			
  	    ((ViewGroup.MarginLayoutParams) l).setMargins(0, 0, 0,0); 
  	    v.setLayoutParams(l);
	}
	
	//在拖动完成后创建控件
	void createView(View v,float x,float y)
	{
		//找到要布局在哪个控件上，0标识布局在画板上
		int pareatID = getPareatID((int)x,(int)y);
		//找到在哪个分组,没有的话默认就在第一组
		int pareatGroup = getPareatGroup(pareatID);
		//找到在第几页,没有的话默认就在第一页
		int pareatPaging = getPareatPaging(pareatID);
		System.out.println("父窗体:"+pareatID);
		System.out.println("父窗体分组:"+pareatGroup);
		System.out.println("父窗体分组分页:"+pareatPaging);
			
		//获取控件ID
		int id = getAddID();	
		//获取创建控件参数
		Rect r = getCreateRect(pareatID,(int)x,(int)y,v.getWidth(),v.getHeight());		
		// The rect is already clamped to the parent area by getCreateRect.
		int newX = r.left;
		int newY = r.top;
		int newWidth = r.width();
		int newHeight = r.height();
		
		// Stays null for tab and group frames, which register themselves through the List overload
		// of addMyView.
		View addView = null;
		// The stored type code differs from mType, e.g. button mType 1 is stored as 2, tab 9 as
		// 11, group 10 as 6.
		int viewType = 0;	//控件类型		
		
		if(mType == 1) //按钮
		{
			//创建按钮
			Button but = new Button(mLayout.getContext());
			but.setText("按钮");			
			but.setPadding(10, 10, 10, 10);
			but.setId(id);  		
			// Added before setWindowRect because a new view has no layout params until a parent
			// gives it some.
			mLayout.addView(but);    	
			setWindowRect(but,newX,newY,newWidth,newHeight);
			but.setTag("按钮"); 
			but.setTextSize(12); 
			
			int but_color = Color.rgb(255, 255, 255); 
			but.setBackgroundResource(R.drawable.guagua_but_style);
			but.setTextColor(but_color);
			
			addView = but;	
			viewType = 2;
		}
		else if(mType == 2)//标签
		{
			//创建标签
	    	TextView text = new TextView(mLayout.getContext());    	
	    	text.setText("标签");
	    	text.setGravity(Gravity.CENTER);
	    	text.setId(id);      	
	    	mLayout.addView(text);
	    	setWindowRect(text,newX,newY,newWidth,newHeight);
	    	text.setTag("标签");
	    	text.setTextSize(12);  
	    	
	    	addView = text; 
	    	viewType = 7;
		}
		else if(mType == 3) //单选框
		{
	    	RadioButton radi = new RadioButton(mLayout.getContext());    	
	    	radi.setText("单选框");
	    	
	    	radi.setId(id);      	
	    	radi.setButtonDrawable(R.drawable.guagua_radio_item);
	    	mLayout.addView(radi);	 
	    	setWindowRect(radi,newX,newY,newWidth,newHeight);
	    	radi.setTag("单选框");   
	    	radi.setTextSize(12);
	    	
	    	//点击时处理单选分组
	    	radi.setOnClickListener(new radioClickEvent());
	    	
	    	addView = radi;
	    	viewType = 3;
		}
		else if(mType == 4) //复选框
		{
	        CheckBox chbox = new CheckBox(mLayout.getContext());// 创建CheckBox  对象 
	        chbox.setText("复选框");  
	        chbox.setId(id);	        
	    	mLayout.addView(chbox);
	    	setWindowRect(chbox,newX,newY,newWidth,newHeight);
	    	chbox.setTag("复选框");
	    	chbox.setTextSize(12);
	    	  
	    	chbox.setButtonDrawable(R.drawable.guagua_check_item);
	    	
	    	addView = chbox;
	    	viewType = 8;
		}
		else if(mType == 5) //文本框
		{
			myEditView edit = new myEditView(mLayout.getContext());	
	    	
	    	edit.setTextColor(myUIParam.textColor);
	    	edit.setText("文本框");
	    	edit.setTextSize(12);	    	
	    	edit.setId(id);
	    	edit.setGravity(Gravity.CENTER);
	    	
	    	edit.setBackgroundResource(R.drawable.guagua_edit_style);
	    	edit.setPadding(10, 0, 10, 0);
	    	
	    	edit.setCursorVisible(true);
	    	
	    	mLayout.addView(edit);
	    	setWindowRect(edit,newX,newY,newWidth,newHeight);
	        
	    	edit.setTag("文本框");
	    	edit.setTextSize(12);
	    	
	    	addView = edit;
	    	viewType = 4;
		}
		else if(mType == 6) //列表框
		{
						
	    	ListView listView = new ListView(mLayout.getContext());
	    	
	    	listView.setBackgroundColor(myUIParam.listBackColor);	
	    	
	    	listView.setId(id);	    	
	    	mLayout.addView(listView);	    
	    	setWindowRect(listView,newX,newY,newWidth,newHeight);
	
	    	// Starts with three placeholder items so the list is visible on the board.
	    	myAdapter myadapter = new  myAdapter(mLayout.getContext(),new String[] {"列表1", "列表2", "列表3"});
				    
		    listView.setAdapter(myadapter);
		    listView.setTag("列表框");
		    
		    myadapter.SetItemTextSize(12);
		    
		    // Both list listeners are created with a null argument.
		    listView.setOnItemClickListener(new myEventListSelChange(null));   //列表框选中项改变事件
		    listView.setOnScrollListener(new myEventListScroll(null));//列表框滚动事件	    
	    	
	    	addView = listView;
	    	viewType = 5;
		}
		else if(mType == 7) //下拉列表
		{			
			//列表默认项目
	    	String[] data={"列表1", "列表2", "列表3"}; 
	    	
	    	myComboView combo = new myComboView(mLayout.getContext());
	    	
	    	combo.setBackgroundColor(myUIParam.listBackColor);
	    	
	    	combo.setPadding(10, 10, 10, 10);
	    	
	    	combo.setId(id);	    	
	    	mLayout.addView(combo);
	    	setWindowRect(combo,newX,newY,newWidth,newHeight);  	
	    	
	    	myAdapter myadapter = new  myAdapter(mLayout.getContext(),data);
	    	
	    	combo.setAdapter(myadapter);
	    	combo.setTag("下拉列表");
		    
		    myadapter.SetItemTextSize(12);
		    
		    combo.setOnItemSelectedListener(new myEventComboSelChange(null));//列表项选中事件
	    	
	    	addView = combo;
	    	viewType = 10;
		}
		else if(mType == 8) //图像
		{			
			ImageView iv = new ImageView(mLayout.getContext());	
			iv.setBackgroundResource(R.drawable.guagua_no_image);
			
			iv.setId(id);
			mLayout.addView(iv);
			setWindowRect(iv,newX,newY,newWidth,newHeight);
			iv.setTag("图像");
			
			
			addView = iv;
			viewType = 9;			
		}
		else if(mType == 9)//容器		
		{			
			//往窗口里添加标签页控件
	    	createTab(id,newX,newY,newWidth,newHeight,pareatID,pareatGroup,pareatPaging);
	    	
			// createTab has already registered its views.
			addView = null;
		}
		else if(mType == 10) //组框
		{				
			createGroup(id,newX,newY,newWidth,newHeight,pareatID,pareatGroup,pareatPaging);
			
			//组框在createGroup里已加入列表，这里不再添加
			addView = null;
		}
		else if(mType == 11)
		{			
			//创建浏览器视图
			myWeb wweb = new myWeb();
	    	// The view loads the url held by the new myWeb instance it was given.
	    	myWebView web = new myWebView(mLayout.getContext(),wweb);	    	
	    	web.loadWeb(wweb.url);
	    	web.setId(id);
	    	mLayout.addView(web);
	    	setWindowRect(web,newX,newY,newWidth,newHeight);
	    	web.setTag("浏览器");   
			
	    	addView = web;
	    	viewType = 12;
		}
		
		//去掉这次辅助的的位置框，画出新控件的位置对应的框		  
		  mControlsAdjust.removeRect();
		  // Outlines the final rect of the new widget; resize handles are drawn only while
		  // bindingEvent.isAdjucst is set.
		  mControlsAdjust.drawRect(newX,newY,newWidth,newHeight);
		  if(bindingEvent.isAdjucst)//可调整大小
	  		  mControlsAdjust.drawAdjustBut();
		  		  
		  // Records a single-view widget; multi-view frames were recorded in createTab or
		  // createGroup.
		  if(addView != null)
		      addMyView(id,addView,newX,newY,newWidth,newHeight,viewType,pareatID,pareatGroup,pareatPaging);
	}
	
	
	/**
	 * Builds the model record for a single-view widget and inserts it into init.mMyViews.
	 */
	private void addMyView(int id,View view,int x,int y,int width,int height,int viewType,int pareatID,int pareatGroup,int pareatPaging)
	{
		myView m = new myView();
		m.id = id;        //控件ID
		m.view = view;    //控件
		m.x = x;          //控件x
		m.y = y;		  //控件y
		m.width = width;  //控件宽
		m.height = height;//控件高
		m.viewType = viewType;	//控件类型
		m.parentId = pareatID;	//父窗体ID
		m.parentGroup = pareatGroup; //父窗体组
		m.parentPaging = pareatPaging; //父窗体第几页
		
		//按钮、标签、单选框、复选框、文本框存下标题
		String tag = (String)view.getTag();
		// The tag is cast to String, so every view passed here must carry a String tag; the tag
		// becomes the title only for these five kinds.
		if(tag.equals("按钮") || tag.equals("标签") || tag.equals("单选框") || tag.equals("复选框") || tag.equals("文本框"))
			m.title = tag;
		
		//如果是单选框，判断它是属于哪一组的
		if(tag.equals("单选框"))
		{
			// The first radio gets group 1; a later radio joins the last radio's group if both
			// share the parent and parent group, otherwise it takes the next number. Example: two
			// on the board get 1,1, one in a tab gets 2, and a new one back on the board gets 3,
			// since only the last radio is compared.
			if(endRadioMyView == null)
			{
				m.radioGroup = 1;					
			 }
			 else
			 {
				if(endRadioMyView.parentId == pareatID && endRadioMyView.parentGroup ==pareatGroup)
				  m.radioGroup = endRadioMyView.radioGroup;
			    else
			       m.radioGroup = endRadioMyView.radioGroup + 1;					
			 }
				
			 // Remembered across drops so the next radio can compare its parent with this one.
			 endRadioMyView = m;
		}
		
		//单选框或复选框默认垂直居中靠左
		if(tag.equals("单选框") || tag.equals("复选框"))
			m.textAlign = 17 | 2;
		
		// Insert index is id - config.startID, so a reused gap id goes back to its slot; the index
		// must not exceed the list size.
		init.mMyViews.add(m.id - config.startID ,m);
	}
	
	/**
	 * Model record for a widget made of several views, such as a tab or group frame.
	 */
	private void addMyView(int id,List<View> listView,int x,int y,int width,int height,int viewType,int pareatID,int pareatGroup,int pareatPaging)
	{
		myView m = new myView();
		m.id = id;        //控件ID
		m.listViews = listView;    //控件
		m.x = x;          //控件x
		m.y = y;		  //控件y
		m.width = width;  //控件宽
		m.height = height;//控件高
		m.viewType = viewType;	//控件类型
		m.parentId = pareatID;	//父窗体ID
		m.parentGroup = pareatGroup; //父窗体组
		m.parentPaging = pareatPaging; //父窗体第几页	
		
		//组框存下标题
		if(viewType == 6)
		{
			// Only the group frame (type 6) gets a title here.
			m.title = "组框";
		}	
		
		init.mMyViews.add(m.id - config.startID ,m);
		
		//给每个子视图设置唯一的id
		for(int i = 0; i < listView.size(); i ++)
   	   {
			// Child ids are id*100 plus the position, e.g. id 7 gives 700, 701, 702.
			listView.get(i).setId(getTabGroupID(id,i));
   	   }
	}
	
	/**
	 * Builds two title labels side by side and a content area below them, all tagged "tab". The
	 * list order is title 1, title 2, content, so listViews.get(0) is the first title that
	 * getPareatID checks.
	 */
	private void createTab(int id,int x,int y,int width,int height,int pareatID,int pareatGroup,int pareatPaging)
	{
		List<View> listView = new ArrayList<View>();
		//两个分组标题左右平分
		for(int i = 0; i < 2; i ++)
		{
			//标签页头部
	    	TextView lb = new TextView(mLayout.getContext());    	
	    	// The first title starts with the selected colour; the other uses the unselected
	    	// colour.
	    	lb.setText("分组" + (i+1));
	    	
	    	//当前选中的改变颜色
	    	if(i == 0)
	    		lb.setBackgroundColor(myUIParam.tabTitleSelColor);
	    	else
	    		lb.setBackgroundColor(myUIParam.tabTitleNoSelColor);
	    	
	    	lb.setGravity(Gravity.CENTER);	    	
	    	mLayout.addView(lb);
	    	lb.setTag("tab");
	    	lb.setTextSize(12);
	    	listView.add(lb);	    	
		    	
	    	// Integer halving drops a pixel on odd widths, e.g. width 201 gives two titles of 100.
	    	int lb_w = width / 2 ;
	    	// Title height in phone pixels, also used to place the content area and by
	    	// getCreateRect.
	    	int lb_h = (int)(myUIParam.tabTitleHeight * myUIParam.pcToPhoneZoom);
	    	
	    	// The second title starts at x + lb_w, exactly the first title's right edge.
	    	setTabTitleRect(lb,x + i * lb_w,y,lb_w,lb_h,i); 
	    	
	    	lb.setOnClickListener(new tabClickEvent()); //点击标题事件		
		}
	
		// Content area under the titles, sized to the full width and the remaining height.
		TextView img = new TextView(mLayout.getContext());
		img.setBackgroundColor(myUIParam.listBackColor);
		mLayout.addView(img);
		img.setTag("tab");
		img.setBackgroundResource(R.drawable.guagua_noback);
		listView.add(img);		
		
		//标签页内容区域，位于标题下方
    	setWindowRect(img,x, y + (int)(myUIParam.tabTitleHeight * myUIParam.pcToPhoneZoom),width,height - (int)(myUIParam.tabTitleHeight * myUIParam.pcToPhoneZoom));
		
    	//在列表中添加控件
		addMyView(id,listView,x,y,width,height,11,pareatID,pareatGroup,pareatPaging);
	}
	
	//画标题
	private void setTabTitleRect(View view,int x,int y,int width,int height,int i)
	{
		// w_add is 1 when a title starts where the previous one ended, moving it right one pixel
		// and narrowing it one pixel. Example: x=0, width 200 gives titles 0..100 and 101..200.
		int w_add = 0 ;
		if(i == 0)
			mTabTitleFenGe = x + width;
		else
		{	//与上一个标题的右边相接时，右移一个像素留出分隔
			if(x == mTabTitleFenGe)
				w_add = 1;			
			
			mTabTitleFenGe = x +width;
		}
		
		setWindowRect(view,x + w_add , y,width - w_add,height); 	
	}
	
	
	/**
	 * Draws a frame from six views: a caption at index 0, then lines for the left stub, the right
	 * top line, the bottom, the left side and the right side. All are tagged "group" and recorded
	 * as type 6.
	 */
	private void createGroup(int id,int x,int y,int width,int height,int pareatID,int pareatGroup,int pareatPaging)
	{
		int line_c = myUIParam.groupColor;
		int line_w = 1;
		
		List<View> listView = new ArrayList<View>();
		
		// Placeholder sizes, replaced once the caption is measured in the first pass.
		int text_h = 16;
		int text_w = 16;
	
	    for(int i = 0 ; i < 6; i ++)
	    {
	    	
	    	if(i == 0)
	    	{
	    		//标题
	    		TextView lb_name = new TextView(mLayout.getContext());	    		
	    		lb_name.setText("组框");
	    		lb_name.setTextSize(12 * myUIParam.sizeZoom);
	    		lb_name.setGravity(Gravity.CENTER);	    		    		
	    		lb_name.setTag("group");
	    		lb_name.setTextSize(12);
	    		// Measured caption width; the height comes from the text size in pixels.
	    		float fx = lb_name.getPaint().measureText("组框");//文本内容实际宽度
	    		text_h = (int)lb_name.getTextSize();//文字的大小	    		
	    		mLayout.addView(lb_name);
	    		
	    		// Two pixels of padding on each side of the caption.
	    		text_w = (int)fx + 2 + 2;//前后各加2像素
	    		listView.add(lb_name);
	    		// Caption inset 4 pixels from the frame's left edge.
	    		setWindowRect( lb_name,x + 4,y,text_w,text_h + 2 + 2);	    				
	    	}
	    	else 
	    	{
	    		ImageView img_line = new ImageView(mLayout.getContext());
				img_line.setBackgroundColor(line_c);
				mLayout.addView(img_line);
				img_line.setTag("group");
				listView.add(img_line);
				
	    		if(i == 1)
		    	{
		    		// Short 4-pixel stub left of the caption at the caption's vertical middle.
		    		setWindowRect(img_line,x,y + 2 + text_h / 2,4,1);//文字左边框线
		    	}
		    	else if(i == 2)
		    	{
		    		// Line from past the caption to the right edge, e.g. width 200 and text_w 28
		    		// start it at x+32 with width 168; the clamping keeps it between line_w and
		    		// width - line_w.
		    		int img_line_w = width - 2 - 2 - text_w;
		    		int img_line_x = x + 2 + 2 + text_w;	    		
		    		int max_w = (width - line_w);
		    		if(img_line_w > max_w)
		    			img_line_w = max_w;
		    		if(img_line_w < line_w)//最小为一个像素
		    			img_line_w = line_w;
		    		
		    		setWindowRect(img_line,img_line_x,y + 1 +1 + text_h / 2,img_line_w ,1);//文字右边框线
		    	}
	    		else if(i == 3)
		    	{
		    		// Bottom line on the last pixel row of the frame.
		    		setWindowRect(img_line,x,y + height -1,width,1);//组框底部
		    	}
	    		else if(i == 4)
		    	{
		    		// Side lines start at the caption's middle and run to the frame's bottom.
		    		setWindowRect(img_line,x,y + text_h / 2 + 2 ,line_w ,height - text_h / 2 - 2);//组框左侧
		    	}
	    		else if(i == 5)
		    	{
		    		setWindowRect(img_line,x + width - 1,y + text_h / 2 + 2,line_w ,height - text_h / 2 - 2);//组框右侧
		    	}	    		
	    	}	    			
	    }
	    
	    addMyView(id,listView,x,y,width,height,6,pareatID,pareatGroup,pareatPaging);
	   
	}
	
	/**
	 * Applies size only when both dimensions are positive and position only when both are
	 * non-negative; otherwise old values stay. Layout params must already exist, so the view must
	 * have been added to a parent first.
	 */
	@SuppressWarnings("deprecation")
	private void setWindowRect(View view,int x,int y,int width,int height)
	 {			
		 //移动新控件到x,y
    	ViewGroup.LayoutParams l = view.getLayoutParams();			
    	if(width > 0 && height > 0)
    	{
	        l.height = height;           
	        l.width = width;
    	}
        if(x >= 0 && y >= 0)
        	((ViewGroup.MarginLayoutParams) l).setMargins(x, y, 0, 0);
        
        //如果可以调整大小则委托加
	    if(bindingEvent.isAdjucst)
	    	view.setOnTouchListener(new controlsMove()); //点击移动
	    
	    view.setLayoutParams(l);
	 }
	
	
	//添加控件
	private void addControls(int type)
	{		 	
		// Same free id createView used, turned back into a list index by removing config.startID.
		int id = getAddID() - config.startID;
		//增加项目 
		String str = id + ".";		
		// Label chosen from mType; getAddID later reads the number before the dot.
		if(mType == 1)
			str += "按钮";
		else if(mType == 2)
			str += "标签";
		else if(mType == 3)
			str += "单选框";
		else if(mType == 4)
			str += "复选框";
		else if(mType == 5)
			str += "文本框";
		else if(mType == 6)
			str += "列表框";
		else if(mType == 7)
			str += "下拉列表";	
		else if(mType == 8)
			str += "图像";	
		else if(mType == 9)
			str += "容器";	
		else if(mType == 10)
			str += "组框";	
		else if(mType == 11)
			str += "浏览器";				 
		
		ListView listView = (ListView)mLayout.findViewById(R.id.listView1);
		myAdapter myadapter = (myAdapter)listView.getAdapter();		
		
		List<String> mList = myadapter.getDataList();
		// Inserted at the id's index so list entries stay ordered by id.
		mList.add(id,str);
		myadapter.setdataList(mList);
		// Setting the adapter again makes the list redraw with the new entry.
		listView.setAdapter(myadapter);
		
		// Highlights and scrolls to the new entry.
		myadapter.SetSelItem(id);
		listView.setSelection(id);//滚动到指定项显示
	}
	
	
	//获取添加的控件的ID	
	private int getAddID()
	{
		// Finds the lowest id from 1 up that no "N." prefix in the list uses, e.g. entries "1.按钮"
		// and "3.标签" give 2. Entries without a dot are ignored.
		int ret = 0;
		
		ListView listView = (ListView)mLayout.findViewById(R.id.listView1);
		myAdapter myadapter = (myAdapter)listView.getAdapter();		
		List<String> mList = myadapter.getDataList();
		
		//从1开始查找未被占用的ID
		for(int i = 1; i < 100000; i ++)
		{
			boolean isFind = false;
			
			for(int j = 0; j < mList.size(); j ++ )
			{
				String str = mList.get(j);
				
				if(str.indexOf(".") != -1)
				{
					String id = str.substring(0, str.indexOf("."));
					// The text before the dot must parse as an integer, or this throws
					// NumberFormatException.
					Integer int_id = new Integer(id);
					
					if(int_id == i)
					{
						isFind = true;
						break;
					}
				}
			}
			
			if(isFind == false)
			{
				ret = i;
				break;
			}				
		}
		
		//如果有空中间ID，则返回那个，否则返回最后一个后面那个
		if(ret == 0)
			ret = mList.size();		
		// If no id below 100000 is free, the list size is used.
		return ret + config.startID;
	}
	
	
	//获取父组件ID
	private int getPareatID(int x,int y)
	{
		// Only tab containers (type 11) whose first title is visible count as parents. Edges are
		// excluded, a later match in list order wins, and 0 means the board.
		int ret = 0;
		
		for(int i = 0; i < init.mMyViews.size(); i ++)
		{
			myView m = init.mMyViews.get(i);
			
			if(m.viewType == 11)
			{
				List<View> listView = m.listViews;
				if(listView == null || listView.get(0).getVisibility() != View.VISIBLE)
					continue;
				
				if(x > m.x && x < (m.x + m.width) && y > m.y &&  y < (m.y + m.height))
				{
					ret = m.id;
				}
			}
		}
		
		return ret;
	}
	
	//获取父组件的分组
	private int getPareatGroup(int parentID)
	{
		// Defaults to group 1, e.g. for the board (id 0) or an unknown id.
		int ret = 1;
		
		for(int i = 0; i < init.mMyViews.size(); i ++)
		{
			myView m = init.mMyViews.get(i);
			
			if(m.id == parentID)
			{
				ret = m.selGroup;
				break;
			}
		}
		
		return ret;
	}
	
	//获取父组件的分页
	private int getPareatPaging(int parentID)
	{
		// Page is read from tabPagingSel at index selGroup - 1, only when both paging lists exist
		// with equal sizes; otherwise 0.
		int ret = 0;
		
		for(int i = 0; i < init.mMyViews.size(); i ++)
		{
			myView m = init.mMyViews.get(i);
			
			if(m.id == parentID)
			{
				int groupIndex = m.selGroup - 1; //(当前在那个分组上)
				if(groupIndex >= 0 && m.tabPagingNum != null && m.tabPagingSel != null &&
						m.tabPagingSel.size() > groupIndex &&
						m.tabPagingSel.size() == m.tabPagingNum.size())
				{
				     ret = m.tabPagingSel.get(groupIndex);
				     break;
				}
			}
		}
		
		return ret;
	}
	
	//通过父ID找到父组件区域
	private Rect getTabRect(int parentID)
	{
		// The board's own Rect is returned, not a copy; an unknown id gives an empty 0,0,0,0 rect.
		if(parentID == 0)
			return mDrawRect;
		
		Rect r = new Rect();
		for(int i = 0; i < init.mMyViews.size(); i ++)
		{
			myView m = init.mMyViews.get(i);
			
			if(m.id == parentID)
			{
				r.left = m.x;
				r.right = m.x + m.width;
				r.top = m.y;
				r.bottom = m.y + m.height;				
				break;
			}
		}
		
		return r;
	}
	
	//获取创建控件时的范围
	private Rect getCreateRect(int parentID,int x,int y,int width,int height)
	{
		// Top-left is the drop point minus the press offset, so the widget lands where the dragged
		// item was.
		Rect r = new Rect();
		
		int left = x - xDownView;
		int top = y - yDownView;
		
		//列表框高度加倍，图像为正方形，容器加上标题高度
		int changeHeight = height;
		// List boxes get double height, images become square with their width, and tabs add the
		// title height.
		if(mType == 6)
			changeHeight = changeHeight * 2;
		else if(mType == 8)
			changeHeight = width;
		else if(mType == 9)
			changeHeight += (int)(myUIParam.tabTitleHeight * myUIParam.pcToPhoneZoom);
		
		//父组件区域
		Rect p = getTabRect(parentID);		
						
		// Left and top are clamped first, then right and bottom, so an oversized widget aligns to
		// the parent's right or bottom. Example: parent 0..300, left 280, width 100 gives left
		// 200.
		if(left < p.left)  //不能超过父窗口范围
			left = p.left;
		if(top < p.top)
			top = p.top;
		     
		if(left + width  > p.right)
			left = p.right - width;
		if(top + changeHeight > p.bottom)
			top = p.bottom - changeHeight;
	   
		//复制对应的值
		r.left = left;
		r.top = top;
		r.right = left + width;
		r.bottom = top + changeHeight;
						
		return r;
	}
	
	/**
	 * Child id scheme shared with addMyView: parent id times 100 plus index.
	 */
	private int getTabGroupID(int id,int index)
	{
		return id * 100 + index;
	}
		
	public static void initRadioGroup()
	{

	}
	

}

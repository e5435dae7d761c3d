/*
 * Shows a floating panel that lines up a script's saved image against a fresh screenshot and
 * reports how they differ. The constructor inflates the layout, and startBiDui wires three zoom
 * views (script image, screenshot, difference image) and the buttons. The screenshot is captured
 * on a worker thread into testCapScreen.bmp in the project folder, and the capture position and
 * search scope read from the image config and plugin files are then outlined on it. Each redraw of
 * the screenshot re-centres the script image on the visible screen area and calls the native
 * comparison, whose result fills the difference view and three percentage labels. Further dialogs
 * edit the image's multi-point colour list, kept as "(x,y)=deviation#" entries, and can copy it
 * into the plugin lines that search for this image, with mImagePath, mPro, mMaxProRect and the
 * display flags shared by all handlers.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.compatibility.MyBitmapFactory;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.bean.Node;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.config.image;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.bmpFile;
import com.zaldetec.kaifaban.guagua.file.fileList;
import com.zaldetec.kaifaban.guagua.file.fileListClick;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.imagezoom.ZoomImageView1;
import com.zaldetec.kaifaban.guagua.imagezoom.clickEvent;
import com.zaldetec.kaifaban.guagua.imagezoom.doubleClickZoomEvent;
import com.zaldetec.kaifaban.guagua.imagezoom.doubleTouchZoomEvent;
import com.zaldetec.kaifaban.guagua.imagezoom.dragEvent;
import com.zaldetec.kaifaban.guagua.imagezoom.drawEvent;
import com.zaldetec.kaifaban.guagua.imagezoom.loadEvent;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_RelativeLayout_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.load.loadPlugin;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.guagua.script.insertFindImg;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.util.ArrayList;
import java.util.List;

/**图片比对浮动窗口*/
public class FloatingImageBiDui extends LinearLayout {
	
	/*不为空时截屏前多等待一段时间*/
	public static Activity mBackActivity = null;
	public static boolean mBackActivityShow = true;
	
	/*本控件的呈现窗口*/
    public Context mContext = null;
    /**
     * Root of the inflated layout; every view lookup in this class goes through it, and the
     * constructor resizes it to the requested width and height.
     */
    private RelativeLayout mView;
    
    /*图片布局控件*/
    private ZoomImageView1 imgControl = null;
    /*屏幕布局控件*/
    private ZoomImageView1 screenControl = null;
    /*比对差异图控件*/
    private ZoomImageView1 biDuiControl = null;
    /*脚本图片名字和相对图片文件夹的路径*/
    private String mImageName = "";
    /**
     * Image path relative to the script's 图片 folder and starting with a slash, e.g. "/ui/ok.bmp";
     * it is appended to the 图片 folder path to rebuild the full file path and matched against the
     * _路径 parameter of plugin lines.
     */
    private String mImagePath = "";
    /*提示文本*/
    private TextView m_tv_tip = null;
    /*允许单个像素值偏差*/
    private int mPro = 0;
    /*近似度*/
    private int mJsd = 80;
    
    /*显示的网格线*/
    private boolean bool_wgx = true;
    /*显示的截图位置*/
    private boolean bool_cap = true;
    /*显示的快速比对线*/
    private boolean bool_ksbdx = false;
    /*显示的比对位置*/
    private boolean bool_bdwz = true;
    /*显示的寻图范围*/
    private boolean bool_scope = true;
    /*显示的最相似位置*/
    private boolean bool_pro = true;
    
    /*显示脚本图片标尺*/
    private boolean bool_img_bc = true;
    /*显示屏幕图片标尺*/
    private boolean bool_scr_bc = true;
    
    /*比对后的弹出框*/
    private RelativeLayout mBiDuiLayout = null;
    /**
     * Dialog for the single-pixel comparison; the select-point, add-point and close handlers
     * cancel it, so it must already be shown when they run.
     */
    private AlertDialog mBiDuiDialog = null;
    
    /*比对中是否状态已经选择比对点了*/
    private boolean bool_bidui_sel = false;
    /*是否是多点找色的*/
    private boolean bool_duodianzhaose = false;
    /**
     * Set together with bool_bidui_sel when a tapped point should be added to the multi-point
     * list; cleared when the add dialog opens or the comparison box is closed.
     */
    private boolean bool_add_duodian = false;
    
    /*多点找色的弹出框*/
    private RelativeLayout mDuoDianLayout = null;
    /**
     * Dialog listing the multi-point colour entries; its handlers cancel it before opening
     * follow-up dialogs, and messageBoxDuoDian builds a new one afterwards.
     */
    private AlertDialog mDuoDianDialog = null;
    
    /*当前最相似位置*/
    private Rect mMaxProRect = new Rect();
    
    /*初始化本控件，构造本控件*/
    public FloatingImageBiDui(Context context,int w,int h) {
    	
        super(context);
        mContext = context;

        // 填充本控件的名字是guagua_bidui这个布局文件
        LayoutInflater e = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's views to this LinearLayout, so the
        // findViewById calls below find them.
        e.inflate(R.layout.guagua_bidui, this);
        // 获取本控件
        mView = (RelativeLayout) this.findViewById(R.id.bidui);
        // The root's layout params are changed in place to w by h; no setLayoutParams call
        // follows.
        ViewGroup.LayoutParams lp = mView.getLayoutParams();
        lp.width = w;
        lp.height = h;
        
        // Every listener is wired here, once, during construction.
        startBiDui();
    }
    
    /**
     * Takes the image last chosen in insertFindImg, loads it into the left view, and attaches
     * zoom, drag, load and draw listeners to the script and screenshot views and click listeners
     * to the buttons. It needs FloatingShow.createScriptWindow to be set, because its script name
     * builds the image root path.
     */
    void startBiDui() {
    	mView.findViewById(R.id.quit).setOnClickListener(new quitClick());
    	
    	/*查看图片控件*/
        imgControl = (ZoomImageView1)mView.findViewById(R.id.imageView1);
        mImageName = insertFindImg.selFileName;
        mImagePath = insertFindImg.selFolderPath + "/" + insertFindImg.selFileName;
        // Example: with the root ".../工程文件/S/图片", a selected folder ".../图片/ui" and the file
        // "ok.bmp", the substring below leaves mImagePath = "/ui/ok.bmp"; only the root's length
        // is stripped, so the selected folder has to lie under that root.
        String rootPath = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/图片";
        mImagePath = mImagePath.substring(rootPath.length());
        // Strips only the last extension: "ok.v2.bmp" becomes "ok.v2", and a name without a dot is
        // kept whole.
        if(mImageName.indexOf(".") != -1) {
        	mImageName = mImageName.substring(0,mImageName.lastIndexOf("."));
        }
        /*初始化脚本图片*/
        Bitmap map = MyBitmapFactory.decodeFile(insertFindImg.selFolderPath + "/" + insertFindImg.selFileName);
        // If the file cannot be decoded, the left view stays empty and its rulers are not filled.
        if(map != null) {
        	imgControl.setImage(insertFindImg.selFolderPath + "/" + insertFindImg.selFileName, map);
        	showScale();
        }
        
        /*设置手指多点缩放事件*/
        imgControl.setOnDoubleTouchZoomEvent(new touchZoomEvent());
        /*设置点击缩放事件*/
        imgControl.setOnDoubleClickZoomEvent(new clickZoomEvent());
        /*设置拖动事件*/
        imgControl.setOnDragEvent(new dragImageEvent());
        /*设置显示就绪事件*/
        imgControl.setOnLoadEvent(new loadImageEvent());
        /*设置绘制事件*/
        imgControl.setOnDrawEvent(new drawImageEvent());
        
        /*屏幕截图控件*/
        screenControl = (ZoomImageView1)mView.findViewById(R.id.imageView2);
        /*设置手指多点缩放事件*/
        screenControl.setOnDoubleTouchZoomEvent(new touchZoomEvent2());
        /*设置点击缩放事件*/
        screenControl.setOnDoubleClickZoomEvent(new clickZoomEvent2());
        /*设置拖动事件*/
        screenControl.setOnDragEvent(new dragImageEvent2());
        /*设置显示就绪事件*/
        screenControl.setOnLoadEvent(new loadImageEvent2());
        /*设置绘制事件*/
        screenControl.setOnDrawEvent(new drawImageEvent2());
        
    	/*选择图片按钮*/
        Button p1 = (Button)mView.findViewById(R.id.button2);
        p1.setOnClickListener(new selImgClick());
    	/*获取当前屏幕*/
        Button p2 = (Button)mView.findViewById(R.id.button1);
        p2.setOnClickListener(new getScreenClick());
        /*开始比对*/
        Button p3 = (Button)mView.findViewById(R.id.button3);
        p3.setOnClickListener(new biDuiClick());
        /*缩小或放大图片*/
        TextView p4 = (TextView)mView.findViewById(R.id.zoom_min);
        TextView p5 = (TextView)mView.findViewById(R.id.zoom_max);
        p4.setOnClickListener(new minClick());
        p5.setOnClickListener(new maxClick());
        /*查看原图位置*/
        Button p6 = (Button)mView.findViewById(R.id.button4);
        p6.setOnClickListener(new srcClick());
        /*查看最相似位置*/
        Button p7 = (Button)mView.findViewById(R.id.button5);
        p7.setOnClickListener(new proClick());
        /*设置显示的元素*/
        Button p8 = (Button)mView.findViewById(R.id.showSetting);
        p8.setOnClickListener(new setClick());
        
        /*近似度调节*/
        SeekBar p9 = (SeekBar) mView.findViewById(R.id.seekBar1);
        // The listener is attached before setProgress, so the first progress change already
        // reaches it; mPro is still 0 then, so that change only sets mPro to 22 and runs no
        // comparison.
        p9.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp1());
        p9.setProgress(25);
        // setMax comes after setProgress; 25 lies within 0..40, so the progress is kept, and the
        // range 0..40 maps to a similarity of 60..100 in the listener.
        p9.setMax(40);
        
        /*提示文本信息*/
        m_tv_tip = (TextView) mView.findViewById(R.id.tip);

        /*比对图*/
        biDuiControl = (ZoomImageView1)mView.findViewById(R.id.imageView3);
        /*设置点击事件*/
        biDuiControl.setOnClickEvent(new biduiClickEvent());
        /*多点找色匹配*/
        Button p10 = (Button)mView.findViewById(R.id.button6);
        p10.setOnClickListener(new duoDianClick());
        
        /*按脚本图片滤色参数过滤屏幕截图*/
        Button p13 = (Button)mView.findViewById(R.id.button7);
        p13.setOnClickListener(new screenLvSeClick());
    }
    
    /////////////////////////////比对点设置////////////////////////////////////
    /**显示指定位置像素比对框*/
    private void biDuiMessageBox(String x,String y) {
    	/*显示框*/
    	LayoutInflater e = LayoutInflater.from(mContext); 
    	// A fresh layout is inflated on each call, so the text fields start from the x and y
    	// passed in and no old result remains.
    	mBiDuiLayout = (RelativeLayout) e.inflate(R.layout.guagua_bidui_chayi, null);
    	
    	layout_corner.setCornerRadius(mBiDuiLayout, 5f);
    	
    	TextView quit = (TextView) mBiDuiLayout.findViewById(R.id.ok);
    	TextView title = (TextView) mBiDuiLayout.findViewById(R.id.title);
    	quit.setOnClickListener(new quitBiDuiClick());
    	title.setText("指定位置像素的详细信息");
    	
    	/*比对指定坐标*/
    	Button p1 = (Button)mBiDuiLayout.findViewById(R.id.button1);
    	// The 比对 button normally reruns biDuiReturn with whatever coordinates are typed; in add
    	// mode it is rebound below.
    	p1.setOnClickListener(new biDuiOkClick());
    	
    	/*在比对图上选择点*/
    	Button p2 = (Button)mBiDuiLayout.findViewById(R.id.button2);
    	p2.setOnClickListener(new selPointClick());
    	
    	EditText yx = (EditText) mBiDuiLayout.findViewById(R.id.editText3);
    	EditText yy = (EditText) mBiDuiLayout.findViewById(R.id.editText1);
    	yx.setText(x);yy.setText(y);
    	
    	// bool_bidui_sel is true only when this box was opened from a tap on the difference image,
    	// so the comparison runs at once for the tapped point.
    	if(bool_bidui_sel) {
    		
    		biDuiReturn();
    		
    		// In add mode, numeric coordinates turn the same button into an add button carrying
    		// them; e.g. a tap mapped to (12,7) binds addDuoDianClick(12,7).
    		if(bool_add_duodian && Util.isAllNum(x) && Util.isAllNum(y)) {
    			p1.setOnClickListener(new addDuoDianClick(new Integer(x),new Integer(y)));
    			p1.setText("加入到\n多点找色");
    		}
    	}
    	// Cleared after each call, so a later tap on the difference image opens nothing until the
    	// select-point or add-point button sets it again.
    	bool_bidui_sel = false;
    	
    	mBiDuiDialog = messageBox.layout_Null(this.mContext, mBiDuiLayout);
    }
    
    /**比对1个像素*/
    private void biDuiReturn() {
    	// Compares one script-image pixel with the matching screenshot pixel and writes the native
    	// result text into the box's tip line.
    	TextView tip = (TextView) mBiDuiLayout.findViewById(R.id.textView4);

    	EditText yx_tp = (EditText) mBiDuiLayout.findViewById(R.id.editText3);
    	EditText yy_tp = (EditText) mBiDuiLayout.findViewById(R.id.editText1);
    	String yxtext = yx_tp.getText().toString();
    	String yytext = yy_tp.getText().toString();
    	// Both fields must be all digits; otherwise the tip turns red and no comparison runs.
    	if(Util.isAllNum(yxtext) && Util.isAllNum(yytext)) {
    		String mTP1 = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/图片" + mImagePath;
    		Rect r1 = screenControl.getShowRect();
    		Rect r2 = imgControl.getShowRect();
    		// With no screenshot or no script image shown, one rect is empty and the method
    		// returns without touching the tip.
    		if (r1.isEmpty() || r2.isEmpty())
    			return;
    		
    		int x = new Integer(yxtext);
    		int y = new Integer(yytext);
    		// Centres the script image on the visible screenshot area: its top-left is r1's centre
    		// minus half of r2's size. Example: r1 = (100,200)-(300,400) has centre (200,300); r2
    		// of 50x40 gives top-left (175,280), so script pixel (10,5) maps to screen pixel
    		// (185,285). The int casts truncate toward zero.
    		float x1 = r1.left + r1.width() / 2f;
    		float y1 = r1.top + r1.height() / 2f;
    		float w1 = r2.width();
    		float h1 = r2.height();
    		int left1 = (int)(x1 - w1 / 2);
    		int top1 = (int)(y1 - h1 / 2);
    		int x2 = left1 + x;
    		int y2 = top1 + y;
    		
    		System.out.println("坐标比对:[" + x + "," + y + "][" + x2 + "," + y2 + "]");
    		// The native call is given file paths: the script image and the last saved screenshot,
    		// not the bitmaps held by the views.
    		String ret = new guagua().getPixelChaYi(mTP1, x, y, Ones.sdFilePath + "/工程文件/testCapScreen.bmp", x2, y2);
    		tip.setTextColor(Color.rgb(0, 0, 0));
    		tip.setText(ret);
    	}
    	else {
    		tip.setTextColor(Color.rgb(255, 0, 0));
    		tip.setText("坐标值没有填写或者非数字!");
    	}
    }
    
    /**把当前图片的多点找色参数写入所有引用它的插件*/
    private void editPluginZhaoSeParam() {
    	String mTP = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/图片" + mImagePath;
    	// Reads the current multi-point list from the image config, so callers must write the
    	// config before calling this.
    	image img = configImage.readImgParams(configImage.getConfigPath(mTP), configImage.getImgPath(mTP));
    	boolean bool = false;
    	
    	// Scans each .cj file in the script's 插件 folder, reading the whole file before checking
    	// for a match.
    	List<String> list = MyFileHoop.getFiles(Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/插件", ".cj");
    	// The key is the literal "_路径:" plus the relative path plus the "┊" separator, so a path
    	// that is only a prefix of another path does not match.
    	String path = "_路径:" + mImagePath + "┊";
        for(int i = 0; i < list.size(); i ++) {
        	String file = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/插件/" + list.get(i);
        	String info = MyFileHoop.readFile(file);
        	if(info.indexOf(path) != -1) {
        		
        		// Remembers whether the plugin open in the script window was rewritten, so only
        		// then is it reloaded at the end.
        		if(list.get(i).equals(FloatingShow.createScriptWindow.mPluginName + ".cj")) {
        			bool = true;
        		}
        		
            	String tp = "";
            	// Lines are split on CRLF and rejoined with CRLF after each line, so the rewritten
            	// file always ends with a line break.
            	String[] a = info.split("\r\n");
            	
            	for(int j = 0; j < a.length; j ++) {
            		if(a[j].indexOf(path) != -1) {
            			// Only lines naming this image get their _多点找色 value replaced with the
            			// config's list; all other lines are copied unchanged.
            			String mParam = configImage.SetParam(a[j], "_多点找色",img.duodianzhaose);
            			tp += mParam + "\r\n";
            		}
            		else {
            			tp += a[j] + "\r\n";
            		}
            	}
            	MyFileHoop.writeFile(file, tp, false);
        	}
        }
        // Reloading keeps the script window's tree in step with the file just rewritten.
        if(bool) {
        	FloatingShow.createScriptWindow.LoadPlugin();
        }
    }
    
    /**显示多点找色方案*/
    private void messageBoxDuoDian() {
    	// Builds the multi-point dialog: it runs the native multi-point comparison at the current
    	// alignment and lists one row per point.
    	String mTP = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/图片" + mImagePath;
    	image img = configImage.readImgParams(configImage.getConfigPath(mTP), configImage.getImgPath(mTP));
    	/*显示框*/
    	LayoutInflater e = LayoutInflater.from(mContext); 
    	// Inflated again each time, so the list selection and the title text start fresh.
    	mDuoDianLayout = (RelativeLayout) e.inflate(R.layout.guagua_bidui_duodian, null);
    	
    	layout_corner.setCornerRadius(mDuoDianLayout, 5f);
    	
    	TextView quit = (TextView) mDuoDianLayout.findViewById(R.id.quit);
    	TextView del = (TextView) mDuoDianLayout.findViewById(R.id.del);
    	TextView add = (TextView) mDuoDianLayout.findViewById(R.id.add);
    	TextView title = (TextView) mDuoDianLayout.findViewById(R.id.title);
    	CheckBox myCheckBox = (CheckBox) mDuoDianLayout.findViewById(R.id.checkBox1);
    	
    	quit.setOnClickListener(new quitDuoDianClick());
    	del.setOnClickListener(new delDuoDianClick());
    	add.setOnClickListener(new addDianClick());
    	title.setText("多点找色像素点匹配详情");
    	
    	/*编辑选中的像素点*/
    	Button editBtn = (Button)mDuoDianLayout.findViewById(R.id.button1);
    	editBtn.setOnClickListener(new editDuoDianClick());
    	
    	// The checkbox mirrors bool_duodianzhaose, which decides whether biDuiChaYi passes the
    	// multi-point list to the comparison.
    	if(bool_duodianzhaose) {
    		myCheckBox.setChecked(true);
    	}
    	myCheckBox.setOnClickListener(new checkDuoDianClick());
    	// With no multi-point list, the checkbox is hidden and the list gets no adapter, which the
    	// edit and delete handlers detect as a null adapter.
    	if (img.duodianzhaose.equals("")) {
    		myCheckBox.setVisibility(View.GONE);
		}
    	else {
    		Rect r1 = screenControl.getShowRect();
    		Rect r2 = imgControl.getShowRect();
    		// If either view shows nothing, the method returns before the dialog is created, so
    		// nothing appears.
    		if (r1.isEmpty() || r2.isEmpty())
    			return;
    		
    		float x1 = r1.left + r1.width() / 2f;
    		float y1 = r1.top + r1.height() / 2f;
    		float w1 = r2.width();
    		float h1 = r2.height();
    		/*从屏幕中找原图*/
    		int sjLeft = (int)(x1 - w1 / 2);
    		int sjTop = (int)(y1 - h1 / 2);

    		String ret = new guagua().getDuoDianBiDui(mTP,
				Ones.sdFilePath + "/工程文件/testCapScreen.bmp", /*屏幕截图*/
				img.duodianzhaose,sjLeft,sjTop);
    		
    		ListView myListView = (ListView) mDuoDianLayout.findViewById(R.id.listView1);
    		my_RelativeLayout_Adapter da = new my_RelativeLayout_Adapter(myListView.getContext());

    		// The result holds one entry per point separated by "#", with fields separated by "=".
    		// Seven fields are read as two coordinate/RGB pairs, the deviation, a colour and the
    		// allowed deviation; nine fields add a colour count and its allowed deviation.
    		String[] a = ret.split("#");
    		for(int i = 0; i < a.length; i ++) {
    			String[] b = a[i].split("=");
    			RelativeLayout mRelativeLayout = (RelativeLayout) e.inflate(R.layout.guagua_items_duodian, null);
    			
    			TextView p1 = (TextView) mRelativeLayout.findViewById(R.id.textView1);
    			TextView p2 = (TextView) mRelativeLayout.findViewById(R.id.textView2);
    			TextView p3 = (TextView) mRelativeLayout.findViewById(R.id.textView3);
    			TextView p4 = (TextView) mRelativeLayout.findViewById(R.id.textView4);
    			
    			p3.setTextSize(11);
    			// The seven-field row uses a larger title; the nine-field row shrinks it to fit
    			// the second line and also tints it with the entry's colour.
    			if(b.length == 7) {
	    			p1.setTextSize(16);
    				p1.setText((i + 1) + ".像素偏差(" + b[4] + ")[允许偏差:" + b[6] + "]");
    				p2.setText("坐标[" + b[0] + "]=RGB(" + b[1] + ")");
    				p3.setText("坐标[" + b[2] + "]=RGB(" + b[3] + ")");
    				p4.setBackgroundColor(Util.getColor("RGB(" + b[5] + ")"));
    			}
    			else if(b.length == 9){
	    			p1.setTextSize(12);
    				p1.setText((i + 1) + ".像素偏差(" + b[4] + ")[允许偏差:" + b[6] + "]\n区域内颜色个数(" + b[7] + ")[允许偏差:" + b[8] + "]");
    				p2.setText("坐标[" + b[0] + "]=RGB(" + b[1] + ")");
    				p3.setText("坐标[" + b[2] + "]=RGB(" + b[3] + ")");
    				p1.setTextColor(Util.getColor("RGB(" + b[5] + ")"));
    				p4.setBackgroundColor(Util.getColor("RGB(" + b[5] + ")"));
    			}
    			else {
    				// Entries of any other length are logged and still added as a blank row, so
    				// row positions keep matching the result entries.
    				System.out.println("参数错误:" + a[i]);
    			}
    			da.addItem(mRelativeLayout);
    		}
    		// -1 means no row is selected; the edit and delete handlers check for it.
    		da.SetSelItem(-1);
    		myListView.setAdapter(da);
    		myListView.setOnItemClickListener(new myEventListSelChange());
    	}
    	
    	
    	mDuoDianDialog = messageBox.layout_Null(this.mContext, mDuoDianLayout);
    	
    	
    }
    
    /**从截图和脚本位图上获取像素本地定位的比对信息*/
    private void biDuiChaYi() {
    	
    	String mTP1 = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/图片" + mImagePath;
    	String duoDian = "";
    	// The multi-point list is passed only after the checkbox has switched bool_duodianzhaose
    	// on; otherwise an empty string goes to the comparison.
    	if(bool_duodianzhaose) {
	    	image img = configImage.readImgParams(configImage.getConfigPath(mTP1), configImage.getImgPath(mTP1));
	    	duoDian = img.duodianzhaose;
    	}
    	guagua gg = new guagua();

    	Rect r1 = screenControl.getShowRect();
    	Rect r2 =imgControl.getShowRect();

    	if (r1.isEmpty() || r2.isEmpty())
    		return;

    	// The script view's zoom and pan are taken now and applied to the difference image below,
    	// so the middle view follows the left one.
    	ZoomImageView1.ZoomState imgZoom = imgControl.getZoomState();

    	/*屏幕截图文件*/
    	String mTP2 = Ones.sdFilePath + "/工程文件/testCapScreen.bmp";

    	float x = r1.left + r1.width() / 2f;
    	float y = r1.top + r1.height() / 2f;
    	float w = r2.width();
    	float h = r2.height();
    	// Same centring as biDuiReturn. Example: visible area (0,0)-(720,400) and a 100x60 script
    	// image give left = 360 - 50 = 310 and top = 200 - 30 = 170.
    	int left = (int)(x - w / 2);
    	int top = (int)(y - h / 2);

    	// A script image larger than the visible area gives a negative corner; the comparison is
    	// skipped in that case.
    	if(left < 0 || top < 0)
    		return;

    	/*接近最相似位置时对齐到该位置*/
    	if(Math.abs(left - mMaxProRect.left) < 2 && Math.abs(top - mMaxProRect.top) < 2) {
    		// A corner within one pixel of the last best match is snapped onto it, so truncation
    		// in the centring does not shift the comparison. Example: best match (311,170) and
    		// computed (310,170) differ by 1 and 0, so (311,170) is used.
    		left = mMaxProRect.left;
    		top = mMaxProRect.top;
    	}
    	// mPro is the per-pixel tolerance set by the slider; duoDian is empty unless multi-point
    	// checking is on.
    	String fun = gg.getImageChaYi(mTP1, r2.left, r2.top, r2.width(), r2.height(), mTP2, left, top, mPro, duoDian);

    	// Decodes the difference image from getImageChaYi.bmp after the comparison; if it cannot
    	// be decoded, the view, labels and tip keep their old content.
    	Bitmap by = MyBitmapFactory.decodeFile(Ones.sdFilePath + "/getImageChaYi.bmp");

    	if (by != null) {
    		biDuiControl.setImage(Ones.sdFilePath + "/getImageChaYi.bmp", by);
    		biDuiControl.zoomImage(imgZoom.getZoom(), imgZoom.getPanX(), imgZoom.getPanY());
    		/*比对数据，取出三段所占比例*/
    		int i1 = fun.indexOf("所占比例:",0);
    		int i2 = fun.indexOf("所占比例:",i1 + 5);
    		int i3 = fun.indexOf("所占比例:",i2 + 5);
    		int i4 = fun.indexOf("%" ,i1 + 5);
    		int i5 = fun.indexOf("%" ,i2 + 5);
    		int i6 = fun.indexOf("%" ,i3 + 5);
    		if(i1 != -1 && i2 != -1 && i3 != -1 && i4 != -1 && i5 != -1 && i6 != -1) {
    			String t1_1 = fun.substring(i1 + 5,i4 + 1);
    			String t1_2 = fun.substring(i2 + 5,i5 + 1);
    			String t1_3 = fun.substring(i3 + 5,i6 + 1);
    			TextView tv1 = (TextView)mView.findViewById(R.id.textView9);
    			tv1.setText(t1_1);
    			TextView tv2 = (TextView)mView.findViewById(R.id.textView10);
    			tv2.setText(t1_2);
    			TextView tv3 = (TextView)mView.findViewById(R.id.textView11);
    			tv3.setText(t1_3);
    		}

    		// The full comparison text is shown in the tip line whether or not the percentages
    		// were found.
    		m_tv_tip.setText(fun);
    	}
    }

    /**设置原截屏坐标*/
    private void setCapRect() {
    	// Reads the capture rectangle stored for this image in the script's image config file,
    	// keyed by the relative path.
    	String mPngConfig = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/图片/图片配置文件.pz";
    	image m_tp = configImage.readImgParams(mPngConfig, mImagePath);

    	// All four values must be all digits; the rectangle is then both outlined and made the
    	// visible area, so the screenshot view jumps to where the image was originally taken.
    	if (Util.isAllNum(m_tp.x) 
    		&& Util.isAllNum(m_tp.y) 
    		&& Util.isAllNum(m_tp.width) 
    		&& Util.isAllNum(m_tp.height))
    	{
    		screenControl.setCapRect(new Integer(m_tp.x), new Integer(m_tp.y), new Integer(m_tp.width),
				new Integer(m_tp.height));
    		screenControl.setShowRect(new Integer(m_tp.x), new Integer(m_tp.y), new Integer(m_tp.width),
				new Integer(m_tp.height));
    	}
    	else {
    		// On bad values the capture outline is cleared, but the visible area stays where it
    		// was.
    		Util.toastMsg("设置原取图位置\n图片参数不正确!", -3000);
    		screenControl.setCapRect(0, 0, 0, 0);
    	}
    	// The comparison always reruns, because the visible area may have moved.
    	biDuiChaYi();
    }

    ////////////////////////////////////////////////////////////////////////////
    /**获取当前插件的选定行*/
    private String getSelLineText() {
    	// Looks only at the tree node selected in the script window; returns its text when it is a
    	// _寻图 step whose _路径 equals this image, and "" in any other case, including no window,
    	// another adapter type or no selection.
    	if(FloatingShow.createScriptWindow != null) {
    		ListView myListView = FloatingShow.createScriptWindow.mListView;
        	ListAdapter myAdapter = myListView.getAdapter();
        	if(myAdapter != null && myAdapter instanceof my_Tree_Adapter) {
        		my_Tree_Adapter mTree_Adapter = (my_Tree_Adapter)myAdapter;
        		
        		int id = mTree_Adapter.getSelId();
        		Node node = mTree_Adapter.getIdNode(id);
        		if(node == null)
        			return "";
        		String lineText = node.getData();
        		if(configImage.readParam(lineText,"_步骤类型").equals("_寻图")
        				&&
        		   configImage.readParam(lineText,"_路径").equals(mImagePath)) {
        			return lineText;
        		} 
        	}
    	}
    	return "";
    }
    
    /**获取指定插件中当前图片的寻图行*/
    private String getSelPluginLineText(String scriptName,String pluginFile) {
    	if(FloatingShow.createScriptWindow != null) {
    		List<String> lineTextList = new ArrayList<String>();
    		// Reads the plugin file from disk and returns the first _寻图 line whose _路径 is this
    		// image, or "" when none matches.
    		String fullPath = Ones.sdFilePath + "/工程文件/" + scriptName + "/插件/" + pluginFile + ".cj";
    		String strInfos = MyFileHoop.readFile(fullPath);
    		/*分割每一段*/
    		String[] mInfo = strInfos.split("\r\n");
    		for(int i = 0; i < mInfo.length; i++) {
    			lineTextList.add(mInfo[i]);
    		}
    		/*找出当前图片的寻图命令*/
    		for(int i = 0; i < lineTextList.size(); i ++) {
    			String lineText = lineTextList.get(i);
    			if(configImage.readParam(lineText,"_步骤类型").equals("_寻图")
    					&&
    			   configImage.readParam(lineText,"_路径").equals(mImagePath)) {
    				return lineTextList.get(i);
    			}
    		}
    	}
    	return "";
    }
    
    /*获取所有插件中当前图片的寻图行*/
    private String getAllPluginLineText(String mScriptName) {
    	if(FloatingShow.createScriptWindow != null) {
    		// Plugins are tried in the order loadPlugin returns them, and the first with a
    		// matching line wins.
    		List<String> pluginList = loadPlugin.getScriptPlugin(mScriptName);
    		for(int i = 0; i < pluginList.size(); i ++) {
    			/*判断是否选中行是寻图*/
    			String lineText = getSelPluginLineText(mScriptName,pluginList.get(i));
    			if(!lineText.equals("")) {
    				return lineText;
    			}
    		}
    	}
    	return "";
    }
    
    /*将脚本某行文本转化为寻图范围矩形*/
    private Rect lineTextToRect(String lineText) {
    	// Returns null, not an empty rect, when any of the four values is not all digits.
    	Rect r = new Rect();
    	String mX = configImage.readParam(lineText, "_起点X");
		String mY = configImage.readParam(lineText, "_起点Y");
		String mWidth = configImage.readParam(lineText, "_宽");
		String mHeight = configImage.readParam(lineText, "_高");
		// The parameters give origin and size, while Rect needs right and bottom, so the sizes are
		// added. Example: _起点X 10, _起点Y 20, _宽 100, _高 50 give (10,20)-(110,70).
		if(Util.isAllNum(mX) 
				&&
		   Util.isAllNum(mY)
		   	&&
		   Util.isAllNum(mWidth)
		   	&&
		   Util.isAllNum(mHeight)) 
		{
			int left = new Integer(mX);
			int top = new Integer(mY);
			int right = left + new Integer(mWidth);
			int bottom = top + new Integer(mHeight);
			r.left = left;
			r.top = top;
			r.right = right;
			r.bottom = bottom;
			return r;
		}
		return null;
    }
    
    /*获取当前图片的寻图范围*/
    private Rect getFindScopeRect() {
    	// Search order: the selected tree line, then the open plugin file, then all plugins; the
    	// first line that yields a rect wins, and null is returned when none does.
    	String lineText = getSelLineText();
    	Rect r = null;
    	if(!lineText.equals("")) {
    		r = lineTextToRect(lineText);
    		if(r != null) {
    			return r;
    		}
    	}
    	String mScriptName = FloatingShow.createScriptWindow.mScriptName;
    	lineText = getSelPluginLineText(mScriptName,FloatingShow.createScriptWindow.mPluginName);
    	if(!lineText.equals("")) {
    		r = lineTextToRect(lineText);
    		if(r != null) {
    			return r;
    		}
    	}
    	// A match in the all-plugin pass is returned as converted, so non-numeric parameters there
    	// give null.
    	lineText = getAllPluginLineText(mScriptName);
    	if(!lineText.equals("")) {
    		return lineTextToRect(lineText);
    	}
    	return r;
    }
    
    /*设置寻图范围*/
    private void setScopeRect() {
    	Rect r = getFindScopeRect();
    	// Null or zero-area results clear the green scope outline instead of keeping an old one.
    	if(r == null || r.isEmpty()) {
    		Util.toastMsg("无法获取寻图范围!");
    		/*取消寻图范围*/
    		screenControl.setScopeRect(0, 0, 0, 0);
    	}
    	else {
    		// Converts back from right/bottom to width and height for setScopeRect.
    		screenControl.setScopeRect(new Integer(r.left), new Integer(r.top), new Integer(r.width()), new Integer(r.height()));
    	}
    }
    
    /*从指定图片中找出相似度最高的位置*/
    private Rect getImageProMaxRect(String tp1,String tp2,String duoDian) {
    	// The native search returns "left,top,width,height,similarity"; an empty rect stands for
    	// each kind of failure, so callers test isEmpty.
    	String s = new guagua().getImageProMaxRect(tp1, tp2, mPro, duoDian);
    	
    	Rect r = new Rect();
    	// Any text containing "错误" is shown as a message and treated as no match.
    	if(s.indexOf("错误") != -1) {
    		Util.toastMsg(s,-3000);
    		return r;
    	}
    	if(s.equals("")) {
    		return r;
    	}
    	String[] mInfo = s.split(",");
    	// Exactly five all-digit fields are needed. Example: "40,60,100,50,92" gives
    	// (40,60)-(140,110), and the toast and tip show similarity 92 with the size 100,50.
    	if(mInfo.length == 5) {
    		if(Util.isAllNum(mInfo[0])
    		   &&
    		   Util.isAllNum(mInfo[1])
    		   &&
    		   Util.isAllNum(mInfo[2])
    		   &&
    		   Util.isAllNum(mInfo[3])
    		   &&
    		   Util.isAllNum(mInfo[4])
    		   ) {
    			int left = new Integer(mInfo[0]);
    			int top = new Integer(mInfo[1]);
    			int right = left + new Integer(mInfo[2]);
    			int bottom = top + new Integer(mInfo[3]);
    			r.left = left;
    			r.top = top;
    			r.right = right;
    			r.bottom = bottom;
    			String info = "最相似位置近似度:" + mInfo[4] + " 坐标:" + left + "," + top + "," + new Integer(mInfo[2]) + "," + new Integer(mInfo[3]);
    			Util.toastMsg(info);
    			m_tv_tip.setText(info);
    		}
    	}
    	return r;
    }
    
    /**显示脚本图片标尺和缩放倍数*/
    private void showScale() {
    	// With the ruler turned off, the labels keep their last values.
    	if(!bool_img_bc)
    		return;
    	Rect r = imgControl.getShowRect();
    	TextView b1 = (TextView)mView.findViewById(R.id.bottomTextView1);
    	TextView b2 = (TextView)mView.findViewById(R.id.bottomTextView2);
    	TextView b3 = (TextView)mView.findViewById(R.id.bottomTextView3);
    	TextView b4 = (TextView)mView.findViewById(R.id.bottomTextView4);
    	TextView b5 = (TextView)mView.findViewById(R.id.bottomTextView5);
    	// Five ticks at the edges, the midpoint and the quarter points, all with integer division.
    	// Example: left 0 and right 101 give 0, 25, 50, 75, 101.
    	int centerX = (r.left + r.right) / 2;
    	int leftX = (r.left + centerX) / 2;
    	int rightX = (r.right + centerX) / 2;
    	b1.setText("" + r.left);
    	b2.setText("" + leftX);
    	b3.setText("" + centerX);
    	b4.setText("" + rightX);
    	b5.setText("" + r.right);
    	TextView s1 = (TextView)mView.findViewById(R.id.rightTextView1);
    	TextView s2 = (TextView)mView.findViewById(R.id.rightTextView2);
    	TextView s3 = (TextView)mView.findViewById(R.id.rightTextView3);
    	TextView s4 = (TextView)mView.findViewById(R.id.rightTextView4);
    	TextView s5 = (TextView)mView.findViewById(R.id.rightTextView5);
    	int centerY = (r.top + r.bottom) / 2;
    	int topY = (r.top + centerY) / 2;
    	int bottomY = (r.bottom + centerY) / 2;
    	s1.setText("" + r.top);
    	s2.setText("" + topY);
    	s3.setText("" + centerY);
    	s4.setText("" + bottomY);
    	s5.setText("" + r.bottom);
    	TextView title = (TextView)mView.findViewById(R.id.textView1);
    	// Truncates the zoom to one decimal: 2.37 becomes 23, then 2.3.
    	float zoom = (int)(imgControl.getZoomState().getZoom()*10) / 10f;
    	title.setText(mImageName + "\n缩放:" + zoom + "倍");
    }
    
    /**显示屏幕截图标尺和缩放倍数*/
    private void showScale2() {
    	// Same ruler scheme as showScale, but for the screenshot view, with its vertical ruler on
    	// the left side and its own title.
    	if(!bool_scr_bc)
    		return;
    	Rect r = screenControl.getShowRect();
    	TextView b1 = (TextView)mView.findViewById(R.id.bottomScreen1);
    	TextView b2 = (TextView)mView.findViewById(R.id.bottomScreen2);
    	TextView b3 = (TextView)mView.findViewById(R.id.bottomScreen3);
    	TextView b4 = (TextView)mView.findViewById(R.id.bottomScreen4);
    	TextView b5 = (TextView)mView.findViewById(R.id.bottomScreen5);
    	int centerX = (r.left + r.right) / 2;
    	int leftX = (r.left + centerX) / 2;
    	int rightX = (r.right + centerX) / 2;
    	b1.setText("" + r.left);
    	b2.setText("" + leftX);
    	b3.setText("" + centerX);
    	b4.setText("" + rightX);
    	b5.setText("" + r.right);
    	TextView s1 = (TextView)mView.findViewById(R.id.leftTextView1);
    	TextView s2 = (TextView)mView.findViewById(R.id.leftTextView2);
    	TextView s3 = (TextView)mView.findViewById(R.id.leftTextView3);
    	TextView s4 = (TextView)mView.findViewById(R.id.leftTextView4);
    	TextView s5 = (TextView)mView.findViewById(R.id.leftTextView5);
    	int centerY = (r.top + r.bottom) / 2;
    	int topY = (r.top + centerY) / 2;
    	int bottomY = (r.bottom + centerY) / 2;
    	s1.setText("" + r.top);
    	s2.setText("" + topY);
    	s3.setText("" + centerY);
    	s4.setText("" + bottomY);
    	s5.setText("" + r.bottom);
    	TextView title = (TextView)mView.findViewById(R.id.textView3);
    	title.setText("屏幕截图\n缩放:" + (int)(screenControl.getZoomState().getZoom()*10) / 10f + "倍");
    }
    
    /**设置view的宽高和位置*/
    public void setMyViewRect(View view,int x,int y,int w,int h) {
    	ViewGroup.LayoutParams lp = view.getLayoutParams();
    	lp.height = h;
    	lp.width = w;
    	// The cast requires margin-based layout params; other params throw ClassCastException.
    	MarginLayoutParams linearParams = (MarginLayoutParams)lp;
    	linearParams.setMargins(x,y,0,0);  //设置相对父控件的坐标
    	view.setLayoutParams(linearParams);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	
    	// Any configuration change, such as a rotation, closes the whole window; the w and h given
    	// to the constructor are not recomputed.
    	FloatingShow.removeImageBiDuiWindow(this.mContext);
    }


   /**SeekBar进度改变事件*/
    private class OnSeekBarChangeListenerImp1 implements SeekBar.OnSeekBarChangeListener{
        @Override
        public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
        	if(mView != null) {
        		TextView tv = (TextView)mView.findViewById(R.id.textView6);
    		
        		/*开始比对已经启动*/
        		if(mPro != 0 && tv != null) {
    			
        			// Maps progress p to similarity p + 60 and tolerance (100 - similarity) * 3 /
        			// 2 with integer division: progress 25 gives 85 and 22, 0 gives 60 and 60, 40
        			// gives 100 and 0.
        			mJsd = arg0.getProgress()+60;
     			   		tv.setText("" + mJsd);
     			   		/*将相似度值转化为像素差值*/
     			   		mPro = (100-mJsd) * 3 / 2;
        			biDuiChaYi();
        			Util.toastMsg("近似度:" + mJsd + "\n允许单个像素值偏差:" + mPro);
   			}
        		else {
        			// mPro = 0 is treated as not started, so the first change only sets the
        			// default tolerance of 22 without a comparison.
        			mPro = 22;
        		}
        	}
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {
        }
    }
    
    //////////////////////////////////////////////事件区/////////////////////////////////////////////
	
	/**关闭此窗口*/
	private class quitClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			/*关闭窗口*/
			FloatingShow.removeImageBiDuiWindow(mContext);
		}
	}
	
	/**点击图片控件事件处理*/
    private class biduiClickEvent implements clickEvent {
    	@Override
    	public void onClick(View v, MotionEvent event) {
    		// Taps count only after the select-point or add-point button has set bool_bidui_sel;
    		// otherwise they are ignored.
    		if (bool_bidui_sel) {
				/*获取比对区域*/
				Rect r1 = biDuiControl.getShowRect();
				// r1 is the region shown in image pixels; r2 is where that region is drawn inside
				// the view, in view pixels, and the tap must fall strictly inside r2.
				Rect r2 = biDuiControl.getViewShowRect();
				ZoomImageView1.ZoomState zoom = biDuiControl.getZoomState();
				
				float touchX = event.getX();
				float touchY = event.getY();
				/*点击区域在比对区域内*/
				if(touchX > r2.left && touchX < r2.right && touchY > r2.top && touchY < r2.bottom) {
					// View to image coordinates: subtract the drawn region's origin, divide by the
					// zoom, add the shown region's origin. Example: r2.left 40, touch 100, zoom 3,
					// r1.left 10 give 60 / 3 + 10 = 30.
					float x2 = (touchX - r2.left) / zoom.getZoom() + r1.left;
					float y2 = (touchY - r2.top) / zoom.getZoom() + r1.top;
					// Coordinates are truncated to int and passed as text, the same form the box's
					// fields use.
					biDuiMessageBox((int)x2 + "", (int)y2 + "");
				}
				else {
					Util.toastMsg("点击位置非图片上,请重新选择");
				}
			}
    	}
    }
    
    /**屏幕图片绘制事件*/
    private class drawImageEvent2 implements drawEvent {
		public void onDrawImage(ZoomImageView1.ZoomState state) {
			// Each redraw of the screenshot, including each pan step, calls the native comparison,
			// so the difference view tracks the visible area.
			showScale2();
			/*只要绘图就比对*/
		    biDuiChaYi();
		}
    }
    
    /**屏幕图片显示就绪事件*/
    private class loadImageEvent2 implements loadEvent {
		public void onLoad(ZoomImageView1.ZoomState state) {
			showScale2();
			// Once the screenshot is ready, the comparison-position outline is set with the script
			// view's drawn rect.
			screenControl.setDrawBdwz(bool_bdwz,imgControl.getViewShowRect());
		}
    }
    
    /**图片拖动事件*/
    private class dragImageEvent2 implements dragEvent {
		public void onDrag(ZoomImageView1.ZoomState state) {
			showScale2();
		}	
    }
    
	/**双击缩放事件*/
	private class clickZoomEvent2 implements doubleClickZoomEvent {
		public void onDoubleClick(ZoomImageView1.ZoomState state) {
			showScale2();
			/*同步另一个图片的缩放*/
			imgControl.setZoomMultiple(state.getZoom());
			// The zoom is copied to the script view above so both show pixels at the same scale;
			// the left title is set here because no showScale call follows.
			TextView title = (TextView)mView.findViewById(R.id.textView1);
			float zoom = (int)(state.getZoom()*10) / 10f;
			title.setText(mImageName + "\n缩放:" + zoom + "倍");
		}
    }
    
	/**双指缩放事件*/
    private class touchZoomEvent2 implements doubleTouchZoomEvent {
		public void onDoubleTouch(ZoomImageView1.ZoomState state) {
			showScale2();
			/*同步另一个图片的缩放*/
			imgControl.setZoomMultiple(state.getZoom());
			TextView title = (TextView)mView.findViewById(R.id.textView1);
			float zoom = (int)(state.getZoom()*10) / 10f;
			title.setText(mImageName + "\n缩放:" + zoom + "倍");
		}
    }
	
	/**脚本图片绘制事件*/
    private class drawImageEvent implements drawEvent {
		/**
		 * Redraws of the script image also rerun the comparison, for instance after it is zoomed
		 * from the screenshot side.
		 */
		public void onDrawImage(ZoomImageView1.ZoomState state) {
			/*只要绘图就比对*/
			biDuiChaYi();
		}
    }
    
    /**脚本图片显示就绪事件*/
    private class loadImageEvent implements loadEvent {
		public void onLoad(ZoomImageView1.ZoomState state) {
			showScale();
		}
    }
    
    /**图片拖动事件*/
    private class dragImageEvent implements dragEvent {
		public void onDrag(ZoomImageView1.ZoomState state) {
			showScale();
		}	
    }
    
	/**双击缩放事件*/
	private class clickZoomEvent implements doubleClickZoomEvent {
		public void onDoubleClick(ZoomImageView1.ZoomState state) {
			showScale();
			/*同步另一个图片的缩放*/
			if(screenControl.getZoomState()==null)
				return;
			// The guard above stops here when no screenshot has been loaded yet; otherwise the
			// screenshot view takes the same zoom and its ruler and title are refreshed.
			screenControl.setZoomMultiple(state.getZoom());
			TextView title = (TextView)mView.findViewById(R.id.textView3);
			float zoom = (int)(state.getZoom()*10) / 10f;
			
			showScale2();
			title.setText("屏幕截图\n缩放:" + zoom + "倍");
		}
    }
	
	/**双指缩放事件*/
    private class touchZoomEvent implements doubleTouchZoomEvent {
		public void onDoubleTouch(ZoomImageView1.ZoomState state) {
			showScale();
			/*同步另一个图片的缩放*/
			if(screenControl.getZoomState()==null)
				return;
			screenControl.setZoomMultiple(state.getZoom());
			TextView title = (TextView)mView.findViewById(R.id.textView3);
			float zoom = (int)(state.getZoom()*10) / 10f;
			
			showScale2();
			title.setText("屏幕截图\n缩放:" + zoom + "倍");
		}
    }
    
    /*设置显示项监听*/
    private class setClick implements OnClickListener {
    	
    	private layout_list_yesno mPopupLayout = null;
		/*第二级选择框*/
		private layout_list_yesno mPopupLayout2 = null;
    	
    	/**
    	 * Builds the eight rows of the settings list; their order must match the indices 0..7 used
    	 * by settingClick and okClick. Rulers use "name=state", outlines use "name=state=colour
    	 * name=RGB(...)".
    	 */
    	private List<String> getShowSetting() {
    		List<String> list = new ArrayList<String>();
    		
    		if (bool_img_bc) {
    			list.add("脚本图片标尺=显示");
			}
    		else {
    			list.add("脚本图片标尺=不显示");
			}
    		
    		if (bool_scr_bc) {
    			list.add("屏幕图片标尺=显示");
			}
    		else {
    			list.add("屏幕图片标尺=不显示");
			}
    		
    		if (bool_wgx) {
    			list.add("网格线=显示=灰色=RGB(127,127,127)");
			}
    		else {
    			list.add("网格线=不显示=灰色=RGB(127,127,127)");
			}
    		
    		if (bool_cap) {
    			list.add("原取图位置=显示=红色=RGB(255,0,0)");
			}
    		else {
    			list.add("原取图位置=不显示=红色=RGB(255,0,0)");
			}
    		
    		if (bool_scope) {
    			list.add("寻图范围=显示=绿色=RGB(0,255,0)");
			}
    		else {
    			list.add("寻图范围=不显示=绿色=RGB(0,255,0)");
			}
    		
    		if (bool_pro) {
    			list.add("最相似位置=显示=蓝色=RGB(0,0,255)");
			}
    		else {
    			list.add("最相似位置=不显示=蓝色=RGB(0,0,255)");
			}
    		
    		if (bool_ksbdx) {
    			list.add("快速比对线=显示=紫色=RGB(255,0,255)");
			}
    		else {
    			list.add("快速比对线=不显示=紫色=RGB(255,0,255)");
			}
    		
    		if (bool_bdwz) {
    			list.add("比对位置=显示=黄色=RGB(255,255,0)");
			}
    		else {
    			list.add("比对位置=不显示=黄色=RGB(255,255,0)");
			}
    		return list;
    	}
    	
		@Override
		public void onClick(View v) {
			mPopupLayout = new layout_list_yesno();
			mPopupLayout.show(v.getContext(), "显示设置",
					"设置", new settingClick(),
					"取消", null,
					null);
			
			ListView mListView = mPopupLayout.getListView();
			my_text4_Adapter p = new my_text4_Adapter(mListView.getContext());
			List<String> m = getShowSetting();
			for(int i = 0; i < m.size(); i ++) {
				String[] a = m.get(i).split("=");
				my_text4_item item = new my_text4_item(mListView.getContext());
				// Two fields give a bulleted row with the state; four fields give a row whose
				// swatch is painted from the RGB text.
				if(a.length == 2) {
					item.createItem("●",a[0], a[1], "");
					item.setText4Back(a[1]);
				}
				else if(a.length == 4) {
					item.createItem("",a[0], a[1], a[2]);
					item.setText1Back(a[3]);
					item.setText4Color(a[3]);
				}
				p.addItem(item);
			}
			mListView.setAdapter(p);
		}
		
		private class settingClick implements OnClickListener {
			@Override
			public void onClick(View v) {
				
				my_text4_Adapter mAdapter = (my_text4_Adapter)mPopupLayout.getListView().getAdapter();
				// The second dialog is titled after the row picked; index 7 has an empty title,
				// and -1, when no row is picked, leaves it empty as well.
				int select = mAdapter.GetSelItem();
				
				/*第二个窗口布局*/
				String title = "";
				if (select == 0) {
					title = "脚本图片-标尺显示";
				}
				else if (select == 1) {
					title = "屏幕截图-标尺显示";
				}
				else if (select == 2) {
					title = "缩放大于8倍显示网格线";
				}
				else if (select == 3) {
					title = "用红色矩形显示图片截取位置";
				}
				else if (select == 4) {
					title = "用绿色矩形显示寻图范围";
				}
				else if (select == 5) {
					title = "用蓝色矩形显示最相似位置";
				}
				else if (select == 6) {
					title = "寻图会先匹配快速比对线";
				}
				else if (select == 7) {
					title = "";
				}
				mPopupLayout2 = new layout_list_yesno();
				mPopupLayout2.show(v.getContext(), title, new String[]{"显示","不显示"},"设置",
						new okClick(),
						"取消", null,
						null);
				// The first popup is closed, but okClick still reads its list adapter to learn
				// which row was chosen.
				mPopupLayout.close();
			}
			private class okClick implements OnClickListener {

				@Override
				public void onClick(View v) {
					my_text4_Adapter mAdapter = (my_text4_Adapter)mPopupLayout.getListView().getAdapter();
					int select = mAdapter.GetSelItem();
					
					myAdapter mAdapter2 = (myAdapter)mPopupLayout2.getListView().getAdapter();
					int select2 = mAdapter2.GetSelItem();
					
					// select2 0 means 显示 and 1 means 不显示, matching the option array order; any
					// other value changes nothing.
					if (select2 == 0) {
						if (select == 0) {
							bool_img_bc = true;
							LinearLayout l1 = (LinearLayout)mView.findViewById(R.id.bottomLayout1);
							LinearLayout l2 = (LinearLayout)mView.findViewById(R.id.rightLayout1);
							l1.setVisibility(View.VISIBLE);
							l2.setVisibility(View.VISIBLE);
						}
						else if (select == 1) {
							bool_scr_bc = true;
							LinearLayout l1 = (LinearLayout)mView.findViewById(R.id.bottomLayout2);
							LinearLayout l2 = (LinearLayout)mView.findViewById(R.id.leftLayout1);
							l1.setVisibility(View.VISIBLE);
							l2.setVisibility(View.VISIBLE);
						}
						else if (select == 2) {
							bool_wgx = true;
							// Grid lines apply to both zoom views at once.
							imgControl.setDrawWGX(bool_wgx);
							screenControl.setDrawWGX(bool_wgx);
						}
						else if (select == 3) {
							bool_cap = true;
							imgControl.setDrawCap(bool_cap);
							screenControl.setDrawCap(bool_cap);
						}
						else if (select == 4) {
							bool_scope = true;
							imgControl.setDrawScope(bool_scope);
							screenControl.setDrawScope(bool_scope);
						}
						else if (select == 5) {
							bool_pro = true;
							imgControl.setDrawPro(bool_pro);
							screenControl.setDrawPro(bool_pro);
						}
						else if (select == 6) {
							bool_ksbdx = true;
							// The quick-compare line is drawn only on the script view.
							imgControl.setDrawKsbdx(bool_ksbdx);
						}
						else if (select == 7) {
							bool_bdwz = true;
							// The comparison position needs the script view's drawn rect; turning
							// it off passes null.
							screenControl.setDrawBdwz(bool_bdwz,imgControl.getViewShowRect());
						}
					}
					else if (select2 == 1) {
						if (select == 0) {
							bool_img_bc = false;
							LinearLayout l1 = (LinearLayout)mView.findViewById(R.id.bottomLayout1);
							LinearLayout l2 = (LinearLayout)mView.findViewById(R.id.rightLayout1);
							l1.setVisibility(View.GONE);
							l2.setVisibility(View.GONE);
						}
						else if (select == 1) {
							bool_scr_bc = false;
							LinearLayout l1 = (LinearLayout)mView.findViewById(R.id.bottomLayout2);
							LinearLayout l2 = (LinearLayout)mView.findViewById(R.id.leftLayout1);
							l1.setVisibility(View.GONE);
							l2.setVisibility(View.GONE);
						}
						else if (select == 2) {
							bool_wgx = false;
							imgControl.setDrawWGX(bool_wgx);
							screenControl.setDrawWGX(bool_wgx);
						}
						else if (select == 3) {
							bool_cap = false;
							imgControl.setDrawCap(bool_cap);
							screenControl.setDrawCap(bool_cap);
						}
						else if (select == 4) {
							bool_scope = false;
							imgControl.setDrawScope(bool_scope);
							screenControl.setDrawScope(bool_scope);
						}
						else if (select == 5) {
							bool_pro = false;
							imgControl.setDrawPro(bool_pro);
							screenControl.setDrawPro(bool_pro);
						}
						else if (select == 6) {
							bool_ksbdx = false;
							imgControl.setDrawKsbdx(bool_ksbdx);
						}
						else if (select == 7) {
							bool_bdwz = false;
							screenControl.setDrawBdwz(bool_bdwz,null);
						}
					}
					mPopupLayout2.close();
				}
			}
		}
    }

	/**缩小图片*/
    private class minClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Steps the script zoom down, then copies the new factor to the screenshot view when
			// one is loaded.
			imgControl.zoomChange(false);
			showScale();
			/*同步另一个图片的缩放*/
			if(screenControl.getZoomState()==null)
				return;
			screenControl.setZoomMultiple(imgControl.getZoomState().getZoom());
			TextView title = (TextView)mView.findViewById(R.id.textView3);
			// The screenshot title shows the script view's zoom, which the screenshot view now
			// shares.
			title.setText("屏幕截图\n缩放:" + (int)(imgControl.getZoomState().getZoom()*10) / 10f + "倍");
		}
    }
    
    /**放大图片*/
    private class maxClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			imgControl.zoomChange(true);
			showScale();
			/*同步另一个图片的缩放*/
			if(screenControl.getZoomState()==null)
				return;
			screenControl.setZoomMultiple(imgControl.getZoomState().getZoom());
			TextView title = (TextView)mView.findViewById(R.id.textView3);
			title.setText("屏幕截图\n缩放:" + (int)(imgControl.getZoomState().getZoom()*10) / 10f + "倍");
		}
    }
    
    /**查看最相似的位置*/
    private class proClick implements OnClickListener
    {
    	/**
    	 * Popup reused by okClick; the two fields below record, at click time, whether a
    	 * multi-point list exists and its text.
    	 */
    	private layout_list_yesno mPopupLayout = null;
    	/*当前是否属于多点找色状态*/
    	private boolean duodian = false;
    	/*多点找色值*/
    	private String duodians = "";
    	
    	@Override
    	public void onClick(View v) {
    		// The option list offered depends on whether the image config has a multi-point list.
    		String mTP1 = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/图片" + mImagePath;
			image img = configImage.readImgParams(configImage.getConfigPath(mTP1), configImage.getImgPath(mTP1));
			mPopupLayout = new layout_list_yesno();
			/*没有多点找色的*/
			if (img.duodianzhaose.equals("")) {
				duodian = false;
				mPopupLayout.show(v.getContext(), "选择匹配方式", new String[]{"[1~3秒]可见区域匹配","[10~60秒]整个屏幕匹配"},"确定",
						new okClick(),
						"取消", null,
						null);
			}
			else {
				duodian = true;
				duodians = img.duodianzhaose;
				mPopupLayout.show(v.getContext(), "选择匹配方式", new String[]{"[1~2秒]可见区域多点找色匹配","[3~10秒]可见区域图片匹配","[10~60秒]整个屏幕图片匹配"},"确定",
						new okClick(),
						"取消", null,
						null);
			}
		}
    	private class okClick implements OnClickListener {
    		@Override
    		public void onClick(View v) {	
    			// The popup is closed first, but its adapter is still queried for the chosen
    			// option.
    			mPopupLayout.close();
    			
    			myAdapter mAdapter = (myAdapter)mPopupLayout.getListView().getAdapter();
				int select = mAdapter.GetSelItem();
				
				String mTP = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/图片" + mImagePath;

				// With a multi-point list, 0 is a multi-point search in the visible area, 1 an
				// image search there and 2 the whole screenshot; without one, 0 is the visible
				// area and 1 the whole screenshot. Any other value, including no choice, falls to
				// the whole-screenshot branch.
				if (select == 0 && duodian) {
					Util.toastMsg("正在从右侧显示区域中找出与多点找色匹配的位置...",-3000);
					// The visible area is cut into ScreenCap.bmp and searched, so the match comes
					// back relative to that crop.
					Rect mRect = screenControl.getShowRect();
					/*截右侧显示区域*/
					new guagua().cutImage(Ones.sdFilePath + "/工程文件/testCapScreen.bmp", Ones.sdFilePath + "/工程文件/ScreenCap.bmp", mRect.left, mRect.top, mRect.width(), mRect.height());
					/*获取最相似位置*/
	    			Rect r = getImageProMaxRect(mTP,Ones.sdFilePath + "/工程文件/ScreenCap.bmp",duodians);
	    			if(r != null && !r.isEmpty()) {
	    				/*设置最相似位置*/
		        		screenControl.setProRect(r.left + mRect.left, r.top + mRect.top,r.width(),r.height());
		        		/*设置当前可见位置*/
		        		screenControl.setShowRect(r.left + mRect.left, r.top + mRect.top,r.width(), r.height());
		        		// Adding the crop's origin maps the match back to screenshot coordinates;
		        		// e.g. (5,8) in a crop starting at (300,500) becomes (305,508).
		        		// mMaxProRect is kept for the snapping in biDuiChaYi.
		        		mMaxProRect.left = r.left + mRect.left;
		        		mMaxProRect.top = r.top + mRect.top;
		        		mMaxProRect.right = mMaxProRect.left + r.width();
		        		mMaxProRect.bottom = mMaxProRect.top + r.height();
	        		}
	        		else {
	        			// mJsd is only reported here; the tolerance the search uses is mPro,
	        			// passed inside getImageProMaxRect.
	        			Util.toastMsg("屏幕中无法找出相似度超" + mJsd + "的位置!", -3000);
	        			/*取消选框*/
	        			screenControl.setProRect(0, 0, 0, 0);
	        		}
				}
	        	else if ((select == 1 && duodian) || (!duodian && select == 0)) {
	        		Util.toastMsg("正在从右侧显示区域中找出最相似的位置...",-3000);
	    			/*获取最相似位置*/
	    			Rect mRect = screenControl.getShowRect();
					/*截右侧显示区域*/
					new guagua().cutImage(Ones.sdFilePath + "/工程文件/testCapScreen.bmp", Ones.sdFilePath + "/工程文件/ScreenCap.bmp", mRect.left, mRect.top, mRect.width(), mRect.height());
	    			Rect r = getImageProMaxRect(mTP,Ones.sdFilePath + "/工程文件/ScreenCap.bmp","");
	    			if(r != null && !r.isEmpty()) {
	    				/*设置最相似位置*/
		        		screenControl.setProRect(r.left + mRect.left, r.top + mRect.top,r.width(),r.height());
		        		/*设置当前可见位置*/
		        		screenControl.setShowRect(r.left + mRect.left, r.top + mRect.top,r.width(), r.height());
		        		mMaxProRect.left = r.left + mRect.left;
		        		mMaxProRect.top = r.top + mRect.top;
		        		mMaxProRect.right = mMaxProRect.left + r.width();
		        		mMaxProRect.bottom = mMaxProRect.top + r.height();
	        		}
	        		else {
	        			Util.toastMsg("屏幕中无法找出相似度超" + mJsd + "的位置!", -3000);
	        			/*取消选框*/
	        			screenControl.setProRect(0, 0, 0, 0);
	        		}
				}
				
				else {
					Util.toastMsg("正在从屏幕截图中找出最相似的位置...",-3000);
	    			/*获取最相似位置*/
	    			Rect r = getImageProMaxRect(mTP,Ones.sdFilePath + "/工程文件/testCapScreen.bmp","");
	    			// The whole-screenshot search needs no offset, since it already runs on the
	    			// full image.
	    			if(r != null && !r.isEmpty()) {
	    				/*设置最相似位置*/
		        		screenControl.setProRect(r.left, r.top,r.width(),r.height());
		        		/*设置当前可见位置*/
		        		screenControl.setShowRect(r.left, r.top,r.width(), r.height());
		        		mMaxProRect.left = r.left;
		        		mMaxProRect.top = r.top;
		        		mMaxProRect.right = mMaxProRect.left + r.width();
		        		mMaxProRect.bottom = mMaxProRect.top + r.height();
	        		}
	        		else {
	        			Util.toastMsg("屏幕中无法找出相似度超" + mJsd + "的位置!", -3000);
	        			/*取消选框*/
	        			screenControl.setProRect(0, 0, 0, 0);
	        		}
				}
	        	// The comparison reruns for each option, after the visible area may have moved
	        	// onto the match.
	        	biDuiChaYi();
			}
		}
    }
    
    /**选取原位置，显示出来*/
    private class srcClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			setCapRect();
		}
    }
    
    /**按脚本图片滤色参数过滤屏幕截图*/
    private class screenLvSeClick implements OnClickListener {
    	/*标记颜色过滤还是显示原图*/
    	boolean blv = false;
    	/**
    	 * Config entry of the current image, read on each click and used by both dialog handlers.
    	 */
    	image img;
		@Override
		public void onClick(View v) {
			/*如果当前屏幕图片没有加载*/
			if(screenControl == null 
					||
			   screenControl.getImage()==null) {
				Util.toastMsg("请先点击左侧,获取当前屏幕!");
				return;
			}
			
    		/*当前图片控制器下对应的配置文件地址*/
        	String mTP = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/图片" + mImagePath;
        	/* 当前图片控制器下对应的图片名字*/
        	String mPng = configImage.getImgPath(mTP);
        	/*获取配置文件*/
        	String mPngConfig = configImage.getConfigPath(mTP);
        	img = configImage.readImgParams(mPngConfig,mPng);
        	
        	// An empty colorAll means the script image has no colour filter, so there is nothing
        	// to apply.
        	if(img.colorAll.equals("")) {
				Util.toastMsg("脚本非滤色图片,屏幕无法根据脚本图片进行滤色!");
				return;
			}
			messageBox.YesNoOk(mContext, "全部滤色", "当前图片[" + img.path + "]\n滤色参数:" + img.colorAll, "显示滤色图", new lvseClick(), "取消", null,
					"显示原图", new yuantuClick());
			
		}
		
		/**显示滤色图*/
		private class lvseClick implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				/*已保存原图*/
				blv = true;
				// The unfiltered screenshot is copied to yuanScreen.bmp first, because the filter
				// writes testCapScreen.bmp in place; the comparison and the other handlers all
				// read testCapScreen.bmp, so they see the filtered version.
				MyFileHoop.copyFile(Ones.sdFilePath + "/工程文件/testCapScreen.bmp", Ones.sdFilePath + "/工程文件/yuanScreen.bmp");
				new guagua().lvseImage(Ones.sdFilePath + "/工程文件/testCapScreen.bmp", Ones.sdFilePath + "/工程文件/testCapScreen.bmp",img.colorAll,img.r,img.g,3,img.b);
				
				Bitmap map2 = MyBitmapFactory.decodeFile(Ones.sdFilePath + "/工程文件/testCapScreen.bmp");
				if(map2 != null) {
					screenControl.setImage(Ones.sdFilePath + "/工程文件/testCapScreen.bmp", 
		        			(Bitmap)map2);
		        	// The outlines are set again and setCapRect reruns the comparison against the
		        	// new bitmap.
		        	setCapRect();
		        	setScopeRect();
				}
			}
		}
		/**恢复原图*/
		private class yuantuClick implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Restores only after this listener has filtered; blv belongs to this listener and
				// is cleared once the backup is copied back.
				if(!blv) {
					return;
				}
				MyFileHoop.copyFile(Ones.sdFilePath + "/工程文件/yuanScreen.bmp", Ones.sdFilePath + "/工程文件/testCapScreen.bmp");
				Bitmap map2 = MyBitmapFactory.decodeFile(Ones.sdFilePath + "/工程文件/testCapScreen.bmp");
				if(map2 != null) {
					screenControl.setImage(Ones.sdFilePath + "/工程文件/testCapScreen.bmp", 
		        			(Bitmap)map2);
		        	setCapRect();
		        	setScopeRect();
				}
				blv = false;
			}
		}
    }

    /**多点找色配置*/
    private class editDuoDianClick implements OnClickListener {

    	/**
    	 * Layout of the tolerance dialog, kept so the slider listener can update its label.
    	 */
    	RelativeLayout listLayout;
    	/*默认像素偏差*/
    	int mPC = 10;
    	/**
    	 * Old tolerance and coordinate text of the chosen row, used by editOkClick; if parsing
    	 * finds nothing, they and mPC keep their previous values.
    	 */
    	String ypc = "";
    	String yzb = "";
    	@Override
    	public void onClick(View v) {
    		ListView myListView = (ListView) mDuoDianLayout.findViewById(R.id.listView1);
    		/*我的相对布局列表适配器*/
    		my_RelativeLayout_Adapter da = (my_RelativeLayout_Adapter)myListView.getAdapter();
    		if(da == null) {
    			TextView title = (TextView) mDuoDianLayout.findViewById(R.id.title);
    			title.setText("请先选择要编辑的像素点!");
    			title.setTextColor(Color.rgb(255, 70, 51));
    			return;
    		}
    		/*获取当前选择项*/
    		int select = da.GetSelItem();
    		if(select == -1) {
    			TextView title = (TextView) mDuoDianLayout.findViewById(R.id.title);
    			title.setText("请先选择要编辑的像素点!");
    			title.setTextColor(Color.rgb(255, 70, 51));
    			return;
    		}
    		/*获取选中项*/
    		RelativeLayout r1 = da.getItem(select);
    		TextView p1 = (TextView) r1.findViewById(R.id.textView1);
    		// The tolerance is read back from the row's display text: the text after the first
    		// "允许偏差:" (five characters) up to the next "]". Example: "1.像素偏差(3)[允许偏差:10]" gives
    		// "10".
    		String mParams = p1.getText().toString();
    		int p1_i = mParams.indexOf("允许偏差:");
    		int p2_i = mParams.indexOf("]", p1_i);
    		if(p1_i != -1 && p2_i != -1) {
    			ypc = mParams.substring(p1_i + 5,p2_i);
    			if(Util.isAllNum(ypc)) {
    				mPC = new Integer(ypc);
    			}
    		}
    		TextView p2 = (TextView) r1.findViewById(R.id.textView2);
    		String mzb = p2.getText().toString();
    		// The coordinate is the first bracket pair in the row's second line, e.g.
    		// "坐标[12,7]=RGB(...)" gives "12,7".
    		int i1 = mzb.indexOf("[");
    		int i2 = mzb.indexOf("]");
    		if(i1 != -1 && i2 != -1) {
    			yzb = mzb.substring(i1 + 1,i2);
    		}
    		///////////////////////////////
    		
    		LayoutInflater e = LayoutInflater.from(v.getContext()); 
    		listLayout = (RelativeLayout) e.inflate(R.layout.guagua_bidui_add_duodian, null);
    		TextView tv_pc = (TextView) listLayout.findViewById(R.id.textView3);
        	tv_pc.setText("允许像素偏差[" + mPC + "]");
        	SeekBar seek = (SeekBar) listLayout.findViewById(R.id.seekBar1);
        	seek.setProgress(mPC);
        	seek.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp2());
        	
    		AlertDialog mDialog = messageBox.layout_YesNo(v.getContext(), "允许这个像素点的偏差范围", listLayout, "确定", new editOkClick(), "取消", null);
        	messageBox.setDialogSize(mDialog, 0, 180);
        	/*关闭多点找色弹出框*/
    		mDuoDianDialog.cancel();
    	}
    	/**SeekBar进度改变事件*/
        private class OnSeekBarChangeListenerImp2 implements SeekBar.OnSeekBarChangeListener{
            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
            		TextView tv_pc = (TextView) listLayout.findViewById(R.id.textView3);
            		mPC = arg0.getProgress();
            		tv_pc.setText("允许像素偏差["+mPC+"]");
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }
        }
        /*确定修改*/
        private class editOkClick implements DialogInterface.OnClickListener {
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			/*在多点找色文本中 (x,y)=偏差#*/
    			String mOldStr = "(" + yzb + ")=" + ypc + "#";
        		// Replacing the whole "(x,y)=old#" token changes only the entry with this
        		// coordinate and old tolerance; e.g. "(12,7)=10#" becomes "(12,7)=25#". If no
        		// stored entry matches exactly, the list is written back unchanged.
        		String mFindStr = "(" + yzb + ")=" + mPC + "#";
        		/*当前图片控制器下对应的配置文件地址*/
            	String mTP = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/图片" + mImagePath;
            	String mPngConfig = configImage.getConfigPath(mTP);
            	
            	String mPng = configImage.getImgPath(mTP);
            	image img = configImage.readImgParams(mPngConfig, mPng);
            	String strFind = img.duodianzhaose.replace(mOldStr, mFindStr);
        		// The config is written before the plugin prompt, because editPluginZhaoSeParam
        		// reads the list back from it.
        		configImage.updateImgZhaoSeParams(mPngConfig,mPng,strFind);
        		
        		// Either answer reopens the multi-point dialog with fresh comparison results.
        		messageBox.YesNo(mContext,"修改所有插件中寻图参数","是否修改所有插件中\n多点找色[" + mPng + "]\n的多点找色参数?", "确定修改",new editClick(),"暂不修改",new noEditClick());
    		}
    		private class editClick implements DialogInterface.OnClickListener{
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					editPluginZhaoSeParam();
					messageBoxDuoDian();
				}
    		}
    		private class noEditClick implements DialogInterface.OnClickListener{
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					messageBoxDuoDian();
				}
    		}
        }
    }
    
	/**切换多点找色列表事件*/
	public class myEventListSelChange implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			my_RelativeLayout_Adapter mAdapter = (my_RelativeLayout_Adapter)parent.getAdapter();
			// Selection is tracked by the adapter's index: the previous row is painted white, the
			// new one gets the list highlight colour, and the title loses any red warning.
			int select = mAdapter.GetSelItem();
			
			/*之前选择项恢复白色背景*/
			if(select != -1) {
				RelativeLayout m = mAdapter.getItem(select);
				m.setBackgroundColor(Color.rgb(255,255,255));
			}
			/*设置当前选择项*/
			mAdapter.SetSelItem(position);
			RelativeLayout m = mAdapter.getItem(position);
			m.setBackgroundColor(myUIParam.listSelItemColor);
			
			TextView title = (TextView) mDuoDianLayout.findViewById(R.id.title);
			title.setText("多点找色像素点匹配详情!");
			title.setTextColor(Color.rgb(51,170,255));
		}
    }
    
    /**删除选中的多点找色像素点*/
    private class delDuoDianClick implements OnClickListener {
    	@Override
    	public void onClick(View v) {
    		ListView myListView = (ListView) mDuoDianLayout.findViewById(R.id.listView1);
    		/*我的相对布局列表适配器*/
    		my_RelativeLayout_Adapter da = (my_RelativeLayout_Adapter)myListView.getAdapter();
    		if(da == null) {
    			TextView title = (TextView) mDuoDianLayout.findViewById(R.id.title);
    			title.setText("请先选择要删除的像素点!");
    			title.setTextColor(Color.rgb(255, 70, 51));
    			return;
    		}
    		/*获取当前选择项*/
    		int select = da.GetSelItem();
    		if(select == -1) {
    			TextView title = (TextView) mDuoDianLayout.findViewById(R.id.title);
    			title.setText("请先选择要删除的像素点!");
    			title.setTextColor(Color.rgb(255, 70, 51));
    			return;
    		}
    		/*获取选中项*/
    		RelativeLayout r1 = da.getItem(select);
    		/*删除这行信息根据坐标点删除即可*/
    		TextView p2 = (TextView) r1.findViewById(R.id.textView2);
    		String mzb = p2.getText().toString();
    		// The coordinate text sits between the first "[" and the following "]" in the row's
    		// second line.
    		int i1 = mzb.indexOf("[") + 1;
    		int i2 = mzb.indexOf("]",i1);
    		if(i1 != -1 && i2 != -1) {
    			String pt1 = mzb.substring(i1,i2);
    			String[] a = pt1.split(",");
    			// Exactly two comma-separated parts are required, so only an x,y pair is accepted.
    			if(a.length == 2) {
    				/*当前图片控制器下对应的配置文件地址*/
                	String mTP = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/图片" + mImagePath;
                	String mPngConfig = configImage.getConfigPath(mTP);
                	
                	String mPng = configImage.getImgPath(mTP);
                	image img = configImage.readImgParams(mPngConfig, mPng);
                	
                	// Removes everything from "(x,y)" to the next "#" inclusive. Example:
                	// "(1,2)=10#(3,4)=5#" with the point "3,4" gives index 9, the next "#" at 16,
                	// and the result "(1,2)=10#".
                	int index = img.duodianzhaose.indexOf("(" + pt1 + ")");
                	if(index != -1) {
                		int index2 = img.duodianzhaose.indexOf("#",index);
                		/*排除到这个点信息*/
                		img.duodianzhaose = img.duodianzhaose.substring(0,index) + img.duodianzhaose.substring(index2 + 1);
                	}
            		// The config is written even when the point was not found, with the list
            		// unchanged.
            		configImage.updateImgZhaoSeParams(mPngConfig,mPng,img.duodianzhaose);
    			}
    		}
    		/*关闭多点找色弹出框*/
    		mDuoDianDialog.cancel();
    		///////////////////是否修改///////////////////////
    		String mPng_tp = configImage.getImgPath(Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/图片" + mImagePath);
    		// Prompts to copy the new list into the plugin lines; each answer rebuilds the dialog.
    		messageBox.YesNo(mContext,"修改所有插件中寻图参数","是否修改所有插件中\n多点找色[" + mPng_tp + "]\n的多点找色参数?", "确定修改",new editClick(),"暂不修改",new noEditClick());
    		
    	}
    	private class editClick implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				editPluginZhaoSeParam();
				messageBoxDuoDian();
			}
    	}
    	private class noEditClick implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				messageBoxDuoDian();
			}
    	}
    }
    
    /**添加多点找色像素点*/
    private class addDianClick implements OnClickListener {
    	@Override
    	public void onClick(View v) {
    		// Closes the list and arms tap selection in add mode; the next tap on the difference
    		// image opens the comparison box with an add button.
    		mDuoDianDialog.cancel();
    		bool_bidui_sel = true;
    		bool_add_duodian = true;
    		Util.toastMsg("在中间图片区域选择指定点位置\n可通过两个手指缩放精准选取",-5000);
    	}
    }
    
    /**退出多点找色弹出框*/
    private class quitDuoDianClick implements OnClickListener {
    	@Override
    	public void onClick(View v) {
    		/*关闭多点找色弹出框*/
    		mDuoDianDialog.cancel();
    	}
    }
    
    /**勾选是否使用多点找色*/
    private class checkDuoDianClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			/*关闭多点找色弹出框*/
    		mDuoDianDialog.cancel();
			// Toggles whether the comparison includes the multi-point list, then reruns it.
			if (bool_duodianzhaose) {
				bool_duodianzhaose = false;
			}
			else {
				bool_duodianzhaose = true;
			}
			biDuiChaYi();
		}
    }
    
    /**多点找色像素点匹配详情*/
    private class duoDianClick implements OnClickListener {
		@Override
		public void onClick(View v) {
    		messageBoxDuoDian();
		}
    }
    
    /**开始比对事件*/
    private class biDuiClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Opens the box with empty coordinates; with no tap selection armed, no comparison
			// runs until numbers are typed and 比对 is pressed.
			biDuiMessageBox("","");
		}
    }
    
    /**添加一个多点找色的点*/
    private class addDuoDianClick implements OnClickListener {
    	RelativeLayout listLayout;
    	/**X坐标,Y坐标，默认像素偏差*/
    	int mX = 0;
    	int mY = 0;
    	int mPC = 10;
    	
    	public addDuoDianClick(int x, int y) {
    		mX = x;mY = y;
		}

		@Override
    	public void onClick(View v) {
			// Add mode ends as soon as the tolerance dialog opens, so a cancelled add needs the
			// add button again.
			bool_add_duodian = false;
			
			LayoutInflater e = LayoutInflater.from(mContext); 
    		listLayout = (RelativeLayout) e.inflate(R.layout.guagua_bidui_add_duodian, null);
        	SeekBar seek = (SeekBar) listLayout.findViewById(R.id.seekBar1);
        	// The slider starts at the default tolerance of 10, matching mPC.
        	seek.setProgress(10);
        	seek.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp1());
        	
    		AlertDialog mDialog = messageBox.layout_YesNo(mContext, "允许这个像素点的偏差范围", listLayout, "确定", new addClick(), "取消", null);
        	messageBox.setDialogSize(mDialog, 0, 180);
    	}
    	/**SeekBar进度改变事件*/
        private class OnSeekBarChangeListenerImp1 implements SeekBar.OnSeekBarChangeListener{
            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
            		TextView tv_pc = (TextView) listLayout.findViewById(R.id.textView3);
            		mPC = arg0.getProgress();
            		tv_pc.setText("允许像素偏差["+mPC+"]");
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }
        }
        /*确定开始添加*/
        private class addClick implements DialogInterface.OnClickListener {
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			// The comparison box that offered the add is closed before the entry is stored.
    			mBiDuiDialog.cancel();
    			/*在多点找色文本中 (x,y)=偏差#*/
        		String mStr = "(" + mX + "," + mY + ")=" + mPC + "#";
        		/*当前图片控制器下对应的配置文件地址*/
            	String mTP = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/图片" + mImagePath;
            	String mPngConfig = configImage.getConfigPath(mTP);
            	
            	String mPng = configImage.getImgPath(mTP);
            	image img = configImage.readImgParams(mPngConfig, mPng);
            	// The new entry, e.g. "(12,7)=10#", is appended to the existing list; an entry
            	// already stored for the same point is kept as well.
            	String strFind = img.duodianzhaose + mStr;
        		configImage.updateImgZhaoSeParams(mPngConfig,mPng,strFind);
        		
        		messageBox.YesNo(mContext,"修改所有插件中寻图参数","是否修改所有插件中\n多点找色[" + mPng + "]\n的多点找色参数?", "确定修改",new editClick(),"暂不修改",new noEditClick());
    		}
    		private class editClick implements DialogInterface.OnClickListener{
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					editPluginZhaoSeParam();
					messageBoxDuoDian();
				}
    		}
    		private class noEditClick implements DialogInterface.OnClickListener{
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					messageBoxDuoDian();
				}
    		}
        }
    	
    }
    /**设置指定位置*/
    private class selPointClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Arms tap selection without add mode; the next tap on the difference image reopens
			// the box for that point.
			bool_bidui_sel = true;
			mBiDuiDialog.cancel();
			Util.toastMsg("在中间图片区域选择指定点位置\n可通过两个手指缩放精准选取",-5000);
		}
    }
    
    /**Ok开始比对*/
    private class biDuiOkClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			biDuiReturn();
		}
    }
    
    /**关闭比对窗口*/
    private class quitBiDuiClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Leaves add mode, so later taps no longer offer to add a point.
			bool_add_duodian = false;
			/*关闭窗口*/
			mBiDuiDialog.cancel();
		}
    }
    
	/**获取屏幕按钮，启动截屏线程*/
    private class getScreenClick implements OnClickListener {
    	//通知UI线程截图已经完毕
        private final Handler msgHandler = new Handler() {
    		// Runs on the thread whose looper was current when this listener was built; arg1 1
    		// marks a finished capture, and both windows are shown again before the new screenshot
    		// is loaded and outlined.
    		public void handleMessage(Message msg) {
    			if(msg.arg1 == 1) {
    				/*恢复窗口*/
    				FloatingShow.showCreateScriptWindow();
    				FloatingShow.showImageBiDuiWindow();
    				Bitmap map = MyBitmapFactory.decodeFile(Ones.sdFilePath + "/工程文件/testCapScreen.bmp");
    				if(map != null) {
    					screenControl.setImage(Ones.sdFilePath + "/工程文件/testCapScreen.bmp", 
    	        			(Bitmap)map);
    	        		setCapRect();
    	        		setScopeRect();
    				}
    			}
    		}
        };
		@Override
		public void onClick(View v) {
			/*暂时取消窗口显示*/
			FloatingShow.hideImageBiDuiWindow();
			// Both floating windows are hidden before the capture starts.
			FloatingShow.hideCreateScriptWindow();
			capScreen_thread cap = new capScreen_thread();
			// The capture runs off the UI thread; capScreen_thread is used only as a Runnable
			// here.
			new Thread(cap).start();
		}
		
		/**截屏线程*/
		private final class capScreen_thread extends Thread {
			public void run() {
				super.run();
				try {
					// Waits 1.5 seconds, plus 2 more seconds when mBackActivity is set; an
					// interrupt only ends the wait, and the capture still runs.
					Thread.sleep(1500);
					if(mBackActivity != null) {
						Thread.sleep(2000);
					}
					
			    } catch (InterruptedException e) {  
			    	e.printStackTrace();
			    }
				guagua gg = new guagua();
				// screencap 0 means capturing into a byte buffer here and saving it as a BMP;
				// other values call getScreenBitmap without a buffer and save nothing in this
				// method.
				if(Ones.screencap == 0) {
					bmpFile mbmp = new bmpFile();
					// The buffer uses whichever of the scaled or full size has more pixels.
					// Example: full 720x1280 (921600) and scaled 360x640 (230400) choose the full
					// size, 720 * 1280 * screenPixel bytes.
					if(Ones.screenZoomWidth * Ones.screenZoomHeight < Ones.screenWidth * Ones.screenHeight) {
						byte[] array = new byte[Ones.screenWidth * Ones.screenHeight * Ones.screenPixel];
						gg.getScreenBitmap(array);
						mbmp.saveBmp(Ones.sdFilePath + "/工程文件/testCapScreen.bmp",array,Ones.screenWidth,Ones.screenHeight,Ones.screenPixel);
					}
					else {
						byte[] array = new byte[Ones.screenZoomWidth * Ones.screenZoomHeight * Ones.screenPixel];
						gg.getScreenBitmap(array);
						mbmp.saveBmp(Ones.sdFilePath + "/工程文件/testCapScreen.bmp",array,Ones.screenZoomWidth,Ones.screenZoomHeight,Ones.screenPixel);
					}
				}
				else {
					gg.getScreenBitmap(null);
				}
				
				// The message is sent whether or not a file was written; the handler skips loading
				// when decoding fails.
				Message message = msgHandler.obtainMessage();
				message.arg1 = 1;
				msgHandler.sendMessage(message);
			}
		}
    }
    
    /**选择图片文件*/
    private class selImgClick implements OnClickListener {
    	public layout_list_yesno mPopupLayout = null;
    	/*文件列表控件*/
    	fileList fl;
    	
		@Override
		public void onClick(View v) {
			// The script window must be set; its script name fixes the browser's root folder.
			FloatingCreateScript mFloating = FloatingShow.createScriptWindow;
			
			mPopupLayout = new layout_list_yesno();
			mPopupLayout.show(v.getContext(), "路径", "确定",
					new okClick(),
					"取消", null,
					null);
			
			ListView mListView = mPopupLayout.getListView();
			fl = new fileList(mListView,new String[]{"bmp"});
			/*根目录*/
			fl.setRootFolder(Ones.sdFilePath + "/工程文件/" + mFloating.mScriptName + "/图片");
			// The browser opens in the folder and on the file last chosen in insertFindImg.
			fl.setSelFile(insertFindImg.mImageName + ".bmp");
			fl.setFolderFindImage(true);
			fl.setChangeWindowSize(mPopupLayout.mDialog);
			fl.getFileList(Ones.sdFilePath + "/工程文件/" + 
					mFloating.mScriptName + "/图片" + insertFindImg.mFolder
					);
			/*设置提示文本*/
			fl.setTitleTip(mPopupLayout.getTitleView());
			/*不用点击选择文件事件*/
			fl.setFileListClick(new fileListClick() {
				// Selecting a file only marks it; loading happens when 确定 is pressed.
				@Override
				public void selFileClick(String FiledPath, String fileName) {
					
				}} 
			);
		}
		
		/*点击了确定按钮*/
		private class okClick implements OnClickListener {
			@Override
			public void onClick(View v) {
				mPopupLayout.close();
				mImageName = fl.getFileName();
				mImagePath = fl.getFilePath();
				// The path is made relative to the browser root, the same form startBiDui
				// produces.
				mImagePath = mImagePath.substring(fl.getRootFolder().length());
				if(mImageName.indexOf(".") != -1) {
					mImageName = mImageName.substring(0,mImageName.lastIndexOf("."));
				}
				
				String mPngPath = fl.getFolderPath() + "/" + fl.getFileName();
				/*让这个ImageView重新指向这个文件*/

				mView.findViewById(R.id.quit).setOnClickListener(new quitClick());
				ZoomImageView1 img = (ZoomImageView1) mView.findViewById(R.id.imageView1);
		        
		        /*加载选中的脚本图片*/
		        Bitmap map = MyBitmapFactory.decodeFile(mPngPath);
		        // Only the left view reloads; the screenshot stays, and the capture and scope
		        // outlines are reread for the new image, with setCapRect also rerunning the
		        // comparison.
		        if(map != null) {
		        	img.setImage(mPngPath, map);
		        	setCapRect();
		        	setScopeRect();
		        }
			}
		}
	}
}

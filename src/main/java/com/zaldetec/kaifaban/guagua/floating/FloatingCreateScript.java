/*
 * Provides the floating editor window for the plugins of the current script project: a
 * LinearLayout that the WindowManager shows over other apps, built from the edit.pz interface file
 * into a myUI whose views, viewType and viewPro arrays are looked up by fixed index. The
 * constructor builds the UI, then bindingEvent wires clicks and touches, then saveRect records
 * every view's base rectangle. Dragging the header label moves the window through mParams, and a
 * tap on it opens the plugin selector (pluginSel). Choosing or creating a plugin sets mPluginName
 * and LoadPlugin reloads mListView from that plugin's .cj file. The resize handle stretches the
 * window, and changeViewPosition shifts the child views from the saved rectangles. setParams must
 * be called before any touch, resize or configuration change, because all of these write mParams.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.variable;
import com.zaldetec.kaifaban.guagua.editview.disableEditSelect;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.srcCopyToData;
import com.zaldetec.kaifaban.guagua.floating.PluginGroup.groupSel;
import com.zaldetec.kaifaban.guagua.floating.PluginGroup.pluginGroup;
import com.zaldetec.kaifaban.guagua.floating.PluginMoBan.cjMoBan;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.myTreeCtrl;
import com.zaldetec.kaifaban.guagua.listview.my_Adapter_Combo;
import com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_onezm_Adapter_Radio;
import com.zaldetec.kaifaban.guagua.load.loadPlugin;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_plugin_sel;
import com.zaldetec.kaifaban.guagua.script.myCreateScriptClickEvent;
import com.zaldetec.kaifaban.guagua.uishow.myUI;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;
import com.zaldetec.kaifaban.guagua.uishow.myView;
import com.zaldetec.kaifaban.guagua.uishow.myWindow;
import com.zaldetec.kaifaban.guagua.util.hanZiToPinYin;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//插件编辑悬浮窗
public class FloatingCreateScript  extends LinearLayout {
	
    //记录大悬浮窗的参数
    private WindowManager.LayoutParams mParams;
    //记录悬浮窗当前宽度
	private int viewSizeWidth;
	//记录悬浮窗当前高度
	private int viewSizeHeight;
    //记录手指按下时在小悬浮窗的X坐标
    private float xInView;
    //记录手指按下时在小悬浮窗的Y坐标
    private float yInView;
    //记录当前手指位置在屏幕上的X坐标值
    private float xInScreen;
    //记录当前手指位置在屏幕上的Y坐标值
    private float yInScreen;
    //记录手指按下时在屏幕上的X坐标值
    private float xDownInScreen;
    //记录手指按下时在屏幕上的Y坐标值
    private float yDownInScreen;
    private int statusBarHeight;
    //悬浮窗的大小
    public int viewWidth;
	/**
	 * Default window size in pixels. It starts from the inflated layout's params and bindingEvent
	 * overwrites it with the scaled size of the window-type view. It is the smallest size
	 * updateViewSize allows and the size resetViewSize returns to.
	 */
	public int viewHeight;
    // 记录拉伸按钮的位置
    private int dragButX;
	/**
	 * Top-left of the resize handle (view 19) in pixels, taken from its saved rectangle in
	 * saveRect.
	 */
	private int dragButY;
    //悬浮窗口底
    public android.widget.FrameLayout mLayout;
    /**
     * Header container, passed to myTreeCtrl.loadFile each time a plugin's tree is built into
     * mListView.
     */
    public android.widget.RelativeLayout mHead;
    public boolean mToUser=false;
    //悬浮窗底界面
    private  WindowManager windowManager;
    public Context mContext;
    //脚本名称，插件名称
    public String mScriptName="";
    public String mPluginName="";
    /**
     * Plugin that management actions (delete, save-as, check) act on; set from the selector's
     * current row and may differ from mPluginName.
     */
    private String mSelPlugin="";//当前选择的插件
    //当前插入点位置
    public int mInsertType=0;
    public int mInsertPoint=0;
    public int mInsertPointLevel=0;
    public boolean mInsertEdit=false;
    //列表
    public ListView mListView=null;
    //界面
    public myUI myui=null;
    /**
     * Kept so createClick can replace its title with a validation message while the dialog stays
     * open.
     */
    private AlertDialog mCreatePluginDialog;//创建插件弹窗
    private EditText mEditPluginName;
    public boolean mDebug=false;
    /**
     * One pixel Rect per myUI view, in the same order as myui.views; changeViewPosition rebuilds
     * every margin from these base values plus the size change.
     */
    List<Rect> mViewRect=null;
    /**
     * Root of the popup shown most recently (selector or management list); click handlers find
     * R.id.list inside it, so it must point at the popup whose button was pressed.
     */
    View mListLayout=null;
    //插件选择窗口
    layout_plugin_sel mPluginSel=null;
    private TextView mPluginName_tv;//头部插件选择
    
    //编辑段类型定义 
    public static final int insert_record=1;//录制
    public static final int insert_touch=2;//触屏事件
    public static final int insert_FindImage=3;//找图
    public static final int insert_cycle=4;//循环
    public static final int insert_jump=5;//跳转控制
    public static final int insert_plugin=6;//插件控制
    public static final int insert_tip=7;//提示按键
    public static final int insert_fun=8;//函数
    public static final int sel_rect=9;//框选范围
    public static final int test_sel_rect=10;//测试框选区域
    public static final int insert_debug=11;//断点设置
    public static final int add_lvse=12;//容错添加绿色
    public static final int ocr_cut=13;//OCR切割

    public FloatingCreateScript(Context context) {
        super(context);
		mContext=context;
		mScriptName =Ones.createScriptName;	
		windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		// Inflation into this view must come before the findViewById calls below, which look
		// inside the inflated layout.
		LayoutInflater.from(context).inflate(R.layout.guagua_list_hv, this);
		mLayout=(android.widget.FrameLayout) findViewById(R.id.list_lv_layout);
		mHead=(android.widget.RelativeLayout)findViewById(R.id.head);
		// Seed size from the layout file; bindingEvent replaces it if the UI file defines a
		// window-type view.
		viewWidth=mLayout.getLayoutParams().width;
		viewHeight=mLayout.getLayoutParams().height;
		//创建工程界面	
		String file_path=srcCopyToData.getAppPrivateDir(Ones.context)+"/interface/edit.pz";
		File file=new File(file_path);	
		//编辑窗口界面随安装包的assets/interface一起提供
		if(!file.isFile())srcCopyToData.copyFilesFassets(Ones.context,"interface",srcCopyToData.getAppPrivateDir(Ones.context)+"/interface");
		myui=new myUI(mLayout,context);
		if(file.isFile()){
			// Builds the views into mLayout; from here on views, viewType and viewPro are
			// index-aligned and every later method addresses them by fixed positions.
			myui.createUI(file_path,0,false,false);
			myui.tabShow();
			//设置一些固定参数
			bindingEvent();	
			saveRect();
			setMinViewJianJu();	
			
			((ImageView)myui.views[2]).setImageResource(R.drawable.guagua_run2);
			setButBack();					
		}
    }

    /**
     * Styles the eight toolbar buttons, views 6 to 13, the same indexes that changeViewPosition
     * shifts as a group. The last line indents the header label by 17 design units plus one pixel,
     * e.g. 35 pixels at a zoom of 2.0.
     */
    void setButBack(){
    	((TextView)myui.views[6]).setBackgroundResource(R.drawable.guagua_but_style6);
		((TextView)myui.views[7]).setBackgroundResource(R.drawable.guagua_but_style6);
		((TextView)myui.views[8]).setBackgroundResource(R.drawable.guagua_but_style6);
		((TextView)myui.views[9]).setBackgroundResource(R.drawable.guagua_but_style6);		
		((TextView)myui.views[10]).setBackgroundResource(R.drawable.guagua_but_style6);
		((TextView)myui.views[11]).setBackgroundResource(R.drawable.guagua_but_style6);
		((TextView)myui.views[12]).setBackgroundResource(R.drawable.guagua_but_style6);
		((TextView)myui.views[13]).setBackgroundResource(R.drawable.guagua_but_style6);
		//标题按钮文字
		((TextView)myui.views[6]).setText("录制");
		((TextView)myui.views[7]).setText("按键");
		((TextView)myui.views[8]).setText("寻图");		
		((TextView)myui.views[9]).setText("循环");
		((TextView)myui.views[10]).setText("跳转");
		((TextView)myui.views[11]).setText("插件");
		((TextView)myui.views[12]).setText("调试");
		((TextView)myui.views[13]).setText("函数");
		((TextView)myui.views[6]).setTextColor(myUIParam.developMainButColor);
		((TextView)myui.views[7]).setTextColor(myUIParam.developMainButColor);
		((TextView)myui.views[8]).setTextColor(myUIParam.developMainButColor);
		((TextView)myui.views[9]).setTextColor(myUIParam.developMainButColor);
		((TextView)myui.views[10]).setTextColor(myUIParam.developMainButColor);
		((TextView)myui.views[11]).setTextColor(myUIParam.developMainButColor);
		((TextView)myui.views[12]).setTextColor(myUIParam.developMainButColor);
		((TextView)myui.views[13]).setTextColor(myUIParam.developMainButColor);			

		((TextView)myui.views[14]).setPadding((int)(17*myUIParam.pcToPhoneZoom)+1, 0, 0, 0);//左侧留白

    }
    
    
    /**
     * A position of -1 returns the run and step icons to their idle images and stops the big
     * window's run, provided the list has rows; any other position selects that row.
     */
    public void SelPluginItem(int pos){
    	if(pos==-1){
    		int count= mListView.getAdapter().getCount();
    		if(count==0){
    			System.out.println("111111111:调用一个空插件!");
    		}else{
    			((ImageView)myui.views[2]).setImageResource(R.drawable.guagua_run2);;
    			((ImageView)myui.views[15]).setBackgroundResource(R.drawable.guagua_step);
    			if(FloatingShow.bigWindow!=null){
    				FloatingShow.bigWindow.outRunStop();
    			}
    		}  		
    		return;
    	}
    	// Row selection is only possible once a plugin's tree adapter is in place; with no adapter
    	// the call does nothing.
    	ListAdapter selAdapter=mListView.getAdapter();
		if(selAdapter==null){
			return;
		}    	
    	// Only my_Tree_Adapter tracks a selected id; after setting it the list scrolls to the item
    	// the adapter resolves.
    	if(selAdapter!=null&&selAdapter instanceof my_Tree_Adapter){
    		my_Tree_Adapter adapter=(my_Tree_Adapter)selAdapter;
    		adapter.setSelId(pos);
    		mListView.setSelection(adapter.getSelItem());   		
    	}
    }
    
    //绑定一些事件
    private void bindingEvent(){
    	// Dispatches on the view type from the UI file: 1 is the window, 7 and 9 are clickable
    	// views, 5 is a list; indexes 5, 14, 18 and 19 get special roles.
    	int len=myui.viewType.length;
    	for(int i=0;i<len;i++){
    		if(myui.viewType[i]==1){
    			myWindow w=(myWindow)myui.viewPro[i];
    			// Window size in design units times pcToPhoneZoom, truncated: a width of 400 at
    			// zoom 1.5 gives 600 pixels.
    			viewWidth=(int)(w.width*myUIParam.pcToPhoneZoom);
    			viewHeight=(int)(w.height*myUIParam.pcToPhoneZoom);
    		}else if(myui.viewType[i]==7){
    			if(i==5)myui.views[i].setBackgroundColor(myUIParam.listBackColor2);
    			// View 14 is the header label; it drags the window and, on a tap, opens the
    			// selector, so it gets a touch handler instead of a click handler.
    			if(i==14){//插件选择添加事件
    				mPluginName_tv=(TextView)myui.views[i];
    				// The prompt reads select when the project already has plugins and create when
    				// it has none, matching what a tap on it will open.
    				if(loadPlugin.getScriptPlugin(mScriptName).size()>0){
    					mPluginName_tv.setText("点击选择插件");//点击调用插件
    				}else{
    					mPluginName_tv.setText("点击创建插件");//点击调用插件
    				}
    				mPluginName_tv.setGravity(Gravity.CENTER);
    				mPluginName_tv.setTextColor(Color.WHITE);
    				mPluginName_tv.setTextSize(14);
    				((myView)myui.viewPro[14]).SetBackImage(mPluginName_tv.getContext(),mPluginName_tv,"res/bk.png");
    				myui.views[i].setOnTouchListener(new moveWindowEvent());
    			}else{
    				// Every other type-7 view routes its clicks to myCreateScriptClickEvent, which
    				// receives this window.
    				myui.views[i].setOnClickListener(new myCreateScriptClickEvent(this));
    			}
    		}else if(myui.viewType[i]==9){
    			// View 19 is the resize handle.
    			if(i==19){
    				myui.views[i].setOnTouchListener(new changeWindowSizeEvent());
    			}else{
        			myui.views[i].setOnClickListener(new myCreateScriptClickEvent(this));    		
    			}		
    		}else if(myui.viewType[i]==5){
    			// View 18 is the plugin's edit list that LoadPlugin fills.
    			if(i==18){
    				mListView=(ListView)myui.views[i];		            
    			}
    		}

    	}
    }
    
	/**
	 * A configuration change (such as rotation) returns the window to its default size and
	 * rebuilds the layout from fresh rectangles.
	 */
	@Override
	   protected void onConfigurationChanged(Configuration newConfig){
		  super.onConfigurationChanged(newConfig);
		  resetViewSize();
	   }

    
	   //保存列表位置
	 private void saveRect(){
		    //记录列表尺寸与位置
		   mViewRect=new ArrayList<Rect>();
		   //记录悬浮窗大小
		   viewSizeWidth=viewWidth;
		   viewSizeHeight=viewHeight;
	   	   // Each rectangle is the design x, y, width and height times pcToPhoneZoom, with each
	   	   // part truncated separately: x=10, y=20, w=100, h=30 at zoom 2 give
	   	   // Rect(20,40,220,100).
	   	   int len=myui.viewType.length;
			for(int i=0;i<len;i++){
				// Every viewPro entry is cast to myView, so the UI file may only produce entries
				// of that type.
				myView view=(myView)myui.viewPro[i];
				Rect r=new Rect();
				r.left=(int)(view.x*myUIParam.pcToPhoneZoom);
				r.top=(int)(view.y*myUIParam.pcToPhoneZoom);
				r.right=r.left+(int)(view.width*myUIParam.pcToPhoneZoom);
				r.bottom=r.top+(int)(view.height*myUIParam.pcToPhoneZoom);
				mViewRect.add(r);
				if(i==19){
					dragButX=r.left;
					dragButY=r.top;
					System.out.println("拖动按钮坐标:"+dragButX+","+dragButY);
				}	
			}			
	   }
	   
	   /**
	    * Fills and shows the plugin selector. A non-empty editText searches all plugins of the
	    * script by name; an empty one browses: the group list plus ungrouped plugins, or, when a
	    * plugin is open, only the plugins of its group under a single back entry.
	    */
	   private void pluginSel(String editText){
		    System.out.println("=========findText:"+editText+","+mPluginName);
			List<String> groupPluginList=new ArrayList<String>();//分类插件可选择列表
			List<String>pluginList=null;
			// In search mode groupPluginList stays empty, so the selector shows plugins only.
			if(editText!=null&&editText.length()>0){
				//查询所有插件
				pluginList=loadPlugin.getScriptPlugin(FloatingShow.createScriptWindow.mScriptName);
			}else{//显示分类
				groupPluginList=pluginGroup.getGroupList();
				if(mPluginName.equals("")){
					pluginList=loadPlugin.getNoGroupPluginNoSort(mScriptName);//没有分类的插件列表
				}else{//如果已经选择插件,则列出同类插件
					String groupName=pluginGroup.getGroupName(mScriptName, mPluginName);
					// An open plugin that belongs to no group is listed among the ungrouped
					// plugins.
					if(groupName.equals("")){//如果插件不属于任何一个分类
						pluginList=pluginGroup.getNoGroupList();
					}else{
						groupPluginList=new ArrayList<String>();
						groupPluginList.add("返回上一级...");
						pluginList=pluginGroup.getGroupPlugins(groupName);
					}
				}
			}
			System.out.println("======test_0:"+pluginList.size());
			// The sorted entries carry an index prefix: their first character fills the letter
			// column (zms) and trimFirstLetter yields the display name.
			pluginList=hanZiToPinYin.pinYinPaiXu(pluginList, "-");//排序
			System.out.println("======test_1:"+pluginList.size());
			// Keeps only plugins whose display name contains the search text; after a removal i is
			// stepped back so the element that moved into slot i is tested next, e.g. removing at
			// 0 from [a,b,c] then tests b at 0.
			if(editText!=null&&editText.length()>0&&(pluginList.size()>0||groupPluginList.size()>0)){
				for(int i=0;i<pluginList.size();i++){
					String cjName=hanZiToPinYin.trimFirstLetter(pluginList.get(i));
					System.out.println("======test_cjName:"+cjName);
					if(cjName.indexOf(editText)==-1){
						pluginList.remove(i);
						i--;
					}
				}
			}
			System.out.println("======test_2:"+pluginList.size());
			// A search always shows the selector, titled not-found when nothing matches. If there is
			// nothing to browse, the create dialog opens instead.
			if(pluginList.size()<=0&&groupPluginList.size()<=0&&(editText==null||editText.length()<=0)){//如果没有插件则弹出创建插件窗口
				cratePlugin();
			}else{
				// titles holds display names, zms the first character of each sorted entry, for
				// the one-letter index column.
				int len=pluginList.size();
				String[] titles=new String[len];
				String[] zms=new String[pluginList.size()];
				int selPos=0;
				for(int i=0;i<pluginList.size();i++){
					titles[i]=hanZiToPinYin.trimFirstLetter(pluginList.get(i));//切掉-号前的字符
					zms[i]=pluginList.get(i).substring(0, 1);
					// Remembers the row of the open plugin so the selector starts on it.
					if(titles[i].equals(mPluginName)){
						selPos=i;
					}
				}
				// The management menu acts on mSelPlugin, so it defaults to the open plugin, else
				// to the first listed one.
				if(!mPluginName.equals("")){
					mSelPlugin=mPluginName;
				}else if(len>0){
					mSelPlugin=titles[0];
				}		
				mPluginSel=new layout_plugin_sel();
				// Group rows are listed above plugin rows, so the start row is offset by their
				// count: with two group rows and the plugin at index 3, row 5 is selected.
				mListLayout=mPluginSel.show(mContext, "插件选择",groupPluginList, zms, titles,selPos+groupPluginList.size(), "选择", new selPluginClick(), "返回", null, "插件管理", new manageClick(),new findButClick());
				if(editText!=null&&editText.length()>0){
					mPluginSel.setEditText(editText);
				}
				if(len<=0&&groupPluginList.size()<=0){
					mPluginSel.setTitle("未搜索到!");
				}
			}
	   }
	   
	   /**
	    * Opens the create dialog with a free default name and a group spinner; createClick
	    * validates and writes the file.
	    */
	   public void cratePlugin(){		   	
			View editView = LayoutInflater.from(Ones.activity).inflate(R.layout.guagua_create_plugin, null);//由layout文件创建一个View对象
	
			TextView tvHost=(TextView) editView.findViewById(R.id.textView3);
			tvHost.setText("插件名称:");
			
			mEditPluginName=(EditText) editView.findViewById(R.id.editText1);
			
			if(Ones.emulator){
				disableEditSelect.DisableSelect(mEditPluginName);//模拟器禁用选择模式
			}
		    // Takes the first name "新建插件N" for N from 1 to 999 that has no .cj file; if all are
		    // taken the name stays at N=999.
		    String pluginName="新建插件1";
		    for(int i=1;i<1000;i++){
		    	pluginName="新建插件"+i;
		    	if(!MyFileHoop.isExists(Ones.sdFilePath+"/工程文件/"+mScriptName+"/插件/"+pluginName+".cj")){
		    		break;
		    	}
		    }
		    //选择插件分类		    			
		    List<String> groupList=pluginGroup.getGroupList();		    		
		    // Two fixed entries are put in front: index 0 opens group creation and index 1 means
		    // no group, so real groups start at 2 and the default selection is 1.
		    groupList.add(0, "未分组");
		    groupList.add(0, "创建分组");
			Spinner sp=(Spinner)editView.findViewById(R.id.spinner1);
			my_Adapter_Combo adapterText=new my_Adapter_Combo(Ones.context,groupList);
			adapterText.SetItemSelColor("RGB(211,211,211)");
			sp.setAdapter(adapterText);
			adapterText.SetBackgroundColor(Color.rgb(220, 220, 220));
			adapterText.SetEvent(sp);
			adapterText.SetSelItem(1);
			sp.setSelection(1);
			sp.setOnItemSelectedListener(new groupComboSelChange(sp));
			
			mEditPluginName.setText(pluginName);
			 //显示消息框
			mCreatePluginDialog=messageBox.layout_YesNo(mContext,"创建插件", editView, "创建",new createClick(sp), "取消", new quitSel());	
	   }

	   /**
	    * Sets the showing flag back so cancel() really closes the dialog after a failed attempt
	    * had held it open.
	    */
	   private class quitSel implements DialogInterface.OnClickListener{//按钮响应事
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            setButClickNoQuit(dialog, true);
	            dialog.cancel();   
	        }
	    }	   
	   
	   //创建插件被点事
	  private class createClick implements DialogInterface.OnClickListener{//按钮响应事件
	        Spinner mSp;
	 	   createClick(Spinner sp){
	 		   mSp=sp;
	 	   }
	       @Override
	       public void onClick(DialogInterface dialog, int which) {
				// mEditPluginName holds the field of the dialog created last; the save-as dialog
				// also writes this field.
				String name=mEditPluginName.getText().toString();
		    	String file_path=Ones.sdFilePath+"/工程文件/"+mScriptName+"/插件/"+name+".cj";
		    	if(Util.checkSpecialSymbols(name)){//检测是否有特殊符
					mCreatePluginDialog.setTitle("插件名不能使用这些特殊符号 |/\\.*┊");	
					setButClickNoQuit(dialog, false);	
					return;
		    	}else{
			    	//判断插件名是否为空
			    	if(name.equals("")){
						mCreatePluginDialog.setTitle("插件名不能为空!");	
						setButClickNoQuit(dialog, false);
						return;
			    	}else{
				    	if(!MyFileHoop.isExists(file_path)){
				    		MyFileHoop.writeFile(file_path, "", false);	
				    		mPluginName=name;
				    		mPluginName_tv.setText(mPluginName);			    		
				    		//加载新插件
				    		LoadPlugin();
				    		setButClickNoQuit(dialog, true);
				    		dialog.cancel();  
				    	}else{
				    		mCreatePluginDialog.setTitle("插件名已存在!");	
				    		setButClickNoQuit(dialog, false);
				    		return;
				    	}
			    	}    		
		    	}
		    	// Only reached after a successful create; a selection above 1 is a real group, so
		    	// the new plugin is added to it.
		    	my_Adapter_Combo sadp=(my_Adapter_Combo) mSp.getAdapter();
		    	if(sadp.GetSelItem()>1){
		    		String groupName=sadp.getSelItemText();
		    		List<String> pluginList=new ArrayList<String>();
		    		pluginList.add(mPluginName);
		    		pluginGroup.addPluginToGroup(groupName, pluginList);//插件加入分类	
		    	}
	       }
	   } 
	  
	   /**
	    * Opens the plugin chosen in the selector, making it the current plugin and loading its
	    * tree.
	    */
	   private class selPluginClick implements View.OnClickListener{
	        @Override
	        public void onClick(View arg0){	        	
	        	ListView  lv0=(ListView)mListLayout.findViewById(R.id.list);	    
	        	my_onezm_Adapter_Radio adp=(my_onezm_Adapter_Radio) lv0.getAdapter();
	        	// A positive id from getOnezmID marks a row that is not a plugin, such as a group
	        	// entry; it is refused with a message.
	        	if(adp.getOnezmID(adp.GetSelItem())>0){//检查选择的是否是插件
	                messageBox.Yes(arg0.getContext(),"信息提示!", "请先选择一个插件!", "关闭", null);
	                return;       		
	        	}

            	mSelPlugin=adp.getSelItemText();
            	mPluginName=mSelPlugin;
            	mPluginName_tv.setText(mPluginName);
            	LoadPlugin();
            	mPluginSel.close();              	        	
	        	
	        }
	    }
	   
	   /**
	    * Opens the management menu for the plugin chosen in the selector. The selection must be
	    * read before show(), because show() replaces mListLayout with the new popup.
	    */
	   private class manageClick implements View.OnClickListener{
		    View m_ListLayout=null;
		    layout_list_yesno m_PopupLayout=null;
	        @Override
	        public void onClick(View arg0){	
	        	ListView  lv0=(ListView)mListLayout.findViewById(R.id.list);	    
	        	myAdapter adp=(myAdapter) lv0.getAdapter();
            	mSelPlugin=adp.getSelItemText();   
        		// The position in this array is the selID that okClick dispatches on, so order and
        		// dispatch must change together.
        		String[] contentName={"插件创建","插件删除","插件另存","插件检错","全部插件检错","插件分组","存储为模版","未调用插件"};
        		m_PopupLayout=new layout_list_yesno();				
        		mListLayout=m_PopupLayout.show(mContext, "插件管理", contentName,"确定",new okClick(), "取消", null, new helpClick());
            	mPluginSel.close();        		
	        }
	        
	        private class helpClick implements View.OnClickListener {	        	
	            @Override
	            public void onClick(View v){
	            	
	            }			
			}
	        
		    /**
		     * Runs the management action at the chosen row; each action except the unused-plugin
		     * query closes the menu afterwards.
		     */
		    private class okClick implements View.OnClickListener {
		        private AlertDialog mSaveasPluginDialog;

		        /**
		         * Declining the delete goes back to the plugin selector.
		         */
		        private class nodel implements DialogInterface.OnClickListener {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		            	pluginSel("");      	
		            	
		            }
		        }		        
		        
		        /**
		         * Deletes the chosen plugin's file and its variable records, clears the open
		         * plugin name if it was that plugin, removes it from every group, then reopens the
		         * selector.
		         */
		        private class delClick implements DialogInterface.OnClickListener {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		            	String delFile=Ones.sdFilePath+"/工程文件/"+mScriptName+"/插件/"+mSelPlugin+".cj";
		                MyFileHoop.delFile(delFile);
		                variable.delAllVar(Ones.sdFilePath+"/工程文件/"+mScriptName+"/变量信息.bl", mSelPlugin+".cj");
		            	if(mPluginName.equals(mSelPlugin)){
		            		mPluginName="";
		            	}
		            	pluginGroup.delOnePlugin(mSelPlugin);//删除分类中的插件
		            	pluginSel("");
		            	
		            	
		            }
		        }
		        @Override
		        public void onClick(View arg0){	
		        	ListView  lv0=(ListView)mListLayout.findViewById(R.id.list);	    
		        	myAdapter adp=(myAdapter) lv0.getAdapter();
	            	int selID=adp.GetSelItem();        	
		        	// After creating the dialog, its showing flag is set to true so it closes
		        	// normally.
		        	if(selID==0){//插件创建
		        		cratePlugin();	
		        		messageBox.setButClickNoQuit(mCreatePluginDialog, true);				        		
		        	}else if(selID==1){
		        		messageBox.YesNo(mContext,"删除插件", "你确定要删除插件:"+mSelPlugin+"?", "删除", new delClick(), "取消", new nodel());
		        	}else if(selID==2){//"插件另存",
		        		View editView = LayoutInflater.from(Ones.activity).inflate(R.layout.guagua_edit0_view, null);//由layout文件创建一个View对象	
		        		TextView tvHost=(TextView) editView.findViewById(R.id.textView3);
		        		tvHost.setText("插件另存名称:");
		        		mEditPluginName=(EditText) editView.findViewById(R.id.editText1);
		        		if(Ones.emulator){
		        			disableEditSelect.DisableSelect(mEditPluginName);//模拟器禁用选择模式
		        		}
		        		// Suggests the name plus a dash and the screen width, e.g. "main-1080" on
		        		// a screen 1080 pixels wide.
		        		String pluginName=mSelPlugin+"-"+Ones.screenWidth;
		        		mEditPluginName.setText(pluginName);	

		        		mSaveasPluginDialog=messageBox.layout_YesNo(mContext,"插件另存为", editView, "确定",new saveasClick(), "取消", new closeClick());		        		
		        	}else if(selID==3){//插件检错		     	
		        		pluginCheckErr(mSelPlugin,true);
		        	}else if(selID==4){//全部插件检错
		        		allPluginCheckErr();		        		
		        	}else if(selID==5){//插件分组
		        		pluginGroup.messageBox(mContext);
		        		
		        	}else if(selID==6){//存储为模版
		        		cjMoBan.messageBox(mContext);
		        		
		        	}else if(selID==7){//未调用插件
		        		// The query reads every plugin file, so it runs on a worker thread behind
		        		// a progress dialog; returning here skips closing the menu.
		        		messageBox.process(mContext, "查询进度", "");
		        		new queryThread().start();
		        		return;        		
		        	}
		        	m_PopupLayout.close();
		        }
			/**
			 * Cancelling save-as lets the dialog close and reopens the selector.
			 */
			private class closeClick implements DialogInterface.OnClickListener{

		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		            setButClickNoQuit(mSaveasPluginDialog, true);
		            pluginSel("");          	
		        	
		        }		        
		    }
			
			/**
			 * Copies the variable records stored for the old .cj name under the new name, so the
			 * copy keeps its variable information.
			 */
			private void variableSaveas(String oldPluginName,String newPluginName){//插件另存为时把对应的变量另存为信息也添到变量信息中
				String varFile=Ones.sdFilePath+"/工程文件/"+mScriptName+"/变量信息.bl";
				variable.variableSaveas(varFile, oldPluginName+".cj", newPluginName+".cj");					
			}

			
		    /**
		     * Checks the new name in order: special symbols, an existing file of that name, empty.
		     * Each failure retitles the dialog and holds it open; success copies the plugin file
		     * and its variable records, then reopens the selector.
		     */
		    private class saveasClick implements DialogInterface.OnClickListener {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		         	String newName=mEditPluginName.getText().toString();		     	
		        	String srcFile=Ones.sdFilePath+"/工程文件/"+mScriptName+"/插件/"+mSelPlugin+".cj";
		        	String desFile=Ones.sdFilePath+"/工程文件/"+mScriptName+"/插件/"+newName+".cj";
		        	if(Util.checkSpecialSymbols(newName)){//检测是否有特殊符
						mSaveasPluginDialog.setTitle("插件名不能使用这些特殊符号 |/\\.*┊");	
						setButClickNoQuit(dialog, false);	
		        		return;
		        	}else if(MyFileHoop.isExists(desFile)){
		        		setButClickNoQuit(mSaveasPluginDialog, false);		        	
		        		mSaveasPluginDialog.setTitle("已经包含此插件名,请换个插件名字!");
		        		return;
		        	}else if(newName.equals("")){
		        		setButClickNoQuit(mSaveasPluginDialog, false);		        	
		        		mSaveasPluginDialog.setTitle("插件名不能为空!");
		        		return;
		        	}else{
			            setButClickNoQuit(mSaveasPluginDialog, true);			                
			            MyFileHoop.copyFile(srcFile, desFile);
			            variableSaveas(mSelPlugin,newName);
			            pluginSel("");  
		        	}
		        }
		    }
			/**
			 * Finds and offers to delete plugins that are referenced nowhere in the project.
			 */
			class queryThread extends Thread {
				/**
				 * A plugin counts as called when its bare name appears as a substring in the main
				 * window UI file, in the project's .gc file or in any non-empty plugin file;
				 * otherwise it is listed.
				 */
				public List<String> getUnusedPlugin(View view){//获取未使用插件列表
					List<String> noCallPlugin=new ArrayList<String>();
					String scriptPath=Ones.sdFilePath+"/工程文件/"+FloatingShow.createScriptWindow.mScriptName+"/";
					List<String> pluginList=MyFileHoop.getFiles(scriptPath+"插件/", ".cj");
					String uiText=MyFileHoop.readFile(scriptPath+"界面/1.主窗口.pz");
					String gcText=MyFileHoop.readFile(scriptPath+FloatingShow.createScriptWindow.mScriptName+".gc");
					System.out.println("=====uiTextLength:"+uiText.length()+",gcTextLength:"+gcText.length());
					Map<String,String> pluginStr=new HashMap<String,String>();
					for(int i=0;i<pluginList.size();i++){
						String cjName=pluginList.get(i);
						String text=MyFileHoop.readFile(scriptPath+"插件/"+cjName);
						if(text!=null&&!text.equals("")){
							pluginStr.put(cjName, text);
						}
					} 
					for(int i=0;i<pluginList.size();i++){
						// Progress is posted to the view's thread because this runs off the UI
						// thread; it shows the 0-based index, e.g. "0/5" for the first of five.
						final int total=pluginList.size();
						final int current=i;
						if(view!=null){
							view.post(new Runnable(){
								@Override
								public void run() {
									messageBox.setProcess("查询进度:"+current+"/"+total);									
								}									
							});						
						}

						String cjName=pluginList.get(i);
						// Strips from the first dot on, so "abc.cj" becomes "abc", the form that
						// references use.
						if(cjName.indexOf(".")!=-1){
							cjName=cjName.substring(0, cjName.indexOf("."));
						}		
						
						Iterator iter=pluginStr.entrySet().iterator();
						// The UI and .gc checks are also made before the loop, so a match is found
						// even when no plugin file has text.
						boolean find=uiText.indexOf(cjName)!=-1||gcText.indexOf(cjName)!=-1;
						while(iter.hasNext()){
							Map.Entry entry= (Map.Entry) iter.next();
							String text=(String) entry.getValue();
							if(text.indexOf(cjName)!=-1||uiText.indexOf(cjName)!=-1||gcText.indexOf(cjName)!=-1){
								find=true;
								break;
							}
						}
						if(!find){
							noCallPlugin.add(cjName);
						}

					}
					return noCallPlugin;
				}
				
				/**
				 * Computes the list on this worker thread, then posts the result dialog to
				 * mLayout's thread.
				 */
				@Override
				public void run(){					
					List<String> noCallPlugin=getUnusedPlugin(mLayout);
					mLayout.post(new Runnable(){
						// The dialog handlers share this list and mSel, the index of the last
						// tapped radio row, which starts at 0.
						final List<String> list=noCallPlugin;
						AlertDialog mDialog;
						int mSel=0;
						@Override
						public void run() {
			   				mSel=0;									
							messageBox.quieProcess();
			   				mDialog=messageBox.raido_list_YesNoOk(mContext, "未调用插件列表", list, mSel,new listClick(),"删除所有",new delAllClick(),"取消",new quitClick(),"删除选择", new delSelClick());
							
						}
						class listClick implements DialogInterface.OnClickListener{//插件选择事件
					        @Override
					        public void onClick(DialogInterface dialog, int which) {
					        	mSel=which;
					        	            							        	
							}			        
					    }
						
						class quitClick implements DialogInterface.OnClickListener{//按钮响应事件
					        @Override
					        public void onClick(DialogInterface dialog, int which) {
					        	messageBox.setButClickNoQuit(mDialog, true);					        	            							        	
							}
					    }
						
						// Deletes the file of every listed plugin, then lets the dialog close.
						class delAllClick implements DialogInterface.OnClickListener{
					        
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String path=Ones.sdFilePath+"/工程文件/"+FloatingShow.createScriptWindow.mScriptName+"/插件";
								for(int i=0;i<list.size();i++){
									System.out.println("====delPlugin:"+list.get(i));
									MyFileHoop.delFile(path+"/"+list.get(i)+".cj");
								}
								Util.toastMsg("已删除所有未调用插件!", -3000);
								messageBox.setButClickNoQuit(mDialog, true);
								
								
							}					        
					    }
						
						
						class delSelClick implements DialogInterface.OnClickListener{					        
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// An index outside the list, as when the list is empty, leads to
								// the nothing-to-delete message.
								if(mSel<list.size()){
									System.out.println("=====sel:"+list.get(mSel));
									String path=Ones.sdFilePath+"/工程文件/"+FloatingShow.createScriptWindow.mScriptName+"/插件";							
									MyFileHoop.delFile(path+"/"+list.get(mSel)+".cj");
									Util.toastMsg("删除["+list.get(mSel)+"]已删除！", -3000);
								}else{
									Util.toastMsg("没有可删除的插件!", -3000);
								}
								messageBox.setButClickNoQuit(mDialog, true);							
								
							}					        
					    }
						
					});
				}			
			}			
		    }
	   
	   }
	   
	   //插件检测错误
	   class pluginErrThread extends Thread{	
			@Override
			public void run() {//所有插件检错
				// Checks every plugin file in order and stops at the first plugin with errors; the
				// final message is only reached when none has any.
				List<String> pluginList=MyFileHoop.getFiles(Ones.sdFilePath+"/工程文件/"+mScriptName+"/插件", ".cj");
				for(int i=0;i<pluginList.size();i++){
					String pluginName=pluginList.get(i);
					// Drops the 3-character ".cj" suffix, so "abc.cj" becomes "abc".
					pluginName=pluginName.substring(0, pluginName.length()-3);
					Util.toastMsg("正在检测插件:"+pluginName, -3000);
					guagua ex=new guagua();
					String err=ex.checkPluginError(mScriptName, pluginName);//检测插件错误
					if(err.length()>0){
						Util.toastMsg("插件["+pluginName+"]有错误\n请切换到这个插件查看具体错误!", -8000);
						final String text=pluginName;
						// The error dialog has to be created on the UI thread, hence
						// runOnUiThread.
						Ones.activity.runOnUiThread(new Runnable(){
							@Override
							public void run() {
								messageBox.Yes(Ones.activity,"插件检错", "插件["+text+"]有错误\n请切换到这个插件查看具体错误!", "知道了!", null);			
							}							
						});
						return;
					}
				}
				Util.toastMsg("所有插件检测完成,未发现错误!", -3000);
			}
	   }


	   /**
	    * Returns true when the plugin has errors, showing them in a long toast; the success toast
	    * only appears when showDialog is true.
	    */
	   public boolean pluginCheckErr(String s,boolean showDialog){//插件是否有错误
			guagua ex=new guagua();
			String err=ex.checkPluginError(mScriptName, s);//检测插件错误
			if(err.equals("")){
				if(showDialog){
					Util.toastMsg("当前插件没有错误!", -5000);
				}
				return false;
			}
			// Reads the line number between the marker "错误行(" and the next ")", +4 skipping the
			// marker itself: "...错误行(12)..." yields "12".
			int p1=err.indexOf("错误行(")+4;
			int p2=err.indexOf(")",p1);
			String lineText=err.substring(p1,p2);
			if(Util.isAllNum(lineText)){//输出光标
				// The cursor is only moved when the checked plugin is the one shown, by sending
				// the OutDebugItem message carrying the line through msgHandler.
				if(s.equals(mPluginName)){
					int index_line=new Integer(lineText);
					Message msg;
					msg=Ones.msgHandler.obtainMessage();
					msg.arg1=R.string.guagua_OutDebugItem;
					msg.arg2=index_line;
					Ones.msgHandler.sendMessage(msg);						
				}
			}
			// Tabs are widened to eight spaces and the toast is left-aligned, so indented error
			// text stays readable.
			err=err.replace("\t", "        ");
			MyDefaultToastMsg.TextGravity=Gravity.LEFT;
			Util.toastMsg(err, -8000);
			return true;
	   }

	   
	   private void allPluginCheckErr(){//所有插件检错
			new pluginErrThread().start();
			
	   }

	   /**
	    * Opens a plugin named by an outside caller. Only the last path segment is used, with or
	    * without ".cj", and the file is looked up in this project's plugin folder: "/x/y/abc.cj"
	    * and "abc" both resolve to abc.cj there. Missing files are ignored.
	    */
	   public void OutDebugLoadPlugin(final String file){//外部调用插件
		   if(mListView!=null){
			   String item=file.substring(file.lastIndexOf("/")+1);
			   if(item.endsWith(".cj")){
				   item=item.substring(0, item.length()-3);
			   }
		   	   item=Ones.sdFilePath+"/工程文件/"+mScriptName+"/插件/"+item+".cj";	
		   	   if(MyFileHoop.isExists(item)){
		   		   mPluginName=item.substring(item.lastIndexOf("/")+1);
		   		   if(mPluginName.endsWith(".cj")){
		   			  mPluginName=mPluginName.substring(0, mPluginName.length()-3); 
		   		   }			  
		  		   // An existing tree adapter is released before it is replaced; otherwise the new
		  		   // one is set straight away.
		  		   if(mListView.getAdapter() instanceof my_Tree_Adapter){
		  			 ((my_Tree_Adapter)mListView.getAdapter()).release();
			   		  	myTreeCtrl tree=new myTreeCtrl();
			   			my_Tree_Adapter insertAdapter=tree.loadFile(mHead,mListView,Ones.sdFilePath+"/工程文件/"+mScriptName+"/插件/"+mPluginName+".cj");
			   			mListView.setAdapter(insertAdapter);
		   		   }else{
			   		  	myTreeCtrl tree=new myTreeCtrl();
			   			my_Tree_Adapter insertAdapter=tree.loadFile(mHead,mListView,Ones.sdFilePath+"/工程文件/"+mScriptName+"/插件/"+mPluginName+".cj");
			   			mListView.setAdapter(insertAdapter);			   
		   		   }
			       mPluginName_tv.setText(mPluginName);
			       // Lets the variable window, when open, follow the newly loaded plugin.
			       if(FloatingShow.runVariableWindow!=null){
			    	   FloatingShow.runVariableWindow.outLoadPlugin(mPluginName);
			       }
		   	   }			   

		   }
		   
	   }

	   
	   
	   /**
	    * Rebuilds the edit list from the open plugin's file and selects the row after the
	    * insertion point.
	    */
	   public void LoadPlugin(){	   //更新插件显示
		   if(mListView!=null){
			   //检测文件错误
			   String filePath=Ones.sdFilePath+"/工程文件/"+mScriptName+"/插件/"+mPluginName+".cj";
			   //存在缓存文件且插件文件为空时用缓存恢复
			   if(MyFileHoop.isExists(filePath+".cache")&&MyFileHoop.getFileSize(filePath)<1){
				   MyFileHoop.delFile(filePath);
				   MyFileHoop.fileRename(filePath+".cache", filePath);
			   }
			myTreeCtrl tree=new myTreeCtrl();
			my_Tree_Adapter insertAdapter=tree.loadFile(mHead,mListView,Ones.sdFilePath+"/工程文件/"+mScriptName+"/插件/"+mPluginName+".cj");
			mListView.setAdapter(insertAdapter);
			// A point above 0 selects the row after it (point 4 selects row 5), -1 is passed as
			// is, and 0 keeps the adapter's default selection.
			if(mInsertPoint>0){
				insertAdapter.setSelId(mInsertPoint+1);
			}else if(mInsertPoint==-1){
				insertAdapter.setSelId(mInsertPoint);
			}
			mListView.setSelection(insertAdapter.getSelItem());//选中对应的项
			// Reset so a later load does not reuse this insertion point.
			mInsertType=0;
			mInsertPoint=0;
			mInsertPointLevel=0;
		   }
	   }
	   
	   
 	//移动位置坐标
	private void updateViewPosition() {
    	// Window origin is the finger's screen position minus its offset in the touched view. With
    	// the status bar removed on both sides, y works out to rawY − touch y − bar height: 500 −
    	// 20 − 60 = 420.
    	mParams.x=(int) (xInScreen-xInView);
    	mParams.y=(int) (yInScreen-yInView)-getStatusBarHeight();
    	windowManager.updateViewLayout(FloatingCreateScript.this, mParams);
    }
	
    private void updateViewSize(){
    	// The new size follows the drag from the size saved at the last release, but never goes
    	// below the default size.
    	int newWidth=viewWidth;
    	int newHeight=viewHeight;
    	// With a saved width of 800 and a default of 600, a 150-pixel drag left gives 650, while a
    	// 250-pixel drag left stops at 600; any drag right adds its full distance.
    	if (xInScreen > xDownInScreen || xDownInScreen - xInScreen < viewSizeWidth-newWidth ){
     			mParams.width = viewSizeWidth+(int) (xInScreen - xDownInScreen);
    	}else{
    		mParams.width = newWidth;
    	}
    	if (yInScreen > yDownInScreen || yDownInScreen - yInScreen < viewSizeHeight-newHeight){
    			mParams.height = viewSizeHeight+(int) (yInScreen - yDownInScreen);
     	}else{
    		mParams.height = newHeight;
    	}
        // The inner FrameLayout and the window are resized together, then the children are moved
        // by how far the size is past the default.
        mLayout.getLayoutParams().width = mParams.width;
 		mLayout.getLayoutParams().height = mParams.height;
 		mLayout.setLayoutParams(mLayout.getLayoutParams());
 		windowManager.updateViewLayout(FloatingCreateScript.this, mParams); 		
     	changeViewPosition(mParams.width-viewWidth,mParams.height-viewHeight);	       	        
	}
	
	 /**
	  * Called when a resize drag ends: the reached size becomes the base for the next drag.
	  */
	 private void saveChangeSize(){
		   //保留当前改变的宽度与位置
		    viewSizeWidth=mParams.width;
		    viewSizeHeight=mParams.height;				
	   }
	
	/**
	 * disLength and disHeigh are the extra width and height over the default size. x_jg is one
	 * pixel per full 100 of extra width (250 gives 2), used to trim widths and shift views
	 * slightly.
	 */
	private void changeViewPosition(int disLength,int disHeigh){ 
			int x=mViewRect.get(1).left+disLength+1,x_jg=disLength/100;		
			int y=mViewRect.get(1).top;
			LinearLayout.MarginLayoutParams head=(MarginLayoutParams) myui.views[1].getLayoutParams();
			head.setMargins(x-x_jg, y, 0, 0);	  					
			
			// The header label widens by the extra width less x_jg.
			int w=mViewRect.get(14).width()+disLength-x_jg;			
			myui.views[14].getLayoutParams().width=w;
			myui.views[14].setLayoutParams(myui.views[14].getLayoutParams());
	
			//获取列表宽度与高度
			int listWidth=mViewRect.get(18).width()+disLength-x_jg*2;
			int listHeight=mViewRect.get(18).height()+disHeigh;		
			mListView.getLayoutParams().width=listWidth;			
			mListView.getLayoutParams().height=listHeight;
			mListView.setLayoutParams(mListView.getLayoutParams());
			// View 5 takes the list's layout params, so it gets the list's size; its margins then
			// come from its own saved rectangle.
			myui.views[5].setLayoutParams(mListView.getLayoutParams());//记录列表底
			//根据宽度设置新位置	
			int v5x=mViewRect.get(5).left+x_jg;
			int v5y=mViewRect.get(5).top;
			LinearLayout.MarginLayoutParams v5p=(MarginLayoutParams) myui.views[5].getLayoutParams();
			v5p.setMargins(v5x, v5y, 0, 0);	  	
			
			//其他元素
			for(int i=6;i<14;i++){
				int wx=mViewRect.get(i).left+disLength-x_jg;
				int wy=mViewRect.get(i).top;			
				LinearLayout.MarginLayoutParams p=(MarginLayoutParams) myui.views[i].getLayoutParams();
				p.setMargins(wx, wy, 0, 0);	  	
			}		

			// Loop index 14 stands for view 2, 18 for view 20 and 19 for view 21, while 15 to 17
			// are themselves. Views 2, 15, 16, 17 and 20 move down by the extra height; view 21
			// keeps its top.
			for(int i=14;i<20;i++){
				int n=i;
				if(i==14){
					n=2;
				}else if(i==18){
					n=20;
				}else if(i==19){
					n=21;
				}
				int px=	mViewRect.get(n).left+x_jg;
				int py=0;
				if(n!=21){
					py=mViewRect.get(n).top+disHeigh;
				}else{
					py=mViewRect.get(n).top;
				}
				LinearLayout.MarginLayoutParams pp=(MarginLayoutParams) myui.views[n].getLayoutParams();
				pp.setMargins(px, py, 0, 0);
			}		
			
			// The resize handle follows the bottom-right corner.
			int x19=mViewRect.get(19).left+disLength-x_jg;
			int y19=mViewRect.get(19).top+disHeigh;			
			LinearLayout.MarginLayoutParams bp3=(MarginLayoutParams) myui.views[19].getLayoutParams();
			bp3.setMargins(x19, y19, 0, 0);	  	     
	 }
	
    
    //重设参数
    public void setParams(WindowManager.LayoutParams params) {
    	// Must be called with the params used to add this view before any touch, resize or
    	// configuration change, since those write mParams.
    	this.mParams = params;
    }
 
     //设定矩形参数
    public void setMyViewRect(View v,int x,int y,int w,int h){
		// Converts design units to pixels: x=10, y=5, w=100, h=40 at zoom 1.5 give margins 15,7
		// and size 150 by 60.
		ViewGroup.MarginLayoutParams bp=(ViewGroup.MarginLayoutParams) v.getLayoutParams();
		bp.height=(int)(h*myUIParam.pcToPhoneZoom);
  		bp.width=(int)(w*myUIParam.pcToPhoneZoom);
  		bp.setMargins((int)(x*myUIParam.pcToPhoneZoom), (int)(y*myUIParam.pcToPhoneZoom), 0, 0); 	
  		v.setLayoutParams(bp);	
		
	}
    
    public void setMinViewJianJu(){
		// Sets view 1's left margin to 137 design units plus one pixel, 1 + 205 = 206 at zoom 1.5.
		View vv=(View)myui.views[1];//标题按钮间隔偏移	
		LinearLayout.MarginLayoutParams head=(MarginLayoutParams) vv.getLayoutParams();
		head.setMargins(1+(int)(137*myUIParam.pcToPhoneZoom), 0, 0, 0);	  
		vv.setLayoutParams(head);	
    }

    //获取状态栏高度
    private int getStatusBarHeight() {
		// Uses the top of the visible display frame of the full-screen check view from
		// FloatingScreenTitle, and 0 when that view does not exist.
		if(FloatingScreenTitle.mCheckFullScreenView!=null){
			Rect frame = new Rect();
			FloatingScreenTitle.mCheckFullScreenView.getWindowVisibleDisplayFrame(frame);
			return frame.top;
		}else{
			return 0;
		}
    } 
    
    //设置消息窗不退出
    private void setButClickNoQuit(DialogInterface dialog,boolean b){
        // Looks up mShowing on the superclass of the dialog's runtime class; false makes a button
        // press leave the dialog open, true lets it close again. Any reflection failure is printed
        // and ignored, leaving the dialog unchanged.
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            // 通过mShowing变量控制点击按钮后对话框是否关闭
            field.set(dialog, b);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }	    	
    }
    
    /**
     * The search button closes the selector and reopens it filtered by the typed text.
     */
    private class findButClick implements View.OnClickListener{
        @Override
        public void onClick(View arg0){
        	mPluginSel.close(); 	
        	pluginSel(mPluginSel.getEditText());
        	
        }
    }	 
    
    /**
     * Returns the window to its default size. saveRect then makes that the base size again, and
     * the children are laid out with no offset.
     */
    private void resetViewSize(){
		mParams.width=viewWidth;
		mParams.height=viewHeight;	
	    mLayout.getLayoutParams().width=mParams.width;
	    mLayout.getLayoutParams().height=mParams.height;
	    mLayout.setLayoutParams(mLayout.getLayoutParams());
	    windowManager.updateViewLayout(FloatingCreateScript.this, mParams);	    
	    saveRect();
		changeViewPosition(0,0);
	
	   
    }
    
 
    /**
     * Resize handle: a drag grows or shrinks the window, and a tap returns it to its default size.
     */
    public class changeWindowSizeEvent  implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
       	  switch (event.getAction()){
    	    	case MotionEvent.ACTION_DOWN:
    	              // Down records the finger's position in the view and on screen, with the
    	              // status bar removed from y.
    	              xInView = event.getX();
    	              yInView = event.getY();       
    	              yInView = yInView - getStatusBarHeight();        
    	              xDownInScreen = event.getRawX();
    	              yDownInScreen = event.getRawY() - getStatusBarHeight();
    	              xInScreen = event.getRawX();
    	              yInScreen = event.getRawY() - getStatusBarHeight();
    	              break;
    	          case MotionEvent.ACTION_MOVE:
    	              xInScreen = event.getRawX();
    	              yInScreen= event.getRawY() - getStatusBarHeight();
    	              updateViewSize();      
    	              break;
    	          case MotionEvent.ACTION_UP:
	                  // A release within 3 pixels of the down point on both axes counts as a tap;
	                  // otherwise the dragged size is kept as the new base.
	                  if (Math.abs(xDownInScreen - xInScreen) < 3
	    	                    && Math.abs(yDownInScreen - yInScreen) < 3) {
	    	            resetViewSize();
	                  }else{
	                	  saveChangeSize();		                  
	                  }
    	              break;
    	          default:
    	        	    break;
    	    }
    	   // Returning true consumes every event, so the handle never sees clicks.
    	   return true;
     }	  
	}
   
	/**
	 * Header drag: moves the window while it is pressed and highlights the header until release; a
	 * tap opens the plugin selector.
	 */
	public class moveWindowEvent implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
       	  switch(event.getAction()){
    	       case MotionEvent.ACTION_DOWN:
    	              xInView = event.getX();
    	              yInView = event.getY();       
    	              yInView = yInView - getStatusBarHeight();        
    	              xDownInScreen = event.getRawX();
    	              yDownInScreen = event.getRawY() - getStatusBarHeight();
    	              xInScreen = event.getRawX();
    	              yInScreen = event.getRawY() - getStatusBarHeight();
    	              v.setBackgroundResource(R.drawable.guagua_bkk_sel);
    	              break;
    	          case MotionEvent.ACTION_MOVE:
    	              xInScreen = event.getRawX();
    	              yInScreen= event.getRawY() - getStatusBarHeight();
    	              updateViewPosition();      
    	              break;
    	          case MotionEvent.ACTION_UP:
    	              v.setBackgroundResource(R.drawable.guagua_bkk);
    	              if (Math.abs(xDownInScreen - xInScreen) < 3
    	                    && Math.abs(yDownInScreen - yInScreen) < 3) {
    	            	  // The press must lie left of and above the window origin plus the
    	            	  // header's size, e.g. x below 100 + 300 = 400 for a window at x 100 with
    	            	  // a 300-pixel header.
    	            	  if(xDownInScreen<mParams.x+myui.views[14].getWidth()&&yDownInScreen<mParams.y+myui.views[14].getHeight()){
    	            		  pluginSel("");
    	            		  
    	            	  }

    	            }
    	          default: 
    	        	  break;
    	        }	
    	        return true;
         }	    	
	}


	/**
	 * Handles selection in the group spinner of the create dialog; entry 0 opens group creation.
	 */
	public class groupComboSelChange implements AdapterView.OnItemSelectedListener{
    	Spinner mSp;
		groupComboSelChange(Spinner sp) {
			mSp=sp;
		}
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int pos,
				long id) {
			myAdapter adapter=(myAdapter) parent.getAdapter();
			// Nothing is changed without an adapter or a row view.
			if(adapter==null||v==null){
				return;
			}	
			adapter.SetSelItem(pos);
			v.setBackgroundColor(adapter.GetItemSelColor());
			parent.setSelection(pos);	
			// The selected text color is applied only when it differs from the normal one.
			if(adapter.GetSelItemTextColor()!=adapter.GetItemTextColor()){
				if (v instanceof TextView) {
					((TextView)v).setTextColor(adapter.GetSelItemTextColor());
				}
			}			

			if(pos==0){//创建分组
				// After a group is created, the spinner is rebuilt with the same two fixed entries
				// in front, the last entry is selected and a new listener is set for the new
				// adapter.
				groupSel.popupCreateGroup(v.getContext(), new OnClickListener(){
					@Override
					public void onClick(View v) {
						List<String> groupList=pluginGroup.getGroupList();
						groupList.add(0, "未分组");		    
					    groupList.add(0, "创建分组");	
						Spinner sp=mSp;
						my_Adapter_Combo adapterText=new my_Adapter_Combo(Ones.context,groupList);
						adapterText.SetItemSelColor("RGB(211,211,211)");
						sp.setAdapter(adapterText);
						adapterText.SetBackgroundColor(Color.rgb(220, 220, 220));
						adapterText.SetEvent(sp);
						adapterText.SetSelItem(groupList.size()-1);
						sp.setSelection(groupList.size()-1);
						sp.setOnItemSelectedListener(new groupComboSelChange((Spinner)mSp));						
					}        			
        		});				
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
    	
    } 	

}

/*
 * A draggable floating window that lists global variables and the variables of one plugin, with
 * their current values, and updates them from text messages sent while a script runs. The
 * constructor inflates the layout and reads variable definitions through variable.getVarList (0
 * for global, 1 for plugin) for the plugin named by FloatingShow.createScriptWindow. It fills both
 * lists with default values from getInitVar. outRunVariable parses "setVariable" and "LoadVariable
 * " messages and writes values into matching rows, while outLoadPlugin and the plugin picker
 * rebuild the plugin list. Touch drags move the window through the params given to setParams, and
 * a tap opens the plugin picker.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.variable;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.load.loadPlugin;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;
import com.zaldetec.kaifaban.guagua.uishow.myEventListSelChange;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/*
  运行时接收插件变量信息
*/

// 全局变量 ListView1，插件变量 ListView2
public class FloatingRunVariable extends LinearLayout {
   

   /**
   * 记录小悬浮窗的宽度
   */
   public int viewWidth;

   /**
   * 记录小悬浮窗的高度
   */
   public int viewHeight;

   /**
   * 记录系统状态栏的高度
   */
   private int statusBarHeight;

   /**
   * 用于更新小悬浮窗的位置
   */
   private WindowManager windowManager;

   /**
   * 小悬浮窗的参数
   */
   private WindowManager.LayoutParams mParams;
   
   /**
    * When true, outLoadPlugin returns at once, so the plugin list stays on the current plugin;
    * lockClick toggles it.
    */
   boolean mLock = false;

   /**
    * Name of the plugin whose variables fill listView2; outRunVariable compares it with
    * FloatingShow.createScriptWindow.mPluginName before applying plugin variable updates.
    */
   String mPluginName = "";

   /**
   * 用于记录开始时候的坐标位置
   */
   private float xDownInScreen;

   /**
   * 用于记录开始时候的坐标位置
   */
   private float yDownInScreen;

   /**
   * 用于记录手指按下时在屏幕的横坐标的值
   */
   private float xInScreen;

   /**
   * 用于记录手指按下时在屏幕的纵坐标的值
   */
   private float yInScreen;

   /**
   * 用于记录手指按下时在小悬浮窗的View上的横坐标的值
   */
   private float xInView;

   /**
   * 用于记录手指按下时在小悬浮窗的View上的纵坐标的值
   */
   private float yInView;

   // 布局根界面
   RelativeLayout mView; 
   // 选项界面(分类)
   RelativeLayout mSelPluginLayout;
   // 选项分类列表
   ListView mlv;
   // 应用上下文
   public Context mContext;

   // 构造函数
   public FloatingRunVariable(Context context) {
      super(context);
      mContext = context;

      // 按屏幕密度计算悬浮窗宽度和高度
      float scaleRatio = Ones.context.getResources().getDisplayMetrics().density;
      // Dimensions are in dp scaled to pixels; e.g. density 2.0 gives 360 by 600 pixels.
      viewWidth = (int) (180 * scaleRatio);
      viewHeight = (int) (300 * scaleRatio);

      windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      // The layout is inflated into this LinearLayout itself, so the findViewById calls below
      // search the inflated tree.
      LayoutInflater.from(context).inflate(R.layout.guagua_floating_variable, this);
      mView = (RelativeLayout)findViewById(R.id.debug_variable_layout);
      layout_corner.setCornerRadius(mView, 3);

      Button b1 = (Button) mView.findViewById(R.id.button1);
      b1.setOnClickListener(new closeClick());

      Button b2 = (Button) mView.findViewById(R.id.button2);
      b2.setOnClickListener(new lockClick());

      // The starting plugin comes from the script window and must be known before getVarList reads
      // the plugin variables below.
      mPluginName = FloatingShow.createScriptWindow.mPluginName;
      TextView tv = (TextView) mView.findViewById(R.id.run_variable_plugin);
      tv.setText(mPluginName);
      
      ListView lv1 = (ListView) mView.findViewById(R.id.listView1);
      ListView lv2 = (ListView) mView.findViewById(R.id.listView2);
      List<String> listText1 = variable.getVarList(0,mPluginName);  // 读取全局变量
      List<String> listText2 = variable.getVarList(1, mPluginName);  // 读取插件变量
      // getInitVar returns one default per definition, by its type prefix; entry i of listText1 is
      // paired with entry i of listVarText1 in the loop below.
      List<String> listVarText1 = getInitVar(listText1);
      List<String> listVarText2 = getInitVar(listText2);

      // 创建全局变量列表
      my_text4_Adapter adp1 = new my_text4_Adapter(context);
      adp1.SetItemBackColor("RGB(255,255,221)");
      adp1.SetItemSelColor("RGB(255,255,221)");
      for (int i=0;i<listText1.size();i++) {
         my_text4_item item = new my_text4_item(context);
         String s = listText1.get(i);
         // Each definition is split at its first "|": the part before it becomes the first text,
         // the part after it the second, the default the third and "详" the fourth. E.g. "整|count"
         // gives "整", "count" and default "0".
         item.createItem(s.substring(0,s.indexOf("|")), s.substring(s.indexOf("|")+1), listVarText1.get(i),"详");
         item.setText1Color("RGB(55,155,255)");
         adp1.addItem(item);
      }
      lv1.setAdapter(adp1); 

      // 创建插件变量列表
      my_text4_Adapter adp2 = new my_text4_Adapter(context);
      adp2.SetItemBackColor("RGB(231,231,231)");
      adp2.SetItemSelColor("RGB(231,231,231)");
      for (int i=0;i<listText2.size();i++) {
         my_text4_item item = new my_text4_item(context);
         String s = listText2.get(i);
         // Same row layout as the global list, differing only in the grey background.
         item.createItem(s.substring(0,s.indexOf("|")), s.substring(s.indexOf("|")+1), listVarText2.get(i),"详");
         item.setText1Color("RGB(55,155,255)");
         adp2.addItem(item);
      }
      lv2.setAdapter(adp2); 
      
      // 选择变量进行查看
      lv1.setOnItemClickListener(new lv1SelEvent());
      lv2.setOnItemClickListener(new lv2SelEvent());
      
      lv1.setOnScrollListener(new myEventListScroll());
      lv2.setOnScrollListener(new myEventListScroll());
   }

   /**
    * Switches the plugin list to pluginName unless locked. A fresh adapter is built, so values
    * received earlier are dropped and rows show their defaults again; the global list is left as
    * it is.
    */
   public void outLoadPlugin(String pluginName) {
      if (mLock)
         return;
      TextView tv = (TextView) mView.findViewById(R.id.run_variable_plugin);
      mPluginName = pluginName;
      tv.setText(pluginName);

      ListView lv2 = (ListView) mView.findViewById(R.id.listView2);
      List<String> listText2 = variable.getVarList(1,pluginName);  // 读取插件变量
      List<String> listVarText2 = getInitVar(listText2);

      // 创建插件变量列表
      my_text4_Adapter adp2 = new my_text4_Adapter(mContext);
      adp2.SetItemBackColor("RGB(231,231,231)");
      adp2.SetItemSelColor("RGB(231,231,231)");
      for (int i=0;i<listText2.size();i++) {
         my_text4_item item = new my_text4_item(mContext);
         String s = listText2.get(i);
         item.createItem(s.substring(0,s.indexOf("|")), s.substring(s.indexOf("|")+1), listVarText2.get(i),"详");
         item.setText1Color("RGB(55,155,255)");
         adp2.addItem(item);
      }
      lv2.setAdapter(adp2); 
   }

   /**
    * A "setVariable" message is split on spaces into at least five fields: field 1 after ":" names
    * the plugin, field 3 after ":" names the variable, and field 4 onward holds "x:value". E.g.
    * "setVariable p:全局变量 t v:count x:5" gives pID "全局变量", vName "count", varText "x:5" and
    * vContent "5". Field 2 is not read.
    */
   public void outRunVariable(String sMsg) {
      System.out.println("设置变量信息:" + sMsg);
      if (sMsg == null)
         return;

      if (sMsg.startsWith("setVariable")) {
         String[] arrVar = sMsg.split(" ");
         if (arrVar.length < 5)
            return;
         String[] pluginID = arrVar[1].split(":");
         String[] varType = arrVar[3].split(":");

         String varText = arrVar[4];
         // A value containing spaces is split into extra fields, so varText is rebuilt from the
         // raw message after the first four fields and their spaces. E.g. "setVariable p:a t v:s
         // x:hello world": 11+1+3+1+1+1+3+1 = 22, and substring(22) is "x:hello world".
         if (arrVar.length > 5) {
            varText = sMsg.substring(arrVar[0].length()+1 + arrVar[1].length()+1 + arrVar[2].length()+1 + arrVar[3].length()+1);
         }
         String[] varName = varText.split(":");

         String pID = "";
         if (pluginID.length > 1)
            pID = pluginID[1];
         String vName = "";
         if (varType.length > 1)
            vName = varType[1];
         String vContent = "";
         // The value is everything after the first ":", so a value that itself contains ":" stays
         // whole; without any ":" vContent stays empty.
         if (varName.length > 1)
            vContent = varText.substring(varName[0].length()+1);
         // A trailing CRLF on the name is cut off so it can equal a row's second text.
         if (vName.endsWith("\r\n"))
            vName= vName.substring(0,vName.indexOf("\r\n"));
         
         // 全局变量
         if (pID.equals("全局变量")) {
            ListView lv = (ListView) mView.findViewById(R.id.listView1);
            my_text4_Adapter adapter = (my_text4_Adapter)lv.getAdapter();
            for (int i=0;i<adapter.getCount();i++) {
               if (adapter.getItemText2(i).equals(vName)) {
                  adapter.setItemText3(i,vContent);
                  break;
               }
            }
            // invalidateViews redraws the visible rows so the changed third text appears.
            lv.invalidateViews();
            return;
         }
         // 插件变量
         if (!mPluginName.equals(FloatingShow.createScriptWindow.mPluginName))
            return;
         ListView lv = (ListView) mView.findViewById(R.id.listView2);
         my_text4_Adapter adapter = (my_text4_Adapter)lv.getAdapter();
         for (int i=0;i<adapter.getCount();i++) {
            if (adapter.getItemText2(i).equals(vName)) {
               adapter.setItemText3(i,vContent);
               break;
            }
         }
         lv.invalidateViews();
      } else if (sMsg.startsWith("LoadVariable ")) {
         if (!mPluginName.equals(FloatingShow.createScriptWindow.mPluginName))
            return;
         ListView lv = (ListView) mView.findViewById(R.id.listView2);
         // "LoadVariable " is 13 characters, so the payload starts at index 13: CRLF-separated
         // "name=value" lines. E.g. "LoadVariable a=1\r\nb=x" sets a to "1" and b to "x". Lines
         // without "=" are skipped, and text after a second "=" is not kept.
         String varText = sMsg.substring(13);
         String[] arrVar = varText.split("\r\n");
         String text1 = "";
         String text2 = "";
         my_text4_Adapter adapter = (my_text4_Adapter)lv.getAdapter();
         for (int j = 0; j < arrVar.length; j++) {
            String line = arrVar[j];
            String[] arrTmp = line.split("=");
            if (arrTmp.length > 1) {
               text1 = arrTmp[0];
               text2 = arrTmp[1];
               for (int i = 0; i < adapter.getCount(); i++) {
                  if (adapter.getItemText2(i).equals(text1)) {
                     adapter.setItemText3(i,text2);
                     break;
                  }
               }
            }
         }
         // Redrawn once after all lines are applied, not per line.
         lv.invalidateViews();
      }
   }

   /**
    * Opens a plugin picker: lists the plugins of the script window's script, preselects the shown
    * plugin name and shows them in a yes/no dialog. mSelPluginLayout and mlv are kept in fields
    * because changePluginClick reads the picker's selection from mlv when the user confirms.
    */
   private void changeFindText() {
      TextView tv = (TextView) mView.findViewById(R.id.run_variable_plugin);
      String s = tv.getText().toString();

      mSelPluginLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.guagua_list1_view, null);
      mlv = (ListView) mSelPluginLayout.findViewById(R.id.listView1);
      myAdapter adp = new myAdapter(mContext, loadPlugin.getScriptPlugins(FloatingShow.createScriptWindow.mScriptName)); 
      adp.SetSelItem(s);
      mlv.setAdapter(adp);
      mlv.setSelection(adp.GetSelItem());
      mlv.setOnItemClickListener(new myEventListSelChange(null));
      mlv.setOnScrollListener(new myEventListScroll());
      
      messageBox.layout_YesNo(mContext,"选择插件",mSelPluginLayout,"确定",new changePluginClick(),"取消",null);
   }

   // 拖动时移动悬浮窗，点击时弹出插件选择
   public boolean onTouchEvent(MotionEvent event) {
      switch (event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            xInView = event.getX();
            // Status bar height is subtracted so these y values share the same origin as the
            // window's LayoutParams.y.
            yInView = event.getY() - (float) getStatusBarHeight(); // 需要减去状态栏高度
            xDownInScreen = event.getRawX();
            yDownInScreen = event.getRawY() - (float) getStatusBarHeight();
            xInScreen = event.getRawX();
            yInScreen = event.getRawY() - (float) getStatusBarHeight();
            break;
         case MotionEvent.ACTION_MOVE:
            xInScreen = event.getRawX();
            yInScreen = event.getRawY() - (float) getStatusBarHeight();
            updateViewPosition();
            break;
         case MotionEvent.ACTION_UP:
            // A release within 3 pixels of the press on both axes counts as a tap; e.g. press at
            // (100,200) and release at (102,201) opens the picker, while moving 3 or more is only
            // a drag. xInScreen and yInScreen hold the last MOVE position, or the DOWN position if
            // there was none.
            if (Math.abs(xDownInScreen-xInScreen)<3 && Math.abs(yDownInScreen-yInScreen)<3) {  // 点击
               changeFindText();
            }
            break;
         default:
            break;
         }
      // Returning true keeps this view receiving the MOVE and UP events of the gesture.
      return true;
   }

   /**
   * 将小悬浮窗的参数传入，用于更新小悬浮窗的位置。
   *
   * @param params
   *						小悬浮窗的参数
   */
   public void setParams(WindowManager.LayoutParams params) {
      // Must be called before the first drag, since updateViewPosition writes into mParams.
      mParams = params;
   }

   /**
   * 更新小悬浮窗在屏幕中的位置。
   */
   private void updateViewPosition() {
      // The window origin is the finger's screen position minus its offset inside the view, so the
      // grabbed point stays under the finger; e.g. finger at screen x 300, touched at view x 20,
      // gives x 280.
      mParams.x = (int) (xInScreen - xInView);
      mParams.y = (int) (yInScreen - yInView);
      windowManager.updateViewLayout(this, mParams);
   }

   /**
   * 绑定组件位置
   */
   public void setMyViewRect(View view,int x,int y,int width,int height) {
      // Scales all four values by myUIParam.pcToPhoneZoom, e.g. zoom 1.5 turns width 100 into 150.
      // The view's layout params must be MarginLayoutParams or the cast below throws
      // ClassCastException.
      ViewGroup.LayoutParams param = view.getLayoutParams();
      param.height = (int)(height*myUIParam.pcToPhoneZoom);
      param.width = (int)(width*myUIParam.pcToPhoneZoom);
      ViewGroup.MarginLayoutParams marginParam = (ViewGroup.MarginLayoutParams)param;
      marginParam.setMargins((int)(x*myUIParam.pcToPhoneZoom), (int)(y*myUIParam.pcToPhoneZoom), 0, 0);
      view.setLayoutParams(param);
   }

   /**
   * 用于获取状态栏的高度。
   *
   * @return 返回状态栏高度的像素值。
   */
   private int getStatusBarHeight() {
      // Read once by reflection on the platform's internal dimen id and cached; if it fails, the
      // trace is printed, 0 is returned and the lookup is tried again on the next call.
      if (statusBarHeight == 0) {
         try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = (Integer) field.get(o);
            statusBarHeight = getResources().getDimensionPixelSize(x);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      return statusBarHeight;
   }

   // 获取当前变量的初始默认值
   private List<String> getInitVar(List<String> listText) {
      // The default depends on the first character of each definition: "整" gives "0", "字" two
      // quote marks, "寻" "Num=0" and "浮" "0.000"; any other prefix adds no entry.
      List<String> listVarText2 = new ArrayList<String>();
      for(int k = 0; k < listText.size(); k++) {
         if (listText.get(k).startsWith("整")) {
            listVarText2.add("0");
         } else if (listText.get(k).startsWith("字")) {
            listVarText2.add("\"\"");
         } else if (listText.get(k).startsWith("寻")) {
            listVarText2.add("Num=0");
         } else if (listText.get(k).startsWith("浮")) {
            listVarText2.add("0.000");
         }
      }
      return listVarText2;
   }
   
   ////////////////////////////////// 插件分类列表EVENT事件处理 /////////////////////////////////////////////
   // 插件分类列表滚动事件
   public class myEventListScroll implements AbsListView.OnScrollListener {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
         // FirstVisibleItem 表示在当前屏幕显示的第一个listItem在整个listView的位置（下标从0开始）
         // visibleItemCount 表示在现时屏幕可以见到的ListItem(部分显示的ListItem也算)总数 
         // totalItemCount 表示ListItem的总数 

         ListView lv = (ListView)view;
         // 获取适配器
         myAdapter adp = (myAdapter)lv.getAdapter();
         if (adp == null)
            return;

         // 获取当前已选项目索引
         int sel = ((myAdapter)view.getAdapter()).GetSelItem();
         // Child i is adapter position firstVisibleItem + i; e.g. with first visible 4 and
         // selection 6, child 2 gets the selection colour and the others the normal background.
         for(int i = 0; i < visibleItemCount; i++) {
            View itemView = lv.getChildAt(i);
            if (itemView == null) continue;
            if (i+firstVisibleItem == sel) {
               itemView.setBackgroundColor(adp.GetItemSelColor());
            } else {
               itemView.setBackgroundColor(adp.GetItemBackColor());  
            }
         }
      }
   }

   /////////////////////////////////// 顶部按钮事件处理 //////////////////////////////////////////////////////////////////
   // 关闭
   private class closeClick implements View.OnClickListener {
      @Override
      public void onClick(View view) {    
         // "关闭" removes the window through exitClick; "后台" only hides it through hideClick.
         messageBox.YesNo(mContext,"是否关闭变量提示!","关闭-运行时不再接收变量提示信息\n隐藏-运行时后台接收变量提示信息\n---再次打开可看到正在运行的变量值","关闭",new exitClick(),"后台",new hideClick());
      }

      private class hideClick implements DialogInterface.OnClickListener {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            FloatingShow.hideRunVariableWindow();
         }
      }

      // 彻底退出
      private class exitClick implements DialogInterface.OnClickListener {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            FloatingShow.removeRunVariableWindow(mContext);
         }
      }
   }

   // 锁定/解锁 插件
   private class lockClick implements View.OnClickListener {
      @Override
      public void onClick(View view) {
         Button b2 = (Button) mView.findViewById(R.id.button2);
         // Each press flips mLock and swaps the button image between lock and unlock.
         if (mLock) {
            b2.setBackgroundResource(R.drawable.guagua_unlock);
            mLock = false;
            Util.toastMsg("解除插件锁定\n运行时显示运行插件的变量信息",-3000);
         } else {
            b2.setBackgroundResource(R.drawable.guagua_lock);
            mLock = true;
            Util.toastMsg("插件锁定\n只观察当前插件变量值变化",-3000);
         }
      }
   }

   // 选择插件
   private class changePluginClick implements DialogInterface.OnClickListener {
      @Override
      public void onClick(DialogInterface dialog, int which) {
         // Reads the picked plugin from the picker and rebuilds the plugin list as outLoadPlugin
         // does, but without checking mLock.
         myAdapter lvAdapter = (myAdapter)mlv.getAdapter();
         TextView tv = (TextView) mView.findViewById(R.id.run_variable_plugin);
         mPluginName = lvAdapter.getSelItemText();
         tv.setText(mPluginName);

         ListView lv2 = (ListView) mView.findViewById(R.id.listView2);
         List<String> listText2 = variable.getVarList(1, mPluginName);  // 读取插件变量
         List<String> listVarText2 = getInitVar(listText2);

         // 创建插件变量列表
         my_text4_Adapter adp2 = new my_text4_Adapter(mContext);
         adp2.SetItemBackColor("RGB(231,231,231)");
         adp2.SetItemSelColor("RGB(231,231,231)");
         for (int i=0;i<listText2.size();i++) {
            my_text4_item item = new my_text4_item(mContext);
            String s = listText2.get(i);
            item.createItem(s.substring(0,s.indexOf("|")), s.substring(s.indexOf("|")+1), listVarText2.get(i),"详");
            item.setText1Color("RGB(55,155,255)");
            adp2.addItem(item);
         }
         lv2.setAdapter(adp2);
      }
   }

   /////////////////////////////////// 复制变量值 //////////////////////////////////////////////////////////////////

   // 设置复制的变量值
   private class lv1SelEvent implements AdapterView.OnItemClickListener {
      @Override
      public void onItemClick(AdapterView<?> parent,View view, int position,long id) {
         // Marks the tapped row as selected, recolours the visible rows, then shows the variable's
         // name and value with a button that copies the value to the clipboard.
         ListView lv = (ListView)parent;
         my_text4_Adapter adp = (my_text4_Adapter)lv.getAdapter();
         if (adp == null)
            return;
         adp.SetSelItem(position);
         // 选中当前选项
         for(int i = 0; i < lv.getCount(); i++) {
            // getChildAt gives null past the visible children, so those indices are skipped even
            // though the loop runs to getCount.
            View itemView = lv.getChildAt(i);
            if (itemView == null) continue;
            if (itemView == view)  {
               itemView.setBackgroundColor(adp.GetItemSelColor());
            } else {
               itemView.setBackgroundColor(adp.GetItemBackColor());
            }
         }
         // Final so the anonymous copy listener can capture it.
         final String varText = adp.getItemText3(position);
         messageBox.YesNo(lv.getContext(),"当前变量["+adp.getItemText2(position)+"]",varText,"复制",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               Util.setClipboard(varText);
            }
         },"关闭",null);
      }
   }

   /**
    * Same selection and copy behaviour as lv1SelEvent, for the plugin variable list.
    */
   private class lv2SelEvent implements AdapterView.OnItemClickListener {
      @Override
      public void onItemClick(AdapterView<?> parent,View view, int position,long id) {
         ListView lv = (ListView)parent;
         my_text4_Adapter adp = (my_text4_Adapter)lv.getAdapter();
         if (adp == null)
            return;
         adp.SetSelItem(position);
         // 选中当前选项
         for(int i = 0; i < lv.getCount(); i++) {
            View itemView = lv.getChildAt(i);
            if (itemView == null) continue;
            if (itemView == view)  {
               itemView.setBackgroundColor(adp.GetItemSelColor());
            } else {
               itemView.setBackgroundColor(adp.GetItemBackColor());
            }
         }
         final String varText = adp.getItemText3(position);
         messageBox.YesNo(lv.getContext(),"当前变量["+adp.getItemText2(position)+"]",varText,"复制",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               Util.setClipboard(varText);
            }
         },"关闭",null);
      }
   }
}

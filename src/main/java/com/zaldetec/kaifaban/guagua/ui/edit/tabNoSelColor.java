/*
 * Sets the background colour used for unselected group labels, chosen from a fixed palette or from
 * RGB values the user types in. messageBox fills a list from getColor. The click listener tracks
 * the chosen row and opens the custom-colour dialog when the last row is tapped. okSelClick or
 * newColorOk then pass a colour string to SetSelLineColor, which stores it in noSelItemColor,
 * repaints the unselected group views and marks the document unsaved. The dialogs, list and custom
 * layout live in static fields that the listeners share.
 */
package com.zaldetec.kaifaban.guagua.ui.edit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.editview.disableEditSelect;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.ui.controlsEdit;
import com.zaldetec.kaifaban.guagua.ui.save;

import java.util.ArrayList;
import java.util.List;

public class tabNoSelColor {
	// 修改分组背景色
		static ListView mListView;
		static AlertDialog mBackDialog;
		static Context mContext;
		
		public   static void messageBox(Context context) {
			mContext=context;
			LayoutInflater factory = LayoutInflater.from(context);
			View layout_view =  factory.inflate(R.layout.guagua_list1_view, null); 
			mListView =(ListView)layout_view.findViewById(R.id.listView1); 
			my_text4_Adapter mylist = new my_text4_Adapter(context);
		    List<String> colors =getColor();
		    for(int i=0;i<colors.size();i++) {
		    	 String temp=colors.get(i);
		    	 // Palette entries split into a name and an "RGB(...)" string. "自定义颜色" has no "=",
		    	 // so it takes the else branch and shows a ">" marker instead.
		    	 String temps[]=temp.split("=");
		    	 my_text4_item mmy_text4_item=new my_text4_item(mListView.getContext());  
		    	 if(temps.length==2) {
		    		 mmy_text4_item.createItem("●", temps[0], temps[1] ,"");
		    		 mmy_text4_item.setText4Back(temps[1]);
		    	 }else {
		    		 mmy_text4_item.createItem("●", temp, "" ,">");
		    	 }
			     mylist.addItem(mmy_text4_item);   
		    }
		    mListView.setAdapter(mylist);
		    mListView.setOnItemClickListener(new backListEvent());  
		    mListView.setOnScrollListener(new myEventListScroll());// 添加滚动监听
		    // OK is handled by okSelClick; the cancel button has no listener of its own.
		    mBackDialog=messageBox.layout_YesNo(context, "选择分组背景色", layout_view, "确定", new  okSelClick(), "取消", null);  
		 } 
		
		//设置分组背景色
		private static void SetSelLineColor(String color) {
			int viewType=controlsEdit.mview.viewType;
			// The colour is stored even when viewType is not 11, in which case no view is
			// repainted here.
			controlsEdit.mview.noSelItemColor=color;
			if(viewType==11) {
				List<View>  listViews=controlsEdit.mview.listViews;   
				// The last view in listViews is skipped, so the group labels are indices 0 to
				// size-2.
				for (int i=0;i<listViews.size()-1;i++) {
               		View view=listViews.get(i); 
               		if(view!=null) { 
               			// selGroup is 1-based: index i is group i+1, so with selGroup 2 the view
               			// at i=1 keeps its current background.
               			if((i+1)!=controlsEdit.mview.selGroup) {
               				controlsEdit.mview.setBackground(view, color);
               			}
               		} 
        		}
			}
			save.setSave(false);
		}
		
		//颜色列表数据
		private static List<String> getColor(){
			List<String> colorList = new ArrayList<String>();
			colorList.add("黑色=RGB(0,0,0)");
			colorList.add("白色=RGB(255,255,255)");
			colorList.add("红色=RGB(255,0,0)");
			colorList.add("绿色=RGB(0,255,0)");
			colorList.add("蓝色=RGB(0,0,255)");
			colorList.add("黄色=RGB(255,255,0)");
			colorList.add("紫色=RGB(255,0,255)");
			colorList.add("青色=RGB(0,255,255)");
			colorList.add("深灰色=RGB(127,127,127)");
			colorList.add("浅灰色=RGB(195,195,195)");
			colorList.add("深红色=RGB(136,0,21)");
			colorList.add("褐色=RGB(185,122,87)");
			colorList.add("粉红色=RGB(255,174,201)");
			colorList.add("橙色=RGB(255,127,39)"); 
			colorList.add("金色=RGB(255,201,14)");
			colorList.add("浅黄色=RGB(239,228,176)");
			colorList.add("深绿色=RGB(34,177,76)");
			colorList.add("浅绿色=RGB(181,230,29)");
			colorList.add("青绿色=RGB(0,162,232)");
			colorList.add("浅青色=RGB(153,217,234)");
			colorList.add("靛青色=RGB(63,72,204)");
			colorList.add("蓝灰色=RGB(112,146,190)");
			colorList.add("深紫色=RGB(163,73,164)");
			colorList.add("浅紫色=RGB(200,191,231)");
			// This entry must stay last, because the click listener and okSelClick recognise it
			// only by position count-1.
			colorList.add("自定义颜色");
			return colorList;
		}
		
		//列表点击事件
		 public static class backListEvent implements  AdapterView.OnItemClickListener{  
		        public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		        	ListView mylist=((ListView)parent);
		        	my_text4_Adapter adapter=(	my_text4_Adapter)mylist.getAdapter(); 
		        	adapter.SetSelItem(position); 
		        	for (int i=0; i<mylist.getCount(); i++) {
						View myView=mylist.getChildAt(i);
						if(myView!=null) {
							if(myView.equals(view)) {
								myView.setBackgroundColor(adapter.GetItemSelColor());
							}else {
								myView.setBackgroundColor(adapter.GetItemBackColor());
							}
						}
					} 
		        	// Tapping the custom row opens the RGB dialog at once, while the palette
		        	// dialog stays open beneath it.
		        	if(position==(adapter.getCount()-1)) {
		            	newColor();
					} 
		        }    
		        
		 }
		 
		 private static void newColor() {
			    LayoutInflater factory = LayoutInflater.from(mContext); 
				// A new layout is inflated each time; newColorOk reads its three fields through
				// the static edit3Layout.
				edit3Layout =  factory.inflate(R.layout.guagua_edit3_view, null); 
				mNewColorDialog=messageBox.layout_YesNo(mContext, "自定义颜色", edit3Layout, "确定", new newColorOk(), "取消", new cancelClick());
		  }
		 
		  // 列表滚动事件
		  public static class myEventListScroll implements  AbsListView.OnScrollListener{  
		        public  void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		        	ListView mylist=((ListView)view);
		        	// The adapter is read through the myAdapter type here, while the click
		        	// listener uses my_text4_Adapter.
		        	myAdapter adapter=(myAdapter)mylist.getAdapter(); 
		        	int sel=adapter.GetSelItem();
		        	for (int i=0; i<visibleItemCount; i++) { 
		        		 View myView=mylist.getChildAt(i); 
							if(myView!=null) {
								 // Child i is adapter row firstVisibleItem+i; for example, with
								 // first visible 10, child 0 is row 10. This keeps recycled rows
								 // coloured correctly.
								 if((i+firstVisibleItem)==sel) {
									 myView.setBackgroundColor(adapter.GetItemSelColor());
						         }else { 
						        	 myView.setBackgroundColor(adapter.GetItemBackColor());
						         }
						 }
					} 
		        }
		        public  void onScrollStateChanged(AbsListView view, int scrollState) {
		        }

		 }
		
		  //对话框确定选择按钮事件 
		 private static class okSelClick implements android.content.DialogInterface.OnClickListener { 
		       
				public void onClick(DialogInterface dialog, int which) {
					my_text4_Adapter adapter=(my_text4_Adapter)mListView.getAdapter();
					// When the custom row is selected, OK does nothing here; that colour is
					// applied by newColorOk instead.
					if(adapter.GetSelItem()!=(adapter.getCount()-1)) {
						// The third text of the palette row supplies the colour string passed on
						// to SetSelLineColor.
						String color=adapter.getItemText3(adapter.GetSelItem());
						SetSelLineColor(color);
						// Closes both the palette dialog and the enclosing edit dialog.
						mBackDialog.cancel();
						controlsEdit.mEditDialog.cancel();
					} 
				}
			}
		 
		 private static class cancelClick implements android.content.DialogInterface.OnClickListener { 
		       
				public  void onClick(DialogInterface dialog, int which)	{ 
					// Re-enables normal closing for the custom-colour dialog after a failed entry
					// had set it to stay open.
					messageBox.setButClickNoQuit(mNewColorDialog,true);//退出
	        }
		 }
		 	 
		 private static class newColorOk implements android.content.DialogInterface.OnClickListener { 
		       
				 public  void onClick(DialogInterface dialog, int which) {
	                EditText rText=(EditText) edit3Layout.findViewById(R.id.editText1);
			        EditText gText=(EditText) edit3Layout.findViewById(R.id.editText2);
			        EditText bText=(EditText) edit3Layout.findViewById(R.id.editText3);
			        // Only runs when Ones.emulator is true.
			        if(Ones.emulator) {
			        	disableEditSelect.DisableSelect(rText);
			        	disableEditSelect.DisableSelect(gText);
			        	disableEditSelect.DisableSelect(bText);
			        }
			        String b=bText.getText().toString();
			        String r=rText.getText().toString();
			        String g=gText.getText().toString();
			        // Fields are checked one at a time with Util.isAllNum. The first failure keeps
			        // the dialog open and shows an error in its title, and later fields are not
			        // checked.
			        boolean IsNumber1=Util.isAllNum(b);
			        if(IsNumber1==true) {
			        	boolean IsNumber2=Util.isAllNum(r);
			        	if(IsNumber2==true) {
			        		boolean IsNumber3=Util.isAllNum(g);
			           		if(IsNumber3==true) {
			           			String color="RGB("+b+","+r+","+g+")";
			           			SetSelLineColor(color);
			           			mBackDialog.cancel();
								controlsEdit.mEditDialog.cancel();
								// After a valid entry, the custom dialog is switched back to
								// closing normally.
								messageBox.setButClickNoQuit(mNewColorDialog,true);//退出
			           		}else {
			           			messageBox.setButClickNoQuit(mNewColorDialog,false);//不退出
			           			mNewColorDialog.setTitle("B值错误,必须全数字!");
			           		}
			        	}else {
			        		messageBox.setButClickNoQuit(mNewColorDialog,false);//不退出
			        		mNewColorDialog.setTitle("G值错误,必须全数字!");
			        	}
			        }else {
			        	messageBox.setButClickNoQuit(mNewColorDialog,false);//不退出
			        	mNewColorDialog.setTitle("R值错误,必须全数字!");
			        }
		        }
			}
		 
		 
		
		 /**
		  * Set by newColor and read by newColorOk and cancelClick; each opening of the custom
		  * dialog replaces both.
		  */
		 static View edit3Layout;
		 static AlertDialog mNewColorDialog;

}

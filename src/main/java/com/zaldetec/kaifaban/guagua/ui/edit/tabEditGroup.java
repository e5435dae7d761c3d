/*
 * Shows the group labels of the control being edited (every view in controlsEdit.mview.listViews
 * except the last) and lets the user rename one through a second text dialog. messageBox stores
 * the context, list and dialog in static fields, then calls addList, which builds rows from
 * getAddIndex. okSelClick opens the text editor for the chosen row. insertTextClick writes the new
 * name through editGroup, rebuilds the list and closes the outer edit dialog. The listeners read
 * the static fields, so messageBox must run before any of them fires.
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
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.ui.controlsEdit;
import com.zaldetec.kaifaban.guagua.ui.save;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.util.ArrayList;
import java.util.List;

public class tabEditGroup {
	/**
	 * The listener classes below read these fields, and each messageBox call overwrites them.
	 */
	static ListView mListView;
	static AlertDialog mBackDialog;
	static int mAddIndex;//记录编辑的行索引
	static Context mContext;

	public static void messageBox(Context context) {
		mContext=context;
		LayoutInflater factory = LayoutInflater.from(context);
		View layout_view =  factory.inflate(R.layout.guagua_list1_view, null); 
		mListView =(ListView)layout_view.findViewById(R.id.listView1); 
		// Each time the dialog opens, the first row is preselected; addList uses this value both
		// as the adapter selection and as the scroll position.
		mAddIndex=0;
		addList();
		mListView.setOnItemClickListener(new backListEvent());
		mListView.setOnScrollListener(new myEventListScroll());
		// The dialog is kept so that the listeners can change its title and switch its buttons
		// between closing and staying open.
		mBackDialog=messageBox.layout_YesNo(context, "编辑分组名", layout_view, "重命名", new okSelClick(), "退出", new quitClick());
	}
	
	// 初始化列表数据
	static public void addList() {
		my_text4_Adapter mylist = new my_text4_Adapter(mContext);
		   List<String> colors =getAddIndex();
		   for(int i=0;i<colors.size();i++) {
			   String temp=colors.get(i);
			   // Entries look like "label=第N分组", so two parts fill the middle columns. An empty
			   // label still gives two parts ("" and "第1分组"). A label that contains "=" gives more
			   // than two parts and falls to the else branch.
			   String temps[]=temp.split("=");
			   if(temps.length==2) {
				    my_text4_item mmy_text4_item=new my_text4_item(mListView.getContext());  
			    	mmy_text4_item.createItem("●", temps[0], temps[1] ,">");
			    	 mylist. addItem(mmy_text4_item); 
			   }else {
				   my_text4_item mmy_text4_item=new my_text4_item(mListView.getContext());  
					mmy_text4_item.createItem("●", "", temp,">");
					mylist.addItem(mmy_text4_item);
			   }
		   }
		   mylist.SetSelItem(mAddIndex);
		   mListView.setAdapter(mylist);	
		   // Called again after each rename, replacing the adapter, so any earlier selection
		   // stored in the old adapter is lost.
		   mListView.setSelection(mAddIndex);
	}
	
	//编辑分组
	private static void editGroup(int index,String name) { 
		 // Adapter positions match listViews indices one to one, because getAddIndex skipped only
		 // the last view.
		 View view=controlsEdit.mview.listViews.get(index);
		 TextView tovew=(TextView)view;
		 tovew.setText(name);
		 // Marks the document as having unsaved changes.
		 save.setSave(false);
	}
	
	//获取分组列表数据
	private static List<String> getAddIndex(){
		List<View> listViews=controlsEdit.mview.listViews;
		List<String> colorList = new ArrayList<String>();
		// The final view is excluded; with a size of 0 or 1 the list stays empty. Each group view
		// must be a TextView or the cast throws ClassCastException.
		for (int i=0;i<listViews.size()-1;i++) {
			 View myViews=listViews.get(i);
			 TextView tovew=(TextView)myViews; 
			 String text=tovew.getText().toString();
			 // Group numbers are 1-based: i=0 yields "第1分组".
			 colorList.add(text+"="+"第"+(i+1)+"分组");
		}
		return colorList;
	}
	
	//列表点击事件
	 public static class backListEvent implements  AdapterView.OnItemClickListener{  
	        public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
	        	ListView mylist=((ListView)parent);
	        	my_text4_Adapter adapter=(	my_text4_Adapter)mylist.getAdapter(); 
	        	// The selection is stored in the adapter so that the scroll listener and
	        	// okSelClick can read it later.
	        	adapter.SetSelItem(position);
	        	// getChildAt only returns views that are currently on screen and gives null past
	        	// them, which is why the null check is needed.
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
	        }    
	        
	 }
	 
	 // 列表滚动事件
	  public static class myEventListScroll implements  AbsListView.OnScrollListener{  
	        public  void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	        	ListView mylist=((ListView)view);
	        	myAdapter adapter=(myAdapter)mylist.getAdapter(); 
	        	int sel=adapter.GetSelItem();
	        	for (int i=0; i<visibleItemCount; i++) { 
	        		 View myView=mylist.getChildAt(i); 
						if(myView!=null) {
							 // Child i sits at adapter position firstVisibleItem+i. For example,
							 // with first visible 5, child 2 is row 7. Recycled rows are
							 // recoloured on each scroll.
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
	 private static class okSelClick implements android.content.DialogInterface.OnClickListener{ 
	       
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A new editor is created on each click and kept in a static field so that
				// insertTextClick can read its text.
				mInsertText=new EditText(mContext); 
				mInsertText.setTextColor(myUIParam.textColor);
				my_text4_Adapter adapter=(my_text4_Adapter)mListView.getAdapter(); 
				// This rejects any selection below zero or not below the row count, such as the
				// row count that insertTextClick stores after a rename.
				if ((adapter.GetSelItem() < 0) || (adapter.GetSelItem() >= adapter.getCount())) {
					messageBox.getDialogTitleTextView(mBackDialog).setText("请选择你要重命名的行!");
					messageBox.setButClickNoQuit(mBackDialog,false);//不退出
					return;
				}else {
					String text3 = adapter.getItemText2(adapter.GetSelItem());
					mInsertText.setText(text3);
					// The editor opens on top of the list dialog. Its cancel button uses
					// quitClick, which acts only on mBackDialog.
					messageBox.edit_YesNo(mContext, "插入文本", mInsertText, "确定", new insertTextClick(), "取消", new quitClick());
					messageBox.setButClickNoQuit(mBackDialog,false);//不退出 
				}
			}
		}
	 
	 //输入文本框命令监听
	 private static class insertTextClick implements  DialogInterface.OnClickListener{  
		    @Override
			public void onClick(DialogInterface dialog, int which) {
		    	my_text4_Adapter adapter=(my_text4_Adapter)mListView.getAdapter();
				// The count is captured before the rebuild, and addList then uses it as the
				// selection and scroll position.
				int addIndex=adapter.getCount();
				String text=mInsertText.getText().toString();
				// The selection must be read here, before addList replaces the adapter that holds
				// it.
				editGroup( adapter.GetSelItem(), text);
				mAddIndex=addIndex;
				addList();
				messageBox.setButClickNoQuit(mBackDialog,true);//退出 
				// A completed rename also closes the enclosing edit dialog.
				controlsEdit.mEditDialog.cancel();
		    }
		 };
		 
		 //点击点击处理
	 private static class quitClick implements android.content.DialogInterface.OnClickListener { 
	       
			@Override
			public void onClick(DialogInterface dialog, int which) { 
				// Restores normal closing for the list dialog after a button had set it to stay
				// open.
				messageBox.setButClickNoQuit(mBackDialog,true);//退出
			}
		}
	 
	 static  View edit3Layout;
	 /**
	  * Shared between okSelClick, which fills it, and insertTextClick, which reads it.
	  */
	 static EditText mInsertText;
	 static AlertDialog mNewColorDialog;
	 static int mTabTitleFenGe;
	 

}

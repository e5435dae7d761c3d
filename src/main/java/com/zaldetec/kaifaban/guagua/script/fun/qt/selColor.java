/*
 * Shows a font color picker for the script parameter editor and writes the chosen color into the
 * current parameter as a quoted "RGB(r,g,b)" string. messageBox fills a list dialog from getColor,
 * and the last row of that list opens a second dialog that takes three numeric channel values. The
 * row click and scroll listeners keep the selected row highlighted. Both the OK handler and the
 * custom dialog end in SetFontColor. All state sits in static fields set by messageBox, so they
 * hold one picker at a time, and messageBox must run before any handler fires.
 */
package com.zaldetec.kaifaban.guagua.script.fun.qt;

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
import com.zaldetec.kaifaban.guagua.script.fun.param;

import java.util.ArrayList;
import java.util.List;

public class selColor {
	
	/**
	 * Kept so that either OK handler can close the list dialog once a color has been applied.
	 */
	static AlertDialog mBackDialog;
	static AlertDialog mNewColorDialog;
	static ListView mListView;
	/**
	 * Parameter editor that SetFontColor writes into; it is replaced on each messageBox call.
	 */
	static param mPa;
	static Context mContext;
	/**
	 * Holds the custom-color inputs so that newColorOk can read them after the dialog has been
	 * built.
	 */
	static View edit3Layout;
	
	
	public static void messageBox(final Context context, final param mPara){
		mPa = mPara;
		mContext = context;
		View listLayout = LayoutInflater.from(mContext).inflate(R.layout.guagua_list1_view, null);
		mListView = (ListView)listLayout.findViewById(R.id.listView1);
		my_text4_Adapter  adapter  = new my_text4_Adapter(mContext);
		List<String> cls = getColor();
		for(int i=0;i<cls.size();i++){
			String color = cls.get(i);
			// A preset such as "红色=RGB(255,0,0)" splits into the name and "RGB(255,0,0)", which
			// becomes the row's third text and its swatch; the custom entry has no "=" and gets an
			// arrow marker instead.
			String cs[] = color.split("=");
			my_text4_item item = new my_text4_item(mListView.getContext());
			if(cs.length==2){
				item.createItem("●", cs[0], cs[1], "");
				item.setText4Back(cs[1]);
			}else item.createItem("●", color, "", ">");
			adapter.addItem(item);
		}
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new backListEvent());
		mListView.setOnScrollListener(new myEventListScroll());		
		
		mBackDialog = messageBox.layout_YesNo(mContext, "字体色", listLayout, "确定", new okSelClick(), "取消", null);
	} 
	
	private static class okSelClick implements DialogInterface.OnClickListener {		
		public void onClick(DialogInterface dialog, int which) {
			my_text4_Adapter adapter = (my_text4_Adapter)mListView.getAdapter();
			// The last row is the custom entry, which its own dialog already handles on click, so
			// OK does nothing for it and the list dialog stays open.
			if(adapter.GetSelItem()==adapter.getCount()-1) return;
			SetFontColor(adapter.getItemText3(adapter.GetSelItem()));
			mBackDialog.cancel();
		}
	}
	
	private static void newColor(){
		
		edit3Layout = LayoutInflater.from(mContext).inflate(R.layout.guagua_edit3_view, null);
		mNewColorDialog = messageBox.layout_YesNo(mContext, "自定义颜色", edit3Layout, "确定", new newColorOk(), "取消", new cancelClick());
	}
	
	private static class newColorOk implements DialogInterface.OnClickListener {		
		public void onClick(DialogInterface dialog, int which) {
			// The fields map in layout order to G, B and R, not to R, G and B.
			EditText editG = (EditText)edit3Layout.findViewById(R.id.editText1);
			EditText editB = (EditText)edit3Layout.findViewById(R.id.editText2);
			EditText editR = (EditText)edit3Layout.findViewById(R.id.editText3);
			if(Ones.emulator){
				disableEditSelect.DisableSelect(editG);
				disableEditSelect.DisableSelect(editB);
				disableEditSelect.DisableSelect(editR);
			}
			String R = editR.getText().toString();
			String G = editG.getText().toString();
			String B = editB.getText().toString();
			// Each channel must pass Util.isAllNum; on failure the reason is written into the
			// dialog title and no color is applied.
			if(!Util.isAllNum(R)){
				messageBox.setButClickNoQuit(mNewColorDialog,false);
				mNewColorDialog.setTitle("R值错误,必须全数字!");
				return;
			}
			if(!Util.isAllNum(G)){
				messageBox.setButClickNoQuit(mNewColorDialog,false);
				mNewColorDialog.setTitle("G值错误,必须全数字!");
				return;
			}
			if(!Util.isAllNum(B)){
				messageBox.setButClickNoQuit(mNewColorDialog,false);
				mNewColorDialog.setTitle("B值错误,必须全数字!");
				return;
			}
			// For inputs R=10, G=20 and B=30 this gives "RGB(10,20,30)", the same form the presets
			// use.
			String c = "RGB("+R+","+G+","+B+")";
			SetFontColor(c);
			mBackDialog.cancel();
			messageBox.setButClickNoQuit(mNewColorDialog,true);
		}
	}
	
	private static class cancelClick implements DialogInterface.OnClickListener {		
		public void onClick(DialogInterface dialog, int which) {
			messageBox.setButClickNoQuit(mNewColorDialog,true);
		}
	}
	
	/**
	 * Records the tapped row as selected and repaints the visible rows; tapping the last row opens
	 * the custom-color dialog.
	 */
	private static class backListEvent implements AdapterView.OnItemClickListener {

@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	
	ListView listView = (ListView)parent;
	my_text4_Adapter adapter = (my_text4_Adapter)listView.getAdapter();		
	adapter.SetSelItem(position);		
	
	// getChildAt only covers the rows currently on screen, so indexes past them return null and
	// are skipped.
	for(int i=0;i<listView.getCount();i++){
		View itemView = (View)listView.getChildAt(i);
		if(itemView==null) continue;
		if(itemView  == view) itemView.setBackgroundColor(adapter.GetItemSelColor());
		else itemView.setBackgroundColor(adapter.GetItemBackColor());				
	}
	if(position==adapter.getCount()-1) newColor();
}		
}
	
	/**
	 * Row views are reused while scrolling, so each visible child i is repainted according to
	 * whether firstVisibleItem + i equals the adapter's selected index.
	 */
	public static class myEventListScroll  implements AbsListView.OnScrollListener {

public void onScrollStateChanged(AbsListView view, int scrollState) {
}

public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
	
	ListView listView = (ListView)view;
	myAdapter adapter = (myAdapter)listView.getAdapter();
	if(adapter==null) return;
	int selLine = adapter.GetSelItem();
	for(int i=0;i<visibleItemCount;i++){
		View itemView = (View)listView.getChildAt(i);
		if(itemView==null) continue;
			int curLine = firstVisibleItem + i;
			if(curLine == selLine) itemView.setBackgroundColor(adapter.GetItemSelColor());
			else itemView.setBackgroundColor(adapter.GetItemBackColor());	
	}
}
			
}
	
	/**
	 * Replaces the value of parameter mIndex with col wrapped in double quotes, so RGB(0,0,255) is
	 * stored as "RGB(0,0,255)" with the quotes. It then rebuilds the editor text and returns the
	 * cursor to that parameter.
	 */
	private static void SetFontColor(String col){

	mPa.mParamList.get(mPa.mIndex).param=("\""+col+"\"");
	mPa.mEdit1.setText(mPa.getParamText());	
	mPa.moveCurParam(mPa.mIndex);
}
	
	/**
	 * Lists 24 named presets as "name=RGB(...)", followed by the custom entry, which must stay
	 * last because the click and OK handlers test for index getCount()-1.
	 */
	private static List<String> getColor(){
	List<String> colors = new ArrayList<String>();
	colors.add("黑色=RGB(0,0,0)");
	colors.add("白色=RGB(255,255,255)");
	colors.add("红色=RGB(255,0,0)");
	colors.add("绿色=RGB(0,255,0)");
	colors.add("蓝色=RGB(0,0,255)");
	colors.add("黄色=RGB(255,255,0)");
	colors.add("紫色=RGB(255,0,255)");
	colors.add("青色=RGB(0,255,255)");		
	
	colors.add("深灰色=RGB(127,127,127)");
	colors.add("浅灰色=RGB(195,195,195)");
	colors.add("深红色=RGB(136,0,21)");
	colors.add("褐色=RGB(185,122,87)");
	colors.add("粉红色=RGB(255,174,201)");
	colors.add("橙色=RGB(255,127,39)");
	colors.add("金色=RGB(255,201,14)");
	colors.add("浅黄色=RGB(239,228,176)");
	colors.add("深绿色=RGB(34,177,76)");
	colors.add("浅绿色=RGB(181,230,29)");
	colors.add("青绿色=RGB(0,162,232)");
	colors.add("浅青色=RGB(153,217,234)");
	colors.add("靛青色=RGB(63,72,204)");
	colors.add("蓝灰色=RGB(112,146,190)");
	colors.add("深紫色=RGB(163,73,164)");
	colors.add("浅紫色=RGB(200,191,231)");
	colors.add("自定义颜色");
	return colors;
}
	
}

/*
 * Lists the records of a script file and edits one at a time in a dialog. getLayout shows each
 * record's display text in a ListView. Its click listener is a scriptEdit that holds the raw
 * record lines. A click picks a dialog layout from the record's cycle and touch type and fills it
 * from the record. The modify listener writes the edited fields back, rewrites the file and
 * rebuilds the list. Records are lines of "key:value┊" entries, handled by readParam and SetParam.
 */
package com.zaldetec.kaifaban.guagua.message;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.editview.disableEditSelect;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.uishow.myEventListScroll;

public class scriptEdit implements AdapterView.OnItemClickListener
{
	/**
	 * mIndex, mName, name, edit1 to edit4 and type are set by onItemClick and read by modify, so a
	 * click must happen before the dialog's confirm. Edit fields unused by the chosen layout are
	 * set to null.
	 */
	int mIndex;
	String[] mLists;
	ListView mList;
	String mPath;
	String mName;
	EditText name;
	EditText edit1, edit2, edit3, edit4;
	/**
	 * Dialog kind chosen in onItemClick: 0 is name only, 1 is an idle cycle with a sleep time, 2
	 * is a press or single tap with one point, and 4 is a drag with two points. modify branches on
	 * the same values.
	 */
	int type;
	private static final String key_show="_显示";
	private static final String key_cycle_type="_循环类型";
	private static final String key_touch_type="_触摸类型";
	private static final String key_touch_point="_触摸位置";
	private static final String key_touch_click="_单击";
	private static final String key_touch_down="_按下";
	private static final String key_touch_drag="_拖动";
	private static final String key_cycle_sleep="_空循环";
	private static final String key_note="_备注";
	private static final String key_sleep_time="_循环时间";
	/**
	 * readParam uses ":" and "┊" as literals, so changing these constants alone breaks reading.
	 */
	private static final String fengefu=":";
	private static final String endfu="┊";
	/**
	 * The file is read twice, here for display strings and in the constructor for raw lines. Both
	 * split the same text on CRLF, so row i matches mLists[i].
	 */
	public static final View getLayout(String path){
		String[] show=getRecordShow(path);
		View view=LayoutInflater.from(Ones.activity).inflate(R.layout.guagua_list1_view,null);
		ListView list=(ListView) view.findViewById(R.id.listView1);
		list.setAdapter(new myAdapter(Ones.context,show));
		list.setOnItemClickListener(new scriptEdit(path));
		list.setOnScrollListener(new myEventListScroll());
		return view;	
	}
	public scriptEdit(String path){
		mPath=path;
		mLists=getRecordAll(path);
	}
	@Override
	public void onItemClick(AdapterView<?> list, View view, int i, long id) {
		mList=(ListView) list;
		myAdapter adapter=(myAdapter) mList.getAdapter();
		adapter.SetSelItem(i);
		// Only on-screen rows exist as children, so getChildAt can return null and that row is
		// skipped.
		for(int x=0;x<mList.getCount();x++){
			View view2=mList.getChildAt(x);
			if(view2!=null){
				if(view2==view){
					view2.setBackgroundColor(adapter.GetItemSelColor());
				}else{
					view2.setBackgroundColor(adapter.GetItemBackColor());
				}
			}
		}
		mIndex=i;
		String text=readParam(mLists[i],key_show);
		String cycle_type=readParam(mLists[mIndex],key_cycle_type);
		String touch_type=readParam(mLists[mIndex],key_touch_type);
		String note=readParam(mLists[mIndex],key_note);
		// A non-empty note replaces the displayed text, so mName is what the row shows. modify
		// writes a note only when the name differs from it.
		if(!note.equals("")){
			text=note;
		}
		mName=text;
		if(cycle_type.equals(key_cycle_sleep)){
			type=1;
			View view2=LayoutInflater.from(Ones.activity).inflate(R.layout.guagua_edit1_view, null);
			edit1=(EditText) view2.findViewById(R.id.editText1);
			edit2=null;
			edit3=null;
			edit4=null;
			if(Ones.emulator)
				disableEditSelect.DisableSelect(edit1);
			String point=readParam(mLists[mIndex],key_sleep_time);
			edit1.setText(point);
			name=(EditText) view2.findViewById(R.id.editText2);
			name.setText(text);
			messageBox.layout_YesNo(Ones.context,view2,"取消",null,"修改",new modify());	
		}else if(touch_type.equals(key_touch_down)||touch_type.equals(key_touch_click)){
			type=2;
			View view2=LayoutInflater.from(Ones.activity).inflate(R.layout.guagua_edit2_view,null);
			edit1=(EditText) view2.findViewById(R.id.editText1);
			edit2=(EditText) view2.findViewById(R.id.editText2);
			edit3=null;
			edit4=null;
			if(Ones.emulator){
				disableEditSelect.DisableSelect(edit1);
				disableEditSelect.DisableSelect(edit2);
			}
			name=(EditText)view2.findViewById(R.id.editText3);
			name.setText(text);
			String point=readParam(mLists[mIndex],key_touch_point);
			// The point is stored as "(x,y,...)": x lies between "(" and the first comma, and y
			// between the first and second comma. For "(10,20,x)" this gives "10" and "20".
			String x=point.substring(point.indexOf("(")+1, point.indexOf(","));
			String y=point.substring(point.indexOf(",")+1, point.indexOf(",",point.indexOf(",")+1));
			edit1.setText(x);
			edit2.setText(y);
			messageBox.layout_YesNo(Ones.context,view2,"取消",null,"修改",new modify());	
		}else if(touch_type.equals(key_touch_drag)){
			type=4;
			View view2=LayoutInflater.from(Ones.activity).inflate(R.layout.guagua_edit4_view,null);
			edit1=(EditText) view2.findViewById(R.id.editText1);
			edit2=(EditText) view2.findViewById(R.id.editText2);
			edit3=(EditText) view2.findViewById(R.id.editText3);
			edit4=(EditText) view2.findViewById(R.id.editText4);
			if(Ones.emulator){
				disableEditSelect.DisableSelect(edit1);
				disableEditSelect.DisableSelect(edit2);
				disableEditSelect.DisableSelect(edit3);
				disableEditSelect.DisableSelect(edit4);
			}
			
			//获得点的位置
			String point=readParam(mLists[mIndex],key_touch_point);
			String x1=point.substring(point.indexOf("(")+1, point.indexOf(","));
			String y1=point.substring(point.indexOf(",")+1, point.indexOf(",",point.indexOf(",")+1));
			// The second point follows the first ")". For "(10,20,x)(30,40)" the first ")" is at
			// 8, so x2 runs from 10 to the comma at 12, giving "30". y2 runs from 13 to the ")" at
			// 15, giving "40".
			String x2=point.substring(point.indexOf("(",point.indexOf(")")+1)+1, point.indexOf(",",point.indexOf(")")+1));
			String y2=point.substring(point.indexOf(",",point.indexOf(")")+1)+1, point.indexOf(")",point.indexOf(")")+1));
			name=(EditText)view2.findViewById(R.id.editText5);
			name.setText(text);
			edit1.setText(x1);
			edit2.setText(y1);
			edit3.setText(x2);
			edit4.setText(y2);
			messageBox.layout_YesNo(Ones.context,view2,"取消",null,"修改",new modify());	
		}else{
			type=0;
			View view2=LayoutInflater.from(Ones.activity).inflate(R.layout.guagua_edit0_view,null);
			name=(EditText) view2.findViewById(R.id.editText1);
			name.setText(text);
			if(Ones.emulator)
				disableEditSelect.DisableSelect(name);
			messageBox.layout_YesNo(Ones.context,view2,"取消",null,"修改",new modify());	
		}
	}
	
	private class modify implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			String text2=name.getText().toString();
			if(type==0){
				if(!mName.equals(text2))
					mLists[mIndex]=SetParam(mLists[mIndex], key_note, text2);
			}else if(type==1){
				if(!mName.equals(text2))
					mLists[mIndex]=SetParam(mLists[mIndex], key_note, text2);
				mLists[mIndex]=SetParam(mLists[mIndex],key_sleep_time,edit1.getText().toString());
				mLists[mIndex]=SetParam(mLists[mIndex],key_show,"停顿("+edit1.getText().toString()+"毫秒)");
			}else if(type==2){
				if(!mName.equals(text2))
					mLists[mIndex]=SetParam(mLists[mIndex], key_note, text2);
				String point=readParam(mLists[mIndex],key_touch_point);
				// temp is just past the second comma. The text from there to the first ")" is the
				// third field, which is kept while x and y are replaced: "(10,20,x)" with 5 and 6
				// becomes "(5,6,x)".
				int temp=point.indexOf(",",point.indexOf(",")+1)+1;
				point=point.substring(temp,point.indexOf(")"));
				point="("+edit1.getText().toString()+
						","+edit2.getText().toString()+","+point+")";
				mLists[mIndex]=SetParam(mLists[mIndex],key_touch_point,point);
				// This local shadows the field and holds the touch-type string, so only press and
				// tap records get a new key_show.
				String type=readParam(mLists[mIndex],key_touch_type);
				if(type.equals(key_touch_down))
					mLists[mIndex]=SetParam(mLists[mIndex],key_show,"按下("+edit1.getText().toString()+","+edit2.getText().toString()+")");
				if(type.equals(key_touch_click))
					mLists[mIndex]=SetParam(mLists[mIndex],key_show,"单击("+edit1.getText().toString()+","+edit2.getText().toString()+")");
			}else if(type==4){
				if(!mName.equals(text2))
					mLists[mIndex]=SetParam(mLists[mIndex], key_note, text2);
				String point=readParam(mLists[mIndex],key_touch_point);
				int temp=point.indexOf(",",point.indexOf(",")+1)+1;
				point=point.substring(temp,point.indexOf(")"));
				// The second point is appended after the first ")", restoring the
				// "(x1,y1,...)(x2,y2)" shape that onItemClick parses.
				point="("+edit1.getText().toString()+","+edit2.getText().toString()+","+point+")("+edit3.getText().toString()+","+edit4.getText().toString()+")";
				mLists[mIndex]=SetParam(mLists[mIndex],key_touch_point,point);
				String text="拖动("+edit1.getText().toString()+","+edit2.getText().toString()+")-("+edit3.getText().toString()+","+edit4.getText().toString()+")";
				mLists[mIndex]=SetParam(mLists[mIndex],key_show,text);
			}
			// The whole array is written back, and the display list is reread from the file so the
			// row shows its new text. The selection is restored at the edited index.
			MyFileHoop.writeFile(mPath, mLists);
			myAdapter adapter=new myAdapter(mList.getContext(),getRecordShow(mPath));
			mList.setAdapter(adapter);
			mList.setSelection(mIndex);
			adapter.SetSelItem(mIndex);
		}
	}
	// A record is a sequence of "key:value┊" entries
	private static String readParam(String record, String key) {
		String this_key=key+":";
		int temp=record.indexOf(this_key);
		if(temp==-1)return "";
		temp=record.indexOf("┊",temp+this_key.length());
		if(temp==-1)return "";
		String param=record.substring(record.indexOf(this_key)+this_key.length(),temp);
		return param;
	}
	/**
	 * For an existing key, every literal occurrence of key:oldvalue becomes key:param. Otherwise
	 * "key:param┊" is appended.
	 */
	public static String SetParam(String record, String key, String param) {
		if(record.indexOf(key+fengefu)!=-1){
			String value=readParam(record,key);
			String record2=record.replace(key+fengefu+value,key+fengefu+param);
			return record2;
		}else{
			return record+key+fengefu+param+endfu;
		}
	}
	
	/**
	 * Each line yields its note, or key_show when the note is empty. An empty file still gives one
	 * empty row, since splitting "" returns one element.
	 */
	public static String[] getRecordShow(String file){
		String[] result=MyFileHoop.readFile(file).split("\r\n");
		String[] show=new String[result.length];
		for(int x=0;x<result.length;x++){
			String record=result[x];
			String note=readParam(record,key_note);
			if(note.equals(""))
				note=readParam(record,key_show);
			show[x]=note;
		}
		return show;
	}
	public static String[] getRecordAll(String file){
		String[] result=MyFileHoop.readFile(file).split("\r\n");
		String[] show=new String[result.length];
		for(int x=0;x<result.length;x++){
			String record=result[x];
			show[x]=record;
		}
		return show;
	}
}

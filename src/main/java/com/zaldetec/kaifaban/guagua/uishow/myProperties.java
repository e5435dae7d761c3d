/*
 * Applies commands carried in an Android Message to the controls of a myUI layout, or reads values
 * back from them. setPro branches on msg.arg1 to pick the operation, uses msg.arg2 as the control
 * id and msg.obj as the payload, and finds the control by scanning myui.viewPro for a matching id.
 * It then uses the same index in myui.views for the widget and in myui.viewType for its kind
 * number. Queries answer through FloatingShow.setCCallUIReturn_int or setCCallUIReturn_string, not
 * a return value. Group boxes and tabs keep an extra frame view in myui.viewExs, linked by
 * myui.viewExPIDs, and tab visibility is passed down to nested controls through tabShow and
 * isTabChild.
 */
package com.zaldetec.kaifaban.guagua.uishow;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.uishow.custom.myWebView;

public class myProperties {
	/**
	 * The message to handle, fixed by the constructor, so each instance serves the one message it
	 * was built with.
	 */
	private Message msg;
	private myUI myui;
	/**
	 * Used to build fresh adapters when a list or combo box is cleared, and to load background
	 * images for code 22.
	 */
	private Context mContext;
	public myProperties(Message _msg,myUI _myui,Context _mContext)
	{
		msg = _msg;
		myui = _myui;
		mContext = _mContext;
	}
	/**
	 * Runs the single operation chosen by msg.arg1; codes 19 and 20 do nothing, and a code with no
	 * branch has no effect. The arrays in myui are read and changed directly, so this is meant to
	 * run where the views may be touched, as Android requires for widget calls.
	 */
	public void setPro()
	{
		if(msg.arg1 == 1)  //设置文本值
    	{
    		int id = msg.arg2;
    		String str = (String)msg.obj;
    		// This loop does not stop at the first match, so every entry carrying the id gets the
    		// text.
    		for(int i=0;i<myui.views.length;i++)
    		{
    			myView myview = (myView)myui.viewPro[i];
    			// Empty slots in viewPro are skipped here; the branches below read myview.id
    			// without this check.
    			if(myview == null)
    				continue;
    			if(myview.id == id)
    			{
    				View v = myui.views[i];
    				int type = myui.viewType[i];
    				if(type == 1) //为窗口
    				{
    					myWindow mywindow = (myWindow)myview;
    					// A false result is reported to the user with a toast that includes the
    					// given path string; the window keeps its old background.
    					boolean ret = mywindow.SetBackImage(myui.mContext,v,str);
    					if(!ret)
    					{
    						Util.toastMsg("设置窗体背景,图片路径不存在:"+str);
    					}
    				}
    				else if(type == 9) //为图像
    				{
    					myImage myimage = (myImage)myview;
    					boolean ret = myimage.SetBackImage((ImageView)v, str);
    					if(!ret)
    					{
    						Util.toastMsg("设置图像背景,图片路径不存在:"+str);
    					}
    				}
    				else if(type == 2) //为Button控件
    				{
    					myButton mybtn = (myButton)myview;
    					mybtn.setWindowText((Button)v, str);
    				}
    				else if(type == 3) //为RadioButton控件
    				{
    					myRadio myradio = (myRadio)myview;
    					myradio.setWindowText((RadioButton)v, str);
    				}
    				else if(type == 4) //为EditText控件
    				{
    					myEdit myedit = (myEdit)myview;
    					myedit.setWindowText((EditText)v, str);
    				}
    				else if(type == 6) //为GroupBox控件
    				{
    					myGroup mygroup = (myGroup)myview;
    					// A group box shows its caption on the extra frame view whose parent id
    					// equals the group id, not on views[i]; only the first such frame is
    					// changed because of the break.
    					for(int e=0;e<myui.viewExPIDs.length;e++)
    					{
    						if(myui.viewExPIDs[e] == id)
    						{
    							mygroup.setWindowText((TextView)myui.viewExs[e], str);
    							break;
    						}
    					}
    				}
    				else if(type == 7) //为Label控件
    				{
    					myLabel mylabel = (myLabel)myview;
    					mylabel.setWindowText((TextView)v, str);
    				}
    				else if(type == 8) //为CheckBox控件
    				{
    					myCheck mycheck = (myCheck)myview;
    					mycheck.setWindowText((CheckBox)v, str);
    				}
    			}
    		}
    	}
    	else if(msg.arg1 == 2) //设置显示隐藏的值
    	{
    		int id = msg.arg2;
    		// The payload is an Integer; 0 means hide and any other value means show.
    		int show = (Integer)msg.obj;
    		boolean isShow = true;
    		int type = 0;
    		// The visibility value follows Android's constants: 8 is GONE, 0 is VISIBLE. Example:
    		// obj 0 gives isShow false and type 8; obj 1 leaves type 0.
    		if(show ==0)
    		{
    			isShow = false;
    			type = 8;
    		}
    		for(int i=0;i<myui.views.length;i++)
    		{
    			myView myview = (myView)myui.viewPro[i];
    			if(myview.id == id)
    			{
    				// The show flag is stored on the model as well as applied to the widget.
    				myview.show = isShow;
    				int viewtype = myui.viewType[i];
    				if(viewtype == 1) //为窗口
    				{
    					// A window does not change its own view visibility; the floating big
    					// window is hidden or shown instead.
    					if(show==0)
    						FloatingShow.hideBigWindow();
    					else
    						FloatingShow.showBigWindow();
    				} 
    				else if(viewtype == 6) //为组合框
					{
						for(int e=0;e<myui.viewExPIDs.length;e++)
	    				{
	    					if(myui.viewExPIDs[e] == id)
	    					{
	    						// No break here, so every extra frame linked to this id gets the
	    						// new visibility.
	    						myui.viewExs[e].setVisibility(type);
	    					}
	    				}
					}
    				else if(viewtype == 11) //为选项卡
    				{
    					for(int e=0;e<myui.viewExPIDs.length;e++)
	    				{
	    					if(myui.viewExPIDs[e] == id)
	    					{
	    						myui.viewExs[e].setVisibility(type);
	    					}
	    				}
    					// After the tab frame itself, every control nested under the tab at any
    					// depth is shown or hidden the same way.
    					tabShow(id,type);
    				}
    				else
    				{
    					myui.views[i].setVisibility(type);
    				}
    			}
    		}
    	} 
    	else if(msg.arg1 == 3) //设置可用状态的值
    	{
    		int id = msg.arg2;
    		// The payload is an Integer flag, read as an int.
    		int enable = (Integer)msg.obj;
    		boolean isEnable = false;
    		int type = 0;
    		if(enable ==0)
    		{
    			isEnable = true;
    			type = 8;
    		}
    		// Console trace of the id and the raw flag, printed before any lookup.
    		System.out.println("------------ControlID:"+id+",enable="+enable);
    		for(int i=0;i<myui.views.length;i++)
    		{
    			myView myview = (myView)myui.viewPro[i];
    			if(myview.id == id)
    			{
    				int viewtype = myui.viewType[i];
    				// Windows are matched but left untouched by this command.
    				if(viewtype == 1) //窗口不设置可用状态
    				{
    				}
    				else if(viewtype == 6) //为组合框
					{
						for(int e=0;e<myui.viewExPIDs.length;e++)
	    				{
	    					if(myui.viewExPIDs[e] == id)
	    					{
	    						myui.viewExs[e].setEnabled(isEnable);
	    					}
	    				}
					}
    				else if(viewtype == 11) //为选项卡
    				{
    					for(int e=0;e<myui.viewExPIDs.length;e++)
	    				{
	    					if(myui.viewExPIDs[e] == id)
	    					{
	    						myui.viewExs[e].setEnabled(isEnable);
	    					}
	    				}
    					tabShow(id,type);
    				}
    				else 
    				{
    					System.out.println("------------setEnabled:"+isEnable);
    					myui.views[i].setEnabled(isEnable);
    				}
    			}
    		}
    	}
    	else if(msg.arg1 == 4) //移动控件
    	{
    		int id = msg.arg2; //控件ID
    		// The payload must hold at least five ints in the order x, y, cx, cy, z; a shorter
    		// array throws before any control is searched.
    		int[] retValue = (int[])msg.obj; //x,y,cx,cy,z
    		int x = retValue[0];
			int y = retValue[1];
			int cx = retValue[2];
			int cy = retValue[3];
			int z = retValue[4];
    		for(int i=0;i<myui.views.length;i++)
    		{
    			myView myview = (myView)myui.viewPro[i];
    			if(myview.id == id)
    			{
    				int viewtype = myui.viewType[i];
    				View v = myui.views[i];
    				
    				if(viewtype == 6) //为组合框
    				{
    					
						myGroup mygroup = (myGroup)myview;
						// Group boxes and tabs move through their own setWindowRect, which
						// receives myui and the id so it can reach their frame views.
						mygroup.setWindowRect(myui,id,x,y,cx,cy,z);
						
    				}
    				else if(viewtype == 11) //为选项卡
    				{
    					
						myTab mytab = (myTab)myview;
						mytab.setWindowRect(myui,id,x,y,cx,cy,z);
						
    				}
    				else
    				{
    					// Every other control type is placed directly by myui.setMyViewRect with
    					// the raw numbers.
    					myui.setMyViewRect(v, x, y, cx, cy, z);
    				}
    				// The model keeps the new position and size after the widget moves, for every
    				// type; z is passed on but not stored here.
    				myview.x = x;
    				myview.y = y;
    				myview.width = cx;
    				myview.height = cy;
    			}
    		}
    	}
    	else if(msg.arg1 == 5) //获取单选框选中的ID
    	{
    		int id = msg.arg2;
    		for(int i=0;i<myui.views.length;i++)
    		{
    			myView myview = (myView)myui.viewPro[i];
    			if(myview.id == id)
    			{
    				int viewtype = myui.viewType[i];
    				if(viewtype == 3) //为RadioButton单选框
    				{
    					myRadio myradio = (myRadio)myview;
    					int group = myradio.group;
    					// The answer is the selected id within the radio's group, not the state of
    					// this one button.
    					int checkId = myradio.getGroupSelID(myui,group); //获取组内当前选中的ID
    					FloatingShow.setCCallUIReturn_int(checkId); //返回当前选中ID
    					// Returning right after the reply means the fallback 0 below is sent only
    					// when no radio button carries this id.
    					return ; 
    				} 
    			}
    		}
    		// Reached when the id is missing or belongs to a non-radio control, so the caller
    		// still receives a value.
    		FloatingShow.setCCallUIReturn_int(0);
    	}
    	else if(msg.arg1 == 6) //获取单选框选中的文本
    	{
    		int id = msg.arg2;
    		for(int i=0;i<myui.views.length;i++)
    		{
    			myView myview = (myView)myui.viewPro[i];
    			if(myview.id == id)
    			{
    				int viewtype = myui.viewType[i];
    				if(viewtype == 3) //为RadioButton单选框
    				{
    					myRadio myradio = (myRadio)myview;
    					int group = myradio.group;
    					// Returns the text of the selected button in the same group, looked up
    					// through myui.
    					String str = myradio.getGroupSelText(myui,group); //获取组内当前选中的文本
    					FloatingShow.setCCallUIReturn_string(str); //返回当前选中文本
    					return; 
    				} 
    			}
    		}
    		// Empty string answer when no radio button with this id exists.
    		FloatingShow.setCCallUIReturn_string(""); //返回当前选中文本
    	}
    	else if(msg.arg1 == 8) //设置单选框选中
    	{
    		int id = msg.arg2;
    		// The payload is an Integer passed as the requested check value; this command sends no
    		// reply.
    		int checkId = (Integer)msg.obj;
    		for(int i=0;i<myui.views.length;i++)
    		{
    			myView myview = (myView)myui.viewPro[i];
    			if(myview.id == id)
    			{
    				int viewtype = myui.viewType[i];
    				if(viewtype == 3) //为RadioButton单选框
    				{
    					myRadio myradio = (myRadio)myview;
    					int group = myradio.group;
    					// A radio button needs its group so SetCheck can handle the other buttons
    					// of that group together.
    					myradio.SetCheck(myui,group,id,checkId);
    					return;
    				} 
    				else if(viewtype == 8) //为CheckBox多选框
    				{
    					myCheck mycheck = (myCheck)myview;
    					mycheck.SetCheck(myui,id,checkId);
    					return;
    				} 
    			}
    		}
    	}
    	else if(msg.arg1 == 7) //获取多选框选中
    	{
    		int id = msg.arg2;
    		for(int i=0;i<myui.views.length;i++)
    		{
    			myView myview = (myView)myui.viewPro[i];
    			if(myview.id == id)
    			{
    				int viewtype = myui.viewType[i];
    				if(viewtype == 3) //为RadioButton单选框
    				{
    					myRadio myradio = (myRadio)myview;
    					// Both control kinds answer through their own GetCheck, each given myui
    					// for the lookup.
    					int checkId = myradio.GetCheck(myui);
    					FloatingShow.setCCallUIReturn_int(checkId); //返回当前选中ID
    					return; 
    				} 
    				else if(viewtype == 8) //为CheckBox多选框
    				{
    					myCheck mycheck = (myCheck)myview;
    					int checkId = mycheck.GetCheck(myui);
    					FloatingShow.setCCallUIReturn_int(checkId); //返回当前选中ID
    					return; 
    				}
    			}
    		}
    		// Default 0 when the id matches neither a radio button nor a check box.
    		FloatingShow.setCCallUIReturn_int(0);
    	}
    	else if(msg.arg1 == 9) //获取编辑框文本
    	{
    		int id = msg.arg2;
    		for(int i=0;i<myui.views.length;i++)
    		{
    			myView myview = (myView)myui.viewPro[i];
    			if(myview.id == id)
    			{
    				int viewtype = myui.viewType[i];
    				if(viewtype == 4) //为EditText编辑框
    				{
    					View v = myui.views[i];
    					// The text is read live from the EditText widget, not from any stored
    					// model value.
    					String str = ((EditText)v).getText().toString();
    					FloatingShow.setCCallUIReturn_string(str); //返回当前文本
    					return; 
    				} 
    			}
    		}
    		FloatingShow.setCCallUIReturn_string("");
    	}
    	else if(msg.arg1 == 10) //返回列表或下拉框总共有几行内容
    	{
    		int id = msg.arg2;
    		for(int i=0;i<myui.views.length;i++)	
    		{
    			myView myview = (myView)myui.viewPro[i];
    			if(myview.id == id)
    			{
    				int viewtype = myui.viewType[i];
    				if(viewtype == 5) //为列表框
    				{
    					myList mymy = (myList)myview;
    					// The row count comes from the model's count field, which the insert,
    					// delete and clear branches keep in step with items.
    					FloatingShow.setCCallUIReturn_int(mymy.count); //返回总行数
    					return; 
    				} 
    				else if(viewtype == 10) //为下拉框
    				{
    					myCombo mymy = (myCombo)myview;
    					FloatingShow.setCCallUIReturn_int(mymy.count); //返回总行数
    					return; 
    				} 
    				else if(viewtype == 11) //为选项卡
    				{
    					myTab mymy = (myTab)myview;
    					FloatingShow.setCCallUIReturn_int(mymy.count); //返回总行数
    					return; 
    				} 
    			}
    		}
    		// 0 is also what a caller gets for an unknown id or a control without rows.
    		FloatingShow.setCCallUIReturn_int(0);
    	}
    	else if(msg.arg1 == 11) //返回列表或下拉框当前选中项
    	{
    		int id = msg.arg2;
    		for(int i=0;i<myui.views.length;i++)	
    		{
    			myView myview = (myView)myui.viewPro[i];
    			if(myview.id == id)
    			{
    				int viewtype = myui.viewType[i];
    				if(viewtype == 5) //为列表框
    				{
    					myList mymy = (myList)myview;
    					// The index comes from the model's sel field; after a clear it is -1.
    					FloatingShow.setCCallUIReturn_int(mymy.sel); //返回选中行索引
    					return; 
    				} 
    				else if(viewtype == 10) //为下拉框
    				{
    					myCombo mymy = (myCombo)myview;
    					FloatingShow.setCCallUIReturn_int(mymy.sel); //返回选中行索引
    					return; 
    				} 
    				else if(viewtype == 11) //为选项卡
    				{
    					myTab mymy = (myTab)myview;
    					FloatingShow.setCCallUIReturn_int(mymy.sel); //返回选中行索引
    					return; 
    				} 
    			}
    		}
    		// Default 0 for an unknown id or a control without a selection.
    		FloatingShow.setCCallUIReturn_int(0);
    	}
    	else if(msg.arg1 == 12) //设置列表或下拉框选中项
    	{
    		int id = msg.arg2;
    		// The payload is an Integer row index.
    		int index = (Integer)msg.obj;
    		for(int i=0;i<myui.views.length;i++)	
    		{
    			myView myview = (myView)myui.viewPro[i];
    			if(myview.id == id)
    			{
    				int viewtype = myui.viewType[i];
    				if(viewtype == 5) //为列表框
    				{
    					myList mymy = (myList)myview;
    					// Accepted only when 0 <= index < items.length. Example: with 3 items, 0
    					// to 2 are applied and 3 or -1 shows a toast, leaving sel unchanged.
    					if(mymy.items != null && index>=0 && index < mymy.items.length)
    					{
    						mymy.sel = index;
    						ListView listview = (ListView)myui.views[i];
    						listview.setSelection(index); //设置选中行索引
    					}
    					else
    						Util.toastMsg("设置选择行,索引越界:"+index);
    					return; 
    				} 
    				else if(viewtype == 10) //为下拉框
    				{
    					myCombo mymy = (myCombo)myview;
    					if(mymy.items != null && index>=0 && index < mymy.items.length)
    					{
    						mymy.sel = index;
    						Spinner spin = (Spinner)myui.views[i];
    						myAdapter myadapter = (myAdapter)spin.getAdapter();
    						spin.setSelection(index); //设置选中行索引
    						// The adapter is told the selection too, so it can mark that row
    						// itself.
    						myadapter.SetSelItem(mymy.sel);
    					}
    					else
    						Util.toastMsg("设置选择行,索引越界:"+index);
    					return; 
    				} 
    				else if(viewtype == 11) //为选项卡
    				{
    					myTab mymy = (myTab)myview;
    					if(mymy.items != null && index>=0 && index < mymy.items.length)
    					{
    						mymy.sel = index;
    						// A tab recolors its items for the new selection and then refreshes
    						// the tab pages.
    						myui.setTabItemBackColor(mymy.id,mymy.sel);
    						myui.tabShow();
    					}
    					else
    						Util.toastMsg("设置选择行,索引越界:"+index);
    					return; 
    				} 
    			}
    		}
    	}
    	else if(msg.arg1 == 13) //获取列表或下拉框指定行的文本
    	{
    		int id = msg.arg2;
    		// The payload is an Integer row index.
    		int index = (Integer)msg.obj;
    		for(int i=0;i<myui.views.length;i++)
    		{
    			myView myview = (myView)myui.viewPro[i];
    			if(myview.id == id)
    			{
    				int viewtype = myui.viewType[i];
    				if(viewtype == 5) //为列表框
    				{
    					myList mymy = (myList)myview;
    					// The same bounds rule as setting a selection; an out-of-range index shows
    					// a toast and returns at once.
    					if(mymy.items != null && index>=0 && index < mymy.items.length)
    						FloatingShow.setCCallUIReturn_string(mymy.items[index]);
    					else
    						Util.toastMsg("获取指定行文本,索引越界:"+index);
    					return;
    				} 
    				else if(viewtype == 10) //为下拉框
    				{
    					myCombo mymy = (myCombo)myview;
    					if(mymy.items != null && index>=0 && index < mymy.items.length)
    						FloatingShow.setCCallUIReturn_string(mymy.items[index]);
    					else
    						Util.toastMsg("获取指定行文本,索引越界:"+index);
    					return;
    				} 
    				else if(viewtype == 11) //为选项卡
    				{
    					myTab mymy = (myTab)myview;
    					if(mymy.items != null && index>=0 && index < mymy.items.length)
    						FloatingShow.setCCallUIReturn_string(mymy.items[index]);
    					else
    						Util.toastMsg("获取指定行文本,索引越界:"+index);
    					return;
    				} 
    			}
    		}
    		// Empty string when no list, combo box or tab carries this id.
    		FloatingShow.setCCallUIReturn_string("");
    	}
    	else if(msg.arg1 == 14) //设置列表或下拉框指定行的文本
    	{
    		int id = msg.arg2;
    		// The payload is an Object array holding the Integer index first and the new String
    		// text second.
    		Object[] arrObj = (Object[])msg.obj;
    		int index = (Integer)arrObj[0];
    		String str = (String)arrObj[1];
    		// Console trace of the requested index and text.
    		System.out.println("index="+index+",text="+str);
    		for(int i=0;i<myui.views.length;i++)
    		{
    			myView myview = (myView)myui.viewPro[i];
    			if(myview.id == id)
    			{
    				int viewtype = myui.viewType[i];
    				if(viewtype == 5) //为列表框
    				{
    					myList mymy = (myList)myview;
    					if(mymy.items != null && index>=0 && index < mymy.items.length)
    						mymy.items[index] = str;
    					else
    						Util.toastMsg("设置指定行文本,索引越界:"+index);
    					// The adapter is given the items array and set again on the widget, then
    					// the stored selection is restored; this runs whether or not the index was
    					// accepted.
    					ListView listview = (ListView)myui.views[i];
    					myAdapter myadapter = (myAdapter)listview.getAdapter();
    					myadapter.setdataList(mymy.items);
    					listview.setAdapter(myadapter);
    					listview.setSelection(mymy.sel);
    					myadapter.SetSelItem(mymy.sel);
    					return;
    				} 
    				else if(viewtype == 10) //为下拉框
    				{
    					myCombo mymy = (myCombo)myview;
    					if(mymy.items != null && index>=0 && index < mymy.items.length)
    						mymy.items[index] = str;
    					else
    						Util.toastMsg("设置指定行文本,索引越界:"+index);
    					Spinner spin = (Spinner)myui.views[i];
    					myAdapter myadapter = (myAdapter)spin.getAdapter();
    					myadapter.setdataList(mymy.items);
    					spin.setAdapter(myadapter);
    					spin.setSelection(mymy.sel);
    					myadapter.SetSelItem(mymy.sel);
    					return;
    				} 
    				else if(viewtype == 11) //为选项卡
    				{
    					myTab mymy = (myTab)myview;
    					if(mymy.items != null && index>=0 && index < mymy.items.length)
    						mymy.items[index] = str;
    					else
    						Util.toastMsg("设置指定行文本,索引越界:"+index);
    					// A tab updates its own item view with the text through setItemText, which
    					// receives myui to reach it.
    					mymy.setItemText(myui,index,str);
    					return;
    				} 
    			}
    		}
    	}
    	else if(msg.arg1 == 15) //列表或下拉框删除指定行
    	{
    		int id = msg.arg2;
    		// The payload is an Integer row index.
    		int index = (Integer)msg.obj;
    		for(int i=0;i<myui.views.length;i++)	
    		{
    			myView myview = (myView)myui.viewPro[i];
    			if(myview.id == id)
    			{
    				int viewtype = myui.viewType[i];
    				if(viewtype == 5) //为列表框
    				{
    					myList mymy = (myList)myview;
    					if(mymy.items != null && index>=0 && index < mymy.items.length)
    					{
    						// The rows are copied into a new array one shorter, skipping only the
    						// deleted index. Example: items {a,b,c}, index 1 gives {a,c} and count
    						// 2.
    						int length = mymy.items.length-1;
    						String[] strs = new String[length];
    						int n = 0;
    						for(int e=0;e<mymy.items.length;e++)
    						{
    							if(e!=index)
    							{
    								strs[n] = mymy.items[e];
    								n++;
    							}
    						}
    						mymy.items = strs;
    						mymy.count = length;
    						//重新设置items
    						ListView listview = (ListView)myui.views[i];
    						myAdapter myadapter = (myAdapter)listview.getAdapter();
    						myadapter.setdataList(mymy.items);
    						listview.setAdapter(myadapter);
    						// Keeps the selection inside the shorter array: with {a,b,c}, sel 2
    						// and index 1, the new length is 2, so sel drops to 1, the last row.
    						if(mymy.sel >= length)
    							mymy.sel--;
    						listview.setSelection(mymy.sel);
    						myadapter.SetSelItem(mymy.sel);
    						// The list background is set again from myUIParam.listBackColor after
    						// rebinding.
    						listview.setBackgroundColor(myUIParam.listBackColor);
    					}
    					return; 
    				} 
    				else if(viewtype == 10) //为下拉框
    				{
    					myCombo mymy = (myCombo)myview;
    					if(mymy.items != null && index>=0 && index < mymy.items.length)
    					{
    						int length = mymy.items.length-1;
    						String[] strs = new String[length];
    						int n = 0;
    						for(int e=0;e<mymy.items.length;e++)
    						{
    							if(e!=index)
    							{
    								strs[n] = mymy.items[e];
    								n++;
    							}
    						}
    						mymy.items = strs;
    						mymy.count = length;
    						//重新设置items
    						Spinner spin = (Spinner)myui.views[i];
    						myAdapter myadapter = (myAdapter)spin.getAdapter();
    						myadapter.setdataList(mymy.items);
    						spin.setAdapter(myadapter);
    						// Same selection rule as the list: a selection at or past the new
    						// length moves back by one.
    						if(mymy.sel >= length)
    							mymy.sel--;
    						spin.setSelection(mymy.sel);
    						myadapter.SetSelItem(mymy.sel);
    						spin.setBackgroundColor(myUIParam.listBackColor);
    					}
    					return; 
    				} 
    			}
    		}
    	}
    	else if(msg.arg1 == 16) //清空列表或下拉框所有行
    	{
    		int id = msg.arg2;
    		for(int i=0;i<myui.views.length;i++)
    		{
    			myView myview = (myView)myui.viewPro[i];
    			if(myview.id == id)
    			{
    				int viewtype = myui.viewType[i];
    				if(viewtype == 5) //为列表框
    				{
    					myList mymy = (myList)myview;
    					// Clearing replaces items with an empty array and binds a new adapter
    					// built from mContext instead of reusing the old one.
    					mymy.items = new String[0]; //将文本框内容全部清空
    					myAdapter myadapter = new myAdapter(mContext,mymy.items);
    					((ListView)myui.views[i]).setAdapter(myadapter);
    					// -1 marks "no selection", which the selection query then returns as is.
    					mymy.sel = -1;
    					mymy.count = 0;
    					
    					return;
    				} 
    				else if(viewtype == 10) //为下拉框
    				{
    					myCombo mymy = (myCombo)myview;
    					mymy.items = new String[0]; //将文本框内容全部清空
    					myAdapter myadapter = new myAdapter(mContext,mymy.items);
    					((Spinner)myui.views[i]).setAdapter(myadapter);
    					mymy.sel = -1;
    					mymy.count = 0;
    					return; 
    				} 
    			}
    		}
    	}
    	else if(msg.arg1 == 17) //列表或下拉框在指定行处插入一行
    	{
    		int id = msg.arg2;
    		// The payload is an Object array holding the Integer index first and the String text
    		// second.
    		Object[] arrObj = (Object[])msg.obj;
    		int index = (Integer)arrObj[0];
    		String str = (String)arrObj[1];
    		for(int i=0;i<myui.views.length;i++)
    		{
    			myView myview = (myView)myui.viewPro[i];
    			if(myview.id == id)
    			{
    				int viewtype = myui.viewType[i];
    				if(viewtype == 5) //为列表框
    				{
    					myList mymy = (myList)myview;
    					// With no items yet, the text becomes the only row whatever index was
    					// given.
    					if(mymy.items == null)
    					{
    						mymy.items = new String[1];
    						mymy.items[0] = str;
    						mymy.count = 1;
    					}
    					else if(index < mymy.items.length && index != -1) //插入指定行
    					{
    						int length = mymy.items.length+1;
    						String[] strs = new String[length];
    						int n = 0;
    						for(int e=0;e<mymy.items.length;e++)
    						{
    							// The new text is written first at the insert position, and the
    							// old row at that position follows it.
    							if(e==index)
    							{
    								strs[n] = str;
    								n++;
    							}
    							strs[n] = mymy.items[e];
    							n++;
    						}
    						mymy.items = strs;
    						mymy.count = length;
    					}
    					else  //插在最后一行
    					{
    						int length = mymy.items.length+1;
    						String[] strs = new String[length];
    						int n = 0;
    						for(int e=0;e<mymy.items.length;e++)
    						{
    							strs[n] = mymy.items[e];
    							n++;
    						}
    						strs[n] = str;
    						mymy.items = strs;
    						mymy.count = length;
    					}
    					//重新设置items
    					ListView listview = (ListView)myui.views[i];
    					myAdapter myadapter = (myAdapter)listview.getAdapter();
    					myadapter.setdataList(mymy.items);
    					listview.setAdapter(myadapter);
    					// The stored sel is not shifted by the insert, so it keeps the same
    					// position even if a row was added before it.
    					listview.setSelection(mymy.sel);
    					myadapter.SetSelItem(mymy.sel);
    					return; 
    				} 
    				else if(viewtype == 10) //为下拉框
    				{
    					myCombo mymy = (myCombo)myview;
    					if(mymy.items == null)
    					{
    						mymy.items = new String[1];
    						mymy.items[0] = str;
    						mymy.count = 1;
    					}
    					else if(index < mymy.items.length && index != -1) //插入指定行
    					{
    						int length = mymy.items.length+1;
    						String[] strs = new String[length];
    						int n = 0;
    						for(int e=0;e<mymy.items.length;e++)
    						{
    							if(e==index)
    							{
    								strs[n] = str;
    								n++;
    							}
    							strs[n] = mymy.items[e];
    							n++;
    						}
    						mymy.items = strs;
    						mymy.count = length;
    					}
    					else  //插在最后一行
    					{
    						int length = mymy.items.length+1;
    						String[] strs = new String[length];
    						int n = 0;
    						for(int e=0;e<mymy.items.length;e++)
    						{
    							strs[n] = mymy.items[e];
    							n++;
    						}
    						strs[n] = str;
    						mymy.items = strs;
    						mymy.count = length;
    					}
    					//重新设置items
    					Spinner spin = (Spinner)myui.views[i];
						myAdapter myadapter = (myAdapter)spin.getAdapter();
						myadapter.setdataList(mymy.items);
						spin.setAdapter(myadapter);
						spin.setSelection(mymy.sel);
						myadapter.SetSelItem(mymy.sel);
						// The combo box background is set again from myUIParam.listBackColor after
						// rebinding.
						spin.setBackgroundColor(myUIParam.listBackColor);
    					return; 
    				} 
    			}
    		}
    	}
        else if(msg.arg1 == 26) //调用网页Js函数
        {
            int id = msg.arg2;
            // The payload is an Object array: JavaScript function name, JSON string and Integer
            // function id, in that order.
            Object[] arrObj = (Object[])msg.obj;
    		String func = (String)arrObj[0]; //函数名
    		String jsonStr = (String)arrObj[1]; //json字符串
    		int nFuncID = (Integer)arrObj[2]; //函数ID
            for(int i=0;i<myui.views.length;i++)
            {
                myView myview = (myView)myui.viewPro[i];
                if(myview.id == id)
                {
                    int viewtype = myui.viewType[i];
                    if(viewtype == 12) //为网页浏览控件
                    {
                    	myWebView myweb = (myWebView)myui.views[i];
                        // LuaCallJs receives the name, JSON text and id; no reply is sent from
                        // this branch.
                        myweb.LuaCallJs(func,jsonStr,nFuncID);
                        return;
                    }
                }
            }
            // This error text is the reply only when no web view control carries this id.
            FloatingShow.setCCallUIReturn_string("错误:当前ID未找到,或不是浏览器控件!");
        }
    	else if(msg.arg1 == 27) //设置网页地址
    	{
    		int id = msg.arg2;
    		Object[] arrObj = (Object[])msg.obj;
    		// Only the first element of the payload array is read.
    		String url = (String)arrObj[0]; //地址
    		for(int i=0;i<myui.views.length;i++)
            {
                myView myview = (myView)myui.viewPro[i];
                if(myview.id == id)
                {
                    int viewtype = myui.viewType[i];
                    if(viewtype == 12) //为网页浏览控件
                    {
                        myWebView myweb = (myWebView)myui.views[i];
                        myweb.loadWeb(url);
                        return ;
                    } 
                }
            }
    	}
    	else if(msg.arg1 == 18) //显示或隐藏,可用,移动组合框下所有控件
    	{
    		int id = msg.arg2; //控件ID
    		// The payload is an int array of at least three values; x and y are the arguments and
    		// z picks the action.
    		int[] retValue = (int[])msg.obj; //x,y,z
    		int x = retValue[0];
			int y = retValue[1];
			int z = retValue[2]; //1：显示或隐藏 2:设置控件可用或不可用 3:控件位移x,y轴
			
    		for(int i=0;i<myui.views.length;i++)
    		{
    			myView myview = (myView)myui.viewPro[i];
    			if(myview.id == id)
    			{
    				int viewtype = myui.viewType[i];
    				// Only group boxes react; any other control with this id is ignored.
    				if(viewtype == 6) //为组合框
    				{
    					
						myGroup mygroup = (myGroup)myview;
						if(z==1)
							mygroup.setShow(myui,x);
						else if(z==2)
							mygroup.setEnable(myui,x);
						else if(z==3)
							mygroup.setMove(myui,x,y);
    				}
    			}
    		}
    		
    	}
    	else if(msg.arg1 == 21) //更新大窗口路径
		{
    		// The assignment inside the call stores the new path in myUIParam.viewMainPath and
    		// passes that same string on.
    		FloatingShow.updateBigWidow(myUIParam.viewMainPath = (String)msg.obj);
		}
    	else if(msg.arg1 == 19) //不处理
    	{
    		
    	}
    	else if(msg.arg1 == 20) //不处理
    	{
    		
    	}
    	else if(msg.arg1 == 22) //设置标签,按钮,编辑框等背景色
    	{
    		int id = msg.arg2;
    		String str = (String)msg.obj;
    		for(int i=0;i<myui.views.length;i++)
    		{
    			myView myview = (myView)myui.viewPro[i];
    			if(myview.id == id)
    			{
    				// Works on any control type through the base myView method, and stores the
    				// string so the model keeps the color; the break stops at the first match.
    				myview.SetBackImage(mContext,myui.views[i], str);
    				myview.backColor = str;
    				break;
    			}
    		}
    	}
    	else if(msg.arg1 == 23) //设置标签,按钮,编辑框等文本色
		{
    		int id = msg.arg2;
    		String str = (String)msg.obj;
    		for(int i=0;i<myui.views.length;i++)
    		{
    			myView myview = (myView)myui.viewPro[i];
    			if(myview.id == id)
    			{
    				// Applies the color string through the base myView method and keeps it in
    				// textColor.
    				myview.SetFontColor(myui.views[i], str);
    				myview.textColor = str;
    				break;
    			}
    		}
		}
		else if(msg.arg1 == 24) // 设置标签,按钮,编辑框等文本大小
		{
			int id = msg.arg2;
    		int size = (Integer)msg.obj;
    		for(int i=0;i<myui.views.length;i++)
    		{
    			myView myview = (myView)myui.viewPro[i];
    			if(myview.id == id)
    			{
    				// Applies the size through the base myView method and keeps it in fontSize.
    				myview.SetFontSize(myui.views[i], size);
    				myview.fontSize = size;
    				break;
    			}
    		}
		} 
		else if(msg.arg1 == 25) // 小窗口变大,或大窗口变小
		{
			
			// arg2 equal to 1 shows the big window; any other value hides it and shows the small
			// window instead.
			if(msg.arg2 == 1)
			{
	    		FloatingShow.showBigWindow();

	    	}
			else
			{
				FloatingShow.hideBigWindow();
				FloatingShow.showSmallWindow();
			}
				
		}
    }
	 //判断当前控件是否在选项卡下
	 private boolean isTabChild(int tabId,int id)
	 {
	 	// Finds the control with the given id and climbs its parent chain recursively. It returns
	 	// true once a parent id equals tabId, and false when a parent id below 3000 is reached
	 	// first or the id is not found. Example with tabId 4000: a control whose parent is 3005,
	 	// with 3005's parent being 4000, gives true; a control whose parent is 12 gives false.
	 	int length = myui.viewType.length;
     	for(int i=0;i<length;i++)
     	{
     		myView myview = (myView)myui.viewPro[i];
     		if(myview.id == id)
     		{
     			if(myview.parentId == tabId)
     			{
     				return true;
     			}
     			else
     			{
     				// A parent id below 3000 ends the climb, since only ids of 3000 and above are
     				// followed further up.
     				if(myview.parentId<3000)
     				{
     					return false;
     				}
     				else
     				{
     					return isTabChild(tabId,myview.parentId);
     				}
     			}
     		}
     	}
     	return false;
	 }
	 //选项卡子控件显示或隐藏
	 private void tabShow(int tabId,int type)
	 {
	 	// Visits every control nested at any depth under tabId. Each one is shown only when type
	 	// is 0 and myui.isShowView agrees for its parent id and parent group; otherwise it is
	 	// hidden.
	 	int length = myui.viewType.length;
     	for(int i=0;i<length;i++)
     	{
     		myView myview = (myView)myui.viewPro[i];
     		if(isTabChild(tabId,myview.id))
     		{
     			if(myui.viewType[i] == 6) //组合框
     			{
     				// Nested group boxes and tabs switch through showWindow, so their own frames
     				// and children follow.
     				myGroup mygroup = (myGroup)myui.viewPro[i];
     				if(type==0 && myui.isShowView(myview.parentId,myview.parentGroup))
     				{
     					mygroup.showWindow(myui,true);
     				}
     				else
     				{
     					mygroup.showWindow(myui,false);
     				}
     			}
     			else if(myui.viewType[i] == 11) //选项卡
     			{
     				myTab mytab = (myTab)myui.viewPro[i];
     				if(type==0 && myui.isShowView(myview.parentId,myview.parentGroup))
     				{
     					mytab.showWindow(myui,true);
     				}
     				else
     				{
     					mytab.showWindow(myui,false);
     				}
     			}
     			else
     			{
     				// Slots without a widget are skipped.
     				if(myui.views[i] != null)
     				{
     					if(type==0 && myui.isShowView(myview.parentId,myview.parentGroup))
     					{
     						myui.views[i].setVisibility(type);
     					}
     					else
     					{
     						// 8 is View.GONE, so the hidden control also stops taking layout
     						// space.
     						myui.views[i].setVisibility(8);
     					} 
     				}
     			}
     		}
     	}
	 }
}

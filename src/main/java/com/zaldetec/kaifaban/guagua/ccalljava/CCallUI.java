/*
 * Static entry points that native code calls to read and change controls of the window held in
 * FloatingShow.bigWindow, plus two debug output windows and popup images. Reads of cached fields
 * (rectangle, visibility, enabled state, colours, font size) are answered directly by scanning the
 * window's view list for a matching id. Writes are packed into a Message and posted to the
 * window's msgHandler, where arg1 picks the action, arg2 the control id and obj the payload; they
 * return without waiting. Reads that need the live widget post a request the same way, then poll a
 * result slot in FloatingShow that the handler side fills, retrying up to ten times. Most methods
 * first check that bigWindow exists and return a neutral value when it doesn't.
 */
package com.zaldetec.kaifaban.guagua.ccalljava;

import android.os.Message;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.floating.PopupImage.popupImage;
import com.zaldetec.kaifaban.guagua.uishow.myEventRun;
import com.zaldetec.kaifaban.guagua.uishow.myImage;
import com.zaldetec.kaifaban.guagua.uishow.myView;
import com.zaldetec.kaifaban.guagua.uishow.myWindow;

public class CCallUI {

	//给c调用
	public static String GetWindowRect(int formHandle,int id) {
		// With no window open there is nothing to look up, so an all-zero rectangle string is
		// returned, the same as for an id that matches no view.
		if (FloatingShow.bigWindow==null) 
			return "0,0,0,0";
		myView view;
		// Linear scan where the first view whose id matches wins, so duplicate ids resolve to the
		// earliest entry.
		for (int i = 0; i < FloatingShow.bigWindow.myui.views.length; i++) {			
			view = (myView)FloatingShow.bigWindow.myui.viewPro[i];
			if (view.id==id) {
				// The order is top, bottom, left, right, not x, y, width, height: a view at x=10,
				// y=20 with width 100 and height 50 gives "20,70,10,110".
				return (view.y)+","+(view.y+view.height)+","+view.x+","+(view.x+view.width);
			}
		}
		return "0,0,0,0";
	}
	
	//给c调用
		public static int SetWindowPos(int formHandle,int id,int x,int y,int width,int height,int hwndAfter) {
			if (FloatingShow.bigWindow==null) 
				return 0;
					// The geometry is applied later by the handler, so the return value of 0 says
					// nothing about whether the move took effect.
					Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
					msg.arg1 = 4;//设置属性
					msg.arg2 = id;
					// The handler receives the five ints in this fixed order: x, y, width, height,
					// hwndAfter. Changing the order here needs the same change on the receiving
					// side.
					int[] xys = new int[5];
					xys[0] = x;
					xys[1] = y;
					xys[2] = width;
					xys[3] = height;
					xys[4] = hwndAfter;
					msg.obj = xys;
					FloatingShow.bigWindow.msgHandler.sendMessage(msg);
			return 0;
		}
	
	//给c调用
	public static String GetWindowText(int formHandle,int id) {
		if (FloatingShow.bigWindow==null) 
			return "";
		myView view;
		for (int i = 0; i < FloatingShow.bigWindow.myui.views.length; i++) {			
			view = (myView)FloatingShow.bigWindow.myui.viewPro[i];
			if (view.id==id) {
				int viewtype = FloatingShow.bigWindow.myui.viewType[i];
				// Type codes 1 and 9 are answered from fields held in the view object. Code 4 goes
				// through the request-and-poll path. Every other type returns the stored title.
				if (viewtype==1) 
					return ((myWindow)view).backImage;
				else if (viewtype==9) 
					return ((myImage)view).title;
				else if (viewtype==4) {
					//向界面线程请求内容,等待其返回结果
					for (int i2 = 0; i2 < 10; i2++) {
						// Each of up to ten attempts resends the request and polls 30 times at 10
						// ms. The caller therefore blocks about 300 ms per attempt and roughly 3 s
						// in all before giving up with "".
						Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
						msg.arg1 = 9;//设置属性
						msg.arg2 = id;
						// The shared string slot is cleared before sending, so a value left by an
						// earlier call isn't taken as this answer. Here null means no answer yet.
						FloatingShow.setCCallUIReturn_string(null);
						FloatingShow.bigWindow.msgHandler.sendMessage(msg);
						for (int i3 = 0; i3 < 30; i3++) {
							if (FloatingShow.getCCallUIReturn_string()!=null)
								return FloatingShow.getCCallUIReturn_string();
							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						// Only logs the unanswered attempt; the loop then resends the request.
						Log.writePrompt("--------GetWindowText:"+i2+","+id);
					}					
					return "";
				}else 
					return view.title;
			}
		}
		return "";
	}

	//给c调用
	public static int SetWindowText(int formHandle,int id,String title) {
		if (FloatingShow.bigWindow==null) {
			return -1;
		}
		Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
		msg.arg1 = 1;//设置属性
		msg.arg2 = id;
		msg.obj = title;
		FloatingShow.bigWindow.msgHandler.sendMessage(msg);
		return -1;		
	}
	
	//给c调用
	public static int IsWindowVisible(int formHandle,int id) {
		// Without a window, 0 reports the control as hidden.
		if (FloatingShow.bigWindow==null) {
			return 0;
		}
		myView view;
		for (int i = 0; i < FloatingShow.bigWindow.myui.views.length; i++) {			
			view = (myView)FloatingShow.bigWindow.myui.viewPro[i];
			if (view.id==id) {
				// Reads the cached show flag of the view. It returns 1 for shown and 0 for hidden
				// or when no view matches.
				if (view.show) {
					return 1;
				}else {
					return 0;
				}
			}
		}
		return 0;
	}
	
	//给c调用
	public static int ShowWindow(int formHandle,int id,int visible) {
		if (FloatingShow.bigWindow==null) 
			return 0;
		Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
		msg.arg1 = 2;//设置属性
		msg.arg2 = id;
		// visible is autoboxed to an Integer in msg.obj, and the handler reads it from there.
		msg.obj = visible;
		FloatingShow.bigWindow.msgHandler.sendMessage(msg);
		return 0;
	}
	
	//给c调用
	public static int IsWindowEnabled(int formHandle,int id) {
		if (FloatingShow.bigWindow==null) 
			return 0;
		myView view;
		for (int i = 0; i < FloatingShow.bigWindow.myui.views.length; i++) {			
			view = (myView)FloatingShow.bigWindow.myui.viewPro[i];
			if (view.id==id) {
				if (view.enabled) {
					return 1;
				}else {
					return 0;
				}
			}
		}
		return 0;
	}
	
	//给c调用
	public static int EnableWindow(int formHandle,int id,int enabled) { 
		System.out.println("------------ControlID:"+id+",enable="+enabled);
		if (FloatingShow.bigWindow==null) 
			return 0;
		myView view;
		// The loop doesn't stop at the first match, so every view with this id gets its cached
		// flag updated. Any nonzero value counts as enabled. Because the cache is written here,
		// IsWindowEnabled reflects the new state as soon as this returns.
		for (int i = 0; i < FloatingShow.bigWindow.myui.views.length; i++) {			
			view = (myView)FloatingShow.bigWindow.myui.viewPro[i];
			if (view.id==id) {
				if (enabled==0) {
					view.enabled = false;
				}else {
					view.enabled = true;
				}
			}
		}
		// The message is posted even when no view matched the id.
		Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
		msg.arg1 = 3;//设置属性
		msg.arg2 = id;
		msg.obj = enabled;
		FloatingShow.bigWindow.msgHandler.sendMessage(msg);
		return 0;
	}
	
	//给c调用
	public static int GetFormThis(String titles) { 
		if (FloatingShow.bigWindow==null) {
			Util.toastMsg("还没有创建主界面,无法调用控件属性!");
			return 0;
		}
		// The fixed handle 2999 pairs with GetEventID, which subtracts the same 2999 from the raw
		// event id.
		return 2999;
	}
	
	//给c调用
	public static int SwitchDlg(String titles) {
		if (FloatingShow.bigWindow==null) {
			return 0;
		}
		Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
		// Only the title string is sent. The return of 1 means the request was posted, not that a
		// dialog with that title exists.
		msg.arg1 = 21;
		msg.obj = titles;
		FloatingShow.bigWindow.msgHandler.sendMessage(msg);
		return 1;
	}
	
	//给c调用 关闭一个窗口,总是返回0
	public static int CloseDlg(String titles,int dlgid) {//未完善
		return 0;
	}
	
	//给c调用 创建一个窗口,总是返回0
	public static int CreateDlg(String titles,int dlgid) {//未完善
		return 0;
	}
	
	//给c调用
	public static int SyncGroupControl(int formHandle,int groupId,int line,int column,int position) {//同步所有组
		if (FloatingShow.bigWindow==null) {
			return 0;
		}
		Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
		msg.arg1 = 18;
		msg.arg2 = groupId;
		// Line, column and position travel as one int array in this order.
		msg.obj = new int[]{line,column,position};
		FloatingShow.bigWindow.msgHandler.sendMessage(msg);
		return 1;
	}
	
	//给c调用
	public static int GetCheck(int formHandle,int id) {
		if (FloatingShow.bigWindow==null) 
			return 0;
		// Polls for an int result. The shared int slot uses -9 as its no-answer marker and is
		// reset before each send.
		for (int i = 0; i < 10; i++) {
			Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
			msg.arg1 = 7;//设置属性
			msg.arg2 = id;
			FloatingShow.setCCallUIReturn_int(-9);
			FloatingShow.bigWindow.msgHandler.sendMessage(msg);
			for (int i2 = 0; i2 < 30; i2++) {
				// Any result other than -9 ends the wait. After ten unanswered attempts, about 3
				// s, the method returns 0.
				if (FloatingShow.getCCallUIReturn_int()!=-9)
					return FloatingShow.getCCallUIReturn_int();
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Log.writePrompt("--------GetCheck:"+i+","+id);
		}
		return 0;
	}

	//给c调用
	public static int SetCheck(int formHandle,int id,int check) {
		if (FloatingShow.bigWindow==null) {
			return 0;
		}
		Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
		msg.arg1 = 8;//设置属性
		msg.arg2 = id;
		// check is boxed into msg.obj unchanged, and the handler decides how to interpret it.
		msg.obj = check;
		FloatingShow.bigWindow.msgHandler.sendMessage(msg);
		return 1;
	}
	//给c调用
	public static int GetRadioSelID(int formHandle,int id) {
		if (FloatingShow.bigWindow==null) 
			return 0;
		for (int i2 = 0; i2 < 10; i2++) {
			Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
			msg.arg1 = 5;//设置属性
			msg.arg2 = id;
			FloatingShow.setCCallUIReturn_int(-9);
			FloatingShow.bigWindow.msgHandler.sendMessage(msg);
			for (int i = 0; i < 30; i++) {
				if (FloatingShow.getCCallUIReturn_int()!=-9) {
					int r = FloatingShow.getCCallUIReturn_int();
					// A 0 from the handler passes through unchanged rather than being offset.
					if (r==0) 
						return 0;
					// Subtracting formHandle turns the handler's result back into a local id: 3004
					// with formHandle 2999 gives 5.
					return r-formHandle;
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Log.writePrompt("--------GetRadioSelID:"+i2+","+id);
		}
		return 0;
	}

	
	//给c调用
	public static int SetRadioSelID(int formHandle,int gid,int id) {
		// This is the inverse of GetRadioSelID: local id 5 with formHandle 2999 checks control
		// 3004.
		return SetCheck(formHandle,formHandle+id,1);
	}
	
	//给c调用
	public static String GetRadioSelIDText(int formHandle,int id) {
		if (FloatingShow.bigWindow==null) 
			return "";
		for (int i2 = 0; i2 < 10; i2++) {
			Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
			msg.arg1 = 6;//设置属性
			msg.arg2 = id;
			// Uses the same request-and-poll scheme as GetWindowText, with null in the string slot
			// as the no-answer marker.
			FloatingShow.setCCallUIReturn_string(null);
			FloatingShow.bigWindow.msgHandler.sendMessage(msg);
			for (int i = 0; i < 30; i++) {
				if (FloatingShow.getCCallUIReturn_string()!=null) {
					return FloatingShow.getCCallUIReturn_string();
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Log.writePrompt("--------GetRadioSelIDText:"+i2+","+id);
		}
		return "";
	}
	

	
	//给c调用
	public static int GetCount(int formHandle,int id) {
		if (FloatingShow.bigWindow==null) 
			return 0;
		for (int i2 = 0; i2 < 10; i2++) {			
			Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
			msg.arg1 = 10;//设置属性
			msg.arg2 = id;
			// Uses the same -9 marker. A count that arrives within a poll is returned; otherwise
			// the method returns 0 after all attempts.
			FloatingShow.setCCallUIReturn_int(-9);
			FloatingShow.bigWindow.msgHandler.sendMessage(msg);
			for (int i = 0; i < 30; i++) {				
				if (FloatingShow.getCCallUIReturn_int()!=-9)
					return Integer.valueOf(FloatingShow.getCCallUIReturn_int());
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Log.writePrompt("--------GetCount:"+i2+","+id);
		}
		return 0;
	}	
	
	//给c调用
	public static int GetCurSel(int formHandle,int id) {
		if (FloatingShow.bigWindow==null) 
			return 0;
		for (int i2 = 0; i2 < 10; i2++) {							
			Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
			msg.arg1 = 11;//设置属性
			msg.arg2 = id;
			// The handler's position is returned as it arrives. After ten unanswered attempts, 0
			// is returned.
			FloatingShow.setCCallUIReturn_int(-9);
			FloatingShow.bigWindow.msgHandler.sendMessage(msg);
			for (int i = 0; i < 30; i++) {
				if (FloatingShow.getCCallUIReturn_int()!=-9)
					return FloatingShow.getCCallUIReturn_int();
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Log.writePrompt("--------GetCurSel:"+i2+","+id);
		}
		return 0;
	}

	
	//给c调用
	public static int SetCurSel(int formHandle,int id,int pos) {
		if (FloatingShow.bigWindow==null) {
			return 0;
		}
		Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
		msg.arg1 = 12;//设置属性
		msg.arg2 = id;
		msg.obj = pos;
		FloatingShow.bigWindow.msgHandler.sendMessage(msg);
		return 1;
	}
	
	//给c调用
	public static String GetItemText(int formHandle,int id,int pos) {
		if (FloatingShow.bigWindow==null) 
			return "";
		for (int i2 = 0; i2 < 10; i2++) {		
			Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
			msg.arg1 = 13;//设置属性
			msg.arg2 = id;
			msg.obj = pos;
			// The position rides in msg.obj as the request's argument, and the text comes back
			// through the shared string slot.
			FloatingShow.setCCallUIReturn_string(null);
			FloatingShow.bigWindow.msgHandler.sendMessage(msg);
			for (int i = 0; i < 30; i++) {
				if (FloatingShow.getCCallUIReturn_string()!=null)
					return FloatingShow.getCCallUIReturn_string();
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Log.writePrompt("--------GetItemText:"+i2+","+id);
		}
		return "";
	}

	
	//给c调用
	public static int SetItemText(int formHandle,int id,int pos,String str) {
		if (FloatingShow.bigWindow==null) {
			return 0;
		}
		Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
		msg.arg1 = 14;//设置属性
		msg.arg2 = id;
		// Position and text travel as a two-element Object array with position first. InsertItem
		// uses the same layout.
		msg.obj = new Object[] {pos,str};
		FloatingShow.bigWindow.msgHandler.sendMessage(msg);
		return 1;
	}
	//给c调用
	public static int DeleteItem(int formHandle,int id,int pos) {
		if (FloatingShow.bigWindow==null) {
			return 0;
		}
		Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
		msg.arg1 = 15;//设置属性
		msg.arg2 = id;
		msg.obj = pos;
		FloatingShow.bigWindow.msgHandler.sendMessage(msg);
		return 1;
	}
	
	//给c调用
	public static int DeleteAllItem(int formHandle,int id) {
		if (FloatingShow.bigWindow==null) {
			return 0;
		}
		Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
		msg.arg1 = 16;//设置属性
		msg.arg2 = id;
		FloatingShow.bigWindow.msgHandler.sendMessage(msg);
		return 1;
	}
	//给c调用
	public static int InsertItem(int formHandle,int id,int pos,String itemtext) {
		if (FloatingShow.bigWindow==null) {
			return 0;
		}
		Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
		msg.arg1 = 17;//设置属性
		msg.arg2 = id;
		// Uses the same {position, text} layout as SetItemText under a different action code.
		msg.obj = new Object[] {pos,itemtext};
		FloatingShow.bigWindow.msgHandler.sendMessage(msg);
		return 1;
	}
	
	//给c调用
	public static String CallJsFunction(int formHandle,int id,String funcName,String param,int millSecond) {
		System.out.println("===========CallJsFunction");
		if (FloatingShow.bigWindow==null) 
			return "错误:界面还没有打开！";
		// startTime is taken once, so millSecond bounds the whole call across all retries, not
		// each attempt.
		long startTime = Util.getMsecTime();
		for (int i2 = 0; i2 < 10; i2++) {	
			Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
			msg.arg1 = 26;//设置属性
			msg.arg2 = id;
			// millSecond is also handed to the handler, together with the function name and
			// parameter.
			msg.obj = new Object[] {funcName,param,millSecond};
			FloatingShow.setCCallUIReturn_string(null);
			FloatingShow.bigWindow.msgHandler.sendMessage(msg);
			for (int i = 0; i < 30; i++) {				
				// The timeout is checked before the result. With millSecond 500, the first attempt
				// polls for about 300 ms, the request is resent, and the wait-timeout text is
				// returned around 500 ms. The final retries-exhausted text is reached only when
				// millSecond exceeds roughly 3 s.
				if (Util.getMsecTime()-startTime>millSecond) {
					return "错误:等待超时!";
				}
				if (FloatingShow.getCCallUIReturn_string()!=null)
					return FloatingShow.getCCallUIReturn_string();
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Log.writePrompt("--------CallJsFunction:"+i2+","+id);
		}
		return "错误:超时,可能ID错误!";
	}
	
	//给c调用
	public static int LoadHtml(int formHandle,int id,String html) {
		if (FloatingShow.bigWindow==null) 
			return 0;
		Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
		msg.arg1 = 27;//设置属性
		msg.arg2 = id;
		// The html goes in slot 0 of the array, and the second slot is null here.
		msg.obj = new Object[] {html,null};
		FloatingShow.bigWindow.msgHandler.sendMessage(msg);
		return 1;
	}
	//给c调用
	public static int GetEventID() {
		// Removes the 2999 base to recover a control id: mid 3005 gives 6, and any mid of 2999 or
		// below gives 0.
		if (myEventRun.mid>2999) {
			return myEventRun.mid-2999;
		}
		return 0;
	}
	//给c调用
	public static String GetBackImage(int formHandle,int id) {
		if (FloatingShow.bigWindow==null) 
			return "";
		myView view;
		for (int i = 0; i < FloatingShow.bigWindow.myui.views.length; i++) {			
			view = (myView)FloatingShow.bigWindow.myui.viewPro[i];
			// Returns the stored backColor string of the first matching view directly, with no
			// round trip to the handler.
			if (view.id==id) {				
				return view.backColor;
			}
		}
		return "";
	}
	//给c调用
	public static int SetBackImage(int formHandle,int id,String str) {
		if (FloatingShow.bigWindow==null) {
			return -1;
		}
		Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
		msg.arg1 = 22;//设置属性
		msg.arg2 = id;
		msg.obj = str;
		FloatingShow.bigWindow.msgHandler.sendMessage(msg);
		return 1;
	}
	
	
	//给c调用
	public static String GetFontImage(int formHandle,int id) {
		if (FloatingShow.bigWindow==null) 
			return "";
		myView view;
		for (int i = 0; i < FloatingShow.bigWindow.myui.views.length; i++) {			
			view = (myView)FloatingShow.bigWindow.myui.viewPro[i];
			if (view.id==id) {				
				return view.textColor;
			}
		}
		return "";
	}
	//给c调用
	public static int SetFontImage(int formHandle,int id,String str) {
		if (FloatingShow.bigWindow==null) {
			return -1;
		}
		Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
		msg.arg1 = 23;//设置属性
		msg.arg2 = id;
		msg.obj = str;
		FloatingShow.bigWindow.msgHandler.sendMessage(msg);
		return 1;
	}
	
	
	//给c调用
	public static int GetFontSize(int formHandle,int id) {
		if (FloatingShow.bigWindow==null) 
			return 0;
		myView view;
		for (int i = 0; i < FloatingShow.bigWindow.myui.views.length; i++) {			
			view = (myView)FloatingShow.bigWindow.myui.viewPro[i];
			if (view.id==id) {				
				// A stored size of 0 is reported as 12, so an existing control never reports 0. A
				// 0 result means no window or no matching id.
				if (view.fontSize==0) 
					return 12;
				else 
					return view.fontSize;
			}
		}
		return 0;
	}
	//给c调用
	public static int SetFontSize(int formHandle,int id,int size) {
		if (FloatingShow.bigWindow==null) {
			return -1;
		}
		Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
		msg.arg1 = 24;//设置属性
		msg.arg2 = id;
		msg.obj = size;
		FloatingShow.bigWindow.msgHandler.sendMessage(msg);
		return 1;
	}
	
	//给c调用
	public static int ShowMainInterface(int formid) {
		if (FloatingShow.bigWindow==null) {
			return -1;
		}
		Message msg = FloatingShow.bigWindow.msgHandler.obtainMessage();
		msg.arg1 = 25;//设置属性
		msg.arg2 = formid;
		FloatingShow.bigWindow.msgHandler.sendMessage(msg);
		return 1;
	}
	
	//给c调用 输出运行提示信息
	public static int OutRunTipMsg(String msg) {
		// Only checks that the run-tip window field is set. The text is posted to Ones.msgHandler,
		// with a string resource id as the action code, rather than to bigWindow.
		if (FloatingShow.runMsgTipWindow==null) return -1;
		Message toastMsg = Ones.msgHandler.obtainMessage();
		toastMsg.arg1 = R.string.guagua_msg_debug_out_run_tip;
		toastMsg.obj = msg;
		Ones.msgHandler.sendMessage(toastMsg);
		return 1;
	}
	
	//给c调用 输出变量窗口信息
	public static int OutRunVariable(String msg) {
		// Works like OutRunTipMsg, but is gated on the variable window and uses the
		// variable-output resource id.
		if (FloatingShow.runVariableWindow==null) return -1;
		Message toastMsg = Ones.msgHandler.obtainMessage();
		toastMsg.arg1 = R.string.guagua_msg_debug_out_run_var;
		toastMsg.obj = msg;
		Ones.msgHandler.sendMessage(toastMsg);
		return 1;
	}
	
	
	//给c调用--popup用
		public static int PopupImage(String images,int width,int height,int x,int y,int tiems) {
			// The popup methods pass straight through to popupImage and return its result
			// unchanged; none of them checks bigWindow.
			return popupImage.popup(images, width, height, x, y, tiems);
		}
		
		//给c调用--popup用
		public static int PopupImageEvent(int id,int cnvid,String jsname) {
			return popupImage.setEvent(id,cnvid,jsname);
		}
		//给c调用--popup用
		public static int PopupImageBack(int id,String back) {
			return popupImage.setBack(id, back);
		}
		//给c调用--popup用
		public static int PopupImageTitle(int id,String title) {
			return popupImage.setTitle(id, title);
		}
		//给c调用--popup用
		public static int PopupImageFontSize(int id,int fontsize) {
			return popupImage.setFontSize(id, fontsize);
		}
		//给c调用--popup用
		public static int PopupImageFontColor(int id,String color) {
			return popupImage.setFontColor(id, color);
		}
		//给c调用--popup用
		public static int PopupImageTrans(int id,int trans) {
			return popupImage.setTrans(id, trans);
		}
		//给c调用--popup用
		public static int PopupImageClose(int id) {
			return popupImage.close(id);
		}
		//给c调用--popup用
		public static int PopupImageGetX(int id) {
			return popupImage.getX(id);
		}
		//给c调用--popup用
		public static int PopupImageGetY(int id) {
			return popupImage.getY(id);
		}
}

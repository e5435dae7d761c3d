/*
 * Lets the user show or hide the group title bar with a two-option radio dialog. The head flag (0
 * means hidden) picks the option that starts checked, listClick tracks the tapped option in mSel,
 * and okSelClick writes head back. When viewType is 11, okSelClick also sets the visibility of
 * every group view but the last, then marks the document unsaved and closes the edit dialog.
 */
package com.zaldetec.kaifaban.guagua.ui.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.ui.controlsEdit;
import com.zaldetec.kaifaban.guagua.ui.save;

import java.util.List;

public class tabHideTitle {
	static int mSel;//单选序号
	static public void messageBox(Context context) {
		mSel=0;
		// The current head flag decides which option starts checked.
		if(controlsEdit.mview.head==0) {
			mSel=1;
			
		}
		messageBox.raido_list_YesNo(context, "分组栏显示状态", new String[] {"显示","隐藏"} , mSel, new listClick(), "确定", new okSelClick(), "取消", null);
		 
	} 
	
	 private static class listClick implements android.content.DialogInterface.OnClickListener { 
			public void onClick(DialogInterface dialog, int which) {
				mSel=which;
        }
	 }
	 
	
	  //对话框确定选择按钮事件 
	 private static class okSelClick implements android.content.DialogInterface.OnClickListener { 
	       
			public void onClick(DialogInterface dialog, int which) {
				int viewState=View.VISIBLE;
				if(mSel==0) {
					controlsEdit.mview.head=1;
				}else {
					controlsEdit.mview.head=0;
					// GONE also removes the views from the layout, so they take up no space.
					viewState=View.GONE;
				}
				int viewType=controlsEdit.mview.viewType;
				if(viewType==11) {
	    			List<View>  listViews=controlsEdit.mview.listViews;   
	    			// The last view in listViews is left untouched, as in the other group editors.
	    			for (int i=0;i<listViews.size()-1;i++) {
	               		View view=listViews.get(i); 
	               		view.setVisibility(viewState);
	        		}
	    		}
				save.setSave(false);
	        	controlsEdit.mEditDialog.cancel();   
			}
		}
	 

}

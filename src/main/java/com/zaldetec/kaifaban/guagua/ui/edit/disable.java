/*
 * Switches events of the edited control between usable and disabled through a two-option radio
 * dialog. The choice is written to the control's enabled flag and to its Android view or views.
 */
package com.zaldetec.kaifaban.guagua.ui.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.ui.controlsEdit;
import com.zaldetec.kaifaban.guagua.ui.init;
import com.zaldetec.kaifaban.guagua.ui.save;

import java.util.List;

public class disable {
	//启用选项 0-启用,1-禁用
	static int mSel;
	
	public static void messageBox(Context mContext){
		mSel=0;
		// Preselection follows mview.enabled: true selects option 1, the disabled option, and
		// listClick updates mSel as the user picks.
		if(controlsEdit.mview.enabled)mSel=1;
		messageBox.raido_list_YesNo(mContext,"禁用状态", new String[]{"事件可用","事件禁用"},mSel, new listClick(), "确定",
				new okSelClick(), "取消", null);	
	}
	
	private static class listClick implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface arg0, int arg1) {
			mSel=arg1;
        }
	}



	//点击确定事件
    private static class okSelClick implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int which) {
			// Option 0 stores false and option 1 stores true, and each view receives the negation,
			// so a stored true leaves the views disabled.
			if(mSel==0){
				controlsEdit.mview.enabled=false;
			}else{
				controlsEdit.mview.enabled=true;	
			}


			// Types 11 and 6 keep their parts in listViews and each one is toggled; any other type
			// toggles its single view.
			if(controlsEdit.mview.viewType==11||controlsEdit.mview.viewType==6) {
				List<View> list = controlsEdit.mview.listViews;    //横向动画
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setEnabled(!controlsEdit.mview.enabled);
				}
			}else{
				controlsEdit.mview.view.setEnabled(!controlsEdit.mview.enabled);
			}

			init.tabShow();
	        save.setSave(false);
			controlsEdit.mEditDialog.cancel();
			
		}
	}
}

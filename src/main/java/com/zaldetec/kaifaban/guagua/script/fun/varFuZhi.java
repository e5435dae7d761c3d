/*
 * Opens a maths input box that assigns a value to the named variable and passes it a numeric code
 * derived from the variable's type letter. The function dialog closes only when that box returns
 * text.
 */
package com.zaldetec.kaifaban.guagua.script.fun;

import android.app.AlertDialog;
import android.widget.RelativeLayout;

//变量选择，跟着填充内容
public class varFuZhi{
	RelativeLayout mLayout;
	RelativeLayout mVarFuZhiLayout;
	AlertDialog mFunDialog;
	
	public varFuZhi(RelativeLayout layout){
		mLayout = layout;
	}
	
	public void bindingEvent(AlertDialog FunDialog,String varType,String varName){
		mFunDialog = FunDialog;
		// An unrecognised type letter keeps code 0; for example, "寻" gives 3 and "浮" gives 4.
		int varTp = 0;
		if(varType.equals("字")){
			varTp = 2;
		}else if(varType.equals("整")){
			varTp = 1;
		}else if(varType.equals("浮")){
			varTp = 4;
		}else if(varType.equals("寻")){
			varTp  = 3;
		}
		maths math1 = new maths(mLayout.getContext());
		math1.init(varName);
		math1.messageBox(varName + "=",new ifsMathsClick(),varTp);
	}
	private class ifsMathsClick implements mathsClick{
		@Override
		public void okClick(String strText) {
			// Empty text leaves the function dialog open.
			if(!strText.equals("")){
				mFunDialog.cancel();
			}
		}
	}
}

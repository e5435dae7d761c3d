/*
 * Confirmation dialog with yes and no buttons and a checkbox. Yes runs the listener passed to the
 * constructor, while no or a tap on the root view dismisses it.
 */
package com.zaldetec.kaifaban.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.dialog.base.BaseDialog;

public class ShowLuckyTiXing extends BaseDialog<ShowLuckyTiXing> {

	CheckBox check1;
	View.OnClickListener okClick;
	View root;
	public ShowLuckyTiXing(Context context,View.OnClickListener okClick) {
		super(context);
		this.okClick = okClick;
	}
	
	/**
	 * check1 is assigned in onCreateView, so this can only be read after the dialog's view has
	 * been built.
	 */
	public boolean getCheckSel(){
		return check1.isChecked();
	}

	@Override
	public View onCreateView() {
		widthScale(0.85f);
		View inflate = View.inflate(mContext, R.layout.dialog_consume_remind, null);
		root = inflate.findViewById(R.id.root);
		inflate.setBackgroundResource(R.drawable.touming);

		Button but_no = (Button) inflate.findViewById(R.id.but_no);

		Button but_yes = (Button) inflate.findViewById(R.id.but_yes);
		but_no.setOnClickListener(new quitClick());
		// The caller's listener is attached as it is, so dismissing the dialog on yes is up to
		// that listener.
		but_yes.setOnClickListener(okClick);
		
		check1 = (CheckBox) inflate.findViewById(R.id.checkBox1);
		return inflate;
	}

	@Override
	public void setUiBeforShow() {
		if (root!=null) {
			root.setOnClickListener(new quitClick());
		}

	}

	class quitClick implements View.OnClickListener{


		@Override
		public void onClick(View v) {
			dismiss();
		}
	}



}

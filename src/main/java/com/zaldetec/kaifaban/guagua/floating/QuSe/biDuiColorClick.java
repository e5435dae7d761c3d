/*
 * Click listener whose onClick ignores the tap and changes nothing.
 */
package com.zaldetec.kaifaban.guagua.floating.QuSe;

import android.view.View;

public class biDuiColorClick implements View.OnClickListener{
	
	

	@Override
	public void onClick(View v) {
	}
}

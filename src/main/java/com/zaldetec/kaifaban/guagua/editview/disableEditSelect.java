/*
 * Attaches a touch listener to an EditText that consumes every event except an up event at exactly
 * the raw screen point of the last down. That tap reaches the EditText, while drags do not. The
 * down point is held in static fields that all EditTexts given to this method share.
 */
package com.zaldetec.kaifaban.guagua.editview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class disableEditSelect {
	private static float xDownInScreen;
	private static float yDownInScreen;
	
	public static void DisableSelect(EditText et) {
		
		et.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					xDownInScreen = event.getRawX();
					yDownInScreen = event.getRawY();
					// Consuming the down event makes the listener receive the later move and up
					// events of the same gesture.
					return true;
				case MotionEvent.ACTION_UP:
					// only a tap without movement is passed on to the EditText
					if (event.getRawX() == xDownInScreen
							&& event.getRawY() == yDownInScreen) {
						return false;
					} else {
						return true;
					}
				}
				return true;
			}
		});
	}

}

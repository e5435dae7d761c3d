/*
 * Shows a dialog holding a spinner of "1", "2" and "3" that opens itself on touch and three
 * seconds after the dialog is built. Selections are only printed to standard output.
 */
package com.zaldetec.kaifaban.guagua.message;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;

public class spinnerMessage
{
	public static AlertDialog message(){
		View s=LayoutInflater.from(Ones.activity).inflate(R.layout.guagua_insert_cycle, null);
		Spinner sp1=(Spinner) s.findViewById(R.id.spinner1);
		sp1.setAdapter(new myAdapter(Ones.activity,new String[]{"1","2","3"}));
		sp1.setOnItemSelectedListener(new itemClick());
		// Returning false lets the spinner's own touch handling run after the extra performClick.
		sp1.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("=========v");
				sp1.performClick();
				return false;
			}
		});
		// Open the spinner automatically after a delay
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The delay runs on a new thread, and performClick is posted back through
				// runOnUiThread because views may only be touched on the UI thread. If the sleep
				// is interrupted, the stack trace is printed and the click still happens.
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				System.out.println("===============");
				
				Ones.activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						sp1.performClick();
					}
				});
				
			}
		}).start();
		
		
		AlertDialog dialog= new AlertDialog.Builder(Ones.activity,android.R.style.Theme_Holo_Light_Dialog)
                .setView(s)
				.create();
		System.out.println("==========dialogType:"+dialog.getWindow().getAttributes().type);
        // The transparent window background leaves only the inflated layout visible, and the
        // dialog is already showing when returned.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.show();
		return dialog;
	}
	
	static class itemClick implements AdapterView.OnItemSelectedListener
	{
		@Override
		public void onItemSelected(AdapterView<?> adapter, View view, int position, long id)
		{
			System.out.println("========position:"+position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
			System.out.println("=============parent");
		}
		
		
	}
}

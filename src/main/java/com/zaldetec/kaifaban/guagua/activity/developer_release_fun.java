/*
 * Edits the script's function description for developer_release. The text box is prefilled from
 * developer_release.mScriptFun. The OK button posts the edited text as code 3 to
 * developer_release.msgHandler and closes; the back button closes without sending.
 */
package com.zaldetec.kaifaban.guagua.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zaldetec.kaifaban.R;

/***
 * 编辑脚本功能说明
 */


public class developer_release_fun extends FragmentActivity  {
	private EditText mEditText;
	private ImageButton imbtn_back;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guagua_activity_release_fun);
        
        initView();
        initEvent();
        
        
    }
    
  
    private class okClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			
			// The new text reaches developer_release only through this message, since mScriptFun
			// is not written here.
			Message msg = developer_release.msgHandler.obtainMessage();
			msg.arg1 = 3;
			msg.obj = mEditText.getText().toString();
			developer_release.msgHandler.sendMessage(msg);
			
			finish();
		}
	}
    
    
    
    private void initEvent() {
    	
    	
    	imbtn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

    }
    
    private void initView() {
    	imbtn_back = (ImageButton)findViewById(R.id.imbtn_back);

    	mEditText = (EditText)findViewById(R.id.edit_script_fun);
        
        Button btn = (Button)findViewById(R.id.button_ok);
    	btn.setOnClickListener(new okClick());
        
    	mEditText.setText(developer_release.mScriptFun);   
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }

    @Override
    protected void onPause() {
    	super.onPause();
    }
   
    
}

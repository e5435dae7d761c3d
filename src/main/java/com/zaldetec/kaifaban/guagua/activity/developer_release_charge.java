/*
 * Lets the developer pick a charge mode and a test duration and sends them back to
 * developer_release. initView preloads the choice from developer_release.mCharge and mTestTime.
 * okClick validates the inputs, writes mTestTime directly, posts the price as code 4 to
 * developer_release.msgHandler and closes the screen. Invalid input shows a toast and keeps the
 * screen open without sending anything.
 */
package com.zaldetec.kaifaban.guagua.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;

/***
 * 收费设置
 */


public class developer_release_charge extends FragmentActivity  {
	private ImageButton imbtn_back;
	private RadioButton mRadio1;
	private RadioButton mRadio2;
	private RadioButton mRadio3;
	private EditText mEdit1;
	private EditText mEdit2;
	
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guagua_activity_release_charge);
        
        initView();
        initEvent();
        
        
    }
    
    
    
    /**
     * Both the first and the second radio button send the fixed price "VIP"; only the third sends
     * the number typed in mEdit1.
     */
    private class okClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			
			Message msg = developer_release.msgHandler.obtainMessage();
			msg.arg1 = 4;
			
			if(mRadio1.isChecked() || mRadio2.isChecked()){
				String tip2 = "VIP";
				msg.obj = tip2;
				
				String ts2 = mEdit2.getText().toString();
				// Non-digit text is rejected with a toast before parsing. The duration must be
				// from 3 to 3000 minutes inclusive, so 3 passes and 2 fails.
				if(!Util.isAllNum(ts2)){
					Util.toastMsg("测试时间设置不正确!", -3000);
					return;
				}
				int nTs2 = new Integer(ts2).intValue();  
				
				if(nTs2 <3){
					Util.toastMsg("测试时长必须大于3分钟!", -3000);
					return;
				}
				if(nTs2 > 3000){
					Util.toastMsg("测试时长必须小于3000分钟!", -3000);
					return;
				}
				developer_release.mTestTime = ts2;
			}else if(mRadio3.isChecked()){
				String tip = mEdit1.getText().toString();
				if(!Util.isAllNum(tip)){
					Util.toastMsg("价格设置不正确!", -3000);
					return;
				}
				int pp = new Integer(tip).intValue();  
				
				// A custom price must be from 51 to 3000 inclusive: 50 is rejected, while 51 and
				// 3000 pass.
				if(pp <=50){
					Util.toastMsg("自定义价格必须大于50豌豆!", -3000);
					return;
				}
				if(pp > 3000){
					Util.toastMsg("自定义价格必须小于3000豌豆!", -3000);
					return;
				}
				msg.obj = tip;
				
				String ts2 = mEdit2.getText().toString();
				if(!Util.isAllNum(ts2)){
					Util.toastMsg("测试时间设置不正确!", -3000);
					return;
				}
				int nTs2 = new Integer(ts2).intValue();  
				
				if(nTs2 <3){
					Util.toastMsg("测试时长必须大于3分钟!", -3000);
					return;
				}
				if(nTs2 > 3000){
					Util.toastMsg("测试时长必须小于3000分钟!", -3000);
					return;
				}
				developer_release.mTestTime = ts2;
			}
			
			
			
			// If no radio button is checked, the message still goes out with obj unset and
			// mTestTime unchanged.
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
        
        Button btn = (Button)findViewById(R.id.button_ok);
    	btn.setOnClickListener(new okClick());
    	
    	mRadio1 = (RadioButton)findViewById(R.id.radioButton1);
    	mRadio2 = (RadioButton)findViewById(R.id.radioButton2);
    	mRadio3 = (RadioButton)findViewById(R.id.radioButton3);
    	
    	mRadio1.setSelected(false);
    	mRadio2.setSelected(true);
    	mRadio3.setSelected(false);

    	mEdit1 = (EditText)findViewById(R.id.editText1);
    	mEdit2 = (EditText)findViewById(R.id.editText2);
    	   
		 
    	// An empty or "免费" charge and "VIP" all preselect the VIP option. Any other value is taken
    	// as a custom price and shown in the price box.
    	if(developer_release.mCharge.equals("免费") || developer_release.mCharge.equals("")){
    		mRadio2.setChecked(true);
    	}else if(developer_release.mCharge.equals("VIP")){
    		mRadio2.setChecked(true);
    	}else{
    		mRadio3.setChecked(true);
    		mEdit1.setText(developer_release.mCharge);
    	}
    	
    	// A missing, empty or zero test time is shown as the default of 30 minutes.
    	if(developer_release.mTestTime==null || developer_release.mTestTime.equals("") 
    			|| developer_release.mTestTime.equals("0")){
    		mEdit2.setText("30");
    	}else{
    		mEdit2.setText(developer_release.mTestTime);
    	}
    	
    	mRadio2.setText("VIP     [1个有效用户=0.5元收益]");
    	mRadio3.setText("自定义  [1个有效用户=(设置的豌豆÷100)元收益]");	
        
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

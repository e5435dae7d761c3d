/*
 * Shows the daily, weekly and monthly unit price of an activation code and lets the user buy some
 * under one of four options: day, week, month, or a custom number of days. A background thread
 * fetches the fee string and posts it to a Handler. The Handler shows any error text, or hides the
 * loading overlay and calls initData. initData parses the three fees into static fields. getPrice,
 * getPrice2, the text watchers and the pay button all read those fields, so the prices mean
 * nothing until it has run. The pay button passes the chosen count, unit price, total and days to
 * pay_package_card.
 */
package com.zaldetec.kaifaban.guagua.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.pay.pay_package_card;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;

public class agent_card_pay extends Activity{
	/**
	 * Static, so the values are shared by every instance of this activity and kept between visits.
	 * Each is reset to 0 at the start of initData.
	 */
	private static int monthFee=0,weeksFee=0,dayFee=0;
	
	/**
	 * Created when the activity is constructed, so its messages are handled on the UI thread. That
	 * lets the background thread's result touch views.
	 */
	private final Handler msgHandler1 = new Handler() {
	        public void handleMessage(Message msg) {
	        	if(msg.what == 1){
	        		//收到费用数据
	        		String fee=(String)msg.obj;  
	        		// A reply starting with the error marker is shown as-is in the overlay text,
	        		// and the overlay stays visible.
	        		if(fee.startsWith("错误")){
	        			TextView tv = findViewById(R.id.show_role_text);
		        	      tv.setText(fee);
	        		}else{
	        			// Hiding the overlay uncovers the price form; initData then fills it in.
	        			RelativeLayout layout_role_show = findViewById(R.id.relative_role_show); 
	        			layout_role_show.setVisibility(View.GONE);
	        			initData(fee);
	        		}
	        	}
	        }
	    };
	  /**
	   * Runs the fee lookup off the UI thread and sends the result string as message 1 to
	   * msgHandler1.
	   */
	  class getCardTitleThread extends Thread{
		    public void run(){
		    	guagua gr=new guagua();
		    	String cName=Ones.gcName;
		    	String fee=gr.getGuaGuaScriptFee(Util.getLoginUserID(),cName);
		    	Message message = msgHandler1.obtainMessage(1,  fee); 
		    	msgHandler1.sendMessage(message);
		    }
		  }
	  
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_card_pay);
        initView();
	}
  /**
   * Called from onCreate and again from every onResume. Each call shows the overlay and starts a
   * new fee fetch.
   */
  private void initView(){
	  		RelativeLayout layout_role_show =  findViewById(R.id.relative_role_show); 
		    	layout_role_show.setVisibility(View.VISIBLE);
		    	findViewById(R.id.back).setOnClickListener(new quitClick());
		    	//线程获取数据  
		    	new getCardTitleThread().start();
	}  
    
  //按天数选择单价: <=1天用日费, <=7天用周费, 其余用月费
  int getPrice2(int day){
	  
	  // For example, day 1 uses dayFee, day 5 uses weeksFee, and day 30 uses monthFee.
	  if(day<=1) return getPrice(dayFee);
	  else if(day<=7) return getPrice(weeksFee);
	  else return getPrice(monthFee);
  }
	  
  /**
   * Expects a string that splits on "=" into exactly four parts: day, week and month fees in parts
   * 1 to 3. Any other part count leaves all fees at 0. A non-numeric part makes Integer.parseInt
   * throw NumberFormatException.
   */
  void initData(String fee){
	  	Button button1 = findViewById(R.id.but_pay_card);
	  	button1.setOnClickListener(new butPayCardClick());
	  	
		  monthFee = weeksFee = dayFee = 0; 
		  if(fee!=null){
			  String[] vs=fee.split("=");
				// Example: "x=2=10=40" gives dayFee 2, weeksFee 10 and monthFee 40. After getPrice
				// these become 20 (clamped up from 10), 50 and 200.
				if(vs.length==4){
					dayFee = Integer.parseInt(vs[1]);
					weeksFee = Integer.parseInt(vs[2]);
					monthFee = Integer.parseInt(vs[3]);
				}
		  }
		  System.out.println("--------Fee_agent_card_pay="+monthFee+","+weeksFee+","+dayFee);
		  
		  //设置刷币价格
		  TextView price1 = (TextView)findViewById(R.id.tv_price1);
		  TextView price2 = (TextView)findViewById(R.id.tv_price2);
		  TextView price3 = (TextView)findViewById(R.id.tv_price3);
		  int p1=getPrice(dayFee);
		  int p2=getPrice(weeksFee);
		  int p3=getPrice(monthFee);
		  price1.setText(Util.peasToMoney(p1));
		  price2.setText(Util.peasToMoney(p2));
		  price3.setText(Util.peasToMoney(p3));
		  
		  TextView fee1 = (TextView)findViewById(R.id.tv_fee1);
		  TextView fee2 = (TextView)findViewById(R.id.tv_fee2);
		  TextView fee3 = (TextView)findViewById(R.id.tv_fee3);
		  // The starting totals show the cost of five codes at each unit price. These are replaced
		  // once the count fields change.
		  fee1.setText(Util.peasToMoney(p1*5));
		  fee2.setText(Util.peasToMoney(p2*5));
		  fee3.setText(Util.peasToMoney(p3*5));
		  
		  // The listeners are attached only after the fees are parsed, so the prices they compute
		  // use the loaded values.
		  initCheck();
		  initEdit();
	}
  void initCheck(){
	  
	  CheckBox check1 = (CheckBox)findViewById(R.id.checkBox1);
	  CheckBox check2 = (CheckBox)findViewById(R.id.checkBox2);
	  CheckBox check3 = (CheckBox)findViewById(R.id.checkBox3);
	  CheckBox check4 = (CheckBox)findViewById(R.id.checkBox4);
	  // The tag tells checkClick which option a box stands for. The values 1 to 4 match the option
	  // numbers used by the pay button.
	  check1.setTag(Integer.valueOf(1));
	  check2.setTag(Integer.valueOf(2));
	  check3.setTag(Integer.valueOf(3));
	  check4.setTag(Integer.valueOf(4));
	  
	  check1.setOnClickListener(new checkClick());
	  check2.setOnClickListener(new checkClick());
	  check3.setOnClickListener(new checkClick());
	  check4.setOnClickListener(new checkClick());
	  // Checking in code fires no click listener, so the default is set only when no other box is
	  // checked.
	  if(!check2.isChecked() && !check3.isChecked() && !check4.isChecked()) check1.setChecked(true);
  }
  void initEdit(){
	  EditText et1 = (EditText)findViewById(R.id.et_num1);
	  EditText et2 = (EditText)findViewById(R.id.et_num2);
	  EditText et3 = (EditText)findViewById(R.id.et_num3);
	  EditText et4 = (EditText)findViewById(R.id.et_num4);
	  et1.addTextChangedListener(new numEditChange(1));
	  et2.addTextChangedListener(new numEditChange(2));
	  et3.addTextChangedListener(new numEditChange(3));
	  et4.addTextChangedListener(new numEditChange(4));
	  //day的值改变
	  EditText et_day = (EditText)findViewById(R.id.et_day4);
	  // The custom option depends on two fields. The count field is handled by numEditChange(4),
	  // and this watcher handles the day field. Each one reads the other field so that tv_fee4
	  // always reflects both.
	  et_day.addTextChangedListener(new dayEditChange());
  
  }
  
	@Override  
      
    protected void onResume() {  
        super.onResume();
        // Shows the overlay again and refetches the fees each time the screen returns to the
        // foreground.
        initView();
    }  
      
    @Override  
    protected void onPause() {  
        super.onPause();  
  
    }  
    //得到刷币价格
	  int getPrice(int dayFee){
		  // The fee is multiplied by 5, then clamped to the range 20 to 300. For example, fee 0
		  // gives 20, fee 10 gives 50, and fee 70 gives 300.
		  int price=dayFee*5;
		  if(price<20) price=20;
		  if(price>300) price=300;
		  return price;
	  }
	  
    class quitClick implements View.OnClickListener{  
		      
		    public void onClick(View v) {  
		    	finish();
		    }  
		} 
    /**
     * Makes the four check boxes act like a radio group.
     */
    class checkClick implements View.OnClickListener{  
	      
	    public void onClick(View v) {  
	    	int tag=(Integer)v.getTag();
	    	CheckBox check = (CheckBox)v;
	    	// Re-checks the box, because tapping an already checked box would otherwise uncheck
	    	// it.
	    	check.setChecked(true);
	    	
	    	CheckBox check1 = (CheckBox)findViewById(R.id.checkBox1);
	    	CheckBox check2 = (CheckBox)findViewById(R.id.checkBox2);
	    	CheckBox check3 = (CheckBox)findViewById(R.id.checkBox3);
	    	CheckBox check4 = (CheckBox)findViewById(R.id.checkBox4);
	    	
	    	if(tag!=1) check1.setChecked(false);
	    	if(tag!=2) check2.setChecked(false);
	    	if(tag!=3) check3.setChecked(false);
	    	if(tag!=4) check4.setChecked(false);
	    }  
	}  
    /**
     * index picks which option's unit price and total to refresh. Any index other than 1 to 3 is
     * treated as the custom option.
     */
    class numEditChange implements TextWatcher{  
    	  int index=0;
    	  numEditChange(int index){  
    	    this.index = index;  
    	  }  

    	  public void beforeTextChanged(CharSequence s, int start, int count,  
    	      int after) {}  
    	  
    	  public void onTextChanged(CharSequence s, int start, int count, int after) {  
    	  }  
    	  
    	  public void afterTextChanged(Editable s) {  
    		  
    		  String value=s.toString();
       		  System.out.println("---s:"+value);
       		  int ival = 0;
   				// Text that fails Util.isAllNum counts as 0, so the total shows zero.
   				if(Util.isAllNum(value)) ival = Integer.parseInt(value);
   				//修改显示图币,
   				if(index==1){
   					int price=getPrice(dayFee);
   					TextView pricetx = (TextView)findViewById(R.id.tv_price1);
   					TextView priceFee = (TextView)findViewById(R.id.tv_fee1);
   					pricetx.setText(Util.peasToMoney(price));
   					priceFee.setText(Util.peasToMoney(price*ival));
   				}
   				else if(index==2){
   					int price=getPrice(weeksFee);
   					TextView pricetx = (TextView)findViewById(R.id.tv_price2);
   					TextView priceFee = (TextView)findViewById(R.id.tv_fee2);
   					pricetx.setText(Util.peasToMoney(price));
   					priceFee.setText(""+Util.peasToMoney(price*ival));
   				}
   				else if(index==3){
   					int price=getPrice(monthFee);
   					TextView pricetx = (TextView)findViewById(R.id.tv_price3);
   					TextView priceFee = (TextView)findViewById(R.id.tv_fee3);
   					pricetx.setText(Util.peasToMoney(price));
   					priceFee.setText(""+Util.peasToMoney(price*ival));
   				}
   				else{
   					// The custom unit price depends on the day field, which is read here through
   					// getPrice2.
   					EditText et_day = (EditText)findViewById(R.id.et_day4);
   					value=et_day.getText().toString();
   					int iday=0;
   	   				if(Util.isAllNum(value)) iday = Integer.parseInt(value);
   					int price=getPrice2(iday);
   					TextView pricetx = (TextView)findViewById(R.id.tv_price4);
   					TextView priceFee = (TextView)findViewById(R.id.tv_fee4);
   					pricetx.setText(Util.peasToMoney(price));
   					priceFee.setText(Util.peasToMoney(price*ival));
   				}
    	    
    	  }  
    	
    	} 
    /**
     * Mirrors numEditChange index 4, but is triggered by the day field instead of the count field.
     */
    class dayEditChange implements TextWatcher{  
	  

    	  public void beforeTextChanged(CharSequence s, int start, int count,  
    	      int after) {}  
    	  
    	  public void onTextChanged(CharSequence s, int start, int count, int after) {  
    	  }  
    	  
    	  public void afterTextChanged(Editable s) {  
    		  
    		  String value=s.toString();
       		  System.out.println("---s:"+value);
       		  int iday = 0;
   				if(Util.isAllNum(value)) iday = Integer.parseInt(value);
   				//修改显示图币,
   				int price=getPrice2(iday);
   				
   				// Reads the current count so the total can be updated when only the day changes.
   				EditText et_num4 = (EditText)findViewById(R.id.et_num4);
   				int ival=0;
   				value=et_num4.getText().toString();
   				if(Util.isAllNum(value)) ival = Integer.parseInt(value);
   				
					TextView pricetx = (TextView)findViewById(R.id.tv_price4);
					TextView priceFee = (TextView)findViewById(R.id.tv_fee4);
					pricetx.setText(Util.peasToMoney(price));
					priceFee.setText(Util.peasToMoney(price*ival));
   				
   				
    	    
    	  }  
    	
    	}
    /**
     * Works out the purchase from the first checked box and starts the payment screen.
     */
    class butPayCardClick implements View.OnClickListener{  
	      
	    public void onClick(View v) {
	    	int day=1;
	    	int ival=1,fee=0;
	    	int price=0;
	    	//1 day,2 week,3 month,4 custom
	    	CheckBox check1 = (CheckBox)findViewById(R.id.checkBox1);
	    	CheckBox check2 = (CheckBox)findViewById(R.id.checkBox2);
	    	CheckBox check3 = (CheckBox)findViewById(R.id.checkBox3);
	    	CheckBox check4 = (CheckBox)findViewById(R.id.checkBox4);
	    	EditText et_num1 = (EditText)findViewById(R.id.et_num1);
	    	EditText et_num2 = (EditText)findViewById(R.id.et_num2);
	    	EditText et_num3 = (EditText)findViewById(R.id.et_num3);
	    	EditText et_num4 = (EditText)findViewById(R.id.et_num4);
	    	EditText et_day4 = (EditText)findViewById(R.id.et_day4);
	    	
	    	String value1=et_num1.getText().toString();
	    	String value2=et_num2.getText().toString();
	    	String value3=et_num3.getText().toString();
	    	String value4=et_num4.getText().toString();
	    	String value5=et_day4.getText().toString();
	    	
	    	int num1=0;
	    	int num2=0;
	    	int num3=0;
	    	int num4=0;
	    	int num5=0;
	    	if(Util.isAllNum(value1)) num1 = Integer.parseInt(value1);
	    	if(Util.isAllNum(value2)) num2 = Integer.parseInt(value2);
	    	if(Util.isAllNum(value3)) num3 = Integer.parseInt(value3);
	    	if(Util.isAllNum(value4)) num4 = Integer.parseInt(value4);
	    	if(Util.isAllNum(value5)) num5 = Integer.parseInt(value5);
	    	
	    	
	    	// The boxes are tested in order 1 to 4, and the first checked one wins. A count of 0,
	    	// including non-numeric text, stops with a toast.
	    	if(check1.isChecked()){
	    		if(num1==0){
	    			Util.toastMsg("购买1天激活码,购买个数不正确!", -3000);
		    		return;
	    		}
	    		ival=num1;
	    		day=1;
	    	}
	    	else if(check2.isChecked()){
	    		if(num2==0){
	    			Util.toastMsg("购买1周激活码,购买个数不正确!", -3000);
		    		return;
	    		}
	    		ival=num2;
	    		day=7;
	    	}
	    	else if(check3.isChecked()){
	    		if(num3==0){
	    			Util.toastMsg("购买1月激活码,购买个数不正确!", -3000);
		    		return;
	    		}
	    		ival=num3;
	    		day=30;
	    	}
	    	else if(check4.isChecked()){
	    		if(num4==0){
	    			Util.toastMsg("自定义购买激活码,购买个数不正确!", -3000);
		    		return;
	    		}
	    		// Only the custom option needs a day count, and it must be non-zero.
	    		if(num5==0){
	    			Util.toastMsg("自定义购买激活码,购买天数不正确!", -3000);
		    		return;
	    		}
	    		ival=num4;
	    		day=num5;
	    	}
	    	else {
	    		Util.toastMsg("你必须选择一个购买类型！", -3000);
	    		return;
	    	}
	    	
	    	// The unit price comes from the day count, not from which box is checked. For example,
	    	// custom 3 days with 2 codes uses weeksFee: price 50, fee 100.
	    	price=getPrice2(day);
	    	fee=ival*price;
	    	//进入充值
	    	Intent intent = new Intent(v.getContext(), pay_package_card.class);
	    	// Every extra is sent as a String. The receiving screen has to parse them.
	    	intent.putExtra("uid", login_save.getID(v.getContext())+"");
	    	intent.putExtra("cardNum", ival+"");
	    	intent.putExtra("fee", fee+"");
	    	intent.putExtra("price", price+"");
	    	intent.putExtra("day", ""+day);
			v.getContext().startActivity(intent); 
			// Closes this screen so that going back from payment skips it.
			finish();
	    }  
	}
}

/*
 * Shows a dialog where the developer sets a price ratio for each of four bundle sizes (10, 30, 50
 * and 100) and returns the result to developer_release.msgHandler with arg1 12. messageBox stores
 * the context, the daily price and the dialog in static fields, which init and every listener
 * read, so each call replaces the previous dialog's state. Each spinner offers ratios from 5.0 to
 * 9.0 in steps of 0.1. The selected index lives in the spinner's myAdapter and is converted into a
 * price for that spinner's text line. OK sends the four ratios as a bar-joined string, and cancel
 * sends an empty string.
 */
package com.zaldetec.kaifaban.guagua.activity;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.setting.layout_dialog;

import java.util.ArrayList;
import java.util.List;

//“获取用户”页面
@SuppressWarnings("deprecation")
public class developer_tuiGuang
{
	static Context mContext;
	static layout_dialog mDialog;  
	static View mLayout;
	static int mPrice;
	
	public static void messageBox(final Context mContext,final int price,final String tuiGuangCombo) 
	{
		// Class-qualified because the parameter shadows the static field of the same name.
		developer_tuiGuang.mContext = mContext;
		mPrice = price;
		
		mDialog = new layout_dialog(mContext, R.layout.dialog_tuiguang_setting, true);
		mDialog.show();
		mDialog.setCanceledOnTouchOutside(true);

		mLayout = mDialog.mLayout;
		init(tuiGuangCombo);
	}
	
	private static void init(String tuiGuangCombo)
	{
		mDialog.findViewById(R.id.no).setOnClickListener(new quitClick());
		mDialog.findViewById(R.id.yes).setOnClickListener(new okClick());
		
		TextView mTitle = (TextView)mDialog.findViewById(R.id.title);
		// The monthly price is the daily price times 30; a price of 100 shows 100 and
		// Util.peasToMoney(3000).
		mTitle.setText("当前收费:"+mPrice+"豌豆/天*30="+Util.peasToMoney(mPrice*30)+"元/月");
		
		View ll_detail = mDialog.findViewById(R.id.ll_img);
		ll_detail.setOnClickListener(new detailsClick());
		
		Spinner combo10 = (Spinner) mDialog.findViewById(R.id.spinner1);   
		Spinner combo30 = (Spinner) mDialog.findViewById(R.id.spinner2);
		Spinner combo50 = (Spinner) mDialog.findViewById(R.id.spinner3);
		Spinner combo100 = (Spinner) mDialog.findViewById(R.id.spinner4);
		
		List<String> data_list = new ArrayList<String>();
		// Builds 41 labels from 50 to 90, with a dot after the first digit: 50 gives 5.0, 57 gives
		// 5.7 and 90 gives 9.0. So index = ratio × 10 − 50.
		for(int i=50; i<=90; i++)
		{
			String price = i+"";
			data_list.add(price.substring(0, 1)+"."+price.substring(1));
		}
		
		myAdapter myAdapter10 = new myAdapter(mContext, data_list);
		myAdapter myAdapter30 = new myAdapter(mContext, data_list);
		myAdapter myAdapter50 = new myAdapter(mContext, data_list);
		myAdapter myAdapter100 = new myAdapter(mContext, data_list);
		
		combo10.setAdapter(myAdapter10);  
		combo30.setAdapter(myAdapter30);
		combo50.setAdapter(myAdapter50);
		combo100.setAdapter(myAdapter100);
		
		// Tags 1 to 4 let the single comboSelChange logic tell the spinners apart.
		combo10.setTag(1);
		combo30.setTag(2);
		combo50.setTag(3);
		combo100.setTag(4);
		
		combo10.setOnItemSelectedListener(new comboSelChange());
		combo30.setOnItemSelectedListener(new comboSelChange());
		combo50.setOnItemSelectedListener(new comboSelChange());
		combo100.setOnItemSelectedListener(new comboSelChange());
		
		// Default indexes 40, 30, 20 and 10 are the ratios 9.0, 8.0, 7.0 and 6.0, already
		// descending as okClick requires.
		myAdapter10.SetSelItem(40);
		myAdapter30.SetSelItem(30);
		myAdapter50.SetSelItem(20);
		myAdapter100.SetSelItem(10);
		
		combo10.setSelection(40);
		combo30.setSelection(30);
		combo50.setSelection(20);
		combo100.setSelection(10);
		
		// A saved combo, in the string format okClick builds, overrides the defaults; an empty
		// string, which cancel sends, keeps them.
		if(tuiGuangCombo!=null && tuiGuangCombo.length()>0)
		{
			/*
			 * tuiGuangCombo格式: 9.0|8.0|7.0|6.0
			 * 去掉小数点后减50即为列表下标
			 */
			String[] burstertemp = tuiGuangCombo.split("\\|");
			if(burstertemp.length==4)
			{
				// Removing the dot turns 8.5 into 85, and subtracting 50 gives index 35; the
				// mapping holds only when each value has exactly one decimal digit.
				burstertemp[0] = burstertemp[0].replace(".", "");
				burstertemp[1] = burstertemp[1].replace(".", "");
				burstertemp[2] = burstertemp[2].replace(".", "");
				burstertemp[3] = burstertemp[3].replace(".", "");
				
				// All four values must be digits only; otherwise every default stays.
				if(Util.isAllNum(burstertemp[0])
						&& Util.isAllNum(burstertemp[1])
						&& Util.isAllNum(burstertemp[2])
						&& Util.isAllNum(burstertemp[3]))
				{
					int comb0 = new Integer(burstertemp[0]);
					int comb1 = new Integer(burstertemp[1]);
					int comb2 = new Integer(burstertemp[2]);
					int comb3 = new Integer(burstertemp[3]);
					
					comb0 -= 50;
					comb1 -= 50;
					comb2 -= 50;
					comb3 -= 50;
					
					myAdapter10.SetSelItem(comb0);
					myAdapter30.SetSelItem(comb1);
					myAdapter50.SetSelItem(comb2);
					myAdapter100.SetSelItem(comb3);
					
					combo10.setSelection(comb0);
					combo30.setSelection(comb1);
					combo50.setSelection(comb2);
					combo100.setSelection(comb3);
				}
			}
		}
		
		TextView textView1 = (TextView)mDialog.findViewById(R.id.textView1);
		TextView textView2 = (TextView)mDialog.findViewById(R.id.textView2);
		TextView textView3 = (TextView)mDialog.findViewById(R.id.textView3);
		TextView textView4 = (TextView)mDialog.findViewById(R.id.textView4);
		
		// The unit price is the monthly price scaled by the ratio divided by 10. With price 100
		// and index 40: 100*30*90/100 = 2700, and the 10-unit line shows 2700*10 = 27000, both
		// through peasToMoney. Integer division drops any remainder.
		int test1 = mPrice*30*(myAdapter10.GetSelItem()+50)/100;
		int test2 = mPrice*30*(myAdapter30.GetSelItem()+50)/100;
		int test3 = mPrice*30*(myAdapter50.GetSelItem()+50)/100;
		int test4 = mPrice*30*(myAdapter100.GetSelItem()+50)/100;
		
		textView1.setText(Util.peasToMoney(test1)+"*"+10+"="+Util.peasToMoney(test1*10)+"元");
		textView2.setText(Util.peasToMoney(test2)+"*"+30+"="+Util.peasToMoney(test2*30)+"元");
		textView3.setText(Util.peasToMoney(test3)+"*"+50+"="+Util.peasToMoney(test3*50)+"元");
		textView4.setText(Util.peasToMoney(test4)+"*"+100+"="+Util.peasToMoney(test4*100)+"元");
	}
	
	private static class okClick implements View.OnClickListener 
	{  		  
		public void onClick(View v) 
		{
			// The adapters are taken from the spinners again because init keeps them only in local
			// variables.
			Spinner combo10 = (Spinner) mDialog.findViewById(R.id.spinner1);   
			Spinner combo30 = (Spinner) mDialog.findViewById(R.id.spinner2);
			Spinner combo50 = (Spinner) mDialog.findViewById(R.id.spinner3);
			Spinner combo100 = (Spinner) mDialog.findViewById(R.id.spinner4);
			myAdapter adapter = null;
			adapter =(myAdapter) combo10.getAdapter();
			myAdapter mAdapter10 = (myAdapter)adapter;
			adapter = (myAdapter) combo30.getAdapter();
			myAdapter mAdapter30 = (myAdapter)adapter;
			adapter = (myAdapter) combo50.getAdapter();
			myAdapter mAdapter50 = (myAdapter)adapter;
			adapter = (myAdapter)combo100.getAdapter();
			myAdapter mAdapter100 = (myAdapter)adapter;
			
			// A higher index means a higher ratio, so larger bundles must have an equal or lower
			// ratio than smaller ones. The first violation shows a toast and leaves the dialog
			// open.
			if(mAdapter30.GetSelItem()>mAdapter10.GetSelItem())
			{
				Util.toastMsg("30张的折扣不能高于10张的折扣", -3000);
				return;
			}
			
			if(mAdapter50.GetSelItem()>mAdapter30.GetSelItem())
			{
				Util.toastMsg("50张的折扣不能高于30张的折扣", -3000);
				return;
			}
			
			if(mAdapter100.GetSelItem()>mAdapter50.GetSelItem())
			{
				Util.toastMsg("100张的折扣不能高于50张的折扣", -3000);
				return;
			}
			
			// The result takes the form 9.0|8.0|7.0|6.0, built from each adapter's getSelItemText
			// in bundle order; this is the same format init parses back.
			String pinJie = "";
			pinJie = mAdapter10.getSelItemText();
			pinJie += "|" + mAdapter30.getSelItemText();
			pinJie += "|" + mAdapter50.getSelItemText();
			pinJie += "|" + mAdapter100.getSelItemText();
			
			Message msg = developer_release.msgHandler.obtainMessage();
			msg.arg1 = 12;
			msg.obj = pinJie;
	        developer_release.msgHandler.sendMessage(msg);
	        
	        mDialog.quit();
		}  
		  
	}  
	    
	private static class quitClick implements View.OnClickListener 
	{  
		public void onClick(View v) 
		{
			// Cancel still posts arg1 12, but with an empty string, so the receiver hears back in
			// both cases.
			Message msg = developer_release.msgHandler.obtainMessage();
			msg.arg1 = 12;
			msg.obj = "";
	        developer_release.msgHandler.sendMessage(msg);
	        
			mDialog.quit();
		}  
	} 
	
	private static class detailsClick implements View.OnClickListener 
	{  
		public void onClick(View v) 
		{
			String article = "https://articles.example/promotion-pricing";
			Util.openURL(v.getContext(), article);
		}  
	} 
	
	private static class comboSelChange implements AdapterView.OnItemSelectedListener  
	{  		    
	    public void onItemSelected(AdapterView<?> parent, View view, int postion, long id)   
	    {  
	    	//parent == 本身。   
	    	myAdapter mAdapter = null;
	    	// The adapter holds the selection index that okClick and the price lines read, so it
	    	// is updated before anything else.
	    	mAdapter = (myAdapter)parent.getAdapter();
	    	// Nothing is updated when either the adapter or the selected view is null.
	    	if(mAdapter!= null && view!=null)
	    	{
	    		mAdapter.SetSelItem(postion);
	    		view.setBackgroundColor(mAdapter.GetItemSelColor());
	    		parent.setSelection(postion);
	            // The text colour is changed only when the selected colour differs from the normal
	            // one and the row is a TextView.
	            if(mAdapter.GetSelItemTextColor() != mAdapter.GetItemTextColor() && view instanceof TextView)
	            {
	            	((TextView)view).setTextColor(mAdapter.GetSelItemTextColor());
	            }
	            
	            // Only the price line matching this spinner's tag is recomputed, using the same
	            // formula as init.
	            int spinnerGrade = (Integer)parent.getTag(); 
	            TextView textView1 = (TextView)mDialog.findViewById(R.id.textView1);
	    		TextView textView2 = (TextView)mDialog.findViewById(R.id.textView2);
	    		TextView textView3 = (TextView)mDialog.findViewById(R.id.textView3);
	    		TextView textView4 = (TextView)mDialog.findViewById(R.id.textView4);
	    		
	    		int test1 = mPrice*30*(mAdapter.GetSelItem()+50)/100;
	    		if(spinnerGrade==1)//combo10
	    		{
	    			textView1.setText(Util.peasToMoney(test1)+"*"+10+"="+Util.peasToMoney(test1*10)+"元");
	    		}
	    		else if(spinnerGrade==2)//combo30
	    		{
	    			textView2.setText(Util.peasToMoney(test1)+"*"+30+"="+Util.peasToMoney(test1*30)+"元");
	    		}
	    		else if(spinnerGrade==3)//combo50
	    		{
	    			textView3.setText(Util.peasToMoney(test1)+"*"+50+"="+Util.peasToMoney(test1*50)+"元");
	    		}
	    		else if(spinnerGrade==4)//combo100
	    		{
	    			textView4.setText(Util.peasToMoney(test1)+"*"+100+"="+Util.peasToMoney(test1*100)+"元");
	    		}
	    	}
	    }  
	  
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}  
	}  
}

/*
 * Lets the user pick which game a script being published belongs to. onCreate starts a worker
 * thread that fetches the game list through guagua.getGameList and posts the raw reply to
 * msgHandler. The handler parses the reply into two parallel lists that share the same index:
 * display names in data_list and ids in id_list. Only after that does it build the spinner and the
 * OK button. The selection is tracked in mGameSel, and OK sends the chosen name and id back to
 * developer_release.msgHandler with arg1 1 before the activity finishes.
 */
package com.zaldetec.kaifaban.guagua.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.util.hanZiToPinYin;

import java.util.ArrayList;
import java.util.List;

/*
 *发布脚本时,选择属于哪个游戏 
 */
public class developer_release_game extends FragmentActivity
{
	public static final String fg = "|";
	private List<String>	data_list;
	private List<String>	id_list;
	private ArrayAdapter<String> arr_adapter;
	private Spinner mGameSp;
	/**
	 * Index into both data_list and id_list; it stays 0 unless the spinner reports a change or the
	 * current game id is found in id_list.
	 */
	private int mGameSel = 0;
	private ImageButton imbtn_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.guagua_activity_release_game);
	    
	    
	    //调用接口获取游戏列表到全局变量data_list
	    initView1();
	    //给标题栏按钮添加功能
	    initEvent();
	}
	
	private void initView1()
	{
		//将获取游戏列表的接口,以thread的形式.加入线程队列,并启动线程
		thread_read read = new thread_read();
		// thread_read serves only as a Runnable here; the network call stays off the main thread
		// and its result comes back through msgHandler.
		new Thread(read).start();
	}
	
	private void initEvent()
	{
		imbtn_back = (ImageButton)findViewById(R.id.imbtn_back);
		imbtn_back.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	//当获取游戏列表完毕,通过handler调用该方法
	private void initView()
	{
		Button button_ok = (Button)findViewById(R.id.button_ok);

		// The OK listener is attached only here, after the lists are filled, so the lists it
		// indexes are never null or empty when it runs.
		button_ok.setOnClickListener(new okClick());
		
		// UI组件初始化    
        mGameSp = (Spinner) findViewById(R.id.spinner1);    
        // 适配器    
        arr_adapter = new ArrayAdapter<String>(this,    
                android.R.layout.simple_spinner_item, data_list);
             
        // 设置样式    
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        // 加载适配器    
       mGameSp.setAdapter(arr_adapter);    
 
       // 添加事件Spinner事件监听    
       mGameSp.setOnItemSelectedListener(new mSpinnerSelChange());
       
		// Preselects the game already chosen on the publishing page by matching its id; with no
		// match the spinner stays on the first item and mGameSel stays 0.
		if(!developer_release.mGameId.equals(""))
		{	
			for(int i=0; i<id_list.size(); i++)
			{
				if(id_list.get(i).equals(developer_release.mGameId))
				{
					mGameSel = i;
					mGameSp.setSelection(i);
					break;
				}
			}
		}
	}
	
	protected void onResume()
	{
		super.onResume();
	}
	
	protected void onPause()
	{
		super.onPause();
	}
	
	//获取游戏列表接口函数
	private final class thread_read extends Thread
	{	
		public void run()
		{
			guagua tempGuaGua = new guagua();
			final String fh = tempGuaGua.getGameList();
			
			System.out.println("---------fh:"+fh);
			
			//将游戏列表交给主线程处理
			Message msg = msgHandler.obtainMessage();		
			msg.arg1 = 1;	
			msg.obj = fh;
			msgHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views.
	 */
	private final Handler msgHandler = new Handler(){
		public void handleMessage(Message msg)
		{
			if(msg.arg1 == 1)
			{
				RelativeLayout mRoleShow;
				mRoleShow = (RelativeLayout)findViewById(R.id.relative_role_show);
				// This layout is hidden for every reply, including empty and error replies, before
				// the reply is checked.
				mRoleShow.setVisibility(View.GONE);
				
				String mTemp = (String)msg.obj;
				if(mTemp==null || mTemp.equals(""))
				{
					return;
				}
				else if(mTemp.startsWith("ERR"))
				{
					Util.toastMsg("获取游戏列表错误:"+mTemp, -3000);
				}
				else
				{
					/*
					 *获取游戏列表接口 
					 */
					
					final String burster = "┊";
					// Entries are separated by ┊ and each entry is id|name, so 12|Foo┊7|Bar yields
					// the entries 12|Foo and 7|Bar.
					String[] burstertemp = mTemp.split(burster);
					
					data_list = new ArrayList<String>();  
					
					String gameName = "";
					for(int i=0; i<burstertemp.length; i++)
					{
						String[] subStr = burstertemp[i].split("\\|");
						// Entries that do not split into exactly two parts are skipped, so neither
						// the kept name nor the kept id contains a bar.
						if(subStr.length==2)
						{
							gameName = subStr[1]; 
							System.out.println("gameName="+gameName);
							// Name and id are joined as name|id so the id travels with its name
							// through pinYinPaiXu; the next loop splits them apart again at the
							// first bar.
							data_list.add(gameName + "|" + subStr[0]);  
						}
					}
					data_list = hanZiToPinYin.pinYinPaiXu(data_list, "-");
					id_list = new ArrayList<String>();
					for(int i=0; i<data_list.size(); i++)
					{
						String temp = data_list.get(i);
						data_list.set(i, temp.substring(0, temp.indexOf("|")));
						id_list.add(temp.substring(temp.indexOf("|")+1));
					}
					
					// With no valid entries, initView never runs, so the spinner stays empty and
					// the OK button has no listener.
					if(id_list.size()>0)
					{
						initView();
					}
				}
			}
			
		}
	};
	
	
    public class mSpinnerSelChange implements AdapterView.OnItemSelectedListener    
     {
        public void onItemSelected(AdapterView<?> parent, View view, int position,    
                long id) 
        {    
        	mGameSel = position;  
        }  
        public void onNothingSelected(AdapterView<?> parent) {    
        }    
    }  
	
	
	private class okClick implements View.OnClickListener
	{
		public void onClick(View v)
		{
			Message msg2 = developer_release.msgHandler.obtainMessage();
			msg2.arg1 = 1;
			// The name goes through trimFirstLetter and is joined with its id by a bar, using the
			// same index in both lists.
			msg2.obj = hanZiToPinYin.trimFirstLetter(data_list.get(mGameSel)) + "|" + id_list.get(mGameSel);
	        developer_release.msgHandler.sendMessage(msg2);
	        
			finish();
		}
	}
}

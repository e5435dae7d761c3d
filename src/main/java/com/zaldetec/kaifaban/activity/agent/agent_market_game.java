/*
 * Shows a searchable list of games with a side index bar for the promotion screen. onCreate reads
 * an optional "find" extra and builds the views while the data list is still null. It then starts
 * a background thread that fetches the game list through guagua and posts the raw reply to
 * msgHandler on the main thread. The handler parses the reply into CityBean items and keeps only
 * names containing the search text, if one was given. setData then hands the new list to the
 * adapter, the index bar and the group-title decoration together.
 */
package com.zaldetec.kaifaban.activity.agent;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.agent.market.CityAdapter;
import com.zaldetec.kaifaban.activity.script.market.CityBean;
import com.zaldetec.kaifaban.activity.script.market.DividerItemDecoration;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.indexbar.TitleItemDecoration;
import com.zaldetec.kaifaban.indexbar.widget.IndexBar;

import java.util.ArrayList;
import java.util.List;

public class agent_market_game extends Activity {
	private ImageButton imbtn_back;
	private String mFindStr; 
	
	/**
	 * 原始数据列表
	 */
	private List<CityBean> mDatas;

	/**
	 * RecyclerView的Adapter
	 */
	private CityAdapter mAdapter;

	private RecyclerView mRv;
	private LinearLayoutManager mManager;

	private TextView mTvSideBarHint;
	private IndexBar mIndexBar;

	/**
	 * 列表分组标题装饰
	 */
	private TitleItemDecoration mDecoration;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_script_market_game);
		
		// The search text stays null when no extras arrive, and a null or empty search text turns
		// filtering off later.
		if (getIntent()!=null && getIntent().getExtras()!=null) {
			mFindStr = getIntent().getExtras().getString("find");
			Util.toastMsg("搜索:"+mFindStr, -3000);
		}

		initView();
		initEvent();
		GetData();
	}

	/**
	 * 初始化数据
	 */
	private void setData() {
		// The adapter, index bar and title decoration each receive the list through their own
		// setter, so all three must get the same new list together or headers and index positions
		// fall out of step with the rows.
		mAdapter.setDatas(mDatas);
		mAdapter.notifyDataSetChanged();
		mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
				.setNeedRealIndex(true)//设置需要真实的索引
				.setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
				.setmSourceDatas(mDatas)//设置数据
				.invalidate();
		mDecoration.setmDatas(mDatas);
	}
	
	/**
	 * 获取游戏列表
	 */
	private void GetData() {
		// getGameList_thread is used here only as the Runnable of a new Thread, which keeps the
		// network call off the main thread; the result comes back through msgHandler.
		new Thread(new getGameList_thread()).start();
	}
	
	/**
	 * 游戏列表 线程
	 */
	class getGameList_thread extends Thread{		
		@Override
		public void run() {	
			String fh = new guagua().getGameList();
			System.out.println("---------fh:" + fh);
			
			Message msg = msgHandler.obtainMessage();
			msg.arg1 = 1;	
			msg.obj = fh;
			msgHandler.sendMessage(msg);	
		}		
	}	
	
	private final String burster = "\u250a";

	private void initView() {				
		imbtn_back = (ImageButton) findViewById(R.id.imbtn_back);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("推广赚");		
		
		mRv = (RecyclerView) findViewById(R.id.rv);
		mRv.setLayoutManager(mManager = new LinearLayoutManager(this));

		mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);
		mIndexBar = (IndexBar) findViewById(R.id.indexBar);
		
		// mDatas is still null at this point; the adapter and decoration only receive real data
		// when setData runs after the fetch.
		mAdapter = new CityAdapter(this, mDatas);
        mRv.setAdapter(mAdapter);
        //RecyclerView添加分组标题
        mRv.addItemDecoration(mDecoration = new TitleItemDecoration(this, mDatas));
        //RecyclerView添加普通分割线
        mRv.addItemDecoration(new DividerItemDecoration(this, 1));
	}

	private void initEvent() {	
		imbtn_back.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	
	/**
	 * 消息显示
	 */
	private final Handler msgHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1==1) {
				String str = (String) msg.obj;
				if (str==null || str.equals("")) {
					return;
				}
				if (str.startsWith("ERR")) {
					Util.toastMsg("获取游戏列表错误:"+str, -3000);
				}else {
					mDatas = new ArrayList<CityBean>();
					// The reply is a list of records joined by the burster character, and each
					// record has the form "id|name". Records that do not split into exactly two
					// fields are dropped. For example, "12|Chess" gives id 12, name Chess and
					// picture path Ones.http + "/image/game_ico/12.jpg".
					String[] gameLists = str.split(burster);
					for (int i = 0; i < gameLists.length; i++) {
						String[] game = gameLists[i].split("\\|");
						if (game.length==2) {
							// With a non-empty search text, a game is kept only when its name
							// contains that text as a case-sensitive substring.
							if (mFindStr!=null && !mFindStr.equals("")) {
								if (game[1].indexOf(mFindStr)!=-1) {
									CityBean cb = new CityBean();
									cb.setGameId(game[0]);
									cb.setGameName(game[1]);
									cb.setGamePic(Ones.http+"/"+"image/game_ico"+"/"+game[0]+".jpg");
									mDatas.add(cb);
								}
							}else {
								CityBean cb = new CityBean();
								cb.setGameId(game[0]);
								cb.setGameName(game[1]);
								cb.setGamePic(Ones.http+"/"+"image/game_ico"+"/"+game[0]+".jpg");
								mDatas.add(cb);
							}
						}
					}
					// An empty result, including a search that matches nothing, leaves the list
					// and index already on screen untouched.
					if (mDatas.size()>0) {
						setData();
					}
				}
			}
		}
	};
		
	@Override
	protected void onResume() {		
		super.onResume();
	}

	@Override
	protected void onPause() {		
		super.onPause();
	}
	
	protected void onDestroy() {	
		super.onDestroy();
	}
}

/*
 * Shows the script market's game list in an alphabetically indexed RecyclerView with a side
 * IndexBar. onCreate reads an optional find extra, wires the views and starts getGameList_thread,
 * which fetches the list through guagua off the main thread and posts it to msgHandler with arg1
 * 1. The handler parses the reply on the UI thread and filters it by the search text. setData then
 * hands the new list to the adapter, the index bar and the title decoration.
 */
package com.zaldetec.kaifaban.activity.script;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.script.market.CityAdapter;
import com.zaldetec.kaifaban.activity.script.market.CityBean;
import com.zaldetec.kaifaban.activity.script.market.DividerItemDecoration;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.indexbar.TitleItemDecoration;
import com.zaldetec.kaifaban.indexbar.widget.IndexBar;

import java.util.ArrayList;
import java.util.List;

/*脚本市场-游戏列表*/
public class script_market_game extends Activity {
    private CityAdapter mAdapter;

    private List<CityBean> mDatas;

    private RecyclerView mRv;
    private LinearLayoutManager mManager;

    private TextView mTvSideBarHint;

    private IndexBar mIndexBar;
    private TitleItemDecoration mDecoration;

    private Button butFind=null;
    private ImageButton imbtn_back;
    private String mFindStr;//需要查找的游戏名字

    /**
     * Separates records in the server reply; it is not a regex special character, so String.split
     * treats it literally.
     */
    private final String burster="┊";
    //【8】分析返回并显示
    private final Handler msgHandler = new Handler() {
        // Only arg1 1 is handled. A null or empty reply is ignored, and a reply starting with ERR
        // is toasted and leaves the current list untouched.
        public void handleMessage(Message msg) {
            if (msg.arg1==1)  {
                String str=(String)msg.obj;
                do{
                    if (str!=null && !str.equals("")){
                        if (str.startsWith("ERR")){
                            Util.toastMsg("获取游戏列表错误:"+str,-3000);
                            return;
                        }
                        mDatas = new ArrayList<>();
                        // A reply such as 12|Foo┊15|Bar splits into two records, each split on the
                        // escaped pipe into id and name; records without exactly two fields are
                        // skipped.
                        String[] list=str.split(burster);
                        for(int i=0;i<list.length;i++){
                            String[] array=list[i].split("\\|");
                            if (array.length==2){
                                // With a search text set, only names containing it as a
                                // case-sensitive substring are kept.
                                if (mFindStr!=null && !mFindStr.equals("")){
                                    if (array[1].indexOf(mFindStr)!=-1) {
                                        CityBean fruitBean = new CityBean() ;
                                        fruitBean.setGameId( array[0] );
                                        fruitBean.setGameName( array[1] );
                                        // The icon URL is built from the game id, e.g. id 12 gives
                                        // Ones.http followed by /image/game_ico/12.jpg.
                                        fruitBean.setGamePic( Ones.http + "/image/game_ico/" + array[0] + ".jpg" );
                                        mDatas.add(fruitBean);
                                    }
                                }
                                else{
                                    CityBean fruitBean = new CityBean();
                                    fruitBean.setGameId(array[0]);
                                    fruitBean.setGameName(array[1]);
                                    fruitBean.setGamePic(Ones.http+"/image/game_ico/"+array[0]+".jpg" );
                                    mDatas.add(fruitBean);
                                }
                            }
                        }
                        // When nothing matches, setData is not called, so the views keep what they
                        // showed before.
                        if (mDatas.size()>0)
                            setData();
                    }
                }while(false);
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_script_market_game);
        {
            // The search text comes only from the launching Intent; without extras mFindStr stays
            // null and every record is listed.
            if (getIntent()!=null && getIntent().getExtras()!=null){
                mFindStr=getIntent().getExtras().getString("find");
                Util.toastMsg("搜索:"+mFindStr,-3000);
            }
        }
        initView();
        initEvent();
        //【7】联系网络读取
        GetData();
    }

    /**
     * The same list object goes to the adapter, the IndexBar and the title decoration, so letter
     * positions and section headers match the rows shown.
     */
    private void setData() {
        mAdapter.setDatas(mDatas);
        mAdapter.notifyDataSetChanged();

        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                .setmSourceDatas(mDatas)//设置数据
                .invalidate();

        mDecoration.setmDatas(mDatas);
    }

    //【7】联系网络读取
    private void GetData(){
        new getGameList_thread().start();
    }

    //【6】初始化
    private void initView() {
        imbtn_back=(ImageButton)findViewById(R.id.imbtn_back);
        mRv = (RecyclerView) findViewById(R.id.rv);
        mRv.setLayoutManager(mManager = new LinearLayoutManager(this));
        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);//HintTextView
        mIndexBar = (IndexBar) findViewById(R.id.indexBar);//IndexBar

        // Adapter and title decoration are created before any data has loaded, receiving mDatas
        // while it is still null; setData supplies the real list later.
        mAdapter = new CityAdapter(this, mDatas);
        mRv.setAdapter(mAdapter);
        mRv.addItemDecoration(mDecoration = new TitleItemDecoration(this, mDatas));
        mRv.addItemDecoration(new DividerItemDecoration(this, 1));
        butFind=(Button) findViewById(R.id.button);
    }

    //【5】初始化控件监听
    private void initEvent() {
        imbtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        butFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                script_hide.messageBox(script_market_game.this);
            }
        });
    }

    protected void onResume() {
        super.onResume();
    }
    protected void onPause() {
        super.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();
    }


    //【7】联系网络读取
    class getGameList_thread extends Thread {
        public void run() {
            String fh = new guagua().getGameList();
            System.out.println("---------fh:" + fh);
            Message msg = msgHandler.obtainMessage();
            msg.arg1 = 1;
            msg.obj = fh;
            msgHandler.sendMessage(msg);
        }
    }
}

/*
 * Builds and lays out the expanded toolbar of the floating window. unfoldToolbar resizes the
 * shared FloatingView window and its container, lazily creates four child controls, and positions
 * them in one of two mirrored layouts. Geometry uses a 145-unit grid that setViewRect scales by
 * FloatingView.mViewSize, so 145 units equal one mViewSize in pixels. The two text views start or
 * stop the script and open script windows. The two spinners act as drop-down menus whose handlers
 * dispatch by position and then return to a blank first entry. The controls live in fields shared
 * by unfoldToolbar, createView and removeView.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.develop.fineTuning;
import com.zaldetec.kaifaban.guagua.develop.my;
import com.zaldetec.kaifaban.guagua.develop.remote.clientMain;
import com.zaldetec.kaifaban.guagua.develop.remote.serverMain;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.Interface.runScript;
import com.zaldetec.kaifaban.guagua.help.micro.develop.help;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.uishow.myEventClick;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

public class FloatingView1 {


    /**
     * mAdsorption picks the layout. True keeps the window in place and puts the buttons to the
     * right of the drag handle. False shifts the window left and reverses the button order. Both
     * use a width of mViewSize*806/145, so mViewSize 145 gives 806 by 145 before zoom.
     */
    public void  unfoldToolbar(FloatingView v,boolean mAdsorption) {
        //拖动到左右边 展开
        //伸缩物体的长和宽
        v.mParams.width=FloatingView.mViewSize*806/145;
        v.mParams.height=FloatingView.mViewSize;

        // Only the window params get sizeZoom. setLayoutRect below receives the unzoomed size, so
        // the window and its container differ whenever sizeZoom is not 1.
        v.mParams.width=(int)(v.mParams.width*myUIParam.sizeZoom);
        v.mParams.height=(int)(v.mParams.height*myUIParam.sizeZoom);

        // Setting this to 0 restarts the auto-dock countdown kept in FloatingView. Clearing
        // adsorptionEdges afterwards marks the window as not docked.
        FloatingView.mAdsorptiontime=0;


        //更新窗口大小
        v.windowManager.updateViewLayout(v, v.mParams);
        v.adsorptionEdges=false;



        // When mAdsorption is false, setLayoutRect also moves the window left and calls
        // updateViewLayout a second time.
        setLayoutRect(v,FloatingView.mViewSize*806/145,FloatingView.mViewSize,mAdsorption);

        // createView reuses controls that already exist, so a repeated unfold only restyles them
        // and rebinds their listeners.
        createView();

        //更改背景及功能
        //运行
        if(myEventClick.mStopState) {
            //脚本未运行 显示开始
            mTv1.setBackgroundResource(R.drawable.guagua_xf_main_ks);
        }else{
            //脚本运行
            mTv1.setBackgroundResource(R.drawable.guagua_xf_main_tz);
        }

        // A new listener object is attached on every unfold, replacing the one set before.
        mTv1.setOnClickListener(new runClick());

        //添加脚本
        mTv2.setBackgroundResource(R.drawable.guagua_xf_main_jb);
        mTv2.setOnClickListener(new sciptClick());

        //微调
        mSp1.setPadding(0,0,0,0);
        // The empty first entry is the resting item. Both handlers reset the selection to 0 after
        // acting, so choosing the same menu entry again counts as a change and fires again.
        myAdapter cf1=
                new myAdapter(FloatingView.mContext,new String[]{"","调近似度","点击偏移"});
        mSp1.setAdapter(cf1);
        cf1.SetItemBackColor("RGB(255,255,255)");
        cf1.SetItemTextColor("RGB(0,120,221)");
        cf1.SetItemTextSize(14);
        cf1.SetSelItem(-1);
        cf1.SetItemHeight(40);
        cf1.setNoOne();
        mSp1.setSelection(-1);
        mSp1.setOnItemSelectedListener(new spinner1Sel());
        mSp1.setBackgroundResource(R.drawable.guagua_xf_main_wt);


        //帮助
        mSp2.setPadding(0,0,0,0);
        myAdapter cf2=
                new myAdapter(FloatingView.mContext, new String[]{"", "联系开发者", "远程求助","常见问题","运行日志"});
        mSp2.setAdapter(cf2);
        cf2.SetItemBackColor("RGB(255,255,255)");
        cf2.SetItemTextColor("RGB(0,120,221)");
        cf2.SetItemTextSize(14);
        cf2.SetSelItem(-1);
        cf2.SetItemHeight(40);
        cf2.setNoOne();
        mSp2.setOnItemSelectedListener(new spinner2Sel());
        mSp2.setBackgroundResource(R.drawable.guagua_xf_main_qz);

        if( mAdsorption) {
            //初始化UI
            v.setBackgroundResource(R.drawable.guagua_xf_main2);
            // Arguments are grid units. x values 145, 295, 445 and 595 place four 150-wide buttons
            // after the 145-wide handle, with the last ending at 745, inside the 806 width.
            setViewRect(mTv1,0+145,0,150,145);
            setViewRect(mTv2,0+145+150,0,150,145);
            setViewRect(mSp1,0+145+150+150,0,150,145);
            setViewRect(mSp2,0+145+150+150+150,0,150,145);
            // These handle values are already pixels, not grid units: x 0, y one fifth of
            // mViewSize, mViewSize wide and half of it high.
            v.setMyViewRect(FloatingView.tv1,0,FloatingView.mViewSize/5,FloatingView.mViewSize,FloatingView.mViewSize/2);
        }else {
            //伸缩后更新拖拽区域
            v.setBackgroundResource(R.drawable.guagua_xf_main3);
            // The reversed layout puts the run button at 522 and the help menu at 72. The handle
            // is moved to mViewSize*660/145 pixels at the right end.
            setViewRect(mTv1,522,0,150,145);
            setViewRect(mTv2,372,0,150,145);
            setViewRect(mSp1,222,0,150,145);
            setViewRect(mSp2,72,0,150,145);
            v.setMyViewRect(FloatingView.tv1,FloatingView.mViewSize*660/145,FloatingView.mViewSize/5,FloatingView.mViewSize,FloatingView.mViewSize/2);
        }

    }

    private Spinner mSp1 = null;
    private Spinner mSp2 = null;
    private TextView mTv1 = null;
    private TextView mTv2 = null;

    /**
     * Each control is created and added to FloatingView.mView only while its field is null, so the
     * container holds one instance of each.
     */
    private void createView(){
        if(mTv1==null){
            mTv1 = new TextView(FloatingView.mContext);
            FloatingView.mView.addView(mTv1);
        }

        if(mTv2==null){
            mTv2 = new TextView(FloatingView.mContext);
            FloatingView.mView.addView(mTv2);
        }


        if(mSp1==null){
            mSp1 = new Spinner(FloatingView.mContext);
            FloatingView.mView.addView(mSp1);
        }

        if(mSp2==null){
            mSp2 = new Spinner(FloatingView.mContext);
            FloatingView.mView.addView(mSp2);
        }
    }
    /**
     * Detaches each control and nulls its field, so the next createView builds fresh ones. Fields
     * that are already null are skipped.
     */
    public void removeView(){
        if(mTv1!=null){
            FloatingView.mView.removeView(mTv1);
            mTv1 = null;
        }
        if(mTv2!=null){
            FloatingView.mView.removeView(mTv2);
            mTv2 = null;
        }
        if(mSp1!=null){
            FloatingView.mView.removeView(mSp1);
            mSp1 = null;
        }
        if(mSp2!=null){
            FloatingView.mView.removeView(mSp2);
            mSp2 = null;
        }
    }
    /**
     * Converts grid units to pixels by multiplying by mViewSize before dividing by 145, which
     * loses less to integer division. For example, mViewSize 290 and x 145 gives 290. The cast
     * requires the parent to hand out MarginLayoutParams.
     */
    private void setViewRect(View v,int x,int y,int w,int h){
        int x1=FloatingView.mViewSize*(x)/145;
        int y1=FloatingView.mViewSize*y/145;
        int w1=FloatingView.mViewSize*w/145;
        int h1=FloatingView.mViewSize*h/145;

        ViewGroup.LayoutParams params =v.getLayoutParams();
        params.height =h1;
        params.width =w1;

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
        mlp.setMargins(x1,y1,0,0);
        v.setLayoutParams(params);

    };

    /**
     * w and h are in pixels. When not docked, the window moves left by w*666/806, so w 806 shifts
     * it 666 px. The container is then resized to w by h.
     */
    private void setLayoutRect(FloatingView v,int w,int h,boolean mAdsorption){
        ViewGroup.LayoutParams params =FloatingView.mView.getLayoutParams();
        if(!mAdsorption){
            //移动
            v.mParams.x -= w * 666 / 806;
            //移动
            v.windowManager.updateViewLayout(v, v.mParams);
        }

        params.height =h;
        params.width =w;
        FloatingView.mView.setLayoutParams(params);

    }


    /**
     * Branches on mStopState. Starting delegates to runScript.run. Stopping calls stopScript and
     * then sets the start icon here directly.
     */
    public class runClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            if(myEventClick.mStopState) {
                //开始运行脚本
                runScript.run();
            }else {
                //停止脚本
                myEventClick.stopScript(FloatingShow.bigWindow.myui);
                mTv1.setBackgroundResource(R.drawable.guagua_xf_main_ks);
            }

        }
    }

    /**
     * While a script is being created, or the create window is shown to the user,
     * Ones.selCreateScript chooses between the big window and the create window. Otherwise the big
     * window opens only when no script is running.
     */
    public class sciptClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            //点击我的脚本
            if(Ones.createScript||(FloatingShow.createScriptWindow!=null&&FloatingShow.createScriptWindow.mToUser)) {
                //创建界面已经不为空则显示 并且点击创建脚本图标
                if (Ones.selCreateScript) {
                    //创建界面已经容许点击
                    FloatingShow.createBigWindow(FloatingView.mContext);
                }else{
                    //创建窗口
                    FloatingShow.showCreateScriptWindow();
                }

            }else {
                if (!myEventClick.mStopState) {
                    Util.toastMsg("请先停止运行脚本\n再打开脚本主界面!");
                } else {
                    FloatingShow.createBigWindow(FloatingView.mContext);
                }
            }


        }

    }



    /**
     * Position 0 is the blank entry. Positions 1 and 2 open the two fineTuning settings.
     */
    private class spinner1Sel implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            if(position==1){
                //调近似度
                fineTuning.setPro(parent.getContext());

            }else if(position==2){
                //点击偏移项
                fineTuning.setClickPX(parent.getContext());

            }

            // Returning to the blank entry lets the same choice be made again.
            parent.setSelection(0);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    private class spinner2Sel implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // Contact works only when mScriptLevel is 0. The number is read from a text file in
            // the current project folder. A value of "0" or an empty string means none was left.
            if(position==1){
                if(FloatingInterface1.mScriptLevel==0) {

                    //联系开发者
                    String qq = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/" + "开发者QQ.txt");
                    if (qq.equals("0") || qq.equals("")) {
                       Util.toastMsg("当前开发者没有预留QQ号!");
                    } else {
                        Util.toastMsg("脚本开发者QQ:" + qq + "\n如果不能正常跳转\n请手动联系脚本开发者", -5000);
                        // The VIEW intent carries a chat link built from the stored number.
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a non-activity
                        // context.
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        parent.getContext().startActivity(intent);
                    }
                }
            }else if(position==2){
                //远程求助
                clientMain.remoteHelp(parent.getContext());
            }else if(position==3) {
                //常见问题
                help.messageBox(parent.getContext());
            }else if(position==4) {
                //运行日志
                my.showRunLog(parent.getContext());
            }else if(position==5) {
                //开启远程
                serverMain.messageBox(parent.getContext(),"");
            }

            // Same reset to the blank entry as spinner1Sel.
            parent.setSelection(0);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Prints a marker line and tints mSp1 dark green when it exists.
     */
    public class sp1Click implements View.OnClickListener {

        @Override
        public void onClick(View view) {
                System.out.println("11111111");
                if (mSp1 != null) {
                    mSp1.setBackgroundColor(Color.rgb(0, 100, 0));
                }
        }

    }


}

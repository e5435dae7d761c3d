/*
 * Shows the signed-in user's AI training orders as a scrollable list, and lets each row copy its
 * order number, download the trained model files or open a release screen. initView starts
 * getTrainingThread, which fetches the order list with the saved ID and token and posts the reply
 * string to msgHandler. msgHandler then calls initData on the UI thread to build the rows. The
 * parsed jsonArray is shared by every click listener: each clickable view carries its row index as
 * a tag, and listeners look the order up again from that array. Downloads run on their own thread
 * and report results only through toasts.
 */
package com.zaldetec.kaifaban.activity.ai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.ai.AIYoloV26;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.ftp.myOss;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取AI训练列表
 */

public class ai_training_activity extends Activity {
    /**
     * Parsed order list. It stays null until initData parses a non-error reply, so every listener
     * checks it for null before indexing.
     */
    JSONArray jsonArray = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ai_training);
		initView();
	}
	private void initView() {
		Button but = findViewById(R.id.back);
		but.setOnClickListener(new quitClick());

        // The tip stays visible as a placeholder until initData hides it or replaces its text with
        // an error or empty-list message.
        TextView tip = findViewById(R.id.tv_tip);
        tip.setVisibility(View.VISIBLE);
        new getTrainingThread().start();
	}
    /**
     * A reply starting with "错误" is shown as the error text. Anything else is parsed as a JSON
     * array. A JSONException from parsing or from any missing field only prints a trace, and no
     * rows appear, because the scroll view is filled only after the whole loop succeeds.
     */
    private void initData(String arg){
        TextView tip = findViewById(R.id.tv_tip);
        if(arg.startsWith("错误")){
            tip.setText(arg);
            return;
        }
        System.out.println("=========data:"+arg);
        try {
            ScrollView sc_script = findViewById(R.id.sv_script);
            jsonArray = new JSONArray(arg);
            if( jsonArray.length() == 0 ){
                tip.setText("你还没有训练集订单!");
                return;
            }

            tip.setVisibility(View.GONE);

            my_LinearLayout_item ll_item = new my_LinearLayout_item(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            for( int i=0; i<jsonArray.length(); i++) {
                JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                if(null == jsonObj)
                    continue;
                final String name = jsonObj.getString("name");
                String time = jsonObj.getString("time");
                String payNo = jsonObj.getString("payNo");
                String fee = jsonObj.getString("fee");
                String lun = jsonObj.getString("num");
                String tipStr = jsonObj.getString("tip");
                // The label defaults to SSD when "model" is absent or JSON null. "1" gives YOLO,
                // "2" gives YoloV26, and any other value keeps SSD.
                String modelStr = "[SSD模型]";
                if(!jsonObj.isNull("model")) {
                    String model = jsonObj.getString("model");
                    if(model.equals("1")){
                        modelStr = "[YOLO模型]";
                    }else if(model.equals("2")){
                        modelStr = "[YoloV26模型]";
                    }
                }
                int state = jsonObj.getInt("state");

                LinearLayout ll_items = (LinearLayout) inflater.inflate(R.layout.guagua_items_ai_training, null);
                TextView tv_name = ll_items.findViewById(R.id.tv_name);
                TextView tv_time = ll_items.findViewById(R.id.tv_time);
                TextView tv_payNo = ll_items.findViewById(R.id.tv_payNo);
                TextView tv_fee = ll_items.findViewById(R.id.tv_fee);
                TextView tv_lun = ll_items.findViewById(R.id.tv_num);
                TextView tv_tip = ll_items.findViewById(R.id.tv_tip);

                Button but_down = ll_items.findViewById(R.id.but_down);
                Button but_share = ll_items.findViewById(R.id.but_share);
                // State 0 hides both buttons and state 2 shows only download. Any other value, for
                // example 1, shows both download and share.
                if(state == 0){
                    but_down.setVisibility(View.GONE);
                    but_share.setVisibility(View.GONE);
                }else if(state == 2){
                    but_down.setVisibility(View.VISIBLE);
                    but_share.setVisibility(View.GONE);
                }else{
                    but_down.setVisibility(View.VISIBLE);
                    but_share.setVisibility(View.VISIBLE);
                }

                tv_name.setText(name+ modelStr);
                tv_time.setText(time);
                tv_payNo.setText("订单号:" + payNo);
                tv_fee.setText("费用:" + fee + "元");
                tv_lun.setText("训练轮数:" + lun);
                tv_tip.setText(tipStr);

                // The row index ties these views back to the matching jsonArray entry; the click
                // listeners read it back with getTag.
                tv_payNo.setTag(i);
                but_down.setTag(i);
                but_share.setTag(i);

                tv_payNo.setOnClickListener(new payNoClick());
                but_down.setOnClickListener(new downClick());
                but_share.setOnClickListener(new shareClick());

                ll_item.addItem(ll_items);
            }

            // A ScrollView accepts only one direct child, so the old list must be removed before
            // the new container is added.
            sc_script.removeAllViews();//清空原来的
            sc_script.addView(ll_item.getView());
            sc_script.setTag(ll_item);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The handler is created with the activity on the main thread, so handleMessage, and therefore
     * initData, runs where views may be touched. Only what == 1 is handled, and its obj is the
     * reply string.
     */
    private final Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {//data
                initData((String)msg.obj);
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

	class quitClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}

	}

	/**
	 * Runs the network request off the UI thread. The user ID is turned into a string, and the
	 * reply is always delivered as message 1, even when it is an error text.
	 */
	class getTrainingThread extends Thread {
		@Override
		public void run() {
			guagua obj = new guagua();
			String arg = obj.getAiTraining(""+login_save.getID(ai_training_activity.this), login_save.getTokey(ai_training_activity.this));
			msgHandler.sendMessage(msgHandler.obtainMessage(1, arg));
		}
	}

	class payNoClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag is the Integer set in initData. The length check keeps the index inside the
			// current jsonArray.
			int index = (Integer) v.getTag();
			if (null != jsonArray && index < jsonArray.length()) {
				try {
					JSONObject json = (JSONObject) jsonArray.get(index);
					String payNo = json.getString("payNo");
					Util.setClipboard(payNo);
					Util.toastMsg(payNo + "\n已存入剪贴板", -3000);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Each row gets its own downClick instance. Its fields hold that row's order values, which
	 * downThread reads after onClick sets them and starts it.
	 */
	class downClick implements View.OnClickListener {
        String payNo,name,type;
        int state;
        
		@Override
		public void onClick(View v) {
			int index = (Integer) v.getTag();
			if (null != jsonArray && index < jsonArray.length()) {
				try {
					JSONObject json = (JSONObject) jsonArray.get(index);
                    payNo = json.getString("payNo");
                    name = json.getString("name");
                    state = json.getInt("state");
                    // A missing or null model becomes "0", the same case initData labels as SSD.
                    type = "0";
                    if(!json.isNull("model")) {
                        type = json.getString("model");
                    }

                    new downThread().start();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

        /**
         * Downloads run as a chain: each step goes ahead only if the previous result does not
         * start with "错误". The first failure shows its text in a toast and ends the thread.
         */
        class downThread extends Thread {
            @Override
            public void run() {
                String userID = Util.getLoginUserID();
                //下载对应的文件
                myOss oss = new myOss();
                if(type.equals("2")){
                    // An empty result means the YoloV26 library check passed. Any other text is
                    // shown, and nothing is downloaded.
                    String ret = AIYoloV26.checkLib();
                    if(!ret.equals("")){
                        Util.toastMsg(ret,-3000);
                        return;
                    }

                    // The target folder is created before the downloads so the local file paths
                    // exist.
                    MyFileHoop.createFolder(Ones.sdFilePath + "/工程文件/AI数据集/"+name+"/model" );
                    // Remote keys follow userID/ai/payNo plus an extension. For example, user 42
                    // and order P1 read "42/ai/P1.param" into the dataset folder as
                    // model/best.ncnn.param.
                    ret = oss.fileDown(userID + "/ai/" + payNo + ".param", Ones.sdFilePath + "/工程文件/AI数据集/"+name+"/model/best.ncnn.param", null, -1);
                    if(ret.startsWith("错误")){
                        Util.toastMsg(ret,-3000);
                    }else{
                        ret = oss.fileDown(userID + "/ai/" + payNo + ".bin", Ones.sdFilePath + "/工程文件/AI数据集/"+name+"/model/best.ncnn.bin", null, -1);
                        if(ret.startsWith("错误")){
                            Util.toastMsg(ret,-3000);
                        }else{
                            ret = oss.fileDown(userID + "/ai/" + payNo + ".label", Ones.sdFilePath + "/工程文件/AI数据集/" + name + "/" + name + ".label", null, -1);
                            if(ret.startsWith("错误")){
                                Util.toastMsg(ret,-3000);
                            }else{
                                // Records the model type ("2") in <name>.txt beside the label
                                // file.
                                MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/AI数据集/"+name+"/" + name +".txt", type, false);
                                guagua guagua = new guagua();
                                // getAiShare is called only after all three files are saved, and
                                // its result decides between the error toast and the success
                                // toast.
                                ret = guagua.getAiShare(name,userID, payNo);
                                if(ret.startsWith("错误")){
                                    Util.toastMsg(ret,-3000);
                                }else{
                                    Util.toastMsg("数据集["+ name + "]下载成功!", -3000);
                                }
                            }
                        }
                    }
                }else{
                    // Types other than "2" use a single .nb model file stored under nb/model.nb.
                    MyFileHoop.createFolder(Ones.sdFilePath + "/工程文件/AI数据集/"+name+"/nb" );
                    String ret = oss.fileDown(userID + "/ai/" + payNo + ".nb", Ones.sdFilePath + "/工程文件/AI数据集/" + name + "/nb/model.nb", null, -1);
                    if(ret.startsWith("错误")){
                        Util.toastMsg(ret,-3000);
                    }else{
                        ret = oss.fileDown(userID + "/ai/" + payNo + ".label", Ones.sdFilePath + "/工程文件/AI数据集/" + name + "/" + name + ".label", null, -1);
                        if(ret.startsWith("错误")){
                            Util.toastMsg(ret,-3000);
                        }else{
                            // Type "1" writes its type into <name>.txt. Any other type, such as
                            // "0", deletes that file, so a marker left by an earlier download of
                            // the same name does not remain.
                            if(type.equals("1"))
                                MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/AI数据集/"+name+"/" + name +".txt", type, false);
                            else
                                MyFileHoop.delFile(Ones.sdFilePath + "/工程文件/AI数据集/"+name+"/" + name +".txt");
                            guagua guagua = new guagua();
                            ret = guagua.getAiShare(name,userID, payNo);
                            if(ret.startsWith("错误")){
                                Util.toastMsg(ret,-3000);
                            }else{
                                Util.toastMsg("数据集["+ name + "]下载成功!", -3000);
                            }
                        }
                    }
                }
            }
        }
	}
	/**
	 * Opens ai_market_release for the tapped order. It passes the name, fee, round count, model
	 * (defaulting to "0" when absent) and the integer "id" as pid. A missing field throws
	 * JSONException, which only prints a trace, so the screen does not open.
	 */
	class shareClick implements View.OnClickListener {
		@Override
		public void onClick(View v) { 
			int index = (Integer) v.getTag();
			if (null != jsonArray && index < jsonArray.length()) {
				try {
					JSONObject json = (JSONObject) jsonArray.get(index);
					Intent it = new Intent(v.getContext(), ai_market_release.class);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					it.putExtra("dataName", json.getString("name"));
					it.putExtra("fee", json.getString("fee"));
					it.putExtra("lunNum", json.getString("num"));
					it.putExtra("model", json.isNull("model") ? "0" : json.getString("model"));
					it.putExtra("pid", json.getInt("id"));
					v.getContext().startActivity(it);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

/*
 * Runs the screen for publishing the current script project: it gathers game, title, description,
 * charge, promotion and hide settings, then uploads the package and submits the metadata. On
 * creation it resets the static form state, wires the buttons and starts thread_read, which checks
 * student status and phone binding and loads any earlier release record and state. Background
 * threads never touch views directly; they post arg1 codes to msgHandler, which updates the static
 * fields and the views through mThis. okClick validates the form and then uploads and submits on a
 * worker thread, reporting the outcome as code 6, 7 or 8.
 */
package com.zaldetec.kaifaban.guagua.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.user.user_phone;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.ccalljava.CCallJava;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.ftp.OkHttpUtils;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.ftp.httpRead;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_msg_yesno;
import com.zaldetec.kaifaban.guagua.script.release.scriptReleaseMsg;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;
import com.zaldetec.kaifaban.guagua.update.release;

import java.io.File;

public class developer_release extends FragmentActivity {
	/**
	 * Name of the project the other static form values belong to; initView compares it with
	 * Ones.createScriptName to decide whether those values can be reused.
	 */
	static public String mScriptName = "";
	static public String mGameIn= "";
	static public String mGameId= "";
	static public String mScriptTitle = "";
	static public String mScriptFun= "";
	static public String mCharge= "";
	/**
	 * Sent with the submission and included in its hash; defaults to "0" and is replaced by the
	 * stored release record in editRelease.
	 */
	static public String mTestTime = "0";
	static private scriptReleaseMsg mReleaseMsg = null;
	/**
	 * Set by thread_read from the server state string: 0 not published or unknown, 1 listed, 2
	 * under review, 3 not yet reviewed, 4 rejected, 5 removed, 6 hidden script.
	 */
	static private int mReleaseState = 0;//当前脚本审核状态
	/**
	 * Extra text shown under states 2, 4 and 5: the reviewer's contact for state 2, the rejection
	 * reason for state 4.
	 */
	static private String mReleaseErrWhy = "";//审核状态的附加说明
	/**
	 * Promotion amount as text; an empty string means the script has not joined promotion.
	 */
	static public String mTuiGuang = "";//推广赚

    /**
     * Set when the server reports the script was published hidden; this lets the edit path run
     * even when mReleaseState is 0.
     */
    static private boolean mIsHide = false;//是否发布了隐藏脚本
    /**
     * Set to true by thread_read when the remote flag file reads exactly "show".
     */
    static private boolean mIsShowRenYu = false;//是否显示人鱼助手

	/**
	 * Current instance, used by the static listener classes and by msgHandler to look up views and
	 * call instance methods.
	 */
	static private developer_release mThis;
	@Override
	protected void onCreate(Bundle savedState) {
		// Static fields outlive the activity, so each one is reset below so that values from an
		// earlier visit are not shown as this visit's choices.
		super.onCreate(savedState);
		this.setContentView(R.layout.guagua_activity_release);
		//-----------------------------------------------

		mScriptName = "";
		mGameIn= "";
		mGameId= "";
		mScriptTitle = "";
		mScriptFun= "";
		mCharge= "";
		mTestTime = "0";
		mReleaseMsg = null;
		mReleaseState = 0;//当前脚本审核状态
		mReleaseErrWhy = "";//审核状态的附加说明
		mTuiGuang = "";//推广赚
		mIsHide = false;
		// Must be assigned before initEvent, which looks up the status panel through mThis.
		mThis = this;

		initEvent();
		initView1();
	}

    private void initView1() {

		TextView title = (TextView) findViewById(R.id.txt_name);
		// Shows the project name in brackets, e.g. "[demo]".
		title.setText("["+ Ones.createScriptName+"]");

		CheckBox check1=(CheckBox) findViewById(R.id.checkBox1);
		check1.setOnClickListener(new check1Click());

		CheckBox check2=(CheckBox) findViewById(R.id.checkBox2);
		check2.setOnClickListener(new check2Click());

		//读取脚本的加密配置
		String passBitmap= MyFileHoop.readObject(Ones.sdFilePath+"/工程文件/"+ Ones.gcName+"/更新配置.txt","加密图片");
		if ( passBitmap!=null ) {
            if (passBitmap.equals("false")) {
                check1.setChecked(false);
            } else if (passBitmap.equals("true")) {
                check1.setChecked(true);
            }
		}

		// Clears the state again before the lookup thread starts, because that thread's results
		// (codes 5, 10, 11, 16) decide what the panel shows.
		mReleaseState = 0;//当前脚本审核状态
		mReleaseMsg = null;
		developer_release.thread_read t2 = new developer_release.thread_read();
		new Thread(t2).start();//读取脚本的发布信息
    }

    private void initEvent() {

		// imbtn_back is a static field, so it holds this instance's view until the next onCreate
		// replaces it.
		imbtn_back = (ImageButton) findViewById(R.id.imbtn_back);
        this.imbtn_back.setOnClickListener(new quitClick());

		Button ok=(Button) findViewById(R.id.button_ok);
		ok.setOnClickListener(new okClick());

		RelativeLayout rl = (RelativeLayout) mThis.findViewById(R.id.relative_role_show);
		// The status panel stays visible while thread_read runs; code 5 hides it when the state is
		// 0, and editClick hides it when the user chooses to edit.
		rl.setVisibility(View.VISIBLE);//显示发布状态面板

		//===人鱼
		Button but_renyu=(Button) findViewById(R.id.but_renyu);
		but_renyu.setOnClickListener(new renYuClick());
	}

	/**
	 * Reuses the static form values only when they belong to the current project; otherwise it
	 * clears them, and in both cases it then records the current project name. It is reached from
	 * code 5 (state 0) or from editClick.
	 */
	private void initView() {// 数据---------------------

		TextView rightText0 = (TextView) findViewById(R.id.rightText0);
		rightText0.setText(login_save.getNickname(this));

		RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.release_layout1);
		RelativeLayout layout2 = (RelativeLayout) findViewById(R.id.release_layout2);
		RelativeLayout layout3 = (RelativeLayout) findViewById(R.id.release_layout3);//功能介绍，不用跳转到另一页
		RelativeLayout layout4 = (RelativeLayout) findViewById(R.id.release_layout4);
		RelativeLayout layout5 = (RelativeLayout) findViewById(R.id.release_layout6);
		layout1.setOnClickListener(new inGameClick());
		layout2.setOnClickListener(new titleClick());
		layout4.setOnClickListener(new chargeClick());
		layout5.setOnClickListener(new tuiGuangClick());
		// The promotion row and its checkbox share one listener type; tuiGuangClick uses the
		// view's type to tell a checkbox tap from a row tap.
		CheckBox checkBox6 = (CheckBox) findViewById(R.id.checkBox6);
		checkBox6.setOnClickListener(new tuiGuangClick());

		TextView in0 = (TextView) findViewById(R.id.rightText1);
		TextView in1 = (TextView) findViewById(R.id.rightText2);
		EditText in2 = (EditText) findViewById(R.id.edit_fun);
		TextView in3 = (TextView) findViewById(R.id.rightText4);

		if (mScriptName.equals(Ones.createScriptName)) {
			in0.setText(mGameIn);
			in1.setText(mScriptTitle);
			in2.setText(mScriptFun);
			// Charge display: "免费" or "" is shown as is, "VIP" as "VIP", and any other value as a
			// price, e.g. "30" shows "30豌豆".
			if (mCharge.equals("免费") || mCharge.equals("")) {	in3.setText(mCharge);	}
			else {
				if (mCharge.equals("VIP")) { in3.setText("VIP"); }
				else { in3.setText( mCharge + "豌豆" ); }
			}
		}
		else {
			mScriptName = "";
			mGameIn= "";
			mGameId= "";
			mScriptTitle = "";
			mScriptFun= "";
			mCharge= "";
		}
		mScriptName = Ones.createScriptName;
	}

	/**
	 * Fields hold a snapshot of the form taken in onClick, so the worker thread submits exactly
	 * the values that were validated.
	 */
	private class okClick implements View.OnClickListener {

		String scriptTitle;
		String gameID;
		String feeType;
		String feePrice;
		String uid;
		String introduce;
		String time;
		String md5;
		String url;
		String flag;
		String tuiguang;
		boolean hideScript;

		@Override
		public void onClick(View view) {
			CheckBox check1=(CheckBox) findViewById(R.id.checkBox1);
			// Records the encryption checkbox in the shared Ones.mPassBmp as 1 or 0 before the
			// upload starts.
			if ( check1.isChecked() ) { Ones.mPassBmp = 1; }
			else { Ones.mPassBmp = 0; }
			//-------------------------------------------
			TextView tip = (TextView) findViewById(R.id.tip);

			//开发者名称为空时不能发布
			TextView rightText0 = (TextView) findViewById(R.id.rightText0);
			String devName = rightText0.getText().toString();
			// The developer name comes from the nickname shown by initView; publishing stops here
			// until a nickname is set.
			if ( devName.equals("") ) {
				Util.toastMsg("开发者名称不能为空\n请在我的--个人详情里面设置昵称!",-5000);
				tip.setText("请在我的-个人详情里面设置昵称!");
				return;
			}
			//------------------------------------------------

			SharedPreferences perf = Ones.context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
			scriptTitle = mScriptTitle;
			gameID = mGameId;
			tuiguang = mTuiGuang;
			// Maps the charge text to type and price: "免费" gives type 0, price 0; "VIP" gives type
			// 1, price 0; any other text is treated as a price, e.g. "30" gives type 2, price
			// "30". An empty charge also falls into type 2, but it is rejected at the later check.
			if ( mCharge.equals("免费") ) {
				feeType = "0";
				feePrice = "0";
			} else if ( mCharge.equals("VIP") ) {
				feeType = "1";
				feePrice = "0";
			} else {
				feeType = "2";
				feePrice = mCharge;
			}
			// Falls back to "0" when no uid is stored.
			uid = perf.getString("uid","0");
			EditText editFun = (EditText) developer_release.this.findViewById(R.id.edit_fun);// 功能介绍
			mScriptFun = editFun.getText().toString();

			introduce = mScriptFun;
			// The text is converted before the checks, so the empty check and the 512-character
			// limit apply to the converted form, not to what the user typed.
			introduce = Util.stringToUrl(introduce);
			time = Util.getMsecTime() + "";
			// Drops the last three digits of the millisecond time to get seconds, e.g.
			// "1700000000123" becomes "1700000000".
			time = time.substring(0, time.length() - 3);

			// Same "/uid/name.zip" path form that thread_read uses to look up the release record.
			url = "/" + uid + "/" + mScriptName + ".zip";
			if ( gameID.equals("") ) { tip.setText("脚本所属游戏未选择!");	return; }
			if ( scriptTitle.equals("") ) { tip.setText("脚本标题必须设置!");	return; }
			if ( introduce.equals("") ) { tip.setText("脚本功能介绍不能为空!");	return; }
			if ( introduce.length() > 512 ) { tip.setText("功能介绍不能超过512个字符!");	return; }
			if ( mCharge.equals("") || mTestTime.equals("") ) { tip.setText("收费状态未选择!");	return; }
			// State 0 marks a first publication with flag "1"; every other state is sent as flag
			// "0".
			if ( mReleaseState == 0 ) {
				flag = "1";//第一次发布
			} else {
				flag = "0";//不是第一次发布
			}
			//-----------------------------------------------------------------------------
			Button button = (Button) developer_release.this.findViewById(R.id.button_ok);
			// The button stays disabled until msgHandler handles code 6, 7 or 8, which prevents a
			// second submission while one is running.
			button.setEnabled(false);
			tip.setText("请稍后,正在发布中....");
			CheckBox check2=(CheckBox) findViewById(R.id.checkBox2);
			hideScript = check2.isChecked();
			thread t1 = new thread();
			new Thread(t1).start();
		}

		/**
		 * In state 1 the package upload is skipped and only the metadata is sent. Otherwise the
		 * metadata is sent only if release.scriptRelease reports success.
		 */
		private final class thread extends Thread {
			@Override
			public void run() {
				boolean ok = false;
				if ( mReleaseState == 1 ) {
					ok = true;
				} else {
					ok = release.scriptRelease(uid,mScriptName,hideScript);
				}
				if (ok == true) {
					// The hash covers every submitted field except the hide flag, in the order
					// written here, followed by Ones.md5Key.
					md5 = Util.getMD5(scriptTitle + gameID + feeType
							+ feePrice + uid + introduce + time + url
							+ flag + mTestTime + tuiguang + Ones.md5Key);
					String err = httpRead.scriptRelease(scriptTitle, gameID, feeType, feePrice, uid, introduce, time, md5, url, flag, mTestTime , tuiguang , hideScript+"" );
					// An empty error string from the request means success (code 6); any other
					// text is shown with code 7.
					if ( err.equals("") ) {
						Message m = developer_release.msgHandler.obtainMessage();
						m.arg1 = 6;
						developer_release.msgHandler.sendMessage(m);
					} else {
						Message m = developer_release.msgHandler.obtainMessage();
						m.arg1 = 7;
						m.obj = err;
						developer_release.msgHandler.sendMessage(m);
					}
				} else {
					Message m = developer_release.msgHandler.obtainMessage();
					m.arg1 = 8;
					// Code 8 shows the upload failure reason kept in release.errWhy.
					m.obj = release.errWhy;
					developer_release.msgHandler.sendMessage(m);
				}
			}
		}
	}

	/**
	 * Pre-fills the form from the stored release record. The game row is locked: its listener is
	 * removed, it is disabled and its arrow is greyed. Each field is copied only when the server
	 * value is neither "" nor the text "null". Title and description are converted back from URL
	 * form, and the fee maps back the opposite way from okClick, e.g. fee_type "2" with fee_price
	 * "30" becomes mCharge "30" and shows "30豌豆".
	 */
	private void editRelease() {//重新修改发布信息
		CheckBox check2=(CheckBox) findViewById(R.id.checkBox2);
		// Shows the hide checkbox, which initReleaseState had hidden.
		check2.setVisibility(View.VISIBLE);
		if ( mReleaseMsg != null ) {
			TextView in0 = (TextView) findViewById(R.id.rightText1);
			TextView in1 = (TextView) findViewById(R.id.rightText2);
			EditText in2 = (EditText) findViewById(R.id.edit_fun);
			TextView in3 = (TextView) findViewById(R.id.rightText4);
			TextView in4 = (TextView) findViewById(R.id.rightText6);


			RelativeLayout rl = (RelativeLayout) findViewById(R.id.release_layout1);
			rl.setOnClickListener(null);
			rl.setEnabled(false);
			ImageButton btn = (ImageButton) findViewById(R.id.imageButton1);
			btn.setBackgroundResource(R.drawable.guagua_next_gray_gone );

			if ( !mReleaseMsg.stage.equals("") && !mReleaseMsg.stage.equals("null") ) {
				mGameIn  = mReleaseMsg.stage;
				mGameId = mReleaseMsg.gameid;
				in0.setText(mGameIn);
			}
			if ( !mReleaseMsg.name.equals("") && !mReleaseMsg.name.equals("null") ) {
				mScriptTitle = mReleaseMsg.name;
				mScriptTitle = Util.urlToString(mScriptTitle);
				in1.setText(mScriptTitle);
			}
			if ( !mReleaseMsg.introduce.equals("") && !mReleaseMsg.introduce.equals("null") ) {
				mScriptFun = mReleaseMsg.introduce;
				mScriptFun = Util.urlToString(mScriptFun);
				in2.setText(mScriptFun);
			}
			if ( !mReleaseMsg.fee_type.equals("") && !mReleaseMsg.fee_type.equals("null") ) {
				if ( mReleaseMsg.fee_type.equals("0") ) { mCharge = "免费"; }
				else if ( mReleaseMsg.fee_type.equals("1") ) { mCharge = "VIP"; }
				else { mCharge = mReleaseMsg.fee_price; }
                if (mCharge.equals("免费") || mCharge.equals("")) {
                    in3.setText(mCharge);
                } else {
                    if (mCharge.equals("VIP")) {
                        in3.setText("VIP");
                    } else {
                        in3.setText(mCharge + "豌豆");
                    }
                }
            }

			//---------------------------------------------------------------------
			CheckBox checkBox6 = (CheckBox) mThis.findViewById(R.id.checkBox6);
			// A stored promotion amount is both shown and kept in mTuiGuang so that a resubmission
			// sends it again.
			if ( !mReleaseMsg.tuiGuang.equals("") && !mReleaseMsg.tuiGuang.equals("null") ) {//填写过推广赚的情况下
				in4.setText(mReleaseMsg.tuiGuang);
				mTuiGuang = mReleaseMsg.tuiGuang;
				checkBox6.setChecked(true);//已经选择了推广赚
			} else {//没有选择推广赚的情况下
				checkBox6.setChecked(false);//未选择推广赚
			}
            // Copied without the empty or "null" check used for the other fields.
            mTestTime = mReleaseMsg.testTime;

            if (mIsHide == true) {//已经发布过隐藏脚本
                check2.setChecked(true);
            }

			//---------------------------------------------------------------------

			Button button = (Button) findViewById(R.id.button_ok);
			// Relabels the submit button as a change submission; flag and upload handling still
			// depend on mReleaseState in okClick.
			button.setText("提交修改信息");
		}
	}

	private static class inGameClick implements View.OnClickListener {

	    @Override
	    public void onClick(View v) {
	    	// Opens the game chooser; the chosen value comes back to msgHandler as code 1 in the
	    	// "name|id" form.
	    	Intent intent = new Intent(v.getContext(), developer_release_game.class);
			v.getContext().startActivity(intent);
	    }
	}

	private static class titleClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        	Intent intent = new Intent(v.getContext(), developer_release_title.class);
			v.getContext().startActivity(intent);
        }
	}

	private static class funClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
			Intent intent = new Intent(v.getContext(), developer_release_fun.class);
			v.getContext().startActivity(intent);
        }
	}

	private static class chargeClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
			// Opens the charge chooser; code 4 in msgHandler stores the result in mCharge.
			Intent intent = new Intent(v.getContext(), developer_release_charge.class);
			v.getContext().startActivity(intent);
        }
	}

	/**
	 * Promotion needs a paid charge: "免费" or an unset charge shows a toast and unchecks the box. A
	 * checkbox tap opens the amount dialog when checked and clears the amount when unchecked; a
	 * row tap always checks the box and opens the dialog.
	 */
	private static class tuiGuangClick implements View.OnClickListener {
		@Override
		public void onClick(View view) {

			CheckBox checkBox = (CheckBox) mThis.findViewById(R.id.checkBox6);
			TextView txt6 = (TextView) mThis.findViewById(R.id.rightText6);
			// The current amount is passed to the dialog so an existing value can be edited rather
			// than re-entered.
			String mOldTuiGuang = txt6.getText().toString();//记录下原来的推广赚数值

			if ( mCharge.equals("免费") ) {
				Util.toastMsg("免费脚本无法加入推广赚!");
				checkBox.setChecked(false);
				return;
			}
			else if ( mCharge.equals("") ) {
				Util.toastMsg("只有收费脚本才能加入推广赚!");
				checkBox.setChecked(false);
				return;
			}

			//----------------------------------------------------------------------

			int tuiGuangDefMoney = 50;
			// The suggested amount is 50 unless the charge is all digits, in which case it equals
			// the price, e.g. "30" gives 30 and "VIP" keeps 50.
			if ( Util.isAllNum(mCharge) ) {
				tuiGuangDefMoney = new Integer(mCharge);
			}

			//----------------------------------------------------------------------

			if ( view instanceof CheckBox ) {
				if ( checkBox.isChecked() ) {//已经选择了推广赚
					developer_tuiGuang.messageBox(view.getContext(),tuiGuangDefMoney,mOldTuiGuang);//弹出设置推广赚的金额
				} else {
					txt6.setText("");
					mTuiGuang = "";
				}
			} else {

				if ( !checkBox.isChecked() ) {
					checkBox.setChecked(true);
				}
				developer_tuiGuang.messageBox(view.getContext(),tuiGuangDefMoney,mOldTuiGuang);//弹出设置推广赚的金额
			}
		}
	}


	@Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }
	//------------------------------------------------------------------------------------------
	private static ImageButton imbtn_back;
    /**
     * Static listener that closes the current instance through mThis; code 6 also installs it on
     * the submit button.
     */
    private static class quitClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
            mThis.finish();
		}
	}

	/**
	 * Attached to the panel button by code 10 when the account has no bound phone number.
	 */
	private static class bindClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent0 = new Intent(v.getContext(), user_phone.class);
			v.getContext().startActivity(intent0);
		}
	}
	//-----------------------------------------------------------------------------------------

	private static class studentsClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {

		}
	}

	/**
	 * Hides the status panel and opens the form for editing. initView runs before editRelease
	 * because initView may clear the statics for a new project, and editRelease must then refill
	 * them from the release record. States 2 and 5 get only initView, without pre-fill. In state 0
	 * the form is pre-filled only for a hidden script.
	 */
	private class editClick implements View.OnClickListener {
		@Override
		public void onClick(View view) {


			RelativeLayout rl = (RelativeLayout) mThis.findViewById(R.id.relative_role_show);
			rl.setVisibility(View.GONE);//隐藏发布状态面板

			if (mReleaseState > 0) {//已经发布过脚本
				initView();
				if (mReleaseState == 1) {//可以修改也可以重新发布
					editRelease();//修改发布信息
				} else if (mReleaseState == 2) {// 在审核中
				} else if (mReleaseState == 3) {// 未审核状态，可以修改发布脚本信息
					editRelease();//重新发布
				} else if (mReleaseState == 4) {// 审核未通过，可以修改发布信息
					editRelease();//修改发布信息
				} else if (mReleaseState == 5) {// 脚本已下架
				} else if (mReleaseState == 6) {//已发布过隐藏脚本
					editRelease();//修改发布信息
				} else {
					editRelease();//修改发布信息
				}
			} else {
                if (mIsHide == true) {//已经发布过隐藏脚本
                    editRelease();//修改发布信息
                }
			}
		}
	}

	/**
	 * Called by code 5 when the state is not 0; it hides the hide checkbox and the progress bar
	 * and shows the state text. The edit button is shown for states 1, 3, 4, 6 and unknown codes,
	 * hidden for 2, and left unchanged for 5.
	 */
	private void initReleaseState() {//初始化发布状况-----------------------------------------

		CheckBox check2=(CheckBox) findViewById(R.id.checkBox2);
		check2.setVisibility(View.GONE);

		Button but_edit=(Button) findViewById(R.id.button_edit);
		but_edit.setOnClickListener(new editClick());

		ProgressBar pro = (ProgressBar) findViewById(R.id.role_pro_bar);
		pro.setVisibility(View.GONE);

		//当前发布状态
		TextView txt = (TextView) findViewById(R.id.show_role_text);
		if ( mReleaseState > 0 ) {
            if (mReleaseState == 1) {
                txt.setText("恭喜你!\n你的脚本已经成功上架到脚本市场\n可以在脚本市场看到你的脚本啦!");
                but_edit.setVisibility(View.VISIBLE);
            } else if (mReleaseState == 2) {
                txt.setText("你发布的脚本当前正在审核中...\n" + mReleaseErrWhy);
                but_edit.setVisibility(View.GONE);
            } else if (mReleaseState == 3) {
                txt.setText("你发布的脚本处于未审核状态\n你可以在学员QQ群:12345678\n联系管理员,提醒管理审核你的脚本!");
                but_edit.setVisibility(View.VISIBLE);
            } else if (mReleaseState == 4) {
                txt.setText("很抱歉,你的脚本未通过审核!\n" + developer_release.mReleaseErrWhy);
                but_edit.setVisibility(View.VISIBLE);
            } else if (mReleaseState == 5) {
                txt.setText("你的脚本已被下架!\n" + developer_release.mReleaseErrWhy);
            } else if (mReleaseState == 6) {
                txt.setText("已发布过隐藏脚本!");
                but_edit.setVisibility(View.VISIBLE);//已发布脚本的时候显示"修改脚本信息"的按钮
            } else {
                txt.setText("未知的发布状态:" + mReleaseState );
                but_edit.setVisibility(View.VISIBLE);//已发布脚本的时候显示"修改脚本信息"的按钮
            }
		} else {
            // State 0 still offers editing when the server marked the script as hidden.
            if (mIsHide == true) {//已经发布过隐藏脚本
                txt.setText("发布隐藏脚本...");
                but_edit.setVisibility(View.VISIBLE);
            }
		}
	}

	//=================================================================================
	public static final Handler msgHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.arg1 == 1) {//脚本所属游戏
				TextView tip = (TextView) mThis.findViewById(R.id.tip);
				tip.setText("");
				TextView txt = (TextView) mThis.findViewById(R.id.rightText1);
				mGameIn = (String) msg.obj;
				// Splits "name|id", e.g. "GameA|123" gives mGameIn "GameA" and mGameId "123".
				// Without "|", the whole text becomes the name and mGameId keeps its previous
				// value.
				if ( mGameIn.indexOf("|") != -1 ) {
					mGameId = mGameIn.substring( mGameIn.indexOf("|")+1 );
					mGameIn = mGameIn.substring( 0, mGameIn.indexOf("|") );
					Log.i("developer_release-----","game="+ mGameIn +
							",id="+ mGameId);
				}
				txt.setText( mGameIn );
			}
			else if (msg.arg1 == 2) {
				TextView tip = (TextView) mThis.findViewById(R.id.tip);
				tip.setText("");
				TextView txt = (TextView) mThis.findViewById(R.id.rightText2);
				mScriptTitle = (String) msg.obj;
				txt.setText(mScriptTitle);
			}
			else if (msg.arg1 == 3) {
                TextView tip = (TextView) mThis.findViewById(R.id.tip);
                tip.setText("");
				EditText editText = (EditText) mThis.findViewById(R.id.edit_fun);
				mScriptFun = (String) msg.obj;
				editText.setText(mScriptFun);
			}
			else if (msg.arg1 == 4) {
                TextView tip = (TextView) mThis.findViewById(R.id.tip);
                tip.setText("");
				TextView txt = (TextView) mThis.findViewById(R.id.rightText4);
				mCharge = (String) msg.obj;
				CheckBox check6 = (CheckBox) mThis.findViewById(R.id.checkBox6);
				TextView txt6 = (TextView) mThis.findViewById(R.id.rightText6);
				// A free or empty charge unchecks promotion and clears the displayed amount,
				// matching the rule in tuiGuangClick.
				if (mCharge.equals("免费") || mCharge.equals("")) {
					txt.setText(mCharge);
					check6.setChecked(false);//如果是免费脚本，不显示推广赚以及金额信息
					txt6.setText("");//如果是免费脚本，不显示已通过的推广赚金额
				}
				else {
					if (mCharge.equals("VIP")) {txt.setText("VIP");}
					else {txt.setText( mCharge + "豌豆" );}
				}

			}
			//===修改脚本的发布----------
			else if (msg.arg1 == 5) {
				// Code 5 comes from thread_read after the release lookup: state 0 goes straight to
				// the empty form, and any other state shows the status panel first.
				if ( mReleaseState == 0 ) {//默认的模式
					RelativeLayout rl = (RelativeLayout) mThis.findViewById(R.id.relative_role_show);
					rl.setVisibility(View.GONE);//隐藏发布状态面板

					mThis.initView();//初始化界面
				} else {
					mThis.initReleaseState();//初始化发布状态
				}
			}
			//===提交发布脚本----------
			else if (msg.arg1 == 6) {	//发布成功
				TextView tip = (TextView) mThis.findViewById(R.id.tip);
				tip.setText("脚本信息提交成功!");
				Button button = (Button) mThis.findViewById(R.id.button_ok);
				button.setEnabled(true);
				button.setText("返回开发者平台");
				button.setOnClickListener(new quitClick());
			}
			else if (msg.arg1 == 7) {	//发布失败
				TextView tip = (TextView) mThis.findViewById(R.id.tip);
				tip.setText("脚本信息提交失败("+msg.obj+")");
				Button button = (Button) mThis.findViewById(R.id.button_ok);
				button.setEnabled(true);
			}
			else if (msg.arg1 == 8) {//脚本上传
				TextView tip = (TextView) mThis.findViewById(R.id.tip);
				tip.setText("脚本上传失败\n" + msg.obj);
				Button button = (Button) mThis.findViewById(R.id.button_ok);
				button.setEnabled(true);
			}
			else if (msg.arg1 == 9) {
				TextView tip = (TextView) mThis.findViewById(R.id.tip);
				tip.setText((String) msg.obj);
			}
			//===检测出错
			else if (msg.arg1 == 10) {
				ProgressBar pro = (ProgressBar) mThis.findViewById(R.id.role_pro_bar);
				pro.setVisibility(View.GONE);
				TextView txt = (TextView) mThis.findViewById(R.id.show_role_text);
				// Code 10: the phone check in thread_read did not return 1.
				txt.setText("你的帐号还没有绑定手机号\n无法进行脚本发布!");
				Button button_edit = (Button) mThis.findViewById(R.id.button_edit);
				button_edit.setEnabled(true);
				button_edit.setVisibility(View.VISIBLE);
				button_edit.setText("绑定手机");
				button_edit.setOnClickListener(new bindClick());//绑定手机的按钮
			}
			//===检测出错
			else if (msg.arg1 == 11) {
				ProgressBar pro = (ProgressBar) mThis.findViewById(R.id.role_pro_bar);
				pro.setVisibility(View.GONE);
				TextView txt = (TextView) mThis.findViewById(R.id.show_role_text);
				Button button_edit = (Button) mThis.findViewById(R.id.button_edit);
				button_edit.setEnabled(true);
				button_edit.setVisibility(View.VISIBLE);
				// arg2 holds the student check result, which is never 1 here. Any other nonzero
				// value is shown as a network or login problem, and 0 as missing student status.
				if ( msg.arg2 != 0 ) {//网络错误
					txt.setText("请检查网络或者重新登录!");
					button_edit.setText("返回");
					button_edit.setOnClickListener(null);
				} else {
					txt.setText("你无法发布脚本到一键玩\n只有学员资格的用户才能发布脚本到一键玩!");
					button_edit.setText("成为学员");
					button_edit.setOnClickListener(new studentsClick());
				}
			}
			else if (msg.arg1 == 12) {//扣多少推广赚
				TextView tip = (TextView) mThis.findViewById(R.id.tip);
				tip.setText("");
				TextView rightText6 = (TextView) mThis.findViewById(R.id.rightText6);
				String goldNum_s = (String) msg.obj;
				CheckBox checkBox6 = (CheckBox) mThis.findViewById(R.id.checkBox6);
				// An empty amount unchecks the promotion box only when no amount was shown before,
				// so an existing amount survives a cancelled dialog.
				if (goldNum_s.equals("")) {
					if ( rightText6.getText().equals("") ) {
						checkBox6.setChecked(false);
					}
				} else {
                    rightText6.setText(goldNum_s);//扣多少推广赚
                    mTuiGuang = goldNum_s;
                }
			}
			else if (msg.arg1 == 13) {
                TextView tip = (TextView) mThis.findViewById(R.id.tip);
                // Codes 13 and 14 carry an upload percentage in arg2.
                tip.setText("正在提交待审核脚本:" + msg.arg2 + "%");
            }
			else if (msg.arg1 == 14) {
                TextView tip = (TextView) mThis.findViewById(R.id.tip);
                tip.setText("正在提交加密脚本:" + msg.arg2 + "%");
			}
			else if (msg.arg1 == 15) {
				//安装人鱼助手
				Util.install( Ones.sdFilePath+"/renyu.apk");//安装应用
			}
			else if (msg.arg1 == 16) {
				//显示人鱼助手
				Button but=(Button) mThis.findViewById(R.id.but_renyu);
				// Code 16 reveals the helper-app button when the remote flag file reads "show".
				but.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Runs the checks in a fixed order, each of which can stop the rest: the remote flag for the
	 * helper button, then student status (must be 1, otherwise code 11), then phone binding (must
	 * be 1, otherwise code 10). Only after both pass does it load the release record and state and
	 * post code 5.
	 */
	private final class thread_read extends Thread {
		@Override
		public void run() {

			//------------------------------------------------

			//判断是否显示人鱼助手
			String urlStr = "https://config-bucket.example/showRenYu.txt";//下载人鱼的按钮
			// A null result or any text other than exactly "show" leaves the button hidden.
			String urlStr_txt = httpRead.readHttp(urlStr);
			if (urlStr_txt != null) {
				if (urlStr_txt.equals("show")) {
					Message m = msgHandler.obtainMessage();
					m.arg1 = 16;
					msgHandler.sendMessage(m);//显示人鱼下载按钮

					mIsShowRenYu = true;
				}
			}
			//-----------------------------------------------

			//先检查学员资格，再检查当前帐号是否有绑定手机
			int uid = login_save.getID(developer_release.this);
			guagua gua = new guagua();
			int student = gua.getStudent(uid);
			if ( student != 1 ) { //不是学员或者检查失败
				Message m = msgHandler.obtainMessage();
				m.arg1 = 11;
				m.arg2 = student;
				msgHandler.sendMessage(m);
				return ;
			}

			int phone = gua.getPhone(uid);
			if ( phone == 1 ) {
				// Same "/uid/name.zip" path that okClick submits, so the lookup finds this
				// project's earlier release.
				String scriptFTPAddr = "/" + uid + "/" + Ones.createScriptName + ".zip";
				mReleaseMsg = httpRead.getReleaseMsg(scriptFTPAddr);
				String releaseState = httpRead.getScriptReleaseState(scriptFTPAddr);

				// The hide flag is read from httpRead after the lookups above, so it reflects this
				// script's record.
				if ( httpRead.hideScript == 1 ) {//判断是否是隐藏脚本
					mIsHide = true;//已经发布过隐藏脚本
				}

				if (releaseState.equals("0")) {
					mReleaseState = 0;//默认的模式
				} else if (releaseState.equals("1")) {
					mReleaseState = 1;//可以修改也可以重新发布
				} else if (releaseState.equals("2")) {// 在审核中
					mReleaseState = 2;//无权限修改也无法重新发布
					//得到当前在审核的人员QQ--------------------
					ftpUpDown ftp = new ftpUpDown();
					// In review state the reviewer file is fetched over FTP on port 21 into the
					// project folder. If the file holds only digits it becomes the extra text;
					// otherwise the text is cleared. A failed download leaves mReleaseErrWhy
					// unchanged.
					if ( true == ftp.downFile(Ones.ftp_addr,
							21,
							Ones.ftp_name,
							Ones.ftp_pass,
							"/"+uid+"/audit/",
							Ones.createScriptName+"-审核人员.txt",
							Ones.sdFilePath+"/工程文件/",
							Ones.createScriptName+"-审核人员.txt") ) {
						String reviewer_qq = MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/"+Ones.createScriptName+"-审核人员.txt");
						if ( Util.isAllNum(reviewer_qq) ) {
                            developer_release.mReleaseErrWhy = "审核人QQ:" + reviewer_qq;
                        } else {
							developer_release.mReleaseErrWhy = "";
						}
					}

				} else if (releaseState.equals("3")) {// 未审核状态
					mReleaseState = 3;//可以修改并且重新发布
				} else if (releaseState.equals("4")) {// 审核未通过
					mReleaseState = 4;//可以修改并且重新发布
					developer_release.mReleaseErrWhy = httpRead.errWhy;//审核未通过的原因
					// Removes the six-character rejection prefix so only the reason is shown, e.g.
					// "审核未通过！图片模糊" becomes "图片模糊".
					if ( developer_release.mReleaseErrWhy.startsWith("审核未通过！") ) {
						developer_release.mReleaseErrWhy = developer_release.mReleaseErrWhy.substring(6);
					}

				} else if (releaseState.equals("5")) {// 脚本已下架
					mReleaseState = 5;//无权限修改和发布
				}
				else if (releaseState.equals("6")) {// 隐藏脚本
					mReleaseState = 6;//可以修改并且重新发布
				}
				else {
					// An unrecognised state string is treated as never published, so the empty
					// form is shown, and the raw value is included in the toast.
					developer_release.mReleaseState = 0;//未发布过脚本,可以重新发布
					Util.toastMsg("未知的审核状态!\n请检查网络"+releaseState);
				}

				Message m = msgHandler.obtainMessage();
				m.arg1 = 5;
				msgHandler.sendMessage(m);

			} else {//没有绑定手机号，显示手机号提醒
                Message m = msgHandler.obtainMessage();
                m.arg1 = 10;
                msgHandler.sendMessage(m);
            }
		}
	}

	/**
	 * Only shows an explanation when the box is checked; okClick reads the checkbox itself at
	 * submit time.
	 */
	private class check2Click implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			CheckBox check2=(CheckBox) findViewById(R.id.checkBox2);
			if ( check2.isChecked() ) {
				yesno_dialog.messageBox(view.getContext(),"一键玩提示","发布隐藏脚本不需要审核\n不会在脚本市场显示,只能通过搜索开发者ID,找到脚本!","知道了！",null,"取消",null);
			}
		}
	}

	private class check1Click implements View.OnClickListener {
		@Override
		public void onClick(View view) {

			CheckBox check1=(CheckBox) findViewById(R.id.checkBox1);
			if ( check1.isChecked() ) {
				yesno_dialog.messageBox(view.getContext(),"一键玩提示","加密图片和界面后的脚本\n将无法在1.3.1以前的一键玩版本使用!","知道了！",null,"取消",null);
			}
			// Persists the choice as "true" or "false" under the same key that initView1 reads
			// back, whichever way the dialog is answered.
			MyFileHoop.saveObject(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/更新配置.txt","加密图片",check1.isChecked()+"");
		}
	}

	//----------------------------------------------------------------------------------
	private class renYuClick implements View.OnClickListener {
		layout_msg_yesno ll_yesno;
		@Override
		public void onClick(View start) {
			if ( Util.checkPackage("com.renyu.assistant") ) {
				MyFileHoop.writeFile(Ones.sdFilePath+"/developUpdateScript.txt",developer_release.mScriptName,false);//记录需要更新的脚本名字
				CCallJava.StartPack("com.renyu.assistant");
			} else {
				ll_yesno = new layout_msg_yesno();
				ll_yesno.show(start.getContext(),"人鱼助手下载","你本地还没有安装人鱼助手\n请先下载安装人鱼助手!","下载",new downClick(),"取消",null,null);
			}
		}

		class downClick implements View.OnClickListener {
			/**
			 * Holds the last percentage reported, so repeated callbacks with the same value do not
			 * raise another toast.
			 */
			int downProgress = 0;//下载的进度(避免重复输出)
			@Override
			public void onClick(View view) {
				// The download runs on its own thread and the dialog is dismissed right away;
				// progress and results arrive as toasts.
				new downThread().start();
				ll_yesno.mDialog.dismiss();
			}

			class downThread extends Thread {
				@Override
				public void run() {
					try {
						OkHttpUtils.getInstance().downApk(Ones.sdFilePath+"/renyu.apk",
								"http://download.example/APP/hwrenyutg15.apk",
								new OkHttpUtils.DownloadCallback() {
									@Override
									public void onProgress(long byteDone, long byteLength, int progress) {
										System.out.println("-------[人鱼助手]下载进度:"+progress);
										if ( progress == downProgress ) { return;/*重复进度*/ }
										downProgress = progress;
										Util.toastMsg("[人鱼助手]下载进度:"+progress,-9999);
									}
									@Override
									public void onComplete(File path) {
										Util.toastMsg("[人鱼助手]下载成功!",-3000);
										Util.tuiJianDownTongJi("人鱼助手-发布","http://download.example/APP/hwrenyutg15.apk");
										// Installing is handed to msgHandler as code 15 instead of
										// being done in the download callback.
										Message m = msgHandler.obtainMessage();
										m.arg1 = 15;
										msgHandler.sendMessage(m);
									}
									@Override
									public void onFail(String error) {
										Util.toastMsg("[人鱼助手]下载失败!",-9999);
									}
								});
					} catch (Throwable e) {
					}
				}
			}
		}
	}

}

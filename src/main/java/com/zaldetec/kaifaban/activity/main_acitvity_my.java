/*
 * Builds the "my" tab: a profile header, peas and VIP counters, and a set of click handlers that
 * open other screens or web pages. initView does all the binding and reads login state from the
 * static flags in Ones and from values stored by login_save. It runs again from onResume, from
 * shuaxin, and from handler message 3, so the screen can be rebuilt many times. Background threads
 * check for updates, download the portrait and fetch the student level, and they report back
 * through msgHandler using codes in arg1.
 */
package com.zaldetec.kaifaban.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.login.my_login_msg;
import com.zaldetec.kaifaban.activity.login.my_login_user;
import com.zaldetec.kaifaban.activity.login.update_portrait;
import com.zaldetec.kaifaban.activity.pay.pay_students;
import com.zaldetec.kaifaban.activity.script.script_my_use;
import com.zaldetec.kaifaban.activity.student.students_level;
import com.zaldetec.kaifaban.activity.student.students_money;
import com.zaldetec.kaifaban.activity.vip.vip_level;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activity.check_run_activity;
import com.zaldetec.kaifaban.guagua.activity.rootSelect;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.ftp.httpRead;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.setting.config;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;
import com.zaldetec.kaifaban.view.RoundImageView;

public class main_acitvity_my extends Fragment{
	private View mView = null;
	/**
	 * Holds the most recently created instance, assigned in onCreateView, so other code can reach
	 * this fragment.
	 */
	public static main_acitvity_my mThis;
	/**
	 * Filled by portraitShow and read again by msgHandler case 1 once the portrait download
	 * finishes, so both use the same file.
	 */
	String portrait_path = "";
	/**
	 * Static click-window state for loginClick. It is shared by every instance and survives
	 * recreation of the fragment.
	 */
	static long startClickTime;
	static int clickNum;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_main_my, container, false);
		// mView is assigned only after initView returns. Until then, shuaxin and onResume skip
		// their refresh.
		initView(view);
		mThis = this;
		this.mView = view;
		// Registers this fragment with login_tokey, so the token-login flow can refer back to the
		// tab.
		login_tokey.my_view = mThis;
		return view;
	}
	
	/**
	 * Rebuilds the tab on request. It does nothing until onCreateView has stored a view.
	 */
	public void shuaxin(){
		if(mView!=null){
			initView(this.mView);
		}
	}
	
	/**
	 * Each call creates fresh listener objects. setOnClickListener replaces the previous listener,
	 * so repeated calls do not stack handlers. A null view is ignored.
	 */
	void initView(View view){
		if(view!=null){
			View login = view.findViewById(R.id.login);
			View ll_login = view.findViewById(R.id.ll_login);
			login.setOnClickListener(new loginClick());
			ll_login.setOnClickListener(new loginClick());
			portraitShow(view);
			
			TextView tv_version = (TextView)view.findViewById(R.id.tv_version);
			tv_version.setText(Util.getVersionName());
			
			view.findViewById(R.id.check_run).setOnClickListener(new checkRunClick());
			view.findViewById(R.id.sel_root_type).setOnClickListener(new selRootClick());
			
			View peizhi = view.findViewById(R.id.ll_peizhi);
			View studentLevel = view.findViewById(R.id.ll_student_level);
			View update = view.findViewById(R.id.ll_update);
			View help = view.findViewById(R.id.ll_help);
			View protect = view.findViewById(R.id.ll_protect);
			View qq = view.findViewById(R.id.ll_qq);
			View vipLevel = view.findViewById(R.id.ll_vip_level);
			
			peizhi.setOnClickListener(new peizhiClick());
			studentLevel.setOnClickListener(new studentLevelClick());
			update.setOnClickListener(new updateClick());
			help.setOnClickListener(new helpClick());
			protect.setOnClickListener(new protectClick());
			qq.setOnClickListener(new qqClick());
			vipLevel.setOnClickListener(new vipLevelClick());
			
			view.findViewById(R.id.my_script).setOnClickListener(new myScriptClick());
			view.findViewById(R.id.video_teaching).setOnClickListener(new videoTeachingClick());
			view.findViewById(R.id.pay_student).setOnClickListener(new payStudentClick());
			view.findViewById(R.id.my_earnings).setOnClickListener(new myEarningsClick());
			
			peasVipShow(view);
			
			// The IP label is shown or hidden only by the static Ones.myVipIp flag, not by login
			// state.
			View tvMyIp = view.findViewById(R.id.tv_my_ip);
			if(Ones.myVipIp){
				tvMyIp.setVisibility(TextView.VISIBLE);
			}else{
				tvMyIp.setVisibility(TextView.GONE);
			}
		}
	}
	
	/**
	 * When logged in, the header shows the nickname, or the username if the nickname is empty. The
	 * cached portrait file is shown at once, and when the stored portrait flag is set a fresh copy
	 * is requested with reply code 1.
	 */
	void portraitShow(View view){
		RoundImageView imgView = (RoundImageView)view.findViewById(R.id.touxiang);
		TextView nicheng = (TextView)view.findViewById(R.id.text_nicheng);
		if(Ones.isLogin){
			String nickname = login_save.getNickname(view.getContext());
			String username = login_save.getUsername(view.getContext());
			if(nickname.equals("")){
				nicheng.setText(username);
			}else{
				nicheng.setText(nickname);
			}
			
			boolean portrait = login_save.getPortrait(view.getContext());
			// Built from the external cache directory, so the same file is overwritten by each
			// download and reused on the next start.
			portrait_path = view.getContext().getExternalCacheDir() + "/portrait.jpg";
			if(MyFileHoop.isExists(portrait_path)){
				imgView.setImageBitmap(BitmapFactory.decodeFile(portrait_path));
			}
			if(portrait){
				// The download reports back to msgHandler with arg1 1, which decodes portrait_path
				// again.
				update_portrait.down_portrait(portrait_path, Util.getLoginUserID(), msgHandler, 1);
			}
		}else{
			// Any Throwable from the resource lookup or decode is swallowed, leaving the header as
			// it was.
			try{
				imgView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.my_headportrait));
				nicheng.setText("立即登录");
			}catch(Throwable t){}
		}
	}
	
	/**
	 * The VIP block shows only when the user is a student or either peas count is positive. For
	 * example, peasNum 0, peasMax 5 and students false give a visible block with the VIP icon and
	 * no student icon. For students, the student icon is left to message 4.
	 */
	void peasVipShow(View view){
		int peasNum = login_save.getPeasNum(getContext());
		int peasMax = login_save.getPeasMax(getContext());
		boolean students = login_save.getStudents(getContext());
		TextView tv_peas_num = (TextView)view.findViewById(R.id.tv_peas_num);
		TextView tv_peas_max = (TextView)view.findViewById(R.id.tv_peas_max);
		tv_peas_num.setText(""+peasNum);
		tv_peas_max.setText(""+peasMax);
		
		View ll_vip_state = view.findViewById(R.id.ll_vip_state);
		View tv_vip_ico = view.findViewById(R.id.tv_vip_ico);
		View tv_student_ico = view.findViewById(R.id.tv_student_ico);
		
		if(students||peasMax>0||peasNum>0){
			ll_vip_state.setVisibility(View.VISIBLE);
			if(peasMax>0||peasNum>0){
				tv_vip_ico.setVisibility(View.VISIBLE);
			}else{
				tv_vip_ico.setVisibility(View.GONE);
			}
			if(students){
				// The student icon is made visible only later, when getLevelThread's result
				// arrives as message 4.
				new Thread(new getLevelThread()).start();
			}else{
				tv_student_ico.setVisibility(View.GONE);
			}
		}else{
			ll_vip_state.setVisibility(View.GONE);
		}
		
		View but_pay_peas = view.findViewById(R.id.but_pay_peas);
		View but_pay_vip = view.findViewById(R.id.but_pay_vip);
		// Both pay buttons and the balance row share payPeasClick. The limit row uses
		// maxPeasClick, whose onClick is empty.
		but_pay_peas.setOnClickListener(new payPeasClick());
		but_pay_vip.setOnClickListener(new payPeasClick());
		View ll_yue = view.findViewById(R.id.ll_yue);
		View ll_maxe = view.findViewById(R.id.ll_maxe);
		ll_yue.setOnClickListener(new payPeasClick());
		ll_maxe.setOnClickListener(new maxPeasClick());
	}
	
	@Override 
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}
	
	/**
	 * Refreshing on resume picks up changes made in other screens, such as login, logout or
	 * purchases.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(mView!=null){
			initView(mView);
		}
	};
	
	class updateClick implements View.OnClickListener{
		public void onClick(View v) {
			new Thread(new checkUpdateThread()).start();
		}
		
		class checkUpdateThread extends Thread{
			/**
			 * Picks the "/app/yq/" or "/app/" file set based on Util.checkYouQiYun. It goes on
			 * only if the version text is all digits, so a failed read leaves Ones unchanged.
			 */
			public void run() {
				String version = "";
				if(Util.checkYouQiYun()){
					version = httpRead.readHttp(Ones.http + "/app/yq/version.txt");
				}else{
					version = httpRead.readHttp(Ones.http + "/app/version.txt");
				}
				System.out.println("------------version:" + version);
				if(Util.isAllNum(version)){
					Ones.serverVersionNum = new Integer(version);
					String mustUpdate;
					if(Util.checkYouQiYun()){
						mustUpdate = httpRead.readHttp(Ones.http + "/app/yq/update_must.txt");
					}else{
						mustUpdate = httpRead.readHttp(Ones.http + "/app/update_must.txt");
					}
					System.out.println("------------mustUpdate:" + mustUpdate);
					// A non-numeric must-update value keeps whatever Ones.mustUpdateVersion held
					// before.
					if(Util.isAllNum(mustUpdate)){
						Ones.mustUpdateVersion = new Integer(mustUpdate);
					}
					
					if(Util.checkYouQiYun()){
						Ones.updateContent = httpRead.readHttp(Ones.http + "/app/yq/update_content.txt");
					}else{
						Ones.updateContent = httpRead.readHttp(Ones.http + "/app/update_content.txt");
					}
					// Example: server "12" against a local 10 posts arg1 3 to the home tab's
					// handler. Equal or lower versions only show a toast.
					if(Ones.serverVersionNum>Ones.versionNum){
						Message updateMsg = main_acitvity_home.msgHandler.obtainMessage();
						updateMsg.arg1 = 3;
						main_acitvity_home.msgHandler.sendMessage(updateMsg);
					}else{
						Util.toastMsg("当前版本已经是最新版本!",-3000);
					}
				}
			}
		}
	}
	
	class maxPeasClick implements View.OnClickListener{
		public void onClick(View v) {
		}
	}
	
	class payPeasClick implements View.OnClickListener{
		/**
		 * Closes the yes/no dialog and asks for login when logged out. When logged in it does
		 * nothing more.
		 */
		public void onClick(View v) {
			yesno_dialog.quit();
			if(!Ones.isLogin){
				Util.toastMsg("请先登录!", -3000);
			}
		}
	}
	
	/**
	 * When logged in, it opens the profile page. With a saved token, each click tries an automatic
	 * login. The third click counted by clickNum opens the manual login page instead.
	 */
	class loginClick implements View.OnClickListener{
		public void onClick(View v) {
			if(Ones.isLogin){
				Intent intent = new Intent(v.getContext(), my_login_msg.class);
				startActivity(intent);
			}else{
				if(login_save.getTokey(v.getContext()).length()>0){
					Util.toastMsg("自动登录中...\n连续点击3次,进入手动登录...", -3000);
					// Trace: the first click sets startClickTime and gives clickNum 1, which logs
					// in. A second click within 3000 ms gives 2 and logs in again. A third gives
					// 3, which resets both values and opens manual login.
					if(startClickTime==0){
						startClickTime = Util.getMsecTime();
					}
					if(Util.getMsecTime() - startClickTime < 3000){
						clickNum++;
					}else{
						// An expired window clears only startClickTime, so the next click starts a
						// new window while clickNum carries over.
						clickNum++;
						startClickTime = 0;
					}
					
					if(clickNum<3){
						login_tokey.login(v.getContext(),0);
					}else{
						clickNum = 0;
						startClickTime = 0;
						Intent intent = new Intent(v.getContext(),my_login_user.class);
						v.getContext().startActivity(intent);
					}
				}else{
					Intent intent = new Intent(v.getContext(),my_login_user.class);
					v.getContext().startActivity(intent);
				}
			}
		}
	}
	
	class checkRunClick implements View.OnClickListener{
		public void onClick(View v) {
			Intent intent = new Intent(v.getContext(), check_run_activity.class);
			// The new-task flag lets the start work even when the view's context is not an
			// Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			v.getContext().startActivity(intent);
		}
	}
	
	class selRootClick implements View.OnClickListener{
		public void onClick(View v) {
			Intent intent = new Intent(v.getContext(), rootSelect.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}
	
	class peizhiClick implements View.OnClickListener{
		public void onClick(View v) {
			config.messageBox(v.getContext());
		}
	}
	
	class myScriptClick implements View.OnClickListener{
		public void onClick(View v) {
			if(Ones.isLogin){
				Intent intent = new Intent(v.getContext(), script_my_use.class);
				startActivity(intent);
			}else{
				Util.toastMsg("请先登录!", -3000);
			}
		}
	}
	
	class videoTeachingClick implements View.OnClickListener{
		public void onClick(View v) {
			Util.openURL(v.getContext(), Ones.http + "/teach.html");
		}
	}
	
	/**
	 * Students go to their level page. Everyone else goes to the purchase page for the student
	 * plan.
	 */
	class payStudentClick implements View.OnClickListener{
		public void onClick(View v) {
			if(Ones.isLogin){
				boolean students = login_save.getStudents(v.getContext());
				if(students){
					Intent intent = new Intent(v.getContext(), students_level.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(v.getContext(), pay_students.class);
					startActivity(intent);
				}
			}else{
				Util.toastMsg("请先登录!", -3000);
			}
		}
	}
	
	class myEarningsClick implements View.OnClickListener{
		public void onClick(View v) {
			if(Ones.isLogin){
				Intent intent = new Intent(v.getContext(), students_money.class);
				startActivity(intent);
			}else{
				Util.toastMsg("请先登录!", -3000);
			}
		}
	}
	
	class studentLevelClick implements View.OnClickListener{
		public void onClick(View v) {
			if(Ones.isLogin){
				Intent intent = new Intent(v.getContext(), students_level.class);
				startActivity(intent);
			}else{
				Util.toastMsg("请先登录!", -3000);
			}
		}
	}
	
	class helpClick implements View.OnClickListener{
		public void onClick(View v) {
			Util.openURL(v.getContext(), Ones.http + "/h_html/xuexi.html");
		}
	}
	
	class protectClick implements View.OnClickListener{
		public void onClick(View v) {
		}
	}
	
	class qqClick implements View.OnClickListener{
		public void onClick(View v) {
			Util.openURL(v.getContext(), "http://www.appsite.example/qqqun.html");
		}
	}
	
	class vipLevelClick implements View.OnClickListener{
		public void onClick(View v) {
			if(Ones.isLogin){
				Intent intent = new Intent(v.getContext(), vip_level.class);
				startActivity(intent);
			}else{
				Util.toastMsg("请先登录!", -3000);
			}
		}
	}
	
/**********************************学员等级********************************/
	class getLevelThread extends Thread{
		public void run() {
			if(!Util.isSdQuanXian())return;
			guagua gg = new guagua();
			// Queries the level with the stored user ID and sends the raw "grade=value" reply to
			// msgHandler as code 4.
			String grade = gg.getStudentsLevelPrivilege(login_save.getID(getContext()));
			Message msg = msgHandler.obtainMessage();
			msg.arg1 = 4;
			msg.obj = grade;
			msgHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Receives results on the handler's thread, dispatched by arg1: 1 reloads the portrait, 2
	 * stores peas counts, 3 rebuilds the tab, 4 shows the student level.
	 */
	final Handler msgHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.arg1==1){
				RoundImageView imgView = (RoundImageView)mView.findViewById(R.id.touxiang);
				System.out.println("-----------:"+portrait_path);
				imgView.setImageBitmap(BitmapFactory.decodeFile(portrait_path));
			}else if(msg.arg1==2){
				// Expects "all=max", for example "120=500". Both parts must be all digits before
				// they are stored. Text without "=" or with non-digits is ignored.
				String log = (String)msg.obj;
				int index = log.indexOf("=");
				if(index!=-1){
					String all = log.substring(0,index);
					String max = log.substring(index+1);
					
					if(Util.isAllNum(all)&&Util.isAllNum(max)){
						login_save.setPeasNum(mView.getContext(), all);
						login_save.setPeasMax(mView.getContext(), max);
						// Only the header is redrawn here. The peas labels refresh on the next
						// initView.
						portraitShow(mView);
					}
				}
			}else if(msg.arg1==3){
				if(mView!=null)initView(mView);
			}else if(msg.arg1==4){
				// Example: "3=..." with both parts numeric sets the students_level_3 background.
				String res = (String)msg.obj;
				int gradeIndex = res.indexOf("=");
				if(gradeIndex!=-1){
					String all = res.substring(0,gradeIndex);
					String max = res.substring(gradeIndex+1);
					if(Util.isAllNum(all)&&Util.isAllNum(max)&&mView!=null){
						int gradeValue = new Integer(all);
						View tvStudentsLevel = mView.findViewById(R.id.tv_student_ico);
						if(tvStudentsLevel!=null){
							tvStudentsLevel.setVisibility(TextView.VISIBLE);
							// Grades outside 0 to 6 still make the icon visible, but keep its
							// previous background.
							if(gradeValue==0){
								tvStudentsLevel.setBackgroundResource(R.drawable.students_level_0);
							}else if(gradeValue==1){
								tvStudentsLevel.setBackgroundResource(R.drawable.students_level_1);
							}else if(gradeValue==2){
								tvStudentsLevel.setBackgroundResource(R.drawable.students_level_2);
							}else if(gradeValue==3){
								tvStudentsLevel.setBackgroundResource(R.drawable.students_level_3);
							}else if(gradeValue==4){
								tvStudentsLevel.setBackgroundResource(R.drawable.students_level_4);
							}else if(gradeValue==5){
								tvStudentsLevel.setBackgroundResource(R.drawable.students_level_5);
							}else if(gradeValue==6){
								tvStudentsLevel.setBackgroundResource(R.drawable.students_level_6);
							}
						}
					}else{
						// Shown when "=" is present but either part is non-numeric, or when the
						// view is gone. A reply without "=" is ignored silently.
						Util.toastMsg("获取学员等级特权,参数格式错误:"+res, -3000);
					}
				}
			}
		}
	};
	
}

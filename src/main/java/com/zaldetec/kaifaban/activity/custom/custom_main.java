/*
 * An activity that hosts three fragments (order details, chat and credit) in one container and
 * switches between them with three tab buttons. `initView` copies the "id" and "aid" intent extras
 * into static fields that `custom_credit` reads, and sets the title according to whether an aid
 * was given. It adds the fragments only when the fragment manager does not already hold all three
 * by tag. `changeMenuSel` hides the current fragment, shows the chosen one, moves the tab
 * underline and then hides the soft keyboard if it appears to be open.
 */
package com.zaldetec.kaifaban.activity.custom;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;

import java.util.ArrayList;

public class custom_main extends AppCompatActivity
{

	/**
	 * Index into `fragments` and `myTabs` of the tab currently shown; 0 matches the fragment shown
	 * at startup.
	 */
	int menuSel=0;			//当前选择（0第一项，1第二项，2第三项。。）

	private Fragment fragment1;//详情
	private Fragment fragment2;//对话
	private Fragment fragment3;//信用度

	private ArrayList<Fragment> fragments= null;
	private ArrayList<LinearLayout> myTabs=null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_custom_main);

		initView();
		
	}
	/**
	 * Static so that the credit fragment's worker thread can read them. They are set here before
	 * the fragments are added, so the fragments' first loads see this intent's values.
	 */
	public static String mOrderID,mAid;
	void initView(){
		Intent intent=getIntent();		//获取已有的intent对象

		// `getExtras()` is used without a check, so the starting intent must carry extras.
		mOrderID= intent.getExtras().getString("id");
		mAid= intent.getExtras().getString("aid");
		System.out.println("---------mOrderID:"+mOrderID+",mAid:"+mAid);
		String nickName= intent.getExtras().getString("nickName");
		TextView tv=(TextView)findViewById(R.id.tv_title);
		// A missing aid means an order view and titles it with the nickname's order. Otherwise the
		// title names a conversation with the nickname.
		if(mAid==null){
			tv.setText(nickName+"发布的订单信息");
		}else{
			tv.setText("与["+nickName+"]的会话");
		}

		Button quit =(Button)findViewById(R.id.back);
		quit.setOnClickListener(new quitClick());

		LinearLayout menu1 =(LinearLayout)findViewById(R.id.tv_menu_1);
		LinearLayout menu2 =(LinearLayout)findViewById(R.id.tv_menu_2);
		LinearLayout menu3 =(LinearLayout)findViewById(R.id.tv_menu_3);
		menu1.setOnClickListener(new menu1Click());
		menu2.setOnClickListener(new menu2Click());
		menu3.setOnClickListener(new menu3Click());

		FragmentManager fragmentManager =getSupportFragmentManager();
		FragmentTransaction transaction =fragmentManager.beginTransaction();

		transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);


		// After the activity is recreated, the fragment manager brings the tagged fragments back.
		// Reusing them avoids adding duplicates. New instances are created only unless all three
		// are found.
		fragment1=fragmentManager.findFragmentByTag("custom_order");
		fragment2=fragmentManager.findFragmentByTag("custom_chat");
		fragment3=fragmentManager.findFragmentByTag("custom_credit");
		boolean restored = fragment1!=null && fragment2!=null && fragment3!=null;
		if(!restored){
			fragment1=new custom_order();
			fragment2=new custom_chat();
			fragment3=new custom_credit();
		}

		fragments= new ArrayList<>();
		fragments.add(fragment1);
		fragments.add(fragment2);
		fragments.add(fragment3);

		myTabs= new ArrayList<>();
		myTabs.add((LinearLayout) this.findViewById(R.id.tv_menu_1));
		myTabs.add((LinearLayout) this.findViewById(R.id.tv_menu_2));
		myTabs.add((LinearLayout) this.findViewById(R.id.tv_menu_3));
		// The first tab starts selected, matching `menuSel` = 0 and the `show(fragment1)` below.
		myTabs.get(0).setSelected(true);
		if(!restored){
			transaction.add(R.id.main_middle, fragment1, "custom_order")
					.add(R.id.main_middle, fragment2, "custom_chat")
					.add(R.id.main_middle, fragment3, "custom_credit");
		}
		// Applied on both the fresh and the restored path, so the first fragment is shown after
		// every `initView`.
		transaction.show(fragment1)
				.hide(fragment2)
				.hide(fragment3)
				.commit();






	}
	/**
	 * Any exception while switching is caught and ignored. If it occurs before `menuSel` is
	 * updated, the previous index is kept.
	 */
	void changeMenuSel(int type){
		try{
			if(menuSel!=type){
				FragmentTransaction transaction =
						getSupportFragmentManager().beginTransaction();
				//当前fragment可见的话首先进行hide
				if (fragments.get(menuSel) .isVisible()){
					transaction.hide(fragments.get(menuSel));
				}
				if(fragments.get(type) .isHidden()){
					//显示对应的fragment
					transaction.show(fragments.get(type)).commit();
				}

				View v1=(View)(myTabs.get(0).findViewById(R.id.tv_menu_bottom1));
				View v2=(View)(myTabs.get(1).findViewById(R.id.tv_menu_bottom2));
				View v3=(View)(myTabs.get(2).findViewById(R.id.tv_menu_bottom3));
				// The old tab's underline is hidden and the new one's shown. Going from 0 to 2
				// hides `tv_menu_bottom1` and shows `tv_menu_bottom3`.
				if(menuSel==0)
					v1.setVisibility(View.GONE);
				if(menuSel==1)
					v2.setVisibility(View.GONE);
				if(menuSel==2)
					v3.setVisibility(View.GONE);
				if(type==0)
					v1.setVisibility(View.VISIBLE);
				if(type==1)
					v2.setVisibility(View.VISIBLE);
				if(type==2)
					v3.setVisibility(View.VISIBLE);
			}
			// Runs even when the same tab is tapped again, so tapping any tab also dismisses an
			// open keyboard.
			menuSel=type;
			hideKey();
		}catch(Throwable e){

		}
	}

	class quitClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			custom_main.this.finish();

		}
	}
	class menu1Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			changeMenuSel(0);


		}
	}	class menu2Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			changeMenuSel(1);

		}
	}
	class menu3Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			changeMenuSel(2);

		}
	}
	private boolean isSoftShowing() {
		//获取当前屏幕的大小
		int screenHeight = getWindow().getDecorView().getHeight();

		//获取View可见区域的bottom
		Rect rect = new Rect();

		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

		// Treats the keyboard as open when the visible frame ends above two thirds of the decor
		// height. With a height of 1800 the limit is 1200, so a visible bottom of 1100 counts as
		// open.
		return screenHeight * 2 / 3 > rect.bottom;
	}
	private void hideKey(){
		if (isSoftShowing()) {
			//获取当前界面可视部分
			View view = this.getWindow().peekDecorView();
			// A window token is required by `hideSoftInputFromWindow`, so nothing is done when the
			// decor view or its token is absent.
			if (view != null && view.getWindowToken() != null) {
				//获取输入法管理
				InputMethodManager inputmanger = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
				//隐藏输入法
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(),0);
			}
		}
	}
	@Override
	public void onResume()
	{
		super.onResume();

	}	@Override
	protected void onPause() {
		super.onPause();

	}
}

/*
 * Wires fourteen help buttons in a credit view to explanation dialogs from yesno_dialog, and lets
 * most of them open an order list. Help 2–7 build orderClick with type 0 and help 9–14 with type
 * 1. Pressing its "订单详情" button swaps the help dialog for a loading box, then fetches credit
 * orders on a worker thread through guagua.getCreditOrder. A Handler on the UI thread then either
 * toasts an error or replaces the loading box with a scrollable list. The static
 * custom_main.mOrderID and custom_main.mAid are read only when the fetch runs, so they must be set
 * before the button is pressed.
 */
package com.zaldetec.kaifaban.activity.custom.help;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.custom.custom_main;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.setting.scroll_yesno_dialog;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class creditHelp {
	/**
	 * The given view must contain help_1 to help_14, because findViewById returns null for a
	 * missing id and the chained setOnClickListener would then throw.
	 */
	public static void init(View mView){
		mView.findViewById(R.id.help_1).setOnClickListener(new help1Click());
		mView.findViewById(R.id.help_2).setOnClickListener(new help2Click());
		mView.findViewById(R.id.help_3).setOnClickListener(new help3Click());
		mView.findViewById(R.id.help_4).setOnClickListener(new help4Click());
		mView.findViewById(R.id.help_5).setOnClickListener(new help5Click());
		mView.findViewById(R.id.help_6).setOnClickListener(new help6Click());
		mView.findViewById(R.id.help_7).setOnClickListener(new help7Click());
		mView.findViewById(R.id.help_8).setOnClickListener(new help8Click());
		mView.findViewById(R.id.help_9).setOnClickListener(new help9Click());
		mView.findViewById(R.id.help_10).setOnClickListener(new help10Click());
		mView.findViewById(R.id.help_11).setOnClickListener(new help11Click());
		mView.findViewById(R.id.help_12).setOnClickListener(new help12Click());
		mView.findViewById(R.id.help_13).setOnClickListener(new help13Click());
		mView.findViewById(R.id.help_14).setOnClickListener(new help14Click());
	}

	/**
	 * Help 1 and help 8 are plain notes: both buttons pass a null listener, so no order list can
	 * be opened from them.
	 */
	static class help1Click implements View.OnClickListener{
		@Override
		public void onClick(View mView) {
			yesno_dialog.messageBox(mView.getContext(), "VIP等级-具体解释", "VIP等级\n使用市场VIP脚本和豌豆脚本\n会提升VIP经验和等级!", "知道了!",null, "取消",null);
		}
	}
	
	static class help2Click implements View.OnClickListener{
		@Override
		public void onClick(View mView) {
			// Type 0 asks for orders with a literal "0" as the third query argument; see
			// getThread.
			yesno_dialog.messageBox(mView.getContext(), "发布订单总额-具体解释", "发布订单总额\n指的是所有交易中和交易成功订单费用的总和!", "订单详情", new orderClick(0), "取消",null);
		}
	}

	static class help3Click implements View.OnClickListener{
		@Override
		public void onClick(View mView) {
			yesno_dialog.messageBox(mView.getContext(), "订单总个数-具体解释", "订单总个数\n指的是所有交易中和交易成功订单的总个数", "订单详情", new orderClick(0), "取消",null);
		}
	}

	static class help4Click implements View.OnClickListener{
		@Override
		public void onClick(View mView) {
			yesno_dialog.messageBox(mView.getContext(), "交易中-具体解释", "交易中\n指的是当前正在展示和交易中的订单总个数!", "订单详情", new orderClick(0), "取消",null);
		}
	}

	static class help5Click implements View.OnClickListener{
		@Override
		public void onClick(View mView) {
			yesno_dialog.messageBox(mView.getContext(), "交易成功-具体解释", "交易成功\n指的是交易成功订单的总个数!", "订单详情", new orderClick(0), "取消",null);
		}
	}

	static class help6Click implements View.OnClickListener{
		@Override
		public void onClick(View mView) {
			yesno_dialog.messageBox(mView.getContext(), "交易失败-具体解释", "交易失败\n指的是因为开发者原因订单交易失败的总个数!", "订单详情", new orderClick(0), "取消",null);
		}
	}

	static class help7Click implements View.OnClickListener{
		@Override
		public void onClick(View mView) {
			yesno_dialog.messageBox(mView.getContext(), "综合评分-具体解释", "发单人评分规则\n初始信誉100分\n每一个VIP等级+5分\n成功交易一次订单+1分\n如果因为发单人原因交易失败，信誉-10分\n发布广告等不良信息被官方下架,信誉-25", "订单详情", new orderClick(0), "取消",null);
		}
	}
	
	static class help8Click implements View.OnClickListener {
		@Override
		public void onClick(View mView) {
			yesno_dialog.messageBox(mView.getContext(), "学员等级-具体解释", "脚本开发者在一键玩中提现\n会增加学员经验和学员等级\n等级分为7个等级\n【学员，青铜，白银，黄金，铂金，钻石，王者】",
					"知道了!", null, "取消", null);
		}
	}

	static class help9Click implements View.OnClickListener {
		@Override
		public void onClick(View mView) {
			yesno_dialog.messageBox(mView.getContext(), "完成订单总额-具体解释", "完成订单总额\n指的是开发者接单后\n完成订单的总金额!", "订单详情", new orderClick(1),
					"取消", null);
		}
	}

	static class help10Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			yesno_dialog.messageBox(v.getContext(), "订单总数-具体解释", "订单总数\n指的是开发者交易中和完成订单的总个数", "订单详情", new orderClick(1),
					"取消", null);
		}
	}

	static class help11Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			yesno_dialog.messageBox(v.getContext(), "正在制作-具体解释", "正在制作\n指的是开发者目前已经接单但还未完成交易\n【包括正在制作和售后订单】的订单个数", "订单详情", new orderClick(1), "取消",
					null);
		}
	}

	static class help12Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			yesno_dialog.messageBox(v.getContext(), "交易成功-具体解释", "交易成功\n指的是开发者已经完成并且\n售后已经结束的订单个数", "订单详情", new orderClick(1), "取消",
					null);
		}
	}

	static class help13Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			yesno_dialog.messageBox(v.getContext(), "交易失败-具体解释", "交易失败\n指的是因为开发者原因导致\n订单交易失败的订单个数", "订单详情", new orderClick(1), "取消",
					null);
		}
	}

	static class help14Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			yesno_dialog.messageBox(v.getContext(), "综合评分-具体解释",
					"开发者评分规则\n初始信誉100分\n每一个学员等级+5分\n成功交易一次订单+1分\n如果因为开发者原因交易失败，信誉-10分", "订单详情", new orderClick(1), "取消", null);
		}
	}

	/**
	 * A new instance is created on every help click, so its view, dialog and Handler belong to
	 * that one request.
	 */
	static class orderClick implements View.OnClickListener{
		int mType;
		/**
		 * Null until onClick stores the clicked view; initData and getThread both dereference it
		 * for a Context.
		 */
		View mView;
		orderClick(int type){
			mType = type;
		}
		/**
		 * Kept in a field so that quitClick can cancel the dialog this instance opened.
		 */
		scroll_yesno_dialog scroll_yesno = null;
		/**
		 * Runs on the UI thread, called only from handle, and turns a JSON array string into one
		 * inflated row per element.
		 */
		void initData(String result){
			//自定义dialog
			scroll_yesno = new scroll_yesno_dialog(mView.getContext());
			//参数中添加自己事件
			scroll_yesno.setParam(mView.getContext(), "订单详情[点击订单可查看评价]", "关闭", new quitClick(), "取消", new quitClick());
			//显示dialog，触摸边框可取消
			scroll_yesno.show();
			// Applied after show(), so tapping outside the list dismisses it.
			scroll_yesno.setCanceledOnTouchOutside(true);
			// 向scrollView中添加布局文件
			ScrollView scrollView = (ScrollView) scroll_yesno.mLayout.findViewById(R.id.list);
			final my_LinearLayout_item item = new my_LinearLayout_item(mView.getContext());
			LayoutInflater inflater =LayoutInflater.from(mView.getContext());
			try {
				// Input "[]" produces an empty list, not an error, because the view is still
				// installed after the loop.
				JSONArray jArr = new JSONArray(result);
				for (int i = 0; i < jArr.length(); i++) {
					JSONObject jo = (JSONObject) jArr.get(i);
					LinearLayout parent = (LinearLayout) inflater.inflate(R.layout.items_custom_credit, null);
					TextView title = (TextView) parent.findViewById(R.id.tv_title);
					TextView fee = (TextView) parent.findViewById(R.id.tv_fee);
					TextView nickname = (TextView) parent.findViewById(R.id.tv_nickname);
					TextView time = (TextView) parent.findViewById(R.id.tv_time);
					TextView score = (TextView) parent.findViewById(R.id.tv_score);
					TextView tip = (TextView) parent.findViewById(R.id.tv_tip);
					// getString throws when a key such as title, fee, time, star or tip is
					// missing. The catch then skips the remaining elements, but rows added so far
					// are still shown.
					title.setText(jo.getString("title"));
					fee.setText(jo.getString("fee"));
					// nickName may be JSON null, and in that case the row keeps whatever text the
					// layout gives tv_nickname.
					if (!jo.isNull("nickName"))
						nickname.setText(jo.getString("nickName"));
					time.setText(jo.getString("time"));
					score.setText(jo.getString("star"));
					tip.setText(jo.getString("tip"));
					
					// These default to empty strings, so an order without a review still opens a
					// dialog showing just the time labels.
					String comments = "";
					String commentsTime = "";
					String additional = "";
					String additionalTime = "";
					if(!jo.isNull("comments"))
						comments = jo.getString("comments");
					if(!jo.isNull("commentsTime"))
						commentsTime = jo.getString("commentsTime");
					if(!jo.isNull("additional"))
						additional = jo.getString("additional");
					if(!jo.isNull("additionalTime"))
						additionalTime = jo.getString("additionalTime");
					
					LinearLayout show_custom = (LinearLayout) parent.findViewById(R.id.ll_show_custom);
					pjClick listen = new pjClick(comments,commentsTime,additional,additionalTime);
					show_custom.setOnClickListener(listen);
					item.addItem(parent);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A ScrollView accepts only one direct child, so the old content is removed before the
			// single container is added.
			scrollView.removeAllViews();
			scrollView.addView(item.getView());
			// The container is stored as the tag, so code holding only the ScrollView can reach
			// the item list.
			scrollView.setTag(item);
		}

		@Override
		public void onClick(View mView) {
			// The view must be saved before the thread starts, because getThread reads its Context
			// to get the login ID.
			this.mView = mView;
			yesno_dialog.quit();
			yesno_dialog.messageBox(mView.getContext(), "订单详情", "正在获取中...", "关闭", null, "取消", null);
			// getThread is used here only as a Runnable, so its run() executes on the new thread.
			new Thread(new getThread()).start();
		}

		private class getThread extends Thread {
			@Override
			public void run() {
				guagua gg = new guagua();
				String result;
				// With type 0 the third argument is "0". With type 1 it repeats the second
				// argument: for example, with mAid null and a login ID of 42, the call is
				// getCreditOrder(mOrderID, "42", "42").
				if (mType == 0) {
					// When no mAid is set, the logged-in user's ID from login_save is used in its
					// place.
					if(custom_main.mAid == null){
						result = gg.getCreditOrder(custom_main.mOrderID, login_save.getID(mView.getContext()) + "", "0");
						handle.sendMessage(handle.obtainMessage(1, result));
					}
					else {
						result = gg.getCreditOrder(custom_main.mOrderID, custom_main.mAid , "0");
						handle.sendMessage(handle.obtainMessage(1, result));
					}
				} else {
					if(custom_main.mAid == null){
						result = gg.getCreditOrder(custom_main.mOrderID, login_save.getID(mView.getContext()) + "",
							login_save.getID(mView.getContext()) + "");
						handle.sendMessage(handle.obtainMessage(1, result));
					}
					else {
						result = gg.getCreditOrder(custom_main.mOrderID, custom_main.mAid , custom_main.mAid);
						handle.sendMessage(handle.obtainMessage(1, result));
					}
				}
			}
		}

		/**
		 * The no-argument Handler binds to the Looper of the thread that builds this orderClick,
		 * which is the UI thread during the help click. That is why handleMessage can touch views.
		 */
		public final Handler handle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					String result = (String) msg.obj;
					// A reply starting with "错误" is shown as a toast, and the loading box stays
					// open because the method returns before quit().
					if(result.startsWith("错误")){
						Util.toastMsg(result, -3000);
						return ;
					}
					// The loading box is closed first so that the order list opens in its place.
					yesno_dialog.quit();
					initData(result);
				}
			}
		};
		
		/**
		 * Each row gets its own instance holding that order's review texts, so tapping a row shows
		 * only its own comments.
		 */
		private class pjClick implements View.OnClickListener{
			String comments,commentsTime,additional,additionalTime;
			pjClick(String comments,String commentsTime,String additional,String additionalTime){
				this.comments = comments;
				this.commentsTime = commentsTime;
				this.additional = additional;
				this.additionalTime = additionalTime;
			}
			@Override
			public void onClick(View mView) {
				yesno_dialog.messageBox(mView.getContext(), "评价和追加评价", "评价时间:" + commentsTime + "\n" + comments + "\n\n追评时间:" 
						+ additionalTime + "\n" + additional, "知道了!", null, "取消", null);
			}
		}
		
		private class quitClick implements View.OnClickListener{
			@Override
			public void onClick(View mView) {
				// Both dialog buttons share this listener, so either one just cancels the order
				// list.
				scroll_yesno.cancel();
			}
		}
	}
}

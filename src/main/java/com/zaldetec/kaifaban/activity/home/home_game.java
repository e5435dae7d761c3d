package com.zaldetec.kaifaban.activity.home;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.script.script_game_in;
import com.zaldetec.kaifaban.guagua.Util;

import java.util.ArrayList;

/**
 * 首页的已安装游戏栏: 本机装了的、有脚本的游戏, 点击进入该游戏的脚本列表。
 */
public class home_game {
	/** 已安装的有脚本的游戏 */
	public static ArrayList<scriptApp> myGameList;
	/** 游戏栏, 建立后才会收到刷新 */
	public static LinearLayout mLayout;

	public static void init(View view) {
		Context context = view.getContext();
		mLayout = (LinearLayout) view.findViewById(R.id.list_game);
		if (mLayout == null) {
			if (!(view instanceof ViewGroup)) {
				return;
			}
			HorizontalScrollView scroll = new HorizontalScrollView(context);
			mLayout = new LinearLayout(context);
			mLayout.setOrientation(LinearLayout.HORIZONTAL);
			mLayout.setId(R.id.list_game);
			scroll.addView(mLayout);
			((ViewGroup) view).addView(scroll, 0);
		}
		mLayout.removeAllViews();
		if (myGameList == null) {
			return;
		}
		int size = Util.dp2px(context, 48);
		for (int i = 0; i < myGameList.size(); i++) {
			scriptApp app = myGameList.get(i);
			LinearLayout item = new LinearLayout(context);
			item.setOrientation(LinearLayout.VERTICAL);
			item.setGravity(Gravity.CENTER_HORIZONTAL);
			item.setPadding(size / 6, size / 6, size / 6, size / 6);
			ImageView icon = new ImageView(context);
			icon.setImageDrawable(app.appIcon);
			item.addView(icon, new LinearLayout.LayoutParams(size, size));
			TextView name = new TextView(context);
			name.setText(app.appName);
			item.addView(name);
			item.setTag(app);
			item.setOnClickListener(new gameClick());
			mLayout.addView(item);
		}
	}

	static class gameClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			//进入游戏的脚本列表
			scriptApp app = (scriptApp) v.getTag();
			Intent intent = new Intent(v.getContext(), script_game_in.class);
			intent.putExtra("gameId", app.gid);
			intent.putExtra("gameName", app.gameName);
			v.getContext().startActivity(intent);
		}
	}
}

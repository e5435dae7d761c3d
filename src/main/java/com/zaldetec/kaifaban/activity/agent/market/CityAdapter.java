package com.zaldetec.kaifaban.activity.agent.market;

import android.content.Context;

import com.zaldetec.kaifaban.activity.agent.agent_game_in;
import com.zaldetec.kaifaban.activity.script.market.CityBean;

import java.util.List;

/**
 * 推广赚游戏列表：与脚本市场的游戏列表相同，点击进入该游戏可推广的脚本列表(agent_game_in)
 */
public class CityAdapter extends com.zaldetec.kaifaban.activity.script.market.CityAdapter {

	public CityAdapter(Context context, List<CityBean> datas) {
		super(context, datas);
	}

	@Override
	protected Class<?> gameScreen() {
		return agent_game_in.class;
	}
}

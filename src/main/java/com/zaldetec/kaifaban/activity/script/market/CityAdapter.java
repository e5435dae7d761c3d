package com.zaldetec.kaifaban.activity.script.market;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.script.script_game_in;
import com.zaldetec.kaifaban.view.viewUtil;

import java.util.List;

/**
 * 脚本市场游戏列表：每行游戏图标和名字，点击进入该游戏的脚本列表(script_game_in)
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<CityBean> mDatas;

	public CityAdapter(Context context, List<CityBean> datas) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
	}

	public CityAdapter setDatas(List<CityBean> datas) {
		mDatas = datas;
		return this;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(mInflater.inflate(R.layout.guagua_items_game, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final CityBean bean = mDatas.get(position);
		holder.tvName.setText(bean.getGameName());
		holder.ivIco.setImageDrawable(null);
		viewUtil.loadImg(bean.getGamePic(), holder.ivIco);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, gameScreen());
				intent.putExtra("gameId", bean.getGameId());
				intent.putExtra("gameName", bean.getGameName());
				mContext.startActivity(intent);
			}
		});
	}

	/** 点击一行后打开的该游戏脚本列表 */
	protected Class<?> gameScreen() {
		return script_game_in.class;
	}

	@Override
	public int getItemCount() {
		return mDatas != null ? mDatas.size() : 0;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView tvName;
		ImageView ivIco;

		ViewHolder(View itemView) {
			super(itemView);
			tvName = (TextView) itemView.findViewById(R.id.title);
			ivIco = (ImageView) itemView.findViewById(R.id.ico);
			// the row's start button belongs to the local game list; the whole row is the button here
			itemView.findViewById(R.id.run).setVisibility(View.GONE);
		}
	}
}

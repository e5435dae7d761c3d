package com.zaldetec.kaifaban.guagua.music;

import android.media.MediaPlayer;
import android.net.Uri;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

import java.io.File;

/**
 * All playback state is static, so only one track is held at a time across the app.
 */
public class playMusic {
	private static MediaPlayer player;//多媒体
	private static long countTime;//音乐播放时长
	private static String playFilePath="";//音频文件路径
	//播放完毕后，回收资源
	private static MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// 播放结束之后，就可以把MediaPlay对象释放
			releaseMediaPlayer();
		}
	};
	/**
	 * 播放音乐
	 * playMusic.play("文件路径");
	 * */
	public static void play(String musicFilePath){
		// A call while a player exists does nothing; player becomes null again only in
		// releaseMediaPlayer, which runs when playback completes or is stopped.
		if(player!=null) return;
		if(!MyFileHoop.isFile(musicFilePath)){
			playFilePath="[默认音乐]-断点";
			player=MediaPlayer.create(Ones.context, R.raw.dd);
			// The bundled track's length is fixed at 43000 ms, so the toast shows 43 seconds.
			countTime=43000;
		}else{
			playFilePath=musicFilePath;
			player=MediaPlayer.create(Ones.context, Uri.fromFile(new File(playFilePath)));
			if(player==null) return;
			countTime=player.getDuration();
		}
		player.start();
		player.setOnCompletionListener(mCompletionListener);
		Util.toastMsg("播放时长:"+(countTime/1000)+"秒\n音频文件:"+playFilePath);
	}
	/**
	 * 释放资源
	 * 防止对象一直存在
	 * */
	private static void releaseMediaPlayer() {
		if (player != null) {
			// player对象,因为媒体资源已经没有用了，我们就可以把player对象释放掉了
			player.release();
			// 把player设置为null是非必须的，但是可以向垃圾回收器暗示，player对应的对象可以被回收了
			player = null;
		}
	}
	/**
	 * 停止播放
	 * */
	public static void stop(){
		if(player==null)return;
		// A zero countTime marks a player that is already stopped, so repeated stop calls do
		// nothing.
		if(countTime==0) return;
		countTime=0;
		player.stop();
		releaseMediaPlayer();
	}
}

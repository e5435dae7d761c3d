/*
 * Plays one audio file through a SoundPool, falling back to a bundled raw resource, and refuses a
 * repeat play until the measured length has passed. play measures the duration with a short-lived
 * MediaPlayer, records startTime, then loads into a fresh SoundPool whose load-complete callback
 * starts playback. stop clears the timing fields and stops the stored stream.
 */
package com.zaldetec.kaifaban.guagua.music;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

import java.io.File;

public class playSound {
	private static SoundPool soundPool;
	private static long countTime;//音乐播放时长
	/**
	 * Zero means nothing is playing. play compares the milliseconds elapsed since this time with
	 * countTime; for example, a 5000 ms clip started 2000 ms ago still blocks a new play.
	 */
	private static long startTime;//开始播放时间
	private static int streamID=-1;

	/**
	 * 播放音乐
	 * playSound.play("文件路径");
	 * */
	public static void play(String musicFilePath){
		//录音播放过程中，防止重复播放；
		if(startTime!=0 && (Util.getMsecTime()-startTime)<countTime){
			Util.toastMsg("播放时长:"+countTime+"\n音频文件:"+musicFilePath,-3000);
			return;
		}
		//算出播放总时长；
		MediaPlayer mp=MediaPlayer.create(Ones.context, Uri.fromFile(new File(musicFilePath)));
		// If the file can't be opened as a MediaPlayer, the duration comes from the bundled
		// resource instead, matching the fallback load below.
		if(mp==null)mp=MediaPlayer.create(Ones.context, R.raw.lmyh);
		countTime=mp.getDuration();
		// The MediaPlayer is used only to read the length, so it is released at once.
		mp.release();
		startTime=Util.getMsecTime();
		Util.toastMsg("播放时长:"+countTime+"\n音频文件:"+musicFilePath,-3000);

		soundPool = new SoundPool(10,AudioManager.STREAM_SYSTEM,5);//参数：最大播放数量；
		if(MyFileHoop.isExists(musicFilePath)){
			streamID=soundPool.load(musicFilePath, 1);
		}else{
			streamID=soundPool.load(Ones.context, R.raw.lmyh, 1);
		}
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				//第一个参数是响应的ID号，第二个参数是左声道音量，第三个参数是右声道声音，第四个参数是优先级，
				//第五个参数代表是否循环，如果是0就是运行一次不循环，如果是-1就是无限次循环，大于0的数是几就循环几次
				//第六个参数代表播放速度，一般都为1.0F是正常速度。
				streamID=playSound.soundPool.play(1, 1, 1, 0, 0, 1);
			}
		});
	}
	/**
	 * 停止播放
	 * */
	public static void stop(){
		if(soundPool==null)return;
		if(streamID==-1)return;

		// Zeroing both lets the repeat guard in play pass on the next call.
		startTime=0;
		countTime=0;
		//停止播放
		soundPool.stop(streamID);
		streamID=-1;
	}
}

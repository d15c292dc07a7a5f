/*
 * Speaks text aloud in the background: each intent sent to this service may carry a "msg" extra,
 * which is read out through SpeechUtil on the IntentService worker thread, one intent at a time.
 * onCreate first raises the music stream to its maximum volume.
 */
package com.hy.estation.chat;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;

import com.hy.estation.untils.SpeechUtil;

public class SpeakService extends IntentService{

	private SpeechUtil speech;
	private AudioManager manager;
	public SpeakService(){
		super("speak");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		speech = new SpeechUtil(this.getApplicationContext());
		manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// 媒体音量调到最大
		manager.setStreamVolume(AudioManager.STREAM_MUSIC, manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String msg = intent.getStringExtra("msg");
		// Null or empty messages are skipped, so nothing is spoken for them.
		if(!TextUtils.isEmpty(msg)){
			speech.speak(msg,null);
		}
	}

}

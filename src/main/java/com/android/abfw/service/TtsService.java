/*
 * Speaks text through a SpeechSynthesizer, taking the text from the start intent's "text" extra
 * and applying voice settings in onStart. Playback is driven by action.voicereader broadcasts,
 * where flag 1 resumes, 2 pauses and 3 starts speaking the stored text. The synthesis listener
 * reports progress with action.refreshProgress and sends action.readersend once per reading. The
 * state field starts at 0, and while it stays 0 the listener callbacks pause playback. Any
 * voicereader broadcast sets it to 1.
 */
package com.android.abfw.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.android.abfw.ui.R;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

public class TtsService extends Service {
	private SpeechSynthesizer mTts;// 语音合成对象
	// 引擎类型
	private String mEngineType = SpeechConstant.TYPE_CLOUD;
	// 设置存储
	private SharedPreferences mSharedPreferences;
	// 缓冲进度
	private int mPercentForBuffering = 0;
	// 播放进度
	private int mPercentForPlaying = 0;

	/**
	 * Online voice name passed to the engine by setParam.
	 */
	private String voicer = "xiaoyan";

	/**
	 * Created in onCreate and reused by the init listener to show the failure code.
	 */
	private Toast mToast;
	/**
	 * Replaced by each start intent; a flag 3 broadcast speaks whatever text is stored here at
	 * that moment.
	 */
	private String source;
	// 结束广播是否已发送
	private boolean mEndSent = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
		// Overwritten by the later assignment in this method, so setParam reads speed, pitch,
		// volume and stream from the second preferences file.
		mSharedPreferences = getSharedPreferences(getPackageName(),
				MODE_PRIVATE);
		// 初始化语音服务
		SpeechUtility.createUtility(getApplicationContext(), "engine_mode=msc,"
				+ SpeechConstant.APPID + "=" + "YOUR_APP_ID");
		mToast = Toast.makeText(this,
				String.format(getString(R.string.tts_toast_format), 0, 0),
				Toast.LENGTH_LONG);

		IntentFilter filter = new IntentFilter();
		filter.addAction("action.voicereader");
		// Registered as a global broadcast receiver and unregistered in onDestroy.
		registerReceiver(voicereaderBroadcastReceiver, filter);
		// 关闭合成库内部的Log
		Setting.showLogcat(false);
		// 初始化合成对象
		mTts = SpeechSynthesizer.createSynthesizer(TtsService.this,
				mTtsInitListener);
		mSharedPreferences = getSharedPreferences(
				"com.iflytek.setting", MODE_PRIVATE);
	}

	/**
	 * 0 until the first voicereader broadcast, and no shown code sets it back to 0.
	 */
	private int state = 0;

	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null) {
			source = intent.getStringExtra("text");
			System.out.println("source==" + source);
			intent.getIntExtra("flag", 1);
			// Parameters must be set before startSpeaking, which a later flag 3 broadcast
			// triggers.
			setParam();
		}
	}

	private BroadcastReceiver voicereaderBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals("action.voicereader")) {

				// Any broadcast with this action, even resume or pause, lifts the auto-pause in
				// the listener.
				state = 1;
				int flag = intent.getIntExtra("flag", 1);
				System.out.println("flag====" + flag);
				//1：继续，2：暂停，3：开始
				if (flag == 1) {
					mTts.resumeSpeaking();
				} else if (flag == 2) {

					mTts.pauseSpeaking();
				} else if(flag==3){
					// Reset so the new reading can send action.readersend once again.
					mEndSent = false;
					int code = mTts.startSpeaking(source, mTtsListener);
					System.out.println("code===" + code);
					System.out.println("ErrorCode.SUCCESS===" + ErrorCode.SUCCESS);
					System.out.println("ErrorCode.ERROR_COMPONENT_NOT_INSTALLED===" + ErrorCode.ERROR_COMPONENT_NOT_INSTALLED);
				}
			}
		}
	};

	/**
	 * 合成回调监听。
	 */
	private SynthesizerListener mTtsListener = new SynthesizerListener() {
		@Override
		public void onSpeakBegin() {

			// Synthesis that begins before any voicereader broadcast is paused immediately.
			if (state == 0) {
				mTts.pauseSpeaking();
			}
		}

		@Override
		public void onSpeakPaused() {
		}

		@Override
		public void onSpeakResumed() {
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos,
				String info) {
			// 合成进度
			mPercentForBuffering = percent;
			if (state == 0) {
				mTts.pauseSpeaking();
			} else {
			}
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
			// 播放进度
			mPercentForPlaying = percent;
			// Progress is broadcast only after a voicereader broadcast has set state to 1.
			if (state == 0) {
				mTts.pauseSpeaking();
			} else {
				Intent intent = new Intent();
				intent.setAction("action.refreshProgress");
				intent.putExtra("mPercentForBuffering", mPercentForBuffering);
				intent.putExtra("mPercentForPlaying", mPercentForPlaying);
				sendBroadcast(intent);
			}
			// At 100% the end broadcast is sent here unless it was already sent, so receivers
			// get action.readersend once per reading.
			if (mPercentForPlaying == 100 && !mEndSent) {
				mEndSent = true;
				Intent intent = new Intent();
				intent.setAction("action.readersend");
				sendBroadcast(intent);
			}
		}

		@Override
		public void onCompleted(SpeechError error) {
			// Sends the end broadcast only on error-free completion, and only if the 100% progress
			// path has not already sent it.
			if (error == null && !mEndSent) {
				mEndSent = true;
				Intent intent = new Intent();
				intent.setAction("action.readersend");
				sendBroadcast(intent);
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	/**
	 * 初始化监听。
	 */
	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			// Only a failed init is reported to the user; success is silent.
			if (code != ErrorCode.SUCCESS) {
				String msg = "初始化失败,错误码：" + code;
				mToast.setText(msg);
				mToast.show();
			}
		}
	};

	// 参数设置
	private void setParam() {

		// 清空参数
		mTts.setParameter(SpeechConstant.PARAMS, null);
		// 根据合成引擎设置相应参数
		if (mEngineType.equals(SpeechConstant.TYPE_CLOUD)) {
			// Speed, pitch and volume default to "50" and stream type to "3" when the preferences
			// lack those keys.
			mTts.setParameter(SpeechConstant.ENGINE_TYPE,
					SpeechConstant.TYPE_CLOUD);
			// 设置在线合成发音人
			mTts.setParameter(SpeechConstant.VOICE_NAME, voicer);
			// 设置合成语速
			mTts.setParameter(SpeechConstant.SPEED, mSharedPreferences
					.getString("speed_preference", "50"));
			// 设置合成音调
			mTts.setParameter(SpeechConstant.PITCH, mSharedPreferences
					.getString("pitch_preference", "50"));
			// 设置合成音量
			mTts.setParameter(SpeechConstant.VOLUME, mSharedPreferences
					.getString("volume_preference", "50"));
			// 设置播放器音频流类型
			mTts.setParameter(SpeechConstant.STREAM_TYPE, mSharedPreferences
					.getString("stream_preference", "3"));
		} else {
			mTts.setParameter(SpeechConstant.ENGINE_TYPE,
					SpeechConstant.TYPE_LOCAL);
			// 设置本地合成发音人为空
			mTts.setParameter(SpeechConstant.VOICE_NAME, "");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops playback before destroy releases the engine, then the broadcast receiver is
		// removed.
		mTts.stopSpeaking();
		// 退出时释放连接
		mTts.destroy();
		unregisterReceiver(voicereaderBroadcastReceiver);
	}

}

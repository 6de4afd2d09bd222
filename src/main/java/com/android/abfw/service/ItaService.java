/*
 * Voice dictation service driven by broadcasts. A broadcast with action "action.voiceReceive"
 * carries the number of the target input field. The receiver stores that number, loads recognizer
 * settings from preferences into mIat, and shows the iFlytek recognizer dialog. Each recognized
 * result is turned into text by XmlUtil.parseIatResult and broadcast back with action
 * "action.voicesend", holding the text under "msg" and the same number under "number", so the
 * sender can route the text to the right field. The recognizer, dialog and receiver are set up in
 * onCreate and released in onDestroy. A second listener, recognizerListener, and printresult drive
 * a custom top-of-screen dialog with a microphone image and a progress spinner.
 */
package com.android.abfw.service;

import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.abfw.ui.R;
import com.lorroza.cus.client.pub.util.XmlUtil;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

public class ItaService extends Service{

	//语音识别对象
		private SpeechRecognizer mIat;
		// 语音识别UI
		private RecognizerDialog iatDialog;
		private Toast mToast;
		// 引擎类型
		private String mEngineType = "cloud";
		
		/**
		 * Assigned twice in onCreate. The later "com.iflytek.setting" file is the one setParam
		 * reads.
		 */
		private SharedPreferences mSharedPreferences;
		/**
		 * dialog, view, photo and progress are filled by printresult and used by
		 * recognizerListener to switch between the microphone image and the spinner.
		 */
		private Dialog dialog;
		private EditText mResultText;
		private View view;
		private ImageView photo;
		private ProgressBar progress;
		/**
		 * Set from the latest voiceReceive broadcast, with a default of 1, and echoed in every
		 * result broadcast. A new request arriving before a result overwrites it.
		 */
		private int numberOfEditText;
		
		public void onCreate(){
			super.onCreate();
			mSharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
			SpeechUtility.createUtility(getApplicationContext(), "engine_mode=msc,appid=YOUR_APP_ID");
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("action.voiceReceive");
			// Registered here and unregistered in onDestroy; senders must use exactly this action
			// string.
			registerReceiver(voiceReceiveBroadcastReceiver, intentFilter);
			// 初始化识别对象
			mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
			
			// 初始化听写Dialog
			iatDialog = new RecognizerDialog(this, mInitListener);
			
			// The system-alert window type lets a dialog be shown from a service context, which
			// has no activity window of its own.
			iatDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			iatDialog.setCanceledOnTouchOutside(false);
			
			// Replaces the package-named preferences loaded above.
			mSharedPreferences = getSharedPreferences("com.iflytek.setting",
					MODE_PRIVATE);
			mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			
		}
		/**
		 * Does nothing beyond the base call, since all dictation is started by the broadcast
		 * receiver.
		 */
		public void onStart(Intent intent,int startId){
			super.onStart(intent, startId);
			
		}
		/**
		 * Builds and configures the custom dialog but does not call show().
		 */
		private void printresult() {
			view = LayoutInflater.from(this).inflate(R.layout.voicecall, null);
			dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
			photo = (ImageView) view.findViewById(R.id.voice);
			progress = (ProgressBar) view.findViewById(R.id.waiting);

			dialog.setContentView(view, new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			dialog.setCancelable(false);

			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			window.setGravity(Gravity.TOP);
			android.view.WindowManager.LayoutParams lp = window.getAttributes();
			// The width and height are set to wrap content, and the change is applied by the
			// onWindowAttributesChanged call below.
			lp.width = LayoutParams.WRAP_CONTENT;
			lp.height = LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.onWindowAttributesChanged(lp);
			dialog.setCanceledOnTouchOutside(false);

		}

		/**
		 * 初始化监听器。
		 */
		private InitListener mInitListener = new InitListener() {

			// The init code is not checked, so setup carries on whether or not initialization
			// succeeded.
			@Override
			public void onInit(int code) {
				
			}
		};
		/**
		 * 听写UI监听器
		 */
		private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
			// isLast is not checked, so every result segment becomes its own broadcast carrying
			// the same number.
			public void onResult(RecognizerResult results, boolean isLast) {
				String result = results.getResultString();

				// Converts the raw result string, requested as json in setParam, into plain text.
				String text = XmlUtil.parseIatResult(result);

				Intent intent = new Intent();
				intent.setAction("action.voicesend");
				intent.putExtra("msg", text);
				intent.putExtra("number", numberOfEditText);
				ItaService.this.sendBroadcast(intent);


			}

			/**
			 * 识别回调错误.
			 */
			public void onError(SpeechError error) {

			}
		};
		/**
		 * 听写监听器。
		 */
		private RecognizerListener recognizerListener = new RecognizerListener() {
			// The microphone image is shown and the spinner hidden while the user speaks;
			// onEndOfSpeech reverses this.
			@Override
			public void onBeginOfSpeech() {
				// 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
				photo.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				
			}

			@Override
			public void onError(SpeechError error) {
				System.out.println("jjjjjjjjjjjjjjj");
				// dismiss is skipped when printresult has never built the dialog.
				if(dialog!=null)
				dialog.dismiss();
				
			}

			@Override
			public void onEndOfSpeech() {
				// 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
				photo.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
			}

			@Override
			public void onResult(RecognizerResult results, boolean isLast) {
				String result = results.getResultString();
				String text = XmlUtil.parseIatResult(result);
				// The if covers only the dismiss call; the broadcast below is sent every time.
				if(dialog!=null)
				dialog.dismiss();
					Intent intent1 = new Intent();
					intent1.setAction("action.voicesend");
					intent1.putExtra("msg", text);
					intent1.putExtra("number", numberOfEditText);
					ItaService.this.sendBroadcast(intent1);
			}

			@Override
			public void onVolumeChanged(int volume) {
				System.out.println("uuuuuuu");
			}

			@Override
			public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
				System.out.println("0000000");
			}
		};

		/**
		 * 参数设置
		 */
		public void setParam() {
			
			// 清空参数
			mIat.setParameter(SpeechConstant.PARAMS, null);

			// 设置听写引擎
			mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
			// 设置返回结果格式
			mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

			// "en_us" sets only the language. Any other value, such as the default "mandarin",
			// sets Chinese and uses the value itself as the accent.
			String lag = mSharedPreferences.getString("iat_language_preference",
					"mandarin");
			if (lag.equals("en_us")) {
				// 设置语言
				mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
			} else {
				// 设置语言
				mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
				// 设置语言区域
				mIat.setParameter(SpeechConstant.ACCENT, lag);
			}

			// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
			mIat.setParameter(SpeechConstant.VAD_BOS,
					mSharedPreferences.getString("iat_vadbos_preference", "4000"));

			// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
			mIat.setParameter(SpeechConstant.VAD_EOS,
					mSharedPreferences.getString("iat_vadeos_preference", "1000"));

			// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
			mIat.setParameter(SpeechConstant.ASR_PTT,
					mSharedPreferences.getString("iat_punc_preference", "1"));

			// 设置音频保存路径
			mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH,
					Environment.getExternalStorageDirectory() + "/iflytek/wavaudio.pcm");
		}
		/**
		 * The receiver is removed before the recognizer is cancelled and destroyed, so no new
		 * request can reach a destroyed mIat.
		 */
		public void onDestroy(){
			super.onDestroy();
			unregisterReceiver(voiceReceiveBroadcastReceiver);
			mIat.cancel();
			mIat.destroy();
		}
		
		
		
		
		//接收点击语音事件的广播
		@SuppressWarnings("deprecation")
		private BroadcastReceiver voiceReceiveBroadcastReceiver = new BroadcastReceiver(){
			
			// The number defaults to 1 when absent. Settings are reloaded on every request, so
			// preference changes take effect the next time the dialog opens.
			public void onReceive(Context context,Intent intent){
				if(intent.getAction().equals("action.voiceReceive")){
					numberOfEditText = intent.getIntExtra("number", 1);
					setParam();
					iatDialog.setListener(recognizerDialogListener);
					iatDialog.show();
				}
			}
			
		};
		
		@Override
		public IBinder onBind(Intent arg0) {
			return null;
		}
	
}

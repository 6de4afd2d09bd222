/*
 * Collects free-text feedback and sends it to the server through PubCommonServiceImpl on a
 * background thread, then reports the outcome on the main thread. The title-bar submit button and
 * the form button run the same steps: check the text, start the upload, then show a progress
 * dialog. The worker posts a message with arg1 1 and the returned PubData to the Handler. The
 * Handler dismisses the dialog, then either closes the screen on a non-null result or shows a
 * failure toast and stays open.
 */
package com.android.abfw.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.abfw.widget.CustomProgressDialog;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.lorroza.cus.client.pub.util.JsonTool;
import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends Activity {
	private View mMidview;
	private DatabaseHelper dbHelper;
	private Button back,upload,modifyBtn;
	private TextView title_tv;
	private TextView version_text;
	private EditText edit;
	private String type;
	private String userId;

	/**
	 * Created anew for each submit; the Handler and the back key dismiss it when it exists.
	 */
	private CustomProgressDialog Dialog=null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);
		ImmersionBar.with(this).fitsSystemWindows(true,R.color.white).statusBarDarkFont(true,0.2f).init();

		mMidview = findViewById(R.id.title_view);
		title_tv = (TextView) mMidview.findViewById(R.id.title_text);
		upload = (Button) mMidview.findViewById(R.id.btn_next);
		back = (Button) mMidview.findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_tv.setText("意见反馈");

		dbHelper = new DatabaseHelper(FeedbackActivity.this);
		userId = dbHelper.getUserInfo().getUserId();

		edit = (EditText) findViewById(R.id.edit);

		version_text  = (TextView) findViewById(R.id.version_text);
		version_text.setText("欢迎提需求或建议，我们的进步离不开您的反馈！");

		upload.setVisibility(View.VISIBLE);
		upload.setText("提交");
		upload.setBackgroundResource(R.color.transparent);
		upload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an exactly empty string is rejected; text made of spaces alone is sent.
				if (edit.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "请填写需要反馈的内容！", Toast.LENGTH_LONG).show();
				} else {
					feedbackupload();
					Dialog = CustomProgressDialog.createDialog(FeedbackActivity.this);
					Dialog.show();
				}

			}
		});

		modifyBtn =  (Button) findViewById(R.id.submitbtn);
		modifyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (edit.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "请填写需要反馈的内容！", Toast.LENGTH_LONG).show();
				} else {
					feedbackupload();
					Dialog = CustomProgressDialog.createDialog(FeedbackActivity.this);
					Dialog.show();
				}

			}
		});

		type = "005";
	}
	//意见反馈上传
	private void feedbackupload() {
		new Thread(){
			@Override
			public void run() {
				// The request names a server-side statement by sqlKey and carries the text as
				// QCONTENT. JsonTool turns the map into the JSON passed to updateData, which runs
				// on this worker thread, off the main thread.
				final Map<String, Object> paramData = new HashMap<String, Object>();
				paramData.put("QCONTENT", edit.getText().toString());
				paramData.put("sqlType", "sql");
				paramData.put("sqlKey", "sql_feedback_upload_client");
				String paramJson = JsonTool.maptojson(paramData);
				PubData item = new PubCommonServiceImpl().updateData(paramJson);

				Message m = handler.obtainMessage();
				// arg1 1 marks an upload result; the Handler ignores every other value.
				m.arg1=1;
				m.obj = item;
				handler.sendMessage(m);

			}}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int msgType = msg.arg1;
			if (msgType == 1) {
				if (Dialog !=null ) {
					Dialog.dismiss();
				}
				PubData item = (PubData) msg.obj;
				System.out.println("item=" + item);

				// Any non-null PubData counts as success and closes the screen; null keeps the
				// text so the user can retry.
				if (item != null) {
					Toast myToast = Toast.makeText(getApplicationContext(),"很抱歉给您带来不便,我们将尽快根据您的意见进行改善!", Toast.LENGTH_LONG);
					myToast.setGravity(Gravity.CENTER, 0, 0);
					myToast.show();
					finish();
				}else{
					Toast myToast = Toast.makeText(getApplicationContext(), "意见反馈上报失败!", Toast.LENGTH_LONG);
					myToast.setGravity(Gravity.CENTER, 0, 0);
					myToast.show();
				}
			}

		};
	};


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the progress dialog before finishing and is consumed by returning
		// true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (Dialog != null) {
				Dialog.dismiss();
			}
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}

/*
 * Shows an about screen with the app version from Config.getVerName and a QR image that
 * ImageLoader fetches from the server base URL. The title-bar back button and the hardware back
 * key both close it.
 */
package com.android.abfw.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorroza.cus.client.pub.util.Config;
import com.lorroza.cus.client.pub.util.CrashApplication;
import com.lorroza.cus.client.pub.util.ImageLoader;
import com.gyf.barlibrary.ImmersionBar;

//帮助
public class HelpActivity extends Activity {
	private View mMidview = null;
	private Button back, upload;
	private TextView title_tv,version_text;
	private ImageView qrCode;
	long fileSize;
	int downLoadFileSize;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help);
		ImmersionBar.with(this).fitsSystemWindows(true,R.color.white).statusBarDarkFont(true,0.2f).init();

		mMidview = findViewById(R.id.title_view);
		title_tv = (TextView) mMidview.findViewById(R.id.title_text);
		qrCode = (ImageView) findViewById(R.id.qrCode);
		upload = (Button) mMidview.findViewById(R.id.btn_next);
		back = (Button) mMidview.findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_tv.setText("关于产品");
		// The right title-bar button is hidden; INVISIBLE keeps the title centred.
		upload.setVisibility(View.INVISIBLE);

		version_text = (TextView)findViewById(R.id.version_text);
		version_text.setText("V "+ Config.getVerName(this));


		// The image address is CrashApplication.getUrl() followed by a fixed relative path.
		// ImageLoader is given Config.FILEPATH and shows image_loading until the picture arrives.
		new ImageLoader(this, Config.FILEPATH, R.drawable.image_loading, true,
				false).DisplayImage(CrashApplication.getUrl() + "ewm/erweima.png", qrCode, HelpActivity.this);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen and is consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}


}

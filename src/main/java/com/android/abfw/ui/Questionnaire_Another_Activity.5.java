package com.android.abfw.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.android.abfw.base.CommonActivity;
import com.android.abfw.entity.Picture;
import com.android.abfw.interfacer.ReceiveMsg;
import com.android.abfw.util.RecordPlayList;
import com.android.abfw.widget.MyDialog;
import java.util.ArrayList;
import java.util.List;

public class Questionnaire_Another_Activity extends CommonActivity implements
		MyDialog.Receive, ReceiveMsg {
	private List<Picture> message = new ArrayList<Picture>();
	private PopupWindow pop;
	private ImageButton voicebtn, deleteVoiceBtn;
	private View recordView;
	private TextView time;
	private Button stopBtn;
	private RecordPlayList record;
	private int flag = 0;

	// 点击录音按钮显示的视图
	public void initLayout(View view) {
		// The record view is inflated once and reused, so listeners and the "00:00" text are reset
		// on every call.
		if (recordView == null) {
			recordView = getLayoutInflater()
					.inflate(R.layout.report_record, null);
		}
		time = (TextView) recordView.findViewById(R.id.time);
		stopBtn = (Button) recordView.findViewById(R.id.recordbtn);
		deleteVoiceBtn = (ImageButton) recordView.findViewById(R.id.recorddelete);
		time.setText("00:00");
		stopBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				record.stopRecord(voicebtn);
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
					pop = null;
				}
			}
		});
		
		deleteVoiceBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
					pop = null;
				}
				// Setting flag to 2 before stopping the recorder ends the timer loop.
				flag = 2;
				record.stopRecord(voicebtn);
			}
		});
		popMenu(recordView, view);

	}

	public void popMenu(View view, View v) {
		// 获取屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w_screen = dm.widthPixels;
		int h_screen = dm.heightPixels;

		// Each call toggles the popup: it is created and shown when absent, and dismissed and
		// cleared when showing.
		if (null == pop) {
			pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			pop.setAnimationStyle(R.style.PopupAnimation);

			pop.setOutsideTouchable(false);
			pop.setFocusable(false);
			// Shifts the popup from center by a twentieth of the screen, e.g. 54 px right and 96
			// px down on 1080×1920.
			pop.showAtLocation(v, Gravity.CENTER, w_screen / 20,
					h_screen / 20 + 0);

			pop.setBackgroundDrawable(new ColorDrawable(0));
			// Applies the background set after showAtLocation to the window already on screen.
			pop.update();

		} else if (pop.isShowing()) {
			pop.dismiss();
			pop = null;
		} else {
			pop = null;
			pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			pop.setAnimationStyle(R.style.PopupAnimation);
			pop.setOutsideTouchable(false);
			pop.showAtLocation(v, Gravity.CENTER, w_screen / 20,
					h_screen / 20 + 0);
			pop.setBackgroundDrawable(new ColorDrawable(0));
			pop.update();
		}
	}

	// 获取录音时间
	public void getRecordTime() {
		// Posts a tick to the handler about once a second while flag stays 1. Any other value,
		// such as 2 from the delete button, ends the thread after its current sleep.
		new Thread() {
			public void run() {
				while (flag == 1) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message msg = handler.obtainMessage();
					msg.arg1 = 5;
					handler.sendMessage(msg);

				}
				if (flag == 0) {
				}
			}

		}.start();
	}

}

package com.android.abfw.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.android.abfw.R;
import com.android.abfw.base.CommonActivity;
import com.android.abfw.entity.Picture;
import com.android.abfw.interfacer.ReceiveMsg;
import com.android.abfw.util.RecordPlayList;
import com.android.abfw.widget.MyDialog;
import com.lorroza.cus.client.pub.util.CommUtil;
import com.lorroza.cus.client.pub.util.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QuestionnaireActivity extends CommonActivity implements MyDialog.Receive, ReceiveMsg
{

    private List<Picture> message = new ArrayList<Picture>();
    private String fileName = "/wqsa/template";
    private PopupWindow pop;
    private View recordView;
    private Button stopBtn;
    private ImageButton deleteVoiceBtn;
    private ImageButton voicebtn;
    private TextView time;
    private RecordPlayList record;
    private int flag = 0;

    //弹出对话框
    private void ShowPickDialog()
    {
		new AlertDialog.Builder(this)
        .setTitle("上传图片...")
        .setNegativeButton("相册", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                     Intent intent = new Intent();
                     intent.setClass(QuestionnaireActivity.this, LocImageListActivity.class);
                     // Request codes are 2 for the album, 0 for the camera, 8 for history files
                     // and 3 for video.
                     startActivityForResult(intent, 2);

            }
        })
        .setPositiveButton("拍照", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
	             dialog.dismiss();
	             if (CommUtil.isExsitSdCard()) {
		 			// The toast gives the unit as megabytes.
		 			if(CommUtil.getSDFreeSize()<50){
		 				Toast.makeText(QuestionnaireActivity.this, "存储空间不足50M，请清理后再拍照！", Toast.LENGTH_LONG).show();
		 			}else{
		 				File filepath = new File(Config.FILEPATH);
			 			filepath.mkdirs();
			 			// The name is kept in a field so the result of request code 0 can find the
			 			// photo; dashes and colons are stripped from it.
			 			fileName = CommUtil.getPhotoFileName();
			 			fileName = fileName.replace("-","");
			 			fileName = fileName.replace(":","");
			 		 	Uri uri = Uri.fromFile(new File(Config.FILEPATH, fileName));
			 	        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			 	        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			 	        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			 	        startActivityForResult(intent, 0);
		 			}
	            } else {
	            	Toast.makeText(QuestionnaireActivity.this,
	                          "没有检测到手机SD卡，请您插入SD卡", Toast.LENGTH_LONG).show();
	            }
	            
            }
        })
        .setNeutralButton("历史图片", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	Intent intent = new Intent(QuestionnaireActivity.this, LocalFileActivity.class);
				ArrayList<String> type = new ArrayList<String>();
				type.add("jpeg");
				intent.putStringArrayListExtra("TYPE", type);
				startActivityForResult(intent, 8);
            }
        })
        .show();

    }

    
    private void videoMethod() {
    	Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    	intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		startActivityForResult(intent, 3);
	}
    
    public void initLayout(View v) {
        
    	// The record view is inflated once and reused, but its listeners are set again on every
    	// call.
    	if(recordView == null){
        	 recordView = getLayoutInflater().inflate(R.layout.report_record, null);
        } 
        time = (TextView)recordView.findViewById(R.id.time);
        stopBtn = (Button)recordView.findViewById(R.id.recordbtn);
        deleteVoiceBtn = (ImageButton)recordView.findViewById(R.id.recorddelete);
        time.setText("00:00");
        stopBtn.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                record.stopRecord(voicebtn);
                if (pop != null && pop.isShowing())
                {
                    pop.dismiss();
                    // Clearing pop makes the next popMenu call build a new popup.
                    pop = null;
                }
            }
        });
        
        deleteVoiceBtn.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
            	if (pop != null && pop.isShowing())
                {
                    pop.dismiss();
                    pop = null;
                }
            	// Setting flag to 2 before stopping ends the getRecordTime loop, and lets the stop
            	// be told apart from a plain stop, which leaves flag unchanged.
            	flag = 2;
                record.stopRecord(voicebtn);
            }
        });
        popMenu(recordView, v);

    }
    
    public void popMenu(View popView, View v)
    {

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        final int width = outMetrics.widthPixels;
        final int height = outMetrics.heightPixels;
        // popMenu toggles the popup: it creates and shows one when there is none, dismisses and
        // drops a showing one, and rebuilds one that exists but is hidden.
        if (pop == null)
        {
            pop = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, true);

            pop.setAnimationStyle(R.style.PopupAnimation);
            pop.setOutsideTouchable(false);
            pop.setFocusable(false);
            // The offsets shift the popup from the screen centre by a twentieth of the screen
            // size, for example 54 and 96 pixels on a 1080 by 1920 display.
            pop.showAtLocation(v, Gravity.CENTER, width / 20, height / 20);
            // The literal 00000000 is octal zero, a fully transparent colour; update() applies
            // this background set after showing.
            pop.setBackgroundDrawable(new ColorDrawable(00000000));
            pop.update();
        }
        else if (pop.isShowing())
        {
            pop.dismiss();
            pop = null;
        }
        else
        {
            pop = null;
            pop = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, true);
            pop.setAnimationStyle(R.style.PopupAnimation);
            pop.setOutsideTouchable(false);
            pop.showAtLocation(v, Gravity.CENTER, width / 20, height / 20);
            pop.setBackgroundDrawable(new ColorDrawable(00000000));
            pop.update();
        }
    }
    
    public void getRecordTime() {
		Thread t = new Thread() {
			public void run() {
				// The loop runs only while flag is 1, and flag is checked before each sleep, so
				// one more tick can be sent after flag changes; an interrupt is only logged and
				// does not end the loop.
				while (flag == 1) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Each tick posts a message with arg1 5 to the inherited handler, about once a
					// second.
					Message msg = handler.obtainMessage();
                    msg.arg1 = 5;
                    handler.sendMessage(msg);
				}

				if (flag == 0) {

				}
			};
		};
		t.start();
	}
}

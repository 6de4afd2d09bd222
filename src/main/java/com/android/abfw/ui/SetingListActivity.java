/*
 * Shows the settings screen and connects its rows to password change, feedback, help, logout and
 * an online version check that can download and launch an installer package. The version check and
 * the download each run on their own thread and report back through the handler field: message 1
 * carries the check result, while 6 and 7 carry download progress and completion. Every
 * confirmation dialog calls back into recClick, which tells dialogs apart by their title string.
 * The download thread writes fileSize and downLoadFileSize, which the handler reads to show a
 * percentage, and filepath carries the server path from the check result to the download.
 */
package com.android.abfw.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.abfw.widget.CustomDialog;
import com.android.abfw.widget.MyDialog;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.Config;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.lorroza.cus.client.pub.util.ExceptionUtil;
import com.gyf.barlibrary.ImmersionBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SetingListActivity extends Activity implements
        MyDialog.Receive {
	private static final String TAG ="SetingListActivity";
	private DatabaseHelper sqlutil;
	/**
	 * Read once in onCreate and not refreshed. Null means no stored user, which blocks password
	 * change and feedback.
	 */
	private UserInfo user = null;
	private RelativeLayout password_update_layout, exit_layout,
			version_update_layout, about_layout,feedback_layout;
	private ProgressDialog progressDialog = null;
	/**
	 * Empty until a version check reports a newer version. It then holds QFILEPATH, which is
	 * appended to the update server address when the update is confirmed.
	 */
	private String filepath="";
	String activityNames="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);
		ImmersionBar.with(this)
				.fitsSystemWindows(true, R.color.white)
				.statusBarDarkFont(true, 0.2f).init();
		Intent intent = getIntent();
		// The extra is appended to the field's empty starting value, so the result is the extra
		// itself, or empty when the extra is absent.
		activityNames = intent.getStringExtra("activityNames")!=null? activityNames+intent.getStringExtra("activityNames"):"";
		Log.d(TAG, "菜单对应的类名"+activityNames);
        View headView = findViewById(R.id.headview);
		TextView title_text = (TextView) headView
				.findViewById(R.id.title_text);
		// Kept as a field because the logout branch of recClick calls delUser on it.
		sqlutil = new DatabaseHelper(this);
		user = sqlutil.getUserInfo();
		Button back_btn = (Button) headView.findViewById(R.id.btn_back);
		back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_text.setText("系统设置");
		((Button)headView.findViewById(R.id.btn_next)).setVisibility(View.INVISIBLE);
		exit_layout = (RelativeLayout) findViewById(R.id.exit_layout);
		exit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title "温馨提示" is the key recClick uses to recognise this dialog as the logout
                // confirmation.
                MyDialog mydialog = new MyDialog(SetingListActivity.this,
                        R.style.Theme_dialog, "温馨提示", "你确定要退出"
                        + getString(R.string.app_name) + "吗？", "确定", "取消", null);
                mydialog.setCallfuc(SetingListActivity.this);
                mydialog.show();
            }
        });
		password_update_layout = (RelativeLayout) findViewById(R.id.password_update_layout);
		version_update_layout = (RelativeLayout) findViewById(R.id.version_update_layout);
		about_layout = (RelativeLayout) findViewById(R.id.about_layout);
		feedback_layout = (RelativeLayout) findViewById(R.id.feedback_layout);
		// 修改密码
		password_update_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    Intent intent = new Intent(SetingListActivity.this,
                            UserPwdEidtActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(SetingListActivity.this, "请先登录账号！",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
		// 检测新版本
		version_update_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Shown before the worker thread starts and dismissed in the handler's case 1.
                progressDialog = ProgressDialog.show(
                        SetingListActivity.this, "提示",
                        "正在检测最新版本！");
                getnewversioninfo();
            }
        });
		// 关于我们
		about_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(SetingListActivity.this, HelpActivity.class);
                startActivity(intent);
            }
        });
		feedback_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (user != null) {
					Intent intent=new Intent();
					intent.setClass(SetingListActivity.this, FeedbackActivity.class);
					startActivity(intent);
				}else{
					Toast.makeText(SetingListActivity.this, "请先登录账号！",Toast.LENGTH_LONG).show();
				}
			}
            
        });

		/** 加入进度条 **/
		dowmTipDlg = new CustomDialog(SetingListActivity.this);
		message = (TextView) dowmTipDlg.findViewById(R.id.message);
	}

    /**
     * Only sender "2" is handled. The result is stored as the islogin flag in the private
     * "user_option" preferences, and any other sender is ignored.
     */
    public void OnChanged(String sender, boolean result) {
        if (sender.equals("2")) {
            SharedPreferences preferences = getSharedPreferences(
                    "user_option", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            if (result) {
                editor.putBoolean("islogin", true);
                editor.commit();
            } else {
                editor.putBoolean("islogin", false);
                editor.commit();
            }
        }

    }

	/**
	 * Builds the request on a background thread. The handler's case 1 expects the reply as a
	 * PubDataList in msg.obj.
	 */
	private void getnewversioninfo() {
		new Thread() {

			public void run() {

				Map<String, String> params = new HashMap<String, String>();
				params.put("versionname", Config.getAppName(SetingListActivity.this));
				// Sends the configured PINYIN value immediately followed by the local version
				// code, as one string.
				params.put("locversioncode", Config.getConfigInfo(getApplicationContext(), "PINYIN")+Config.getVersionCode(SetingListActivity.this));
				params.put("versiontype", "apk");
				params.put("sqlType", "proc");
				params.put("sqlKey", "sql_custom_version_detection_client");
				new PubCommonServiceImpl().loadDataList(params,
						handler, 1);
			}
		}.start();
	}

    /**
     * 处理消息
     */
    private Handler handler = new Handler() {

        // The handler is created during construction, so these cases run on the thread that built
        // the activity.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    PubDataList data = (PubDataList) msg.obj;
                    System.out.println("data>>>>>" + data);
                    System.out.println("data.getCode()>>>>>" + data.getCode());
                    // A missing code counts as a failed check. A non-null code other than "00"
                    // passes this test and falls through with no message.
                    if (data == null || data.getCode() == null) {
                        Toast.makeText(SetingListActivity.this, "检测版本失败！",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (data != null && "00".equals(data.getCode())) {
                        // Only the first row is read. A QCODE of "00" means the installed version
                        // is current, and any other value offers an update.
                        String code = (String) ((Map) data.getData().get(0)).get("QCODE");
                        if ("00".equals(code)) { // 最新版本
                            Toast
                                    .makeText(SetingListActivity.this,
                                            "您已经是最新版本！", Toast.LENGTH_LONG).show();
                        } else {
                            filepath = (String) ((Map) data.getData().get(0)).get("QFILEPATH");
                            // Semicolons in the description become line breaks, so "fix A;fix B"
                            // shows on two lines.
                            isUpdate(((String) ((Map) data.getData().get(0)).get(
                                    "QVERSIONDESC")).replaceAll(";", "\n"));
                        }
                    }
                    break;
                case 6:
                    // 已下载的百分比
                    if (fileSize > 0) {
                        // The 100L makes the product a long, so large byte counts cannot overflow
                        // an int. For example, 512000 bytes of 1024000 gives 51200000 / 1024000 =
                        // 50%. When the length is unknown, fileSize is not positive and no
                        // percentage is shown.
                        int num = (int) (downLoadFileSize * 100L / fileSize);
                        message.setText("已下载" + num + "%");
                    }
                    break;
                case 7:
                    message.setText("下载完成");
                    break;
            }
        }

    };

    /**
     * The title "应用更新" routes the button press to the update branch of recClick.
     */
    public void isUpdate(String message) {
        MyDialog mydialog = new MyDialog(SetingListActivity.this,
                R.style.Theme_dialog, "应用更新", message
                + "\n您需要更新新版本吗？", "确定更新", "取消更新", null);
        mydialog.setCallfuc(this);
        mydialog.show();
    }

    /**
     * 点击返回时关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without setResult, leaving the default result. Only a confirmed logout
        // returns RESULT_OK.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void recClick(String dialogname, int which, Map<String, Object> map) {
		if ("应用更新".equals(dialogname)) {
			if (which == 0) {
				// Joins the update server address with the path stored from the last check. The
				// file is saved on external storage as the PINYIN value plus ".apk".
				downFile(Config.get_UPDATE_SERVER() + filepath, Config
						.getConfigInfo(getApplicationContext(), "PINYIN")
						+ ".apk");
			}
		} else if ("温馨提示".equals(dialogname)) {
			if (which == 0) {
				// Deletes the stored user and returns RESULT_OK so the caller can react to the
				// logout.
				sqlutil.delUser();
				setResult(RESULT_OK);
				finish();
			}
		} else if ("应用下载".equals(dialogname)) {
			if (which == 0) {
				// Downloads from a fixed address to the fixed name "dxtk.apk".
				downFile("http://downloads.example/app.apk", "dxtk.apk");
			}
		}
	}

	/** 下载的方法 **/
	private CustomDialog dowmTipDlg;
	private TextView message;

    /**
     * Streams the response to a file in the external storage root on a new thread. A protocol or
     * I/O error is saved through ExceptionUtil, and downFail is posted.
     */
    void downFile(final String httpUrl, final String dwpath) {
        message.setText("正在下载...");
        dowmTipDlg.show();
        new Thread() {
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(httpUrl);
                HttpResponse response = null;
                InputStream is = null;
                FileOutputStream fileOutputStream = null;
                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    // HttpEntity reports a negative length when the size is unknown. The handler
                    // then skips the percentage.
                    fileSize = entity.getContentLength();
                    is = entity.getContent();
                    if (is != null) {

                        File file = new File(Environment
                                .getExternalStorageDirectory(), dwpath);
                        fileOutputStream = new FileOutputStream(file);
                        // Copies in chunks of up to 1024 bytes, adding each chunk to the running
                        // total and sending message 6 every time.
                        byte[] buf = new byte[1024];
                        int ch = -1;
                        downLoadFileSize = 0;
                        while ((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            downLoadFileSize += ch; // 已经下载的大小
                            sendMsg(6); // 发送已经下载的大小
                        }
                    }
                    // Completion is reported before the stream is flushed and closed. The
                    // installer step comes after the close, so it sees the finished file.
                    dowmTipDlg.dismiss();
                    sendMsg(7); // 下载完成
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    // Passes the bare file name. update resolves it against external storage
                    // again.
                    down(dwpath); // 更新
                } catch (ClientProtocolException e) {
                    new ExceptionUtil(SetingListActivity.this)
                            .saveException(e);
                    e.printStackTrace();
                    downFail();
                } catch (IOException e) {
                    new ExceptionUtil(SetingListActivity.this)
                            .saveException(e);
                    e.printStackTrace();
                    downFail();
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Posted to the handler so the dialog and toast are handled on the handler's thread, not the
     * download thread.
     */
    private void downFail() {
        handler.post(new Runnable() {
            public void run() {
                dowmTipDlg.dismiss();
                Toast.makeText(SetingListActivity.this, "下载失败！", Toast.LENGTH_LONG).show();
            }
        });
    }

	// 已经下载的大小
	int downLoadFileSize;
	// 文件大小
	long fileSize;

	/**
	 * Sends only a what code. The handler reads the sizes from the shared fields, not from the
	 * message.
	 */
	void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}

	/**
	 * Runs the install step on the handler's thread, then sends a message whose what is 0 and
	 * whose obj is a String array starting with "13".
	 */
	void down(final String path) {
		handler.post(new Runnable() {
			public void run() {
				update(path);
				Message msg = handler.obtainMessage();
				msg.obj = new String[] { "13", null, null, null, null };
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Expects a file name relative to the external storage root, matching where downFile saved it.
	 */
	void update(String fileName) {
		File apk = new File(Environment.getExternalStorageDirectory(), fileName);
		// When Loading.isSignedAsInstalledApp returns false, the file is deleted and no installer
		// is launched.
		if (!Loading.isSignedAsInstalledApp(this, apk)) {
			apk.delete();
			Toast.makeText(this, "安装包校验失败，请重新下载！", Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The read grant lets the package installer open the content URI. NEW_TASK launches it in
		// its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The authority is the package name plus ".fileprovider". The file must sit under a path
		// that provider exposes, or getUriForFile throws.
		intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(Environment
				.getExternalStorageDirectory(), fileName)),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

}

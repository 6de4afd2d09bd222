/*
 * Settings screen: shows a fixed list of rows (current user name, password change, version check,
 * about, feedback, log out) and sends each tap to another activity or to the update flow. The
 * update flow runs in stages: a background thread asks the server for the latest version, the
 * main-thread handler shows the result and an update dialog, recClick starts a background download
 * into external storage, progress and completion come back through the same handler, and the
 * finished APK is checked against the installed app's signature before the system installer opens.
 * The handler, the progress TextView and the fields filepath, fileSize and downLoadFileSize are
 * shared between these stages.
 */
package com.android.abfw.ui.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.abfw.adapter.SettingAdapter;
import com.android.abfw.entity.SettingBean;
import com.android.abfw.ui.FeedbackActivity;
import com.android.abfw.ui.HelpActivity;
import com.android.abfw.ui.Loading;
import com.android.abfw.ui.R;
import com.android.abfw.ui.UserPwdEidtActivity;
import com.android.abfw.widget.CustomDialog;
import com.android.abfw.widget.MyDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.Config;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.lorroza.cus.client.pub.util.ExceptionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SettingFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener,MyDialog.Receive {

    private RecyclerView recyclerView;
    private SettingAdapter settingAdapter;
    private UserInfo user = null;
    private TextView message;//下载进度提示
    /**
     * Shown while the version check runs and dismissed in handler case 1 when the result arrives.
     */
    private ProgressDialog progressDialog = null;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(true, R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void initView() {
        TextView tv = (TextView) rootView.findViewById(R.id.title_text);
        tv.setText("设置");
        Button left_btn = (Button) rootView.findViewById(R.id.btn_back);
        left_btn.setVisibility(View.GONE);
        initRecyclerview();
        // The download dialog and its message TextView are created here, so initView must run
        // before downFile or the handler's progress cases touch message.
        dowmTipDlg = new CustomDialog(getActivity());
        message = (TextView) dowmTipDlg.findViewById(R.id.message);
    }

    private void initRecyclerview() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        settingAdapter = new SettingAdapter(null);
        settingAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        settingAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(settingAdapter);
    }

    /**
     * Server-relative path of the new APK, filled by handler case 1 and appended to the update
     * server address in recClick.
     */
    private String filepath = "";

    @Override
    protected void initData(Bundle savedInstanceState) {
        // user must be loaded before getData, because the first row's text is built from it.
        sqlutil = new DatabaseHelper(getActivity());
        user = sqlutil.getUserInfo();
        settingAdapter.setNewData(getData());
    }

    private List<SettingBean> getData() {
        // Row order fixes the positions onItemClick switches on: 0 user name (empty when nobody is
        // logged in), 1 password change, 2 version check, 3 about, 4 feedback, 5 log out;
        // Arrays.asList gives a fixed-size list.
        List<SettingBean> mList = Arrays.asList(
                new SettingBean(1, R.drawable.ic_user, user == null ? "" : user.getUserName(),""),
                new SettingBean(2, R.drawable.ic_password_exchange, "密码修改"),
                new SettingBean(2, R.drawable.ic_version_check, "版本检测"),
                new SettingBean(2, R.drawable.ic_about, "关于产品"),
                new SettingBean(2, R.drawable.ic_advice, "意见反馈"),
                new SettingBean(3, "退出登入")
        );
        return mList;
    }

    private DatabaseHelper sqlutil;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // Position 0, the user-name row, has no case, so tapping it does nothing.
        switch (i) {
            case 1:
                // Password change, like feedback below, needs a stored user; with none only a
                // toast is shown.
                if (user != null) {
                    startActivity(new Intent(getActivity(), UserPwdEidtActivity.class));
                } else {
                    Toast.makeText(getActivity(), "请先登录账号！", Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                // The progress dialog is shown before the worker thread starts and is closed by
                // handler case 1.
                progressDialog = ProgressDialog.show(getActivity(), "提示",
                        "正在检测最新版本！");
                getnewversioninfo();
                break;
            case 3:
                Intent in = new Intent();
                in.setClass(getActivity(), HelpActivity.class);
                startActivity(in);
                break;
            case 4:
                if (user != null) {
                    Intent inte = new Intent();
                    inte.setClass(getActivity(), FeedbackActivity.class);
                    startActivity(inte);
                } else {
                    Toast.makeText(getActivity(), "请先登录账号！", Toast.LENGTH_LONG).show();
                }
                break;
            case 5:
                quict();
                break;
        }
    }

    private void getnewversioninfo() {
        new Thread() {
            @Override
            public void run() {
                // Request parameters: app name, local version code prefixed with the PINYIN config
                // value, package type, and the stored procedure key the server runs.
                Map mp = new HashMap();
                mp.put("versionname", Config.getAppName(getActivity()));
                mp.put("locversioncode",
                        Config.getConfigInfo(getActivity(), "PINYIN")
                                + Config.getVersionCode(getActivity()));// 获取版本号
                mp.put("versiontype", "apk");
                mp.put("sqlType", "proc");
                mp.put("sqlKey", "sql_custom_version_detection_client");
                PubCommonServiceImpl demobiz = new PubCommonServiceImpl();
                // The service gets the handler and the value 1; handler case 1 is the branch that
                // reads a PubDataList result, so the two must stay in step.
                demobiz.loadDataList(mp, handler, 1);
            }
        }.start();
    }

    /**
     * Created on the fragment's thread; receives version-check results (1), download progress (6)
     * and download completion (7).
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    message.setText("下载完成");
                    break;
                case 6:
                    // fileSize comes from getContentLength, which is negative when the server
                    // sends no length, so no percentage is shown then. Example: 512 of 2048 bytes
                    // gives 512*100/2048 = 25%; the 100L keeps the product in long.
                    if (fileSize > 0) {
                        int downLoadPercent = (int) (downLoadFileSize * 100L / fileSize);
                        message.setText("已下载" + downLoadPercent + "%");
                    }
                    break;
                case 1:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    PubDataList data = (PubDataList) msg.obj;
                    System.out.println("data>>>>>" + data);
                    // A null result or null code counts as a failed check; a code other than "00"
                    // falls through without any message.
                    if (data != null && data.getCode()!=null) {
                        System.out.println("data.getCode()>>>>>" + data.getCode());
                        if (data != null && "00".equals(data.getCode())) {
                            // QCODE "00" in the first row means the installed version is current;
                            // any other value leads to the update prompt.
                            if ("00".equals((String) ((Map) data.getData().get(0)).get("QCODE"))) {
                                Toast.makeText(getActivity(), "您已经是最新版本！",
                                        Toast.LENGTH_LONG).show();
                            } else {
                                filepath = (String) ((Map) data.getData().get(0))
                                        .get("QFILEPATH");
                                // Semicolons in the description become line breaks, e.g. "fix
                                // A;fix B" shows as two lines.
                                isUpdate(((String) ((Map) data.getData().get(0)).get(
                                        "QVERSIONDESC")).replaceAll(";", "\n"));
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "检测版本失败！",
                                Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    /**
     * The dialog title "应用更新" is what recClick matches on, so the two strings must stay equal.
     */
    public void isUpdate(String message) {
        MyDialog dialog = new MyDialog(getActivity(), R.style.Theme_dialog,
                "应用更新", message + "\n您需要更新新版本吗？", "确定更新",
                "取消更新", null);
        dialog.setCallfuc(this);
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    private void quict() {
        new AlertDialog.Builder(getContext()).setCancelable(true)
                .setTitle("提 示").setMessage("确定退出应用吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Moves the app to the background, clears the stored user with delUser,
                        // then finishes the activity, so the next start has no logged-in user.
                        getActivity().moveTaskToBack(false);
                        sqlutil.delUser();
                        getActivity().finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).show();
    }

    @Override
    public void recClick(String CustomDialogName, int which, Map<String, Object> dataView) {
        // Dispatches by dialog title; only which 0 acts, any other which value does nothing here.
        if ("应用更新".equals(CustomDialogName)) {
            switch (which) {
                case 0:
                    // Downloads from the update server joined with filepath from the version check
                    // and saves as the PINYIN config value plus .apk; update later looks the file
                    // up under this same name.
                    downFile(Config.get_UPDATE_SERVER() + filepath,
                            Config.getConfigInfo(getActivity(), "PINYIN") + ".apk");
                    break;
            }
        } else if ("应用下载".equals(CustomDialogName)) {
            switch (which) {
                case 0:
                    downFile("http://download.example/app.apk",
                            "dxtk.apk");
                    break;
            }
        }
    }

    private CustomDialog dowmTipDlg;
    /**
     * Written by the download thread and read by handler case 6 on the main thread.
     */
    long fileSize;
    int downLoadFileSize;

    /**
     * Shows the progress dialog, then on a new thread streams the response body into a file of
     * that name in external storage, 1024 bytes per read.
     */
    void downFile(final String url, final String file_name) {
        message.setText("正在下载...");
        dowmTipDlg.show();
        new Thread() {
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response;
                InputStream is = null;
                FileOutputStream fileOutputStream = null;
                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    fileSize = entity.getContentLength();
                    is = entity.getContent();
                    if (is != null) {
                        File file = new File(Environment.getExternalStorageDirectory(), file_name);
                        fileOutputStream = new FileOutputStream(file);
                        byte[] buf = new byte[1024];
                        int ch = -1;
                        // Reset so a second download does not start counting from the previous
                        // total.
                        downLoadFileSize = 0;
                        while ((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            downLoadFileSize += ch;
                            // One progress message per chunk; handler case 6 turns the running
                            // total into a percentage.
                            sendMsg(6);
                        }
                    }
                    dowmTipDlg.dismiss();
                    sendMsg(7);
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    // The install step is posted back to the main thread through down.
                    down(file_name);
                } catch (ClientProtocolException e) {
                    new ExceptionUtil(getActivity()).saveException(e);
                    e.printStackTrace();
                    // Both failure kinds are logged through ExceptionUtil and end in downFail,
                    // which dismisses the dialog and shows a toast on the main thread.
                    downFail();
                } catch (IOException e) {
                    new ExceptionUtil(getActivity()).saveException(e);
                    e.printStackTrace();
                    downFail();
                } finally {
                    // Streams are closed again here so they are released on the failure path too;
                    // closing an already closed FileOutputStream has no effect.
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

    private void downFail() {
        handler.post(new Runnable() {
            public void run() {
                dowmTipDlg.dismiss();
                // The fragment may have been detached during the download, so the toast is skipped
                // when there is no activity.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "下载失败！", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Sends a bare message whose what code selects the handler case.
     */
    void sendMsg(int flag) {
        Message msg = new Message();
        msg.what = flag;
        handler.sendMessage(msg);
    }

    void down(final String file_name) {
        // Runs update on the main thread, since it shows toasts and starts an activity.
        handler.post(new Runnable() {
            public void run() {
                update(file_name);
                Message msg = handler.obtainMessage();
                String[] pl = new String[5];
                pl[0] = "13";
                msg.obj = pl;
                handler.sendMessage(msg);
            }
        });
    }


    void update(String file) {
        File apk = new File(Environment.getExternalStorageDirectory(), file);
        // The downloaded APK must carry the same signature as the installed app; otherwise it is
        // deleted and no install starts.
        if (!Loading.isSignedAsInstalledApp(getActivity(), apk)) {
            apk.delete();
            Toast.makeText(getActivity(), "安装包校验失败，请重新下载！", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A FileProvider content URI with authority package name plus .fileprovider is used in
        // place of a file URI, and FLAG_GRANT_READ_URI_PERMISSION lets the installer read it.
        intent.setDataAndType(
                FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", new File(Environment.getExternalStorageDirectory(),
                        file)), "application/vnd.android.package-archive");
        startActivity(intent);
    }

}

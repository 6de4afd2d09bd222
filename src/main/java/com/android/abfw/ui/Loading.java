/*
 * Runs the login screen: it checks that the server answers, logs the user in, checks for a newer
 * app version, and can download, verify and install an update APK. Work runs on short background
 * threads that report back through one main-thread Handler by message code: 0 for the server
 * probe, 3 for the device key, 2 for the login reply, 1 for the version check, and 6 or 7 for
 * download progress. The usual chain is checknetwork, then getIMSI, login, getnewversioninfo, and
 * then MainActivity, the password-change screen or the update dialog. The handler stores the
 * password-rule result, the version codes, filepath and update_flag in fields, and later branches
 * and callbacks read them.
 */
package com.android.abfw.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.abfw.base.BaseActivity;
import com.android.abfw.model.user;
import com.android.abfw.widget.ClearEditext;
import com.android.abfw.widget.CustomDialog;
import com.android.abfw.widget.CustomProgressDialog;
import com.android.abfw.widget.MyDialog;
import com.baidu.android.pushservice.PushManager;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.Config;
import com.lorroza.cus.client.pub.util.CrashApplication;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.lorroza.cus.client.pub.util.ExceptionUtil;
import com.lorroza.cus.client.pub.util.Log;
import com.lorroza.cus.client.pub.util.NetworkTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.litepal.LitePal;

/**
 * @ClassName: Loading
 * @Description:登录页面
 */
public class Loading extends BaseActivity implements MyDialog.Receive {

    /**
     * Both inputs are read trimmed when sent to login and when written to the local user table, so
     * leading or trailing whitespace never reaches the server or the database.
     */
    private ClearEditext phone_edit, pwd_edit;
    private TextView findpwd_text;
    private Button login_btn;
    /**
     * Written by the worker thread in getIMSI just before it is posted; the handler reads the
     * value from msg.obj rather than from this field.
     */
    private String imsi;
    /**
     * Created in initData; the handler uses it to replace or delete the single cached user row
     * after each login reply.
     */
    private DatabaseHelper dbhelper;

    /**
     * The user saved by the last successful login, loaded once in initData. When it is non-null,
     * the network-failure paths still open MainActivity, and the probe success path fills the
     * fields and logs in automatically.
     */
    private UserInfo user_info;

    /**
     * Counts failed server probes and is never reset. Starting at 0, the first three failures each
     * trigger a retry, so the probe runs at most four times before the handler gives up.
     */
    private int connect_count;

    /**
     * The shared progress spinner. The handler's end states dismiss it, and a login click replaces
     * it with a new instance. It shares its name with the imported android.app.Dialog type; Java
     * keeps them apart because one is used as a type and the other as a value.
     */
    private CustomProgressDialog Dialog = null;

    /**
     * Relative path of the update package from QFILEPATH; recClick appends it to the update server
     * base address.
     */
    private String filepath = "";

    /**
     * Set by the login reply to whether the typed password matches the password rule. True lets
     * the version-check branches go straight to MainActivity; false sends the user to
     * UserPwdEidtActivity first.
     */
    private boolean pwd_update_flag; // 是否修改密码

    /**
     * This code and the two below come from the login reply and default to 0 when absent; they are
     * forwarded as extras each time MainActivity is opened after a successful login.
     */
    private int WJ_VERSION_CODE;

    private int AREA_VERSION_CODE;
    private int JD_VERSION_CODE;

    /**
     * Server address from CrashApplication, probed by checknetwork in initData and on each retry.
     */
    private String url;

    /**
     * Download progress dialog; its message TextView is cached in the message field so the handler
     * can update it.
     */
    private CustomDialog dowmTipDlg;

    /**
     * Holds QUPDATE_FLAG from the version check; recClick closes the activity on cancel only when
     * this is "1".
     */
    private String update_flag; // 是否强制更新

    private TextView message;

    /**
     * Bytes written so far. The download thread updates it and the handler reads it to compute the
     * percentage.
     */
    int downLoadFileSize;
    /**
     * Content-Length of the download, which can be negative when the server does not send it; the
     * progress case checks for a value above 0 first.
     */
    long fileSize;

    /**
     * Created as a field initializer, so it is bound to the looper of the thread that builds the
     * activity, which is the main thread; every UI change from the worker threads goes through it.
     */
    private Handler handler = new Handler() {// 处理子线程给我们发送的消息。
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    String state = (String) msg.obj;
                    System.out.println("state》》》》》" + state);
                    // "00" is the reachable result from NetworkTool.isUserable_URL.
                    if ("00".equals(state)) {

                        // With a saved user, the fields are prefilled and login starts without a
                        // tap. Without one, only the spinner is closed and the user must press
                        // login.
                        if (user_info != null) {

                            phone_edit.setText(user_info.getTelphone());
                            pwd_edit.setText(user_info.getUserpwd());
                            getIMSI();

                        } else {
                            if (Dialog != null) {
                                Dialog.dismiss();
                            }
                        }

                    } else {
                        // 如果连接服务器失败 再重新尝试连接3次
                        if (connect_count < 3) {
                            // Retries reuse the same url. Because the counter is never reset, a
                            // later failure in the same activity gets no more retries once three
                            // have been used.
                            connect_count++;
                            checknetwork(url);
                        } else {

                            // After the last retry, a saved user still reaches MainActivity, but
                            // without the version-code extras.
                            if (user_info != null) {
                                if (Dialog != null) {
                                    Dialog.dismiss();
                                }
                                Intent intent = new Intent();
                                intent.setClass(Loading.this, MainActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.screen_zoom_in, R.anim.screen_zoom_out);
                                finish();
                            } else {
                                if (Dialog != null) {
                                    Dialog.dismiss();
                                }
                                // With no saved user there is nothing to fall back to, so the only
                                // choice is a dialog whose button closes the activity.
                                Dialog dlg = new AlertDialog.Builder(Loading.this).setTitle("网络链接状况").setMessage("网络链接不正常，请您检查是否开启网络!").setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).create();
                                // Skips showing the dialog if the activity has already been
                                // destroyed while the probe thread was running.
                                if (!Loading.this.isDestroyed())
                                    dlg.show();
                            }
                        }
                    }
                    break;

                case 1:

                    if (Dialog != null) {
                        Dialog.dismiss();
                    }

                    // Only a "00" reply whose first row has a QCODE other than "00" leads to the
                    // update prompt. A null reply, a null code, "99" or any other code continues
                    // as if the app were current, so a failed version check never blocks entry.
                    // recClick also posts what 1 with no obj, which lands in the null branch here.
                    PubDataList data = (PubDataList) msg.obj;
                    System.out.println("data>>>>>" + data);
                    System.out.println("data.getCode()>>>>>" + (data == null ? null : data.getCode()));
                    if (data == null || data.getCode() == null || data.getCode().equals("99")) {

                        // Example: a password of "abc123" set the flag true, so the app opens
                        // MainActivity with the three version codes. A password of "abcdef" left
                        // it false, so the app shows a toast and opens the password editor with
                        // request code 0, and onActivityResult continues from there.
                        if (pwd_update_flag) { // 如果修改过了密码则直接进主界面
                            Intent intent = new Intent(Loading.this, MainActivity.class);

                            intent.putExtra("WJ_VERSION_CODE", WJ_VERSION_CODE);

                            intent.putExtra("AREA_VERSION_CODE", AREA_VERSION_CODE);
                            intent.putExtra("JD_VERSION_CODE", JD_VERSION_CODE);
                            startActivity(intent);
                            overridePendingTransition(R.anim.screen_zoom_in, R.anim.screen_zoom_out);
                            finish();
                        } else {
                            Toast.makeText(Loading.this, "密码必须由6-20位英文字母、数字及特殊符号组成,请修改密码!", Toast.LENGTH_LONG).show();

                            Intent intent = new Intent(Loading.this, UserPwdEidtActivity.class);
                            startActivityForResult(intent, 0);
                        }
                    } else if (data != null && "00".equals(data.getCode())) {
                        // The first row of the reply list carries the version-check result; "00"
                        // in its QCODE means this build is current.
                        if ("00".equals((String) ((Map) data.getData().get(0)).get("QCODE"))) { // 最新版本

                            if (pwd_update_flag) { // 如果修改过了密码则直接进主界面
                                Intent intent = new Intent(Loading.this, MainActivity.class);

                                intent.putExtra("WJ_VERSION_CODE", WJ_VERSION_CODE);

                                intent.putExtra("AREA_VERSION_CODE", AREA_VERSION_CODE);
                                intent.putExtra("JD_VERSION_CODE", JD_VERSION_CODE);
                                startActivity(intent);
                                overridePendingTransition(R.anim.screen_zoom_in, R.anim.screen_zoom_out);
                                finish();
                            } else {
                                Toast.makeText(Loading.this, "密码必须由6-20位英文字母、数字及特殊符号组成,请修改密码!", Toast.LENGTH_LONG).show();

                                Intent intent = new Intent(Loading.this, UserPwdEidtActivity.class);
                                startActivityForResult(intent, 0);
                            }
                        } else { // 非最新版本
                            // These values are stored in fields because the update dialog answers
                            // asynchronously through recClick.
                            filepath = (String) ((Map) data.getData().get(0)).get("QFILEPATH");

                            update_flag = (String) ((Map) data.getData().get(0)).get("QUPDATE_FLAG");
                            // Semicolons in QVERSIONDESC become line breaks, so "a;b" shows as two
                            // lines above the update question.
                            isUpdate(((String) ((Map) data.getData().get(0)).get("QVERSIONDESC")).replaceAll(";", "\n"));
                        }
                    } else {
                        if (pwd_update_flag) { // 如果修改过了密码则直接进主界面
                            Intent intent = new Intent(Loading.this, MainActivity.class);

                            intent.putExtra("WJ_VERSION_CODE", WJ_VERSION_CODE);

                            intent.putExtra("AREA_VERSION_CODE", AREA_VERSION_CODE);
                            intent.putExtra("JD_VERSION_CODE", JD_VERSION_CODE);
                            startActivity(intent);
                            overridePendingTransition(R.anim.screen_zoom_in, R.anim.screen_zoom_out);
                            finish();
                        } else {
                            Toast.makeText(Loading.this, "密码必须由6-20位英文字母、数字及特殊符号组成,请修改密码!", Toast.LENGTH_LONG).show();

                            Intent intent = new Intent(Loading.this, UserPwdEidtActivity.class);
                            startActivityForResult(intent, 0);
                        }
                    }
                    break;

                case 2:

                    // The login reply keeps its rows under the "LIST" key of getData(), and only
                    // the first row is read.
                    PubData data2 = (PubData) msg.obj;

                    if (data2 != null) {
                        List<Map<String, Object>> user = (List<Map<String, Object>>) data2.getData().get("LIST");
                        if (user != null && user.size() != 0) {
                            // String.valueOf lets the success check also match a code that is not
                            // a String; the error codes below are cast to String instead.
                            if ("1".equals(String.valueOf(user.get(0).get("QCODE")))) {
                                String qempid = (String) user.get(0).get("QEMPID");
                                String qcompid = (String) user.get(0).get("QCOMPID");
                                String qroletype = (String) user.get(0).get("QROLETYPE");
                                String qloctype = (String) user.get(0).get("QLOCTYPE");
                                String qwidth = (String) user.get(0).get("QWIDTH");
                                String qheight = (String) user.get(0).get("QHEIGHT");

                                // A width or height of "0" resets both to 320 by 480 before they
                                // are saved.
                                if (qwidth.equals("0") || qheight.equals("0")) {
                                    qwidth = "320";
                                    qheight = "480";
                                }

                                String qziplevel = (String) user.get(0).get("QZIPLEVEL");
                                String qname = (String) user.get(0).get("QNAME");

                                String terminal_code = user.get(0).get("QTERMINAL_CODE") == null ? "" : (String) user.get(0).get("QTERMINAL_CODE");

                                String qurl = user.get(0).get("QURL") == null ? "" : (String) user.get(0).get("QURL");

                                String city = user.get(0).get("CITY") == null ? "" : (String) user.get(0).get("CITY");

                                // Numeric fields are cast to Double and truncated, so a value of
                                // 3.0 becomes 3; a missing key gives 0.
                                WJ_VERSION_CODE = (user.get(0).get("WJ_VERSION_CODE") == null ? 0 : ((Double) user.get(0).get("WJ_VERSION_CODE")).intValue());

                                AREA_VERSION_CODE = (user.get(0).get("AREA_VERSION_CODE") == null ? 0 : ((Double) user.get(0).get("AREA_VERSION_CODE")).intValue());

                                JD_VERSION_CODE = (user.get(0).get("JD_VERSION_CODE") == null ? 0 : ((Double) user.get(0).get("JD_VERSION_CODE")).intValue());

                                int STATE = (user.get(0).get("COLLECT_STATE") == null ? 0 : ((Double) user.get(0).get("COLLECT_STATE")).intValue());
                                int INTERVAL = ((user.get(0).get("QINTERVAL") == null) ? 0 : ((Double) user.get(0).get("QINTERVAL")).intValue());

                                // STATE and INTERVAL are saved under FILECOLLECT_OPTION; commit
                                // writes them synchronously before the flow continues.
                                SharedPreferences sharedPreferences10 = Loading.this.getSharedPreferences("FILECOLLECT_OPTION", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = sharedPreferences10.edit();

                                Log.e("STATE1>>>>>>>>", "" + STATE);

                                edit.putInt("STATE", STATE);
                                edit.putInt("INTERVAL", INTERVAL);
                                edit.commit();

                                // Every LitePal user row is deleted before the new one is saved,
                                // so that table holds only the latest login.
                                LitePal.deleteAll(user.class);

                                user use = new user();
                                use.setQ_ID(qempid);
                                use.setUSER_NAME(qname);
                                use.setTERMINAL_CODE(terminal_code);
                                use.setURL(qurl);
                                use.setCITY_CODE(city);

                                use.save();

                                // The SQLite user table is also cleared first and then gets one
                                // row with the trimmed phone, password and session id; initData
                                // reads this row as user_info on the next launch.
                                dbhelper.delUser();
                                dbhelper.insertUser(qempid, qcompid, phone_edit.getText().toString().trim(), pwd_edit.getText().toString().trim(), qroletype, qwidth, qheight, qziplevel, qloctype, data2.getSessionId(), qname);

                                // The three alternatives all need 6 to 20 characters drawn only
                                // from letters, digits and #@!~%^&*, and their lookaheads require
                                // at least two of the three groups. For example, "abc123" and
                                // "a#bcde" match, while "abcdef", "123456", "ab1" and "abc-123" do
                                // not.
                                String regex = "((?=.*\\d)(?=.*[#@!~%^&*])[a-zA-Z\\d#@!~%^&*]{6,20})|((?=.*[a-zA-Z])(?=.*[#@!~%^&*])[a-zA-Z\\d#@!~%^&*]{6,20})|((?=.*[a-zA-Z])(?=.*\\d)[a-zA-Z\\d#@!~%^&*]{6,20})"; // 密码组成必须为6-20位英文字母、数字及特殊符号组成

                                Pattern pattern = Pattern.compile(regex);
                                Matcher matcher = pattern.matcher(pwd_edit.getText().toString().trim());

                                boolean res = matcher.matches();

                                Log.e("res>>>>>>>>", "" + res);

                                if (res == false) {
                                    pwd_update_flag = false;
                                } else {
                                    pwd_update_flag = true;
                                }
                                // If the stored last_url differs from QURL, the whole login round
                                // trip runs again through getIMSI; the version check starts only
                                // once the two match.
                                SharedPreferences url_sharedPreferences = getSharedPreferences("URL_OPTION", Context.MODE_PRIVATE);

                                if (!url_sharedPreferences.getString("last_url", "").equals(qurl)) {
                                    getIMSI();

                                } else {
                                    getnewversioninfo();
                                }

                            } else {
                                // Every non-success code closes the spinner first, including the
                                // re-posted ones and the two network codes.
                                if (Dialog != null) {
                                    Dialog.dismiss();
                                }
                                // Codes "0", "02" to "05" show a reason and delete the cached
                                // user, so the next launch does not log in automatically with
                                // these credentials.
                                if ("0".equals((String) user.get(0).get("QCODE"))) {
                                    Toast.makeText(Loading.this, "用户名错误或密码错误！", Toast.LENGTH_LONG).show();
                                    dbhelper.delUser();
                                } else if ("02".equals((String) user.get(0).get("QCODE"))) {
                                    Toast.makeText(Loading.this, "用户名错误或密码错误！", Toast.LENGTH_LONG).show();
                                    dbhelper.delUser();
                                } else if ("03".equals((String) user.get(0).get("QCODE"))) {
                                    Toast.makeText(Loading.this, "手机号码与卡号不匹配！", Toast.LENGTH_LONG).show();
                                    dbhelper.delUser();
                                } else if ("04".equals((String) user.get(0).get("QCODE"))) {
                                    Toast.makeText(Loading.this, "您还未开通该项业务,请与管理员联系！", Toast.LENGTH_LONG).show();
                                    dbhelper.delUser();
                                } else if ("05".equals((String) user.get(0).get("QCODE"))) {
                                    Toast.makeText(Loading.this, "您的该项业务已关闭,请与管理员联系！", Toast.LENGTH_LONG).show();
                                    dbhelper.delUser();
                                } else if ("06".equals((String) user.get(0).get("QCODE"))) {
                                    ((List<Map<String, Object>>) data2.getData().get("LIST")).get(0).put("QCODE", "1");
                                    // QCODE has just been rewritten to "1" in the same row map, so
                                    // posting data2 again sends it through the success branch on
                                    // the next pass.
                                    Message msg2 = handler.obtainMessage();
                                    msg2.obj = data2;

                                    msg2.what = 2;
                                    handler.sendMessage(msg2);
                                } else if ("07".equals((String) user.get(0).get("QCODE"))) {
                                    ((List<Map<String, Object>>) data2.getData().get("LIST")).get(0).put("QCODE", "1");
                                    Message msg2 = handler.obtainMessage();
                                    msg2.obj = data2;

                                    msg2.what = 2;
                                    handler.sendMessage(msg2);
                                } else if ("08".equals((String) user.get(0).get("QCODE"))) {
                                    // For the two network-error codes, a saved user still enters
                                    // MainActivity without extras; otherwise the user stays on the
                                    // login screen.
                                    Toast.makeText(Loading.this, "当前无网络信号,请检查网络！", Toast.LENGTH_LONG).show();

                                    if (user_info != null) {

                                        Intent intent = new Intent();
                                        intent.setClass(Loading.this, MainActivity.class);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.screen_zoom_in, R.anim.screen_zoom_out);
                                        finish();
                                    }

                                } else if ("09".equals((String) user.get(0).get("QCODE"))) {
                                    Toast.makeText(Loading.this, "网络通讯异常,请与管理员联系！", Toast.LENGTH_LONG).show();
                                    if (user_info != null) {

                                        Intent intent = new Intent();
                                        intent.setClass(Loading.this, MainActivity.class);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.screen_zoom_in, R.anim.screen_zoom_out);
                                        finish();
                                    }
                                }

                            }
                        } else {

                            // A reply with no LIST rows is handled like an unreachable server: a
                            // saved user enters MainActivity, and otherwise the close-only dialog
                            // is shown.
                            if (Dialog != null) {
                                Dialog.dismiss();
                            }
                            if (user_info != null) {
                                Intent intent = new Intent();
                                intent.setClass(Loading.this, MainActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.screen_zoom_in, R.anim.screen_zoom_out);
                                finish();
                            } else {
                                Dialog dlg = new AlertDialog.Builder(Loading.this).setTitle("网络链接状况").setMessage("网络链接不正常，请您检查是否开启网络!").setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).create();
                                if (!Loading.this.isDestroyed())
                                    dlg.show();
                            }
                        }

                    } else {
                        // A null login reply changes the screen only when a saved user exists.
                        if (user_info != null) {
                            if (Dialog != null) {
                                Dialog.dismiss();
                            }
                            Intent intent = new Intent();
                            intent.setClass(Loading.this, MainActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.screen_zoom_in, R.anim.screen_zoom_out);
                            finish();
                        }
                    }

                    break;

                case 3:

                    // The key from getIMSI is sent as the device code, and the phone and password
                    // are read from the fields at this moment, not when the thread started.
                    String key = (String) msg.obj;
                    login(phone_edit.getText().toString().trim(), pwd_edit.getText().toString().trim(), key);
                    break;

                case 6:

                    if (fileSize > 0) {
                        // Multiplying by 100L keeps the math in long, because an int would
                        // overflow once more than about 21 million bytes are done. Example: 512000
                        // bytes of 2048000 gives 25, shown as 25%.
                        int lv = (int) ((downLoadFileSize * 100L) / fileSize);
                        // 更新状态

                        message.setText("已下载" + lv + "%");
                    }
                    break;

                case 7:
                    // Sent once after the loop ends; it can arrive after the dialog has already
                    // been dismissed.
                    message.setText("下载完成");
                    break;

            }
        }

        ;
    };

    /**
     * Rejects an insert only when the inserted text is exactly one space; a pasted "a b" is a
     * different source and passes unchanged. Returning null keeps the input as typed.
     */
    private InputFilter filter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            if (source.equals(" ")) {
                return "";
            }
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void transToolbar(boolean trans) {

        // The argument is always replaced with false, so this screen never asks the base class for
        // a transparent toolbar.
        trans = false;
        super.transToolbar(trans);
    }

    @Override
    public void initView() {

        // Clears the stored TKey whenever this screen is built, before any login runs.
        CrashApplication.setTKey("");
        System.out.println("key<<<<<<<<<<<<" + CrashApplication.getTKey());

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        phone_edit = (ClearEditext) bindViewId(R.id.phone_edit);
        pwd_edit = (ClearEditext) bindViewId(R.id.pwd_edit);

        // Both fields share one filter instance.
        phone_edit.setFilters(new InputFilter[]{filter});
        pwd_edit.setFilters(new InputFilter[]{filter});

        findpwd_text = (TextView) bindViewId(R.id.findpwd_text);
        login_btn = (Button) bindViewId(R.id.login_btn);

        findpwd_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

        // The empty checks use untrimmed text. On success a fresh spinner is shown, and getIMSI
        // posts what 3, which calls login.
        login_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if ("".equals(phone_edit.getText().toString())) {
                    Toast.makeText(Loading.this, "请输入登录帐号！", Toast.LENGTH_LONG).show();
                } else if ("".equals(pwd_edit.getText().toString())) {
                    Toast.makeText(Loading.this, "请输入密码！", Toast.LENGTH_LONG).show();
                } else {
                    Dialog = CustomProgressDialog.createDialog(Loading.this);
                    Dialog.show();

                    getIMSI();

                }
            }
        });

        // initData calls Dialog.show() before any click, so this instance must exist by then.
        Dialog = CustomProgressDialog.createDialog(Loading.this);

        phone_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            // A carriage return or newline in the account field, for example from an Enter key, is
            // removed and focus moves to the password. The setText call runs this watcher again,
            // but the cleaned text has no line break, so it stops there.
            @Override
            public void afterTextChanged(Editable arg0) {
                String inputstr = arg0.toString();
                if (inputstr.indexOf("\r") >= 0 || inputstr.indexOf("\n") >= 0) {
                    phone_edit.setText(inputstr.replace("\r", "").replace("\n", ""));
                    pwd_edit.requestFocus(); // 密码框获取焦点
                    pwd_edit.setSelection(pwd_edit.getText().length());
                }
            }
        });

        pwd_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, Done or an Enter key-down all trigger the same checks and login path as
                // the button.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || ((event != null) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) && (KeyEvent.ACTION_DOWN == event.getAction()))) {
                    if ("".equals(phone_edit.getText().toString())) {
                        Toast.makeText(Loading.this, "请输入登录帐号！", Toast.LENGTH_LONG).show();
                    } else if ("".equals(pwd_edit.getText().toString())) {
                        Toast.makeText(Loading.this, "请输入密码！", Toast.LENGTH_LONG).show();
                    } else {
                        Dialog = CustomProgressDialog.createDialog(Loading.this);
                        Dialog.show();

                        getIMSI();

                    }
                }
                // Returning false lets the system also apply its default handling of the action.
                return false;
            }
        });

    }

    @Override
    public void initData() {
        // The cached user is read here, before the probe, so the handler can choose between
        // auto-login and the offline fallback.
        dbhelper = new DatabaseHelper(this);
        user_info = dbhelper.getUserInfo();

        url = CrashApplication.getUrl();

        // 验证网络连接状况
        Dialog.show();

        dowmTipDlg = new CustomDialog(this);

        // The handler's progress cases write into this view, so the lookup has to happen before
        // any download starts.
        message = (TextView) dowmTipDlg.findViewById(R.id.message);
        message.setText("正在下载...");

        // Starts the chain; the result arrives as handler message 0.
        checknetwork(url);

    }

    private void login(String phone, String pwd, String code) {
        // The push channel and user ids come from push_info and default to empty strings when
        // nothing has been saved.
        SharedPreferences sharedPreferences0 = getApplicationContext().getSharedPreferences("push_info", Context.MODE_PRIVATE);
        String channelId = sharedPreferences0.getString("channelId", "");
        String userId = sharedPreferences0.getString("userId", "");

        String oSVersion = Config.getOsVersion();
        String deviceType = Config.getDeviceType();
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("terinalCode", phone);
        data.put("Qpassword", pwd);
        data.put("imsi", code);
        data.put("deviceType", deviceType);
        data.put("osVersion", oSVersion);
        data.put("versionName", Config.getAppName(Loading.this));
        // The PINYIN config value and the version code are joined as text, so "abc" and 12 become
        // "abc12"; getnewversioninfo builds the same string.
        data.put("locversioncode", Config.getConfigInfo(Loading.this, "PINYIN") + Config.getVersionCode(Loading.this));
        data.put("versionStyle", "1");
        data.put("versionType", "apk");
        // The same code is sent both as imsi and as deviceId.
        data.put("deviceId", code);
        data.put("channelId", channelId);
        data.put("pushId", userId);
        data.put("sysType", "3");

        // sqlType and sqlKey choose which server procedure handles the request.
        data.put("sqlType", "proc");
        data.put("sqlKey", "proc_login_yxhb_client");

        // The reply is delivered to the handler as message 2.
        new PubCommonServiceImpl().login(data, handler, 2);
    }


    /**
     * 检查网络是否可用
     */
    public void checknetwork(final String url) {
        // The URL check runs off the main thread, and its result string is posted as message 0.
        new Thread() {
            @Override
            public void run() {
                // 判断后台服务器连接是否接通
                String state = NetworkTool.isUserable_URL(url);
                // 发消息到主界面
                Message msg = handler.obtainMessage();
                msg.obj = state;
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }.start();
    }

    // 获取imsi号（当前使用固定值）
    public void getIMSI() {
        // The key is set on a worker thread and reaches the main thread only as message 3, which
        // calls login, so login always runs on the handler's thread.
        new Thread() {
            @Override
            public void run() {
                imsi = "aa";
                // 发消息到主界面
                Message msg = handler.obtainMessage();
                msg.obj = imsi;
                msg.what = 3;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 向后台查询是否有新版本
     */
    private void getnewversioninfo() {
        // Sends the app name, the joined version string and the apk type; the reply arrives as
        // message 1.
        new Thread() {
            public void run() {
                Map<String, Object> data = new HashMap<String, Object>();

                data.put("versionname", Config.getAppName(Loading.this));
                data.put("locversioncode", Config.getConfigInfo(getApplicationContext(), "PINYIN") + Config.getVersionCode(Loading.this));
                data.put("versiontype", "apk");

                data.put("sqlType", "proc");
                data.put("sqlKey", "sql_custom_version_detection_client");
                PubCommonServiceImpl service = new PubCommonServiceImpl();
                service.loadDataList(data, handler, 1);
            }
        }.start();
    }

    /**
     * 弹出应用更新提示框
     */
    public void isUpdate(String msg) {
        // The dialog title "应用更新" is also the type recClick checks, so the two strings must match.
        // This activity is registered as the callback for both buttons.
        MyDialog dialog = new MyDialog(Loading.this, R.style.Theme_dialog, "应用更新", msg + "\n" + "您需要更新新版本吗？", "确定更新", "取消更新", null);
        dialog.setCallfuc(this);
        dialog.show();
    }

    /**
     * Writes the body to PINYIN.apk in external storage one 1024-byte chunk at a time and posts
     * one progress message per chunk. On success it calls down, which moves verification and
     * install to the main thread.
     */
    void downFile(final String url) {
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
                    // getContentLength returns -1 when the length is unknown, and the progress
                    // case then shows nothing.
                    fileSize = entity.getContentLength();
                    is = entity.getContent();
                    if (is != null) {

                        File file = new File(Environment.getExternalStorageDirectory(), Config.getConfigInfo(getApplicationContext(), "PINYIN") + ".apk");

                        fileOutputStream = new FileOutputStream(file);
                        byte[] b = new byte[1024];
                        int charb = -1;
                        downLoadFileSize = 0;

                        while ((charb = is.read(b)) != -1) {
                            fileOutputStream.write(b, 0, charb);
                            downLoadFileSize += charb;

                            sendMsg(6);
                        }
                    }
                    dowmTipDlg.dismiss();
                    sendMsg(7);
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    down();
                } catch (ClientProtocolException e) {
                    new ExceptionUtil(Loading.this).saveException(e);
                    e.printStackTrace();
                } catch (IOException e) {
                    new ExceptionUtil(Loading.this).saveException(e);

                    e.printStackTrace();
                    // The error toast and dismissal are posted so they run on the main thread.
                    handler.post(new Runnable() {
                        public void run() {
                            dowmTipDlg.dismiss();
                            Toast.makeText(Loading.this, "下载失败，请检查网络！", Toast.LENGTH_LONG).show();
                        }
                    });
                } finally {
                    // Both streams are closed again here so they are released on every path,
                    // including after an exception.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }.start();
    }

    void sendMsg(int flag) {
        // Carries only the what code; the handler reads the byte counts from fields.
        Message msg = new Message();
        msg.what = flag;
        handler.sendMessage(msg);
    }

    void down() {
        // Posting makes update, with its Toast and startActivity, run on the main thread.
        handler.post(new Runnable() {
            public void run() {
                update();
            }
        });
    }

    void update() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri imageUri;

        File file = new File(Environment.getExternalStorageDirectory(), Config.getConfigInfo(getApplicationContext(), "PINYIN") + ".apk");

        // The file is checked before it goes to the installer; a package that fails the check is
        // deleted so the next tap downloads it fresh.
        if (!isSignedAsInstalledApp(this, file)) {
            file.delete();
            Toast.makeText(Loading.this, "安装包校验失败，请重新下载！", Toast.LENGTH_LONG).show();
            return;
        }

        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // 针对7.0以下的版本
            imageUri = Uri.fromFile(file);
        }
        intent.setDataAndType(imageUri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Returns true only if the archive parses, has this app's package name, and its signature
     * array is non-empty and equals the installed app's array element by element in order. A
     * missing installed package also returns false.
     */
    public static boolean isSignedAsInstalledApp(Context context, File apk) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && installed.signatures != null && archive.signatures.length > 0 && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    @Override
    public void recClick(String type, int flag, Map<String, Object> data) {
        // flag 0 is the confirm button and starts the download from the update server base plus
        // filepath. Any other flag is a cancel: unless update_flag is "1", an empty message 1 goes
        // through the null-data branch of the version-check case, which opens MainActivity or the
        // password editor depending on pwd_update_flag.
        if ("应用更新".equals(type)) {
            if (flag == 0) {
                downFile(Config.get_UPDATE_SERVER() + filepath);
            } else {
                if (!"1".equals(update_flag)) {
                    handler.sendEmptyMessage(1); // 不强制更新时取消，继续进入主界面
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public int intiLayout() {
        // The layout returned here supplies the views that initView binds by id.
        return R.layout.loading;
    }


    public void BindPush() {
        ApplicationInfo appInfo = null;
        try {
            // Reads the api_key entry from this app's manifest meta-data and starts push work with
            // it.
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String apiKey = appInfo.metaData.getString("api_key");
        System.out.println("api_key>>>>>>>" + apiKey);
        PushManager.startWork(getApplicationContext(), 0, apiKey);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0, the password editor, is handled. Any result other than RESULT_OK
        // leaves the user on the login screen.
        super.onActivityResult(requestCode, resultCode, data);

        // 修改密码成功
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 0) {
            // A successful password change opens MainActivity with the version codes stored from
            // the login reply.
            Intent intent = new Intent(Loading.this, MainActivity.class);

            intent.putExtra("WJ_VERSION_CODE", WJ_VERSION_CODE);

            intent.putExtra("AREA_VERSION_CODE", AREA_VERSION_CODE);
            intent.putExtra("JD_VERSION_CODE", JD_VERSION_CODE);
            startActivity(intent);
            overridePendingTransition(R.anim.screen_zoom_in, R.anim.screen_zoom_out);
            finish();
        }
    }

}

/*
 * Changes the user's password. The phone field is filled from the local DatabaseHelper user and
 * locked. Both the submit button and the Enter key on the new-password field run the same checks
 * and open a MyDialog confirmation whose callback is this activity. recClick then starts
 * GetPwdEdit on a worker thread and shows a progress dialog. The worker posts the server reply to
 * handler. A Qcode of "0" counts as a wrong old password, and the fifth such reply closes the
 * screen. Any other reply saves the new password locally and returns RESULT_OK.
 */
package com.android.abfw.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.abfw.widget.CustomProgressDialog;
import com.android.abfw.widget.MyDialog;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.lorroza.cus.client.pub.util.JsonTool;
import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 密码更改
 **/
public class UserPwdEidtActivity extends Activity implements MyDialog.Receive {
    private View mMidview;
    private TextView title_tv;
    private EditText terminalCode, oldPassword, newPassword, newPassword_again;
    /**
     * Captured during validation and read later by the worker thread, so they must be set before
     * the confirmation is accepted.
     */
    private String oldpwd, newpwd, telphone, telphoneold, newpwd_again;
    private UserInfo user = null;
    private DatabaseHelper db;
    private CustomProgressDialog Dialog = null;
    /**
     * Wrong-old-password replies seen by this instance; it starts again at 0 whenever the activity
     * is recreated.
     */
    private int inputNum = 0;
    private Button back, nextStep;
    /**
     * Assigned only at the end of onCreate; a request can only start later from the dialog
     * callback, so it is never null when used.
     */
    private Handler handler = null;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //加载布局文件
        setContentView(R.layout.editpwd_lib);

        ImmersionBar.with(this)
                .fitsSystemWindows(true, R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();


        mMidview = findViewById(R.id.headview);
        title_tv = (TextView) mMidview.findViewById(R.id.title_text);
        back = (Button) mMidview.findViewById(R.id.btn_back);
        //返回功能实现
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
        title_tv.setText("密码修改");
        nextStep = (Button) mMidview.findViewById(R.id.btn_next);
        nextStep.setText("提交");
        nextStep.setVisibility(View.VISIBLE);
        nextStep.setBackgroundResource(R.color.transparent);
        nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                telphone = terminalCode.getText().toString();//手机号
                oldpwd = oldPassword.getText().toString().trim();//原密码
                newpwd = newPassword.getText().toString().trim();//新密码
                newpwd_again = newPassword_again.getText().toString().trim();

                // Accepts 6 to 20 characters drawn from letters, digits and #@!~%^&*, with at
                // least two of the three kinds: "abc123" passes, "abcdef" fails with no second
                // kind, and "ab12" fails on length.
                Pattern pattern = Pattern.compile("((?=.*\\d)(?=.*[#@!~%^&*])[a-zA-Z\\d#@!~%^&*]{6,20})|((?=.*[a-zA-Z])(?=.*[#@!~%^&*])[a-zA-Z\\d#@!~%^&*]{6,20})|((?=.*[a-zA-Z])(?=.*\\d)[a-zA-Z\\d#@!~%^&*]{6,20})");
                Matcher matcher = pattern.matcher(newpwd);
                boolean is_pwd = matcher.matches();

                // Checks run in order and only the first failing one shows a toast; the server is
                // contacted only after the user confirms.
                if (telphone.length() == 0) {
                    Toast.makeText(UserPwdEidtActivity.this, "手机号不能为空！", Toast.LENGTH_LONG).show();
                } else if ("".equals(oldpwd)) {
                    Toast.makeText(UserPwdEidtActivity.this, "原密码不能为空！", Toast.LENGTH_LONG).show();
                } else if ("".equals(newpwd)) {
                    Toast.makeText(UserPwdEidtActivity.this, "新密码不能为空！", Toast.LENGTH_LONG).show();
                } else if (!newpwd.equals(newpwd_again)) {
                    Toast.makeText(UserPwdEidtActivity.this, "新密码二次输入不正确！", Toast.LENGTH_LONG).show();
                } else if (!is_pwd) {
                    Toast.makeText(UserPwdEidtActivity.this, "密码必须由6-20位英文字母、数字及特殊符号组成!", Toast.LENGTH_LONG).show();
                } else {
                    // The title "密码修改" is what recClick matches, so both must change together.
                    MyDialog dialog = new MyDialog(UserPwdEidtActivity.this, R.style.Theme_dialog, "密码修改", "你确定修改密码吗？", "确定", "取消", null);
                    dialog.setCallfuc(UserPwdEidtActivity.this);
                    dialog.show();
                }

            }
        });
        terminalCode = (EditText) findViewById(R.id.terminalCode);
        oldPassword = (EditText) findViewById(R.id.oldPassword);
        newPassword = (EditText) findViewById(R.id.newPassword);
        newPassword_again = (EditText) findViewById(R.id.newPassword_again);

        newPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 不同输入发类型
                if (actionId == EditorInfo.IME_NULL) {

                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        telphone = terminalCode.getText().toString();
                        // Unlike the button path, these two values are read without trim, so
                        // surrounding spaces are kept.
                        oldpwd = oldPassword.getText().toString();
                        newpwd = newPassword.getText().toString();
                        newpwd_again = newPassword_again.getText().toString().trim();
                        if (telphone.length() == 0) {
                            Toast.makeText(UserPwdEidtActivity.this, "手机号不能为空！", Toast.LENGTH_LONG).show();
                        } else if ("".equals(oldpwd)) {
                            Toast.makeText(UserPwdEidtActivity.this, "原密码不能为空！", Toast.LENGTH_LONG).show();
                        } else if ("".equals(newpwd)) {
                            Toast.makeText(UserPwdEidtActivity.this, "新密码不能为空！", Toast.LENGTH_LONG).show();
                        } else if (!newpwd.equals(newpwd_again)) {
                            Toast.makeText(UserPwdEidtActivity.this, "新密码二次输入不正确！", Toast.LENGTH_LONG).show();
                        } else if (!Pattern.compile("((?=.*\\d)(?=.*[#@!~%^&*])[a-zA-Z\\d#@!~%^&*]{6,20})|((?=.*[a-zA-Z])(?=.*[#@!~%^&*])[a-zA-Z\\d#@!~%^&*]{6,20})|((?=.*[a-zA-Z])(?=.*\\d)[a-zA-Z\\d#@!~%^&*]{6,20})").matcher(newpwd).matches()) {
                            Toast.makeText(UserPwdEidtActivity.this, "密码必须由6-20位英文字母、数字及特殊符号组成!", Toast.LENGTH_LONG).show();
                        } else {
                            MyDialog dialog = new MyDialog(UserPwdEidtActivity.this, R.style.Theme_dialog, "密码修改", "你确定修改密码吗？", "确定", "取消", null);
                            dialog.setCallfuc(UserPwdEidtActivity.this);
                            dialog.show();
                        }


                    }
                    return true;
                }
                // 其他输入发类型
                return true;
            }
        });
        db = new DatabaseHelper(this);
        user = db.getUserInfo();
        telphoneold = user.getTelphone();

        getIntent();

        terminalCode.setText(telphoneold);
        // Locked to the stored phone, so the request always uses the locally saved number.
        terminalCode.setEnabled(false);

        handler = new Handler() {
            public void handleMessage(Message msg) {
                PubData result = (PubData) msg.obj;
                if (result == null) {
                    Toast.makeText(UserPwdEidtActivity.this, "网络异常！", Toast.LENGTH_LONG).show();
                } else {
                    // Only an exact "0" means a wrong old password; any other value, including a
                    // missing Qcode, takes the success branch.
                    if ("0".equals((String) (result.getData().get("Qcode")))) {
                        inputNum++;
                        //原密码错误次数判断
                        if (inputNum < 3) {
                            Toast.makeText(UserPwdEidtActivity.this, "原密码错误,请重新输入！",
                                    Toast.LENGTH_LONG).show();
                        } else if (inputNum >= 3 && inputNum < 5) {
                            Toast.makeText(UserPwdEidtActivity.this, "原密码错误,您还有" + (5 - inputNum) + "次机会", Toast.LENGTH_LONG).show();
                        }
                        if (inputNum == 5) {
                            finish();
                        }

                    } else {
                        Toast.makeText(UserPwdEidtActivity.this, "修改成功！",
                                Toast.LENGTH_LONG).show();
                        // The local password is changed only after the server accepts, and
                        // RESULT_OK tells the caller the change happened.
                        db.updatePwd(newpwd);
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                // Runs on every path; Dialog is already set because recClick assigns it before the
                // main thread can deliver this message.
                Dialog.dismiss();
            }
        };
    }

    //密码更改
    private void GetPwdEdit() {
        new Thread() {
            public void run() {

                // The map is converted to JSON first and then cleared, so the blocking loadData
                // call gets only the string.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("terinalCode", telphone);
                map.put("oldpassword", oldpwd);
                map.put("newpassword", newpwd);

                map.put("sqlType", "proc");
                map.put("sqlKey", "proc_update_password_client");
                String json = JsonTool.maptojson(map);
                map.clear();
                PubCommonServiceImpl commonimpl = new PubCommonServiceImpl();
                PubData entity = commonimpl.loadData(json);
                // No what or arg1 is set, and the handler checks neither.
                Message msgDATA = new Message();
                msgDATA.obj = entity;
                handler.sendMessage(msgDATA);
            }
        }.start();
    }

    //返回键点击事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes without a result, the same as the title-bar back button.
            case KeyEvent.KEYCODE_BACK:

                finish();
                return true;


        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (db != null) {
            db.close();
        }
        if (user != null) {
            user = null;
        }
    }

    @Override
    public void recClick(String title, int pos,Map<String, Object> selectMap) {
        // Only the password confirmation with pos 0 sends the request; any other title or position
        // does nothing.
        if ("密码修改".equals(title)) {
            if (pos == 0) {
                GetPwdEdit();
                Dialog = CustomProgressDialog.createDialog(this);
                Dialog.show();
            }
        }
    }

}

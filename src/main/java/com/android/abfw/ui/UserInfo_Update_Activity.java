/*
 * Shows the locally stored user's name and phone, lets them be edited, sends the change to a
 * server procedure and, on success, writes it into the local user table. One title-bar button
 * switches modes by its label: "编辑" unlocks the fields, and "保存" validates them and then either
 * returns to read-only or calls update_Info. update_Info hands a parameter map and handler to the
 * service. The handler reads QCODE from the reply and, on success, stores the new values. The
 * fields name and tel hold the last saved values and are used to spot unchanged input.
 */
package com.android.abfw.ui;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.abfw.base.CommonActivity;
import com.android.abfw.model.user;
import com.android.abfw.widget.CustomProgressDialog;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.litepal.LitePal;

/**
 * 个人信息 修改
 *
 **/
public class UserInfo_Update_Activity extends CommonActivity  implements View.OnClickListener {
    private View mMidview;
    private TextView  title_tv;
    private Button upload, back;
    private CustomProgressDialog Dialog = null;
    private AppCompatEditText name_edit, tel_edit;
    /**
     * Last values loaded or confirmed by the server; compared with the edit boxes so an unchanged
     * save sends nothing.
     */
    private String name, tel;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Only messages with arg1 0 are handled; the progress dialog is closed first on that
            // path.
            if (msg.arg1 == 0) {
                if (Dialog != null) {
                    Dialog.dismiss();
                }
                PubData result = (PubData) msg.obj;
                // A null reply or a code of "99" gives the failure toast; any other code is
                // treated as answered.
                if (result != null && !"99".equals(result.getCode())) {

                    // A missing QCODE counts as "0", the success branch; values other than "0" and
                    // "1" show nothing and leave the fields editable.
                    String QCODE = result.getData().get("QCODE") == null?"0":(String)result.getData().get("QCODE");
                    if("1".equals(QCODE)){
                        showToast("该手机号码系统已存在！");
                    }else if("0".equals(QCODE)){
                        showToast("信息修改成功！");
                        name  = name_edit.getText().toString().trim();
                        tel   = tel_edit.getText().toString().trim();
                        //更新数据
                        ContentValues values = new ContentValues();
                        values.put("USER_NAME", name_edit.getText().toString().trim());
                        values.put("TERMINAL_CODE", tel_edit.getText().toString().trim());
                        // Called with no conditions, updateAll writes every row of the user table,
                        // which matches initView reading only the first row.
                        LitePal.updateAll(user.class, values);

                        // Returns to read-only with the "编辑" label, because the next click decides
                        // its mode by this label.
                        name_edit.setEnabled(false);
                        tel_edit.setEnabled(false);
                        upload.setText("编辑");
                    }

                }else{
                    showToast("接口异常，修改提交失败！");
                }


            }
        }
    };




    @Override
    protected void clearData() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_update;
    }

    @Override
    protected void initView() {
        mMidview = bindViewId(R.id.title_view);
        title_tv = (TextView) mMidview.findViewById(R.id.title_text);
        upload = (Button) mMidview.findViewById(R.id.btn_next);
        back = (Button) mMidview.findViewById(R.id.btn_back);

        title_tv.setText("个人信息");
        upload.setVisibility(View.VISIBLE);
        upload.setText("编辑");
        upload.setOnClickListener(this);
        back.setOnClickListener(this);

        name_edit = (AppCompatEditText) bindViewId(R.id.name_edit);
        tel_edit = (AppCompatEditText) bindViewId(R.id.tel_edit);

        name_edit.setEnabled(false);
        tel_edit.setEnabled(false);

        //获取个人信息
        List<user> list = LitePal.findAll(user.class);
        // Only the first stored user is shown; an empty table leaves both fields blank.
        if (list != null && list.size() > 0) {
            user user_info = list.get(0);
            name = user_info.getUSER_NAME() == null ? "" : user_info.getUSER_NAME();
            tel = user_info.getTERMINAL_CODE() == null ? "" : user_info.getTERMINAL_CODE();
        } else {
            name = "";
            tel = "";

        }
        name_edit.setText(name);
        tel_edit.setText(tel);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();

                break;
            case R.id.btn_next:
                // The mode is carried only by the button text, so changing these labels changes
                // the flow.
                if (upload.getText().toString().trim().equals("编辑")) {
                    upload.setText("保存");
                    name_edit.setEnabled(true);
                    tel_edit.setEnabled(true);
                } else {

                    // Matches exactly 11 digits beginning with 1; a 10-digit number or one
                    // starting with 2 fails.
                    Pattern pattern = Pattern.compile("^1\\d{10}$");
                    Matcher matcher = pattern.matcher(tel_edit.getText().toString().trim());//手机号
                    boolean is_phone = matcher.matches();

                    if ("".equals(name_edit.getText().toString().trim())) {
                        showToast("请填写姓名!");
                    } else if ("".equals(tel_edit.getText().toString().trim())) {
                        showToast("请填写手机号!");
                    } else {
                        // Runs before the phone format check, so a save with both values unchanged
                        // leaves edit mode without validating or calling the server.
                        if (name.equals(name_edit.getText().toString().trim()) && tel.equals(tel_edit.getText().toString().trim())) {
                            upload.setText("编辑");
                            name_edit.setEnabled(false);
                            tel_edit.setEnabled(false);
                        }else if(!is_phone){
                            Toast.makeText(UserInfo_Update_Activity.this, "清填写正确手机号!", Toast.LENGTH_LONG).show();
                        }else {
                            //开启进度条
                            Dialog = CustomProgressDialog.createDialog(UserInfo_Update_Activity.this);
                            Dialog.show();
                            //联网请求---上传修改数据
                            update_Info(name_edit.getText().toString().trim(),tel_edit.getText().toString().trim());
                        }
                    }
                }
                break;
        }

    }

    //提交 用户信息修改  ANDROID_CUSTOM_VERSION_CLIENT 包名  UPDATE_USERINFO_NEW 过程名
    private void update_Info(String name, String phone){

        // sqlType and sqlKey select the stored procedure, and the Q-prefixed keys are its inputs;
        // the handler is passed along so the reply comes back to the main thread.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sqlType", "proc");
        map.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.UPDATE_USERINFO_NEW");
        //传入参数
        map.put("QUSER_NAME", name);
        map.put("QTERMINAL_CODE", phone);

        //加载数据
        PubCommonServiceImpl commonimpl = new PubCommonServiceImpl();
        commonimpl.loadData(map, handler, 0);
    }

}

/*
 * Shows the survey records waiting for upload and keeps their progress up to date from broadcasts.
 * initData builds one map per dc_dc record whose STATE is not 0. Each map holds the record's total
 * file size from user_file and its uploaded size from filetransfer, and its STATE is forced to 4
 * when any transfer file is missing on disk. A receiver registered on both the global and the
 * local broadcast channel updates those maps on worker threads, then messages a handler. The
 * handler refreshes the list, or removes a finished row after one second. The title button
 * switches a "4G_OPEN" preference and announces each change with a G_OPEN_CHANGE broadcast.
 * Tapping a row's child view opens a dialog listing that record's missing files.
 */
package com.android.abfw.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.abfw.R;
import com.android.abfw.adapter.QuestionnaireUploadAdapter;
import com.android.abfw.adapter.QuestionnaireUploadDialogAdapter;
import com.android.abfw.base.CommonActivity;
import com.android.abfw.model.dc_dc;
import com.android.abfw.model.filetransfer;
import com.android.abfw.model.user_file;
import com.android.abfw.widget.MyDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorroza.cus.client.pub.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * 问卷上传界面
 */
public class QuestionnaireUploadActivity extends CommonActivity {

    /**
     * Read once in initView; only ShowPickDialog uses the width, to size its dialog.
     */
    private int widthPixels;        // 屏幕宽度
    private int heightPixels;       // 屏幕高度
    private View mMidview = null;
    private TextView title_tv;
    private Button back;
    private Button upload;
    private RecyclerView recyclerView;
    private QuestionnaireUploadAdapter questionnaireUploadAdapter;

    /**
     * Each row map holds DC_ID, WJ_NAME, STATE, OPER_DATE, TOTALSIZE and UPSIZE. The adapter, the
     * receiver's worker threads and the handler all read or change this one list.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    private TransferProgressReceive transferProgressReceive;

    @Override
    protected int getLayoutId() {
        return R.layout.questionnaireupload;
    }

    @Override
    protected void initView() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        widthPixels = displayMetrics.widthPixels;
        heightPixels = displayMetrics.heightPixels;
        mMidview = bindViewId(R.id.title_view);
        title_tv = (TextView) mMidview.findViewById(R.id.title_text);
        upload = (Button) mMidview.findViewById(R.id.btn_next);
        back = (Button) mMidview.findViewById(R.id.btn_back);
        title_tv.setText("待上传信息");
        upload.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) bindViewId(R.id.recyclerView);
        // The value under "4G_OPEN" is "0" for off and "1" for on, and a missing value counts as
        // "0". The button's starting label is chosen from it.
        final SharedPreferences sp = getSharedPreferences("UPLOAD_OPTION", Context.MODE_PRIVATE);
        if("0".equals(sp.getString("4G_OPEN", "0"))){
            upload.setText("打开4G传输");
        }else{
            upload.setText("关闭4G传输");
        }
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label acts as the on/off state. Turning the setting on needs
                // confirmation in a dialog; turning it off takes effect at once.
                if ("打开4G传输".equals(upload.getText().toString().trim())) {
                    MyDialog myDialog = new MyDialog(QuestionnaireUploadActivity.this, R.style.Theme_dialog, "提示", "您确认使用流量上传数据及图片等附件信息吗？", "确认", "取消", null);
                    myDialog.setCallfuc(new MyDialog.Receive() {
                        @Override
                        public void recClick(String type, int flag, Map<String, Object> param) {
                            // The preference is written and the broadcast sent only when the
                            // dialog reports flag 0. Any other flag leaves both the label and the
                            // preference as they were.
                            if (0 == flag) {
                                upload.setText("关闭4G传输");
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putString("4G_OPEN", "1");
                                edit.commit();
                                // Context.sendBroadcast sends this as a global broadcast, unlike
                                // the two LocalBroadcastManager broadcasts sent in initData.
                                Intent intent = new Intent("G_OPEN_CHANGE");
                                sendBroadcast(intent);
                            }
                        }
                    });
                    myDialog.show();

                } else {
                    upload.setText("打开4G传输");
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("4G_OPEN", "0");
                    edit.commit();
                    Intent intent = new Intent("G_OPEN_CHANGE");
                    sendBroadcast(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {

        // These go through LocalBroadcastManager, so only receivers inside this app's process get
        // them; each carries the extra flag set to true.
        Intent intent = new Intent("fileTransferBroadcast");
        intent.putExtra("flag", true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        Intent questionnaireItent = new Intent("questionnaireTransferBroadcast");
        questionnaireItent.putExtra("flag", true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(questionnaireItent);

        // Records with STATE 0 are left out. The rest come back in ascending QID order, and that
        // order becomes the order of the rows.
        List<dc_dc> dc_list = LitePal.where("STATE <> 0").order("QID asc").find(dc_dc.class);
        Log.e("dc_list.size()>>>>>", dc_list.size()+"");
        for (int i = 0; i < dc_list.size(); i++) {
            String DC_ID = dc_list.get(i).getQID();
            String WJ_NAME = dc_list.get(i).getWJ_NAME();
            String OPER_DATE = dc_list.get(i).getOPER_DATE();
            int STATE = dc_list.get(i).getSTATE();

            // TOTALSIZE is the sum of FILESIZE over this record's user_file rows. For example, two
            // files of 100 and 250 give 350, and a record with no files gives 0.
            List<user_file> user_fileList = LitePal.where("DC_ID = ?", DC_ID).find(user_file.class);
            long TOTALSIZE = 0;
            for (int j = 0; j < user_fileList.size(); j++) {
                TOTALSIZE += user_fileList.get(j).getFILESIZE();
            }

            // UPSIZE is summed over every transfer row, including rows whose file is missing. One
            // missing file is enough to set the row's STATE to 4 while the sum goes on.
            List<filetransfer> transferList = LitePal.where("DC_ID = ?", DC_ID).find(filetransfer.class);
            long UPSIZE = 0;
            for (int j = 0; j < transferList.size(); j++) {
                String FILEPATH = transferList.get(j).getFILEPATH();
                File f = new File(FILEPATH);
                if (!f.exists()) {
                    STATE = 4;
                }
                UPSIZE += transferList.get(j).getUPFILESIZE();
            }

            Map<String, Object> map = new HashMap<>();
            map.put("DC_ID", DC_ID);
            map.put("WJ_NAME", WJ_NAME);
            map.put("STATE", STATE);
            map.put("OPER_DATE", OPER_DATE);
            map.put("TOTALSIZE", TOTALSIZE);
            map.put("UPSIZE", UPSIZE);
            list.add(map);
        }
        // The adapter is built only after the loop, so it receives the complete list.
        questionnaireUploadAdapter = new QuestionnaireUploadAdapter(QuestionnaireUploadActivity.this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(QuestionnaireUploadActivity.this));
        //动画
        questionnaireUploadAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        recyclerView.setAdapter(questionnaireUploadAdapter);
        questionnaireUploadAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (questionnaireUploadAdapter.getItem(position).get("DC_ID") != null) {
                    String DC_ID = (String) questionnaireUploadAdapter.getItem(position).get("DC_ID");
                }
                // The dialog lists only the files of this row's record that no longer exist on
                // disk.
                ShowPickDialog((String) questionnaireUploadAdapter.getItem(position).get("DC_ID"));
            }
        });

        // 广播
        transferProgressReceive = new TransferProgressReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("transferReceive");
        intentFilter.addAction("questionnairetransferReceive");
        // The same receiver is registered on the global and the local channel with the same two
        // actions, so an update sent on either one reaches it. onDestroy removes both
        // registrations, which means it relies on initData having run.
        this.registerReceiver(transferProgressReceive, intentFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(transferProgressReceive, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(transferProgressReceive);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(transferProgressReceive);
    }

    /**
     * 广播接收
     */
    private class TransferProgressReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            final String DC_ID = intent.getStringExtra("DC_ID");
            // When the sender leaves out STATE, 3 is used.
            final int STATE = intent.getIntExtra("STATE", 3);
            switch (action) {
                case "questionnairetransferReceive":
                    // 问卷文件状态变化
                    new Thread() {
                        @Override
                        public void run() {
                            for (int i = 0; i < list.size(); i++) {
                                String value = (String) (list.get(i).get("DC_ID") == null ? "" : list.get(i).get("DC_ID"));
                                if (value.equals(DC_ID)) {
                                    list.get(i).put("STATE", STATE);
                                    System.out.println("state" + STATE);
                                    System.out.println("aaaaaaaaaaa");
                                    break;
                                }
                            }
                            Message message = handler.obtainMessage();
                            message.arg1 = 0;
                            handler.sendMessage(message);
                        }
                    }.start();
                    break;
                case "transferReceive":
                    // 任务文件状态变化
                    new Thread() {
                        @Override
                        public void run() {
                            // UPSIZE is worked out again from filetransfer, in the same way as in
                            // initData, so the row shows what is stored now rather than a value
                            // carried in the intent.
                            if (DC_ID != null && !"".equals(DC_ID)) {
                                List<filetransfer> transferList = LitePal.where("DC_ID = ?", DC_ID).find(filetransfer.class);
                                long UPSIZE = 0;
                                boolean isUnshow = false;
                                for (int j = 0; j < transferList.size(); j++) {
                                    String FILEPATH = transferList.get(j).getFILEPATH();
                                    File f = new File(FILEPATH);
                                    if (!f.exists()) {
                                        isUnshow = true;
                                    }
                                    UPSIZE += transferList.get(j).getUPFILESIZE();
                                }
                                for (int i = 0; i < list.size(); i++) {
                                    String value = (String) (list.get(i).get("DC_ID") == null ? "" : list.get(i).get("DC_ID"));
                                    if (value.equals(DC_ID)) {
                                        // A missing file takes priority: the row gets STATE 4
                                        // whatever STATE the broadcast carried.
                                        if(isUnshow){
                                            list.get(i).put("STATE",4);
                                        }else{
                                            list.get(i).put("STATE",STATE);
                                        }
                                        // UPSIZE is replaced only for STATE 2 or 3; for any other
                                        // state the old value stays.
                                        if (STATE == 2) {
                                            list.get(i).put("UPSIZE", UPSIZE);
                                        } else {
                                            if (STATE == 3) {
                                                list.get(i).put("UPSIZE", UPSIZE);
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                            // This message is sent even when DC_ID is null or empty. The handler
                            // then receives a null or empty id, which matches no row.
                            Message message = handler.obtainMessage();
                            message.arg1 = 1;
                            message.what = STATE;
                            message.obj = DC_ID;
                            handler.sendMessage(message);
                        }
                    }.start();
                    break;
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // arg1 selects the source: 0 comes from a questionnaire update and needs only a
            // refresh, 1 comes from a transfer update and carries STATE in what and DC_ID in obj.
            int arg = msg.arg1;
            switch (arg) {
                case 0:
                    questionnaireUploadAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    final int STATE = msg.what;
                    final String DC_ID = (String) msg.obj;
                    // Only STATE 2 keeps the row on screen. Any other value, such as 3 or 4,
                    // removes the row with that DC_ID about 1000 ms later.
                    if (STATE == 2) {
                        questionnaireUploadAdapter.notifyDataSetChanged();
                    } else {
                        new Thread() {
                            @Override
                            public void run() {try {
                                sleep(1000);
                                // The row is removed and the adapter notified on the UI thread,
                                // where the adapter reads the list.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (int i = 0; i < list.size(); i++) {
                                            String value = (String) (list.get(i).get("DC_ID") == null ? "" : list.get(i).get("DC_ID"));
                                            if (value.equals(DC_ID)) {
                                                list.remove(i);
                                                break;
                                            }
                                        }
                                        questionnaireUploadAdapter.notifyDataSetChanged();
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            }
                        }.start();
                    }
                    break;
            }
        }
    };

    /**
     * 重写返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes this screen directly and returns true, so the default handling of the key
        // does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {/*当按下的是后退键的时候*/
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void ShowPickDialog(final String DC_ID) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.questionnaireuploaddialog, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(layout);
        AlertDialog alertDialog = builder.create();
        RecyclerView recyclerview = (RecyclerView) layout.findViewById(R.id.recyclerview);
        // Only transfers whose TRANSFERSTATE is not 3, and whose file no longer exists on disk,
        // are listed. This local list hides the field of the same name and belongs to the dialog
        // alone.
        List<filetransfer> transferList = LitePal.where("DC_ID = ? and TRANSFERSTATE <> 3", DC_ID).find(filetransfer.class);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < transferList.size(); i++) {
            String filepath = transferList.get(i).getFILEPATH();
            File f = new File(filepath);
            if (!f.exists()) {
                Map<String, Object> map = new HashMap<>();
                map.put("FILEPATH", transferList.get(i).getFILEPATH());
                map.put("FILENAME", transferList.get(i).getFILENAME());
                list.add(map);
            }
        }
        QuestionnaireUploadDialogAdapter questionnaireUploadDialogAdapter = new QuestionnaireUploadDialogAdapter(QuestionnaireUploadActivity.this, list);
        recyclerview.setLayoutManager(new LinearLayoutManager(QuestionnaireUploadActivity.this));
        //动画
        questionnaireUploadDialogAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        recyclerview.setAdapter(questionnaireUploadDialogAdapter);
        alertDialog.show();
        // The width is set after show(). Integer division runs before the multiplication, so a
        // 1080-pixel screen gives 1080 / 5 * 4 = 864 pixels, and a 1082-pixel screen gives the
        // same 864.
        alertDialog.getWindow().setLayout(widthPixels / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void clearData() {

    }
}

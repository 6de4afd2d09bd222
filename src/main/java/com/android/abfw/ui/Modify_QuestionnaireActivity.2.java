package com.android.abfw.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.android.abfw.base.CommonActivity;
import com.android.abfw.interfacer.ReceiveMsg;
import com.android.abfw.model.dc_wjwt;
import com.android.abfw.util.RecordPlayList;
import com.android.abfw.widget.CustomProgressDialog;
import com.android.abfw.widget.MyDialog;
import com.baidu.location.LocationClient;
import com.lorroza.cus.client.pub.util.Config;
import com.lorroza.cus.client.pub.util.Log;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * Screen for one questionnaire record. It shows one question at a time with previous and next
 * buttons, checks answers before submitting, and can delete the record or attach photo, video and
 * audio files. It also starts location updates when it opens.
 */
public class Modify_QuestionnaireActivity extends CommonActivity implements MyDialog.Receive, ReceiveMsg {

    private Button back, upload, delete;
    private TextView title_tv;
    private ScrollView sv;

    private Button last_btn, next_btn;
    private TextView title_num_eidt, count_text, problem_text;
    private ImageButton picbtn, videobtn, voicebtn;
    private List<dc_wjwt> num_list = new ArrayList<>();
    private List<dc_wjwt> question_all_list = new ArrayList<>();
    private List<Map<String, Object>> answer_list = new ArrayList<>();

    private String WJ_ID;
    private String ID_NO;
    private String DC_ID;
    private int index = 0;
    private int num;
    private int widthPixels, heightPixels;
    private String PROBLEM_TAG;
    private CustomProgressDialog Dialog = null;
    private RecordPlayList record;
    /**
     * 10240000 bytes is about 9.77 MiB (10240000 / 1048576), the file size limit passed to the
     * recorder.
     */
    long max_file_size = 10240000;
    /**
     * 216000000 ms is 60 hours (216000000 / 3600000), the duration limit passed to the recorder.
     */
    int max_duration_ms = 216000000;
    private int flag = 0;
    public LocationClient mLocationClient = null;
    private MyLocationListener myListener = new MyLocationListener();

    @Override
    protected void initView() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        DisplayMetrics dm = new DisplayMetrics();
        Modify_QuestionnaireActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;

        title_tv = (TextView) bindViewId(R.id.title_text);
        upload = (Button) bindViewId(R.id.btn_next);
        delete = (Button) bindViewId(R.id.btn_delete);
        back = (Button) bindViewId(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RESULT_OK is returned whether or not anything was submitted.
                setResult(RESULT_OK);
                finish();
            }
        });

        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isupload = true;
                List<dc_wjwt> haveTitlequestion_list = new ArrayList<>();
                List<dc_wjwt> noTitlequestion_list = new ArrayList<>();
                // In LIKE, '_' matches exactly one character, so DEF_TAG must be two characters
                // starting with '0'. If no row matches, get(0) throws IndexOutOfBoundsException.
                String first_TAG = LitePal.where("WJ_ID = ? and DEF_TAG like '0_' and STATE = 1 ", WJ_ID).order("QROW asc").find(dc_wjwt.class).get(0).getTI_TAG();
                // Only questions with edit_flag 1 are checked. Those sharing the first row's
                // TI_TAG form one group, and all the others form the second group.
                for (int i = 0; i < question_all_list.size(); i++) {
                    String TI_TAG = question_all_list.get(i).getTI_TAG();
                    int edit_flag = question_all_list.get(i).getEdit_flag();
                    if (first_TAG.equals(TI_TAG)) {
                        if (edit_flag == 1) {
                            haveTitlequestion_list.add(question_all_list.get(i));
                        }
                    } else {
                        if (edit_flag == 1) {
                            noTitlequestion_list.add(question_all_list.get(i));
                        }
                    }
                }

                // A question counts as answered when some answer_list entry has the same ROW and
                // COL and neither YUZHI nor WEIGUI is "1". Questions whose CONTENT contains "结束时间"
                // are never counted.
                int jc = 0;//记数已填写的问题
                for (int i = 0; i < noTitlequestion_list.size(); i++) {
                    int ROW = noTitlequestion_list.get(i).getROW();
                    int COL = noTitlequestion_list.get(i).getCOL();

                    String ContentName = noTitlequestion_list.get(i).getCONTENT();
                    if (ContentName.indexOf("结束时间") == -1) {
                        if (answer_list != null && answer_list.size() > 0) {
                            boolean ishas = false;
                            for (int j = 0; j < answer_list.size(); j++) {
                                // The ROW and COL values must be stored as Integer. Any other type
                                // throws ClassCastException, and a missing key throws
                                // NullPointerException on unboxing.
                                int ROW1 = (int) answer_list.get(j).get("ROW");
                                int COL1 = (int) answer_list.get(j).get("COL");

                                String YUZHI;
                                String WEIGUI;
                                // A missing YUZHI or WEIGUI is treated as "", so it does not block
                                // the match.
                                if (answer_list.get(j).get("YUZHI") == null) {
                                    YUZHI = "";
                                } else {
                                    YUZHI = (String) answer_list.get(j).get("YUZHI");
                                }
                                if (answer_list.get(j).get("WEIGUI") == null) {
                                    WEIGUI = "";
                                } else {
                                    WEIGUI = (String) answer_list.get(j).get("WEIGUI");
                                }

                                // An entry flagged "1" in either field never counts as an answer,
                                // even when its ROW and COL match.
                                if (ROW1 == ROW && COL1 == COL && !"1".equals(YUZHI) && !"1".equals(WEIGUI)) {
                                    ishas = true;
                                    break;
                                } else {
                                    ishas = false;
                                }
                            }

                            if (ishas) {
                                jc++;
                            }
                        }

                    }
                }

                // There are three outcomes. For example, with 5 questions in the second group, 0
                // answered or 5 answered moves on to check every question in the first group,
                // while 3 answered is rejected straight away.
                if (jc == 0) {//均未填写，检查其余问题
                    for (int j = 0; j < haveTitlequestion_list.size(); j++) {
                        int ROW = haveTitlequestion_list.get(j).getROW();
                        int COL = haveTitlequestion_list.get(j).getCOL();

                        String ContentName = haveTitlequestion_list.get(j).getCONTENT();
                        if (ContentName.indexOf("结束时间") == -1) {
                            if (answer_list != null && answer_list.size() > 0) {
                                boolean ishas = false;
                                for (int k = 0; k < answer_list.size(); k++) {
                                    int ROW1 = (int) answer_list.get(k).get("ROW");
                                    int COL1 = (int) answer_list.get(k).get("COL");

                                    String YUZHI;
                                    String WEIGUI;
                                    if (answer_list.get(k).get("YUZHI") == null) {
                                        YUZHI = "";
                                    } else {
                                        YUZHI = (String) answer_list.get(k).get("YUZHI");
                                    }
                                    if (answer_list.get(k).get("WEIGUI") == null) {
                                        WEIGUI = "";
                                    } else {
                                        WEIGUI = (String) answer_list.get(k).get("WEIGUI");
                                    }

                                    if (ROW1 == ROW && COL1 == COL && !"1".equals(YUZHI) && !"1".equals(WEIGUI)) {
                                        ishas = true;
                                        break;
                                    } else {
                                        ishas = false;
                                    }
                                }

                                // One unanswered question in the first group blocks the submit.
                                if (ishas == false) {
                                    isupload = false;
                                    break;
                                }
                            } else {
                                isupload = false;
                                break;
                            }
                        }
                    }

                    if (isupload == true) {
                        upload();
                    } else {
                        // On any rejection, focus moves to the question number field and
                        // printsignresult() runs before the message is shown.
                        title_num_eidt.requestFocus();
                        title_num_eidt.requestFocusFromTouch();
                        printsignresult();
                        Toast.makeText(Modify_QuestionnaireActivity.this, "存在未填写问题，请填写完成后再提交！", Toast.LENGTH_LONG).show();
                    }
                } else if (jc == noTitlequestion_list.size()) {//全部填写，检查其余问题
                    for (int j = 0; j < haveTitlequestion_list.size(); j++) {
                        int ROW = haveTitlequestion_list.get(j).getROW();
                        int COL = haveTitlequestion_list.get(j).getCOL();
                        int edit_flag = haveTitlequestion_list.get(j).getEdit_flag();
                        String ContentName = haveTitlequestion_list.get(j).getCONTENT();
                        {
                            if (edit_flag == 1 && ContentName.indexOf("结束时间") == -1) {
                                if (answer_list != null && answer_list.size() > 0) {
                                    boolean ishas = false;
                                    for (int k = 0; k < answer_list.size(); k++) {
                                        int ROW1 = (int) answer_list.get(k).get("ROW");
                                        int COL1 = (int) answer_list.get(k).get("COL");

                                        String YUZHI;
                                        if (answer_list.get(k).get("YUZHI") == null) {
                                            YUZHI = "";
                                        } else {
                                            YUZHI = (String) answer_list.get(k).get("YUZHI");
                                        }

                                        String WEIGUI;
                                        if (answer_list.get(k).get("WEIGUI") == null) {
                                            WEIGUI = "";
                                        } else {
                                            WEIGUI = (String) answer_list.get(k).get("WEIGUI");
                                        }

                                        if (ROW1 == ROW && COL1 == COL && !"1".equals(YUZHI) && !"1".equals(WEIGUI)) {
                                            ishas = true;
                                            break;
                                        } else {
                                            ishas = false;
                                        }
                                    }

                                    if (ishas == false) {
                                        isupload = false;
                                        break;
                                    }
                                } else {
                                    isupload = false;
                                    break;
                                }
                            }
                        }
                    }

                    if (isupload == true) {

                        upload();
                    } else {
                        title_num_eidt.requestFocus();
                        title_num_eidt.requestFocusFromTouch();
                        printsignresult();
                        Toast.makeText(Modify_QuestionnaireActivity.this, "存在未填写问题，请填写完成后再提交！", Toast.LENGTH_LONG).show();
                    }
                } else {//有一些填写，提示完整填写
                    title_num_eidt.requestFocus();
                    title_num_eidt.requestFocusFromTouch();
                    printsignresult();
                    Toast.makeText(Modify_QuestionnaireActivity.this, "存在未填写问题，请填写完成后再提交！", Toast.LENGTH_LONG).show();
                }

            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog buttons are "确定" and "取消".
                MyDialog call = new MyDialog(Modify_QuestionnaireActivity.this, R.style.Theme_dialog, "删除提示", "您确定删除该信息采集表吗？", "确定", "取消", null);
                MyDialog.Receive callback = new MyDialog.Receive() {
                    @Override
                    public void recClick(String msg, int code, Map<String, Object> other) {
                        // Only code 0 deletes the record. Any other code leaves it unchanged.
                        if (code == 0) {
                            delete();
                        }
                    }
                };

                call.setCallfuc(callback);
                call.show();
            }
        });

        title_tv.setText("动态管理信息采集");
        sv = (ScrollView) findViewById(R.id.ScrollView);

        last_btn = (Button) findViewById(R.id.last_btn);
        next_btn = (Button) findViewById(R.id.next_btn);
        title_num_eidt = (TextView) findViewById(R.id.title_num_eidt);
        count_text = (TextView) findViewById(R.id.count_text);
        problem_text = (TextView) findViewById(R.id.problem_text);

        problem_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showListDialog();
            }
        });

        picbtn = (ImageButton) findViewById(R.id.picbtn);
        videobtn = (ImageButton) findViewById(R.id.videobtn);
        voicebtn = (ImageButton) findViewById(R.id.voicebtn);

        // Uses the application context, so the client is not tied to this activity's context. The
        // listener is registered and locinit() runs before start(), so the first fix is delivered
        // with those settings in place.
        mLocationClient = new LocationClient(Modify_QuestionnaireActivity.this.getApplicationContext());
        //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);
        //注册监听函数
        locinit();
        //开始定位
        mLocationClient.start();

        Intent intent = getIntent();
        WJ_ID = intent.getStringExtra("WJ_ID");
        ID_NO = intent.getStringExtra("ID_NO");
        DC_ID = intent.getStringExtra("DC_ID");
        PROBLEM_TAG = intent.getStringExtra("PROBLEM_TAG");
        String UPDATE_FLAG = intent.getStringExtra("UPDATE_FLAG");
        // Submit and delete appear only when UPDATE_FLAG is exactly "0". A null or any other value
        // hides both.
        if ("0".equals(UPDATE_FLAG)){
            upload.setVisibility(View.VISIBLE);
            delete.setVisibility(View.VISIBLE);
            upload.setText("提交");
            delete.setText("删除");
        }else {
            upload.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
        }

        Log.e("WJ_ID", WJ_ID);
        Log.e("UPDATE_FLAG",UPDATE_FLAG);

        last_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                last_btn.requestFocus();
                last_btn.requestFocusFromTouch();
                // Searches backwards for the nearest question with edit_flag 1. If there is none,
                // index and the shown page stay the same.
                if (index > 0) {
                    //向前查找上一条可编辑的问题
                    boolean can57 = false;
                    for (int i = index - 1; i >= 0; i--) {
                        int TI_ID = num_list.get(i).getEdit_flag();
                        if (TI_ID == 1) {
                            index = i;
                            can57 = true;
                            break;
                        }
                    }

                    if (can57) {
                        setData();
                        // The displayed number is 1-based, so index 4 shows "5".
                        title_num_eidt.setText("" + (index + 1));
                    }
                }
            }
        });

        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next_btn.requestFocus();
                next_btn.requestFocusFromTouch();
                // Moves only while index is below num - 1. The search then goes to the first later
                // question with edit_flag 1 in num_list. If there is none, nothing changes.
                if (index < num - 1) {
                    boolean canth = false;
                    for (int i = index + 1; i < num_list.size(); i++) {
                        int p = num_list.get(i).getEdit_flag();
                        if (p == 1) {
                            index = i;
                            canth = true;
                            break;
                        }
                    }

                    if (canth) {
                        setData();
                        title_num_eidt.setText("" + (index + 1));
                    }
                }
            }
        });

        title_num_eidt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                title_num_eidt.requestFocus();
                title_num_eidt.requestFocusFromTouch();
                printsignresult();
            }
        });

        picbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPickDialog();
            }
        });

        videobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoMethod();
            }
        });

        // Captured as final so the record dialog callback can pass it to initLayout().
        final View view = Modify_QuestionnaireActivity.this.getWindow().getDecorView();
        record = new RecordPlayList(Modify_QuestionnaireActivity.this, max_file_size, max_duration_ms, Config.FILEPATH);
        record.setCallfuc(Modify_QuestionnaireActivity.this);
        voicebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(Modify_QuestionnaireActivity.this).setTitle("音频上传").setPositiveButton("录音", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Recording starts before flag is set and before the timer and the
                        // recording layout are set up.
                        record.startRecord(voicebtn);
                        flag = 1;
                        getRecordTime();
                        initLayout(view);
                    }
                }).setNegativeButton("历史录音", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Offers only mp3 and amr files. The chosen file comes back through
                        // onActivityResult with request code 9.
                        Intent intent = new Intent(Modify_QuestionnaireActivity.this, LocalFileActivity.class);
                        ArrayList<String> type = new ArrayList<>();
                        type.add("mp3");
                        type.add("amr");
                        intent.putStringArrayListExtra("TYPE", type);
                        startActivityForResult(intent, 9);
                    }
                }).show();
            }
        });
        // Shown last, after every view and listener is set up. setCancelable(false) still applies
        // after show(), so the back key cannot dismiss it and it must be closed in code.
        Dialog = CustomProgressDialog.createDialog(this);
        Dialog.show();
        Dialog.setCancelable(false);
    }// end initView()
}

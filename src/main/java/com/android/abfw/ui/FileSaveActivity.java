/*
 * Collects photos, voice recordings and videos for a chosen administrative area and year, then
 * stores one LitePal user_file row per attachment with transfer state 0, waiting for upload. The
 * capture buttons start the camera, the system video recorder or the RecordPlayList recorder.
 * Their results come back through onActivityResult and recMsg and are added to three lists of maps
 * keyed by FILE_PATH. Three gallery adapters draw those lists, and inside getCount they also
 * update the isHave flags, section visibility and backgrounds through putLayout, so every
 * notifyDataSetChanged reshapes the layout as well. Voice recording is driven by flag: a timer
 * thread posts one tick a second to the handler, which updates the popup clock until recMsg or the
 * delete button ends the recording.
 */
package com.android.abfw.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.abfw.base.CommonActivity;
import com.android.abfw.interfacer.ReceiveMsg;
import com.android.abfw.model.area;
import com.android.abfw.model.user_file;
import com.android.abfw.util.RecordPlayList;
import com.android.abfw.widget.MyGalley;
import com.bumptech.glide.Glide;
import com.lorroza.cus.client.pub.util.CommUtil;
import com.lorroza.cus.client.pub.util.Config;
import com.lorroza.cus.client.pub.util.DateStr;
import com.lorroza.cus.client.pub.util.OpenFile;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FileSaveActivity extends CommonActivity implements OnClickListener, ReceiveMsg {
    private View mMidview = null;
    private TextView title_tv;
    private Button upload, back;
    private ScrollView scrollView;
    private RelativeLayout area_layout;
    private RelativeLayout year_layout;
    private TextView area_text;
    private TextView year_text;
    private TextView project_text;
    private ImageButton picbtn;
    private ImageButton videobtn;
    private ImageButton voicebtn;
    private RelativeLayout project_layout;
    private LinearLayout exist_project_layout;
    private LinearLayout layout;
    private LinearLayout piclayout;
    private LinearLayout voicelayout;
    private LinearLayout videolayout;

    /**
     * Rows for the year popup, each holding one YEAR_NAME string, filled once in initData.
     */
    private List<Map<String, Object>> year_list = new ArrayList<>();
    /**
     * One map per attachment. FILE_PATH is the only key all three lists share, and voice rows also
     * carry SIZE, the recorded seconds as a string. The adapters and the save button read these
     * lists directly, so row order is both display order and save order.
     */
    private List<Map<String, Object>> pic_list = new ArrayList<>();
    private List<Map<String, Object>> voice_list = new ArrayList<>();
    private List<Map<String, Object>> video_list = new ArrayList<>();

    /**
     * Bare year digits picked in the popup, without the 年 suffix that year_text shows. The save
     * step joins this value into CUSNAME.
     */
    private String year;
    /**
     * Recording state: 0 idle, 1 recording (keeps the timer thread looping), 2 delete pressed
     * (recMsg then drops the finished file). voicebtn sets it to 1, the delete button sets it to
     * 2, and recMsg resets it to 0.
     */
    private int flag = 0;
    /**
     * 1024000 * 10 = 10,240,000, handed to RecordPlayList as its file size limit.
     */
    long max_file_size = 1024000 * 10;
    /**
     * 1000 * 60 * 60 * 60 = 216,000,000, which still fits in an int, handed to RecordPlayList as
     * its duration limit.
     */
    int max_duration_ms = 1000 * 60 * 60 * 60;
    /**
     * Each adapter's getCount sets its flag from whether its list is non-empty. putLayout and the
     * hide-everything checks read these flags.
     */
    private boolean isHavePic = false;
    private boolean isHaveVideo = false;
    private boolean isHaveVoice = false;

    private GalleryVideoAdapter videoAdapter;
    private GalleryVoiceAdapter voiceAdapter;
    private GalleryImageAdapter picAdapter;
    private MyGalley picGallery;
    private MyGalley videoGallery;
    private MyGalley voiceGallery;
    private RecordPlayList record;
    private View recordView;
    /**
     * These request codes only need to differ from each other so that onActivityResult can tell
     * its three callers apart.
     */
    private static final int REQUEST_CODE_TAKE_PICTURE = 1;
    private static final int REQUEST_CODE_CHOOSE_AREA = 0;

    private static final int REQUEST_CODE_TAKE_VIDEO = 3;

    private TextView time;
    private Button stopBtn;
    private ImageButton deleteVoiceBtn;
    private PopupWindow pop;
    private int recordTime;// 录音计时
    private View view1;

    /**
     * Keeps the camera output name between launching the camera and onActivityResult, which
     * rebuilds the photo path from it. The picbtn handler overwrites the default before every
     * capture.
     */
    private String fileName = "temp.png";
    private int widthPixels;
    private LinearLayout bottomlayout;

    @Override
    protected int getLayoutId() {
        return R.layout.filesave;
    }

    @Override
    protected void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stored so that Year_Popwindow can size itself to a third of the screen width.
        widthPixels = dm.widthPixels;
        mMidview = bindViewId(R.id.title_view);
        title_tv = mMidview.findViewById(R.id.title_text);
        // The shared title bar's next button is reused as the save button, which onClick handles
        // under R.id.btn_next.
        upload = mMidview.findViewById(R.id.btn_next);
        back = mMidview.findViewById(R.id.btn_back);
        title_tv.setText("附件采集");
        upload.setVisibility(View.VISIBLE);
        upload.setText("保存");
        scrollView = (ScrollView) bindViewId(R.id.scrollView);
        area_layout = (RelativeLayout) bindViewId(R.id.area_layout);
        year_layout = (RelativeLayout) bindViewId(R.id.year_layout);
        area_text = (TextView) bindViewId(R.id.area_text);
        year_text = (TextView) bindViewId(R.id.year_text);
        project_text = (TextView) bindViewId(R.id.project_text);
        picbtn = (ImageButton) bindViewId(R.id.picbtn);
        videobtn = (ImageButton) bindViewId(R.id.videobtn);
        voicebtn = (ImageButton) bindViewId(R.id.voicebtn);
        project_layout = (RelativeLayout) bindViewId(R.id.project_layout);
        exist_project_layout = (LinearLayout) bindViewId(R.id.exist_project_layout);
        layout = (LinearLayout) bindViewId(R.id.layout);
        piclayout = (LinearLayout) bindViewId(R.id.piclayout);
        voicelayout = (LinearLayout) bindViewId(R.id.recordlayout);
        videolayout = (LinearLayout) bindViewId(R.id.videolayout);
        bottomlayout = (LinearLayout) bindViewId(R.id.bottomlayout);
        picGallery = (MyGalley) bindViewId(R.id.picgallery);
        voiceGallery = (MyGalley) bindViewId(R.id.recordgallery);
        videoGallery = (MyGalley) bindViewId(R.id.videogallery);
        // Each adapter reads its list field directly. Their getCount side effects run on the first
        // layout pass, which hides the empty sections.
        picAdapter = new GalleryImageAdapter(this);
        picGallery.setAdapter(picAdapter);
        voiceAdapter = new GalleryVoiceAdapter(this);
        voiceGallery.setAdapter(voiceAdapter);
        videoAdapter = new GalleryVideoAdapter(this);
        videoGallery.setAdapter(videoAdapter);
        back.setOnClickListener(this);
        upload.setOnClickListener(this);
        area_layout.setOnClickListener(this);
        year_layout.setOnClickListener(this);
        picbtn.setOnClickListener(this);
        videobtn.setOnClickListener(this);
        voicebtn.setOnClickListener(this);
        // The decor view is the anchor that the recording popup is shown against through
        // initLayout.
        view1 = this.getWindow().getDecorView();
        // 录音对象初始化
        record = new RecordPlayList(this, max_file_size, max_duration_ms, Config.FILEPATH);
        // 录音回调-保存录音文件，进入录音文件管理主数据列表
        record.setCallfuc(this);
    }

    @Override
    protected void initData() {
        // If DateStr.yyyy() gives year N, the list holds N, N-1, … down to 2016, newest first.
        // 2015 itself is left out. Integer.valueOf throws if the string is not numeric.
        for (int i = Integer.valueOf(DateStr.yyyy()); i > 2015; i--) {
            Map<String, Object> map = new HashMap<>();
            map.put("YEAR_NAME", String.valueOf(i));
            year_list.add(map);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.area_layout:
                // Finding the first area row, ordered by RATING, only tests whether any areas
                // exist locally. If none exist, the user is told to sync first and the chooser is
                // not opened.
                area area = LitePal.order("RATING").findFirst(area.class);
                if (area == null) {
                    showToast("请先进行数据同步！");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("parent_code", "");
                    intent.setClass(this, AreaChooseLocActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_CHOOSE_AREA);
                }
                break;
            case R.id.btn_next:
                // The checks run in this order and stop at the first failure: area, year, at least
                // one attachment, then a project name only when the project section is visible.
                if ("".equals(area_text.getText().toString().trim())) {
                    showToast("请选择行政区划");
                    return;
                }
                if ("".equals(year_text.getText().toString().trim())) {
                    showToast("请选择年份");
                    return;
                }
                if (pic_list.isEmpty() && voice_list.isEmpty() && video_list.isEmpty()) {
                    showToast("请添加附件");
                    return;
                }
                if (project_layout.getVisibility() == View.VISIBLE) {
                    if ("".equals(project_text.getText().toString())) {
                        showToast("请填写新建项目名或者选取已有项目");
                        return;
                    }
                }
                // Each picture becomes its own user_file row. CUSNAME joins the trimmed area text,
                // the bare year and the trimmed project text with no separator, so area A, year
                // 2020 and project P give "A2020P".
                if (pic_list != null && pic_list.size() > 0) {
                    for (int i = 0; i < pic_list.size(); i++) {
                        user_file user_file = new user_file();
                        user_file.setCUSNAME(area_text.getText().toString().trim() + year + project_text.getText().toString().trim());
                        user_file.setTRANSFERSTATE(0);
                        user_file.setPICTURENAME((String) pic_list.get(i).get("FILE_PATH"));
                        user_file.setTASKTYPE("1");
                        // If the size lookup throws, the stack trace is printed and the row is
                        // still saved, with FILESIZE left unset.
                        try {
                            user_file.setFILESIZE(CommUtil.getFileSize(new File((String) pic_list.get(i).get("FILE_PATH"))));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // STATE holds a fixed type label for each kind: png here, amr for voice
                        // and 3gp for video.
                        user_file.setSTATE("png");
                        boolean flag = user_file.save();
                        System.out.println("flag>>>>>>>>>" + flag);
                    }
                }
                // Voice rows are built the same way as picture rows; only the STATE label differs.
                if (voice_list != null && voice_list.size() > 0) {
                    for (int i = 0; i < voice_list.size(); i++) {
                        user_file user_file = new user_file();
                        user_file.setCUSNAME(area_text.getText().toString().trim() + year + project_text.getText().toString().trim());
                        user_file.setTRANSFERSTATE(0);
                        user_file.setPICTURENAME((String) voice_list.get(i).get("FILE_PATH"));
                        user_file.setTASKTYPE("1");
                        try {
                            user_file.setFILESIZE(CommUtil.getFileSize(new File((String) voice_list.get(i).get("FILE_PATH"))));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        user_file.setSTATE("amr");
                        user_file.save();
                    }
                }
                // Video rows repeat the same pattern with the 3gp label.
                if (video_list != null && video_list.size() > 0) {
                    for (int i = 0; i < video_list.size(); i++) {
                        user_file user_file = new user_file();
                        user_file.setCUSNAME(area_text.getText().toString().trim() + year + project_text.getText().toString().trim());
                        user_file.setTRANSFERSTATE(0);
                        user_file.setPICTURENAME((String) video_list.get(i).get("FILE_PATH"));
                        user_file.setTASKTYPE("1");
                        try {
                            user_file.setFILESIZE(CommUtil.getFileSize(new File((String) video_list.get(i).get("FILE_PATH"))));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        user_file.setSTATE("3gp");
                        user_file.save();
                    }
                }
                // Finishing drops the in-memory lists, so the saved rows are the only record of
                // the attachments from here on.
                showToast("附件保存成功，等待上传！");
                finish();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.year_layout:
                new Year_Popwindow().showPopupWindow(year_text);
                break;
            case R.id.picbtn:
                // 照相
                if (CommUtil.isExsitSdCard()) {
                    // The free-space figure is compared against 50, which the message calls 50M.
                    // Returning here means no capture is started.
                    if (CommUtil.getSDFreeSize() < 50) {
                        Toast.makeText(this, "存储空间不足50M，请清理后再拍照！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // mkdirs makes sure the capture folder exists before the camera writes into
                    // it. Its result is not checked, because it is also false when the folder
                    // already exists.
                    File tempFile = new File(Config.FILEPATH);
                    tempFile.mkdirs();
                    // Every '-' and ':' is removed from the generated name. The result is kept in
                    // fileName so that onActivityResult can build the same path again.
                    fileName = CommUtil.getPhotoFileName();
                    fileName = fileName.replace("-", "");
                    fileName = fileName.replace(":", "");
                    // A file URI passed as EXTRA_OUTPUT tells the camera app to write the full
                    // image to this exact path instead of returning a thumbnail.
                    Uri imageUri = Uri.fromFile(new File(Config.FILEPATH, fileName));
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 直接打开相机
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // 设置拍摄照片的大小
                    intent.putExtra("android.intent.extra.videoQuality", 1);
                    startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                } else {
                    Toast.makeText(this, "没有检测到手机SD卡，请您插入SD卡", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.voicebtn:
                // 录音
                bottomlayout.requestFocus();
                bottomlayout.requestFocusFromTouch();
                record.startRecord(voicebtn);
                // flag must be 1 before getRecordTime starts the thread, because the thread only
                // loops while flag is 1 and would otherwise exit at once.
                flag = 1;
                getRecordTime();
                // Shows the popup with the clock, stop and delete controls, centred on the window.
                initLayout(view1);
                break;
            case R.id.videobtn:
                // 视频采集
                videoMethod();
                break;
            default:
                break;
        }
    }

    /**
     * A drop-down list of year_list a third of the screen wide. Picking a row sets year and
     * year_text, then closes the popup.
     */
    class Year_Popwindow extends PopupWindow {
        private View contentView;
        private ListView listview;

        public Year_Popwindow() {
            super();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.popwindow, null);
            // 设置视图
            this.setContentView(contentView);
            // 设置弹出窗体的宽和高
            this.setWidth(widthPixels / 3);
            this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            // 设置弹出窗体可点击
            this.setFocusable(true);
            // 设置弹出窗体外部可点击
            this.setOutsideTouchable(true);
            // 更新状态
            this.update();
            // A fully transparent background. Together with setOutsideTouchable, it lets a tap
            // outside the popup dismiss it.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            // 设置弹出窗体的背景
            this.setBackgroundDrawable(dw);

            listview = (ListView) contentView.findViewById(R.id.listview);

            SimpleAdapter adapter = new SimpleAdapter(FileSaveActivity.this, year_list, R.layout.popwindow_item, new String[]{"YEAR_NAME"}, new int[]{R.id.it_name});
            listview.setAdapter(adapter);

            listview.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes year_list directly, the same list the SimpleAdapter draws,
                    // so the tapped row and the stored year match.
                    year = (String) year_list.get(position).get("YEAR_NAME");
                    year_text.setText(year + "年");
                    dismiss();
                }
            });
        }

        public void showPopupWindow(View parent) {
            if (!this.isShowing()) {
                // The offsets move the popup 20 px left and 10 px down from the anchor's
                // bottom-left corner.
                this.showAsDropDown(parent, -20, 10);
            } else {
                this.dismiss();
            }
        }
    }

    /**
     * Created on the main thread, so its messages run there and can safely touch views. The timer
     * thread sends what == 3 once a second.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                // recordTime is only incremented here, on the main thread. It becomes mm:ss, for
                // example 75 s gives m=1, s=15 and shows "01:15". Minutes are not capped, so 6000
                // s shows "100:00".
                recordTime += 1;
                int m = recordTime / 60;
                int s = recordTime % 60;
                String min;
                if (m < 10) {
                    min = "0" + m;
                } else {
                    min = String.valueOf(m);
                }
                String sec;
                if (s < 10) {
                    sec = "0" + s;
                } else {
                    sec = String.valueOf(s);
                }
                time.setText(min + ":" + sec);
            }
        }
    };

    /**
     * The ReceiveMsg callback registered with the recorder in initView. Unless delete set flag to
     * 2, it closes the popup and adds a row with the recording's path and elapsed seconds. type
     * and saveName are not used.
     */
    @Override
    public void recMsg(String path, int type, String saveName) {
        if (flag != 2) {
            if (pop != null) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
            }
            Map<String, Object> rowData = new HashMap<String, Object>();
            rowData.put("FILE_PATH", path);
            // SIZE takes recordTime before the reset below, so the gallery shows the clock's last
            // value.
            rowData.put("SIZE", String.valueOf(recordTime));
            voice_list.add(rowData);
            isHaveVoice = true;
        }
        // The sections are shown even when a recording was dropped. notifyDataSetChanged then runs
        // GalleryVoiceAdapter.getCount, which hides them again if voice_list is empty.
        if (layout.getVisibility() == View.GONE) {
            layout.setVisibility(View.VISIBLE);
        }
        if (voicelayout.getVisibility() == View.GONE) {
            voicelayout.setVisibility(View.VISIBLE);
        }
        // Resetting flag stops the timer loop at its next check, and resetting recordTime makes
        // the next recording start at 00:00.
        flag = 0;
        recordTime = 0;
        voiceAdapter.notifyDataSetChanged();
        if (flag == 2) {
            if (voice_list == null || voice_list.isEmpty()) {
                voicelayout.setVisibility(View.GONE);
                isHaveVoice = false;
            }
            if (!isHavePic && !isHaveVideo && !isHaveVoice) {
                layout.setVisibility(View.GONE);
            }
        }
        gotobottom();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK is handled, so a cancelled chooser, camera or recorder leaves every list
        // unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE_CHOOSE_AREA:
                        String area_name;
                        // A missing area_name becomes an empty string, which the save check then
                        // rejects as no area chosen.
                        if (intent.getStringExtra("area_name") == null) {
                            area_name = "";
                        } else {
                            area_name = intent.getStringExtra("area_name");
                        }

                        area_text.setText(area_name);
                        break;
                    case REQUEST_CODE_TAKE_PICTURE:
                        // This must match the EXTRA_OUTPUT path built in the picbtn handler, which
                        // is why fileName is kept in a field.
                        String path = Config.FILEPATH + "/" + fileName;
                        List<String> files = new ArrayList<>();
                        files.add(path);
                        // Luban compresses the photo into the same folder, and ignoreBy(100) sets
                        // the size in KB below which it skips compression. Only onSuccess adds a
                        // row, so a failed compression adds no picture.
                        Luban.with(this).load(files)
                                .ignoreBy(100).setTargetDir(Config.FILEPATH).setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                Map<String, Object> rowData = new HashMap<String, Object>();
                                rowData.put("FILE_PATH", file.getAbsolutePath());
                                pic_list.add(rowData);
                                // Notifying first makes getCount set isHavePic and call putLayout,
                                // and only then are the sections made visible.
                                picAdapter.notifyDataSetChanged();
                                if (layout.getVisibility() == View.GONE) {
                                    layout.setVisibility(View.VISIBLE);
                                }
                                if (piclayout.getVisibility() == View.GONE) {
                                    piclayout.setVisibility(View.VISIBLE);
                                }
                                picGallery.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        }).launch();
                        break;
                    case REQUEST_CODE_TAKE_VIDEO:
                        if (resultCode == RESULT_OK) {
                            // The recorder returns a content URI. The query reads its DATA column
                            // to get a file path that can be saved and opened later.
                            Uri uri = intent.getData();
                            System.out.println("uri>>>>>>>>>>>>>>>>" + uri);
                            Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
                            try {
                            // Only the first cursor row is used, because of the break at the end.
                            // The finally block closes the cursor even if reading a column throws.
                            while (cursor.moveToNext()) {
                                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                                Map<String, Object> rowData = new HashMap<String, Object>();
                                rowData.put("FILE_PATH", name);
                                video_list.add(rowData);
                                if (layout.getVisibility() == View.GONE) {
                                    layout.setVisibility(View.VISIBLE);
                                }
                                if (videolayout.getVisibility() == View.GONE) {
                                    videolayout.setVisibility(View.VISIBLE);
                                }
                                videoAdapter.notifyDataSetChanged();
                                isHaveVideo = true;
                                break;
                            }
                            } finally {
                                cursor.close();
                            }
                        }
                        // Scrolls so the newly added video row comes into view.
                        gotobottom();
                        break;
                    default:
                        break;
                }
            default:
                break;
        }
    }

    /**
     * Inflates the recording popup view once and reuses it afterwards. Each call rebinds the two
     * buttons, resets the clock text to 00:00 and hands the view to popMenu.
     */
    public void initLayout(View v) {
        if (recordView == null) {
            recordView = getLayoutInflater().inflate(R.layout.report_record, null);
        }
        time = recordView.findViewById(R.id.time);
        stopBtn = recordView.findViewById(R.id.recordbtn);
        deleteVoiceBtn = recordView.findViewById(R.id.recorddelete);
        time.setText("00:00");
        stopBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Stopping the recorder is what leads to the recMsg callback. The popup reference
                // is cleared so the next popMenu call builds a fresh window.
                record.stopRecord(voicebtn);
                if (pop != null) {
                    if (pop.isShowing()) {
                        pop.dismiss();
                        pop = null;
                    }
                }
            }
        });
        deleteVoiceBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null) {
                    if (pop.isShowing()) {
                        pop.dismiss();
                        pop = null;
                    }
                }
                // flag is set to 2 before stopRecord so that recMsg sees it and drops the file
                // instead of adding it to voice_list.
                flag = 2;
                record.stopRecord(voicebtn);
            }
        });
        popMenu(recordView, v);
    }

    /**
     * Toggles the recording popup. If none exists, it creates and shows one. If one is showing, it
     * dismisses it and clears the reference. If one exists but is hidden, it replaces it with a
     * new window. The offset is a twentieth of the screen from centre, so 1080×1920 gives 54 and
     * 96 px.
     */
    public void popMenu(View v, View view) {
        WindowManager windowManager = this.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        if (pop == null) {
            pop = new PopupWindow(v, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            pop.setAnimationStyle(R.style.PopupAnimation);
            // Outside touches are turned off, and dispatchTouchEvent also swallows touches to the
            // activity, so only the popup's buttons respond while recording.
            pop.setOutsideTouchable(false);
            pop.setFocusable(false);
            pop.showAtLocation(view, Gravity.CENTER, width / 20, height / 20);
            pop.setBackgroundDrawable(new ColorDrawable(0));
            pop.update();
        } else if (pop.isShowing()) {
            pop.dismiss();
            pop = null;
        } else {
            pop = null;
            pop = new PopupWindow(v, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            pop.setAnimationStyle(R.style.PopupAnimation);
            pop.setOutsideTouchable(false);
            pop.showAtLocation(view, Gravity.CENTER, width / 20, height / 20);
            pop.setBackgroundDrawable(new ColorDrawable(0));
            pop.update();
        }
    }

    /**
     * volatile so that an older timer thread sees the newer thread stored here and leaves its
     * loop, leaving at most one thread posting ticks.
     */
    private volatile Thread recordTimer;

    /**
     * Replaces the current timer thread with a new one and starts it. Any earlier thread stops at
     * its next identity check.
     */
    public void getRecordTime() {
        recordTimer = new Thread() {
            @Override
            public void run() {
                // The loop ticks once a second while flag is 1 and this is the current timer
                // thread. It checks both before and after each sleep, so no tick is sent once
                // recMsg or the delete button changes flag.
                while (flag == 1 && recordTimer == this) {
                    Message msg;
                    try {
                        // An interrupt only prints a trace. The checks below still run, so the
                        // tick may simply arrive early.
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (flag != 1 || recordTimer != this) {
                        break;
                    }
                    msg = handler.obtainMessage();
                    msg.what = 3;
                    handler.sendMessage(msg);
                }
                if (flag == 0) {
                }
            }
        };
        recordTimer.start();
    }

    /**
     * Opens the system video recorder. EXTRA_VIDEO_QUALITY 0 asks for the low-quality setting. The
     * result returns to onActivityResult under REQUEST_CODE_TAKE_VIDEO.
     */
    private void videoMethod() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        // 设置视频图像质量，0，1
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);

        startActivityForResult(intent, REQUEST_CODE_TAKE_VIDEO);
    }

    @Override
    protected void clearData() {

    }

    /**
     * Draws pic_list as thumbnails with delete buttons. Tapping a thumbnail opens the full-screen
     * viewer on that image.
     */
    public class GalleryImageAdapter extends BaseAdapter {
        private Context mContext;

        public GalleryImageAdapter(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            // getCount also maintains the page layout: it sets isHavePic, refreshes backgrounds
            // and, when the list is empty, hides the picture section and possibly the whole
            // attachment container.
            if (pic_list != null && !pic_list.isEmpty()) {
                isHavePic = true;
                putLayout();
                return pic_list.size();
            } else {
                isHavePic = false;
                putLayout();
                piclayout.setVisibility(View.GONE);
                // The container hides only when all three flags are false, using the other two
                // flags as their adapters last set them.
                if (!isHavePic && !isHaveVoice && !isHaveVideo) {
                    layout.setVisibility(View.GONE);
                }
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row map. Callers go to pic_list directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call and convertView is never reused.
            View view = LayoutInflater.from(mContext).inflate(R.layout.report_image_item_new, null);
            ImageView iv = (ImageView) view.findViewById(R.id.ItemImage);
            ImageButton delete = (ImageButton) view.findViewById(R.id.deletebtn);
            final String imagePath = (String) pic_list.get(position).get("FILE_PATH");
            System.out.println("imagePath================" + imagePath);
            Glide.with(mContext).load(imagePath).centerCrop().into(iv);
            delete.setTag(position);
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the index captured when this row was built. notifyDataSetChanged
                    // rebuilds every row, so the remaining rows get fresh indexes.
                    pic_list.remove(position);
                    notifyDataSetChanged(); // 通知更新数据
                }
            });
            iv.setTag(position);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer gets every picture path as a map with key url, plus the tapped
                    // index under the extra name "postion".
                    List<Map<String, Object>> piclist = new ArrayList<>();
                    for (int i = 0; i < pic_list.size(); i++) {
                        Map<String, Object> param = new HashMap<>();
                        param.put("url", (String) pic_list.get(i).get("FILE_PATH"));
                        piclist.add(param);
                    }
                    Intent in = new Intent();
                    in.setClass(FileSaveActivity.this, ImagePhotoViewActivity.class);
                    in.putExtra("data", (Serializable) piclist);
                    in.putExtra("path", Config.FILEPATH);
                    in.putExtra("postion", position);
                    startActivity(in);
                }
            });
            return view;
        }
    }

    /**
     * Draws voice_list as rows showing the recorded seconds, with a play button and a delete
     * button.
     */
    public class GalleryVoiceAdapter extends BaseAdapter {
        private Context mContext;

        public GalleryVoiceAdapter(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            if (voice_list != null && !voice_list.isEmpty()) {
                isHaveVoice = true;
                putLayout();
                return voice_list.size();
            } else {
                isHaveVoice = false;
                putLayout();
                voicelayout.setVisibility(View.GONE);
                // Unlike the picture adapter, this decides whether to hide the container from the
                // three section visibilities rather than from the flags.
                if (piclayout.getVisibility() == View.GONE && videolayout.getVisibility() == View.GONE && voicelayout.getVisibility() == View.GONE) {
                    layout.setVisibility(View.GONE);
                }
                return 0;

            }
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.report_record_item, null);
            ImageButton iv = (ImageButton) view.findViewById(R.id.ItemImage);
            ImageButton iv1 = (ImageButton) view.findViewById(R.id.ItemImage1);
            ImageButton delete = (ImageButton) view.findViewById(R.id.deletebtn);
            iv1.setVisibility(View.INVISIBLE);
            TextView time = (TextView) view.findViewById(R.id.time);
            // Shows the stored seconds followed by ″, so a SIZE of "12" shows as 12″.
            time.setText((String) voice_list.get(position).get("SIZE") + "″");
            iv.setTag(position);
            final String imagePath = (String) voice_list.get(position).get("FILE_PATH");
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    voice_list.remove(position);
                    notifyDataSetChanged(); // 通知更新数据
                }
            });
            iv.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Acts only on ACTION_UP and ignores paths that no longer exist. Returning
                    // false leaves the touch unconsumed.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        File file = new File(imagePath);
                        if (file.exists()) {
                            try {
                                // Any exception while building or starting the open intent becomes
                                // a centred toast asking the user to install a tool that can open
                                // the file. A null intent does nothing.
                                Intent intent = OpenFile.openFile(imagePath);
                                if (intent != null) {
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                Toast toast = Toast.makeText(FileSaveActivity.this, "请检查是否安装打开文件的工具！ ", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                    }
                    return false;
                }
            });
            return view;
        }
    }

    /**
     * Draws video_list with the same row layout as voice. The time text and first button are
     * hidden, and the second button shows the video icon and opens the file.
     */
    public class GalleryVideoAdapter extends BaseAdapter {
        private Context mContext;

        public GalleryVideoAdapter(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            if (video_list != null && !video_list.isEmpty()) {
                isHaveVideo = true;
                putLayout();
                return video_list.size();
            } else {
                isHaveVideo = false;
                putLayout();
                videolayout.setVisibility(View.GONE);
                if (piclayout.getVisibility() == View.GONE && videolayout.getVisibility() == View.GONE && voicelayout.getVisibility() == View.GONE) {
                    layout.setVisibility(View.GONE);
                }
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.report_record_item, null);
            ImageButton iv = (ImageButton) view.findViewById(R.id.ItemImage);
            ImageButton iv1 = (ImageButton) view.findViewById(R.id.ItemImage1);
            ImageButton delete = (ImageButton) view.findViewById(R.id.deletebtn);
            TextView time = (TextView) view.findViewById(R.id.time);
            time.setVisibility(View.GONE);
            iv.setVisibility(View.INVISIBLE);
            iv1.setTag(position);
            iv1.setImageResource(R.drawable.btn_icon_video_new);
            final String imagePath = (String) video_list.get(position).get("FILE_PATH");
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the index captured at build time. The notify call rebuilds the
                    // rows and runs getCount, which hides the section once the list is empty.
                    video_list.remove(position);
                    notifyDataSetChanged(); // 通知更新数据
                }
            });
            iv1.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        File file = new File(imagePath);
                        if (file.exists()) {
                            try {
                                Intent intent = OpenFile.openFile(imagePath);
                                if (intent != null) {
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                Toast toast = Toast.makeText(FileSaveActivity.this, "请检查是否安装打开文件的工具！ ", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                    }
                    return false;
                }
            });
            return view;
        }
    }

    /**
     * Posting delays the scroll until after the current message, so rows just added can be laid
     * out before the ScrollView jumps to the bottom.
     */
    public void gotobottom() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // ScrollView滚动到底部
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * The seven branches cover every combination with at least one flag set. Each sets item_bg on
     * exactly the sections whose flag is true. With all flags false nothing changes, and no branch
     * ever clears a background.
     */
    public void putLayout() {
        if (isHavePic && !isHaveVideo && !isHaveVoice) {
            piclayout.setBackgroundResource(R.drawable.item_bg);
        } else if (isHavePic && isHaveVideo && !isHaveVoice) {
            piclayout.setBackgroundResource(R.drawable.item_bg);
            videolayout.setBackgroundResource(R.drawable.item_bg);
        } else if (isHavePic && isHaveVideo && isHaveVoice) {
            piclayout.setBackgroundResource(R.drawable.item_bg);
            videolayout.setBackgroundResource(R.drawable.item_bg);
            voicelayout.setBackgroundResource(R.drawable.item_bg);
        } else if (!isHavePic && isHaveVideo && isHaveVoice) {
            videolayout.setBackgroundResource(R.drawable.item_bg);
            voicelayout.setBackgroundResource(R.drawable.item_bg);
        } else if (!isHavePic && !isHaveVideo && isHaveVoice) {
            voicelayout.setBackgroundResource(R.drawable.item_bg);
        } else if (!isHavePic && isHaveVideo && !isHaveVoice) {
            videolayout.setBackgroundResource(R.drawable.item_bg);
        } else if (isHavePic && !isHaveVideo && isHaveVoice) {
            piclayout.setBackgroundResource(R.drawable.item_bg);
            voicelayout.setBackgroundResource(R.drawable.item_bg);
        }
    }

    /**
     * While the recording popup is showing, every touch sent to the activity window is dropped, so
     * the form cannot be changed mid-recording. The popup's own window still gets its touches.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pop != null && pop.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}

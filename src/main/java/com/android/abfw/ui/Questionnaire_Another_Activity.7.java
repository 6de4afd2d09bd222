package com.android.abfw.ui;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.android.abfw.base.CommonActivity;
import com.android.abfw.interfacer.ReceiveMsg;
import com.android.abfw.model.dc_answer;
import com.android.abfw.model.dc_dc;
import com.android.abfw.model.dc_wjwt;
import com.android.abfw.model.user_file;
import com.android.abfw.widget.FillBlankView;
import com.android.abfw.widget.MyDialog;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.lorroza.cus.client.pub.util.CommUtil;
import com.lorroza.cus.client.pub.util.Config;
import com.lorroza.cus.client.pub.util.Log;
import com.lorroza.cus.client.pub.util.OpenFile;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class Questionnaire_Another_Activity extends CommonActivity implements MyDialog.Receive,
        ReceiveMsg {

    private TextView time;
    private String WJ_ID;
    private String DC_ID;
    private String TI_TAG;
    private List<dc_wjwt> question_all_list = new ArrayList<>();
    private List<Map<String, Object>> pic = new ArrayList<>();
    private List<Map<String, Object>> voice = new ArrayList<>();
    private List<Map<String, Object>> video = new ArrayList<>();
    private List<Map<String, Object>> answer_list = new ArrayList<>();
    private List<Map<String, Object>> view_list = new ArrayList<>();
    private LinearLayout videolayout;
    private LinearLayout piclayout;
    private LinearLayout voicelayout;
    private GalleryVoiceAdapter voiceAdapter;
    private int recordTime;
    private PopupWindow pop;
    /**
     * These five media and answer lists each hold maps. Media maps are keyed by "path";
     * answer_list and view_list entries are keyed by "ROW" and "COL".
     */
    private View view;
    private int flag = 0;

    /**
     * Called when a recording ends. With flag 2 nothing is kept. Otherwise an empty file is taken
     * to mean recording was blocked, and any other file is added to the list and saved as a
     * user_file row. flag and recordTime are reset to 0 on every path.
     */
    @Override
    public void recMsg(String str, int Type, String timeStr) {


        if (flag != 2) {
            if (pop != null && pop.isShowing()) {
                pop.dismiss();
            }
            try {
                if (CommUtil.getFileSize(new File(str)) == 0) {
                    showToast("请打开App录音权限！");
                } else {

                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("path", str);
                    map.put("TI_TAG", TI_TAG);
                    map.put("WJ_ID", WJ_ID);
                    voice.add(map);
                    voiceAdapter.notifyDataSetChanged();

                    user_file file = new user_file();
                    file.setTRANSFERSTATE(-1);
                    file.setPICTURENAME(str);
                    file.setTASKTYPE("1");
                    try {
                        file.setFILESIZE(CommUtil.getFileSize(new File(str)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    file.setSTATE("amr");
                    file.setWJ_ID(WJ_ID);
                    file.setTI_TAG(TI_TAG);
                    file.setFROM_TYPE("A");
                    file.setDC_ID(DC_ID);
                    // The row carries DC_ID, so the exit confirmation in recClick deletes it along
                    // with the rest of this survey.
                    file.save();
                }
            } catch (Exception e) {
            }

        }
        flag = 0;
        recordTime = 0;

    }

    private double latitude = 0.0;
    private double longitude = 0.0;


    /**
     * 删除确认弹出框
     */
    public void dialog(final int position, final List<Map<String, Object>> list) {
        // The position travels to the dialog in the map param. The confirmation comes back to
        // recClick under the tag "删除提示".
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("position", position);
        MyDialog dialog = new MyDialog(Questionnaire_Another_Activity.this,
                R.style.Theme_dialog, "删除提示", "确认删除吗？", "确认", "取消", map);
        dialog.setCallfuc(Questionnaire_Another_Activity.this);
        dialog.show();
    }

    //图片适配器
    public class GalleryImageAdapter extends BaseAdapter {
        private Context mContext;


        public GalleryImageAdapter(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            // getCount also shows or hides the picture section, so an empty list hides it whenever
            // the adapter is refreshed.
            if (pic == null || pic.size() == 0) {
                piclayout.setVisibility(View.GONE);
                return 0;
            } else {
                piclayout.setVisibility(View.VISIBLE);
                return pic.size();
            }
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @SuppressLint("InflateParams")
        @SuppressWarnings("unchecked")
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            // A fresh row is inflated on every call and the recycled view is ignored, so each
            // row's listeners hold only their own position.
            View convertView = layoutInflater.inflate(R.layout.report_image_item_new, null);
            ImageView ItemImage = convertView.findViewById(R.id.ItemImage);
            ImageButton deletebtn = convertView.findViewById(R.id.deletebtn);
            String imagePath;

            imagePath = (String) pic.get(position).get("path");

            System.out.println("imagePath================" + imagePath);

            Glide.with(mContext)
                    .load(imagePath)
                    .centerCrop()
                    .into(ItemImage);
            deletebtn.setTag(position);
            deletebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // This dialog has its own callback, so its result never reaches the activity's
                    // recClick. Index 0 is its first button, "确定".
                    MyDialog dialog = new MyDialog(Questionnaire_Another_Activity.this,
                            R.style.Theme_dialog, "删除提示", "您确定删除该附件吗？", "确定", "取消", null);
                    dialog.setCallfuc(new MyDialog.Receive() {
                        @Override
                        public void recClick(String tag, int index, Map<String, Object> param) {
                            if (index == 0) {
                                // Removal uses the position captured when this row was built.
                                // notifyDataSetChanged rebuilds the rows so the remaining items
                                // get new positions.
                                pic.remove(position);
                                notifyDataSetChanged();
                            }
                        }
                    });
                    dialog.show();
                }
            });

            ItemImage.setTag(position);
            ItemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Log.e("wwwwwwwwwwwwwww", "wwwwwwwwwww");
                    List<Map<String, String>> rgs = new ArrayList<Map<String, String>>();
                    for (int i = 0; i < pic.size(); i++) {
                        Map<String, String> rg = new HashMap<>();
                        rg.put("url", (String) pic.get(i).get("path"));
                        rgs.add(rg);
                    }

                    Intent intent = new Intent();
                    intent.setClass(Questionnaire_Another_Activity.this,
                            ImagePhotoViewActivity.class);
                    // The whole picture list is passed with the tapped index. The key "postion" is
                    // spelled as the viewer reads it and must stay in step with it.
                    intent.putExtra("data", (Serializable) rgs);
                    intent.putExtra("path", Config.FILEPATH);
                    intent.putExtra("postion", position);


                    startActivity(intent);
                }

            });


            return convertView;
        }


    }

    //录音适配器
    public class GalleryVoiceAdapter extends BaseAdapter {
        private Context mContext;


        public GalleryVoiceAdapter(Context c) {
            mContext = c;
        }

        /**
         * As with pictures, the voice section is hidden when there are no recordings.
         */
        @Override
        public int getCount() {
            if (voice == null || voice.size() == 0) {
                voicelayout.setVisibility(View.GONE);
                return 0;
            } else {
                voicelayout.setVisibility(View.VISIBLE);
                return voice.size();
            }

        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @SuppressLint("InflateParams")
        @SuppressWarnings("unchecked")
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            View convertView = layoutInflater.inflate(R.layout.report_record_item, null);

            ImageButton deletebtn = convertView.findViewById(R.id.deletebtn);
            ImageButton ItemImage = convertView.findViewById(R.id.ItemImage);
            ItemImage.setTag(position);
            final String imagePath = (String) voice.get(position).get("path");
            final ImageButton ItemImage1 = convertView.findViewById(R.id.ItemImage1);
            TextView time = convertView.findViewById(R.id.time);
            time.setText("");


            deletebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    MyDialog dialog = new MyDialog(Questionnaire_Another_Activity.this,
                            R.style.Theme_dialog, "删除提示", "您确定删除该附件吗？", "确定", "取消", null);
                    dialog.setCallfuc(new MyDialog.Receive() {
                        @Override
                        public void recClick(String tag, int index, Map<String, Object> param) {
                            if (index == 0) {
                                // Only the in-memory entry is removed here. The user_file row
                                // saved in recMsg is not touched.
                                voice.remove(position);
                                notifyDataSetChanged();
                            }
                        }
                    });
                    dialog.show();
                }
            });
            //音频播放
            ItemImage1.setVisibility(View.INVISIBLE);

            ItemImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The recording is opened only on finger-up and only if the file still exists.
                    // Returning false lets the button go on handling the touch.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (new File(imagePath).exists()) {
                            Intent intent = null;
                            try {
                                intent = OpenFile.openFile(imagePath);
                                if (intent != null) {
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                // startActivity throws when no installed app can open the file
                                // type, and that case ends here with a centred toast.
                                Toast toast = Toast.makeText(Questionnaire_Another_Activity.this,
                                        "请检查是否安装打开文件的工具！ ", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_HORIZONTAL
                                        | Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();
                            }

                        }

                    }
                    return false;
                }
            });

            return convertView;
        }


    }

    //视频的适配器
    public class GalleryVideoAdapter extends BaseAdapter {
        private Context mContext;


        public GalleryVideoAdapter(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            // As with pictures, the video section is hidden when the list is empty.
            if (video == null || video.size() == 0) {
                videolayout.setVisibility(View.GONE);
                return 0;
            } else {
                videolayout.setVisibility(View.VISIBLE);
                return video.size();
            }

        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @SuppressLint("InflateParams")
        @SuppressWarnings("unchecked")
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            // Videos reuse the recording row layout. The time text and ItemImage are hidden, and
            // ItemImage1 shows the video icon and opens the file.
            View convertView = layoutInflater.inflate(R.layout.report_record_item, null);
            ImageButton ItemImage = convertView.findViewById(R.id.ItemImage);
            final ImageButton ItemImage1 = convertView.findViewById(R.id.ItemImage1);

            ImageButton deletebtn = convertView.findViewById(R.id.deletebtn);
            TextView time = convertView.findViewById(R.id.time);
            time.setVisibility(View.GONE);
            ItemImage.setVisibility(View.INVISIBLE);

            ItemImage1.setTag(position);
            ItemImage1.setImageResource(R.drawable.btn_icon_video_new);
            final String imagePath = (String) video.get(position).get("path");


            deletebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    MyDialog dialog = new MyDialog(Questionnaire_Another_Activity.this,
                            R.style.Theme_dialog, "删除提示", "您确定删除该附件吗？", "确定", "取消", null);
                    dialog.setCallfuc(new MyDialog.Receive() {
                        @Override
                        public void recClick(String tag, int index, Map<String, Object> param) {
                            if (index == 0) {
                                // Only the in-memory entry is removed. The list shrinks and the
                                // section hides itself once it is empty.
                                video.remove(position);
                                notifyDataSetChanged();
                            }
                        }
                    });
                    dialog.show();
                }
            });
            //视频播放
            ItemImage1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (new File(imagePath).exists()) {
                            Intent intent = null;

                            try {
                                intent = OpenFile.openFile(imagePath);
                                if (intent != null) {
                                    startActivity(intent);
                                }

                            } catch (Exception e) {
                                Toast toast = Toast.makeText(Questionnaire_Another_Activity.this,
                                        "请检查是否安装打开文件的工具！ ", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_HORIZONTAL
                                        | Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();
                            }

                        }

                    }
                    return false;
                }
            });

            return convertView;
        }


    }

    @Override
    public void recClick(String tag, int index,
                         Map<String, Object> map) {

        // Dialogs report back here by their title tag. Deletion prompts raised through dialog()
        // need no action here. "温馨提示" comes from the back-key dialog, and index 0 (its first
        // button, "确定") drops every dc_dc, dc_answer and user_file row for this DC_ID before
        // closing.
        if ("删除提示".equals(tag)) {    //删除提示，不做处理

        } else if ("温馨提示".equals(tag)) {   //返回按钮
            if (index == 0) {
                // dc_dc is matched on QID while the other two tables use DC_ID. All three are
                // keyed by the same DC_ID value.
                LitePal.deleteAll(dc_dc.class, "QID = ?", DC_ID);
                LitePal.deleteAll(dc_answer.class, "DC_ID = ?", DC_ID);
                LitePal.deleteAll(user_file.class, "DC_ID = ?", DC_ID);
                finish();

            }
        }
    }

    /**
     * dp转px
     */
    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }


    /**
     * 点击物理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (returns true) so the activity never finishes directly. Leaving
        // goes through the confirmation dialog, which clears this survey's saved data.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyDialog dialog = new MyDialog(Questionnaire_Another_Activity.this,
                    R.style.Theme_dialog, "温馨提示", "你确定要退出信息采集吗？", "确定", "取消", null);
            dialog.setCallfuc(this);
            dialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public LocationClient mLocationClient = null;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // While the popup is showing, touches are not delivered to the activity's own views.
        if (pop != null && pop.isShowing()) {
            return false;

        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mLocationClient must already be created by the time the activity is destroyed, or this
        // call throws.
        mLocationClient.stop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.questionnaire_another;
    }

    /*
     * 定位配置
     * */

    private void locinit() {
        // mLocationClient must be set before this is called. The 1000 ms scan span makes
        // onReceiveLocation run repeatedly, not once.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setScanSpan(1*1000);//连续定位请求的间隔，单位ms
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);//设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位服务进程
        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
        option.setWifiCacheTimeOut(5 * 60 * 1000);//WiFi缓存有效期，超出后会先重新扫描WiFi再定位
        option.setEnableSimulateGps(false);//设置是否需要过滤GPS仿真结果
        mLocationClient.setLocOption(option);
    }
    /*
     * 定位监听器
     * */
    public class MyLocationListener extends BDAbstractLocationListener {
        /*
         *定位请求回调接口
         *BDLocation 定位结果
         *return void
         * */
        @Override
        public void onReceiveLocation(BDLocation arg0) {

            // latitude and longitude stay 0.0 until the first fix arrives.
            latitude = arg0.getLatitude();
            longitude = arg0.getLongitude();
            double radius = arg0.getRadius();
            String coorType = arg0.getCoorType();
            int errorCode = arg0.getLocType();

                // This callback fires about once a second (scan span 1000 ms), but a question is
                // filled only while answer_list has no entry for its ROW/COL pair. So the first
                // fix is kept and later fixes never overwrite it or save a second dc_answer row.
                for (int i = 0; i < question_all_list.size(); i++) {
                    int QROW = question_all_list.get(i).getROW();
                    int QCOL = question_all_list.get(i).getCOL();
                    String TI_TAG = question_all_list.get(i).getTI_TAG();
                    String CONTENT = question_all_list.get(i).getCONTENT();

                    // Questions are matched by their CONTENT text, not by type. A question whose
                    // text holds both "经度" and "纬度" gets the longitude, because the latitude
                    // branch then finds its ROW/COL already answered.
                    if (CONTENT.indexOf("经度") > -1) {
                        String answer = "";
                        boolean again = true;

                        for (int j = 0; j < answer_list.size(); j++) {
                            int QROW1 = (int) answer_list.get(j).get("ROW");
                            int QCOL1 = (int) answer_list.get(j).get("COL");

                            if (QROW1 == QROW && QCOL1 == QCOL) {
                                answer = (String) answer_list.get(j).get("answer");
                                again = false;
                                break;
                            }
                        }
                        if (again) {
                            Map<String, Object> newmap = new HashMap<>();
                            newmap.put("ROW", QROW);
                            newmap.put("COL", QCOL);
                            // The double is stored through string concatenation, e.g. 116.404
                            // becomes "116.404". The same text goes into answer_list, the saved
                            // dc_answer and the visible field.
                            newmap.put("answer", longitude + "");
                            newmap.put("TI_TAG", TI_TAG);
                            answer_list.add(newmap);

                            dc_answer answer_rec = new dc_answer();
                            answer_rec.setQROW(QROW);
                            answer_rec.setCOL(QCOL);
                            answer_rec.setANSWER(longitude + "");
                            answer_rec.setTI_TAG(TI_TAG);
                            answer_rec.setDC_ID(DC_ID);
                            answer_rec.setANSWER_TYPE("A");
                            answer_rec.setWJ_ID(WJ_ID);
                            answer_rec.save();

                            answer = String.valueOf(longitude);

                            Log.e("act_longitude>>>>>>>>",answer);

                            // Every view registered under the same ROW/COL is filled, not just the
                            // first one found.
                            for (int j = 0; j < view_list.size(); j++) {
                                int QROW1 = (int) view_list.get(j).get("ROW");
                                int QCOL1 = (int) view_list.get(j).get("COL");
                                if (QROW1 == QROW && QCOL1 == QCOL) {
                                    FillBlankView mView = (FillBlankView) view_list.get(j).get("view");
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("answer", answer);
                                    mView.fillAnswer(map);
                                }
                            }
                        }
                    }

                    if (CONTENT.indexOf("纬度") > -1) {
                        String answer1 = "";
                        boolean again1 = true;

                        for (int k = 0; k < answer_list.size(); k++) {

                            int QROW1 = (int) answer_list.get(k).get("ROW");
                            int QCOL1 = (int) answer_list.get(k).get("COL");
                            if (QROW1 == QROW && QCOL1 == QCOL) {
                                answer1 = (String) answer_list.get(k).get("answer");
                                again1 = false;
                                break;
                            }
                        }
                        if (again1) {
                            Map<String, Object> newmap = new HashMap<>();
                            newmap.put("ROW", QROW);
                            newmap.put("COL", QCOL);
                            newmap.put("answer", latitude + "");
                            newmap.put("TI_TAG", TI_TAG);
                            answer_list.add(newmap);

                            dc_answer answer_rec = new dc_answer();
                            answer_rec.setQROW(QROW);
                            answer_rec.setCOL(QCOL);
                            answer_rec.setANSWER(latitude + "");
                            answer_rec.setTI_TAG(TI_TAG);
                            answer_rec.setDC_ID(DC_ID);
                            answer_rec.setANSWER_TYPE("A");
                            answer_rec.setWJ_ID(WJ_ID);
                            answer_rec.save();

                            answer1 = String.valueOf(latitude);
                            Log.e("act_latitude>>>>>>>>",answer1);

                            for (int k = 0; k < view_list.size(); k++) {

                                int QROW1 = (int) view_list.get(k).get("ROW");
                                int QCOL1 = (int) view_list.get(k).get("COL");

                                if (QROW1 == QROW && QCOL1 == QCOL) {
                                    FillBlankView mView = (FillBlankView) view_list.get(k).get("view");
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("answer", answer1);
                                    mView.fillAnswer(map);
                                }
                            }

                        }
                    }
                }
                if (view_list != null && view_list.size() > 0) {
                    for (int i = 0; i < view_list.size(); i++) {
                    }
                }

        }

    }
}

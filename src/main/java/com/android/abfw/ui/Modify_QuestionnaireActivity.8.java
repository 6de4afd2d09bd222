package com.android.abfw.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.android.abfw.base.CommonActivity;
import com.android.abfw.bean.JSEngine;
import com.android.abfw.interfacer.ReceiveMsg;
import com.android.abfw.model.dc_wjwt;
import com.android.abfw.widget.FillBlankView;
import com.android.abfw.widget.MyDialog;
import com.android.abfw.widget.ProblemDetailDialog;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lorroza.cus.client.pub.util.CommUtil;
import com.lorroza.cus.client.pub.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Modify_QuestionnaireActivity extends CommonActivity implements MyDialog.Receive, ReceiveMsg {
    private WindowManager wm;
    private int heightPixels;
    private int widthPixels;
    private View view;
    private GalleryVoiceAdapter voiceAdapter;
    private TextView title_num_eidt;
    private List<dc_wjwt> num_list = new ArrayList<>();
    private List<dc_wjwt> question_all_list = new ArrayList<>();
    private List<Map<String, Object>> voice = new ArrayList<>();//语音
    private String WJ_ID;
    private int index = 0;
    private int flag = 0;//执行不走回调的代码块
    private List<Map<String, Object>> answer_list = new ArrayList<>();
    private List<Map<String, Object>> view_list = new ArrayList<>();
    private List<Map<String, Object>> problem_list = new ArrayList<>();//问题列表
    private TextView problem_text;
    private PopupWindow pop;
    private String PROBLEM_TAG;

    private int recordTime;

    public LocationClient mLocationClient = null;
    private double longitude;
    private double latitude;

    @Override
    public void recMsg(String path, int type, String extra) {
        // A flag of 2 skips this recording result. Flag and recordTime are reset to 0 either way,
        // so the skip covers one callback only.
        if (flag != 2) {
            if (pop != null && pop.isShowing()) {
                pop.dismiss();
            }
            try {
                // A zero-byte file is taken to mean recording was blocked by permission, and
                // nothing is added.
                if (CommUtil.getFileSize(new File(path)) == 0) {
                    showToast("请打开App录音权限！");
                } else {
                    // The clip is tagged with the question now shown, num_list at index, so index
                    // must be in range here.
                    String TI_TAG = num_list.get(index).getTI_TAG();
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("path", path);
                    map.put("TI_TAG", TI_TAG);
                    map.put("WJ_ID", WJ_ID);
                    // The same map goes into both voice and the adapter, which keeps the two lists
                    // in step.
                    voice.add(map);
                    voiceAdapter.add(map);
                    voiceAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        }
        flag = 0;
        recordTime = 0;
    }

    public void dialog(int position, List<Map<String, Object>> data) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The position travels in the map so recClick can get it back from MyDialog.
        map.put("position", position);
        MyDialog dialog = new MyDialog(this,
                R.style.Theme_dialog, "删除提示", "确认删除吗？", "确认", "取消", map);
        dialog.setCallfuc(this);
        dialog.show();
    }

    /**
     * Shows the question picker as an overlay at the bottom, half the screen height, dimming the
     * activity at 0.5.
     */
    private void printsignresult() {
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = heightPixels / 2;
        lp.format = PixelFormat.RGBA_8888;
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = android.R.style.Animation_Toast;
        view = LayoutInflater.from(Modify_QuestionnaireActivity.this).inflate(R.layout.exam_options, null);
        GridView gridview = (GridView) view.findViewById(R.id.gridview);
        ImageButton close_btn = (ImageButton) view.findViewById(R.id.close_btn);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommUtil.isFastDoubleClick()) {
                    return;
                }
                // The listener parameter shadows the field, so the field is reached through the
                // outer instance. removeView must get the same view that addView added.
                wm.removeView(Modify_QuestionnaireActivity.this.view);
            }
        });

        gridview.setAdapter(new GridViewAdapter(Modify_QuestionnaireActivity.this));

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Only questions with Edit_flag 1 can be opened. Index is set before setData so
                // the chosen question is loaded. The title is 1-based, so index 2 shows "3".
                if (num_list.get(position).getEdit_flag() == 1) {
                    index = position;
                    title_num_eidt.setText("" + (index + 1));
                    setData();
                    wm.removeView(Modify_QuestionnaireActivity.this.view);
                } else {
                    Toast toast = Toast.makeText(Modify_QuestionnaireActivity.this, "该题不可选！", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
        wm.addView(view, lp);
    }

    /**
     * mLocationClient must already exist here. Requests repeat every 1000 ms, and the WiFi cache
     * lasts 5 * 60 * 1000 = 300000 ms, five minutes.
     */
    private void locinit() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置定位模式，默认高精度  LocationMode.Hight_Accuracy：高精度；
        // LocationMode. Battery_Saving：低功耗；
        // LocationMode. Device_Sensors：仅使用设备；
        option.setCoorType("bd09ll");
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标；海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setScanSpan(1000);
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        option.setOpenGps(true);
        //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setLocationNotify(true);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setIgnoreKillProcess(false);
        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即false
        option.SetIgnoreCacheException(false);
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        //可选
        //如果设置了该接口，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位
        option.setEnableSimulateGps(false);
        //可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
        mLocationClient.setLocOption(option);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This also relies on mLocationClient being non-null.
        mLocationClient.stop();
    }

    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            float radius = location.getRadius();

            String coorType = location.getCoorType();
            //获取经纬度坐标类型，以LocationClientOption中设置过的坐标类型为准，即使返回值为null，它的真实坐标类型也是百度经纬度坐标
            int errorCode = location.getLocType();
            //获取定位类型、定位错误返回码
            for (int k = 0; k < question_all_list.size(); k++) {
                int row = question_all_list.get(k).getROW();
                int col = question_all_list.get(k).getCOL();
                String TI_TAG = question_all_list.get(k).getTI_TAG();
                String CONTENT = question_all_list.get(k).getCONTENT();
                if (CONTENT.indexOf("经度") > -1) {
                    boolean b = true;
                    for (int i = 0; i < answer_list.size(); i++) {
                        // Answer and view maps must hold ROW and COL as Integer, or this cast
                        // fails.
                        int ROW = (Integer) answer_list.get(i).get("ROW");
                        int COL = (Integer) answer_list.get(i).get("COL");
                        if (ROW == row && COL == col) {
                            String answer = (String) answer_list.get(i).get("answer");
                            b = false;
                            break;
                        }
                    }
                    if (b) {
                        Map<String, Object> map1 = new HashMap<String, Object>();
                        map1.put("ROW", row);
                        map1.put("COL", col);
                        map1.put("answer", longitude + "");
                        map1.put("TI_TAG", TI_TAG);
                        answer_list.add(map1);
                        String answer = String.valueOf(longitude);
                        for (int j = 0; j < view_list.size(); j++) {
                            int ROW = (Integer) view_list.get(j).get("ROW");
                            int COL = (Integer) view_list.get(j).get("COL");
                            if (ROW == row && COL == col) {
                                FillBlankView fillBlankView = (FillBlankView) view_list.get(j).get("view");
                                Map<String, Object> map2 = new HashMap<String, Object>();
                                map2.put("answer", answer);
                                fillBlankView.fillAnswer(map2);
                            }
                        }
                    }
                }
                // A question whose text contains both words gets longitude only. The block above
                // has just added an answer for that cell, so this check finds it and skips.
                if (CONTENT.indexOf("纬度") > -1) {
                    boolean b = true;
                    for (int i = 0; i < answer_list.size(); i++) {
                        int ROW = (Integer) answer_list.get(i).get("ROW");
                        int COL = (Integer) answer_list.get(i).get("COL");
                        if (ROW == row && COL == col) {
                            String answer = (String) answer_list.get(i).get("answer");
                            b = false;
                            break;
                        }
                    }
                    if (b) {
                        Map<String, Object> map1 = new HashMap<String, Object>();
                        map1.put("ROW", row);
                        map1.put("COL", col);
                        map1.put("answer", latitude + "");
                        map1.put("TI_TAG", TI_TAG);
                        answer_list.add(map1);
                        String answer = String.valueOf(latitude);
                        for (int j = 0; j < view_list.size(); j++) {
                            int ROW = (Integer) view_list.get(j).get("ROW");
                            int COL = (Integer) view_list.get(j).get("COL");
                            if (ROW == row && COL == col) {
                                FillBlankView fillBlankView = (FillBlankView) view_list.get(j).get("view");
                                Map<String, Object> map2 = new HashMap<String, Object>();
                                map2.put("answer", answer);
                                fillBlankView.fillAnswer(map2);
                            }
                        }
                    }
                }
            }
            if (view_list != null && view_list.size() > 0) {
                for (int k = 0; k < view_list.size(); k++) {
                }
            }
        }
    }

    private void initPopWindow() {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.problem_popwindow, null);
        view.setBackgroundColor(Color.WHITE);
        // The popup is 20 px narrower than the screen, and its height follows the list.
        PopupWindow window = new PopupWindow(view, widthPixels - 20, ViewGroup.LayoutParams.WRAP_CONTENT);
        List<String> listData = new ArrayList<>();
        for (int i = 0; i < problem_list.size(); i++) {
            String STATE = problem_list.get(i).get("QTIP") == null ? "" : (String) problem_list.get(i).get("QTIP");
            // Entries are numbered from 1, and a missing QTIP shows as "1、" with no text.
            listData.add((i + 1) + "、" + STATE);
        }
        ListView listView = (ListView) view.findViewById(R.id.listview);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(Modify_QuestionnaireActivity.this, android.R.layout.simple_list_item_1, listData);
        listView.setAdapter(adapter);
        window.setFocusable(true);
        window.showAtLocation(problem_text, Gravity.CENTER_HORIZONTAL, 0, 0);
        // The activity is dimmed to 0.2 while the popup shows and restored to 1 on dismiss.
        darkenBackground(0.2f);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                darkenBackground(1f);
            }
        });
    }

    ProblemDetailDialog problemDetailDialog;

    private void showListDialog() {
        problemDetailDialog = new ProblemDetailDialog(Modify_QuestionnaireActivity.this, problem_list);
        problemDetailDialog.setProblemState(new ProblemDetailDialog.ProblemStateChange() {
            @Override
            public void recProblemState(int position) {
                Log.e("PROBLEM_TAG>>>>>>>>>>", PROBLEM_TAG);
                // State changes are saved only when PROBLEM_TAG is "1". A missing KEY_ID or
                // RULE_ID becomes "", and a missing STATE defaults to "1".
                if ("1".equals(PROBLEM_TAG)) {
                    String KEY_ID = problem_list.get(position).get("KEY_ID") == null ? "" : (String) problem_list.get(position).get("KEY_ID");
                    String RULE_ID = problem_list.get(position).get("RULE_ID") == null ? "" : (String) problem_list.get(position).get("RULE_ID");
                    String STATE = problem_list.get(position).get("STATE") == null ? "1" : (String) problem_list.get(position).get("STATE");
                    updateProblemData(KEY_ID, RULE_ID, STATE);
                }
            }
        });
        problemDetailDialog.show();
    }

    private void darkenBackground(Float bgcolor) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgcolor;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Normalises a formula and evaluates it through JSEngine. Any exception gives "".
     */
    private String js(String js) {
        try {
            JSEngine jsEngine = new JSEngine();
            js = js.replace("，", ",");
            // Spaces are removed before the sign rules, so "3 - -2" becomes "3--2" and then "3+2".
            js = js.replace(" ", "");
            js = js.replace("+-", "-");
            js = js.replace("--", "+");
            System.out.println("FORMULA>>>>>>>>>" + js);
            jsEngine.runScript("var val=" + js + ";setValue('setKey',val);");
            return jsEngine.getResult();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 点击确认后调用的接口
     */
    @Override
    public void recClick(String title, int index, Map<String, Object> map) {
        // Titles are matched against the exact strings passed to MyDialog. For 温馨提示, index 0
        // closes the activity.
        if ("删除提示".equals(title)) {
        } else if ("温馨提示".equals(title)) {
            if (index == 0) {
                finish();
            }
        }
    }

    private int dp2px(float dpValue) {
        // The int cast truncates: 10 dp at density 1.5 gives 15 px, and 1.3 dp gives 1 px from
        // 1.95.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
        return px;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back always reports RESULT_OK and consumes the key.
                setResult(RESULT_OK);
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.motify_questionnaire;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the popup shows, every touch is swallowed so nothing under it reacts. recMsg
        // dismisses the popup.
        if (pop != null && pop.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

}

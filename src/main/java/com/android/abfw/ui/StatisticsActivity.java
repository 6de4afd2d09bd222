/*
 * Shows one level of a data-quality statistics list for an area and lets the user step into its
 * sub-areas. initData reads AREA_CODE from the starting intent, treating a missing one as empty,
 * then shows a progress dialog and queries the statistics procedure. The handler closes the dialog
 * and either loads the LIST rows into the adapter or shows a no-data toast. Tapping the area part
 * of a row whose HASCHILD is 1 starts a new instance of this activity with that row's AREA_CODE,
 * so each level is its own screen on the back stack.
 */
package com.android.abfw.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.abfw.adapter.StatisticsAdapter;
import com.android.abfw.base.CommonActivity;
import com.android.abfw.widget.CustomProgressDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticsActivity extends CommonActivity {


    /**
     * Handed to the adapter while still empty; the handler later reassigns it to the server's LIST
     * and passes that list to setNewData.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    private ImageButton search_btn;

    private String AREA_CODE ;
    private TextView title_tv;
    private Button upload;
    private Button back;
    private RecyclerView recyclerView;
    private StatisticsAdapter statisticsAdapter;

    private CustomProgressDialog Dialog = null;// 等待加载进度条。

    @Override
    protected void initView() {
        title_tv = (TextView) findViewById(R.id.title_text);
        upload = (Button) findViewById(R.id.btn_next);
        // The shared layout's next and search buttons have no role on this screen and are hidden.
        upload.setVisibility(View.INVISIBLE);
        back = (Button) findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                StatisticsActivity.this.finish();
            }
        });
        title_tv.setText("数据质量统计");
        search_btn = (ImageButton) findViewById(R.id.search_btn);
        search_btn.setVisibility(View.INVISIBLE);

        recyclerView = (RecyclerView)bindViewId(R.id.recyclerview);
        initRecyclerview();

    }

    private void initRecyclerview() {
        statisticsAdapter = new StatisticsAdapter(this,list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        statisticsAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        recyclerView.setAdapter(statisticsAdapter);
        // Reacts only to taps on area_layout. A row with no HASCHILD counts as 0 and does nothing;
        // a row with no AREA_CODE would pass 0 to the next level.
        statisticsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.area_layout:
                        String  HASCHILD = statisticsAdapter.getData().get(position).get("HASCHILD") == null ? "0" : (String) statisticsAdapter.getData().get(position).get("HASCHILD");
                        String  AREA_CODE = statisticsAdapter.getData().get(position).get("AREA_CODE") == null ? "0" : (String) statisticsAdapter.getData().get(position).get("AREA_CODE");
                        if("1".equals(HASCHILD)){
                            Intent intent = new Intent();
                            intent.setClass(StatisticsActivity.this, StatisticsActivity.class);
                            intent.putExtra("AREA_CODE",AREA_CODE);
                            startActivity(intent);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Empty for the top level; a deeper level receives the tapped row's AREA_CODE.
        AREA_CODE = getIntent().getStringExtra("AREA_CODE") == null ? "" : getIntent().getStringExtra("AREA_CODE");
        Dialog = CustomProgressDialog.createDialog(this);
        Dialog.show();
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("QAREA_CODE",AREA_CODE);
        param.put("sqlType", "proc");
        param.put("sqlKey",
                "ANDROID_CUSTOM_VERSION_CLIENT.QUERY_STATISTICS_LIST");
        PubCommonServiceImpl s = new PubCommonServiceImpl();
        // The reply is delivered to the handler as what 0.
        s.loadData(param, handler, 0);
    }

    @Override
    protected void clearData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.statistics;
    }

    /**
     * A failed reply and an empty LIST show the same toast, and in both cases the adapter keeps
     * whatever it showed before.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://获取统计数据
                    if (Dialog != null) {
                        Dialog.dismiss();
                    }
                    PubData data0 = (PubData) msg.obj;
                    if (data0 != null && "00".equals(data0.getCode()) && data0.getData() != null) {
                        list = (List<Map<String, Object>>) data0.getData().get("LIST");
                        if(list == null ||list.size() <=0) {
                            Toast toast = Toast.makeText(StatisticsActivity.this, "未查询到符合条件的数据！", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }else{
                            statisticsAdapter.setNewData(list);
                        }
                    }else{
                       Toast toast = Toast.makeText(StatisticsActivity.this, "未查询到符合条件的数据！", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}

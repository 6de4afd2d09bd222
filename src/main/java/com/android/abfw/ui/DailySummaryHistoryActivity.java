/*
 * Shows a paged history of daily summaries fetched from a remote stored procedure, with
 * pull-to-refresh, load-more and a date-range search screen. LoadData builds the query from the
 * date range, the user's ids and the current page, and PubCommonServiceImpl delivers the reply to
 * handler, which appends the page to the adapter and reads the page count. Refresh and a new
 * search reset to page 1 and clear the rows; load-more advances the page. initData must load user
 * before the first LoadData, since the query reads its ids.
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

import com.android.abfw.adapter.DailySummaryHistoryAdapter;
import com.android.abfw.base.CommonActivity;
import com.android.abfw.widget.CustomProgressDialog;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.lorroza.cus.client.pub.util.DateStr;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DailySummaryHistoryActivity extends CommonActivity implements OnRefreshLoadmoreListener {
    private View mMidview;
    private RecyclerView recyclerView;
    private DailySummaryHistoryAdapter adapter;
    private RefreshLayout mRefreshLayout;
    private TextView title_tv;
    private Button back;
    private Button upload;
    private ImageButton search_btn;
    private DatabaseHelper dbhelper;
    private UserInfo user;
    /**
     * 1-based page number sent as QPAGENO; total is the page count taken from the last row of each
     * reply.
     */
    private int current = 1;
    private int total = 1;
    /**
     * Default date range runs from 20150101 to today; a search result replaces both ends.
     */
    private String starttime = "20150101";
    private String endtime = DateStr.yyyymmddStr();
    /**
     * A new dialog is created on each LoadData, and the reply dismisses only the most recent one.
     */
    private CustomProgressDialog Dialog = null;
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

    @Override
    protected int getLayoutId() {
        return R.layout.historyquestionnairelist;
    }

    @Override
    protected void clearData() {

    }

    @Override
    protected void initView() {
        mMidview = bindViewId(R.id.title_view);
        title_tv = (TextView) mMidview.findViewById(R.id.title_text);
        upload = (Button) mMidview.findViewById(R.id.btn_next);
        upload.setVisibility(View.INVISIBLE);
        back = (Button) mMidview.findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_tv.setText("每日总结列表");
        //查询按钮
        search_btn = (ImageButton) findViewById(R.id.search_btn);
        search_btn.setVisibility(View.VISIBLE);
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(DailySummaryHistoryActivity.this, DailySummaryHistorySearchActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        recyclerView = (RecyclerView) bindViewId(R.id.recyclerview);
        mRefreshLayout = (RefreshLayout) bindViewId(R.id.refreshlayout);
        initRefreshLayout();
        initRecyclerview();
    }

    @Override
    protected void initData() {
        dbhelper = new DatabaseHelper(this);
        user = dbhelper.getUserInfo();
        LoadData(false);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshLoadmoreListener(this);
    }

    private void initRecyclerview() {
        adapter = new DailySummaryHistoryAdapter(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.openLoadAnimation(1);
        recyclerView.setAdapter(adapter);
    }

    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0x00) {
                if (Dialog != null) {
                    Dialog.dismiss();
                }
                PubData pd = (PubData) msg.obj;
                // A reply counts as success only with code "00" and a non-null data map; its
                // "LIST" entry becomes the list field.
                if (pd != null && "00".equals(pd.getCode()) && pd.getData() != null) {
                    //当有数据的时候执行操作
                    list = (List<Map<String, Object>>) pd.getData().get("LIST");
                    if (list == null) {
                        list = new ArrayList<Map<String, Object>>();
                    }
                    if (list != null && list.size() > 0) {
                        // TOTALPAGE comes back as a Double, e.g. 3.0 gives total 3; with current
                        // 3, load-more is then switched off.
                        total = ((Double) list.get(list.size() - 1).get("TOTALPAGE")).intValue();
                        mRefreshLayout.setLoadmoreFinished(current >= total ? true : false);
                        // The list field now refers only to the page just received, which addData
                        // appends to the rows already shown.
                        adapter.addData(list);
                    } else {
                        if (list.size() == 0) {
                            Toast toast = Toast.makeText(DailySummaryHistoryActivity.this, "未查询到符合条件的数据！", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                } else {
                    // A failed load-more steps the page number back, so the page is fetched again.
                    if (current > 1) {
                        current -= 1;
                    }
                    if (list.size() == 0) {
                        Toast toast = Toast.makeText(DailySummaryHistoryActivity.this, "未查询到符合条件的数据！", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        }
    };

    /**
     * isother true clears the rows and hands the adapter an empty list, used when the result set
     * starts over.
     */
    public void LoadData(boolean isother) {
        if (isother) {
            list.clear();
            adapter.setNewData(list); //此处单独处理 判断是否需要重新加载
        }
        Dialog = CustomProgressDialog.createDialog(this);
        Dialog.show();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("QSTART_DATE", starttime);
        params.put("QEND_DATE", endtime);
        params.put("QWJ_ID", "77A6E77E6E2320C1E2501B0A7564534A");
        params.put("USER_ID", user.getUserId());
        params.put("COM_ID", user.getCompId());
        params.put("QPAGENO", current);
        // Each page asks for 10 records, sent as a string.
        params.put("QPAGERECORDNUM", "10");
        //存储过程类型配置
        params.put("sqlType", "proc");
        // Names the stored procedure that answers the query.
        params.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.QUERY_QUESTIONNAIRE_LIST");
        PubCommonServiceImpl service = new PubCommonServiceImpl();
        // The reply is posted to handler with what 0x00, the only code handleMessage acts on.
        service.loadData(params, handler, 0x00);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page number advances before the request and is stepped back if the request fails.
        // finishLoadmore runs at once rather than when the reply arrives.
        current = current + 1;
        LoadData(false);
        mRefreshLayout.finishLoadmore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh restarts at page 1 with cleared rows and re-enables load-more; finishRefresh
        // runs before the reply arrives.
        current = 1;
        LoadData(true);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.setLoadmoreFinished(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled search leaves the current list and dates untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 0) {
            if (data != null) {
                // Missing dates become empty strings and are sent as-is in the next query.
                starttime = data.getStringExtra("starttime") == null ? "" : data.getStringExtra("starttime");
                endtime = data.getStringExtra("endtime") == null ? "" : data.getStringExtra("endtime");
                current = 1;
                LoadData(true);
            } else {
                // With no data returned and nothing listed, the screen closes instead of staying
                // empty.
                if (data == null && list.size() == 0) {
                    finish();
                }
            }

        }
    }

}

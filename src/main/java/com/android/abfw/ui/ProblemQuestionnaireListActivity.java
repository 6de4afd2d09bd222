/*
 * Shows a paged list of problem questionnaire records fetched through a server procedure, with
 * household and problem totals for the current filter. initData reads the user from DatabaseHelper
 * and calls LoadData. LoadData sends the filter fields, page number and user to
 * PubCommonServiceImpl, and the reply arrives on handler as message 0. The handler appends each
 * page to the adapter, tracks the page count for load-more, and fills the totals from page 1 only.
 * Pull to refresh, load more and results from the search screen change current and the filter
 * fields and then call LoadData again.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.abfw.R;
import com.android.abfw.adapter.ProblemQuestionnaireAdapter;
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

public class ProblemQuestionnaireListActivity extends CommonActivity implements OnRefreshLoadmoreListener {
    private ProblemQuestionnaireAdapter adapter;
    /**
     * One-based page number sent as QPAGENO.
     */
    private int current = 1;
    /**
     * Total page count, taken from the last row's TOTALPAGE; load-more is turned off once current
     * reaches it.
     */
    private int total = 1;

    private int hu_total = 0;
    private int problem_total = 0;
    /**
     * The default filter runs from a fixed start date up to the date this activity was created,
     * both in yyyymmdd form; the search screen may replace either one.
     */
    private String starttime = "20150101";
    private String endtime = DateStr.yyyymmddStr();
    private String WJ_ID = "";
    private String QNAME = "";
    private CustomProgressDialog Dialog = null;
    // 数据库
    private DatabaseHelper dbhelper;
    private UserInfo user;
    private TextView title_tv;
    private Button upload;
    private Button back;
    //统计户主的数目
    private TextView hu_text;
    //统计拉取的数据是否符合质量要求的数量
    private TextView problem_count_text;
    private LinearLayout statistic_layout;

    /**
     * Starts as the list handed to the adapter, but the handler replaces it with each page's rows,
     * so after a response it holds only the last page received, not everything shown.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private ImageButton search_btn;
    /**
     * Request code 1; a RESULT_OK result for it reloads from page 1.
     */
    private static final int REQUEST_CODE_LOCAL_DELETE = 0x01;
    private RecyclerView recyclerView;
    private RefreshLayout mRefreshLayout;
    @Override
    protected int getLayoutId() {

        return R.layout.problemquestionnairelist;
    }

    @Override
    protected void initView() {
        title_tv = (TextView) findViewById(R.id.title_text);
        upload = (Button) findViewById(R.id.btn_next);
        upload.setVisibility(View.INVISIBLE);
        back = (Button) findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_tv.setText("数据质量清单");
        search_btn = (ImageButton) findViewById(R.id.search_btn);
        search_btn.setVisibility(View.VISIBLE);
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ProblemQuestionnaireListActivity.this, HistoryQuestionnaireListSearchActivity.class);
                // Request code 2 routes the search screen's result to the filter update in
                // onActivityResult.
                startActivityForResult(intent, 2);
            }
        });

        recyclerView = (RecyclerView) bindViewId(R.id.recyclerview);
        mRefreshLayout = (RefreshLayout) bindViewId(R.id.refreshlayout);
        statistic_layout = (LinearLayout)bindViewId(R.id.statistic_layout);
        hu_text = (TextView)bindViewId(R.id.hu_text);
        problem_count_text = (TextView)bindViewId(R.id.problem_count_text);

        initRefreshLayout();

        initRecyclerview();
    }

    @Override
    protected void initData() {
        dbhelper = new DatabaseHelper(this);
        user = dbhelper.getUserInfo();
        LoadData(false);
    }

    @Override
    protected void clearData() {

    }
    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshLoadmoreListener(this);
    }
    private void initRecyclerview() {
        // 初始化 RecyclerView
        adapter = new ProblemQuestionnaireAdapter(ProblemQuestionnaireListActivity.this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.openLoadAnimation(1);
        recyclerView.setAdapter(adapter);

    }

    /**
     * isrefurbish true empties the list and the adapter before the request so the first page
     * starts fresh; false keeps the rows so the new page is appended.
     */
    public void LoadData(boolean isrefurbish) {
        if (isrefurbish) {
            list.clear();
            adapter.setNewData(list);
        }


        // A new progress dialog is shown for each request and dismissed when the handler receives
        // message 0.
        Dialog = CustomProgressDialog.createDialog(this);
        Dialog.show();

        Map input = new HashMap<String, Object>();

        // 开始时间
        input.put("QSTART_DATE", starttime);
        // 结束时间
        input.put("QEND_DATE", endtime);
        // 页号
        input.put("QPAGENO", current);
        //问卷WJ_ID
        input.put("QWJ_ID", WJ_ID);
        //户主姓名
        input.put("QNAME", QNAME);
        //调查员id
        input.put("USER_ID", user.getUserId());
        //调查员机构
        input.put("COM_ID", user.getCompId());

        // 页记录数量
        input.put("QPAGERECORDNUM", "10");
        // The request is a stored procedure call named by sqlKey, and its reply arrives as message
        // 0 on handler.
        input.put("sqlType", "proc");
        //拉取数据
        input.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.QUERY_PROBLEM_LIST");
        PubCommonServiceImpl pService = new PubCommonServiceImpl();
        pService.loadData(input, handler, 0);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (Dialog != null) {
                    Dialog.dismiss();
                }

                PubData pd = (PubData) msg.obj;
                // Only code "00" with a data map counts as success; anything else goes to the
                // failure branch below.
                if (pd != null && "00".equals(pd.getCode()) && pd.getData() != null) {
                    list = (List<Map<String, Object>>) pd.getData().get("LIST");
                    if (list == null) {
                        list = new ArrayList<Map<String, Object>>();
                    }
                    if(list!=null&&list.size()>0){
                        // The page count and totals are read from the last row and cast from
                        // Double; for example, TOTALPAGE 3.0 gives total 3, so load-more stops
                        // once current is 3.
                        total = ((Double)list.get(list.size () - 1).get("TOTALPAGE")).intValue();
                        mRefreshLayout.setLoadmoreFinished (current >=total);
                        adapter.addData (list);
                        // The totals and the statistics bar are set only from page 1, so appended
                        // pages leave them unchanged; a missing TOTALCOUNT or PROBLEM_TOTAL_COUNT
                        // shows 0.
                        if(current==1){
                            hu_total = list.get(list.size () - 1).get("TOTALCOUNT")==null?0:((Double)list.get(list.size () - 1).get("TOTALCOUNT")).intValue();
                            problem_total = list.get(list.size () - 1).get("PROBLEM_TOTAL_COUNT")==null?0:((Double)list.get(list.size () - 1).get("PROBLEM_TOTAL_COUNT")).intValue();

                            hu_text.setText(hu_total+"");
                            problem_count_text.setText(problem_total+"");
                            statistic_layout.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // An empty page always shows the no-data toast, and on page 1 the
                        // statistics bar is hidden as well.
                        if (list.size() == 0) {
                            Toast toast = Toast.makeText(ProblemQuestionnaireListActivity.this, "未查询到符合条件的数据！", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        if(current==1){
                            statistic_layout.setVisibility(View.GONE);
                        }
                    }

                } else {
                    // On failure, page 1 hides the statistics bar; for later pages the decrement
                    // keeps current equal to the last page actually shown.
                    if(current==1){
                        statistic_layout.setVisibility(View.GONE);
                    } else {
                        current -= 1;
                    }
                    // list here still holds the previous page's rows, or nothing after a refresh,
                    // so the toast appears only when that list is empty, as after a refresh or a
                    // failed first load.
                    if (list.size() == 0) {
                        Toast toast = Toast.makeText(ProblemQuestionnaireListActivity.this, "未查询到符合条件的数据！", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        }
    };

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page number advances before the request and is stepped back if the request fails.
        current += 1;
        LoadData(false);
        mRefreshLayout.finishLoadmore();

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The refresh indicator closes right after the request is sent, and load-more is
        // re-enabled until the handler sets it again from the new TOTALPAGE.
        current = 1;
        LoadData(true);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.setLoadmoreFinished (false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // The list is emptied, so it reloads from page 1.
            case REQUEST_CODE_LOCAL_DELETE:
                current = 1;
                LoadData(true);
                break;
            case 2:
                if (data != null) {
                    // Missing extras become empty strings, so a search result without dates clears
                    // the date filter rather than keeping the defaults.
                    starttime = data.getStringExtra("starttime") == null ? "" : data.getStringExtra("starttime");
                    endtime = data.getStringExtra("endtime") == null ? "" : data.getStringExtra("endtime");
                    WJ_ID = data.getStringExtra("WJ_ID") == null ? "" : data.getStringExtra("WJ_ID");
                    QNAME = data.getStringExtra("QNAME") == null ? "" : data.getStringExtra("QNAME");
                    current = 1;
                    LoadData(true);
                } else if (data == null && list.size() == 0) {
                    finish();
                }
                break;
            // Request code 0 also reloads from page 1.
            case 0:
                current = 1;
                LoadData(true);
                break;

        }
    }
}

/*
 * Shows a list of statistics menu entries fetched from the server and opens the activity that a
 * tapped entry names. initData calls getMenu, which loads the "sql_count_menu_client" rows and
 * reports back to handler with what=1. The handler maps each row to a WorkCountBean and passes the
 * beans to the adapter built in initRecyclerview. A tap on an entry that has an activity name
 * first sends a menu-click record and then starts that activity by class name.
 */
package com.android.abfw.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.abfw.adapter.WorkCountAdater;
import com.android.abfw.entity.WorkCountBean;
import com.android.abfw.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计
 */
public class CountFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;

    private WorkCountAdater workCountAdater;

    public CountFragment() {
    }

    public static CountFragment newInstance() {
        CountFragment fragment = new CountFragment();
        return fragment;
    }

    /**
     * Holds the rows from the latest successful response and is replaced as a whole each time.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * replies are processed on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply can arrive after the fragment has detached, and the steps below need the
            // activity for resource lookup and toasts.
            if (getActivity() == null) {
                return;
            }
            if (msg.what == 1) {
                PubDataList pubData = (PubDataList) msg.obj;
                // Codes "00" and "01" both count as success. A null result or any other code shows
                // the "network error, no information received" toast.
                if (pubData != null && ("00".equals(pubData.getCode()) || "01".equals(pubData.getCode()))) {
                    list = pubData.getData();
                    List<WorkCountBean> workCountBeans = new ArrayList<>();
                    // Empty or missing data leaves the adapter's current items unchanged.
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            String idStr;
                            String menuName;
                            String iconName;
                            String actionName;

                            // A missing key becomes "" so that no bean field is null. ID, MENUNAME
                            // and ACTNAME are cast to String. ICON goes through String.valueOf, so
                            // a non-string value also works.
                            if (list.get(i).get("ID") == null) {
                                idStr = "";
                            } else {
                                idStr = (String) list.get(i).get("ID");
                            }

                            if (list.get(i).get("MENUNAME") == null) {
                                menuName = "";
                            } else {
                                menuName = (String) list.get(i).get("MENUNAME");
                            }

                            if (list.get(i).get("ACTNAME") == null) {
                                actionName = "";
                            } else {
                                actionName = (String) list.get(i).get("ACTNAME");
                            }

                            if (list.get(i).get("ICON") == null) {
                                iconName = "";
                            } else {
                                iconName = String.valueOf(list.get(i).get("ICON"));
                            }

                            // The icon name is passed with the "drawable" type to
                            // Config.getContextId, and the returned id is stored in the bean.
                            int drawableId = Config.getContextId(getActivity(), iconName, "drawable");
                            // Every bean gets the same fixed first label, "statistics data list".
                            workCountBeans.add(new WorkCountBean("统计数据列表", menuName, drawableId, actionName, idStr));
                        }
                        workCountAdater.setNewData(workCountBeans);
                    }
                } else {
                    showToast("网络异常,未获取到信息");
                }
            }
        }
    };

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // These options are added on top of the base setup, and the second init() applies them.
        mImmersionBar.fitsSystemWindows(true, R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_count;
    }

    @Override
    protected void initView() {
        TextView title = (TextView) rootView.findViewById(R.id.title_text);
        title.setText("工作统计");
        Button btn_back = (Button)rootView.findViewById(R.id.btn_back);
        btn_back.setVisibility(View.GONE);

        initRecyclerview();
    }

    private void initRecyclerview() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        // Starts with no data; the handler fills it once the menu response arrives.
        workCountAdater = new WorkCountAdater(null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        workCountAdater.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        recyclerView.setAdapter(workCountAdater);

        workCountAdater.setOnItemClickListener(this);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

        getMenu();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // The position indexes the adapter's data, which is the bean list built in the handler.
        String actName = workCountAdater.getData().get(position).getAct_name();

        String menu_id = workCountAdater.getData().get(position).getId();

        // An empty name means the row had no ACTNAME. Such a tap shows "feature under development"
        // and is not recorded.
        if (!"".equals(actName)) {

            // The record's reply reaches handler with what=10. That matches no branch there, so it
            // is ignored.
            clickMenu(menu_id);
            Intent intent = new Intent();
            // ACTNAME must be a fully qualified class name inside this app's package.
            intent.setClassName(getActivity().getPackageName(), actName);
            startActivity(intent);
        } else {
            showToast("功能开发中...");
        }
    }

    /**
     * Called only from initData, so the menu loads once each time the activity is created.
     */
    private void getMenu() {
        Map<String, Object> condMap = new HashMap<String, Object>();
        condMap.put("sqlType", "sql");
        condMap.put("sqlKey", "sql_count_menu_client");
        new PubCommonServiceImpl().loadDataList(condMap, handler, 1);
    }

    private void clickMenu(String menu_id) {

        Map<String, Object> condMap = new HashMap<String, Object>();

        condMap.put("QMENU_ID", menu_id);
        condMap.put("sqlType", "proc");
        condMap.put("sqlKey", "ABPT_ANDROID_MYWORK_PKS.ADD_MENU_RECORD");

        PubCommonServiceImpl ps = new PubCommonServiceImpl();
        ps.loadData(condMap, handler, 10);
    }

}

/*
 * Shows a grid of function menu entries and launches the activity that each entry names. initData
 * first shows one built-in entry. Each time the fragment is resumed while visible, or is unhidden,
 * getMenu requests "sql_function_menu_client". A reply with code "00" replaces list, and
 * printGridView rebuilds the grid from it. printGridView removes entries whose activity class
 * Config.getActivityName does not confirm. A tap records the menu click and starts the activity
 * with WJ_ID and NAME extras.
 */
package com.android.abfw.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.android.abfw.adapter.MyFunctionAdapter;
import com.android.abfw.ui.R;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.Config;
import com.lorroza.cus.client.pub.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 功能
 */
public class FunctionFragment extends BaseFragment {

    private MyGridView gridview;

    private MyFunctionAdapter functionAdapter;

    public FunctionFragment() {
    }

    public static FunctionFragment newInstance() {
        FunctionFragment fragment = new FunctionFragment();
        return fragment;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(true, R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_function;
    }

    /**
     * Starts empty and receives the built-in entry in initData. A successful reply replaces the
     * whole list, so the built-in entry is gone after the first load. printGridView removes
     * entries from it in place.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                PubDataList pubData = (PubDataList) msg.obj;
                // Only code "00" counts as success here. A null result or any other code shows the
                // network-error toast.
                if (pubData != null && "00".equals(pubData.getCode())) {
                    list = pubData.getData();
                    printGridView();
                } else {
                    showToast("网络异常,未获取到信息");
                }
            }
        }
    };

    @Override
    protected void initView() {
        TextView title = (TextView) rootView.findViewById(R.id.title_text);
        title.setText("功能菜单");
        Button btn_back = (Button)rootView.findViewById(R.id.btn_back);
        btn_back.setVisibility(View.GONE);
        gridview = (MyGridView) rootView.findViewById(R.id.gridview);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The built-in entry has no ID, ICON or WJ_ID, so a tap on it records an empty menu id and
        // sends a null WJ_ID extra.
        Map<String, Object> map1 = new HashMap<>();
        map1.put("MENUNAME", "动态管理工作");
        map1.put("ACTNAME", "com.android.abfw.ui.QuestionnaireListActivity");

        list.add(map1);
        printGridView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // hidden starts false, so the first resume fetches the menu. A fragment resumed while
        // hidden waits until it is shown.
        if (!hidden) {
            getMenu();
        }
    }

    /**
     * Holds the last value given to onHiddenChanged, so that onResume can read it.
     */
    private boolean hidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            getMenu();
        }
    }

    private void printGridView() {

        // Drop menu entries whose activity class is not present in the app
        for (Iterator<Map<String, Object>> it = list.iterator();it.hasNext();){
            Map<String, Object> map = it.next();
            // A missing ACTNAME becomes "", which then goes through the same class check.
            String ac = "";
            if (map.get("ACTNAME") == null) {
                ac = "";
            } else {
                ac = String.valueOf(map.get("ACTNAME"));
            }
            System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>" + ac);
            // This log keeps the leading dot: "com.android.abfw.ui.QuestionnaireListActivity"
            // prints ".QuestionnaireListActivity".
            System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>" + ac.substring(Math.max(0, ac.lastIndexOf("."))));
            System.out.println("" + Config.getActivityName(getContext(), ac));
            // The check uses only the simple name after the last dot, for example
            // "QuestionnaireListActivity". When there is no dot, lastIndexOf returns -1 and the
            // whole string is checked.
            boolean hasClass = Config.getActivityName(getContext(), ac.substring(ac.lastIndexOf(".") + 1));
            if (!hasClass) {
                // The entry is removed through the iterator so the loop goes on safely. This also
                // keeps positions in list equal to adapter positions for the click handler.
                it.remove();
            }
        }

        // A new adapter is built on every call, over the same filtered list.
        functionAdapter = new MyFunctionAdapter(getContext(), list);
        gridview.setAdapter(functionAdapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String menu_id = "";

                // The listener reads the field list at click time, which is the list that was just
                // filtered and passed to the adapter.
                if (list.get(position).get("ID") == null) {
                    menu_id = "";
                } else {
                    menu_id = String.valueOf(list.get(position).get("ID"));
                }

                // The click is recorded before the launch. Its reply reaches handler as what=10
                // and is ignored there.
                clickMenu(menu_id);

                String menu_name = "";
                String icon = "";
                String act_name = "";

                if (list.get(position).get("MENUNAME") == null) {
                    menu_name = "";
                } else {
                    menu_name = String.valueOf(list.get(position).get("MENUNAME"));
                }

                if (list.get(position).get("ICON") == null) {
                    icon = "";
                } else {
                    icon = String.valueOf(list.get(position).get("ICON"));
                }

                if (list.get(position).get("ACTNAME") == null) {
                    act_name = "";
                } else {
                    act_name = String.valueOf(list.get(position).get("ACTNAME"));
                }

                Intent intent = new Intent();
                // ACTNAME is used as the full class name inside the application's package.
                intent.setClassName(getActivity().getApplicationContext().getPackageName(), act_name);
                // The cast gives null when a row has no WJ_ID.
                intent.putExtra("WJ_ID", (String) list.get(position).get("WJ_ID"));
                intent.putExtra("NAME", menu_name);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs on every resume while visible and on every unhide, so the grid is refetched each time
     * the tab is shown.
     */
    private void getMenu() {
        Map<String, Object> condMap = new HashMap<String, Object>();
        condMap.put("sqlType", "sql");
        condMap.put("sqlKey", "sql_function_menu_client");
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

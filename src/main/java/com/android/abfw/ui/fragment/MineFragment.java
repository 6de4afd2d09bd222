/*
 * Builds the "Mine" dashboard from one stored-procedure call. getData runs on resume while the
 * fragment is visible and whenever it is unhidden, and asks for GET_MYWORK with reply what=0. The
 * handler clears myTaskItems and refills it in a fixed order: quick-menu entries, then task rows
 * from LIST, then two fixed follow-up items. It then hands the list to the adapter on a two-column
 * grid whose span lookup reads each item's span size. A non-"0" total is posted as a MessageEvent
 * on the default EventBus. Only items whose view type is 1 respond to taps: the click is recorded
 * and the item's activity is started.
 */
package com.android.abfw.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.abfw.adapter.MyMulityAdapter;
import com.android.abfw.bean.MessageEvent;
import com.android.abfw.entity.MyTaskItem;
import com.android.abfw.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;

    private MyMulityAdapter myMulityAdapter;

    public MineFragment() {
    }

    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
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
        return R.layout.fragment_mine;
    }

    /**
     * The span lookup reads positions from this same list, so it must keep the order in which it
     * was handed to the adapter. The list is cleared and rebuilt on every what=0 reply.
     */
    private List<MyTaskItem> myTaskItems = new ArrayList<>();
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what=0 is handled. Menu-click replies arrive as what=10 and fall through with
            // no effect.
            if (msg.what == 0) {
                PubData pubData = (PubData) msg.obj;
                // The list is cleared before the null check, so a failed reply also empties it.
                myTaskItems.clear();
                if (pubData != null) {
                    String allCounts;
                    // A missing ALLCOUNTS becomes "0". It is kept as a string for the header text
                    // and parsed later only when it is not "0".
                    if (pubData.getData().get("ALLCOUNTS") == null) {
                        allCounts = "0";
                    } else {
                        allCounts = (String) pubData.getData().get("ALLCOUNTS");
                    }

                    String overFlag;
                    if (pubData.getData().get("FINISHTASK_COUNT") == null) {
                        overFlag = "0";
                    } else {
                        // The Integer.valueOf round trip normalises the text, for example "007"
                        // becomes "7". A non-numeric value throws NumberFormatException.
                        overFlag = "" + Integer.valueOf((String) pubData.getData().get("FINISHTASK_COUNT"));
                    }

                    String dangerCount;
                    if (pubData.getData().get("DANGER_COUNT") == null) {
                        dangerCount = "0";
                    } else {
                        dangerCount = "" + Integer.valueOf((String) pubData.getData().get("DANGER_COUNT"));
                    }

                    // Both lists are unchecked casts. A missing key gives null, which the size
                    // checks below skip.
                    List<Map<String, Object>> taskList = (List<Map<String, Object>>) pubData.getData().get("LIST");
                    List<Map<String, Object>> quickMenuList = (List<Map<String, Object>>) pubData.getData().get("QUICK_MENU_LIST");
                    // Quick-menu entries come first, so they occupy the lowest adapter positions.
                    if (quickMenuList != null && quickMenuList.size() > 0) {
                        for (int i = 0; i < quickMenuList.size(); i++) {
                            String id;
                            String isDefault;
                            String menuName;
                            String actionName;
                            String iconName;

                            // A missing key becomes "" so the item holds no null strings. ICON is
                            // cast to String here, not passed through String.valueOf.
                            if (quickMenuList.get(i).get("ID") == null) {
                                id = "";
                            } else {
                                id = (String) quickMenuList.get(i).get("ID");
                            }

                            if (quickMenuList.get(i).get("DEFAULT_FLAG") == null) {
                                isDefault = "";
                            } else {
                                isDefault = (String) quickMenuList.get(i).get("DEFAULT_FLAG");
                            }

                            if (quickMenuList.get(i).get("MENUNAME") == null) {
                                menuName = "";
                            } else {
                                menuName = (String) quickMenuList.get(i).get("MENUNAME");
                            }

                            if (quickMenuList.get(i).get("ACTNAME") == null) {
                                actionName = "";
                            } else {
                                actionName = (String) quickMenuList.get(i).get("ACTNAME");
                            }

                            if (quickMenuList.get(i).get("ICON") == null) {
                                iconName = "";
                            } else {
                                iconName = (String) quickMenuList.get(i).get("ICON");
                            }

                            // The icon name goes to Config.getContextId with the "drawable" type,
                            // and the result is stored in the item.
                            int drawableId = Config.getContextId(getActivity(), iconName, "drawable");
                            MyTaskItem task = new MyTaskItem(1, 1, drawableId, menuName,
                                    actionName, id, isDefault);
                            // WJ_ID is set apart from the constructor and is null when the row
                            // lacks it. It is passed on as an extra when the item is tapped.
                            task.setWj_id((String) quickMenuList.get(i).get("WJ_ID"));
                            myTaskItems.add(task);
                        }
                    }

                    if (taskList != null && taskList.size() > 0) {
                        for (int i = 0; i < taskList.size(); i++) {
                            String typeName;
                            String count;
                            String otype;
                            if (taskList.get(i).get("TASK_NAME") == null) {
                                typeName = "";
                            } else {
                                typeName = (String) taskList.get(i).get("TASK_NAME");
                            }

                            if (taskList.get(i).get("OCOUNT") == null) {
                                count = "";
                            } else {
                                // OCOUNT must arrive as a Double. intValue truncates it, so 3.0
                                // becomes "3" and 2.9 would become "2".
                                count = "" + ((Double) taskList.get(i).get("OCOUNT")).intValue();
                            }

                            if (taskList.get(i).get("OTYPE") == null) {
                                otype = "";
                            } else {
                                otype = (String) taskList.get(i).get("OTYPE");
                            }

                            MyTaskItem task;
                            // Only the first task row carries the header with the total. With
                            // allCounts "5" it reads "我的待办工作共5条" ("my pending work: 5 items in
                            // total"); later rows get an empty header.
                            if (i == 0) {
                                task = new MyTaskItem(2, 1, "我的待办工作共" + allCounts + "条", count, typeName, otype);
                            } else {
                                task = new MyTaskItem(2, 1, "", count, typeName, otype);
                            }

                            myTaskItems.add(task);
                        }
                    }

                    // These two items are always added, even when there are no tasks or quick
                    // menus. Their counts fall back to "0" when the keys are missing.
                    MyTaskItem taskItem = new MyTaskItem(3, 2, R.drawable.ic_task_has_done, "其他需要跟踪的工作", "" + overFlag, "已办隐患任务");
                    MyTaskItem riskItem = new MyTaskItem(3, 2, R.drawable.ic_error_follow, "", "" + dangerCount, "隐患整改跟踪");
                    myTaskItems.add(taskItem);
                    myTaskItems.add(riskItem);
                    myMulityAdapter.setNewData(myTaskItems);

                    // 设置片段规则
                    myMulityAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                            // On the two-column grid, a span of 2 fills a whole row and a span of
                            // 1 puts two items side by side.
                            return myTaskItems.get(position).getSpanSize();
                        }
                    });
                    // The event is posted only for a non-zero total, and Integer.valueOf fails on
                    // non-numeric text. The subscribers are outside this class.
                    if (!"0".equals(allCounts)) {
                        MessageEvent me = new MessageEvent();
                        me.setCount(Integer.valueOf(allCounts));
                        EventBus.getDefault().post(me);
                    }
                } else {
                    showToast("网络异常！");
                }
            }
        }
    };

    @Override
    protected void initView() {
        TextView title = (TextView) rootView.findViewById(R.id.title_text);
        title.setText("我的");
        Button btn_back = (Button)rootView.findViewById(R.id.btn_back);
        btn_back.setVisibility(View.GONE);

        initRecyclerview();
    }

    private void initRecyclerview() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        // Starts with no data; the handler supplies items once GET_MYWORK replies.
        myMulityAdapter = new MyMulityAdapter(null);
        myMulityAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        // Two columns is the basis for the span sizes returned by the lookup.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(myMulityAdapter);

        myMulityAdapter.setOnItemClickListener(this);
    }

    /**
     * Left empty because loading is driven by onResume and onHiddenChanged, so the data refreshes
     * whenever the fragment becomes visible.
     */
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            getData();
        }
    }

    /**
     * Holds the last value given to onHiddenChanged. It starts false, so the first resume loads
     * data.
     */
    private boolean hidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            getData();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only view type 1 opens an activity. Taps on other item types do nothing.
        if (adapter.getItemViewType(position) == 1) {
            String actName = myMulityAdapter.getData().get(position).getAct_name();

            String menu_id = myMulityAdapter.getData().get(position).getMenu_id();

            clickMenu(menu_id);

            Intent intent = new Intent();
            // The item's action name must be a fully qualified class name inside this app's
            // package.
            intent.setClassName(getActivity().getPackageName(), actName);
            intent.putExtra("WJ_ID", myMulityAdapter.getData().get(position).getWj_id());
            intent.putExtra("NAME", myMulityAdapter.getData().get(position).getTopContent());
            startActivity(intent);
        }
    }

    private void clickMenu(String menu_id) {

        Map<String, Object> condMap = new HashMap<String, Object>();

        condMap.put("QMENU_ID", menu_id);
        condMap.put("sqlType", "proc");
        condMap.put("sqlKey", "ABPT_ANDROID_MYWORK_PKS.ADD_MENU_RECORD");

        PubCommonServiceImpl ps = new PubCommonServiceImpl();
        ps.loadData(condMap, handler, 10);
    }

    /**
     * Called on every resume while visible and on every unhide, each time replacing the whole
     * dashboard.
     */
    private void getData() {
        Map<String, Object> condMap = new HashMap<String, Object>();
        condMap.put("sqlType", "proc");
        condMap.put("sqlKey", "ABPT_ANDROID_MYWORK_PKS.GET_MYWORK");
        new PubCommonServiceImpl().loadData(condMap, handler, 0);
    }

}

/*
 * Main tab screen: a bottom bar switches among four fragments that share one container. Each
 * fragment is created on first use and then only hidden or shown. At start it requests a date list
 * through PubCommonServiceImpl, whose reply arrives at the handler. On success the local date
 * table is replaced and the current month is recorded in preferences. A MessageEvent posted on
 * EventBus sets the badge count on the mine tab. Pressing back twice within two seconds closes the
 * screen.
 */
package com.android.abfw.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.abfw.base.BaseActivity;
import com.android.abfw.bean.MessageEvent;
import com.android.abfw.ui.R;
import com.android.abfw.ui.fragment.CountFragment;
import com.android.abfw.ui.fragment.FunctionFragment;
import com.android.abfw.ui.fragment.MineFragment;
import com.android.abfw.ui.fragment.SettingFragment;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.lorroza.cus.client.pub.util.DateStr;
import com.lorroza.cus.client.pub.util.Log;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarTab;
import com.roughike.bottombar.OnTabSelectListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.tablemanager.Connector;

public class FirstMainActivity extends BaseActivity {

    private BottomBar bottomBar;
    private MineFragment mineFragment;
    private FunctionFragment functionFragment;
    private CountFragment countFragment;
    private SettingFragment settingFragment;
    private BottomBarTab tabMine,tabFunction,tabCount,tabSetting;
    /**
     * Used by the handler's worker thread, so it must be created in initData before the date reply
     * arrives.
     */
    private DatabaseHelper dbHelper;
    /**
     * Time of the last back press in milliseconds. The initial 0 makes the first press always show
     * the hint.
     */
    private long exitTime = 0;
    @Override
    public int intiLayout() {
        return R.layout.activity_first_main;
    }
    @Override
    public void initView() {
         bottomBar = (BottomBar) bindViewId(R.id.bottombar);
         initBottomBar();
         // Registration lets Event receive MessageEvent posts. onDestroy removes it again.
         EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        dbHelper = new DatabaseHelper(this);
        // Makes LitePal open or create its database before any other code needs it.
        Connector.getDatabase();
        getDateData();
    }

    private void getDateData(){
        Map map = new HashMap<>();
        map.put("sqlType", "sql");
        map.put("sqlKey", "sql_get_query_date_client");
        // The 1 passed here matches case 1 in the handler, where the reply is handled.
        new PubCommonServiceImpl().loadDataList(map, handler, 1);
    }

    private void initBottomBar(){
        // Tabs exist only after setItems loads them from XML, so the getTabWithId lookups must
        // come after this call.
        bottomBar.setItems(R.xml.bottombar_tabs);
        tabMine = bottomBar.getTabWithId(R.id.tab_mine);
        tabFunction = bottomBar.getTabWithId(R.id.tab_function);
        tabCount = bottomBar.getTabWithId(R.id.tab_count);
        tabSetting = bottomBar.getTabWithId(R.id.tab_setting);
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int tabId) {
                SelectFragment(tabId);
            }
        });
        // Keeps badge counts visible on the selected tab.
        bottomBar.setBadgesHideWhenActive(false);
    }


    private void SelectFragment(int idx){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hides every fragment that already exists first, so only the selected one ends up
        // visible. An id with no matching case leaves all of them hidden.
        hideFragment(transaction);
        switch (idx){
            case R.id.tab_mine:

                // Adds each fragment to the container only once; later selections reuse the same
                // instance and keep its state.
                if (mineFragment == null) {
                    mineFragment = MineFragment.newInstance();
                    transaction.add(R.id.main_content, mineFragment);
                }
                transaction.show(mineFragment);
                break;
            case R.id.tab_function:

                if (functionFragment == null) {
                    functionFragment = FunctionFragment.newInstance();
                    transaction.add(R.id.main_content, functionFragment);
                }
                transaction.show(functionFragment);

                break;
            case R.id.tab_count:


                if (countFragment == null) {
                    countFragment = CountFragment.newInstance();
                    transaction.add(R.id.main_content, countFragment);
                }
                transaction.show(countFragment);


                break;
            case R.id.tab_setting:

                if (settingFragment == null) {
                    settingFragment = SettingFragment.newInstance();
                    transaction.add(R.id.main_content, settingFragment);
                }
                transaction.show(settingFragment);


                break;

        }

        transaction.commit();

    }

    private void hideFragment(FragmentTransaction transaction) {
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
        if (functionFragment != null) {
            transaction.hide(functionFragment);
        }
        if (countFragment != null) {
            transaction.hide(countFragment);
        }

        if (settingFragment != null) {
            transaction.hide(settingFragment);
        }
    }

    /**
     * MAIN mode runs this on the UI thread whatever thread posted the event, which the badge
     * update requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent){
        Log.e("count>>>>>>>>>>>>>",messageEvent.getCount()+"");
        tabMine.setBadgeCount(messageEvent.getCount());

    }


    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PubDataList pubDataList = (PubDataList)msg.obj;
                    // Only a non-null reply with code "00" is stored. Any other reply just logs
                    // and leaves the existing date table untouched.
                    if(pubDataList!=null&& "00".equals(pubDataList.getCode())){
                        final List list = pubDataList.getData();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Deletes before inserting, so the table holds only the newest
                                // list. This runs off the main thread.
                                dbHelper.delDate();
                                dbHelper.insert_date(list);
                                Log.e("日期加载成功","..");
                                SharedPreferences sp = getSharedPreferences("option", Context.MODE_PRIVATE);
                                //存入数据
                                SharedPreferences.Editor editor = sp.edit();
                                // The month is written only after the insert finishes, so
                                // "last_month" marks a completed refresh.
                                editor.putString("last_month", DateStr.yyyymm());
                                //提交
                                editor.commit();
                            }
                        }).start();
                    }else {
                        Log.e("获取日期信息失败","..");
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // A first press at time t shows the hint and records t. A second press before t + 2000
            // ms closes the screen, while a later one just shows the hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Consuming the key stops the default back handling from closing the screen on the
            // first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

package com.android.abfw;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.android.abfw.ui.R;
import com.android.abfw.ui.activity.FirstMainActivity;
import com.android.abfw.ui.fragment.CountFragment;
import com.android.abfw.ui.fragment.FunctionFragment;
import com.android.abfw.ui.fragment.MineFragment;
import com.android.abfw.ui.fragment.SettingFragment;
import com.lorroza.cus.client.pub.util.DateStr;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18 bottom-tab home: FirstMainActivity with the Mine, Function, Count and Setting tabs. */
public class TabHomeJobTest extends StandInTest {

    @Test
    public void tabHomeShowsEachTabWithItsData() throws Exception {
        SettingsJobTest.login("13800000000", "Abc123456");
        final FirstMainActivity a = open();

        // Mine: to-dos computed by the server; their total is the tab's badge (EventBus)
        final View tabMine = a.findViewById(R.id.tab_mine);
        waitFor("Mine badge", new Callable<Boolean>() {
            public Boolean call() {
                return textOf(tabMine).equals("4\n我的\n");
            }
        });
        assertEquals("4\n我的\n功能\n统计\n设置\n", textOf(a.findViewById(R.id.bottombar)));
        String mine = textOf(fragment(a, MineFragment.class).getView());
        assertTrue(mine, mine.contains("户成效调查") && mine.contains("我的待办工作共4条")
                && mine.contains("户成效调查表待调查户") && mine.contains("已办隐患任务"));
        waitFor("dates stored", new Callable<Boolean>() {
            public Boolean call() {
                return DateStr.yyyymm().equals(a.getSharedPreferences("option", 0).getString("last_month", ""));
            }
        });

        // Function: the server menu with badges; a tap opens the screen and is recorded
        a.findViewById(R.id.tab_function).performClick();
        final GridView grid = (GridView) fragment(a, FunctionFragment.class).getView().findViewById(R.id.gridview);
        waitFor("function menu", new Callable<Boolean>() {
            public Boolean call() {
                return textOf(grid).contains("数据统计");
            }
        });
        int pos = position(grid.getAdapter(), "数据统计");
        grid.performItemClick(grid.getChildAt(pos), pos, pos);
        assertEquals("com.android.abfw.ui.StatisticsActivity", nextStarted(a).getComponent().getClassName());
        final String id = String.valueOf(((Map<?, ?>) grid.getAdapter().getItem(pos)).get("ID"));
        waitFor("menu click recorded", new Callable<Boolean>() {
            public Boolean call() {
                return server.table("menu_record").size() == 1 && id.equals(server.table("menu_record").get(0).get("QMENU_ID"));
            }
        });

        // Count: the statistics entries
        a.findViewById(R.id.tab_count).performClick();
        waitFor("count menu", new Callable<Boolean>() {
            public Boolean call() {
                return textOf(fragment(a, CountFragment.class).getView()).contains("进度查询");
            }
        });

        // Setting: the user card and the rows
        a.findViewById(R.id.tab_setting).performClick();
        waitFor("settings", new Callable<Boolean>() {
            public Boolean call() {
                String t = textOf(fragment(a, SettingFragment.class).getView());
                return t.contains("张调查") && t.contains("密码修改") && t.contains("退出登入");
            }
        });
    }

    @Test
    public void settingTabUpdateDownloadsAndInstallsThroughFileProvider() throws Exception {
        SettingsJobTest.login("13800000000", "Abc123456");
        final FirstMainActivity a = open();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(a.getPackageName()).versionCode = 0;
        a.findViewById(R.id.tab_setting).performClick();
        SettingsJobTest.clickRow(fragment(a, SettingFragment.class).getView(), 2);
        waitFor("update dialog", new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.mydialog_ok) != null;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_ok).performClick();
        final Intent[] install = new Intent[1];
        waitFor("install", new Callable<Boolean>() {
            public Boolean call() {
                install[0] = nextStarted(a);
                return install[0] != null;
            }
        });
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("content", install[0].getData().getScheme());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    /** As the menu row opens it. */
    static FirstMainActivity open() {
        Intent intent = new Intent();
        intent.setClassName("com.android.abfw.ui", FirstMainActivity.class.getName());
        intent.putExtra("WJ_ID", "");
        intent.putExtra("NAME", "新版首页");
        return Robolectric.buildActivity(FirstMainActivity.class, intent).setup().get();
    }

    static Fragment fragment(FirstMainActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    static int position(ListAdapter adapter, String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((Map<?, ?>) adapter.getItem(i)).get("MENUNAME"))) {
                return i;
            }
        }
        return -1;
    }
}

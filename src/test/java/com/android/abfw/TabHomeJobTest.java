/*
 * Opens FirstMainActivity through the "新版首页" menu row after a login and switches tabs by clicking
 * the bottom bar. Tab fragments are found through the support fragment manager and waited for with
 * waitFor, because data arrives on the app's own threads. The first test checks each tab's content
 * and that a quick-menu tap and a function-menu tap each add a row to the server's menu_record
 * table, one and then two. The second test rewrites the installed package info so the update flow
 * first rejects a package whose signature doesn't match, deleting the file, and then accepts a
 * matching one and asks to install it through a content Uri.
 */
package com.android.abfw;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.android.abfw.entity.MyTaskItem;
import com.android.abfw.ui.R;
import com.android.abfw.ui.TestActivity;
import com.android.abfw.ui.activity.FirstMainActivity;
import com.android.abfw.ui.fragment.CountFragment;
import com.android.abfw.ui.fragment.FunctionFragment;
import com.android.abfw.ui.fragment.MineFragment;
import com.android.abfw.ui.fragment.SettingFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorroza.cus.client.pub.util.Config;
import com.lorroza.cus.client.pub.util.DateStr;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bottom-tab home: FirstMainActivity with the Mine, Function, Count and Setting tabs. */
public class TabHomeJobTest extends StandInTest {

    @Test
    public void tabHomeShowsEachTabWithItsData() throws Exception {
        login("13800000000", "Abc123456");
        final FirstMainActivity a = open();

        // Mine: to-dos computed by the server; their total is also the tab's badge (EventBus)
        final View tabMine = a.findViewById(R.id.tab_mine);
        // A one-slot array because the anonymous Callable can only capture final locals; it
        // carries the parsed to-do count out of the wait.
        final String[] total = new String[1];
        waitFor("Mine data", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Pulls the digits from the Mine summary; the wait ends when the tab button reads
                // that same count, e.g. "5\n我的\n".
                Matcher m = Pattern.compile("我的待办工作共(\\d+)条").matcher(textOf(shown(a, MineFragment.class)));
                total[0] = m.find() ? m.group(1) : null;
                return total[0] != null && textOf(tabMine).equals(total[0] + "\n我的\n");
            }
        });
        assertTrue(Integer.parseInt(total[0]) > 0);
        // Only the Mine tab carries a badge: the count line, then the four tab labels.
        assertEquals(total[0] + "\n我的\n功能\n统计\n设置\n", textOf(a.findViewById(R.id.bottombar)));
        String mine = textOf(shown(a, MineFragment.class));
        assertTrue(mine, mine.contains("户成效调查") && mine.contains("户成效调查表待调查户"));
        final RecyclerView rv = (RecyclerView) fragment(a, MineFragment.class).getView().findViewById(R.id.recyclerview);
        // a quick-menu tap opens its screen with the row's WJ_ID and name, as the main menu does
        List<?> rows = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        // Finds the row by its top text; if no row matches, rows.get runs past the end and the
        // test fails with an exception.
        int q = 0;
        while (!"户情况采集".equals(((MyTaskItem) rows.get(q)).getTopContent())) {
            q++;
        }
        // The view holder exists only for a laid-out row, so the row must be among those currently
        // visible.
        rv.findViewHolderForAdapterPosition(q).itemView.performClick();
        Intent collect = nextStarted(a);
        assertEquals(QuestionnaireFixture.WJ1, collect.getStringExtra("WJ_ID"));
        assertEquals("户情况采集", collect.getStringExtra("NAME"));
        // Starting the screen the tap asked for; the wait below then expects exactly one
        // menu_record row.
        Robolectric.buildActivity(TestActivity.class, collect).setup();
        waitFor("quick-menu click recorded", new Callable<Boolean>() {
            public Boolean call() {
                return server.table("menu_record").size() == 1;
            }
        });
        // The fixed rows sit at the end of the list, and textOf only sees attached children, so
        // the list is scrolled there first.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitFor("fixed rows", new Callable<Boolean>() {
            public Boolean call() {
                return textOf(rv).contains("隐患整改跟踪");
            }
        });
        // The Mine tab stores the current year and month under last_month in the "option"
        // preferences once it has loaded.
        waitFor("dates stored", new Callable<Boolean>() {
            public Boolean call() {
                return DateStr.yyyymm().equals(a.getSharedPreferences("option", 0).getString("last_month", ""));
            }
        });

        // Function: the server menu with badges; a tap opens the screen and is recorded
        a.findViewById(R.id.tab_function).performClick();
        final GridView grid = (GridView) shown(a, FunctionFragment.class).findViewById(R.id.gridview);
        waitFor("function menu", new Callable<Boolean>() {
            public Boolean call() {
                return textOf(grid).contains("数据统计");
            }
        });
        // Looks the item up by MENUNAME rather than by its place, so a change in menu order
        // doesn't break the tap.
        int pos = position(grid.getAdapter(), "数据统计");
        grid.performItemClick(grid.getChildAt(pos), pos, pos);
        assertEquals("com.android.abfw.ui.StatisticsActivity", nextStarted(a).getComponent().getClassName());
        // The second menu_record row (index 1) must carry this item's ID as QMENU_ID; the first
        // came from the quick-menu tap.
        final String id = String.valueOf(((Map<?, ?>) grid.getAdapter().getItem(pos)).get("ID"));
        waitFor("menu click recorded", new Callable<Boolean>() {
            public Boolean call() {
                return server.table("menu_record").size() == 2 && id.equals(server.table("menu_record").get(1).get("QMENU_ID"));
            }
        });

        // Count: the statistics entries
        a.findViewById(R.id.tab_count).performClick();
        waitFor("count menu", new Callable<Boolean>() {
            public Boolean call() {
                return fragment(a, CountFragment.class) != null && textOf(fragment(a, CountFragment.class).getView()).contains("进度查询");
            }
        });

        // Setting: the user card and the rows
        a.findViewById(R.id.tab_setting).performClick();
        waitFor("settings", new Callable<Boolean>() {
            public Boolean call() {
                // Before the tab switch has added the fragment, an empty string keeps the wait
                // polling.
                String t = fragment(a, SettingFragment.class) == null ? "" : textOf(fragment(a, SettingFragment.class).getView());
                return t.contains("张调查") && t.contains("密码修改") && t.contains("关于产品");
            }
        });
    }

    @Test
    public void settingTabUpdateDownloadsAndInstallsThroughFileProvider() throws Exception {
        login("13800000000", "Abc123456");
        final FirstMainActivity a = open();
        // The installed package gets versionCode 0 and a fixed signature, which the update check
        // reads.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo installed = pm.getInternalMutablePackageInfo(a.getPackageName());
        installed.versionCode = 0;
        installed.signatures = new Signature[]{new Signature("0a0b0c")};
        a.findViewById(R.id.tab_setting).performClick();
        View settings = shown(a, SettingFragment.class);
        // a package that isn't signed as the installed app is deleted, not installed
        update(settings);
        waitForToast("安装包校验失败，请重新下载！");
        assertNull(nextStarted(a));
        // The download lands in external storage, named after the config's PINYIN value; the
        // failed check must have deleted it.
        File apk = new File(Environment.getExternalStorageDirectory(), Config.getConfigInfo(a, "PINYIN") + ".apk");
        assertFalse(apk.exists());

        // Registers archive info for that same path with the installed signatures, so the second
        // download passes the signature check.
        PackageInfo archive = new PackageInfo();
        archive.packageName = a.getPackageName();
        archive.signatures = installed.signatures;
        pm.setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        update(settings);
        final Intent[] install = new Intent[1];
        // Polls until the update flow starts an activity, since download and check run off the
        // main thread.
        waitFor("install", new Callable<Boolean>() {
            public Boolean call() {
                install[0] = nextStarted(a);
                return install[0] != null;
            }
        });
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // A content scheme rather than file shows the apk is shared through a FileProvider, with
        // the package-archive MIME type.
        assertEquals("content", install[0].getData().getScheme());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    private static void update(View settings) throws Exception {
        // Taps row 2 of the settings list, which brings up the update dialog waited for below.
        SettingsJobTest.clickRow(settings, 2);
        waitFor("update dialog", new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Requiring the mydialog_ok button tells the update dialog apart from any other
                // dialog shown at that moment.
                return d != null && d.isShowing() && d.findViewById(R.id.mydialog_ok) != null;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_ok).performClick();
    }

    /** As the menu row opens it. */
    static FirstMainActivity open() {
        return Robolectric.buildActivity(FirstMainActivity.class, menu("新版首页")).setup().get();
    }

    /** The tab's fragment view, once the tab switch has run. */
    static View shown(final FirstMainActivity a, final Class<?> type) throws Exception {
        waitFor(type.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the view as well as the fragment, since the fragment can be attached
                // before its view is created.
                return fragment(a, type) != null && fragment(a, type).getView() != null;
            }
        });
        return fragment(a, type).getView();
    }

    static Fragment fragment(FirstMainActivity a, Class<?> type) {
        // Returns the first fragment of the type, or null while the tab has not been added yet.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Matches on each item's MENUNAME; returns -1 when no item has that name.
     */
    static int position(ListAdapter adapter, String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((Map<?, ?>) adapter.getItem(i)).get("MENUNAME"))) {
                return i;
            }
        }
        return -1;
    }
}

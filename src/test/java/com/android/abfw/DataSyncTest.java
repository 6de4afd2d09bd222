/*
 * Tests the data sync screen and MainActivity's start-up sync against the test server. Each test
 * checks rows in the local LitePal tables and values in the SYN_OPTION preferences. The area
 * pickers are driven by choose, which opens each picker level as its own activity and taps rows by
 * name. It recurses into deeper levels and passes each result back to the caller by request code.
 * The three tests cover a full sync from the menu, a sync with the server stopped that must leave
 * its tables empty and allow a retry, and start-up syncs that follow the version codes and the
 * stored city and village.
 */
package com.android.abfw;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.android.abfw.model.aa11_init;
import com.android.abfw.model.area;
import com.android.abfw.model.dc_wj;
import com.android.abfw.model.dc_wj_config;
import com.android.abfw.model.dc_wj_cul;
import com.android.abfw.model.dc_wj_lggx;
import com.android.abfw.model.dc_wj_valid;
import com.android.abfw.model.dc_wjwt;
import com.android.abfw.model.dc_wjwt_xx;
import com.android.abfw.model.dc_yz_bfzrr;
import com.android.abfw.model.dc_yz_cjr;
import com.android.abfw.model.dc_yz_config;
import com.android.abfw.model.dc_yz_daobin;
import com.android.abfw.model.family;
import com.android.abfw.model.family_members;
import com.android.abfw.ui.AreaChoose2Activity;
import com.android.abfw.ui.AreaChooseActivity;
import com.android.abfw.ui.AreaChooseLocActivity;
import com.android.abfw.ui.DataSynActivity;
import com.android.abfw.ui.MainActivity;
import com.android.abfw.ui.R;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The data sync screen with its area pickers, and MainActivity's sync by version codes. */
public class DataSyncTest extends StandInTest {

    /**
     * WJ_TABLES and WJ_SERVER are parallel arrays, where entry i of each names the same table
     * locally and on the server, so both must keep the same order and length.
     */
    private static final Class<?>[] WJ_TABLES = {dc_wj.class, dc_wjwt.class, dc_wjwt_xx.class, dc_wj_config.class,
            dc_wj_lggx.class, dc_wj_cul.class, dc_wj_valid.class};
    private static final String[] WJ_SERVER = {"dc_wj", "dc_wjwt", "dc_wjwt_xx", "dc_wj_config",
            "dc_wj_lggx", "dc_wj_cul", "dc_wj_valid"};

    @Test
    public void menuSyncsAreasHouseholdsAndQuestionnaires() throws Exception {
        login();
        DataSynActivity d = Robolectric.buildActivity(DataSynActivity.class, menu("数据同步")).setup().get();

        // 行政区划: the single-level picker lists the server's top areas
        d.findViewById(R.id.area_layout).performClick();
        // The area row asks for a result, so the test takes the queued Intent and builds the
        // picker itself.
        IntentForResult pick = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(AreaChoose2Activity.class.getName(), pick.intent.getComponent().getClassName());
        // rowsOf opens the picker and joins its row names, each followed by a newline.
        assertEquals("江西省\n广东省\n", rowsOf(pick.intent));
        choose(d, pick, "江西省");
        waitForToast("行政区划信息同步完成！");
        // count polls until the area table holds exactly six rows for the chosen province.
        waitFor("the 江西省 tree", count(area.class, 6));
        // city_code holds the chosen area's code, here the province code 36.
        assertEquals("36", prefs().getString("city_code", ""));
        // the local picker now walks that table
        Intent loc = new Intent(d, AreaChooseLocActivity.class).putExtra("parent_code", "");
        // Five levels down to a village, whose 12-digit code is returned along with a name made of
        // every level's name joined together.
        Intent picked = choose(null, new IntentForResult(loc, 0), "江西省", "南昌市", "南昌县", "莲塘镇", "东村村");
        assertEquals("360121100201", picked.getStringExtra("area_code"));
        assertEquals("江西省南昌市南昌县莲塘镇东村村", picked.getStringExtra("area_name"));

        // 建档立卡: a pick above village level is refused, a village is synced alone
        d.findViewById(R.id.family_layout).performClick();
        pick = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(AreaChooseActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Tapping 全部 above village level is refused with a toast and the same level stays open, so
        // the next name, 西村村, is tapped there.
        picked = choose(d, pick, "江西省", "南昌市", "南昌县", "莲塘镇", "全部", "西村村");
        assertTrue(ShadowToast.showedToast("同步建档立卡信息需选择到村！"));
        assertEquals("江西省南昌市南昌县莲塘镇西村村", picked.getStringExtra("area_name"));
        waitForToast("建档立卡信息同步完成！");
        waitFor("the village's households", count(family_members.class, 3));
        waitFor("the village's presets", count(dc_yz_bfzrr.class, 1));
        waitFor("its dc_yz_cjr rows", count(dc_yz_cjr.class, 1));
        // dc_yz_config is compared with the server's whole table, not a per-village subset.
        waitFor("the preset config", count(dc_yz_config.class, server.table("dc_yz_config").size()));
        assertEquals("F0002", LitePal.findAll(family.class).get(0).getAAA001());
        // Only household F0002 from the chosen village is stored.
        assertEquals(1, LitePal.findAll(family.class).size());
        assertEquals("F0002", LitePal.findAll(dc_yz_cjr.class).get(0).getAAA001());
        assertEquals(0, LitePal.findAll(dc_yz_daobin.class).size());
        // adcode records the village that was synced.
        assertEquals("360121100202", prefs().getString("adcode", ""));

        // 信息采集表: the seven definition tables and the work areas
        d.findViewById(R.id.question_layout).performClick();
        waitForToast("同步信息采集表成功！");
        waitForQuestionnaires();
        assertEquals(1, prefs().getInt("WJ_VERSION_CODE", 0));
    }

    @Test
    public void failedSyncLeavesNoPartialDataAndCanBeRetried() throws Exception {
        login();
        DataSynActivity d = Robolectric.buildActivity(DataSynActivity.class, menu("数据同步")).setup().get();
        // Rows saved beforehand in each affected table, which the assertions below expect to be
        // gone after the failed syncs.
        new family().save();
        new dc_yz_cjr().save();
        new dc_wj().save();
        new aa11_init().save();

        // With the server stopped every sync request fails, and the finally block restarts it even
        // if an assertion fails, so later steps and tests have a server again.
        server.stop();
        try {
            d.findViewById(R.id.family_layout).performClick();
            // The village pick is returned as a ready-made result Intent instead of walking the
            // picker.
            Intent village = new Intent().putExtra("area_code", "360121100201");
            shadowOf(d).receiveResult(nextStarted(d), Activity.RESULT_OK, village);
            waitForToast("网络异常，同步贫困户信息失败！");
            assertEquals(0, LitePal.findAll(family.class).size() + LitePal.findAll(dc_yz_cjr.class).size());
            // adcode stays empty because the failed sync records no village.
            assertEquals("", prefs().getString("adcode", ""));

            d.findViewById(R.id.question_layout).performClick();
            waitForToast("网络异常，同步信息采集表失败！");
            assertEquals(0, LitePal.findAll(dc_wj.class).size() + LitePal.findAll(aa11_init.class).size());
        } finally {
            startAgain();
        }

        // the chain is free again once the server is back
        d.findViewById(R.id.question_layout).performClick();
        // This success after the restart shows that the failed sync did not leave the question
        // sync blocked.
        waitForToast("同步信息采集表成功！");
        waitForQuestionnaires();
    }

    @Test
    public void mainSyncsWhatVersionCodesSayIsNew() throws Exception {
        // The Intent from login starts MainActivity three times below, and each start runs the
        // start-up sync again.
        Intent main = login();
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // first start: the account's areas, then the questionnaires and work areas
        waitForToast("同步信息采集表成功！");
        assertTrue(ShadowToast.showedToast("行政区划信息同步完成！"));
        // The start-up sync uses the account's city, so only the five rows under code 3601 arrive,
        // not the whole province.
        waitFor("the 南昌市 tree", count(area.class, 5));
        assertEquals(5, LitePal.where("AREA_CODE like ?", "3601%").find(area.class).size());
        waitForQuestionnaires();
        assertEquals("3601", prefs().getString("city_code", ""));
        assertEquals(1, prefs().getInt("WJ_VERSION_CODE", 0));
        assertEquals(1, prefs().getInt("AREA_VERSION_CODE", 0));
        // No village has been chosen yet, so no households are synced.
        assertEquals(0, LitePal.findAll(family.class).size());

        // areas synced for another city on this phone: confirmed, synced again; no village chosen yet, so the dialog closes
        prefs().edit().putString("city_code", "3602").commit();
        // Clears earlier toasts, so a message from the previous start cannot satisfy the waits
        // below.
        ShadowToast.reset();
        Robolectric.buildActivity(MainActivity.class, main).setup();
        waitFor("the other-city dialog", () -> LoginTest.dialogText().contains("确定同步吗"));
        // After the confirm tap, the latest dialog is the sync dialog, which must close once the
        // areas are done.
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_ok).performClick();
        Dialog sync = ShadowDialog.getLatestDialog();
        waitForToast("行政区划信息同步完成！");
        assertFalse(sync.isShowing());
        // city_code is set back to the account's 3601.
        assertEquals("3601", prefs().getString("city_code", ""));

        // with a village chosen earlier, the next start brings only the newer households
        prefs().edit().putString("adcode", "360121100201").commit();
        ShadowToast.reset();
        Robolectric.buildActivity(MainActivity.class, main).setup();
        waitForToast("建档立卡信息同步完成！");
        waitFor("the village's households", count(family_members.class, 3));
        // F0001 here, against F0002 in the menu test, because this village is 360121100201.
        assertEquals("F0001", LitePal.findAll(family.class).get(0).getAAA001());
        assertEquals(1, LitePal.findAll(family.class).size());
        assertEquals(1, prefs().getInt("JD_VERSION_CODE", 0));
        // The questionnaire version has not changed, so that sync is not run again and its toast
        // never appears.
        assertFalse(ShadowToast.showedToast("同步信息采集表成功！"));
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, and the file name must match the one the app writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences("SYN_OPTION", 0);
    }

    /**
     * Returns a poll condition for waitFor that is true only when the table holds exactly n rows,
     * so a table with too many rows still fails.
     */
    private static Callable<Boolean> count(final Class<?> table, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return LitePal.findAll(table).size() == n;
            }
        };
    }

    private static void waitForQuestionnaires() throws Exception {
        for (int i = 0; i < WJ_TABLES.length; i++) {
            // Each local table must match the server's row count as read at the time of the call.
            waitFor(WJ_SERVER[i], count(WJ_TABLES[i], server.table(WJ_SERVER[i]).size()));
        }
        waitFor("work areas", new Callable<Boolean>() {
            public Boolean call() {
                // One work-area row with the town code 360121100 is expected.
                return LitePal.where("AREACODE = ?", "360121100").find(aa11_init.class).size() == 1;
            }
        });
    }

    /** Opens the picker and waits for its rows. */
    @SuppressWarnings("unchecked")
    private static ListView open(Intent start) throws Exception {
        // The picker class is read from the Intent's component name, so any picker screen can be
        // opened this way.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(start.getComponent().getClassName());
        final ListView rows = (ListView) Robolectric.buildActivity(cls, start).setup().get().findViewById(R.id.arealist);
        waitFor("area rows", new Callable<Boolean>() {
            public Boolean call() {
                // The adapter is set once the rows have loaded, which may happen after setup
                // returns.
                return rows.getAdapter() != null;
            }
        });
        return rows;
    }

    private static String rowsOf(Intent start) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String name : names(open(start))) {
            sb.append(name).append('\n');
        }
        return sb.toString();
    }

    private static List<String> names(ListView rows) {
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter with no recycled view, so names can be read
            // from rows that were never laid out.
            l.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_name)).getText().toString());
        }
        return l;
    }

    /**
     * Opens the picker the caller started, taps the named rows level by level as the user does (a
     * refused tap leaves the level open, the next name is tapped there), hands each result back to
     * the level that asked for it and returns the top level's result.
     */
    private static Intent choose(Activity caller, IntentForResult start, String... path) throws Exception {
        ListView rows = open(start.intent);
        Activity picker = (Activity) rows.getContext();
        // Loops until the picker finishes, with i indexing path, so path must list every tap in
        // order, refused taps included, or the index runs past the end.
        for (int i = 0; !picker.isFinishing(); i++) {
            int pos = names(rows).indexOf(path[i]);
            assertTrue(path[i] + " in " + names(rows), pos >= 0);
            while (shadowOf(picker).getNextStartedActivityForResult() != null) {
                // drop the starts seen before this tap (the list is shared by all screens)
            }
            rows.performItemClick(rows.getAdapter().getView(pos, null, rows), pos, pos);
            // A non-null value means the tap opened a deeper level, while null means the tap
            // either finished this picker or was refused and left it open.
            IntentForResult deeper = shadowOf(picker).getNextStartedActivityForResult();
            if (!picker.isFinishing() && deeper != null) {
                // The deeper level consumes the remaining names, and when its result makes this
                // picker finish, the loop ends.
                choose(picker, deeper, Arrays.copyOfRange(path, i + 1, path.length));
            }
        }
        // The result carries area_code and area_name, which the callers check.
        Intent result = shadowOf(picker).getResultIntent();
        if (caller != null) { // by request code: receiveResult mixes up the nested pickers' equal intents
            shadowOf(caller).callOnActivityResult(start.requestCode, shadowOf(picker).getResultCode(), result);
        }
        return result;
    }
}

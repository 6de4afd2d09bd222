/*
 * Checks the main screen's menu grid against the test server. After login, MainActivity starts
 * three upload services in a fixed order, fills the grid with one cell per server menu row, caches
 * those rows as client_menu records and shows counts on cell badges. The second test reuses that
 * cache once the server is stopped, and shows a toast when neither source has rows. entry and
 * badge find cells by their label text, so the assertions do not depend on cell positions except
 * where a position is read back from the grid.
 */
package com.android.abfw;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.abfw.model.client_menu;
import com.android.abfw.service.FileTransferService;
import com.android.abfw.service.Offline_Upload_Service;
import com.android.abfw.service.QuestionnaireTransferService;
import com.android.abfw.ui.MainActivity;
import com.android.abfw.ui.R;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The menu grid MainActivity builds from the stand-in. */
public class MainMenuTest extends StandInTest {

    @Test
    public void menuFromServerWithBadgesOpensScreensAndStartsUploadServices() throws Exception {
        // one questionnaire the user reported today: the badge of the reported-list entry
        Map<String, Object> dc = LoginTest.row("DC_ID", "T1", "USER_ID", "1001", "WJ_ID", "W1",
                "OPER_TIME", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        // The shared server table is changed in place, so the finally block removes the row again
        // and later tests see the table as before.
        server.rows("dc").add(dc);
        try {
            MainActivity m = Robolectric.buildActivity(MainActivity.class, login()).setup().get();
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            // getNextStartedService hands back services in start order, so these three assertions
            // also pin the order: file transfer, questionnaire transfer, offline upload.
            assertEquals(FileTransferService.class.getName(), app.getNextStartedService().getComponent().getClassName());
            assertEquals(QuestionnaireTransferService.class.getName(), app.getNextStartedService().getComponent().getClassName());
            assertEquals(Offline_Upload_Service.class.getName(), app.getNextStartedService().getComponent().getClassName());

            final GridView grid = (GridView) m.findViewById(R.id.gridview);
            int rows = server.table("menu").size();
            // The menu arrives asynchronously, and the child count only equals the row count once
            // every cell is laid out, so a plain adapter check would pass too early.
            waitFor("menu", () -> grid.getAdapter() != null && grid.getChildCount() == rows);
            assertEquals(rows, LitePal.findAll(client_menu.class).size());
            waitFor("badge", () -> "1".equals(badge(entry(grid, "已上报信息查询"))));
            // An empty string means the count view is hidden, per badge, so this entry shows no
            // badge at all rather than a zero.
            assertEquals("", badge(entry(grid, "每日总结列表")));

            View collect = entry(grid, "户情况采集");
            // The same position is used for the click and to index the server's menu table at the
            // last assertion, which assumes the grid keeps the server's row order.
            int pos = grid.getPositionForView(collect);
            grid.performItemClick(collect, pos, 0);
            Intent open = nextStarted(m);
            assertEquals("com.android.abfw.ui.TestActivity", open.getComponent().getClassName());
            assertEquals("户情况采集", open.getStringExtra("NAME"));
            assertEquals(server.table("menu").get(pos).get("WJ_ID"), open.getStringExtra("WJ_ID"));
        } finally {
            server.rows("dc").remove(dc);
        }
    }

    @Test
    public void menuComesFromTheCacheWhenTheServerIsDown() throws Exception {
        Intent start = login();
        // This first activity uses the login intent, and loading its menu is what fills the
        // client_menu cache that the offline activities depend on.
        final GridView first = (GridView) Robolectric.buildActivity(MainActivity.class, start).setup().get().findViewById(R.id.gridview);
        int rows = server.table("menu").size();
        waitFor("menu", () -> first.getChildCount() == rows);

        server.stop();
        // down records whether the server is still stopped, so the finally block restarts it only
        // if the test failed before its own restart.
        boolean down = true;
        try {
            // Built without an intent and with the server stopped, so the cells can only come from
            // the client_menu rows cached by the first activity.
            final GridView offline = (GridView) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.gridview);
            waitFor("cached menu", () -> offline.getChildCount() == rows);
            assertNotNull(entry(offline, "数据同步"));

            // no cache either: no grid, and a later resume's badge reply finds none to update
            LitePal.deleteAll(client_menu.class);
            // With both the server and the cache gone, this activity gets no menu and only shows
            // the error toast.
            ActivityController<MainActivity> none = Robolectric.buildActivity(MainActivity.class).setup();
            waitForToast("通讯异常，获取菜单失败！");
            startAgain();
            down = false;
            // The server is back before the resume, so the badge request gets a reply; the grid
            // must still have no adapter, because there are no cells for the reply to update.
            none.pause().resume();
            // There is no condition to wait for when the expected result is an absence, so the
            // loop idles for about 2 seconds (20 × 100 ms) to let any late reply arrive.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                idle();
            }
            assertNull(((GridView) none.get().findViewById(R.id.gridview)).getAdapter());
        } finally {
            if (down) {
                startAgain();
            }
        }
    }

    /** The grid cell showing the given menu name. */
    static View entry(GridView grid, String name) {
        // Only cells that are currently laid out are scanned; a name that is not among them
        // returns null, which is why the offline check asserts non-null.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View v = grid.getChildAt(i);
            if (name.equals(((TextView) v.findViewById(R.id.tv_item)).getText().toString())) {
                return v;
            }
        }
        return null;
    }

    /** The badge text of a grid cell, "" when hidden. */
    static String badge(View cell) {
        TextView t = (TextView) cell.findViewById(R.id.count_text);
        // A hidden or gone count view yields "", whatever text it still holds.
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }
}

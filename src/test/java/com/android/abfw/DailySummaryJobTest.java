/*
 * Drives the daily summary screens against the test server. The list loads two summaries, newest
 * first, and tapping the locked 10 March summary opens a read-only detail. A date search for 11 to
 * 12 March narrows the list to one summary, and tapping it opens a detail whose next button is
 * visible. Robolectric does not start activities by itself, so each screen is built from the
 * Intent the previous screen started. Search results are handed back with receiveResult. Before
 * each test, setUp calls insertReportingUser and then syncDefinitions against the server.
 */
package com.android.abfw;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.abfw.ui.DailySummaryHistoryActivity;
import com.android.abfw.ui.DailySummaryHistoryDetail_Activity;
import com.android.abfw.ui.DailySummaryHistorySearchActivity;
import com.android.abfw.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static com.android.abfw.Reported.D3;
import static com.android.abfw.Reported.D4;
import static com.android.abfw.Reported.DAILY;
import static com.android.abfw.Reported.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily-summary list, its date search, and a summary's detail. */
public class DailySummaryJobTest extends QuestionnaireFixture {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts with the user and the definitions already in
        // place.
        insertReportingUser();
        syncDefinitions(server);
    }

    @Test
    public void dailySummaryListSearchAndDetail() throws Exception {
        // menu builds the Intent the main menu would send for this entry, and the title asserted
        // below must match that entry's name.
        DailySummaryHistoryActivity list = Robolectric.buildActivity(DailySummaryHistoryActivity.class, menu("每日总结列表")).setup().get();
        final RecyclerView rv = list.findViewById(R.id.recyclerview);
        View refresh = list.findViewById(R.id.refreshlayout);
        // Items come from the server after setup, so the adapter count is polled rather than read
        // once.
        waitFor("summaries", () -> rv.getAdapter().getItemCount() == 2);
        // laidOut gives the refresh layout's visible text, in which the 12 March entry must come
        // before the 10 March one.
        String text = laidOut(refresh);
        assertEquals("每日总结列表", ((TextView) list.findViewById(R.id.title_text)).getText().toString());
        assertTrue(text, text.indexOf("2025-03-12 18:00") < text.indexOf("2025-03-10 18:00"));

        // 已锁定的 3 月 10 日总结：只能查看
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = nextStarted(list);
        assertEquals(DailySummaryHistoryDetail_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals(D3, open.getStringExtra("DC_ID"));
        // UPDATE_FLAG "1" goes with the locked summary, whose detail hides both the next and
        // delete buttons.
        assertEquals("1", open.getStringExtra("UPDATE_FLAG"));
        final DailySummaryHistoryDetail_Activity locked = Robolectric.buildActivity(DailySummaryHistoryDetail_Activity.class, open).setup().get();
        // The detail content loads after setup, so the scroll view text is polled until the visit
        // line appears.
        waitFor("locked summary", () -> laidOut(locked.findViewById(R.id.ScrollView)).contains("走访东村村6户"));
        assertEquals("每日总结", ((TextView) locked.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.GONE, locked.findViewById(R.id.btn_next).getVisibility());
        assertEquals(View.GONE, locked.findViewById(R.id.btn_delete).getVisibility());

        // 按日期查询 3 月 11 日至 12 日
        list.findViewById(R.id.search_btn).performClick();
        Intent ask = nextStarted(list);
        DailySummaryHistorySearchActivity search = Robolectric.buildActivity(DailySummaryHistorySearchActivity.class, ask).setup().get();
        // The start field shows the picked date with dashes, while the result extra carries it as
        // digits only, so 2025-03-12 becomes 20250312.
        pickDate(search.findViewById(R.id.rv_time_begin), 2025, 3, 11);
        pickDate(search.findViewById(R.id.rv_time_finish), 2025, 3, 12);
        assertEquals("2025-03-11", ((TextView) search.findViewById(R.id.start_time_edit)).getText().toString());
        search.findViewById(R.id.search_button).performClick();
        assertEquals("20250312", shadowOf(search).getResultIntent().getStringExtra("endtime"));
        // Passes the search screen's result Intent back to the list, as the system would when the
        // search screen finishes, and the list then reloads for that range.
        shadowOf(list).receiveResult(ask, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // Only the 12 March summary falls within 11 to 12 March, so one item is left.
        waitFor("one summary", () -> rv.getAdapter().getItemCount() == 1);

        // Lays the list out again, because findViewHolderForAdapterPosition returns null for a
        // position that has not been laid out.
        laidOut(refresh);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        open = nextStarted(list);
        assertEquals(D4, open.getStringExtra("DC_ID"));
        assertEquals(DAILY, open.getStringExtra("WJ_ID"));
        final DailySummaryHistoryDetail_Activity detail = Robolectric.buildActivity(DailySummaryHistoryDetail_Activity.class, open).setup().get();
        waitFor("summary", () -> laidOut(detail.findViewById(R.id.ScrollView)).contains("走访西村村4户"));
        text = laidOut(detail.findViewById(R.id.ScrollView));
        // The count 4 is matched with spaces around it, so a 4 inside a date or a longer number
        // does not count.
        assertTrue(text, text.contains("2025-03-12") && text.contains(" 4 "));
        // Unlike the locked summary, this one keeps its next button visible.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_next).getVisibility());
    }
}

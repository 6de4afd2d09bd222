/*
 * Exercises the reported-records list and the problem list against a server seeded with a
 * reporting user. The single test first reports eleven more records. It then checks paging by ten,
 * pull to load, pull to refresh and opening a row. It checks the search screen's questionnaire and
 * date filters, handed back as an activity result, and which edit screen each record type opens.
 * All steps run in order on one list activity, so the adapter count each step waits for depends on
 * the page and filter the step before left in place.
 */
package com.android.abfw;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.abfw.ui.HistoryQuestionnaireListActivity;
import com.android.abfw.ui.HistoryQuestionnaireListSearchActivity;
import com.android.abfw.ui.Modify_QuestionnaireActivity;
import com.android.abfw.ui.Modify_Questionnaire_Another_Activity;
import com.android.abfw.ui.ProblemQuestionnaireListActivity;
import com.android.abfw.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static com.android.abfw.Reported.D1;
import static com.android.abfw.Reported.D2;
import static com.android.abfw.Reported.WJ_HC;
import static com.android.abfw.Reported.WJ_JC;
import static com.android.abfw.Reported.pickDate;
import static com.android.abfw.Reported.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reported-record and problem lists (paging, totals, search screen, opening a record). */
public class ReportedListJobTest extends QuestionnaireFixture {

    @Before
    public void setUp() throws Exception {
        // Adds the user the reports are made as, then syncs definitions; both run before every
        // test.
        insertReportingUser();
        syncDefinitions(server);
    }

    @Test
    public void reportedListPagesFiltersAndOpensRecords() throws Exception {
        // 今天又上报了 11 份王建国户的监测对象登记表：共 13 份（另有 2 份每日总结不在此列），2 户
        for (int i = 0; i < 11; i++) {
            // Every pass reports the type-1 questionnaire for the same ID_NO; the phone number and
            // A105_1 end in the loop index so the eleven reports differ.
            Reported.report(WJ_JC, "1", "A101_1", "王建国", "A102_1", ID_NO, "A103_1", "1370000001" + i,
                    "A104_1", "1", "A105_1", "第" + i + "次回访");
        }
        HistoryQuestionnaireListActivity list = Robolectric.buildActivity(HistoryQuestionnaireListActivity.class,
                menu("已上报信息查询")).setup().get();
        final RecyclerView rv = list.findViewById(R.id.recyclerview);
        View refresh = list.findViewById(R.id.refreshlayout);
        // The list loads asynchronously, so the test polls; ten rows is a full first page.
        waitFor("page 1", () -> rv.getAdapter().getItemCount() == 10);
        assertEquals("已上报信息查询", ((TextView) list.findViewById(R.id.title_text)).getText().toString());
        // hu_text counts households across the whole result, not just the rows on the page.
        assertEquals("2", ((TextView) list.findViewById(R.id.hu_text)).getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.statistic_layout).getVisibility());

        pull(refresh, -1200);   // 上拉加载
        // Three more rows arrive, 10 + 3 = 13, leaving the last page short.
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 13);
        // laidOut returns the visible text, which must hold both questionnaire titles and a seeded
        // record's timestamp.
        String text = laidOut(refresh);
        assertTrue(text, text.contains("监测对象登记表-王建国") && text.contains("副调查员核查表-刘德明") && text.contains("2025-03-11 10:00"));
        pull(refresh, -1200);   // 已是最后一页
        // Nothing is expected to load, so there is no condition to poll; the fixed sleep gives a
        // stray request time to land before the count is checked.
        Thread.sleep(300);
        laidOut(refresh);
        assertEquals(13, rv.getAdapter().getItemCount());
        pull(refresh, 1200);    // 下拉刷新
        // Refreshing drops the loaded second page and returns to ten rows.
        waitFor("page 1 again", () -> rv.getAdapter().getItemCount() == 10);

        // 类型1 的记录打开 Modify_QuestionnaireActivity
        laidOut(refresh);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = nextStarted(list);
        assertEquals(Modify_QuestionnaireActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("0", open.getStringExtra("UPDATE_FLAG"));

        // 查询：2025-03-11 当天的副调查员核查表
        list.findViewById(R.id.search_btn).performClick();
        Intent ask = nextStarted(list);
        HistoryQuestionnaireListSearchActivity search = Robolectric.buildActivity(HistoryQuestionnaireListSearchActivity.class, ask).setup().get();
        final ListView wjs = search.findViewById(R.id.listview_questionnaire);
        // The questionnaire choices load asynchronously, and the adapter stays null until they
        // arrive.
        waitFor("questionnaires", () -> wjs.getAdapter() != null);
        search.findViewById(R.id.questionnaire_layout).performClick();
        assertEquals(View.VISIBLE, wjs.getVisibility());
        // Clicks by position: rowOf finds the row whose text matches, so the order of the choices
        // does not matter.
        wjs.performItemClick(null, rowOf(wjs, "副调查员核查表"), 0);
        assertEquals("副调查员核查表", ((TextView) search.findViewById(R.id.questionnaire_text)).getText().toString());
        // Begin and end are the same day, a one-day range; the result carries starttime as
        // yyyyMMdd.
        pickDate(search.findViewById(R.id.rv_time_begin), 2025, 3, 11);
        pickDate(search.findViewById(R.id.rv_time_finish), 2025, 3, 11);
        search.findViewById(R.id.search_button).performClick();
        // The search screen replies with setResult rather than starting anything, so its result is
        // read from the shadow.
        Intent filters = shadowOf(search).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("20250311", filters.getStringExtra("starttime"));
        assertEquals(WJ_HC, filters.getStringExtra("WJ_ID"));
        // receiveResult delivers the filters to the list's onActivityResult under the original
        // request Intent, as returning from the search screen would.
        shadowOf(list).receiveResult(ask, Activity.RESULT_OK, filters);
        waitFor("filtered", () -> rv.getAdapter().getItemCount() == 1);
        text = laidOut(refresh);
        assertTrue(text, text.contains("副调查员核查表-刘德明"));
        // With the filter on, hu_text counts only the one matching household.
        assertEquals("1", ((TextView) list.findViewById(R.id.hu_text)).getText().toString());

        // 类型2 的记录打开 Modify_Questionnaire_Another_Activity
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        open = nextStarted(list);
        assertEquals(Modify_Questionnaire_Another_Activity.class.getName(), open.getComponent().getClassName());
        // The filtered row is the seeded D2 record, which is why its IDs are known here.
        assertEquals(D2, open.getStringExtra("DC_ID"));
        assertEquals(WJ_HC, open.getStringExtra("WJ_ID"));

        // 数据质量清单：只列有待处理问题的记录，带问题数
        ProblemQuestionnaireListActivity problems = Robolectric.buildActivity(ProblemQuestionnaireListActivity.class,
                menu("数据质量清单")).setup().get();
        final RecyclerView prv = problems.findViewById(R.id.recyclerview);
        // The eleven new reports add no open problems, so only the seeded D1 row is listed.
        waitFor("problem rows", () -> prv.getAdapter().getItemCount() == 1);
        text = laidOut(problems.findViewById(R.id.refreshlayout));
        assertTrue(text, text.contains("监测对象登记表-王建国") && text.contains("江西省南昌市南昌县莲塘镇东村村"));
        assertEquals("1", ((TextView) problems.findViewById(R.id.hu_text)).getText().toString());
        // problem_count_text gives the number of open problems, one for D1's unanswered question.
        assertEquals("1", ((TextView) problems.findViewById(R.id.problem_count_text)).getText().toString());
        prv.findViewHolderForAdapterPosition(0).itemView.performClick();
        open = nextStarted(problems);
        assertEquals(Modify_QuestionnaireActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(D1, open.getStringExtra("DC_ID"));
        // Unlike the reported list's Intent, this one carries PROBLEM_TAG set to 1.
        assertEquals("1", open.getStringExtra("PROBLEM_TAG"));
    }
}

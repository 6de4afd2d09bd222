/*
 * Tests editing of reported questionnaires through the reported-records list and the two modify
 * screens, all against the test server. setUp adds a reporting user and syncs questionnaire
 * definitions. The tests create records with Reported.report, open them either by tapping a list
 * row (openRow) or through a hand-built intent (openEditable), and then check answers, problem
 * lists, attachments, submit and delete by reading the server tables. Any test that stops the
 * server restarts it in a finally block, so later tests always find it running.
 */
package com.android.abfw;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.android.abfw.adapter.QuoteAdapter;
import com.android.abfw.model.dc_answer;
import com.android.abfw.ui.HistoryQuestionnaireListActivity;
import com.android.abfw.ui.Modify_QuestionnaireActivity;
import com.android.abfw.ui.Modify_Questionnaire_Another_Activity;
import com.android.abfw.ui.R;
import com.android.abfw.ui.TypeChooseActivity;
import com.android.abfw.widget.ProblemDetailDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorroza.cus.client.pub.view.MyListViewForScorllView;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static com.android.abfw.Reported.D1;
import static com.android.abfw.Reported.D2;
import static com.android.abfw.Reported.WJ_JC;
import static com.android.abfw.Reported.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A reported questionnaire opened from the list, loaded from the server, fixed, submitted, deleted. */
public class ModifyJobTest extends QuestionnaireFixture {

    @Before
    public void setUp() throws Exception {
        insertReportingUser();
        syncDefinitions(server);
    }

    @Test
    public void modifyFixesAProblemSubmitsAndTheSecondInvestigatorsRecordIsDeleted() throws Exception {
        // Ten more reports fill the first list page of 10 rows, which pushes the D1 and D2 records
        // onto page 2.
        for (int i = 0; i < 10; i++) {
            Reported.report(WJ_JC, "1", "A101_1", "王建国", "A102_1", ID_NO, "A103_1", "13700000011",
                    "A104_1", "1", "A105_1", "回访" + i);
        }
        HistoryQuestionnaireListActivity list = Robolectric.buildActivity(HistoryQuestionnaireListActivity.class, menu("已上报信息查询")).setup().get();
        final RecyclerView rv = list.findViewById(R.id.recyclerview);
        View refresh = list.findViewById(R.id.refreshlayout);
        waitFor("page 1", () -> rv.getAdapter().getItemCount() == 10);
        // Dragging the refresh layout up by 1200 pixels asks for the next page; the wait then
        // expects more than the first page's 10 rows.
        pull(refresh, -1200);
        waitFor("page 2", () -> rv.getAdapter().getItemCount() > 10);

        // 王建国的监测对象登记表（在第 2 页）：答案、附件、问题清单从服务器载入
        Intent open = openRow(list, rv, D1);
        assertEquals(D1, open.getStringExtra("DC_ID"));
        final Modify_QuestionnaireActivity modify = Robolectric.buildActivity(Modify_QuestionnaireActivity.class, open).setup().get();
        // The phone number appearing in the laid-out text shows that the answers have loaded from
        // the server.
        waitFor("answers", () -> laidOut(modify.findViewById(R.id.ScrollView)).contains("13700000011"));
        // The problem dialog is expected to open on its own once loading finishes, without any
        // tap.
        waitFor("problems", () -> ShadowDialog.getLatestDialog() instanceof ProblemDetailDialog);
        Dialog problems = ShadowDialog.getLatestDialog();
        String text = laidOut(problems.getWindow().getDecorView());
        // The dialog's whole text is the assertion message, so a failure shows what the dialog
        // actually said.
        assertTrue(text, text.contains("1、第5题情况说明未填写") && text.contains("待处理"));
        assertEquals(View.VISIBLE, modify.findViewById(R.id.problem_text).getVisibility());
        // 点状态：服务器上改为已忽略
        RecyclerView prv = problems.findViewById(R.id.problem_recycler);
        // Tapping the state of the first problem changes it on the server; STATE "2" is the
        // ignored state that the dialog then shows.
        prv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.state_text).performClick();
        waitFor("ignored", () -> "2".equals(rowWith(server.table("dc_problem"), "DC_ID", D1).get("STATE")));
        waitFor("shown ignored", () -> laidOut(problems.getWindow().getDecorView()).contains("已忽略"));
        problems.findViewById(R.id.problem_close_btn).performClick();

        // 第 5 题未填不能提交；填上后提交，服务器记录改了，问题清单重算后没有问题
        TextView submit = modify.findViewById(R.id.btn_next);
        assertEquals("提交", submit.getText().toString());
        // The first submit must fail because question 5 is still empty; only after it is filled
        // does the submit go through.
        submit.performClick();
        waitForToast("存在未填写问题，请填写完成后再提交！");
        input(modify, "情况说明", "已电话核实");
        submit.performClick();
        waitForToast("提交成功");
        assertTrue(modify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        // The edited answer is stored on the server, and the untouched phone answer survives the
        // submit.
        assertEquals("已电话核实", answer(D1, "A105_1"));
        assertEquals("13700000011", answer(D1, "A103_1"));
        // Once the problem list is recomputed after the submit, no problem row remains for D1.
        assertNull(rowWith(server.table("dc_problem"), "DC_ID", D1));

        // 回到列表：从第 1 页重新载入
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
        waitFor("reloaded from page 1", () -> rv.getAdapter().getItemCount() == 10);

        // 刘德明的副调查员核查表（类型2）：只有第一组，提交仍为第二调查员，然后删除
        pull(refresh, -1200);
        waitFor("page 2", () -> rv.getAdapter().getItemCount() > 10);
        Intent another = openRow(list, rv, D2);
        // A type-2 record opens the Another activity rather than Modify_QuestionnaireActivity.
        assertEquals(Modify_Questionnaire_Another_Activity.class.getName(), another.getComponent().getClassName());
        final Modify_Questionnaire_Another_Activity vice = Robolectric.buildActivity(Modify_Questionnaire_Another_Activity.class, another).setup().get();
        waitFor("vice answers", () -> laidOut(vice.findViewById(R.id.ScrollView)).contains("刘德明"));
        // The next button is gone because this questionnaire has only the first group.
        assertEquals(View.GONE, vice.findViewById(R.id.next_btn).getVisibility());
        vice.findViewById(R.id.btn_next).performClick();
        waitForToast("提交成功");
        // The server table holds the number as a Double, hence the comparison with 2.0; it must
        // still be the second investigator after the submit.
        assertEquals(2.0, rowWith(server.table("dc"), "DC_ID", D2).get("INVESTIGATOR_TYPE"));

        // The same intent opens a fresh screen for the delete step.
        final Modify_Questionnaire_Another_Activity again = Robolectric.buildActivity(Modify_Questionnaire_Another_Activity.class, another).setup().get();
        waitFor("vice answers again", () -> laidOut(again.findViewById(R.id.ScrollView)).contains("刘德明"));
        again.findViewById(R.id.btn_delete).performClick();
        // Delete only proceeds after the confirmation dialog's OK button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_ok).performClick();
        waitForToast("信息采集数据删除成功！");
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertNull(rowWith(server.table("dc"), "DC_ID", D2));
        // The delete must remove the record's answers as well as the dc row.
        assertTrue(rowWith(server.table("dc_answer"), "DC_ID", D2) == null);
    }

    @Test
    public void lockedRecordOpensWithoutSubmitAndDelete() throws Exception {
        String oid = Reported.report(WJ1, "1", "A101_1", "王建国");
        // Setting UPDATE_FLAG to "1" on the server row locks the record; the list must pass that
        // flag on in the intent it starts.
        rowWith(server.rows("dc"), "DC_ID", oid).put("UPDATE_FLAG", "1");   // 已锁定
        HistoryQuestionnaireListActivity list = Robolectric.buildActivity(HistoryQuestionnaireListActivity.class, menu("已上报信息查询")).setup().get();
        final RecyclerView rv = list.findViewById(R.id.recyclerview);
        waitFor("list", () -> rv.getAdapter().getItemCount() > 0);
        Intent open = openRow(list, rv, oid);
        assertEquals("1", open.getStringExtra("UPDATE_FLAG"));
        final Modify_QuestionnaireActivity modify = Robolectric.buildActivity(Modify_QuestionnaireActivity.class, open).setup().get();
        waitFor("answers", () -> laidOut(modify.findViewById(R.id.ScrollView)).contains("王建国"));
        // A locked record shows neither submit nor delete.
        assertEquals(View.GONE, modify.findViewById(R.id.btn_next).getVisibility());
        assertEquals(View.GONE, modify.findViewById(R.id.btn_delete).getVisibility());

        // without the server the answers can't load: the hint, and the progress dialog goes
        server.stop();
        try {
            // Only setup is called here; the progress dialog is taken as the latest dialog
            // straight after it, before the failure can close it.
            Robolectric.buildActivity(Modify_QuestionnaireActivity.class, open).setup();
            final Dialog progress = ShadowDialog.getLatestDialog();
            waitForToast("网络异常，获取信息采集表详情失败！");
            waitFor("progress closed", () -> !progress.isShowing());
        } finally {
            startAgain();
        }
    }

    @Test
    public void pickedOptionLandsInTheRowThatAskedForIt() throws Exception {
        String oid = Reported.report(WJ1, "1", "A101_1", "王建国", "A102_1", ID_NO,
                "A103_1", "13700000011", "A104_1", "东村村", "A104_2", "360121100201");
        final Modify_QuestionnaireActivity modify = openEditable(oid);
        waitFor("answers", () -> laidOut(modify.findViewById(R.id.ScrollView)).contains("13700000011"));
        // Three clicks from group 1 reach group 4, which the title number then confirms.
        for (int i = 0; i < 3; i++) {
            modify.findViewById(R.id.next_btn).performClick();   // 第 4 组
        }
        assertEquals("4", ((TextView) modify.findViewById(R.id.title_num_eidt)).getText().toString());

        tapBlank(modify, "主要从事行业");
        // pick selects "制造业" in the picker that the tapped blank opened, and returns that picker
        // activity.
        Activity types = pick(modify, "制造业");
        assertTrue(types instanceof TypeChooseActivity);
        // The blank shows the option as code, dash and label, as in "2-制造业".
        assertTrue(blank(modify, "主要从事行业").getText().toString().contains("2-制造业"));
        // The pick is also stored locally in dc_answer, at QROW 34 and COL 1, which ties it to the
        // row that asked for it.
        dc_answer saved = LitePal.where("DC_ID = ? and QROW = ? and COL = ?", oid, "34", "1").findFirst(dc_answer.class);
        assertEquals("2-制造业", saved.getANSWER());
    }

    @Test
    public void serverFilesLandWithTheirQuestionAndSubRecord() throws Exception {
        String tag = "7F3C0000000000000000000000000001", cur = "20250310101010";
        // The tag and cur values appear both in the B rows and in the second attach call; this is
        // how the bill photo is expected to reach the group-2 sub-record rather than group 1.
        String oid = Reported.reportRows(WJ1, "1", new String[]{"A101_1", "王建国", WJ1, ""},
                new String[]{"A113_1", "1", WJ1, ""}, new String[]{"A114_1", tag, WJ_DB, ""},
                new String[]{"B101_1", "王建国", tag, cur}, new String[]{"B103_1", "8000", tag, cur});
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photos");
        dir.mkdirs();
        File house = new File(dir, "house.png"), bill = new File(dir, "bill.png");
        Files.write(house.toPath(), new byte[]{1, 2, 3, 4});
        Files.write(bill.toPath(), new byte[]{5, 6, 7});
        Reported.attach(oid, WJ1, "A", "1", "", "", house);
        Reported.attach(oid, WJ_DB, "B", "1", cur, tag, bill);

        final Modify_QuestionnaireActivity modify = openEditable(oid);
        waitFor("answers", () -> laidOut(modify.findViewById(R.id.ScrollView)).contains("王建国"));
        // 第 1 组的照片
        Gallery pics = first(modify.findViewById(R.id.ScrollView), Gallery.class);
        assertEquals(1, pics.getAdapter().getCount());
        assertEquals(View.VISIBLE, ((View) pics.getParent()).getVisibility());
        // 第 2 组大病患者子表记录的照片
        modify.findViewById(R.id.next_btn).performClick();
        ListView records = first(modify.findViewById(R.id.ScrollView), MyListViewForScorllView.class);
        // The sub-record list's adapter data holds one map per record, and each map keeps its
        // photos under "pic_list" with a "path" per photo.
        List<Map<String, Object>> rows = ((QuoteAdapter) records.getAdapter()).getData();
        assertEquals(1, rows.size());
        List<?> recordPics = (List<?>) rows.get(0).get("pic_list");
        assertEquals(1, recordPics.size());
        assertTrue(((Map<?, ?>) recordPics.get(0)).get("path").toString().endsWith("bill.png"));
    }

    /** Taps the list row of this record. */
    private static Intent openRow(HistoryQuestionnaireListActivity list, RecyclerView rv, String dcId) {
        // Laying the view out first creates the view holders; without this,
        // findViewHolderForAdapterPosition could return null.
        laidOut(list.findViewById(R.id.refreshlayout));
        List<?> rows = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            // Every matching row is tapped, since there is no break; if no row matches, the
            // returned intent is whatever the list last started, or none.
            if (dcId.equals(((Map<?, ?>) rows.get(i)).get("DC_ID"))) {
                rv.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        return nextStarted(list);
    }

    private static Object answer(String dcId, String para1) {
        // Narrows the server's answers to this record first, then takes the first row with the
        // given PARA1; null if there is none.
        Map<String, Object> a = rowWith(rowsWith(server.table("dc_answer"), "DC_ID", dcId), "PARA1", para1);
        return a == null ? null : a.get("PARA2");
    }

    /** 按已上报列表打开可修改的记录（第一调查员的问卷） */
    private static Modify_QuestionnaireActivity openEditable(String oid) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Modify_QuestionnaireActivity.class);
        open.putExtra("WJ_ID", WJ1);
        open.putExtra("DC_ID", oid);
        // UPDATE_FLAG "0" marks the record as editable, unlike the "1" of a locked record.
        open.putExtra("UPDATE_FLAG", "0");
        open.putExtra("PROBLEM_TAG", "1");
        return Robolectric.buildActivity(Modify_QuestionnaireActivity.class, open).setup().get();
    }
}

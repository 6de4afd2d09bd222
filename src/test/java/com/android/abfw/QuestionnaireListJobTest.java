/*
 * Drives the questionnaire list screens end to end against the fixture's server. It syncs the
 * definitions, taps the first row of the collection list, and follows the started Intents through
 * TestActivity into QuestionnaireActivity. Next it saves a local draft: a plain answer, a
 * sub-record answer and a matching user_file. It checks that a fresh TestActivity forwards
 * straight to that draft, whose answers, sub-record and picture reload. Last it checks that the
 * capital survey list shows two sub-questionnaires in a fixed order and passes on the tapped one's
 * WJ_ID; the steps share one database and must run in this order, since the draft step reuses the
 * first tap's Intent.
 */
package com.android.abfw;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.abfw.adapter.QuoteAdapter;
import com.android.abfw.model.dc_answer;
import com.android.abfw.model.dc_dc;
import com.android.abfw.model.user_file;
import com.android.abfw.ui.CapitalWjListActivity;
import com.android.abfw.ui.QuestionnaireActivity;
import com.android.abfw.ui.QuestionnaireListActivity;
import com.android.abfw.ui.R;
import com.android.abfw.ui.TestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The questionnaire lists (信息采集列表, 项目资金调查) open a questionnaire through TestActivity, or its saved draft. */
public class QuestionnaireListJobTest extends QuestionnaireFixture {

    @Test
    public void listsOpenQuestionnairesAndDrafts() throws Exception {
        // Definitions come from the fixture's server before any list is built; the count check
        // below compares against that same server's dc_wj table.
        syncDefinitions(server);

        // 信息采集列表 lists every synced dc_wj; a tap opens TestActivity for it
        QuestionnaireListActivity list = Robolectric.buildActivity(QuestionnaireListActivity.class, menu("信息采集列表")).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recyclerview);
        // Laid out first so the rows get bound view holders, since
        // findViewHolderForAdapterPosition returns null for positions that are not laid out.
        laidOut(rv);
        assertEquals(server.table("dc_wj").size(), rv.getAdapter().getItemCount());
        assertEquals("户成效调查表", textOf(rv.findViewHolderForAdapterPosition(0).itemView).trim());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // nextStarted hands back the Intent the click queued; Robolectric does not launch it, so
        // each next screen is built from that Intent by hand.
        Intent toTest = nextStarted(list);
        assertEquals(TestActivity.class.getName(), toTest.getComponent().getClassName());
        assertEquals(WJ1, toTest.getStringExtra("WJ_ID"));

        // TestActivity's main button opens the questionnaire for that WJ_ID
        TestActivity test = Robolectric.buildActivity(TestActivity.class, toTest).setup().get();
        test.findViewById(R.id.main_btn).performClick();
        Intent toQ = nextStarted(test);
        assertEquals(QuestionnaireActivity.class.getName(), toQ.getComponent().getClassName());
        assertEquals(WJ1, toQ.getStringExtra("WJ_ID"));
        // A missing DC_ID marks a fresh questionnaire, which is how this case differs from the
        // draft case below.
        assertNull(toQ.getStringExtra("DC_ID"));

        // with a saved draft (dc_dc STATE 0) TestActivity reopens it instead, answers and all
        dc_dc draft = new dc_dc();
        draft.setQID("D0001");
        draft.setWJ_ID(WJ1);
        draft.setSTATE(0);
        draft.setInvestigator_type("1");
        draft.save();
        // A plain answer keyed by QROW, COL and TI_TAG; it is read back later through the 户主姓名
        // blank.
        dc_answer a = new dc_answer();
        a.setDC_ID("D0001");
        a.setWJ_ID(WJ1);
        a.setQROW(1);
        a.setCOL(1);
        a.setTI_TAG("1");
        a.setANSWER("张三");
        a.setANSWER_TYPE("A");
        a.save();
        dc_answer b = new dc_answer();                       // a sub-record with a picture
        b.setDC_ID("D0001");
        b.setWJ_ID(WJ1);
        b.setQROW(14);
        b.setCOL(1);
        b.setTI_TAG("2");
        b.setANSWER("");
        b.setANSWER_TYPE("B");
        // CUR_ID and TAG_ID are the pair the user_file below repeats; the CHILD_* fields hold the
        // sub-questionnaire's own answer.
        b.setCUR_ID("1");
        b.setTAG_ID("T1");
        b.setCHILD_ROW(1);
        b.setCHILD_COL(1);
        b.setCHILD_TI_TAG("1");
        b.setCHILD_WJ_ID(WJ_DB);
        b.setCHILD_ANSWER("李秀英");
        b.save();
        // The file shares DC_ID, WJ_ID, FROM_TYPE B, CUR_ID and TAG_ID with the sub-record; the
        // pic_list check below expects exactly this one file.
        user_file f = new user_file();
        f.setDC_ID("D0001");
        f.setWJ_ID(WJ1);
        f.setPICTURENAME("/sdcard/dckh/file/a.jpg");
        f.setSTATE("png");
        f.setFROM_TYPE("B");
        f.setCUR_ID("1");
        f.setTAG_ID("T1");
        f.save();
        // Same Intent as before, but no button is clicked: setup alone must start the draft and
        // finish this activity.
        TestActivity again = Robolectric.buildActivity(TestActivity.class, toTest).setup().get();
        Intent resume = nextStarted(again);
        assertTrue(again.isFinishing());
        assertEquals(QuestionnaireActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals("D0001", resume.getStringExtra("DC_ID"));
        final QuestionnaireActivity q = Robolectric.buildActivity(QuestionnaireActivity.class, resume).setup().get();
        // The draft loads asynchronously, so the test polls count_text before reading any blank.
        waitFor("draft loaded", textIs((TextView) q.findViewById(R.id.count_text), "4"));
        assertEquals("张三", blank(q, "户主姓名").getData());
        // Moves on a page before the record list is read.
        q.findViewById(R.id.next_btn).performClick();
        ListView recordList = records(q);
        QuoteAdapter records = (QuoteAdapter) recordList.getAdapter();
        // The row text's first line is the CHILD_ANSWER saved above.
        assertEquals("李秀英", textOf(records.getView(0, null, recordList)).split("\n")[0]);
        // One entry in pic_list, the single user_file saved for this sub-record.
        assertEquals(1, ((List<?>) records.getData().get(0).get("pic_list")).size());

        // 项目资金调查 lists the sub-questionnaires of its WJ_ID
        CapitalWjListActivity capital = Robolectric.buildActivity(CapitalWjListActivity.class, menu("项目资金调查")).setup().get();
        assertEquals("项目资金调查", ((TextView) capital.findViewById(R.id.title_text)).getText().toString());
        ListView lv = (ListView) capital.findViewById(R.id.listview);
        // Exactly two rows, and rowOf then pins which title sits at each position.
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals(0, rowOf(lv, "产业项目资金调查"));
        assertEquals(1, rowOf(lv, "基础设施项目资金调查"));
        // Taps row 1; the started Intent must carry that row's WJ_ID.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        assertEquals("77A6E77E6E2720C1E0501B0A7564534A", nextStarted(capital).getStringExtra("WJ_ID"));
    }
}

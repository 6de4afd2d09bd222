/*
 * Robolectric tests of the vice investigator's questionnaire screen: opening it from TestActivity,
 * answering questions, adding sub-records through AddWjActivity that come back into a QuoteAdapter
 * list, attaching photos and stored recordings, and saving. setUp logs in and syncs definitions
 * and households, then each test drives the screens with the fixture's helpers (input, option,
 * pick, saveBack) and checks the dc_dc, dc_answer and user_file rows in LitePal. A sub-record's
 * answers are saved as type B rows whose TAG_ID equals the answer stored in the parent's row-6
 * type A row, and that shared tag links records to their cell.
 */
package com.android.abfw;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import com.android.abfw.adapter.QuoteAdapter;
import com.android.abfw.model.dc_answer;
import com.android.abfw.model.dc_dc;
import com.android.abfw.model.user_file;
import com.android.abfw.ui.AddWjActivity;
import com.android.abfw.ui.LocalFileActivity;
import com.android.abfw.ui.QuestionnaireActivity;
import com.android.abfw.ui.Questionnaire_Another_Activity;
import com.android.abfw.ui.R;
import com.android.abfw.ui.TestActivity;
import com.android.abfw.widget.MyGalley;
import com.lorroza.cus.client.pub.util.Config;
import com.lorroza.cus.client.pub.view.MyListViewForScorllView;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.android.abfw.Reported.WJ_JC;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The vice investigator's questionnaire (Questionnaire_Another_Activity), saved for upload. */
public class ViceQuestionnaireTest extends QuestionnaireFixture {

    /**
     * The WJ_ID that the "添加" button passes to AddWjActivity for a new sub-record.
     */
    static final String BFZRR = "77A6E77E6E2220C1E0501B0A7564534A";   // 帮扶责任人信息（子表）

    @Before
    public void setUp() throws Exception {
        login();
        // Definitions and households are synced before every test; the unsynced-questionnaire test
        // relies on "NOT_SYNCED" being absent from them.
        syncDefinitions(server);
        syncHouseholds(server);
        mountStorage();
    }

    @Test
    public void viceInvestigatorFillsASubRecordAndAttachmentsAndSavesForUpload() throws Exception {
        // 菜单“监测对象采集” → TestActivity → 副调查员
        TestActivity t = Robolectric.buildActivity(TestActivity.class, menu("监测对象采集")).setup().get();
        t.findViewById(R.id.vice_btn).performClick();
        Intent open = nextStarted(t);
        assertEquals(Questionnaire_Another_Activity.class.getName(), open.getComponent().getClassName());
        // The vice button opens the questionnaire with WJ_ID set to WJ_JC.
        assertEquals(WJ_JC, open.getStringExtra("WJ_ID"));
        final Questionnaire_Another_Activity q = Robolectric.buildActivity(Questionnaire_Another_Activity.class, open).setup().get();
        waitFor("questions", () -> textOf(q.findViewById(R.id.ScrollView)).contains("情况说明"));

        // 子表按钮随“是否为监测对象”选“否”打开（核实联系人）
        final Button add = (Button) viewWithText(q, "添加");
        assertFalse(add.isEnabled());
        input(q, "被调查人姓名", "张三");
        input(q, "身份证号", "360121198808081233");
        input(q, "联系电话", "13700000099");
        option(q, "是否为监测对象", "否");
        waitFor("sub-record button opened", add::isEnabled);
        input(q, "情况说明", "新增监测户");

        // 新子表记录，带一段历史录音
        add.performClick();
        AddWjActivity sub = (AddWjActivity) pick(q);
        assertEquals(BFZRR, sub.getIntent().getStringExtra("WJ_ID"));
        waitFor("sub-record questions", () -> textOf(sub.findViewById(R.id.ScrollView)).contains("工作单位"));
        input(sub, "姓名", "孙帮扶");
        input(sub, "工作单位", "县民政局");
        input(sub, "联系电话", "13700000103");
        File clip = write("sub_voice.amr");
        sub.findViewById(R.id.voicebtn).performClick();
        // The voice dialog's negative button picks an existing file, which opens LocalFileActivity
        // for a result.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        ShadowActivity.IntentForResult history = shadowOf(sub).getNextStartedActivityForResult();
        assertEquals(LocalFileActivity.class.getName(), history.intent.getComponent().getClassName());
        // The result is delivered directly, with LISTDATA holding the one recording's path.
        sub.onActivityResult(history.requestCode, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("LISTDATA", new ArrayList<>(Arrays.asList(clip.getPath()))));
        saveBack(q, sub);

        // 记录列在按钮下；再点开时它的录音随记录带回子表
        MyListViewForScorllView records = records(q);
        QuoteAdapter quoted = (QuoteAdapter) records.getAdapter();
        assertEquals(1, quoted.getCount());
        assertTrue(textOf(quoted.getView(0, null, records)).contains("孙帮扶"));
        // Clicking a listed record reopens it, and its recording comes back in the voice_list
        // extra.
        records.performItemClick(quoted.getView(0, null, records), 0, 0);
        Intent edit = shadowOf(q).getNextStartedActivityForResult().intent;
        assertEquals(clip.getPath(), ((List<Map<String, Object>>) edit.getSerializableExtra("voice_list")).get(0).get("path"));

        // 拍照（系统把相机的 file:// 输出交给媒体库换成 content Uri）
        takePhoto(q, MediaStoreProvider.register(null));
        waitFor("photo attached", () -> LitePal.where("STATE = ?", "png").find(user_file.class).size() == 1);
        // 删除照片，存下的附件行随之删除；再拍一张
        MyGalley gallery = first(q.getWindow().getDecorView(), MyGalley.class, g -> g.getAdapter().getCount() > 0);
        gallery.getAdapter().getView(0, null, gallery).findViewById(R.id.deletebtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_ok).performClick();
        // Deleting the photo removes its user_file row at once, before the form is saved.
        assertEquals(0, LitePal.where("STATE = ?", "png").find(user_file.class).size());
        takePhoto(q, MediaStoreProvider.register(null));
        waitFor("photo attached", () -> LitePal.where("STATE = ?", "png").find(user_file.class).size() == 1);

        // 保存：dc_dc 副调查员 STATE 1，答案与附件同一 DC_ID，通知上传服务
        saveForUpload(q);

        List<dc_dc> saved = LitePal.findAll(dc_dc.class);
        assertEquals(1, saved.size());
        assertEquals(1, saved.get(0).getSTATE());
        // Investigator type "2" marks the vice investigator; UploadTest's offline save uses "1".
        assertEquals("2", saved.get(0).getInvestigator_type());
        assertEquals("监测对象登记表", saved.get(0).getWJ_NAME());
        String dcId = saved.get(0).getQID();
        // Every answer row in the database belongs to this one DC_ID.
        assertEquals(LitePal.findAll(dc_answer.class).size(), LitePal.where("DC_ID = ?", dcId).find(dc_answer.class).size());
        assertEquals("张三", LitePal.where("DC_ID = ? and QROW = ? and ANSWER_TYPE = ?", dcId, "1", "A").find(dc_answer.class).get(0).getANSWER());
        assertEquals("2", LitePal.where("DC_ID = ? and QROW = ?", dcId, "4").find(dc_answer.class).get(0).getANSWER());
        // The row-6 type A answer is the tag, and the sub-record's answers are the type B rows
        // carrying it; the three are the three answers entered in the sub-record.
        String tag = LitePal.where("DC_ID = ? and QROW = ? and ANSWER_TYPE = ?", dcId, "6", "A").find(dc_answer.class).get(0).getANSWER();
        List<dc_answer> child = LitePal.where("DC_ID = ? and ANSWER_TYPE = ? and TAG_ID = ?", dcId, "B", tag).find(dc_answer.class);
        assertEquals(3, child.size());
        assertEquals(1, LitePal.where("DC_ID = ? and CHILD_ANSWER = ?", dcId, "县民政局").find(dc_answer.class).size());
        assertEquals(1, LitePal.where("DC_ID = ? and FROM_TYPE = ? and STATE = ?", dcId, "A", "png").find(user_file.class).size());
        // The sub-record's recording is saved with FROM_TYPE "B" and the same TAG_ID, which keeps
        // it with its record.
        List<user_file> childFiles = LitePal.where("DC_ID = ? and FROM_TYPE = ?", dcId, "B").find(user_file.class);
        assertEquals(1, childFiles.size());
        assertEquals(clip.getPath(), childFiles.get(0).getPICTURENAME());
        assertEquals(tag, childFiles.get(0).getTAG_ID());
    }

    @Test
    public void aPrefilledSubRecordMustBeConfirmedBeforeSaving() throws Exception {
        // 副调查员从查询页进入，带已同步成员的证件号：联系人记录从帮扶责任人预置，需确认
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Questionnaire_Another_Activity.class)
                .putExtra("WJ_ID", WJ_JC).putExtra("ID_NO", ID_NO);
        final Questionnaire_Another_Activity q = Robolectric.buildActivity(Questionnaire_Another_Activity.class, open).setup().get();
        waitFor("questions", () -> textOf(q.findViewById(R.id.ScrollView)).contains("情况说明"));
        Button add = (Button) viewWithText(q, "添加");
        MyListViewForScorllView records = records(q);
        QuoteAdapter quoted = (QuoteAdapter) records.getAdapter();
        assertEquals(1, quoted.getCount());
        assertEquals("1", quoted.getData().get(0).get("YUZHI"));

        input(q, "被调查人姓名", "王建国");
        input(q, "联系电话", "13700000011");
        option(q, "是否为监测对象", "否");
        waitFor("sub-record button opened", add::isEnabled);
        input(q, "情况说明", "核实");
        Button save = (Button) q.findViewById(R.id.title_view).findViewById(R.id.btn_next);
        save.performClick();
        waitForToast("存在未填写问题，请填写完成后再提交！");
        // The refused save still leaves a dc_dc row at STATE 0, as a draft.
        assertEquals(0, LitePal.findAll(dc_dc.class).get(0).getSTATE());

        // 打开预置记录确认后可保存
        saveBack(q, openRecord(q, records, 0, "赵帮扶"));
        // Opening and saving the prefilled record clears YUZHI to "", which lets the questionnaire
        // be saved.
        assertEquals("", quoted.getData().get(0).get("YUZHI"));
        save.performClick();
        waitForToast("数据本地保存成功，待上传！");
        assertEquals(1, LitePal.findAll(dc_dc.class).get(0).getSTATE());
        assertEquals(1, LitePal.where("ANSWER_TYPE = ? and CHILD_ANSWER = ?", "B", "赵帮扶").find(dc_answer.class).size());
    }

    @Test
    public void aRecordAddedAfterResumingADraftJoinsTheCellsEarlierRecords() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Questionnaire_Another_Activity.class).putExtra("WJ_ID", WJ_JC);
        final Questionnaire_Another_Activity q = Robolectric.buildActivity(Questionnaire_Another_Activity.class, open).setup().get();
        waitFor("questions", () -> textOf(q.findViewById(R.id.ScrollView)).contains("情况说明"));
        option(q, "是否为监测对象", "否");
        addRecord(q, "孙帮扶");

        // 未保存就被关掉；草稿（STATE 0）按 WJ_ID、DC_ID 再打开，接着添加一条
        String dcId = LitePal.findAll(dc_dc.class).get(0).getQID();
        open.putExtra("DC_ID", dcId);
        final Questionnaire_Another_Activity again = Robolectric.buildActivity(Questionnaire_Another_Activity.class, open).setup().get();
        waitFor("draft", () -> textOf(again.findViewById(R.id.ScrollView)).contains("孙帮扶"));
        addRecord(again, "周帮扶");

        // 同一格的两条记录挂在同一个标识下
        List<dc_answer> tags = LitePal.where("DC_ID = ? and QROW = ? and ANSWER_TYPE = ?", dcId, "6", "A").find(dc_answer.class);
        assertEquals(1, tags.size());
        // Six rows: two records with three answers each, all under the single row-6 tag.
        assertEquals(6, LitePal.where("DC_ID = ? and ANSWER_TYPE = ? and TAG_ID = ?", dcId, "B", tags.get(0).getANSWER()).find(dc_answer.class).size());
    }

    @Test
    public void aQuestionnaireNotYetSyncedAsksForTheSync() throws Exception {
        // Both questionnaire screens must refuse an unsynced WJ_ID in the same way.
        for (Class<? extends Activity> screen : Arrays.asList(Questionnaire_Another_Activity.class, QuestionnaireActivity.class)) {
            // Toasts are cleared so that the previous screen's toast can't satisfy this loop's
            // wait.
            ShadowToast.reset();
            Intent open = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("WJ_ID", "NOT_SYNCED");
            Activity q = Robolectric.buildActivity(screen, open).setup().get();
            waitForToast("请先同步信息采集表信息");
            assertFalse(q.findViewById(R.id.title_view).findViewById(R.id.btn_next).isEnabled());
        }
        // Neither screen creates a dc_dc row for an unsynced questionnaire.
        assertTrue(LitePal.findAll(dc_dc.class).isEmpty());
    }

    private static void addRecord(Activity q, String name) throws Exception {
        viewWithText(q, "添加").performClick();
        final AddWjActivity sub = (AddWjActivity) pick(q);
        waitFor("sub-record questions", () -> textOf(sub.findViewById(R.id.ScrollView)).contains("工作单位"));
        input(sub, "姓名", name);
        input(sub, "工作单位", "县民政局");
        input(sub, "联系电话", "13700000104");
        saveBack(q, sub);
    }

    private static File write(String name) throws Exception {
        // The file is placed under Config.FILEPATH, the same directory UploadTest writes its files
        // to.
        return write(new File(Config.FILEPATH, name));
    }
}

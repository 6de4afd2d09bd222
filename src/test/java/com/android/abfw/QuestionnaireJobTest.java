/*
 * Runs one household survey from start to finish in a Robolectric test and checks what it leaves
 * in LitePal. The fixture's sync helpers load the definitions and households first. The test then
 * opens QuestionnaireActivity for one household and works through its four question groups, using
 * blanks, options, pickers and sub-record screens, attaches files and saves the survey. It reads
 * the dc_dc, dc_answer and user_file rows back by DC_ID, reopens the saved survey to edit a
 * sub-record, and finally checks that an abandoned new draft is removed. Every step shares one
 * activity and database, so later assertions depend on the answers given earlier.
 */
package com.android.abfw;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.android.abfw.adapter.QuoteAdapter;
import com.android.abfw.model.dc_answer;
import com.android.abfw.model.dc_dc;
import com.android.abfw.model.dc_yz_daobin;
import com.android.abfw.model.user_file;
import com.android.abfw.ui.AddWjActivity;
import com.android.abfw.ui.ImagePhotoViewActivity;
import com.android.abfw.ui.LocalFileActivity;
import com.android.abfw.ui.QuestionnaireActivity;
import com.android.abfw.ui.R;
import com.android.abfw.widget.MyGalley;
import com.lorroza.cus.client.pub.util.Config;
import com.lorroza.cus.client.pub.view.MyListViewForScorllView;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fill the household survey offline (QuestionnaireActivity with AddWjActivity and the pickers) and save it for upload. */
public class QuestionnaireJobTest extends QuestionnaireFixture {

    /**
     * Kept as a single test because each step relies on the screen and database state the previous
     * steps left behind.
     */
    @Test
    public void fillQuestionnaireAndSaveForUpload() throws Exception {
        // syncDefinitions also empties dc_dc, dc_answer and user_file, so the row counts at the
        // end see only what this test created.
        syncDefinitions(server);
        syncHouseholds(server);
        // the household's one 大病 row is numbered 2, as after a deletion: it is still quoted
        ContentValues second = new ContentValues();
        second.put("IND", 2);
        // updateAll without a where clause rewrites IND on every dc_yz_daobin row.
        LitePal.updateAll(dc_yz_daobin.class, second);
        // The attachment steps below write and list files on external storage, so storage and read
        // permission must be ready before the activity starts.
        mountStorage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // the platform hands the camera's file:// output to the media store, which gives a content Uri
        MediaStoreProvider media = MediaStoreProvider.register(null);

        // PoorInfoSearchActivity opens the survey of a registered household with WJ_ID and ID_NO
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QuestionnaireActivity.class)
                .putExtra("WJ_ID", WJ1).putExtra("ID_NO", ID_NO);
        // setup() creates, starts and resumes the screen, which begins loading the questionnaire
        // in the background.
        final QuestionnaireActivity q = Robolectric.buildActivity(QuestionnaireActivity.class, open).setup().get();
        final TextView count = (TextView) q.findViewById(R.id.count_text);
        final TextView num = (TextView) q.findViewById(R.id.title_num_eidt);
        // The group count is filled in only after loading finishes, so the test polls for it
        // instead of asserting at once.
        waitFor("question groups", textIs(count, "4"));

        // group 1: prefilled from the household (DC2_FUNC.HZXM, TEL), village from the area picker
        assertEquals("王建国", blank(q, "户主姓名").getData());
        assertEquals("13700000011", blank(q, "联系电话").getData());
        tapBlank(q, "所在村");
        // Each tapped row opens the next level of the area picker, and the last level finishes and
        // returns its result. The village blank then holds the joined names, and the linked 村编码
        // blank receives the code.
        pick(q, "江西省", "南昌市", "南昌县", "莲塘镇", "东村村");
        assertEquals("江西省南昌市南昌县莲塘镇东村村", blank(q, "所在村").getData());
        assertEquals("360121100201", blank(q, "村编码").getData());

        // group 2: formula, the quoted 大病 record (preset, must be confirmed), a new sub-record
        q.findViewById(R.id.next_btn).performClick();
        // num shows the current group number and is checked after every move between groups.
        assertEquals("2", num.getText().toString());
        input(q, "家庭人口数", "4");
        input(q, "劳动力人数", "2");
        // The formula result is computed after the linkage settles, for example 4 people minus 2
        // workers gives 2.
        assertEquals("2", blank(q, "非劳动力人数").getData());
        option(q, "是否有外出务工人员", "是");
        input(q, "外出务工人数", "1");
        assertTrue(findOption(q, "是否有大病患者", "是").isChecked());
        Button add = (Button) viewWithText(q, "添加");
        assertTrue("the prefilled answer opened the sub-record button", add.isEnabled());
        final MyListViewForScorllView records = records(q);
        final QuoteAdapter quoted = (QuoteAdapter) records.getAdapter();
        assertEquals(1, quoted.getCount());
        // YUZHI "1" marks a preset record that has not been confirmed yet. Opening it and saving
        // it back clears the mark to "".
        assertEquals("1", quoted.getData().get(0).get("YUZHI"));
        saveBack(q, openRecord(q, records, 0, "王建国"));
        assertEquals("", quoted.getData().get(0).get("YUZHI"));
        // the household's 帮扶责任人: a read-only list, its preset record confirmed the same way
        MyListViewForScorllView helpers = first((ViewGroup) records.getParent(), MyListViewForScorllView.class, v -> v != records && v.getAdapter() instanceof QuoteAdapter);
        QuoteAdapter helperRows = (QuoteAdapter) helpers.getAdapter();
        assertEquals("1", helperRows.getData().get(0).get("YUZHI"));
        saveBack(q, openRecord(q, helpers, 0, "赵帮扶"));
        assertEquals("", helperRows.getData().get(0).get("YUZHI"));

        add.performClick();
        // With no rows given, pick only builds the screen that 添加 started for a result, and
        // returns it.
        final AddWjActivity sub = (AddWjActivity) pick(q);
        waitFor("sub-record questions", blankThere(sub, "医疗总费用"));
        input(sub, "姓名", "李秀英");
        tapBlank(sub, "疾病类型");
        pick(sub, "慢性病", "高血压");
        assertEquals("高血压", blank(sub, "疾病类型").getData());
        assertEquals("1001", blank(sub, "疾病编码").getData());
        input(sub, "医疗总费用", "3000");
        // dicPath is a private static field, read by reflection so that a file can be placed in
        // the folder the file screen lists before that screen opens.
        Field dicPath = LocalFileActivity.class.getDeclaredField("dicPath");
        dicPath.setAccessible(true);
        File old = new File((String) dicPath.get(null), "old.jpeg");
        write(old);
        sub.findViewById(R.id.picbtn).performClick();
        dialogButton(DialogInterface.BUTTON_NEUTRAL);
        LocalFileActivity files = (LocalFileActivity) pick(sub);
        RecyclerView rv = (RecyclerView) files.findViewById(R.id.recyclerview);
        laidOut(rv);
        // The RecyclerView must be laid out before the holder at position 0 exists, so its check
        // box can be clicked.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ck).performClick();
        files.findViewById(R.id.btn_next).performClick();
        // The file screen's result is handed back to the record screen with request code 8.
        deliver(sub, 8, files);
        saveBack(q, sub);
        // The quoted list now holds the confirmed preset row followed by the new record.
        assertEquals(2, quoted.getCount());
        assertTrue(textOf(quoted.getView(1, null, records)).contains("李秀英"));

        // group 3: formulas (sum, per head with two decimals), 低保 "否" closes its amount
        q.findViewById(R.id.next_btn).performClick();
        assertEquals("3", num.getText().toString());
        input(q, "工资性收入", "30000");
        input(q, "生产经营性收入", "12000");
        assertEquals("42000", blank(q, "年总收入").getData());
        // 30000 + 12000 = 42000, and 42000 divided by the 4 people entered in group 2 gives
        // 10500.00, shown with two decimals.
        assertEquals("10500.00", blank(q, "人均年收入").getData());
        option(q, "是否享受低保", "否");
        // Linkage runs on a thread, so the closed state (edit_flag 0) is polled for.
        waitFor("amount closed", editFlag(q, "月低保金额", 0));

        // group 4: the linked reason opens, conflicting options, list / work-area / date pickers
        q.findViewById(R.id.next_btn).performClick();
        assertEquals("4", num.getText().toString());
        option(q, "对帮扶工作满意度", "不满意");
        waitFor("reason opened", editFlag(q, "不满意原因", 1));
        input(q, "不满意原因", "走访次数少");
        option(q, "享受的帮扶措施", "产业帮扶");
        // 未享受 conflicts with the option already chosen: its box stays unchecked, a toast warns,
        // and the blank keeps the earlier answer "1".
        assertFalse(option(q, "享受的帮扶措施", "未享受").isChecked());
        waitForToast("当前选项与已选选项存在冲突，不可选！");
        assertEquals("1", blank(q, "享受的帮扶措施").getData());
        option(q, "当前主要困难", "缺技术");
        option(q, "致贫原因", "因病");
        tapBlank(q, "主要从事行业");
        pick(q, "制造业");
        assertEquals("2-制造业", blank(q, "主要从事行业").getData());
        // The industry picker returns a code-name pair, and the code also fills the linked 行业代码
        // blank.
        assertEquals("2", blank(q, "行业代码").getData());
        tapBlank(q, "务工地区");
        // The "选择:" prefix taps that row's choose link, which stops at city level instead of
        // opening the next level down.
        pick(q, "江西省", "选择:南昌市");
        assertEquals("3601-江西省南昌市", blank(q, "务工地区").getData());
        tapBlank(q, "建档立卡年份");
        // tv_finish accepts the picker's default value, so only the shape of the result is
        // checked, not its exact value.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        assertEquals(4, blank(q, "建档立卡年份").getData().length());
        tapBlank(q, "调查日期");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        assertTrue(blank(q, "调查日期").getData().matches("\\d{4}-\\d{2}-\\d{2}"));
        input(q, "情况说明", "已当面核实");

        // a photo from the camera and a voice clip; the camera's folder is the history's folder
        // (one folder on a device; here each static copy holds the storage of the test that loaded it)
        Config.FILEPATH = old.getParent();
        takePhoto(q, media);
        // Saving the photo finishes later, so the test polls until exactly one png row with
        // FROM_TYPE A exists.
        waitFor("photo attached", files("png", "A", 1));
        q.findViewById(R.id.picbtn).performClick();
        dialogButton(DialogInterface.BUTTON_NEUTRAL);
        // The returned text of the laid-out history list must include the camera photo's IMG_ file
        // name.
        String history = laidOut(pick(q).findViewById(R.id.recyclerview));
        assertTrue(history, history.contains("IMG_")); // 相机照片也在历史图片里
        MyGalley gallery = first(q.getWindow().getDecorView(), MyGalley.class);
        gallery.getAdapter().getView(0, null, gallery).findViewById(R.id.ItemImage).performClick();
        // The gallery tap starts the viewer, which is built from that intent. Its "1/1" title
        // shows that exactly one picture is attached.
        ImagePhotoViewActivity viewer = Robolectric.buildActivity(ImagePhotoViewActivity.class, nextStarted(q)).setup().get();
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.title_text)).getText().toString());
        // the same picture once more from the album
        q.findViewById(R.id.picbtn).performClick();
        // The negative button opens the album. Picking grid item 0 and confirming returns it with
        // request code 2, which adds a second png row.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        Activity album = pick(q);
        GridView grid = (GridView) album.findViewById(R.id.gridview);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        album.findViewById(R.id.btn_next).performClick();
        deliver(q, 2, album);
        // Called directly because deliver has already let the main looper run.
        assertTrue(files("png", "A", 2).call());
        q.findViewById(R.id.voicebtn).performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // The clip file must exist at the record path before recordbtn stops the recording and
        // attaches it.
        write(new File(recordPath(q)));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.recordbtn).performClick();
        waitFor("voice attached", files("amr", "A", 1));

        // previous / next between groups
        q.findViewById(R.id.last_btn).performClick();
        assertEquals("3", num.getText().toString());
        q.findViewById(R.id.last_btn).performClick();
        assertEquals("2", num.getText().toString());

        // a value breaking a dc_wj_valid rule is marked and blocks saving
        input(q, "劳动力人数", "5");
        // 5 is greater than the 4 people entered, so the rule's message is added to the blank's
        // text.
        assertTrue(blank(q, "劳动力人数").getText().toString().contains("劳动力人数不能大于家庭人口数"));
        final Button save = (Button) q.findViewById(R.id.title_view).findViewById(R.id.btn_next);
        save.performClick();
        waitForToast("存在未填写数据项，请填写完成后再提交！");
        // The failed save leaves the survey as a draft with STATE 0.
        assertEquals(0, LitePal.findAll(dc_dc.class).get(0).getSTATE());
        input(q, "劳动力人数", "2");
        assertFalse(blank(q, "劳动力人数").getText().toString().contains("不能大于"));

        // saving: dc_dc STATE 1, answers and files under the same DC_ID, broadcast to the upload service
        saveForUpload(q);
        List<dc_dc> saved = LitePal.findAll(dc_dc.class);
        assertEquals(1, saved.size());
        assertEquals(1, saved.get(0).getSTATE());
        String dcId = saved.get(0).getQID();
        // Equal counts mean every answer row in the table belongs to this DC_ID.
        assertEquals(LitePal.findAll(dc_answer.class).size(), LitePal.where("DC_ID = ?", dcId).find(dc_answer.class).size());
        assertEquals(1, LitePal.where("DC_ID = ? and CHILD_ANSWER = ?", dcId, "李秀英").find(dc_answer.class).size());
        assertEquals(1, LitePal.where("DC_ID = ? and QROW = ?", dcId, "43").find(dc_answer.class).size());
        // Four files in all: the camera photo, the album copy, the voice clip, and one row of
        // FROM_TYPE B.
        assertEquals(4, LitePal.where("DC_ID = ?", dcId).find(user_file.class).size());
        assertEquals(1, LitePal.where("DC_ID = ? and FROM_TYPE = ?", dcId, "B").find(user_file.class).size());
        assertEquals(1, LitePal.where("DC_ID = ? and CHILD_ANSWER = ?", dcId, "赵帮扶").find(dc_answer.class).size()); // 只读的帮扶责任人记录

        // reopened by DC_ID (as TestActivity resumes a draft): an edited sub-record is kept once
        final QuestionnaireActivity again = Robolectric.buildActivity(QuestionnaireActivity.class, new Intent(RuntimeEnvironment.getApplication(), QuestionnaireActivity.class)
                .putExtra("WJ_ID", WJ1).putExtra("DC_ID", dcId)).setup().get();
        // This time the survey is opened with DC_ID instead of ID_NO, so the saved answers are
        // loaded.
        waitFor("reopened", textIs((TextView) again.findViewById(R.id.count_text), "4"));
        again.findViewById(R.id.next_btn).performClick();
        MyListViewForScorllView records2 = records(again);
        // Both the confirmed preset record and the added record come back.
        assertEquals(2, records2.getAdapter().getCount());
        AddWjActivity edit = openRecord(again, records2, 1, "李秀英");
        input(edit, "医疗总费用", "3500");
        saveBack(again, edit);
        saveForUpload(again);
        // The name still appears once and the new cost appears once, so saving the edited record
        // back replaced it rather than adding a copy.
        assertEquals(1, LitePal.where("DC_ID = ? and CHILD_ANSWER = ?", dcId, "李秀英").find(dc_answer.class).size());
        assertEquals(1, LitePal.where("DC_ID = ? and CHILD_ANSWER = ?", dcId, "3500").find(dc_answer.class).size());

        // leaving a new survey without saving asks, then deletes the draft
        QuestionnaireActivity left = Robolectric.buildActivity(QuestionnaireActivity.class, open).setup().get();
        // Opening with the first intent creates a new draft with STATE 0, and the test waits until
        // it is stored.
        waitFor("draft created", new Callable<Boolean>() {
            public Boolean call() {
                return LitePal.where("STATE = ?", "0").find(dc_dc.class).size() == 1;
            }
        });
        left.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key shows a confirm dialog. mydialog_ok closes the screen and deletes the
        // draft.
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_ok).performClick();
        assertTrue(left.isFinishing());
        assertEquals(0, LitePal.where("STATE = ?", "0").find(dc_dc.class).size());
        // No answer rows from the discarded draft remain, only those of the saved survey.
        assertEquals(LitePal.findAll(dc_answer.class).size(), LitePal.where("DC_ID = ?", dcId).find(dc_answer.class).size());
    }

    /**
     * Counts user_file rows with the given STATE and FROM_TYPE and compares the count with n. It
     * is returned as a Callable so the test can either poll it with waitFor or call it once.
     */
    private static Callable<Boolean> files(final String state, final String from, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return LitePal.where("STATE = ? and FROM_TYPE = ?", state, from).find(user_file.class).size() == n;
            }
        };
    }
}

/*
 * Checks the rules of the questionnaire engine inside QuestionnaireActivity: linkage that enables
 * or clears targets, formulas that fill cells, validation messages, area picks, and required
 * answers that block saving. open syncs definitions, starts the activity with only a WJ_ID, waits
 * until count_text shows the expected number of groups, and then steps forward with next_btn to
 * the wanted group. Answers are checked both on screen through blank and in the dc_answer rows
 * selected by QROW.
 */
package com.android.abfw;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.android.abfw.model.dc_answer;
import com.android.abfw.model.dc_dc;
import com.android.abfw.model.dc_wjwt;
import com.android.abfw.ui.QuestionnaireActivity;
import com.android.abfw.ui.R;
import com.android.abfw.widget.FillBlankView;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static com.android.abfw.Reported.WJ_HC;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the questionnaire engine rests on: linkage, formulas, validation, required answers. */
public class QuestionnaireEngineTest extends QuestionnaireFixture {

    /** Opened from TestActivity: no ID number, so nothing is prefilled or quoted. */
    private QuestionnaireActivity open(String wjId, int groups, int group) throws Exception {
        syncDefinitions(server);
        QuestionnaireActivity q = Robolectric.buildActivity(QuestionnaireActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuestionnaireActivity.class).putExtra("WJ_ID", wjId)).setup().get();
        // The group count appearing in count_text shows that the definitions have loaded.
        waitFor("questions", textIs((TextView) q.findViewById(R.id.count_text), "" + groups));
        // The screen starts at group 1, so group - 1 clicks are needed; open(WJ1, 4, 2) clicks
        // once.
        for (int i = 1; i < group; i++) {
            q.findViewById(R.id.next_btn).performClick();
        }
        return q;
    }

    @Test
    public void linkageOpensAndClosesTargets() throws Exception {
        QuestionnaireActivity q = open(WJ1, 4, 2);
        Button add = (Button) viewWithText(q, "添加");
        assertFalse(add.isEnabled());
        option(q, "是否有大病患者", "是");
        waitFor("button opened", enabled(add, true));
        option(q, "是否有大病患者", "否");
        waitFor("button closed", enabled(add, false));

        // a closed target loses its answer, on screen and stored
        q.findViewById(R.id.next_btn).performClick();
        option(q, "是否享受低保", "是");
        input(q, "月低保金额", "500");
        // Typing the amount stores one row at QROW 25; closing the target must clear both the
        // shown value and that stored row.
        assertEquals(1, LitePal.where("QROW = ?", "25").find(dc_answer.class).size());
        option(q, "是否享受低保", "否");
        waitFor("amount closed", editFlag(q, "月低保金额", 0));
        assertEquals("", blank(q, "月低保金额").getData());
        assertEquals(0, LitePal.where("QROW = ?", "25").find(dc_answer.class).size());
        option(q, "是否享受低保", "是");
        // editFlag reads 1 when the blank is open and 0 when it is closed.
        waitFor("amount opened", editFlag(q, "月低保金额", 1));
    }

    /**
     * Builds the condition for waitFor, which polls until the button's enabled state matches on.
     */
    private static Callable<Boolean> enabled(final Button b, final boolean on) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return b.isEnabled() == on;
            }
        };
    }

    @Test
    public void formulasFillTheirCells() throws Exception {
        QuestionnaireActivity q = open(WJ1, 4, 2);
        input(q, "家庭人口数", "3");
        input(q, "劳动力人数", "1");
        // The non-labour count is the household size minus the labour count: 3 - 1 = 2.
        assertEquals("2", blank(q, "非劳动力人数").getData());
        q.findViewById(R.id.next_btn).performClick();
        input(q, "工资性收入", "1000");
        input(q, "生产经营性收入", "-1");                  // "1000+-1" is folded to "1000-1"
        // The total is 1000 - 1 = 999, and the per-head figure is 999 / 3 = 333.00, with two
        // decimals.
        assertEquals("999", blank(q, "年总收入").getData());
        assertEquals("333.00", blank(q, "人均年收入").getData());
        input(q, "生产经营性收入", "2");
        // The new total is 1000 + 2 = 1002, and 1002 / 3 = 334.00.
        assertEquals("1002", blank(q, "年总收入").getData());
        assertEquals("334.00", blank(q, "人均年收入").getData());
        // the per-head formula also names RC10_1, so changing the household size recomputes it
        q.findViewById(R.id.last_btn).performClick();
        input(q, "家庭人口数", "4");
        q.findViewById(R.id.next_btn).performClick();
        // After the household size changes to 4, the per-head figure becomes 1002 / 4 = 250.50,
        // and the stored total at QROW 22 is unchanged.
        assertEquals("250.50", blank(q, "人均年收入").getData());
        assertEquals("1002", LitePal.where("QROW = ?", "22").find(dc_answer.class).get(0).getANSWER());
    }

    @Test
    public void validationMarksTheTargetCell() throws Exception {
        QuestionnaireActivity q = open(WJ1, 4, 2);
        input(q, "家庭人口数", "2");
        input(q, "劳动力人数", "3");
        FillBlankView labour = blank(q, "劳动力人数");
        // A labour count of 3 above a household size of 2 puts the message on the labour cell,
        // which is the rule's target, not on the cell just typed.
        assertTrue(labour.getText().toString().contains("劳动力人数不能大于家庭人口数"));
        // the rule also runs when the other cell changes
        input(q, "家庭人口数", "5");
        assertFalse(blank(q, "劳动力人数").getText().toString().contains("不能大于"));
        q.findViewById(R.id.next_btn).performClick();
        input(q, "工资性收入", "-5");
        // A negative income gets its own message on the income cell.
        assertTrue(blank(q, "工资性收入").getText().toString().contains("工资性收入不能为负数"));
    }

    @Test
    public void anAreaPickFillsTheTappedBlankOnly() throws Exception {
        syncDefinitions(server);
        syncHouseholds(server);
        ContentValues two = new ContentValues();
        two.put("CONTENT", "所在村[TREE_6J_AREA,1,singleAll]。村编码[TREE_6J_CODE,2,,,,,dis]。户籍村[TREE_6J_AREA,3,singleAll]");
        // Every dc_wjwt row whose content starts with 所在村 is rewritten so that one question holds
        // two area blanks with a code blank between them.
        LitePal.updateAll(dc_wjwt.class, two, "CONTENT like ?", "所在村%");
        QuestionnaireActivity q = Robolectric.buildActivity(QuestionnaireActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuestionnaireActivity.class).putExtra("WJ_ID", WJ1)).setup().get();
        waitFor("questions", textIs((TextView) q.findViewById(R.id.count_text), "4"));
        tapBlank(q, "所在村");
        pick(q, "江西省", "南昌市", "南昌县", "莲塘镇", "东村村");
        tapBlank(q, "户籍村");
        pick(q, "江西省", "南昌市", "南昌县", "莲塘镇", "西村村");
        // Each pick fills only the blank that was tapped, so the second pick leaves the first
        // blank's village unchanged.
        assertEquals("江西省南昌市南昌县莲塘镇东村村", blank(q, "所在村").getData());
        assertEquals("江西省南昌市南昌县莲塘镇西村村", blank(q, "户籍村").getData());
        assertEquals("360121100202", blank(q, "村编码").getData());
        // The stored answer at QROW 4, COL 1 keeps the first pick, which shows the second pick did
        // not overwrite it.
        assertEquals("江西省南昌市南昌县莲塘镇东村村", LitePal.where("QROW = ? and COL = ?", "4", "1").find(dc_answer.class).get(0).getANSWER());
    }

    @Test
    public void requiredAnswersBlockSaving() throws Exception {
        // 副调查员核查表 in QuestionnaireActivity: one group, a reason opened by "不属实"
        QuestionnaireActivity q = open(WJ_HC, 1, 1);
        // The save button is the btn_next inside the title bar, not a button in the page body.
        Button save = (Button) q.findViewById(R.id.title_view).findViewById(R.id.btn_next);
        input(q, "户主姓名", "王建国");
        option(q, "核查结果", "属实");
        tapBlank(q, "核查日期");
        // Pressing finish in the date dialog accepts the date it shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        save.performClick();
        waitForToast("存在未填写数据项，请填写完成后再提交！");     // 核查说明 missing
        input(q, "核查说明", "情况属实");
        option(q, "核查结果", "不属实");                           // opens 不属实原因, now required
        save.performClick();
        waitForToast("存在未填写数据项，请填写完成后再提交！");
        // Saving was refused, so the local draft is still at STATE 0.
        assertEquals(0, LitePal.findAll(dc_dc.class).get(0).getSTATE());
        input(q, "不属实原因", "人口不符");
        save.performClick();
        waitForToast("数据本地保存成功，待上传！");
        // Once every required answer is filled, saving sets the draft's STATE to 1.
        assertEquals(1, LitePal.findAll(dc_dc.class).get(0).getSTATE());
    }
}

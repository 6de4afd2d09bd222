/*
 * Tests the ID-number search that starts or resumes the household survey. setUp logs in, syncs
 * definitions and households, and stores the synced area code in the SYN_OPTION preferences that
 * the search page reads for its area line. Each test reaches the search through TestActivity using
 * either the main or the vice investigator button, types an ID number with find, and inspects the
 * intent that the search starts. A synced member opens WJ1, while an unknown number opens WJ_JC,
 * and the investigator type decides which questionnaire activity is used.
 */
package com.android.abfw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.android.abfw.model.area;
import com.android.abfw.model.dc_dc;
import com.android.abfw.ui.PoorInfoSearchActivity;
import com.android.abfw.ui.QuestionnaireActivity;
import com.android.abfw.ui.Questionnaire_Another_Activity;
import com.android.abfw.ui.R;
import com.android.abfw.ui.TestActivity;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.android.abfw.Reported.WJ_JC;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 建档立卡户查询 (PoorInfoSearchActivity) starting or resuming the household survey. */
public class PoorInfoSearchTest extends QuestionnaireFixture {

    static final String MEMBER = "360121199509033017";                    // 王小明，户 F0001
    static final String UNKNOWN = "360121198808081233";                   // 合法号码，未同步

    @Before
    public void setUp() throws Exception {
        login();
        syncDefinitions(server);
        syncHouseholds(server);
        // 建档立卡同步结束时 DataSynActivity 记下所选地区
        RuntimeEnvironment.getApplication().getSharedPreferences("SYN_OPTION", Context.MODE_PRIVATE)
                .edit().putString("adcode", "360121").commit();
    }

    @Test
    public void eachInvestigatorSearchesAnIdAndADraftIsResumed() throws Exception {
        // 户成效调查 → 主调查员 → 查询：已同步成员（末尾带空格也认）→ 户成效调查表
        PoorInfoSearchActivity main = search(investigator(R.id.main_btn, "1"));
        // With all area rows present, the area line joins province, city and county names with
        // dashes.
        assertEquals("当前已同步江西省-南昌市-南昌县建档立卡信息", ((TextView) main.findViewById(R.id.area_text)).getText().toString());
        assertEquals("户成效调查", ((TextView) main.findViewById(R.id.title_text)).getText().toString());
        Intent q = find(main, MEMBER + " ");
        assertEquals(QuestionnaireActivity.class.getName(), q.getComponent().getClassName());
        assertEquals(WJ1, q.getStringExtra("WJ_ID"));
        assertEquals(MEMBER, q.getStringExtra("ID_NO"));

        // 副调查员：未同步的号码 → 另一份问卷，由副调查员的问卷页打开
        PoorInfoSearchActivity vice = search(investigator(R.id.vice_btn, "2"));
        Intent a = find(vice, UNKNOWN);
        assertEquals(Questionnaire_Another_Activity.class.getName(), a.getComponent().getClassName());
        assertEquals(WJ_JC, a.getStringExtra("WJ_ID"));
        assertEquals(UNKNOWN, a.getStringExtra("ID_NO"));
        final Questionnaire_Another_Activity form = Robolectric.buildActivity(Questionnaire_Another_Activity.class, a).setup().get();
        waitFor("questionnaire shown", () -> textOf(form.findViewById(R.id.ScrollView)).contains("是否为监测对象"));
        // Opening the form creates exactly one local draft, with investigator type "2" and STATE
        // 0, meaning not yet saved.
        assertEquals(1, LitePal.findAll(dc_dc.class).size());
        dc_dc draft = LitePal.findAll(dc_dc.class).get(0);
        assertEquals("2", draft.getInvestigator_type());
        assertEquals(0, draft.getSTATE());

        // 未保存离开后，从菜单再进查询页：草稿直接在副调查员问卷中继续
        PoorInfoSearchActivity again = Robolectric.buildActivity(PoorInfoSearchActivity.class, menu("建档立卡户查询")).setup().get();
        Intent resume = nextStarted(again);
        assertEquals(Questionnaire_Another_Activity.class.getName(), resume.getComponent().getClassName());
        assertEquals(WJ_JC, resume.getStringExtra("WJ_ID"));
        assertEquals(draft.getQID(), resume.getStringExtra("DC_ID"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void emptyShortAndMalformedNumbersAreStopped() throws Exception {
        PoorInfoSearchActivity s = search(investigator(R.id.main_btn, "1"));
        EditText key = s.findViewById(R.id.editText_key);
        // An empty key only shows a toast and starts nothing.
        s.findViewById(R.id.searchbtn).performClick();
        assertEquals("请输入身份证号！", ShadowToast.getTextOfLatestToast());
        // 14 digits is too short, so it is rejected before any check-digit test.
        key.setText("36012119950903");
        s.findViewById(R.id.searchbtn).performClick();
        assertEquals("输入证件号错误，请核查！", ShadowToast.getTextOfLatestToast());

        // 校验位不对：提示框，取消不打开，确认后照常查找（前缀匹配不到 → 另一份问卷）
        key.setText("360121199509033018");
        s.findViewById(R.id.searchbtn).performClick();
        assertEquals("错误提示", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_cancel).performClick();
        // Cancel starts nothing, so nextStarted returns null.
        assertNull(nextStarted(s));
        s.findViewById(R.id.searchbtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_ok).performClick();
        // After OK, the number is looked up as usual; it does not match a synced member, so the
        // main investigator's QuestionnaireActivity opens with WJ_JC.
        Intent q = nextStarted(s);
        assertEquals(QuestionnaireActivity.class.getName(), q.getComponent().getClassName());
        assertEquals(WJ_JC, q.getStringExtra("WJ_ID"));

        // 已同步县的上级地区不在本地：页面照常打开，只显示县名
        LitePal.deleteAll(area.class, "AREA_CODE = ?", "3601");
        PoorInfoSearchActivity county = search(investigator(R.id.main_btn, "1"));
        // With the city row removed, the expected line has empty province and city names and keeps
        // only the county.
        assertEquals("当前已同步--南昌县建档立卡信息", ((TextView) county.findViewById(R.id.area_text)).getText().toString());
    }

    /** The 户成效调查 menu entry opens TestActivity; its button opens the search for that investigator. */
    private Intent investigator(int button, String type) {
        TestActivity t = Robolectric.buildActivity(TestActivity.class, menu("户成效调查")).setup().get();
        // The button decides the investigator type that the search receives: "1" for main and "2"
        // for vice.
        t.findViewById(button).performClick();
        Intent i = nextStarted(t);
        assertEquals(PoorInfoSearchActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(type, i.getStringExtra("Investigator_type"));
        return i;
    }

    private PoorInfoSearchActivity search(Intent i) {
        return Robolectric.buildActivity(PoorInfoSearchActivity.class, i).setup().get();
    }

    private Intent find(Activity s, String id) {
        ((EditText) s.findViewById(R.id.editText_key)).setText(id);
        s.findViewById(R.id.searchbtn).performClick();
        return nextStarted(s);
    }
}

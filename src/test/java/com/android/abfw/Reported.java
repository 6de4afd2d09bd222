/*
 * Static helpers shared by the reported-record tests. The constants name questionnaire and record
 * IDs that the seeded data already holds. report and reportRows build the request map for the
 * DC_PKS2.SAVE_DC procedure, post it through PubCommonServiceImpl and fail the calling test unless
 * the reply code is 00. attach uploads a record's file and polls for an upload reply of 00; pull
 * fakes a vertical drag on a refresh layout, and pickDate sets the three number wheels of the date
 * dialog.
 */
package com.android.abfw;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.android.abfw.ui.R;
import com.android.abfw.util.CommonUpLoadDocUtil;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** What the reported-record tests share: the seeded records, reporting as the upload service does, list pulls, dates. */
class Reported {

    static final String WJ_JC = "77A6E77E6E1E20C1E0501B0A7564534A";    // 监测对象登记表
    static final String WJ_HC = "77A6E77E6E2420C1E0501B0A7564534A";    // 副调查员核查表（第二调查员）
    static final String DAILY = "77A6E77E6E2320C1E2501B0A7564534A";    // 每日总结
    // data.json 中张调查（1001）已上报的记录
    static final String D1 = "5E1A0C0D7B2A4C1E9F3A000000000001";      // 监测对象登记表-王建国，类型1，第5题未填（一个问题）
    static final String D2 = "5E1A0C0D7B2A4C1E9F3A000000000002";      // 副调查员核查表-刘德明，类型2
    static final String D3 = "5E1A0C0D7B2A4C1E9F3A000000000003";      // 每日总结 2025-03-10，已锁定
    static final String D4 = "5E1A0C0D7B2A4C1E9F3A000000000004";      // 每日总结 2025-03-12

    /** DC_PKS2.SAVE_DC as QuestionnaireTransferService sends it; answers are para1, para2 pairs. Returns the OID. */
    static String report(String wjId, String groupRole, String... answers) {
        List<String[]> rows = new ArrayList<>();
        // Reads answers two at a time, and i + 1 < length drops an odd trailing key: report(W,
        // "1", "a", "b", "c") sends one row, a with b. Each row's para3 is the WJ_ID itself and
        // its para4 is blank.
        for (int i = 0; i + 1 < answers.length; i += 2) {
            rows.add(new String[]{answers[i], answers[i + 1], wjId, ""});
        }
        // toArray with a zero-length array yields a String[][] sized to the rows, which fills
        // reportRows' varargs.
        return reportRows(wjId, groupRole, rows.toArray(new String[0][]));
    }

    /** The same with whole DATAS rows {para1, para2, para3, para4}. */
    static String reportRows(String wjId, String groupRole, String[]... rows) {
        List<Map<String, Object>> datas = new ArrayList<>();
        // Each row needs at least four entries; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        for (String[] r : rows) {
            Map<String, Object> d = new HashMap<>();
            d.put("para1", r[0]);
            d.put("para2", r[1]);
            d.put("para3", r[2]);
            d.put("para4", r[3]);
            datas.add(d);
        }
        Map<String, Object> req = new HashMap<>();
        req.put("WJID", wjId);
        // KID is blank, and USER_ID 1001 with COM_ID 100 are fixed, the same user the seeded
        // records are said to belong to.
        req.put("KID", "");
        req.put("DATAS", datas);
        req.put("GROUPROLE", groupRole);
        req.put("USER_ID", "1001");
        req.put("COM_ID", "100");
        req.put("sqlType", "proc");
        req.put("sqlKey", "DC_PKS2.SAVE_DC");
        PubData d = new PubCommonServiceImpl().loadData(req);
        // Any code other than 00 fails the test here, so callers can use the returned OID without
        // checking.
        assertEquals("00", d.getCode());
        return (String) d.getData().get("OID");
    }

    /** Uploads a small file of the record in one chunk, as CommonActivity.commitDocumentData does. */
    static void attach(String oid, String wjId, String fromType, String tiTag, String curId, String tagId, File f) throws Exception {
        final List<String> codes = StandInTest.uploadReplies();
        CommonUpLoadDocUtil.cutFileUploaddetail("png", f.getPath(), wjId, fromType, tiTag, curId, tagId, f.getName(), oid, 0, 0, "1", "1");
        // Polls the collected reply codes until one is 00; the file type is sent as png whatever
        // the file's name.
        StandInTest.waitFor("file " + f.getName(), () -> codes.contains("00"));
    }

    /** Drags the laid-out refresh layout dy pixels: down refreshes, up loads more. */
    static void pull(View refresh, float dy) {
        StandInTest.laidOut(refresh);
        // Down, two moves and up come ten milliseconds apart at x 500 from y 3000, with the moves
        // going half then all of dy. So dy -1200 ends at y 1800, an upward drag that loads more,
        // and dy 1200 ends at 4200, a downward one.
        long t = SystemClock.uptimeMillis();
        float y = 3000;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500, y + dy / 2, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 500, y + dy, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 500, y + dy, 0));
    }

    /** Taps a date row and picks the date in the picker. */
    static void pickDate(View row, int year, int month, int day) {
        row.performClick();
        // The picker is taken as the latest dialog shown, so the row click must have opened it
        // before this line.
        Dialog d = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Collects NumberPickers depth first in child order; the lines below take the first three
        // as year, month and day.
        wheels(d.getWindow().getDecorView(), wheels);
        // NumberPicker.setValue does not fire the value-change listener, so the picked date only
        // counts if the dialog reads the wheels when tv_finish is clicked.
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        wheels.get(2).setValue(day);
        d.findViewById(R.id.tv_finish).performClick();
    }

    /**
     * A NumberPicker is itself a ViewGroup, so its check comes first; that keeps its inner
     * children out of the list.
     */
    private static void wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}

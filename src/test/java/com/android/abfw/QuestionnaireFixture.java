package com.android.abfw;

import com.android.abfw.model.aa11_init;
import com.android.abfw.model.area;
import com.android.abfw.model.dc_answer;
import com.android.abfw.model.dc_dc;
import com.android.abfw.model.dc_wj;
import com.android.abfw.model.dc_wj_config;
import com.android.abfw.model.dc_wj_cul;
import com.android.abfw.model.dc_wj_lggx;
import com.android.abfw.model.dc_wj_valid;
import com.android.abfw.model.dc_wjwt;
import com.android.abfw.model.dc_wjwt_xx;
import com.android.abfw.model.dc_yz_bfzrr;
import com.android.abfw.model.dc_yz_config;
import com.android.abfw.model.dc_yz_daobin;
import com.android.abfw.model.family;
import com.android.abfw.model.family_members;
import com.android.abfw.model.user_file;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.abfw.ui.AddWjActivity;
import com.android.abfw.ui.R;
import com.android.abfw.widget.FillBlankView;
import com.lorroza.cus.client.pub.view.MyListViewForScorllView;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Questionnaire test fixture. Saves the stand-in server's rows into LitePal as DataSynActivity's sync does (same tables, same
 * renames: dc_wj ID→QID, dc_wjwt ROW2→ROW), so questionnaire tests start from synced definitions;
 * and drives the questionnaire's views as a person does (blanks, input popup, options, pickers).
 */
abstract class QuestionnaireFixture extends StandInTest {

    static final String WJ1 = "77A6E77E6E1F20C1E0501B0A7564534A";      // 户成效调查表
    static final String WJ_DB = "77A6E77E6E2120C1E0501B0A7564534A";    // 大病患者信息（子表）
    static final String ID_NO = "36012119700315201X";                   // 户主王建国（户 F0001）

    static void syncDefinitions(StandInServer server) throws Exception {
        LitePal.deleteAll(dc_dc.class);
        LitePal.deleteAll(dc_answer.class);
        LitePal.deleteAll(user_file.class);
        save(server, "dc_wj", dc_wj.class);
        save(server, "dc_wjwt", dc_wjwt.class);
        save(server, "dc_wjwt_xx", dc_wjwt_xx.class);
        save(server, "dc_wj_config", dc_wj_config.class);
        save(server, "dc_wj_lggx", dc_wj_lggx.class);
        save(server, "dc_wj_cul", dc_wj_cul.class);
        save(server, "dc_wj_valid", dc_wj_valid.class);
        save(server, "aa11_init", aa11_init.class);
    }

    /** Areas and the registered households with their preset tables (建档立卡 sync). */
    static void syncHouseholds(StandInServer server) throws Exception {
        save(server, "area", area.class);
        save(server, "family", family.class);
        save(server, "family_members", family_members.class);
        save(server, "dc_yz_config", dc_yz_config.class);
        save(server, "dc_yz_bfzrr", dc_yz_bfzrr.class);
        save(server, "dc_yz_daobin", dc_yz_daobin.class);
    }

    private static void save(StandInServer server, String table, Class<? extends LitePalSupport> model) throws Exception {
        LitePal.deleteAll(model);
        for (Map<String, Object> row : server.table(table)) {
            LitePalSupport o = model.newInstance();
            for (Map.Entry<String, Object> e : row.entrySet()) {
                String key = e.getKey();
                if ("ID".equals(key) && model == dc_wj.class) {
                    key = "QID";
                } else if ("ROW2".equals(key) && model == dc_wjwt.class) {
                    key = "ROW";
                }
                set(o, key, e.getValue());
            }
            o.save();
        }
    }

    private static void set(Object o, String key, Object value) throws Exception {
        for (Method m : o.getClass().getMethods()) {
            if (m.getParameterTypes().length != 1 || !m.getName().equalsIgnoreCase("set" + key)) {
                continue;
            }
            Class<?> t = m.getParameterTypes()[0];
            if (value == null) {
                return;
            }
            String text = value instanceof Double && ((Double) value) == Math.floor((Double) value)
                    ? String.valueOf(((Double) value).longValue()) : String.valueOf(value);
            if (t == String.class) {
                m.invoke(o, text);
            } else if (t == int.class) {
                m.invoke(o, "".equals(text) ? 0 : Integer.parseInt(text));
            } else if (t == long.class) {
                m.invoke(o, "".equals(text) ? 0L : Long.parseLong(text));
            }
            return;
        }
    }

    // ------------------------------------------------------------------ views

    /** The blank whose question text starts with label (searched in the whole window). */
    static FillBlankView blank(Activity a, String label) {
        FillBlankView v = first(a.getWindow().getDecorView(), FillBlankView.class, f -> f.getText().toString().startsWith(label));
        assertNotNull("blank " + label, v);
        return v;
    }

    /** Taps the blank ("____" or the answer) of the question. */
    static void tapBlank(Activity a, String label) {
        FillBlankView v = blank(a, label);
        ((Spanned) v.getText()).getSpans(0, v.getText().length(), ClickableSpan.class)[0].onClick(v);
    }

    static Callable<Boolean> editFlag(final Activity a, final String label, final int flag) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return blank(a, label).isEdit_flag() == flag;
            }
        };
    }

    /** Types text into the input bar the blank opens and confirms it. */
    static void input(Activity a, String label, String text) throws Exception {
        tapBlank(a, label);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.et_answer)).setText(text);
        pop.getContentView().findViewById(R.id.btn_fill_blank).performClick();
        settle();
    }

    /** Clicks the option (radio button or check box) with this text under the question. */
    static CompoundButton option(Activity a, String label, String text) throws Exception {
        CompoundButton b = findOption(a, label, text);
        b.performClick();
        settle();
        return b;
    }

    static CompoundButton findOption(Activity a, String label, String text) {
        View q = blank(a, label);
        ViewGroup page = (ViewGroup) q.getParent();
        for (int i = page.indexOfChild(q) + 1; i < page.getChildCount() && !(page.getChildAt(i) instanceof FillBlankView); i++) {
            CompoundButton b = first(page.getChildAt(i), CompoundButton.class, c -> text.equals(c.getText().toString()));
            if (b != null) {
                return b;
            }
        }
        throw new AssertionError("option " + text + " of " + label);
    }

    /** The list of records under the "添加" button. */
    static MyListViewForScorllView records(Activity a) {
        View add = viewWithText(a, "添加");
        ViewGroup page = (ViewGroup) add.getParent();
        return (MyListViewForScorllView) page.getChildAt(page.indexOfChild(add) + 1);
    }

    static Callable<Boolean> textIs(final TextView v, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(v.getText().toString());
            }
        };
    }

    static Callable<Boolean> blankHas(final Activity a, final String label, final String answer) {
        return new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return blankThere(a, label).call() && answer.equals(blank(a, label).getData());
            }
        };
    }

    static Callable<Boolean> blankThere(final Activity a, final String label) {
        return new Callable<Boolean>() {
            public Boolean call() {
                try {
                    blank(a, label);
                    return true;
                } catch (AssertionError e) {
                    return false;
                }
            }
        };
    }

    /** The first view showing exactly this text. */
    static View viewWithText(Activity a, String text) {
        View v = first(a.getWindow().getDecorView(), TextView.class, t -> text.equals(t.getText().toString()));
        assertNotNull("view " + text, v);
        return v;
    }

    /** An answer starts a linkage thread that reports back through the main looper: let it finish. */
    static void settle() throws InterruptedException {
        idle();
        Thread.sleep(300);
        idle();
    }

    /**
     * Runs the screen `from` started for a result, as far as it goes: taps the rows in turn
     * ("选择:name" taps that row's 选择 link), following the nested levels it opens, and hands its
     * result back to `from`. Returns the started screen.
     */
    static Activity pick(Activity from, String... rows) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing started by " + from, started);
        Activity picker = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).setup().get();
        if (rows.length == 0) {
            return picker;
        }
        tapRow(picker, rows[0]);
        if (!picker.isFinishing()) {
            pick(picker, Arrays.copyOfRange(rows, 1, rows.length));
        }
        deliver(from, started.requestCode, picker);
        return picker;
    }

    /** Hands the finished screen's result to the one that started it for requestCode. */
    static void deliver(Activity to, int requestCode, Activity finished) {
        shadowOf(to).callOnActivityResult(requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** Opens the record at position of a quoted list (AddWjActivity) and waits for its 姓名. */
    static AddWjActivity openRecord(Activity q, MyListViewForScorllView list, int position, String name) throws Exception {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AddWjActivity record = (AddWjActivity) pick(q);
        waitFor("record " + name, blankHas(record, "姓名", name));
        return record;
    }

    /** Saves the record back to the questionnaire (request 6). */
    static void saveBack(Activity q, AddWjActivity record) {
        record.findViewById(R.id.btn_next).performClick();
        deliver(q, 6, record);
    }

    private static void tapRow(Activity picker, String row) throws Exception {
        final ListView list = first(picker.getWindow().getDecorView(), ListView.class);
        final boolean choose = row.startsWith("选择:");
        final String text = choose ? row.substring(3) : row;
        waitFor("row " + text, new Callable<Boolean>() {
            public Boolean call() {
                return rowOf(list, text) >= 0;
            }
        });
        int p = rowOf(list, text);
        View v = list.getAdapter().getView(p, null, list);
        if (choose) {
            v.findViewById(R.id.tv_choose).performClick();
        } else {
            list.performItemClick(v, p, p);
        }
        idle();
    }

    static int rowOf(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (Arrays.asList(textOf(list.getAdapter().getView(i, null, list)).split("\n")).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Clicks a button of the latest AlertDialog (its click goes through the main looper). */
    static void dialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    /** Takes a photo from the questionnaire's picture button: the camera writes the file the media store scanned. */
    static void takePhoto(Activity q, MediaStoreProvider media) throws Exception {
        q.findViewById(R.id.picbtn).performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult camera = shadowOf(q).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        write(new File(media.scanned));
        shadowOf(q).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
    }

    /** Saves the questionnaire for upload: the toast, the broadcast to the upload service, the screen closes. */
    static void saveForUpload(Activity q) throws Exception {
        final boolean[] sent = {false};
        LocalBroadcastManager.getInstance(q).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent[0] = intent.getBooleanExtra("flag", false);
            }
        }, new IntentFilter("questionnaireTransferBroadcast"));
        q.findViewById(R.id.title_view).findViewById(R.id.btn_next).performClick();
        waitForToast("数据本地保存成功，待上传！");
        waitFor("broadcast", () -> sent[0]);
        assertTrue(q.isFinishing());
    }

    /** An attachment file (photo, clip) with some content. */
    static File write(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[2048]);
        }
        return f;
    }
}

/*
 * Runs the settings screens against the shared test server, logging in first in each test that
 * needs a user. settingsJob walks the new settings list row by row: user info, version check,
 * help, feedback and work-area top-up. It then changes the password, logs out and logs in with the
 * new password, so each later step depends on the earlier ones. The other tests cover the old
 * settings screen's version check and logout, refusal of a weak password and of five wrong old
 * passwords, the update offer after the installed version code is lowered, and refusals of empty
 * feedback and of logout with pending uploads. The helpers at the end fill the password form,
 * click list rows once the list has children, and read stopped services.
 */
package com.android.abfw;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.abfw.model.aa11_init;
import com.android.abfw.model.dc_dc;
import com.android.abfw.model.user;
import com.android.abfw.service.FileTransferService;
import com.android.abfw.service.QuestionnaireTransferService;
import com.android.abfw.ui.FeedbackActivity;
import com.android.abfw.ui.HelpActivity;
import com.android.abfw.ui.R;
import com.android.abfw.ui.SetingListActivity;
import com.android.abfw.ui.SetingListActivity_New;
import com.android.abfw.ui.UserInfo_Update_Activity;
import com.android.abfw.ui.UserPwdEidtActivity;
import com.lorroza.cus.client.pub.util.DatabaseHelper;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: user info, password, version check, help, feedback, work-area top-up, logout. */
public class SettingsJobTest extends StandInTest {

    @Test
    public void settingsJob() throws Exception {
        // Logs in so a user exists both locally and on the server for the edits below.
        login("13900000000", "Abc123456");
        // MainActivity's set_btn opens the settings screen
        ActivityController<SetingListActivity_New> sc = Robolectric.buildActivity(SetingListActivity_New.class).setup();
        final SetingListActivity_New s = sc.get();

        // user info: 编辑 → change the name → 保存
        clickRow(s, 0);
        // Row 0 is the user card; the Intent its click started builds the info screen.
        final UserInfo_Update_Activity info = Robolectric.buildActivity(UserInfo_Update_Activity.class, nextStarted(s)).setup().get();
        TextView edit = (TextView) info.findViewById(R.id.title_view).findViewById(R.id.btn_next);
        edit.performClick();
        ((EditText) info.findViewById(R.id.name_edit)).setText("李新名");
        // The second click on the same button saves; the toast is polled because the save goes
        // through the server.
        edit.performClick();
        waitForToast("信息修改成功！");
        // The new name must land both in the server's users row and in the local LitePal user.
        assertEquals("李新名", rowWith(server.table("users"), "ACCOUNT", "13900000000").get("QNAME"));
        assertEquals("李新名", LitePal.findAll(user.class).get(0).getUSER_NAME());
        // Runs onPause and onResume on the settings screen, after which the card is polled for the
        // new name.
        sc.pause().resume();
        waitFor("new name on the user card", rowText(s, "李新名"));

        // version check: the installed version is the newest
        clickRow(s, 1);
        waitForToast("您已经是最新版本！");

        // help: version and the QR image from the server
        clickRow(s, 2);
        // Built from the Intent row 2 started.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, nextStarted(s)).setup().get();
        assertEquals("V 1.0", ((TextView) help.findViewById(R.id.version_text)).getText().toString());
        final ImageView qr = (ImageView) help.findViewById(R.id.qrCode);
        waitFor("QR image", new Callable<Boolean>() {
            public Boolean call() {
                Drawable d = qr.getDrawable();
                // Polls until the ImageView holds a BitmapDrawable 64 pixels wide.
                return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 64;
            }
        });

        // feedback is stored on the server
        clickRow(s, 3);
        final FeedbackActivity fb = Robolectric.buildActivity(FeedbackActivity.class, nextStarted(s)).setup().get();
        ((EditText) fb.findViewById(R.id.edit)).setText("希望增加离线地图");
        fb.findViewById(R.id.submitbtn).performClick();
        waitForToast("很抱歉给您带来不便,我们将尽快根据您的意见进行改善!");
        // A successful submit also closes the feedback screen.
        assertTrue(fb.isFinishing());
        assertEquals("希望增加离线地图", server.table("feedback").get(0).get("QCONTENT"));

        // work-area top-up: the areas outside the home province arrive
        clickRow(s, 4);
        waitForToast("务工区域信息同步完成！");
        // Saving is polled separately from the toast: exactly one aa11_init row with this AREACODE
        // must appear.
        waitFor("work area saved", new Callable<Boolean>() {
            public Boolean call() {
                return LitePal.where("AREACODE = ?", "440305001").find(aa11_init.class).size() == 1;
            }
        });

        // password change (as the settings tab opens it)
        UserPwdEidtActivity pwd = Robolectric.buildActivity(UserPwdEidtActivity.class).setup().get();
        changePassword(pwd, "Abc123456", "Xyz654321");
        waitForToast("修改成功！");
        assertTrue(pwd.isFinishing());
        // The server's users row now holds the new password.
        assertEquals("Xyz654321", rowWith(server.table("users"), "ACCOUNT", "13900000000").get("PASSWORD"));

        // logout: services stopped, user gone, RESULT_OK closes the menu that opened settings
        clickRow(s, 5);
        // Logout asks first; the positive button confirms it.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the queued stop calls and cleanup run before anything is checked.
        idle();
        // Stopped services come back in the order they stopped, so the questionnaire transfer
        // service must stop before the file transfer service.
        assertEquals(QuestionnaireTransferService.class.getName(), stopped().getComponent().getClassName());
        assertEquals(FileTransferService.class.getName(), stopped().getComponent().getClassName());
        assertTrue(LitePal.findAll(user.class).isEmpty());
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());

        // the new password works at the next login
        login("13900000000", "Xyz654321");
    }

    @Test
    public void oldSettingsScreenFromTheMenuChecksTheVersionAndLogsOut() throws Exception {
        login("13800000000", "Abc123456");
        // Opened from its menu entry, as the main menu does.
        SetingListActivity s = Robolectric.buildActivity(SetingListActivity.class, menu("系统设置")).setup().get();
        s.findViewById(R.id.version_update_layout).performClick();
        waitForToast("您已经是最新版本！");
        s.findViewById(R.id.exit_layout).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", ((TextView) d.findViewById(R.id.mydialog_title)).getText().toString());
        // The local user exists before the OK click and is gone right after, with no polling in
        // between.
        assertNotNull(new DatabaseHelper(s).getUserInfo());
        d.findViewById(R.id.mydialog_ok).performClick();
        assertNull(new DatabaseHelper(s).getUserInfo());
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
    }

    @Test
    public void wrongOldPasswordRefusedAndFifthTryCloses() throws Exception {
        login("13800000000", "Abc123456");
        UserPwdEidtActivity pwd = Robolectric.buildActivity(UserPwdEidtActivity.class).setup().get();
        // a weak new password sent with the keyboard's enter key is refused as with the button
        ((EditText) pwd.findViewById(R.id.oldPassword)).setText("Abc123456");
        EditText neu = pwd.findViewById(R.id.newPassword);
        neu.setText("123456");
        ((EditText) pwd.findViewById(R.id.newPassword_again)).setText("123456");
        // Enter is sent as a down and up pair; the toast is read right away, without polling.
        neu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        neu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("密码必须由6-20位英文字母、数字及特殊符号组成!", ShadowToast.getTextOfLatestToast());
        // Four expected refusals: two plain ones, then two counting down the chances left. The
        // fifth try gets no toast check and must close the screen instead.
        String[] toasts = {"原密码错误,请重新输入！", "原密码错误,请重新输入！", "原密码错误,您还有2次机会", "原密码错误,您还有1次机会"};
        for (int i = 0; i < 5; i++) {
            // Counting toasts before each try lets the poll wait for a new one even when its text
            // repeats the last.
            final int before = ShadowToast.shownToastCount();
            changePassword(pwd, "Wrong1234", "Xyz654321");
            // Only tries one to four are checked for a toast and a still-open screen.
            if (i < 4) {
                waitFor("refusal " + (i + 1), new Callable<Boolean>() {
                    public Boolean call() {
                        return ShadowToast.shownToastCount() > before;
                    }
                });
                assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
                assertFalse(pwd.isFinishing());
            }
        }
        // A final copy for the anonymous Callable below to capture.
        final UserPwdEidtActivity p = pwd;
        waitFor("screen closed", new Callable<Boolean>() {
            public Boolean call() {
                return p.isFinishing();
            }
        });
        // After five wrong tries the server password is unchanged.
        assertEquals("Abc123456", rowWith(server.table("users"), "ACCOUNT", "13800000000").get("PASSWORD"));
    }

    @Test
    public void newerVersionOffersTheUpdate() throws Exception {
        SetingListActivity_New s = Robolectric.buildActivity(SetingListActivity_New.class).setup().get();
        // Lowering the installed versionCode to 0 after setup makes the version check see an older
        // install.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(s.getPackageName()).versionCode = 0;
        clickRow(s, 1);
        // Polls until a showing dialog has mydialog_title, telling it apart from any other dialog.
        waitFor("update dialog", new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.mydialog_title) != null;
            }
        });
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("应用更新", ((TextView) d.findViewById(R.id.mydialog_title)).getText().toString());
        // The message holds one line of notes, then the question on a new line.
        assertEquals("首个版本\n您需要更新新版本吗？", ((TextView) d.findViewById(R.id.mydialog_message)).getText().toString());
    }

    @Test
    public void emptyFeedbackAndLogoutWithPendingUploadsRefused() throws Exception {
        login("13800000000", "Abc123456");
        // The feedback count taken before, so the last check proves the empty submit sent nothing.
        int sent = server.table("feedback").size();
        FeedbackActivity fb = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        fb.findViewById(R.id.submitbtn).performClick();
        assertEquals("请填写需要反馈的内容！", ShadowToast.getTextOfLatestToast());
        assertFalse(fb.isFinishing());

        // A local dc_dc with STATE 1 stands for an upload still pending and blocks logout.
        dc_dc pending = new dc_dc();
        pending.setSTATE(1);
        pending.save();
        SetingListActivity_New s = Robolectric.buildActivity(SetingListActivity_New.class).setup().get();
        clickRow(s, 5);
        waitForToast("本地存在待上传信息，不能切换账号！");
        assertFalse(s.isFinishing());
        // The user is still stored locally after the refusal.
        assertEquals(1, LitePal.findAll(user.class).size());
        assertEquals(sent, server.table("feedback").size());
    }

    // ---------------------------------------------------------------- helpers

    static void changePassword(UserPwdEidtActivity pwd, String old, String neu) {
        ((EditText) pwd.findViewById(R.id.oldPassword)).setText(old);
        ((EditText) pwd.findViewById(R.id.newPassword)).setText(neu);
        ((EditText) pwd.findViewById(R.id.newPassword_again)).setText(neu);
        // The save button sits inside headview and opens a confirm dialog, whose OK sends the
        // change.
        pwd.findViewById(R.id.headview).findViewById(R.id.btn_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_ok).performClick();
    }

    /**
     * Looks for the list inside the activity's content view.
     */
    static void clickRow(Activity a, int position) throws Exception {
        clickRow(a.findViewById(android.R.id.content), position);
    }

    static void clickRow(View root, int position) throws Exception {
        final RecyclerView rv = (RecyclerView) root.findViewById(R.id.recyclerview);
        // Waits until the list has at least one child, since findViewHolderForAdapterPosition
        // returns null for a position not yet bound.
        waitFor("row " + position, new Callable<Boolean>() {
            public Boolean call() {
                return rv.getChildCount() > 0;
            }
        });
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Returns a condition, not a value, so waitFor can recheck the list text until it contains the
     * given text.
     */
    static Callable<Boolean> rowText(final Activity a, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return textOf(a.findViewById(R.id.recyclerview)).contains(text);
            }
        };
    }

    /**
     * Each call takes the next stopped service off the shadow's list, so successive calls return
     * successive stops, or null when none remain.
     */
    static Intent stopped() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
    }
}

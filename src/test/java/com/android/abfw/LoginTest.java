/*
 * Tests the Loading login screen against the test server. It covers empty fields, a wrong
 * password, a successful login that stores the user, a newer version's update dialog, and a weak
 * password that forces a password change. It also covers a stopped server, with and without a
 * stored user. Extra users and versions are added to the server's row lists inside try and removed
 * in finally, so other tests see the server unchanged. dialogText and row are package-level
 * helpers that other tests call too.
 */
package com.android.abfw;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.android.abfw.model.user;
import com.android.abfw.ui.Loading;
import com.android.abfw.ui.MainActivity;
import com.android.abfw.ui.R;
import com.android.abfw.ui.UserPwdEidtActivity;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.lorroza.cus.client.pub.util.DatabaseHelper;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login screen against the stand-in. */
public class LoginTest extends StandInTest {

    @Test
    public void loginChecksFieldsRefusesWrongPasswordAndStoresTheUser() throws Exception {
        // account gives the account and password pair, with the account at index 0 and the
        // password at index 1.
        String[] acc = account();
        Loading l = Robolectric.buildActivity(Loading.class).setup().get();
        View login = l.findViewById(R.id.login_btn);
        // The fields are checked in order, so an empty account is reported before the password.
        login.performClick();
        assertEquals("请输入登录帐号！", ShadowToast.getTextOfLatestToast());
        type(l, acc[0], "");
        login.performClick();
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());

        // Appending a character makes the password wrong while the account stays valid.
        type(l, acc[0], acc[1] + "x");
        login.performClick();
        waitForToast("用户名错误或密码错误！");
        // A refused login stores no user, neither through DatabaseHelper nor in LitePal.
        assertNull(new DatabaseHelper(l).getUserInfo());
        assertTrue(LitePal.findAll(user.class).isEmpty());

        type(l, acc[0], acc[1]);
        login.performClick();
        Intent main = started(l, MainActivity.class);
        // A successful online login passes questionnaire version 1 from the server to
        // MainActivity.
        assertEquals(1, main.getIntExtra("WJ_VERSION_CODE", 0));
        UserInfo u = new DatabaseHelper(l).getUserInfo();
        assertEquals(acc[0], u.getTelphone());
        assertEquals(acc[1], u.getUserpwd());
        assertEquals("1001", u.getUserId());
        List<user> users = LitePal.findAll(user.class);
        assertEquals(1, users.size());
        // The stored user's URL is the server's base URL at the time of login.
        assertEquals(server.getBaseUrl(), users.get(0).getURL());
        assertEquals("张调查", users.get(0).getUSER_NAME());
    }

    @Test
    public void newerVersionShowsUpdateDialogAndCancelGoesOn() throws Exception {
        // VERSION_CODE 2.0 makes the update dialog appear, with the ';' in the description shown
        // as a line break, and with QUPDATE_FLAG "0" a cancel continues to the menu.
        Map<String, Object> newer = row("VERSION_CODE", 2.0, "VERSION_NAME", "1.1",
                "QFILEPATH", "files/apk/abfw-1.1.apk", "QUPDATE_FLAG", "0", "QVERSIONDESC", "新增统计;修复上传");
        server.rows("versions").add(newer);
        try {
            String[] acc = account();
            Loading l = Robolectric.buildActivity(Loading.class).setup().get();
            type(l, acc[0], acc[1]);
            l.findViewById(R.id.login_btn).performClick();
            waitFor("update dialog", () -> dialogText().contains("应用更新"));
            assertTrue(dialogText().contains("新增统计\n修复上传"));
            ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_cancel).performClick();
            started(l, MainActivity.class);
        } finally {
            // remove is given the same map instance, so only the row added here is taken out.
            server.rows("versions").remove(newer);
        }
    }

    @Test
    public void weakPasswordMustBeChangedBeforeTheMenu() throws Exception {
        // The password 123456 is digits only, and the app refuses it and sends the user to change
        // it.
        Map<String, Object> weak = row("QEMPID", "1009", "QCOMPID", "100", "ACCOUNT", "13700000000",
                "PASSWORD", "123456", "QNAME", "王弱", "QWIDTH", "720", "QHEIGHT", "1280", "CITY", "3601");
        server.rows("users").add(weak);
        try {
            Loading l = Robolectric.buildActivity(Loading.class).setup().get();
            type(l, "13700000000", "123456");
            l.findViewById(R.id.login_btn).performClick();
            started(l, UserPwdEidtActivity.class);
            assertEquals("密码必须由6-20位英文字母、数字及特殊符号组成,请修改密码!", ShadowToast.getTextOfLatestToast());
        } finally {
            server.rows("users").remove(weak);
        }
    }

    @Test
    public void serverDownShowsNetworkDialogOrGoesOfflineWithStoredUser() throws Exception {
        // With no stored user and no server, the network dialog shows and no activity is started.
        server.stop();
        try {
            Loading l = Robolectric.buildActivity(Loading.class).setup().get();
            waitFor("network dialog", () -> dialogText().contains("网络链接状况"));
            assertNull(nextStarted(l));
        } finally {
            startAgain();
        }
        // login stores a user while the server is up, so with the server stopped again the app
        // goes straight to MainActivity offline.
        login();
        server.stop();
        try {
            Loading l = Robolectric.buildActivity(Loading.class).setup().get();
            Intent main = started(l, MainActivity.class);
            // The missing WJ_VERSION_CODE extra marks the offline path, since no version came from
            // the server.
            assertFalse(main.hasExtra("WJ_VERSION_CODE"));
        } finally {
            startAgain();
        }
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty string when there is no dialog or the latest one is closed, so callers
        // can call contains without a null check.
        return d == null || !d.isShowing() ? "" : textOf(d.getWindow().getDecorView());
    }

    /**
     * Builds a row from alternating arguments, key first, so each key must be a String and the
     * argument count must be even.
     */
    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new HashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}

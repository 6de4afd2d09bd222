/*
 * Starts the app from SplashActivity as a user would and prints each screen's visible text. It
 * confirms the permission explanation, grants the permissions, and fills the login screen from the
 * account and password system properties. If login leads to MainActivity, the menu is printed. If
 * login ends in a toast or an update dialog, that toast and the login screen are printed and the
 * run stops. Robolectric does not launch activities by itself, so each screen is built from the
 * Intent its predecessor started.
 */
package com.android.abfw;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridView;

import com.android.abfw.ui.Loading;
import com.android.abfw.ui.MainActivity;
import com.android.abfw.ui.R;
import com.android.abfw.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNotNull;

/**
 * Starts the program (README, "Start the program"): the stand-in server, then the app from
 * SplashActivity. It does the host's part only: grants the permissions when asked and types the
 * account and password given as -Daccount / -Dpassword into the login screen. Prints each screen
 * reached with its visible text.
 */
public class Launcher extends StandInTest {

    @Test
    public void run() throws Exception {
        String account = System.getProperty("account"), password = System.getProperty("password");
        // Both properties are required, and the run stops at once with a hint if either is
        // missing.
        assertNotNull("give -Daccount=... -Dpassword=...", account);
        assertNotNull("give -Dpassword=...", password);
        System.out.println("stand-in server at " + server.getBaseUrl());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show("SplashActivity", splash);
        DialogFragment info = StartTest.explanation(splash);
        show("权限说明", info.getView());
        info.getView().findViewById(R.id.permission_open_btn).performClick();
        // Passing true answers the permission request with a grant.
        StartTest.answerPermissions(splash, true);
        toast();

        final Loading login = Robolectric.buildActivity(Loading.class, nextStarted(splash)).setup().get();
        // Waits for the dialog shown while the login screen starts up to close, before printing
        // and typing.
        waitFor("login screen", () -> !ShadowDialog.getLatestDialog().isShowing());
        show("Loading", login);
        type(login, account, password);
        // The toast count from before the tap lets the wait below treat any new toast as the end
        // of login.
        final int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.login_btn).performClick();
        // A one-element array lets the lambda store the Intent, because a lambda can only capture
        // effectively final locals.
        final Intent[] main = new Intent[1];
        waitFor("login", () -> {
            Intent i = nextStarted(login);
            if (i != null && MainActivity.class.getName().equals(i.getComponent().getClassName())) {
                main[0] = i;
            }
            // The wait ends at the first of three outcomes: MainActivity started, a new toast
            // shown, or the update dialog showing.
            return main[0] != null || ShadowToast.shownToastCount() > toasts || LoginTest.dialogText().contains("应用更新");
        });
        // No MainActivity start means login stopped at a toast or the update dialog, so those are
        // printed instead of the menu.
        if (main[0] == null) {
            toast();
            show("Loading", login);
            return;
        }

        MainActivity menu = Robolectric.buildActivity(MainActivity.class, main[0]).setup().get();
        final GridView grid = (GridView) menu.findViewById(R.id.gridview);
        // The grid gets its items after setup, so its children are polled before the menu is
        // printed.
        waitFor("menu", () -> grid.getChildCount() > 0);
        show("MainActivity", menu);
    }

    private static void show(String screen, Activity a) {
        show(screen, a.getWindow().getDecorView());
        // A showing dialog is printed after the window, under the screen name with a suffix.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            show(screen + " 对话框", d.getWindow().getDecorView());
        }
    }

    private static void show(String screen, View root) {
        System.out.println("==== " + screen + " ====\n" + textOf(root).trim());
    }

    private static void toast() {
        // Prints nothing when no toast has been shown.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("==== 提示 ====\n" + ShadowToast.getTextOfLatestToast());
        }
    }
}

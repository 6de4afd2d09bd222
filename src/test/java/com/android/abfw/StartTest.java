/*
 * Drives SplashActivity through its permission flow as a user would. It waits for the delayed
 * explanation dialog, taps its open button, and then plays both the permission library's
 * PermissionActivity and the system's answer so that every permission is granted or denied. After
 * a grant the splash shows a toast, starts Loading and finishes, and a second launch skips the
 * dialog. After a denial it stays put, and a new launch shows the dialog again. The helpers must
 * run in this order: explanation, then the button click, then answerPermissions, which takes the
 * splash's next started intent.
 */
package com.android.abfw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.telephony.TelephonyManager;

import com.android.abfw.ui.Loading;
import com.android.abfw.ui.R;
import com.android.abfw.ui.activity.SplashActivity;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash, permission explanation, grant, login screen. */
public class StartTest extends StandInTest {

    @Test
    public void firstLaunchExplainsAndGrantsThenSecondLaunchGoesStraightToLogin() throws Exception {
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the clock past the dialog's delay; the test fails here if the fragment tagged
        // requestPermissions is missing.
        DialogFragment info = explanation(s);
        assertTrue(textOf(info.getView()).contains("权限说明"));
        info.getView().findViewById(R.id.permission_open_btn).performClick();
        // Grants every requested permission, which is what lets the second launch below skip the
        // explanation.
        answerPermissions(s, true);

        assertEquals("权限获取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Loading.class.getName(), nextStarted(s).getComponent().getClassName());
        assertTrue(s.isFinishing());

        // The grants stay on the shadow application for the rest of the test, so this new splash
        // goes straight on after the same delay.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(600);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("requestPermissions"));
        assertEquals(Loading.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void denyingStaysOnSplashAndAsksAgainNextTime() throws Exception {
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        explanation(s).getView().findViewById(R.id.permission_open_btn).performClick();
        answerPermissions(s, false);

        assertEquals("您取消了授权", ShadowToast.getTextOfLatestToast());
        // answerPermissions already took the PermissionActivity intent off the queue, so null here
        // means the splash started nothing after the denial.
        assertNull(nextStarted(s));
        assertFalse(s.isFinishing());

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(explanation(again));
    }

    /** The explanation dialog SplashActivity shows 500 ms after start. */
    static DialogFragment explanation(SplashActivity s) {
        // Runs 600 ms of main-looper time, 100 ms past the dialog's delay, so the posted dialog
        // has been shown.
        idle(600);
        DialogFragment f = (DialogFragment) s.getSupportFragmentManager().findFragmentByTag("requestPermissions");
        assertNotNull("permission explanation", f);
        return f;
    }

    /**
     * The host's part of a permission request: the library starts its PermissionActivity, which asks
     * the system; the user grants (or denies) every permission asked for.
     */
    static void answerPermissions(Activity from, boolean grant) {
        Intent ask = nextStarted(from);
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        PermissionActivity p = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest req = shadowOf(p).getLastRequestedPermission();
        // Pops that intent so it isn't left in PermissionActivity's started queue.
        nextStarted(p); // the system's permission screen
        // One result per requested permission, all equal; for example, three permissions asked
        // give {GRANTED, GRANTED, GRANTED}.
        int[] results = new int[req.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Marks the permissions as held so later permission checks in the app see them
            // granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
            // a phone has a device id (the library reads it to confirm READ_PHONE_STATE)
            shadowOf((TelephonyManager) p.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        }
        // Delivers the answer as the system would, which lets the library call back into the
        // splash.
        p.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        // Gives the library's callbacks and the splash's follow-up (toast, next activity) time to
        // run before the caller asserts.
        idle(500);
    }
}

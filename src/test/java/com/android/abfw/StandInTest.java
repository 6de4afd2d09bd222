package com.android.abfw;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.abfw.ui.Loading;
import com.android.abfw.ui.MainActivity;
import com.android.abfw.ui.R;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;

/** Base of the job tests: the stand-in server runs at the configured address for each test class. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(18089);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the app works on its own threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, false);
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The next activity the given one started. */
    protected static Intent nextStarted(Activity a) {
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    /** All visible text of a view tree, one line each. */
    protected static String textOf(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            TextView t = (TextView) v;
            sb.append(t.getTransformationMethod() instanceof PasswordTransformationMethod
                    ? t.getText().toString().replaceAll(".", "•") : t.getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The first account of stubs/server/data.json: {account, password}. */
    @SuppressWarnings("unchecked")
    protected static String[] account() throws Exception {
        InputStreamReader in = new InputStreamReader(new FileInputStream(StandInServer.DEFAULT_DATA), "UTF-8");
        try {
            Map<String, Object> u = ((List<Map<String, Object>>) new Gson().fromJson(in, Map.class).get("users")).get(0);
            return new String[]{(String) u.get("ACCOUNT"), (String) u.get("PASSWORD")};
        } finally {
            in.close();
        }
    }

    /**
     * Logs in through the real login screen with the first account of data.json, so that the
     * userlogin row and the LitePal user exist. Returns the intent Loading sent to MainActivity.
     */
    protected static Intent login() throws Exception {
        String[] acc = account();
        final Loading l = Robolectric.buildActivity(Loading.class).setup().get();
        ((EditText) l.findViewById(R.id.phone_edit)).setText(acc[0]);
        ((EditText) l.findViewById(R.id.pwd_edit)).setText(acc[1]);
        l.findViewById(R.id.login_btn).performClick();
        final Intent[] main = new Intent[1];
        waitFor("login", new Callable<Boolean>() {
            public Boolean call() {
                Intent i = nextStarted(l);
                if (i != null && MainActivity.class.getName().equals(i.getComponent().getClassName())) {
                    main[0] = i;
                }
                return main[0] != null;
            }
        });
        return main[0];
    }
}

package com.android.abfw;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.abfw.ui.Loading;
import com.android.abfw.ui.MainActivity;
import com.android.abfw.ui.R;
import com.android.abfw.util.CommonUpLoadDocUtil;
import com.android.abfw.util.RecordPlayList;
import com.lorroza.cus.client.pub.util.Config;
import com.lorroza.cus.client.pub.util.DatabaseHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;

/** Base of the job tests: the stand-in server runs at the configured address for each test class. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(StandInServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Starts the stand-in again after a test stopped it (the port may take a moment to free). */
    protected static void startAgain() throws Exception {
        for (int i = 0; ; i++) {
            try {
                server = StandInServer.start(StandInServer.DEFAULT_PORT);
                return;
            } catch (BindException e) {
                if (i == 100) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    protected static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idle(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds (the app works on its own threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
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

    /** Lays the view out tall enough for every row; returns its visible text. */
    protected static String laidOut(View v) {
        idle();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 6000);
        return textOf(v);
    }

    /** The first view of this type under root (root included). */
    protected static <T extends View> T first(View root, Class<T> type) {
        return first(root, type, v -> true);
    }

    /** The first view of this type under root (root included) that passes the test. */
    protected static <T extends View> T first(View root, Class<T> type, Predicate<T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = first(((ViewGroup) root).getChildAt(i), type, test);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The intent MainActivity sends for a row of the server's menu table: class name plus WJ_ID and NAME. */
    protected static Intent menu(String name) {
        for (Map<String, Object> m : server.table("menu")) {
            if (name.equals(m.get("MENUNAME"))) {
                Intent intent = new Intent();
                intent.setClassName(RuntimeEnvironment.getApplication().getPackageName(), (String) m.get("ACTNAME"));
                intent.putExtra("WJ_ID", (String) m.get("WJ_ID"));
                intent.putExtra("NAME", name);
                return intent;
            }
        }
        throw new AssertionError("menu " + name);
    }

    /** The rows whose column key holds value (of server.table(...), or server.rows(...) to change them). */
    protected static List<Map<String, Object>> rowsWith(List<Map<String, Object>> rows, String key, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            if (value.equals(r.get(key))) {
                out.add(r);
            }
        }
        return out;
    }

    /** The first of them, or null. */
    protected static Map<String, Object> rowWith(List<Map<String, Object>> rows, String key, String value) {
        List<Map<String, Object>> found = rowsWith(rows, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Hands CommonUpLoadDocUtil a handler on the main looper; returns the list the reply codes it posts land in. */
    protected static List<String> uploadReplies() {
        final List<String> codes = new CopyOnWriteArrayList<>();
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                codes.add((String) msg.obj);
            }
        };
        CommonUpLoadDocUtil.getInstance(h, Robolectric.buildActivity(Activity.class).get());
        return codes;
    }

    /** A mounted SD card with room to spare, and the app's file folder on it. */
    protected static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        new File(Config.FILEPATH).mkdirs();
    }

    /**
     * The device's media store, registered for the app: the platform hands it the camera's file://
     * output to scan (remembered in scanned) and gets a content Uri back; a query of its Uris finds
     * the file at path, or the last scanned one when path is null.
     */
    static class MediaStoreProvider extends ContentProvider {
        private final String path;
        String scanned;

        private MediaStoreProvider(String path) {
            this.path = path;
        }

        static MediaStoreProvider register(String path) {
            MediaStoreProvider media = new MediaStoreProvider(path);
            ProviderInfo info = new ProviderInfo();
            info.authority = "media";
            media.attachInfo(RuntimeEnvironment.getApplication(), info);
            ShadowContentResolver.registerProviderInternal("media", media);
            return media;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            String file = path != null ? path : scanned;
            if (file != null) {
                c.addRow(new Object[]{file});
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** The file the screen's recorder (its RecordPlayList field record) is writing. */
    protected static String recordPath(Activity a) throws Exception {
        Field record = a.getClass().getDeclaredField("record");
        record.setAccessible(true);
        Field path = RecordPlayList.class.getDeclaredField("path");
        path.setAccessible(true);
        return (String) path.get(record.get(a));
    }

    /** The server's first account: {account, password}. */
    protected static String[] account() {
        Map<String, Object> u = server.table("users").get(0);
        return new String[]{(String) u.get("ACCOUNT"), (String) u.get("PASSWORD")};
    }

    /** Stores 张调查 (1001, who reported data.json's records) as the logged-in user, as a login does. */
    protected static void insertReportingUser() {
        new DatabaseHelper(RuntimeEnvironment.getApplication()).insertUser("1001", "100", "13800000000", "Abc123456", "1", "720", "1280", "80", "1", "", "张调查");
    }

    /** Logs in through the real login screen with the server's first account (userlogin row and LitePal user). */
    protected static Intent login() throws Exception {
        String[] acc = account();
        return login(acc[0], acc[1]);
    }

    /** Logs in through the login screen, as the user does. Returns the intent Loading sent to MainActivity. */
    protected static Intent login(String phone, String pwd) throws Exception {
        Loading l = Robolectric.buildActivity(Loading.class).setup().get();
        type(l, phone, pwd);
        l.findViewById(R.id.login_btn).performClick();
        return started(l, MainActivity.class);
    }

    protected static void type(Activity l, String phone, String pwd) {
        ((EditText) l.findViewById(R.id.phone_edit)).setText(phone);
        ((EditText) l.findViewById(R.id.pwd_edit)).setText(pwd);
    }

    /** Waits until the activity has started an activity of the given class and returns its intent. */
    protected static Intent started(final Activity a, final Class<?> cls) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName(), () -> {
            Intent i = nextStarted(a);
            if (i != null && cls.getName().equals(i.getComponent().getClassName())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }
}

/*
 * Checks that exception reports reach the server's exception_info table. The first test throws an
 * uncaught exception on a worker thread and waits for one new row. The second calls
 * ExceptionUtil.saveException directly, first with the default address. It then saves a user whose
 * URL cannot be reached and expects the reports in a text file on external storage instead. Both
 * tests compare row counts taken before and after, so rows left by earlier tests do not affect
 * them.
 */
package com.android.abfw;

import android.app.Application;
import android.os.Environment;

import com.android.abfw.model.user;
import com.lorroza.cus.client.pub.util.CrashHandler;
import com.lorroza.cus.client.pub.util.ExceptionUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Crash and exception reports. */
public class CrashReportJobTest extends StandInTest {

    @Test
    public void uncaughtExceptionIsReportedToServer() throws Exception {
        // CrashHandler 每个进程只报告第一次崩溃；这里是一个新进程
        Field flag = CrashHandler.class.getDeclaredField("flag");
        // The field is private, so setAccessible must come before setBoolean, and the name must
        // match CrashHandler's field or getDeclaredField throws NoSuchFieldException.
        flag.setAccessible(true);
        flag.setBoolean(CrashHandler.getInstance(), true);
        // Counting first lets the test expect exactly one added row, whatever earlier tests
        // stored.
        final int before = server.table("exception_info").size();

        Thread worker = new Thread(new Runnable() {
            public void run() {
                throw new IllegalStateException("worker crashed");
            }
        });
        worker.start();
        // join only waits for the thread to end, and the report may reach the server later, so the
        // row count is polled below.
        worker.join();
        waitFor("exception report", new Callable<Boolean>() {
            public Boolean call() {
                return server.table("exception_info").size() == before + 1;
            }
        });
        List<Map<String, Object>> rows = server.table("exception_info");
        // The newest report is the last row in the table list.
        Map<String, Object> r = rows.get(rows.size() - 1);
        assertEquals("java.lang.IllegalStateException", r.get("QEXCEPTION_CLASS"));
        assertNull(r.get("QEXCEPTION_HAPPEND_CLASS")); // 只记本程序库包内的出错位置
        assertTrue(String.valueOf(r.get("QEXCEPTION_DETAIL_INFO")).contains("worker crashed"));
        assertEquals("1.0", r.get("QEXCEPTION_VERSION_NUMBER"));
    }

    @Test
    public void reportGoesToFileWhenServerUnreachable() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // The fallback file under the external storage root, which should exist only after a
        // report fails to send.
        File file = new File(Environment.getExternalStorageDirectory(), "wqsa/exceptionHandler/exceptionInfo.txt");
        int before = server.table("exception_info").size();

        // With the default server address the report becomes a row and no file is written.
        new ExceptionUtil(app).saveException(new RuntimeException("sent"));
        assertEquals(before + 1, server.table("exception_info").size());
        assertFalse(file.exists());

        // 用户的服务地址连不上
        user u = new user();
        // Nothing answers on port 1 of the local host, so sending fails and the reports go to the
        // file.
        u.setURL("http://127.0.0.1:1/");
        u.save();
        new ExceptionUtil(app).saveException(new RuntimeException("kept"));
        new ExceptionUtil(app).saveException(new RuntimeException("kept again"));
        String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        // Records are separated by ';', so two failed reports give two parts, and each part holds
        // its message and the SQL name sys_save_exception_info_sql.
        String[] records = text.split(";");
        assertEquals(2, records.length);
        assertTrue(records[0].contains("kept") && records[0].contains("sys_save_exception_info_sql"));
        assertTrue(records[1].contains("kept again"));
        // The count is the same as after the first call, so neither kept record reached the
        // server.
        assertEquals(before + 1, server.table("exception_info").size());
    }
}

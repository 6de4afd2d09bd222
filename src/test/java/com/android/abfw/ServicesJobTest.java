/*
 * Starts three background services from Intents, as the system would, and observes them only
 * through broadcasts, the server and the shadow application. One receiver, registered up front,
 * records every progress, reader and dictation broadcast in a shared list that later checks filter
 * or clear. The GPS service gets one simulated fix and must stop itself once the server has stored
 * it. The TTS service must report ten progress steps ending at 100, then a done broadcast, and the
 * dictation service must answer a request with a message tagged by its input number.
 */
package com.android.abfw;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.android.abfw.service.ActiveGpsService;
import com.android.abfw.service.ItaService;
import com.android.abfw.service.TtsService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The services nothing in the code starts, started by intent as Android would. */
public class ServicesJobTest extends StandInTest {

    @Test
    public void gpsReportsOneFixTtsReadsTextItaAnswersDictation() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Shared with the anonymous receiver, hence final; it keeps broadcasts in arrival order.
        final List<Intent> got = new ArrayList<Intent>();
        IntentFilter filter = new IntentFilter("action.refreshProgress");
        filter.addAction("action.readersend");
        filter.addAction("action.voicesend");
        // Registered on the application before any service starts, so no early broadcast is
        // missed.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, filter);

        // ActiveGpsService：一次定位上报给服务端，收到回复后自行停止
        Intent gps = new Intent(app, ActiveGpsService.class)
                .putExtra("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.ACTIVE_GPS").putExtra("code", "U01");
        // startCommand passes flags 0 and start ID 1; each service below gets its own start ID.
        Robolectric.buildService(ActiveGpsService.class, gps).create().startCommand(0, 1);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // getBestProvider with enabledOnly true supplies an enabled provider's name for the
        // simulated fix.
        Location fix = new Location(lm.getBestProvider(new Criteria(), true));
        fix.setLatitude(30.59);
        fix.setLongitude(114.30);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        // getNextStoppedService removes what it returns, so each poll looks at the next stopped
        // service until the GPS one appears.
        waitFor("service stopped", new Callable<Boolean>() {
            public Boolean call() {
                Intent stopped = shadowOf(app).getNextStoppedService();
                return stopped != null && ActiveGpsService.class.getName().equals(stopped.getComponent().getClassName());
            }
        });
        assertEquals(1, server.table("gps_location").size());
        Map<String, Object> row = server.table("gps_location").get(0);
        assertEquals("U01", row.get("CODE"));
        assertEquals(30.59, (Double) row.get("LATITUDE"), 0.0001); // 真实位置，不偏到几百米外
        assertEquals(114.30, (Double) row.get("LONGITTUDE"), 0.0001);

        // TtsService：读所给文字，进度以广播报出
        Intent tts = new Intent(app, TtsService.class).putExtra("text", "请核对户主身份证号码");
        Robolectric.buildService(TtsService.class, tts).create().startCommand(0, 2);
        app.sendBroadcast(new Intent("action.voicereader").putExtra("flag", 3));
        // Advances the looper by five seconds so playback can finish and every progress broadcast
        // arrives.
        idle(5000);
        List<Integer> playing = new ArrayList<Integer>();
        // Only progress broadcasts are counted; a missing percent extra would show up as the
        // default -1.
        for (Intent i : got) {
            if ("action.refreshProgress".equals(i.getAction())) {
                playing.add(i.getIntExtra("mPercentForPlaying", -1));
            }
        }
        assertEquals(10, playing.size());
        assertEquals(100, (int) playing.get(9));
        // The last broadcast recorded must be the reader's done signal, after the final progress
        // step.
        assertEquals("action.readersend", got.get(got.size() - 1).getAction());

        // ItaService：action.voiceReceive 打开听写，结果以 action.voicesend 带回输入框序号
        got.clear();
        // Built without an Intent; the dictation request comes next by broadcast.
        Robolectric.buildService(ItaService.class).create().startCommand(0, 3);
        app.sendBroadcast(new Intent("action.voiceReceive").putExtra("number", 4));
        idle(2000);
        assertEquals(1, got.size());
        assertEquals("action.voicesend", got.get(0).getAction());
        // The number extra comes back unchanged, 4 in and 4 out, tying the result to its input
        // box.
        assertEquals(4, got.get(0).getIntExtra("number", 0));
        // Only the presence of msg is checked, not its text.
        assertTrue(got.get(0).hasExtra("msg"));
    }
}

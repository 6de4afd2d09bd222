/*
 * Tests the app's attachment tools end to end against the test server. Clips go up through
 * FileTransferServiceImpl. hostDecodesAttachments then registers shadow media results for each
 * served file according to its leading bytes, so the voice and video checker screens can record
 * broken files in the server's video_record table. The test then checks that the 3gp joiner
 * concatenates two files byte for byte, and that the player screen prepares the joined file. The
 * voice check runs before the video check, and the second assertion expects the first check's
 * record to remain.
 */
package com.android.abfw;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.android.abfw.service.FileTransferServiceImpl;
import com.android.abfw.ui.R;
import com.android.abfw.ui.VideoPlay_New_Activity;
import com.android.abfw.ui.VideoSpellTestActivity;
import com.android.abfw.ui.VideoTestActivity;
import com.android.abfw.ui.VoiceTestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The attachment checkers, the 3gp joiner and the player screen. */
public class MediaTestJobTest extends StandInTest {

    /**
     * These leading bytes are written at the start of a clip; startsWith looks for the AMR header
     * at offset 0, and for the "ftyp" part of the MP4 header at offset 4.
     */
    private static final byte[] AMR = "#!AMR\n".getBytes();
    private static final byte[] MP4 = {0, 0, 0, 0x18, 'f', 't', 'y', 'p', '3', 'g', 'p', '4'};

    @Test
    public void checkersFindBrokenAttachmentsJoinerJoinsPlayerOpens() throws Exception {
        // 一段好的、一段坏的录音和录像，经应用自己的附件上传传到服务端
        upload("amr", clip(AMR, 3000));
        // An empty header produces a clip with no recognisable header, so its attachment is the
        // one the checker must flag.
        String badAmr = upload("amr", clip(new byte[0], 3000));
        upload("3gp", clip(MP4, 5000));
        String badVid = upload("3gp", clip(new byte[0], 5000));
        // This must run after all uploads, because it registers results only for the attachment
        // rows that exist at that moment.
        hostDecodesAttachments();

        check(VoiceTestActivity.class, "音频检测");
        // Only the headerless AMR clip is recorded; the good one was given playable media info.
        assertEquals(Arrays.asList(badAmr), brokenIds());
        check(VideoTestActivity.class, "视频检测");
        // The record list accumulates across checkers, so the broken video's ID follows the broken
        // audio's ID from the first check.
        assertEquals(Arrays.asList(badAmr, badVid), brokenIds());

        // 拼接：两段各超过一个 100 KB 读块
        File dir = new File(Environment.getExternalStorageDirectory(), "cxkh");
        dir.mkdirs();
        // At 150 KB and 120 KB, each file needs more than one 100 KB read, so the joiner's copy
        // loop must run several times per file; b has no media header.
        byte[] a = clip(MP4, 150 * 1024), b = clip(new byte[0], 120 * 1024);
        Files.write(new File(dir, "VID_20190120_193628.3gp").toPath(), a);
        Files.write(new File(dir, "6294dc3c-5c26-4cba-978c-906d7fda178b.3gp").toPath(), b);
        VideoSpellTestActivity spell = Robolectric.buildActivity(VideoSpellTestActivity.class, menu("视频拼接测试")).setup().get();
        spell.findViewById(R.id.start_btn).performClick();
        ByteArrayOutputStream both = new ByteArrayOutputStream();
        both.write(a);
        both.write(b);
        File joined = new File(dir, "test.3gp");
        // The expected output is a followed by b, so the joiner must take these two files in this
        // order.
        assertArrayEquals(both.toByteArray(), Files.readAllBytes(joined.toPath()));

        // 播放界面打开拼好的文件
        Intent play = new Intent().setClassName(RuntimeEnvironment.getApplication(), VideoPlay_New_Activity.class.getName())
                .putExtra("url", joined.getAbsolutePath());
        VideoPlay_New_Activity player = Robolectric.buildActivity(VideoPlay_New_Activity.class, play).setup().get();
        JZVideoPlayerStandard v = (JZVideoPlayerStandard) player.findViewById(R.id.videoplayer);
        assertEquals("视频播放", v.titleTextView.getText().toString());
        // Clicking start should move the player into the preparing state with the path from the
        // "url" extra as its data source.
        v.startButton.performClick();
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, v.currentState);
        assertEquals(joined.getAbsolutePath(), JZMediaManager.getCurrentDataSource());
    }

    /** Opens a checker as the menu does, runs it until the server has no unchecked file left. */
    private void check(Class<?> screen, String name) throws Exception {
        // The unchecked cast lets one helper drive both checker classes through Robolectric's
        // Activity-typed builder.
        final android.app.Activity a = Robolectric.buildActivity((Class<android.app.Activity>) screen, menu(name)).setup().get();
        // Clearing toasts first keeps the "结束！" toast from an earlier check from satisfying this
        // wait.
        ShadowToast.reset();
        a.findViewById(R.id.start_btn).performClick();
        waitForToast("结束！");
        // Both checkers are expected to show 2, the number of clips uploaded for each file type.
        assertEquals("2", ((TextView) a.findViewById(R.id.count_text)).getText().toString());
    }

    private static byte[] clip(byte[] header, int size) {
        byte[] b = new byte[size];
        // Seeding Random with the size makes equal sizes give equal bytes; the header then
        // overwrites the start, e.g. clip(AMR, 3000) is 3000 bytes whose first 6 are the AMR
        // header.
        new Random(size).nextBytes(b);
        System.arraycopy(header, 0, b, 0, header.length);
        // arraycopy copies nothing for an empty header, so byte 0 is forced to 'x', which can
        // never begin the AMR header.
        if (header.length == 0) {
            b[0] = 'x'; // 无任何媒体文件头
        }
        return b;
    }

    /** One chunk through the app's uploader; returns the server's attachment ID. */
    private static String upload(String ext, byte[] bytes) throws Exception {
        // nanoTime keeps each upload's name distinct, so the lookup below matches only this clip's
        // attachment row.
        String name = "clip" + System.nanoTime();
        // The whole clip is sent in a single call, and the uploader must answer "00".
        assertEquals("00", FileTransferServiceImpl.fileTransfer(ext, null, bytes, 0, 1, null, name, ""));
        for (Map<String, Object> f : server.table("attachment")) {
            // The server stores the file name as the base name plus a dot and the extension.
            if ((name + "." + ext).equals(f.get("FILE_NAME"))) {
                return (String) f.get("ID");
            }
        }
        throw new AssertionError("not stored: " + name);
    }

    /**
     * The host's media decoders (Robolectric has none): a file the server serves decodes when
     * its bytes start with the AMR or MP4/3GP header.
     */
    private static void hostDecodesAttachments() throws Exception {
        for (Map<String, Object> f : server.table("attachment")) {
            String url = server.getBaseUrl() + "files/" + f.get("PATH");
            byte[] b = fetch(url);
            DataSource ds = DataSource.toDataSource(url);
            // Three cases: an AMR header gets playable media info, an "ftyp" at offset 4 gets
            // nothing (so the retriever works by default), and anything else makes the metadata
            // retriever throw.
            if (startsWith(b, AMR, 0)) {
                ShadowMediaPlayer.addMediaInfo(ds, new ShadowMediaPlayer.MediaInfo(1000, 0));
            } else if (!startsWith(b, "ftyp".getBytes(), 4)) {
                ShadowMediaMetadataRetriever.addException(ds, new IllegalArgumentException("不是视频文件"));
            }
        }
    }

    private static boolean startsWith(byte[] b, byte[] head, int at) {
        // The length check keeps short arrays false; for example, an empty array tested for "ftyp"
        // at offset 4 would need at least 8 bytes.
        return b.length >= at + head.length && Arrays.equals(Arrays.copyOfRange(b, at, at + head.length), head);
    }

    private static byte[] fetch(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads until end of stream, writing only the n bytes that each read filled.
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static List<Object> brokenIds() {
        List<Object> ids = new ArrayList<Object>();
        // Each video_record row stands for one broken attachment, and the IDs come back in table
        // order.
        for (Map<String, Object> r : server.table("video_record")) {
            ids.add(r.get("ID"));
        }
        return ids;
    }
}

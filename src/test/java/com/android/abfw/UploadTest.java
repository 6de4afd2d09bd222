/*
 * Robolectric tests that drive questionnaire and attachment uploads end to end. Questionnaires
 * saved offline in LitePal are sent by QuestionnaireTransferService, and their attachments become
 * filetransfer rows that FileTransferService sends in chunks while the upload screens show
 * progress. Each test sets up local rows or screen input, starts the services through
 * startServices, switches connectivity with network(), and polls with waitFor until database rows,
 * server tables or screen text reach the expected state. setUp logs in and routes uncaught
 * exceptions from any thread into crashes. tearDown drops the network before destroying the
 * services and then restores the previous handler.
 */
package com.android.abfw;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.abfw.entity.Picture;
import com.android.abfw.model.area;
import com.android.abfw.model.dc_answer;
import com.android.abfw.model.dc_dc;
import com.android.abfw.model.filetransfer;
import com.android.abfw.model.user_file;
import com.android.abfw.service.FileTransferService;
import com.android.abfw.service.QuestionnaireTransferService;
import com.android.abfw.ui.FileSaveActivity;
import com.android.abfw.ui.QuestionnaireUploadActivity;
import com.android.abfw.ui.R;
import com.android.abfw.ui.TaskUploadActivity;
import com.android.abfw.util.CommonUpLoadDocUtil;
import com.lorroza.cus.client.pub.util.Config;
import com.lorroza.cus.client.pub.util.DateStr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.android.abfw.QuestionnaireFixture.WJ1;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offline questionnaire and attachment upload, free attachment capture, and the chunk protocol. */
public class UploadTest extends StandInTest {

    private Application app;
    /**
     * Every controller created by startServices is kept here so that tearDown can destroy each one
     * after the test.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();
    /**
     * A copy-on-write list, because the uncaught-exception handler may add to it from whichever
     * thread dies while the test thread reads it.
     */
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();
    /**
     * The default handler that was in place before setUp; tearDown puts it back so later tests
     * don't inherit the recording handler.
     */
    private Thread.UncaughtExceptionHandler oldHandler;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        login(); // 服务从登录用户取 USER_ID/COM_ID
        // file() writes every test file under Config.FILEPATH, and Files.write throws if that
        // directory does not exist.
        new File(Config.FILEPATH).mkdirs();
        oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        // A background exception is recorded here rather than passed to the old handler, so a test
        // can assert afterwards that nothing crashed.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
    }

    @After
    public void tearDown() {
        network(null); // 停止上传循环
        for (ServiceController<?> s : services) {
            s.destroy();
        }
        // The handler is restored after the services are destroyed, so an exception thrown during
        // shutdown is still recorded.
        Thread.setDefaultUncaughtExceptionHandler(oldHandler);
    }

    @Test
    public void offlineQuestionnaireThenItsAttachmentsInChunks() throws Exception {
        // This leaves a dc_dc row at STATE 1 with one answer, and attach() adds user_file rows at
        // TRANSFERSTATE -1 that wait until the questionnaire itself is sent.
        String dcId = saveQuestionnaireOffline();
        File photo = file("q_photo.jpg", 250000);   // 3 块：102400 + 102400 + 45200
        File voice = file("q_voice.amr", 5000);
        attach(dcId, photo, "png");
        attach(dcId, voice, "amr");

        // 服务由 MainActivity 启动；手机网络、未开4G：问卷照发，附件等待
        startServices(true);
        // dc() returns null when no row matches, so the null check comes first; once everything is
        // uploaded the row is deleted and dc() returns null again.
        waitFor("questionnaire sent", () -> dc(dcId) != null && dc(dcId).getSTATE() == 2);
        // UPINFO_ID holds the DC_ID under which the server stored the questionnaire, as the next
        // assertion confirms; server rows are found by this value, not by the local QID.
        String oid = dc(dcId).getUPINFO_ID();
        assertEquals(1, rowsWith(server.table("dc"), "DC_ID", oid).size());
        assertEquals(WJ1, rowsWith(server.table("dc"), "DC_ID", oid).get(0).get("WJ_ID"));
        List<Map<String, Object>> answers = rowsWith(server.table("dc_answer"), "DC_ID", oid);
        // The answer saved with QROW 5, COL 2 and type A is expected on the server as PARA1
        // "A105_2", with the answer text in PARA2.
        assertTrue(answers.toString(), answers.stream().anyMatch(a -> "A105_2".equals(a.get("PARA1")) && "张三".equals(a.get("PARA2"))));
        assertEquals(1, server.table("wj_logs").size());
        // Both attachments must be queued as filetransfer rows with TRANSFERSTATE 1 once the
        // questionnaire has gone up.
        waitFor("files queued", () -> LitePal.where("DC_ID = ? and TRANSFERSTATE = ?", dcId, "1").find(filetransfer.class).size() == 2);
        // The attachment's TASKID is set to the server id, which ties it to the questionnaire
        // stored on the server.
        assertEquals(oid, LitePal.where("DC_ID = ?", dcId).find(user_file.class).get(0).getTASKID());

        QuestionnaireUploadActivity upload = Robolectric.buildActivity(QuestionnaireUploadActivity.class, menu("待上传信息")).setup().get();
        TaskUploadActivity task = Robolectric.buildActivity(TaskUploadActivity.class, menu("附件上传进度")).setup().get();
        idle();
        String row = laidOut(upload.findViewById(R.id.recyclerView));
        // The size shown is the total of both attachments, 250000 + 5000 = 255000 bytes, formatted
        // the same way as the screen does it.
        assertTrue(row, row.contains("户成效调查表") && row.contains("附件待上传") && row.contains("0%")
                && row.contains(Formatter.formatFileSize(app, 255000)));
        String files = expanded(task);
        assertTrue(files, files.contains("图片") && files.contains("录音") && files.contains("等待上传") && files.contains("0%"));
        // An empty server attachment table shows that the files are held back while 4G transfer is
        // off.
        assertTrue(rowsWith(server.table("attachment"), "DC_ID", oid).isEmpty());

        // 打开4G传输：确认后存 4G_OPEN=1，附件开始上传
        TextView toggle = upload.findViewById(R.id.title_view).findViewById(R.id.btn_next);
        assertEquals("打开4G传输", toggle.getText().toString());
        toggle.performClick();
        // The preference is checked only after the dialog's OK button is pressed; the toggle label
        // then switches to "关闭4G传输".
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_ok).performClick();
        assertEquals("1", app.getSharedPreferences("UPLOAD_OPTION", Context.MODE_PRIVATE).getString("4G_OPEN", ""));
        assertEquals("关闭4G传输", toggle.getText().toString());

        RecyclerView list = upload.findViewById(R.id.recyclerView);
        // The wait needs both the local dc_dc row to be gone and the list to be empty, so it also
        // covers the screen's refresh after the last attachment.
        waitFor("all uploaded and row removed", () -> dc(dcId) == null && list.getAdapter().getItemCount() == 0);
        assertTrue(LitePal.where("DC_ID = ?", dcId).find(dc_answer.class).isEmpty());
        assertTrue(LitePal.where("DC_ID = ?", dcId).find(user_file.class).isEmpty());
        assertTrue(LitePal.where("DC_ID = ?", dcId).find(filetransfer.class).isEmpty());
        List<Map<String, Object>> stored = rowsWith(server.table("attachment"), "DC_ID", oid);
        assertEquals(2, stored.size());
        for (Map<String, Object> a : stored) {
            assertEquals(WJ1, a.get("WJ_ID"));
            // Each stored attachment is matched to its source by FILE_TYPE and compared byte for
            // byte, so the photo's three chunks must have been joined in order.
            assertArrayEquals(bytes("png".equals(a.get("FILE_TYPE")) ? photo : voice), serverBytes(a));
        }
        waitFor("progress 100%", () -> {
            String t = expanded(task);
            // split with limit -1 keeps trailing empty strings, so two "100%" entries give three
            // parts: "a100%b100%" splits into ["a", "b", ""].
            return t.split("100%", -1).length == 3 && !t.contains("等待上传");
        });
        assertTrue(crashes.toString(), crashes.isEmpty()); // 进度界面收到只带 DC_ID 的广播也不出错
    }

    @Test
    public void fileSaveChecksCapturesAndUploads() throws Exception {
        mountStorage();
        File video = file("clip.3gp", 120000);
        // The provider is registered with the video's path so that the content Uri returned by the
        // video capture later resolves to this file; its scanned path is also where the photo is
        // written.
        MediaStoreProvider media = MediaStoreProvider.register(video.getPath());
        startServices(false);
        FileSaveActivity a = Robolectric.buildActivity(FileSaveActivity.class, menu("附件采集")).setup().get();
        TextView save = a.findViewById(R.id.title_view).findViewById(R.id.btn_next);

        // Each save stops at the first missing field, checked in order: area, year, attachment,
        // then project name.
        save.performClick();
        waitForToast("请选择行政区划");
        a.findViewById(R.id.area_layout).performClick();
        // With no area rows the picker refuses to open; after one area row is saved, the second
        // click starts AreaChooseLocActivity.
        waitForToast("请先进行数据同步！");
        area ar = new area();
        ar.setAREA_CODE("3601");
        ar.setAREA_NAME("南昌市");
        ar.setRATING("2");
        ar.save();
        a.findViewById(R.id.area_layout).performClick();
        Intent pick = nextStarted(a);
        assertEquals("com.android.abfw.ui.AreaChooseLocActivity", pick.getComponent().getClassName());
        // The chooser's result is returned with area_name, which fills the area field so that the
        // next save moves on to the year check.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("area_name", "南昌市"));
        save.performClick();
        waitForToast("请选择年份");
        a.findViewById(R.id.year_layout).performClick();
        PopupWindow years = shadowOf(app).getLatestPopupWindow();
        ((ListView) years.getContentView().findViewById(R.id.listview)).performItemClick(null, 0, 0);
        assertEquals(DateStr.yyyy() + "年", ((TextView) a.findViewById(R.id.year_text)).getText().toString());
        save.performClick();
        waitForToast("请添加附件");

        // 拍照：相机写入 EXTRA_OUTPUT，回来后压缩
        a.findViewById(R.id.picbtn).performClick();
        Intent camera = nextStarted(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File shot = new File(media.scanned);
        // photo() writes a JPEG larger than 100 KB, so the screen's compression step has something
        // to shrink (checked below).
        photo(shot);
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor("photo listed", () -> a.findViewById(R.id.piclayout).isShown());

        // 录音：录音机写文件，点停止
        a.findViewById(R.id.voicebtn).performClick();
        // The recorder's output file gets 8000 random bytes before stop is pressed, so the
        // recording has content to list and upload.
        Files.write(new File(recordPath(a)).toPath(), random(8000));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.recordbtn).performClick();
        waitFor("voice listed", () -> a.findViewById(R.id.recordlayout).isShown());

        // 视频：相机返回媒体库 Uri，路径从 DATA 列读
        a.findViewById(R.id.videobtn).performClick();
        Intent rec = nextStarted(a);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, rec.getAction());
        shadowOf(a).receiveResult(rec, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/7")));
        assertTrue(a.findViewById(R.id.videolayout).isShown());

        save.performClick();
        // The project name is the last required field; after it is set, the save succeeds and the
        // activity finishes.
        waitForToast("请填写新建项目名或者选取已有项目");
        ((TextView) a.findViewById(R.id.project_text)).setText("道路硬化");
        save.performClick();
        waitForToast("附件保存成功，等待上传！");
        assertTrue(a.isFinishing());
        // CUSNAME joins area, year and project, for example "南昌市" + current year + "道路硬化"; saved
        // rows and server rows are both looked up by it.
        String cus = "南昌市" + DateStr.yyyy() + "道路硬化";
        List<user_file> saved = LitePal.where("CUSNAME = ?", cus).find(user_file.class);
        // One user_file row for each attachment: photo, voice and video.
        assertEquals(3, saved.size());
        File small = null;
        for (user_file f : saved) {
            // For these rows STATE holds the file type, and the "png" row points at the compressed
            // photo.
            if ("png".equals(f.getSTATE())) {
                small = new File(f.getPICTURENAME());
            }
        }
        // The compressed copy is a separate file and smaller than the camera's original.
        assertNotEquals(shot.getPath(), small.getPath());
        assertTrue(small.length() > 0 && small.length() < shot.length());

        // 保存后等待上传：进度界面按文件列出，网络变化时上传服务取走
        TaskUploadActivity task = Robolectric.buildActivity(TaskUploadActivity.class, menu("附件上传进度")).setup().get();
        String before = expanded(task);
        assertTrue(before, before.contains(cus) && before.contains("图片") && before.contains("录音") && before.contains("视频") && before.contains("等待上传"));

        // The service was started without any network change; this Wi-Fi broadcast is what lets it
        // pick up the queued files.
        network(ConnectivityManager.TYPE_WIFI);
        waitFor("uploaded", () -> LitePal.where("CUSNAME = ?", cus).find(filetransfer.class).isEmpty());
        List<Map<String, Object>> stored = rowsWith(server.table("attachment"), "QDESC_INFO", cus);
        assertEquals(3, stored.size());
        Map<String, File> byType = new HashMap<>();
        // The map is keyed by file type; the three types are distinct, so no entry overwrites
        // another and every server row finds its local file.
        for (user_file f : saved) {
            byType.put(f.getSTATE(), new File(f.getPICTURENAME()));
        }
        for (Map<String, Object> s : stored) {
            // Attachments captured outside a questionnaire arrive with this SQLKEY.
            assertEquals("sql_upload_picorvideo_client_new", s.get("SQLKEY"));
            assertArrayEquals(bytes(byType.get(s.get("FILE_TYPE"))), serverBytes(s));
        }
        waitFor("progress 100%", () -> {
            String t = expanded(task);
            // Four parts means three "100%" entries, one for each file.
            return t.split("100%", -1).length == 4 && !t.contains("等待上传");
        });
    }

    /** 在线提交的分块：每块 102400 字节，非末块回 03，末块 MD5 一致回 00；传输中文件变了回 04 */
    @Test
    public void onlineChunksReply03Then00Or04() throws Exception {
        File f = file("online.jpg", 250000);
        List<Picture> chunks = new ArrayList<>();
        Map<String, Object> m = new HashMap<>();
        m.put("path", f.getPath());
        m.put("WJ_ID", WJ1);
        m.put("TI_TAG", "T7");
        // saveToList cuts 250000 bytes into 102400-byte chunks: starts 0, 102400 and 204800, with
        // only the last flagged "1".
        CommonUpLoadDocUtil.saveToList(chunks, m, "online1.jpg", "jpg", "jpg", "250000");
        assertEquals(3, chunks.size());
        assertEquals(Arrays.asList(0L, 102400L, 204800L), Arrays.asList(chunks.get(0).getStartPos(), chunks.get(1).getStartPos(), chunks.get(2).getStartPos()));
        assertEquals(Arrays.asList("0", "0", "1"), Arrays.asList(chunks.get(0).getIslast(), chunks.get(1).getIslast(), chunks.get(2).getIslast()));

        // send waits for each reply before sending the next chunk, so the replies line up with the
        // chunks in order.
        assertEquals(Arrays.asList("03", "03", "00"), send(chunks, "OID1", null));
        Map<String, Object> a = rowsWith(server.table("attachment"), "DC_ID", "OID1").get(0);
        assertEquals("T7", a.get("TI_TAG"));
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH starts at 0, hence the +1; the month and day have no zero padding.
        assertEquals("images/attachment/" + c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DATE) + "/online1.jpg", a.get("PATH"));
        assertArrayEquals(bytes(f), serverBytes(a));

        List<Picture> again = new ArrayList<>();
        CommonUpLoadDocUtil.saveToList(again, m, "online2.jpg", "jpg", "jpg", "250000");
        // The same file is overwritten after the first chunk, so the last chunk's MD5 check fails
        // with 04 and no attachment row is stored.
        assertEquals(Arrays.asList("03", "03", "04"), send(again, "OID2", f));
        assertTrue(rowsWith(server.table("attachment"), "DC_ID", "OID2").isEmpty());
    }

    /** 问卷附件：恰为两整块的文件传完；保存后变小的文件 MD5 不符（04），留待重传，不挡后面的上传 */
    @Test
    public void questionnaireFileOfWholeChunksAndMd5Mismatch() throws Exception {
        String dcId = saveQuestionnaireOffline();
        File shrunk = file("shrunk.jpg", 150000);
        attach(dcId, shrunk, "png");
        // FILESIZE was recorded as 150000 before the file is cut to 120000 bytes, so what is
        // uploaded no longer matches what was saved.
        try (RandomAccessFile r = new RandomAccessFile(shrunk, "rw")) {
            r.setLength(120000);
        }
        // 204800 is exactly 2 × 102400, so there is no partial last chunk.
        File whole = file("whole.jpg", 204800);
        attach(dcId, whole, "png");
        // These updates mark the questionnaire as already sent under OID9 and release its
        // attachments at TRANSFERSTATE 0, so only FileTransferService is needed.
        ContentValues sent = new ContentValues();
        sent.put("STATE", 2);
        sent.put("UPINFO_ID", "OID9");
        LitePal.updateAll(dc_dc.class, sent, "QID = ?", dcId);
        ContentValues release = new ContentValues();
        release.put("TRANSFERSTATE", 0);
        release.put("TASKID", "OID9");
        LitePal.updateAll(user_file.class, release, "DC_ID = ?", dcId);

        network(ConnectivityManager.TYPE_WIFI);
        startServices(false);
        waitFor("whole file done, shrunk one refused", () -> {
            filetransfer w = transfer(whole), s = transfer(shrunk);
            // The wait ends when the whole file reaches TRANSFERSTATE 3 and the shrunk file's
            // UPFILESIZE reads 5.
            return w != null && w.getTRANSFERSTATE() == 3 && s != null && s.getUPFILESIZE() == 5;
        });
        // Dropping the network stops further retries before the assertions read state.
        network(null);
        List<Map<String, Object>> stored = rowsWith(server.table("attachment"), "DC_ID", "OID9");
        assertEquals(1, stored.size());
        assertArrayEquals(bytes(whole), serverBytes(stored.get(0)));
        // The rejected file stays at TRANSFERSTATE 1 for a later retry, and the questionnaire
        // stays at STATE 2.
        assertEquals(1, transfer(shrunk).getTRANSFERSTATE());
        assertEquals(2, dc(dcId).getSTATE());
    }

    /** 附件采集的文件：排头的文件已被删、等待中断网又连上 Wi-Fi，后面的文件照样上传 */
    @Test
    public void queueSurvivesMissingFileAndNetworkDrop() throws Exception {
        startServices(false);
        File gone = file("gone.jpg", 3000);
        File kept = file("kept.jpg", 130000);
        // Both rows are saved straight at TRANSFERSTATE 0 with no DC_ID, as free attachments, in
        // order, so the missing file comes first.
        for (File f : new File[]{gone, kept}) {
            user_file u = new user_file();
            u.setCUSNAME("青山湖区2025排水");
            u.setTRANSFERSTATE(0);
            u.setPICTURENAME(f.getPath());
            u.setTASKTYPE("1");
            u.setFILESIZE(f.length());
            u.setSTATE("png");
            u.save();
        }
        // The file is deleted after its row is saved, so the first queued entry points to nothing.
        assertTrue(gone.delete());
        // The local broadcast with flag true makes the service queue the waiting rows; both get
        // filetransfer entries, including the missing file.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("fileTransferBroadcast").putExtra("flag", true));
        waitFor("queued", () -> LitePal.findAll(filetransfer.class).size() == 2);

        network(null);
        network(ConnectivityManager.TYPE_WIFI);
        // An empty queue means the missing file's entry was dropped too, while only the kept file
        // reached the server.
        waitFor("kept file uploaded", () -> LitePal.findAll(filetransfer.class).isEmpty());
        List<Map<String, Object>> stored = rowsWith(server.table("attachment"), "QDESC_INFO", "青山湖区2025排水");
        assertEquals(1, stored.size());
        assertArrayEquals(bytes(kept), serverBytes(stored.get(0)));
    }

    // ---------------------------------------------------------------- helpers

    /** 如 QuestionnaireActivity 离线保存：dc_dc（STATE 1）和答案 */
    private String saveQuestionnaireOffline() {
        // The QID is a UUID without dashes, 32 hex characters.
        String dcId = UUID.randomUUID().toString().replace("-", "");
        dc_dc d = new dc_dc();
        d.setQID(dcId);
        d.setWJ_ID(WJ1);
        d.setSTATE(1);
        d.setInvestigator_type("1");
        d.setWJ_NAME("户成效调查表");
        d.setOPER_DATE(DateStr.yyyymmddMIStr());
        d.save();
        dc_answer a = new dc_answer();
        a.setQROW(5);
        a.setCOL(2);
        a.setANSWER("张三");
        a.setTI_TAG("T1");
        a.setDC_ID(dcId);
        a.setANSWER_TYPE("A");
        a.setWJ_ID(WJ1);
        a.save();
        return dcId;
    }

    /** 如问卷界面保存附件：user_file TRANSFERSTATE -1（随问卷上传后放行） */
    private void attach(String dcId, File f, String type) {
        user_file u = new user_file();
        u.setTRANSFERSTATE(-1);
        u.setPICTURENAME(f.getPath());
        u.setTASKTYPE("1");
        u.setFILESIZE(f.length());
        u.setSTATE(type);
        u.setWJ_ID(WJ1);
        u.setTI_TAG("T2");
        // FROM_TYPE "A" marks an attachment of the main form; sub-record attachments use "B".
        u.setFROM_TYPE("A");
        u.setDC_ID(dcId);
        u.save();
    }

    private void startServices(boolean questionnaires) {
        // startCommand(0, 1) delivers a single start with flags 0 and start id 1.
        services.add(Robolectric.buildService(FileTransferService.class).create().startCommand(0, 1));
        if (questionnaires) {
            services.add(Robolectric.buildService(QuestionnaireTransferService.class).create().startCommand(0, 1));
        }
    }

    /** 切换当前网络（null 为断网）并发出网络变化广播 */
    private void network(Integer type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // null clears the active network; otherwise it becomes a connected NetworkInfo of the
        // given type, and the broadcast tells receivers about it.
        shadowOf(cm).setActiveNetworkInfo(type == null ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /** 展开所有分组后的可见文字 */
    private static String expanded(TaskUploadActivity task) {
        ExpandableListView list = task.findViewById(R.id.list);
        // Every group is expanded so that the child rows are part of the text that laidOut
        // returns.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            list.expandGroup(g);
        }
        return laidOut(list);
    }

    private List<String> send(List<Picture> chunks, String oid, File changeAfterFirst) throws Exception {
        // codes grows as replies arrive, and each send waits until it holds i + 1 entries, so the
        // list order matches the chunk order.
        final List<String> codes = uploadReplies();
        for (int i = 0; i < chunks.size(); i++) {
            Picture p = chunks.get(i);
            CommonUpLoadDocUtil.cutFileUploaddetail(p.getExt(), p.getPicturePath(), p.getWJ_ID(), p.getFROM_TYPE(), p.getTI_TAG(),
                    p.getCUR_ID(), p.getTAG_ID(), p.getPicturename(), oid, i, p.getStartPos(), p.getIslast(), "1");
            final int n = i + 1;
            waitFor("chunk " + n, () -> codes.size() == n);
            // The file is changed only after the first reply, so the first chunk was read from the
            // original bytes.
            if (i == 0 && changeAfterFirst != null) {
                try (RandomAccessFile r = new RandomAccessFile(changeAfterFirst, "rw")) {
                    r.seek(0);
                    r.write(new byte[]{1, 2, 3});
                }
            }
        }
        return codes;
    }

    private static dc_dc dc(String dcId) {
        // findFirst returns null when no row matches, and the waits in the tests depend on that.
        return LitePal.where("QID = ?", dcId).findFirst(dc_dc.class);
    }

    private static filetransfer transfer(File f) {
        return LitePal.where("FILEPATH = ?", f.getPath()).findFirst(filetransfer.class);
    }

    private static byte[] serverBytes(Map<String, Object> attachment) throws Exception {
        // An attachment's PATH is relative to the server's files directory.
        return bytes(new File(server.getFilesDir(), (String) attachment.get("PATH")));
    }

    private static byte[] bytes(File f) throws Exception {
        return Files.readAllBytes(f.toPath());
    }

    private static File file(String name, int size) throws Exception {
        // The nanoTime prefix keeps file names unique among files written to the shared
        // Config.FILEPATH.
        File f = new File(Config.FILEPATH, System.nanoTime() + "_" + name);
        Files.write(f.toPath(), random(size));
        return f;
    }

    private static byte[] random(int size) {
        byte[] b = new byte[size];
        // The generator is seeded with the size, so files of the same size get the same bytes; in
        // each test the sizes differ, so the contents do too.
        new Random(size).nextBytes(b);
        return b;
    }

    /** 相机拍下的照片：大于 100KB 的 JPEG */
    private static void photo(File f) throws Exception {
        // A 1600×1200 bitmap with a random colour on every fourth pixel in both directions, saved
        // at quality 100, keeps the JPEG above 100 KB.
        Bitmap bm = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        Random r = new Random(1);
        for (int y = 0; y < 1200; y += 4) {
            for (int x = 0; x < 1600; x += 4) {
                bm.setPixel(x, y, Color.rgb(r.nextInt(256), r.nextInt(256), r.nextInt(256)));
            }
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        assertTrue(f.length() > 100 * 1024);
    }
}

/*
 * Uploads queued questionnaire answers to a remote service, one at a time. startProcessUpload
 * takes the head of transferFileList and passes it to fileTransfer2Server. That method clears
 * taskFinish and submits a worker, which builds the answer parameters, calls loadData, writes a
 * log, and updates the local LitePal tables. removeTask then drops the entry and broadcasts
 * questionnaireTransferBroadcast with flag false, and FileTransferReceive turns that broadcast
 * into the next startProcessUpload. The queue is shared by main-thread receivers and pool threads,
 * and its later changes happen while holding the lock on QuestionnaireTransferService.class. A
 * connectivity receiver clears the queue when the network drops and reloads it when the network
 * returns.
 */
package com.android.abfw.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.android.abfw.model.dc_answer;
import com.android.abfw.model.dc_dc;
import com.android.abfw.model.user_file;
import com.android.abfw.util.LitePalUtil;
import com.android.dckh.ui.TransferInterface;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.DatabaseHelper;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.litepal.LitePal;

/**
 * 问卷上传服务
 *
 */
public class QuestionnaireTransferService extends Service {

    /**
     * Created in onCreate with poolSize threads and shut down in onDestroy, so network and
     * database work runs off the main thread.
     */
    private ExecutorService executor;

    /**
     * Each entry is a map with DC_ID, WJ_ID, Investigator_type and ANSWER_LIST, as read by the
     * worker. The entry being uploaded stays at the head of the list until removeTask removes it.
     */
    private List<Map<String, Object>> transferFileList;// 上传记录集合

    private int poolSize = 3;// 线程池大小

    /**
     * Loaded once in onCreate; the worker reads the user id, company id and phone number from it
     * for every request.
     */
    private UserInfo user;

    private DatabaseHelper dbhelper;

    private RandomAccessFile randomAccessFile;

    /**
     * True while no upload is in flight. fileTransfer2Server sets it to false before submitting,
     * and removeTask sets it back.
     */
    private AtomicBoolean taskFinish = new AtomicBoolean(true);// 上传是否结束

    /**
     * Written only by the connectivity receiver; while it is false, fileTransfer2Server submits
     * nothing and the entry stays queued.
     */
    private AtomicBoolean netWorkAvai = new AtomicBoolean(true);// 网络是否可用

    /**
     * Keeps updataUploadList from starting a second reload while one is running; it is false only
     * during the reload itself.
     */
    private AtomicBoolean uploaddata = new AtomicBoolean(true);// 更新数据

    private FileTransferReceive fileTransferReceive;// 上传
    private IntentFilter mFilter;

    /**
     * The service itself, kept so worker threads can reach LocalBroadcastManager.
     */
    private Context mContext;

    // 网络变化监听
    private BroadcastReceiver mReceiver = new  BroadcastReceiver(){

        @SuppressWarnings("deprecation")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // 获取手机的连接服务管理器，这里是连接管理器类
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                // When the network is up but was never marked down, the receiver returns early, so
                // repeated connectivity broadcasts do not trigger reloads.
                if (info != null && info.isAvailable()) {
                    Log.e("提示", "网络顺畅");
                    if (netWorkAvai.get()) {
                        return;
                    }
                    if (info != null) {
                        netWorkAvai.set(true);
                        // Reloads only when the queue is empty, which is always the case after a
                        // drop because the offline branch clears it.
                        if (transferFileList == null || transferFileList.size() ==0) {
                        	updataUploadList() ;
                        }
                    }
                } else {
                    Log.e("提示", "网络异常");
                    // Clearing also removes the entry in flight, so that worker's later removeTask
                    // finds no match and sends no continue broadcast; the queue restarts only
                    // through the reload path.
                    netWorkAvai.set(false);
                    synchronized (QuestionnaireTransferService.class) {
                        transferFileList.clear();
                    }
                }
            }
        }};

    /* 远程文件中转 */
    private class Transfer extends TransferInterface.Stub{

        @Override
        public void transfer(String transferContent) throws RemoteException {
            // Shows the string passed by a bound client as a long toast.
            Toast.makeText(getApplicationContext(), transferContent, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public android.os.IBinder onBind(Intent intent) {
        // Each bind returns a fresh binder; it holds no state of its own.
        return new Transfer();
    }

    /**
     * 每个服务只会被第一次启动的时候执行一次
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // The user is read from the local database once; a later login does not change this
        // instance.
        dbhelper = new DatabaseHelper(this);
        user = dbhelper.getUserInfo();// 获取当前用户

        fileTransferReceive = null;
        // 初始化动态广播接收实例
        fileTransferReceive = new FileTransferReceive();
        // 设置动态广播接收的Action
        IntentFilter filter = new IntentFilter("questionnaireTransferBroadcast");
        // 注册广播接收器
        LocalBroadcastManager.getInstance(this).registerReceiver(fileTransferReceive,
                filter);

        // 获取上传列表
        transferFileList = LitePalUtil.getTransferQuestionnaire();

        // 固定数量的线程池
        executor = Executors.newFixedThreadPool(poolSize);
        // Runs on the main thread up to the executor submit, so the first upload starts right away
        // if the network flag allows it.
        startProcessUpload();
    }

    /**
     * 开始处理上传
     */
    public  void startProcessUpload() {
        // 如果上传结束
        if (!taskFinish.get()) {
            // An upload is already running; its removeTask broadcast calls this method again
            // later.
            return;
        }

        synchronized (QuestionnaireTransferService.class) {
        if (transferFileList != null && transferFileList.size() > 0) {
            // Only the head entry is handed over, and it is not removed here. Calling this twice
            // with nothing in flight would submit the same entry, but the taskFinish check
            // prevents that.
            Iterator<Map<String, Object>> it = transferFileList.iterator();
            if (it.hasNext()) {

                Map<String, Object> f = it.next();

                fileTransfer2Server(f);
            }
        } else {
            // 如果记录为空，读取数据库是否存在记录
            transferFileList = LitePalUtil.getTransferQuestionnaire();
            // The recursive call re-enters the same monitor, which Java allows, and then takes the
            // non-empty branch to start the head entry.
            if (transferFileList != null && transferFileList.size() > 0)
                startProcessUpload();
        }
        }
    }

    /**
     * 文件上传到服务器
     *
     */
    private void fileTransfer2Server(final Map<String, Object> map) {
        // 任务是否完成和网络是否正常
        if (!taskFinish.get() || !netWorkAvai.get()) {
            // Busy or offline: nothing is submitted, and the entry waits for the next removeTask,
            // connectivity or broadcast trigger.
            return;
        }else {

            // Only one upload runs at a time even though the pool has three threads. Only
            // removeTask sets this back to true.
            taskFinish.getAndSet(false);

            // 提交上传任务到线程池
            executor.submit(new Runnable() {

                @Override
                public void run() {
                    // Missing keys default to an empty DC_ID and WJ_ID, and to investigator type
                    // "1".
                    String DC_ID = map.get("DC_ID") == null ? "" : (String) map.get("DC_ID") ;
                    String investigatorType = map.get("Investigator_type") == null ? "1" : (String) map.get("Investigator_type") ;
                    String WJ_ID = map.get("WJ_ID") == null ? "" : (String) map.get("WJ_ID") ;
                    List<dc_answer> list = (List<dc_answer>) map.get("ANSWER_LIST");
                    List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
                    for (int i = 0; i < list.size(); i++) {
                        // Rows are offset by 100 in the key; for example, QROW 5 and COL 2 give
                        // para1 "A105_2".
                        int QROW = list.get(i).getQROW() + 100;
                        int COL = list.get(i).getCOL();
                        String ANSWER = list.get(i).getANSWER();
                        String answer_TYPE = list.get(i).getANSWER_TYPE();
                        // A null or "A" answer type is a plain answer. para3 takes the answer
                        // row's own WJ_ID and para4 is empty.
                        if (answer_TYPE == null || "A".equals(answer_TYPE)) {
                            Map<String, Object> mapPara = new HashMap<String, Object>();
                            mapPara.put("para1","A"+QROW+"_"+COL);
                            mapPara.put("para2",ANSWER);
                            mapPara.put("para3",list.get(i).getWJ_ID());
                            mapPara.put("para4","");
                            datas.add(mapPara);
                        } else {
                            String tag = list.get(i).getTAG_ID();
                            // With no TAG_ID, the tag comes from the ANSWER of the first dc_answer
                            // row with the same WJ_ID and DC_ID at QROW -5, COL 3. It stays null
                            // if that row does not exist.
                            if (tag == null) {
                                List<dc_answer> dcAnswerList = LitePal.where("WJ_ID = ? and DC_ID = ? and QROW = ? and COL = ?",WJ_ID,DC_ID,"-5","3").find(dc_answer.class);
                                if (dcAnswerList != null && dcAnswerList.size() >0) {
                                    tag = dcAnswerList.get(0).getANSWER();
                                }
                            }
                            int qrow = list.get(i).getCHILD_ROW();
                            int col = list.get(i).getCHILD_COL();
                            String answer = list.get(i).getCHILD_ANSWER();
                            String bs = list.get(i).getCUR_ID();
                            Map<String, Object> mapPara = new HashMap<String, Object>();
                            // Child answers use the child row and column; for example, CHILD_ROW 3
                            // and CHILD_COL 1 give "B103_1", and para4 carries CUR_ID.
                            mapPara.put("para1","B"+(qrow+100)+"_"+col);
                            mapPara.put("para2",answer);
                            mapPara.put("para3",tag);
                            mapPara.put("para4",bs);
                            datas.add(mapPara);
                        }
                    }

                    // 上传问卷
                    Map<String, Object> requestMap = new HashMap<String, Object>();
                    requestMap.put("WJID", WJ_ID);
                    requestMap.put("KID", "");
                    requestMap.put("DATAS", datas);
                    requestMap.put("GROUPROLE", investigatorType);
                    requestMap.put("USER_ID", QuestionnaireTransferService.this.user.getUserId());
                    requestMap.put("COM_ID", QuestionnaireTransferService.this.user.getCompId());
                    requestMap.put("sqlType", "proc");
                    requestMap.put("sqlKey", "DC_PKS2.SAVE_DC");

                    // 上传问卷
                    PubCommonServiceImpl service =new PubCommonServiceImpl();
                    // A blocking call on the pool thread; its PubData result alone decides the
                    // local cleanup below.
                    PubData data = service.loadData(requestMap);

                    Map<String, Object> requestParams = new HashMap<String, Object>();
                    // The log request wraps the whole upload request and is sent whatever the
                    // upload result was; its own result is ignored.
                    requestParams.put("QLOGS", requestMap);
                    requestParams.put("QLOGIN_NAME", QuestionnaireTransferService.this.user.getTelphone());
                    requestParams.put("sqlType", "proc");
                    requestParams.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.INSERT_WJ_LOGS");

                    // 插入问卷上传日志
                    PubCommonServiceImpl service1 =new PubCommonServiceImpl();
                    service1.loadData(requestParams);

                    // 返回处理结果
                    if (data != null && data.getCode().equals("00")) {
                        final String OID = data.getData().get("OID") == null ? "" : (String) data.getData().get("OID") ;
                        if (!"".equals(OID)) {
                            List<user_file> list1 = LitePal.where("DC_ID = ?", DC_ID).find(user_file.class);
                            // With no attached files, the questionnaire and its answers are
                            // deleted locally and the screen is told state 3.
                            if (list1 == null || list1.size() == 0) {
                                //数据库没有文件，则直接删除问卷记录和答案
                                LitePal.deleteAll(dc_dc.class, "QID = ?", DC_ID);
                                LitePal.deleteAll(dc_answer.class, "DC_ID = ?", DC_ID);
                                notifyActivityUpdate(DC_ID, 3);
                            } else {
                                // 修改上传状态
                                ContentValues contentValues = new ContentValues();
                                // With attached files, the questionnaire keeps its rows with STATE
                                // 2 and the server OID. Its files are reset to TRANSFERSTATE 0
                                // with that OID as TASKID, a fileTransferBroadcast with flag true
                                // is sent, and the screen is told state 2.
                                contentValues.put("STATE", 2);
                                contentValues.put("UPINFO_ID", OID);
                                LitePal.updateAll(dc_dc.class, contentValues, "QID = ?", DC_ID);

                                // 修改文件上传状态为等待上传
                                ContentValues values = new ContentValues();
                                values.put("TRANSFERSTATE", 0);
                                values.put("TASKID", OID);
                                LitePal.updateAll(user_file.class, values, "DC_ID = ?", DC_ID);

                                // 启动文件上传
                                Intent intent = new Intent("fileTransferBroadcast");
                                intent.putExtra("flag", true);
                                LocalBroadcastManager.getInstance(QuestionnaireTransferService.this.mContext).
                                        sendBroadcast(intent);

                                notifyActivityUpdate(DC_ID, 2);
                            }
                            // Every branch of the worker ends in removeTask, which is what
                            // releases taskFinish and advances the queue.
                            removeTask(DC_ID);
                        } else {
                            removeTask(DC_ID);
                        }
                    } else {
                        removeTask(DC_ID);
                    }
                }
            });
        }
    }

    // 查询目前等待上传的问卷
    public void updataUploadList() {
        // Re-entry guard: while a reload is running, another call does nothing, not even
        // startProcessUpload.
        if (uploaddata.get()) {
            uploaddata.set(false);
            // The database read runs outside the lock; only the merge into the queue holds it.
            List<Map<String, Object>> list = LitePalUtil.getTransferQuestionnaire();
            synchronized (QuestionnaireTransferService.class) {
            if (transferFileList != null) {
                for (Map<String, Object> map : list) {
                    // Entries are deduplicated by DC_ID, so questionnaires already queued,
                    // including the one in flight, are not added twice.
                    if (transferFileList != null && !search((String) map.get("DC_ID"))) {
                        transferFileList.add(map);
                    }
                }
            }
            }
            uploaddata.set(true);
            // Starts the head entry only if taskFinish allows; otherwise the running upload
            // continues the chain.
            startProcessUpload();
        }
    }

    /**
     * Linear scan of the queue by DC_ID. updataUploadList calls it while already holding the class
     * lock.
     */
    public boolean search(String id) {
        for (Map<String, Object> map : transferFileList) {
            if (id.equals((String)map.get("DC_ID")))
                return true;
        }
        return false;
    }

    /**
     * <p>
     * 问卷上传广播接收器：刷新上传列表或继续上传
     * </p>
     */
    private class FileTransferReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Flag true asks for a refresh, applied only when the queue is empty. Flag false, sent
            // by removeTask, or a missing flag moves on to the next entry.
            if (intent.getBooleanExtra("flag", false)) {
                if (transferFileList == null || transferFileList.size() == 0) {
                    updataUploadList();
                }
            } else {
                startProcessUpload();
            }
        }
    }

    /**
     * 通知界面问卷上传状态的变化
     */
    private void notifyActivityUpdate(String questionnaireId, int state) {
        // States used in this file: 3 means deleted locally after upload, and 2 means uploaded
        // with files still pending.
        Intent intent = new Intent("questionnairetransferReceive");
        //携带问卷id
        intent.putExtra("DC_ID", questionnaireId);
        //携带上传状态
        intent.putExtra("STATE", state);
        // sendBroadcastSync runs the matching receivers before returning, here on the worker
        // thread, so those receivers run on the pool thread.
        LocalBroadcastManager.getInstance(mContext).sendBroadcastSync(intent);
    }

    /**
     * 线程结束
     *
     * @param questionnaireId
     */
    public void removeTask(String questionnaireId) {

        // Only the first entry with a matching DC_ID is removed. The flag reset and the flag=false
        // broadcast then trigger startProcessUpload for the next entry. If nothing matches,
        // taskFinish is still reset, without the broadcast.
        synchronized (QuestionnaireTransferService.class) {
            if (transferFileList != null) {
                // The captured size stays valid because the loop breaks immediately after the
                // single removal.
                int size = transferFileList.size();
                for (int i = 0; i < size; i ++) {
                    String tempId = transferFileList.get(i).get("DC_ID") == null ? "" : (String) transferFileList.get(i).get("DC_ID");
                    if (questionnaireId.equals(tempId)) {
                        transferFileList.remove(i);
                        taskFinish.set(true);
                        Intent intent = new Intent("questionnaireTransferBroadcast");
                        intent.putExtra("flag", false);
                        // Local broadcasts are delivered later on the main thread, so the next
                        // startProcessUpload runs after this lock is released and after taskFinish
                        // is true.
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        break;
                    }
                }
            }
            taskFinish.set(true);

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command unregisters any previous registration first, so the connectivity
        // receiver is registered once at a time.
        if (mFilter != null) {
            unregisterReceiver(mReceiver);
        }
        mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        // 停止后不再响应本地上传广播（重新登录会启动新的服务实例）
        LocalBroadcastManager.getInstance(this).unregisterReceiver(fileTransferReceive);
        // Lets a submitted upload finish but accepts no new tasks; the local receiver is
        // unregistered first so no broadcast tries to submit one.
        executor.shutdown();
    }

}

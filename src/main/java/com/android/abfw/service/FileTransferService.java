/*
 * Runs a background upload queue that sends locally stored files to a server in fixed-size chunks,
 * then resends, restarts or gives up on a file according to the result codes the server returns.
 * The queue is loaded from the LitePal filetransfer table into transferFileList.
 * startProcessUpload picks the first unfinished entry and submits one upload to the thread pool,
 * and the taskFinish flag admits only one upload at a time. When an upload ends, removeTask drops
 * the entry and sends a local fileTransferBroadcast with flag=false, whose receiver calls
 * startProcessUpload again, so files go one after another. A connectivity receiver sets
 * netWorkAvai from the active network and the 4G_OPEN preference, which pauses chunk loops or
 * restarts the queue.
 */
package com.android.abfw.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.android.abfw.model.dc_answer;
import com.android.abfw.model.dc_dc;
import com.android.abfw.model.filetransfer;
import com.android.abfw.model.user_file;
import com.android.abfw.util.LitePalUtil;
import com.android.dckh.ui.TransferInterface;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.lorroza.cus.client.pub.util.CommUtil;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.lorroza.cus.client.pub.util.MD5;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.litepal.LitePal;

/**
 * Other components start and bind it. onCreate loads the queue and tries a first upload, but the
 * connectivity receiver is registered only in onStartCommand, so network changes are tracked only
 * once the service has been started, not when it is merely bound.
 */
public class FileTransferService extends Service {
    private Context mContext;
    private List<filetransfer> transferFileList;
    private DatabaseHelper dbhelper;
    private UserInfo user;
    private ExecutorService executor;
    /**
     * Chunk size: 1024 * 100 = 102400 bytes per request. The last chunk of a file is shorter.
     */
    private int upSize = 1024 * 100;
    /**
     * Three worker threads are created, yet the taskFinish check admits a new upload only while no
     * other upload holds the slot.
     */
    private int poolSize = 3;
    /**
     * Upload slot, true while no upload holds it. The fileTransfer methods set it false before
     * submitting, and completion, pause, failure or removeTask set it back to true.
     */
    private AtomicBoolean taskFinish = new AtomicBoolean(true);
    /**
     * The chunk loops read this before each chunk. A false value stops the running upload at the
     * next chunk boundary, and new uploads return without starting.
     */
    private AtomicBoolean netWorkAvai = new AtomicBoolean(true);//网络是否可用
    /**
     * Re-entry guard for updataUploadList. While it is false, a nested call skips the merge and
     * does not start an upload.
     */
    private AtomicBoolean uploaddata = new AtomicBoolean(true);//上传任务操作
    private FileTransferReceive fileTransferReceive;
    private IntentFilter mFilter;
    /**
     * Registered in onStartCommand for system connectivity changes and for the G_OPEN_CHANGE
     * action. It recomputes netWorkAvai and, when the network counts as usable, merges pending
     * records and starts the next upload.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isAvailable()) {
                    Log.e("提示", "网络顺畅");
                    // When 4G_OPEN is "0", which is also the default when the key is unset, only a
                    // Wi-Fi network counts as usable. Any other value accepts every available
                    // network.
                    if("0".equals(getSharedPreferences("UPLOAD_OPTION",MODE_PRIVATE).getString("4G_OPEN","0"))){
                        if ((activeNetwork != null) && (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)) {
                            netWorkAvai.set(true);
                            // The database is merged in (an empty queue is reloaded) and the upload resumes.
                            updataUploadList();
                        }else{
                            // Under the Wi-Fi-only setting a mobile network counts as offline, so
                            // a running upload stops at its next chunk.
                            netWorkAvai.set(false);
                        }
                    }else{
                        if (activeNetwork != null) {
                            netWorkAvai.set(true);
                            updataUploadList();
                        }else{
                            netWorkAvai.set(false);
                        }
                    }
                } else {
                    Log.e("提示", "网络异常");
                    netWorkAvai.set(false);
                    // Dropping the in-memory queue means that the next usable network merges every
                    // pending record back from the database through updataUploadList.
                    transferFileList.clear();
                }
            }else if(intent.getAction().equals("G_OPEN_CHANGE")){
                ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isAvailable()) {
                    Log.e("提示", "网络顺畅");
                    if("0".equals(getSharedPreferences("UPLOAD_OPTION",MODE_PRIVATE).getString("4G_OPEN","0"))){
                        if ((activeNetwork != null) && (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)) {
                            netWorkAvai.set(true);
                            updataUploadList();
                        }else{
                            netWorkAvai.set(false);
                        }
                    }else{
                        if (activeNetwork != null) {
                            netWorkAvai.set(true);
                            updataUploadList();
                        }else{
                            netWorkAvai.set(false);
                        }
                    }
                } else {
                    Log.e("提示", "网络异常");
                    // Unlike the connectivity branch, this branch keeps the queue.
                    netWorkAvai.set(false);
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new Transfer binder, whose only call shows a toast.
        return new Transfer();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        dbhelper = new DatabaseHelper(this);
        user = dbhelper.getUserInfo();
        // Only log.txt is cleared when the service is created. The c_log, u_log and e_log files
        // keep growing.
        File f = new File(logPath+logName);//清空内容
        if(f.exists()){
            f.delete();
        }
        fileTransferReceive = null;
        fileTransferReceive = new FileTransferReceive();
        IntentFilter mIntentFilter = new IntentFilter("fileTransferBroadcast");
        // Registered before any upload starts, so that the flag broadcasts sent by removeTask
        // reach startProcessUpload.
        LocalBroadcastManager.getInstance(this).registerReceiver(fileTransferReceive,mIntentFilter);
        // The list is held as a CopyOnWriteArrayList, so upload threads can remove entries while
        // the main thread iterates over it.
        transferFileList = loadTransferFileList();//加载数据库中待上传的文件
        // The pool must exist before startProcessUpload below, because that method submits to it.
        executor = Executors.newFixedThreadPool(poolSize);
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // Applies the same usability rule as the connectivity receiver but only sets the flag.
        // startProcessUpload below runs with this value and skips the upload if the flag is false.
        if (activeNetwork != null && activeNetwork.isAvailable()) {
            Log.e(getClass().getSimpleName(), "网络顺畅");
            if("0".equals(getSharedPreferences("UPLOAD_OPTION",MODE_PRIVATE).getString("4G_OPEN","0"))){
                if ((activeNetwork != null) && (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)) {
                    netWorkAvai.set(true);
                }else{
                    netWorkAvai.set(false);
                }
            }else{
                if (activeNetwork != null) {
                    netWorkAvai.set(true);
                }else{
                    netWorkAvai.set(false);
                }
            }
        } else {
            Log.e(getClass().getSimpleName(), "网络异常");
            netWorkAvai.set(false);
        }
        this.writeTxtToFile("待上传附件大小》" + transferFileList.size(), logPath, logName);
        startProcessUpload();
    }

    /**
     * Dispatches at most one file per call. It walks the queue in order, skips entries whose
     * UPFILESIZE already reaches FILESIZE, and hands the first unfinished one to an upload method
     * before breaking. If that method declines because the slot is taken or the network is down,
     * nothing else is tried until the next trigger, such as a flag broadcast or a network change.
     */
    public void startProcessUpload(){
        // Returns early while an upload holds the slot. When that upload finishes, the broadcast
        // from removeTask calls this method again.
        if(!taskFinish.get()){
            return;
        }
        if(transferFileList != null && transferFileList.size() > 0){
            for(filetransfer fileinfo:transferFileList){
                this.writeTxtToFile("未上传大小》》》》》" + fileinfo.getUPFILESIZE(), logPath, logName);
                this.writeTxtToFile("文件总大小》》》》》" + fileinfo.getFILESIZE(), logPath, logName);
                if(fileinfo.getUPFILESIZE() < fileinfo.getFILESIZE()){
                    this.writeTxtToFile("压入上传文件》》》》》", logPath, logName);
                    String filePath = fileinfo.getFILEPATH();// 文件绝对路径
                    long upedSize = fileinfo.getUPFILESIZE();// 自定义的随机起始值（max>upedSize>=0）
                    // Any stored progress is discarded, so every upload started here begins at
                    // byte 0. For example, a record with UPFILESIZE 204800 still starts at 0.
                    if(upedSize > 0){
                        upedSize = 0;
                    }
                    //上传数据协议
                    String type = fileinfo.getUPFILETYPE();
                    //xml参数数据
                    String xml = fileinfo.getUPLOADURL();
                    int id = fileinfo.getID();
                    long fileSize = fileinfo.getFILESIZE();// 文件大小
                    String taskId = fileinfo.getTASKID();
                    String cusName =fileinfo.getCUSNAME();//用户客户名字
                    String wj_id = fileinfo.getWJ_ID();
                    String ti_tag = fileinfo.getTI_TAG();
                    String tag_id = fileinfo.getTAG_ID();
                    String cur_id = fileinfo.getCUR_ID();
                    String from_type = fileinfo.getFROM_TYPE();//来源类型
                    String dc_id = fileinfo.getDC_ID();//问卷
                    // Records without a FROM_TYPE take the plain upload path. Any other value
                    // takes fileTransfer2Server2, which also carries the questionnaire and tag
                    // fields.
                    if(from_type == null || "".equals(from_type)){
                        fileTransfer2Server(filePath, upedSize, type, xml,id,fileSize,taskId,cusName);
                    }else{
                        this.writeTxtToFile("进入上传服务》》》》》", logPath, logName);
                        fileTransfer2Server2(filePath, upedSize, type, xml, id, fileSize, taskId,
                                cusName,dc_id,wj_id,ti_tag,tag_id,cur_id,from_type);
                    }
                    break;
                }else{
                    continue;
                }
            }
        }else{//去数据库查看上传任务
            // A null or empty queue is refilled from the database. The recursive call then sees a
            // non-empty list and enters the branch above, so it recurses at most once.
            transferFileList = loadTransferFileList();
            if(transferFileList != null && transferFileList.size() > 0){
                startProcessUpload();
            }
        }
    }
    /**
     * Log directory on external storage, joined with the file names passed to writeTxtToFile. It
     * ends in a slash so that plain concatenation forms a valid path.
     */
    String logPath = Environment.getExternalStorageDirectory()+"/cxkh/";
    String logName ="log.txt";
    /**
     * @param filePath
     *            文件的绝对路径
     * @param upedSize
     *            自定义的随机起始值
     * @param type
     *            结果数据xml封装的type值
     * @param xml
     *            json相关数据（序列化后的）
     * */
    private void fileTransfer2Server(final String filePath, final long upedSize, final String type, final String xml, final int id, final long fileSize, final String taskId, final String desc_info) {
        // Claims the upload slot only when it is free and the network is usable. Otherwise it
        // returns without queuing anything.
        if(!taskFinish.get() || !netWorkAvai.get()){
            return;
        }
        // The slot is marked taken before submitting, so a later call sees it as taken even before
        // the worker thread starts.
        taskFinish.getAndSet(false);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                long hasUpedSize = upedSize;
                File file = new File(filePath);
                // A new upload ID is made for each run. Every chunk of the run is sent with it,
                // including the chunks resent after a 04 or 99 restart.
                String upFileID = UUID.randomUUID().toString();
                // A missing file is deleted from both the database and the queue, and removeTask
                // then triggers the next file.
                if (!file.exists()) {
                    // 文件已不存在：删除记录，释放上传，继续下一个
                    LitePal.delete(filetransfer.class, id);
                    taskFinish.getAndSet(true);
                    removeTask(id);
                    return;
                }
                RandomAccessFile randomAccessFile = null;// 每次上传用自己的文件句柄
                try {
                    // 随机访问文件，可以指定断点续传的起始位置
                    randomAccessFile = new RandomAccessFile(file, "r");
                    // The condition uses <=, so a zero-byte file still makes one pass: its buffer
                    // is empty and last becomes 1.
                    while(hasUpedSize <= fileSize) {
                        if(!netWorkAvai.get()){
                            Log.e(this.getClass().getSimpleName(), "网络异常,传输暂停....");
                            taskFinish.getAndSet(true);
                            break;
                        }
                        if(randomAccessFile != null){
                            randomAccessFile.seek(hasUpedSize);
                            byte[] sendData = null;
                            // Worked example for a 250000-byte file. Offsets 0 and 102400 send
                            // full 102400-byte chunks. At offset 204800 the sum 307200 is not
                            // below 250000, so the buffer holds 250000 - 204800 = 45200 bytes.
                            if(hasUpedSize+upSize < fileSize){
                                sendData = new byte[upSize];// 缓冲区大小
                            }else{
                                sendData = new byte[(Long.valueOf(fileSize-hasUpedSize).intValue())];// 缓冲区大小
                            }
                            randomAccessFile.read(sendData);// 这个时候，sendData中就被填入指定范围的数据 ，后面则是0
                            //调用接口或者其他处理方式
                            int last;
                            // last is 1 only for the chunk that reaches the end. In the example
                            // above, that is the 45200-byte chunk at offset 204800.
                            if (hasUpedSize + sendData.length >= fileSize) {
                                last = 1;
                            } else {
                                last = 0;
                            }
                            Log.e(filePath,"续传中...缓冲区大小：" + sendData.length + " 已上传：" + hasUpedSize + " 总大小：" + fileSize +  " last:"+last);
                            String hashvalue = null;
                            // The MD5 of the whole file is computed and sent only with the final
                            // chunk. Other chunks pass null.
                            if (last == 1) {
                                hashvalue = MD5.getFileMD5String(file);
                            }
                            // The result code decides the next step. 03 means the chunk was
                            // accepted, 04 or 99 start over at byte 0, 100 resends the same chunk,
                            // and 01 or 00 mean the file is complete.
                            String item = FileTransferServiceImpl.fileTransfer(type,xml,sendData, hasUpedSize,last,hashvalue, upFileID,desc_info);
                            System.out.println("item>>>>>>>>>"+item);
                            if ("03".equals(item)) {
                                hasUpedSize = hasUpedSize+sendData.length;
                                System.out.println("hasUpedSize>>>>>>>>>"+hasUpedSize);
                                System.out.println("fileSize>>>>>>>>>"+fileSize);
                                // After each accepted chunk that leaves bytes remaining, progress
                                // is stored in the record and broadcast, and then the loop sends
                                // the next chunk.
                                if(hasUpedSize < fileSize) {
                                    filetransfer ft = new filetransfer();
                                    ft.setUPFILESIZE(hasUpedSize);
                                    ft.update(id);
                                    System.out.println("id>>>>>>>>>"+id);
                                    notifyActivityUpdate(filePath, hasUpedSize);
                                    continue;
                                }else{
                                    Log.e(filePath,"上传完毕！ 总大小："+fileSize);
                                    filetransfer ft = new filetransfer();
                                    ft.setUPFILESIZE(hasUpedSize);
                                    ft.setTRANSFERSTATE(3);
                                    ft.update(id);
                                    // The record is deleted right after it is marked done, so a
                                    // reload from the database does not pick the file up again.
                                    LitePal.delete(filetransfer.class,id);
                                    notifyActivityUpdate(filePath, hasUpedSize);
                                    taskFinish.getAndSet(true);
                                    // 最后才交给下一个文件：removeTask 发本地 flag=false 广播
                                    removeTask(id);
                                    break;
                                }
                            } else if ("04".equals(item)||"99".equals(item)) {// 校验失败 or 大对象转文件异常 or 外部异常，将起始位置置0，从头再来
                                Log.e(filePath,"附件传输异常或者校验失败，重新传输中..");
                                hasUpedSize = 0;
                                filetransfer ft = new filetransfer();
                                ft.setUPFILESIZE(hasUpedSize);
                                ft.update(id);
                                notifyActivityUpdate(filePath, hasUpedSize);
                                continue;
                            }else if("100".equals(item)){//IO异常
                                Log.e(filePath,"IO异常");
                                filetransfer ft = new filetransfer();
                                ft.setUPFILESIZE(hasUpedSize);
                                ft.update(id);
                                notifyActivityUpdate(filePath, hasUpedSize);
                                continue;
                            }else if ("01".equals(item)||"00".equals(item)) {// 上传完成 or 上传成功
                                hasUpedSize = hasUpedSize+sendData.length;
                                Log.e(filePath,"上传完毕！ 总大小："+fileSize);
                                filetransfer ft = new filetransfer();
                                ft.setUPFILESIZE(hasUpedSize);
                                ft.setTRANSFERSTATE(3);
                                ft.update(id);
                                LitePal.delete(filetransfer.class,id);
                                notifyActivityUpdate(filePath, hasUpedSize);
                                taskFinish.getAndSet(true);
                                removeTask(id);
                                break;
                            }
                        }else {
                            break;
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }finally{
                    // A failed or paused run frees the upload slot. A finished file was already
                    // handed on by removeTask, and the next upload may be running by now.
                    if (hasUpedSize < fileSize) {
                        taskFinish.getAndSet(true);
                    }
                    try {
                        if(randomAccessFile != null){
                            randomAccessFile.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Upload path for records that have a FROM_TYPE. It sends the user and company IDs with each
     * chunk and allows for the file having grown since it was queued. On completion it checks the
     * record's DC_ID group: while other records of that group are unfinished it broadcasts state
     * 2, and when none remain it broadcasts state 3 and deletes the group's local rows. Failures
     * do not restart the file; instead the record's progress is set to 5 and the record is dropped
     * from the queue.
     */
    private void fileTransfer2Server2(final String filePath, final long upedSize, final String type, final String xml, final int id, final long fileSize, final String taskId, final String desc_info,final String dc_id,final String wj_id,final String ti_tag,final String tag_id,final String cur_id,final String from_type) {
        if(!taskFinish.get() || !netWorkAvai.get()){
            return;//上一个任务未完成或者网络异常
        }
        taskFinish.getAndSet(false);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                writeTxtToFile("进入上传线程池》》》》》》》", logPath, logName);
                long hasUpedSize = upedSize;//上传大小
                File file = new File(filePath);//文件目录
                int c_int = 3;//剩余尝试次数，为1时标记失败并移除任务
                while (c_int > 0) {
                    // A new upload ID is made for each attempt. A retry after a generic exception
                    // therefore sends its chunks under a different ID, while hasUpedSize keeps the
                    // progress already made.
                    String upFileID = UUID.randomUUID().toString();//上传文件的唯一标识符
                    long last_fileSize = 0;//防止文件变大
                    try {
                        // If reading the current size fails, last_fileSize stays 0 and the
                        // recorded FILESIZE is used.
                        last_fileSize = CommUtil.getFileSize(new File(filePath));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The larger of the recorded size and the current size is used. For example, a
                    // record of 200000 bytes for a file that is now 230000 bytes long uploads all
                    // 230000.
                    long totalSize = fileSize;
                    if (last_fileSize > totalSize) {
                        totalSize = last_fileSize;
                    }
                    if (!file.exists()) {
                        writeTxtToFile("文件路径》》》》》》》" + filePath, logPath, logName);
                        writeTxtToFile("文件不存在》》》》》》》", logPath, logName);
                        LitePal.delete(filetransfer.class, id);
                        taskFinish.getAndSet(true);
                        removeTask(id);
                        // The intent is sent both system-wide and locally. The local copy reaches
                        // FileTransferReceive, which calls startProcessUpload for the next file.
                        Intent intent = new Intent("fileTransferBroadcast");
                        intent.putExtra("flag",false);
                        sendBroadcast(intent);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        return;
                    } else {
                        writeTxtToFile("文件路径》》》》》》》" + filePath, logPath, logName);
                    }
                    RandomAccessFile randomAccessFile = null;// 每次尝试用自己的文件句柄
                    try {
                        // 随机访问文件，可以指定断点续传的起始位置
                        randomAccessFile = new RandomAccessFile(file, "r");
                        // The label lets the result branches leave the chunk loop and reach the
                        // normal-exit steps below it.
                        infor:
                        while (hasUpedSize <= totalSize) {
                            if (!netWorkAvai.get()) {
                                Log.e(this.getClass().getSimpleName(), "网络异常,传输暂停....");
                                taskFinish.getAndSet(true);
                                break infor;
                            }
                            if (randomAccessFile != null) {
                                randomAccessFile.seek(hasUpedSize);
                                byte[] sendData = null;
                                // Same chunk sizing as the plain path, measured against totalSize
                                // instead of the recorded size.
                                if (hasUpedSize + upSize < totalSize) {
                                    sendData = new byte[upSize];// 缓冲区大小
                                } else {
                                    sendData = new byte[(Long.valueOf(totalSize - hasUpedSize).intValue())];// 缓冲区大小
                                }
                                randomAccessFile.read(sendData);// 这个时候，sendData中就被填入指定范围的数据 ，后面则是0
                                //调用接口或者其他处理方式
                                int last;
                                if (hasUpedSize + sendData.length >= totalSize) {
                                    last = 1;
                                } else {
                                    last = 0;
                                }
                                Log.e(filePath, "续传中...缓冲区大小：" + sendData.length + " 已上传：" + hasUpedSize + " 总大小：" + totalSize + " last:" + last);
                                String hashvalue = null;
                                if (last == 1) {
                                    hashvalue = MD5.getFileMD5String(file);
                                }
                                // Codes 03 and 01/00 mean the same as in the plain path. Here, 04,
                                // 99, 100, EX99 and null all end the file as failed instead of
                                // retrying.
                                String item = FileTransferServiceImpl.fileTransfer2(user.getUserId(), user.getCompId(),type,xml, sendData, hasUpedSize, last,hashvalue, upFileID, desc_info,taskId,wj_id,ti_tag,tag_id,cur_id,from_type);
                                if ("03".equals(item)) {
                                    hasUpedSize = hasUpedSize + sendData.length;
                                    if (hasUpedSize < totalSize) {
                                        filetransfer ft = new filetransfer();
                                        ft.setUPFILESIZE(hasUpedSize);
                                        ft.update(id);
                                        notifyActivityUpdate(filePath, hasUpedSize);
                                        // The int literal selects the DC_ID/STATE overload. State
                                        // 2 tells listeners that the group still has unfinished
                                        // uploads.
                                        notifyActivityUpdate(dc_id,2);
                                        continue;
                                    } else {
                                        filetransfer ft = new filetransfer();
                                        ft.setUPFILESIZE(hasUpedSize);
                                        ft.setTRANSFERSTATE(3);
                                        ft.update(id);
                                        notifyActivityUpdate(filePath, hasUpedSize);
                                        // Finds records in the same DC_ID group that are not yet
                                        // in state 3. This record was just updated to state 3, so
                                        // it is not among them.
                                        List<filetransfer> fileList = LitePal.where("DC_ID = ? and TRANSFERSTATE<>3", dc_id).find(filetransfer.class);
                                        if (fileList != null && fileList.size() > 0) {
                                            notifyActivityUpdate(dc_id,2);
                                        } else {
                                            // State 3 marks the whole group as done, and the
                                            // group's dc_dc and dc_answer rows are deleted.
                                            notifyActivityUpdate(dc_id,3);
                                            //删除上传记录
                                            LitePal.deleteAll(dc_dc.class, "QID = ?", dc_id);
                                            LitePal.deleteAll(dc_answer.class, "DC_ID = ?", dc_id);
                                        }
                                        removeTask(id);
                                        break infor;
                                    }
                                } else if ("04".equals(item) || "99".equals(item)) {// 校验失败 or 大对象转文件异常 or 外部异常，标记失败并移除任务
                                    Log.e(filePath, "附件传输异常或者校验失败，重新传输中..");
                                    if("04".equals(item)){
                                        writeTxtToFile("校验失败》》》》》》》", logPath, "c_log.txt");
                                        writeTxtToFile("文件路径》》》》》》》" + filePath, logPath, "c_log.txt");
                                        writeTxtToFile("文件大小》》》》》》》" + filePath, logPath, "c_log.txt");
                                        writeTxtToFile("文件路径》》》》》》》" + filePath, logPath, "c_log.txt");
                                    }else{
                                        writeTxtToFile("网络异常》》》》》》》", logPath, "u_log.txt");
                                        writeTxtToFile("文件路径》》》》》》》" + filePath, logPath, "c_log.txt");
                                    }
                                    filetransfer ft = new filetransfer();
                                    ft.setUPFILESIZE(5);//设置一个非常小的数
                                    ft.update(id);
                                    removeTask(id);
                                    break infor;
                                } else if ("100".equals(item)) {//IO异常
                                    filetransfer ft = new filetransfer();
                                    ft.setUPFILESIZE(5);//设置一个非常小的数
                                    ft.update(id);
                                    removeTask(id);
                                    break infor;
                                } else if ("01".equals(item) || "00".equals(item)) {// 上传完成 or 上传成功
                                    hasUpedSize = hasUpedSize + sendData.length;
                                    Log.e(filePath, "上传完毕！ 总大小：" + totalSize);
                                    filetransfer ft = new filetransfer();
                                    ft.setUPFILESIZE(hasUpedSize);
                                    ft.setTRANSFERSTATE(3);
                                    ft.update(id);
                                    notifyActivityUpdate(filePath, hasUpedSize);
                                    List<filetransfer> fileList = LitePal.where("DC_ID = ? and TRANSFERSTATE<>3", dc_id).find(filetransfer.class);
                                    if (fileList != null && fileList.size() > 0) {
                                        notifyActivityUpdate(dc_id,2);
                                    } else {
                                        notifyActivityUpdate(dc_id,3);
                                        //删除上传记录
                                        LitePal.deleteAll(dc_dc.class, "QID = ?", dc_id);
                                        LitePal.deleteAll(dc_answer.class, "DC_ID = ?", dc_id);
                                        LitePal.deleteAll(user_file.class, "DC_ID = ?", dc_id);
                                        LitePal.deleteAll(filetransfer.class, "DC_ID = ?", dc_id);
                                    }
                                    removeTask(id);
                                    break infor;
                                }else if(item == null || "EX99".equals(item)){
                                    filetransfer ft = new filetransfer();
                                    ft.setUPFILESIZE(5);//设置一个非常小的数
                                    ft.update(id);
                                    removeTask(id);
                                    break infor;
                                }
                            } else {
                                return;
                            }
                        }
                        // Reached on every normal exit from the chunk loop, whether the file
                        // finished, failed with a code, or was paused by the network. Setting
                        // c_int to 0 ends the retry loop.
                        taskFinish.getAndSet(true);
                        c_int = 0;
                    } catch (final FileNotFoundException e) {
                        c_int = 1;// 由finally标记失败并移除任务
                        e.printStackTrace();
                        writeTxtToFile("异常内容：" + e.getMessage(), logPath, "e_log.txt");
                        writeTxtToFile("异常名" + e.toString(), logPath, "e_log.txt");
                        writeTxtToFile("文件路径》》》》》》》" + filePath, logPath, "e_log.txt");
                    } catch (final IOException e) {
                        c_int = 1;// 由finally标记失败并移除任务
                        e.printStackTrace();
                        writeTxtToFile("异常内容：" + e.getMessage(), logPath, "e_log.txt");
                        writeTxtToFile("异常名" + e.toString(), logPath, "e_log.txt");
                        writeTxtToFile("文件路径》》》》》》》" + filePath, logPath, "e_log.txt");
                    } catch(final Exception e){
                        // Generic exceptions count down the attempts. The first takes c_int from 3
                        // to 2, and the outer loop retries from the current offset. The second
                        // takes it to 1, and finally then marks the record as failed, so at most
                        // two attempts are made this way.
                        c_int--;
                        writeTxtToFile("异常内容：" + e.getMessage(), logPath, "e_log.txt");
                        writeTxtToFile("异常名" + e.toString(), logPath, "e_log.txt");
                        writeTxtToFile("文件路径》》》》》》》" + filePath, logPath, "e_log.txt");
                    }finally{
                        // This runs after every pass, including the early return inside the chunk
                        // loop. It closes this attempt's file handle, and otherwise only acts when
                        // the attempt ended as a failure.
                        try {
                            if(randomAccessFile != null){
                                randomAccessFile.close();
                            }
                        } catch (IOException ee) {
                            ee.printStackTrace();
                        }
                        // c_int is 1 only after a file-not-found or I/O exception, or after the
                        // second generic exception. The record's progress is set to 5, the record
                        // is dropped from the queue, and the thread returns.
                        if(c_int==1){
                            filetransfer ft = new filetransfer();
                            ft.setUPFILESIZE(5);//设置一个非常小的数
                            ft.update(id);
                            removeTask(id);
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * Merges pending database records into the in-memory queue, skipping any whose path is already
     * queued, and then starts the next upload. When the queue is null nothing is merged here, but
     * startProcessUpload reloads it from the database.
     */
    public void updataUploadList(){
        // While a merge is in progress, the flag blocks re-entry. A blocked call neither merges
        // nor starts an upload.
        if(uploaddata.get()){
            uploaddata.set(false);
            List<filetransfer> list = LitePalUtil.getTransferFileList();
            if(transferFileList != null){
                for(filetransfer ff : list){
                    if(transferFileList != null && !search(ff.getFILEPATH())){
                        transferFileList.add(ff);
                    }
                }
            }
            uploaddata.set(true);
            startProcessUpload();
        }
    }

    /**
     * 检查文件路径是否已经存在。
     * @param filePath 文件路径
     * @return true表示已存在，false表示不存在
     */
    public boolean search(String filePath) {
        // Linear scan by exact path. Because each added record is found by later checks, a merge
        // adds at most one record per path that was not already queued.
        for(filetransfer ff : transferFileList){
            if(filePath.equals(ff.getFILEPATH())){
                return true;
            }
        }
        return false;
    }

    /**
     * Progress broadcast with the path and the bytes uploaded so far. sendBroadcastSync runs the
     * local receivers on the calling thread, here an upload worker thread, before it returns.
     */
    private void notifyActivityUpdate(String filePath, long upedSize) {
        Intent intent = new Intent("transferReceive");
        intent.putExtra("path", filePath);
        intent.putExtra("upedSize", upedSize);
        LocalBroadcastManager.getInstance(mContext).sendBroadcastSync(intent);
    }

    /**
     * Group status broadcast on the same action. Receivers tell it apart from the progress
     * broadcast by its DC_ID and STATE extras.
     */
    private void notifyActivityUpdate(String dc_id, int state) {
        Intent intent = new Intent("transferReceive");
        intent.putExtra("DC_ID", dc_id);
        intent.putExtra("STATE", state);
        LocalBroadcastManager.getInstance(mContext).sendBroadcastSync(intent);
    }

    /**
     * Only the first queue entry with this ID is removed. Removing it also sends a local
     * flag=false broadcast so that the next file starts. The upload slot is freed either way.
     */
    public void removeTask(int id){
        // Locks on the class object, so concurrent calls from upload threads remove entries one at
        // a time.
        synchronized (FileTransferService.class) {
            if(transferFileList != null){
                for (filetransfer ft : transferFileList) {
                    if(id == ft.getID()){
                        // The entry is removed as an object, and the loop breaks right after.
                        transferFileList.remove(ft);
                        // The slot is freed before the broadcast, so the startProcessUpload run by
                        // the receiver finds it free.
                        taskFinish.getAndSet(true);
                        Intent intent = new Intent("fileTransferBroadcast");
                        intent.putExtra("flag",false);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        break;
                    }
                }
            }
            // Frees the slot even when the ID was not queued, for example after a network loss
            // cleared the list. In that case no next-file broadcast is sent.
            taskFinish.getAndSet(true);
        }
    }

    /**
     * Copies the records into a CopyOnWriteArrayList, so iteration in startProcessUpload and
     * search stays valid while removeTask or a merge changes the list. A null result stays null,
     * and startProcessUpload refills it later.
     */
    private List<filetransfer> loadTransferFileList() {
        List<filetransfer> list = LitePalUtil.getTransferFileList();
        return list == null ? null : new CopyOnWriteArrayList<filetransfer>(list);
    }

    /**
     * Registers the connectivity receiver on each start command. A receiver registered by an
     * earlier start is unregistered first, so repeated starts leave a single registration.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(mFilter != null){
            unregisterReceiver(mReceiver);
        }
    mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mFilter.addAction("G_OPEN_CHANGE");
        registerReceiver(mReceiver,mFilter);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // shutdown rejects only new tasks, so an upload thread that is already running keeps
        // going.
        super.onDestroy();
        unregisterReceiver(mReceiver);
        // 停止后不再响应本地上传广播（重新登录会启动新的服务实例）
        LocalBroadcastManager.getInstance(this).unregisterReceiver(fileTransferReceive);
        executor.shutdown();
    }
    //写入日志文本

    /**
     * @Description 将文字写入指定文件的方法
     * @param strcontent 要写入的内容
     * @param sdCardDir  SD卡目录
     * @param FileName   文件名
     */
    public void writeTxtToFile(String strcontent, String sdCardDir ,String FileName) {
        // Appends one line ending in CRLF to sdCardDir + FileName, creating the directory and the
        // file first. Errors are logged and swallowed, so a logging failure never stops an upload.
        makeFilePath(sdCardDir,FileName);
        String strFilePath = sdCardDir +FileName;
        // 每次写入时，都换行写
        String strContent = strcontent + "\r\n";

        try {
            File file = new File(strFilePath);
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + strFilePath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Mode rwd writes content to storage synchronously on each write. Seeking to the
            // current length turns the write into an append.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            try {
                raf.seek(file.length());
                raf.write(strContent.getBytes());
            } finally {
                raf.close();
            }
        } catch (Exception e) {
            Log.e("TestFile", "Error on write File:" + e);
        }
    }

    // 生成文件
    public File makeFilePath(String sdCardDir,  String fileName) {
        // makeRootDirectory creates only the last directory level. writeTxtToFile also calls
        // mkdirs when the file is still missing.
        makeRootDirectory(sdCardDir);
        File file = null;
        try {
            file = new File(sdCardDir + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                // mkdir returns false without throwing when the parent directory is missing, so
                // nothing is logged in that case.
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }

    /**
     * Handles local fileTransferBroadcast intents. flag=true asks for a database reload, which
     * happens only when the queue is empty. flag=false, sent by removeTask after a file ends,
     * starts the next upload.
     */
    private class FileTransferReceive extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing flag extra reads as false, so it starts the next upload.
            boolean isTrue = intent.getBooleanExtra("flag", false);
            if (isTrue) {
                if (transferFileList == null || transferFileList.size() == 0) {
                    updataUploadList();
                }
            } else {
                startProcessUpload();
            }
        }
    }
    /**
     * Binder returned from onBind. Its single method shows the given text as a long toast.
     */
    private class Transfer extends TransferInterface.Stub {
        @Override
        public void transfer(String s) throws RemoteException {
            Toast.makeText(getApplicationContext(),s,Toast.LENGTH_LONG).show();
        }
    }

}

/*
 * Started service that does no work of its own. Each start sends two local broadcasts with
 * flag=true, asking the questionnaire and file transfer receivers to upload pending data, and then
 * stops itself.
 */
package com.android.abfw.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 离线上传数据进程：启动时通知问卷传输和文件传输两个服务上传本地待上传的数据，然后结束。
 */
public class Offline_Upload_Service extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        // Local broadcasts only reach receivers in this app's process that registered with
        // LocalBroadcastManager.
        lbm.sendBroadcast(new Intent("questionnaireTransferBroadcast").putExtra("flag", true));
        lbm.sendBroadcast(new Intent("fileTransferBroadcast").putExtra("flag", true));
        // stopSelf(startId) only stops the service if no newer start request has arrived.
        stopSelf(startId);
        // If the process is killed, the service is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

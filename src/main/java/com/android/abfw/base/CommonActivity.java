/*
 * Base for ordinary screens. onCreate runs getLayoutId(), initView() and initData() in order. It
 * also provides thread-safe toasts, a shared loading dialog and a chunk-by-chunk attachment
 * upload. commitDocumentData fills the chunk queue and sends the first chunk on a worker thread.
 * mRootHandler receives each reply on the main thread and either moves to the next chunk or
 * aborts. When the queue is exhausted, the dialog is closed and clearData() is called. upList,
 * upOid, upTimes and upPos are shared between these steps, and upList being null means no upload
 * is running.
 */
package com.android.abfw.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.android.abfw.entity.Picture;
import com.android.abfw.util.CommonUpLoadDocUtil;
import com.android.abfw.widget.CustomProgressDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 普通页面的基类：布局、初始化视图、初始化数据依次调用；提供提示、加载框和在线提交后的附件分块上传。
 */
public abstract class CommonActivity extends AppCompatActivity {

    /**
     * Created on first use and then reused, so repeated show/dismiss calls all act on one dialog.
     */
    private CustomProgressDialog mProgressDialog;

    // 附件分块上传的状态
    private List<Picture> upList;
    /**
     * Questionnaire id passed with every chunk. It is never null; a null oid is stored as "".
     */
    private String upOid = "";
    /**
     * Start time in milliseconds, taken once per upload so that all chunks of one upload send the
     * same value.
     */
    private String upTimes = "";
    /**
     * Index in upList of the chunk currently in flight. Replies whose arg1 differs are ignored.
     */
    private int upPos = 0;

    /**
     * 接收 CommonUpLoadDocUtil 每一块的上传结果：what=UP_LOAD_PIC, arg1=块序号, obj=返回码
     */
    protected Handler mRootHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Ignores messages of other kinds, and replies that arrive after the upload ended or
            // was aborted (upList null). It also ignores replies for a chunk other than the
            // current one, so a late or duplicate reply cannot advance the queue twice.
            if (msg.what != CommonUpLoadDocUtil.UP_LOAD_PIC || upList == null || msg.arg1 != upPos) {
                return;
            }
            String code = (String) msg.obj;
            // Only these three codes count as accepted. Any other code, including null, aborts the
            // whole upload.
            if ("03".equals(code) || "00".equals(code) || "01".equals(code)) {
                // 本块已收到，传下一块
                upList.get(upPos).setState("1");
                // For example, after chunk 2 of 5 is accepted, upPos becomes 3 and chunk 3 is
                // sent. After chunk 4 is accepted, upPos becomes 5 and sendNextChunk reports
                // success.
                upPos++;
                sendNextChunk();
            } else {
                // Clearing upList ends the upload, so any reply still on its way is dropped by the
                // check above.
                upList = null;
                dissCustomDialog();
                showToast("附件上传失败，请稍后重试");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Clearing upList means upload replies that arrive after the page is destroyed are
        // ignored, and no toast or clearData() runs on a dead page.
        upList = null;
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void clearData();

    @SuppressWarnings("unchecked")
    protected <T extends View> T bindViewId(int id) {
        return (T) findViewById(id);
    }

    /**
     * 任意线程都可调用
     */
    protected void showToast(final String msg) {
        // Posting to the UI thread lets worker threads, such as the chunk senders, report
        // messages.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CommonActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void showCustomDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No dialog is shown for a page that is already finishing.
                if (isFinishing()) {
                    return;
                }
                if (mProgressDialog == null) {
                    mProgressDialog = CustomProgressDialog.createDialog(CommonActivity.this);
                    // Back cannot close it, so it stays up until dissCustomDialog() is called.
                    mProgressDialog.setCancelable(false);
                }
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }
        });
    }

    protected void dissCustomDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 日期格式 yyyy-MM-dd
     */
    protected String getTime(Date date) {
        // For example, 5 March 2021 gives "2021-03-05".
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * 问卷提交成功后上传附件：每个文件按块拆成 Picture 放入 message，逐块上传（收到一块的结果再传下一块），
     * 全部完成后提示“提交成功”并调用 clearData()。
     *
     * @param util    附件上传工具（结果发到 mRootHandler）
     * @param files   附件，键 path、WJ_ID、TI_TAG、TAG_ID、CUR_ID、FROM_TYPE
     * @param oid     服务器返回的问卷编号
     * @param message 分块列表
     */
    protected void commitDocumentData(CommonUpLoadDocUtil util, List<Map<String, Object>> files,
                                      String oid, List<Picture> message) {
        // 工具是单例，结果发给最近一次登记的 Handler，这里重新登记本页
        CommonUpLoadDocUtil.getInstance(mRootHandler, this);
        // The caller's list is emptied and reused as the upload queue. Its contents before the
        // call are discarded.
        message.clear();
        for (Map<String, Object> map : files) {
            // A missing path becomes "", which is not a file and so is skipped like a missing or
            // empty file.
            String path = map.get("path") == null ? "" : (String) map.get("path");
            File file = new File(path);
            if (!file.isFile() || file.length() <= 0) {
                continue;
            }
            // The extension is the text after the last dot, for example "/x/a.jpg" gives "jpg". A
            // path with no dot gives "".
            String ext = path.lastIndexOf(".") > -1 ? path.substring(path.lastIndexOf(".") + 1) : "";
            // 服务器文件名：唯一编号.扩展名，同一文件各块相同
            String picName = UUID.randomUUID().toString() + "." + ext;
            CommonUpLoadDocUtil.saveToList(message, map, picName, ext, ext, String.valueOf(file.length()));
        }
        // Resetting all upload state here starts a new upload from chunk 0. If no file produced
        // chunks, sendNextChunk reports success at once and calls clearData().
        upList = message;
        upOid = oid == null ? "" : oid;
        upTimes = String.valueOf(System.currentTimeMillis());
        upPos = 0;
        // The dialog stays up until the last chunk is accepted or a chunk fails.
        showCustomDialog();
        sendNextChunk();
    }

    private void sendNextChunk() {
        // Reaching the end of the queue is the only success path: the dialog is closed, a toast is
        // shown, and the subclass clears its form in clearData().
        if (upPos >= upList.size()) {
            upList = null;
            dissCustomDialog();
            showToast("提交成功");
            clearData();
            return;
        }
        // The values are copied into finals so the worker thread uses the state as it was when
        // this chunk was sent.
        final Picture p = upList.get(upPos);
        final int pos = upPos;
        final String oid = upOid;
        final String times = upTimes;
        // 读块和计算 MD5 不放在主线程
        new Thread() {
            @Override
            public void run() {
                CommonUpLoadDocUtil.cutFileUploaddetail(p.getExt(), p.getPicturePath(), p.getWJ_ID(),
                        p.getFROM_TYPE(), p.getTI_TAG(), p.getCUR_ID(), p.getTAG_ID(), p.getPicturename(),
                        oid, pos, p.getStartPos(), p.getIslast(), times);
            }
        }.start();
    }
}

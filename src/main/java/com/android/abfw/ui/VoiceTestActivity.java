/*
 * Checks stored amr voice attachments in repeated batches. LoadData fetches a list from the common
 * service, and check tries to prepare each item's url with a MediaPlayer on a new thread, one item
 * at a time, adding items that fail to p_list. The main-thread handler moves the loop along:
 * message 0 brings the list, 1 reports one item checked, and 2 reports the upload finished. When a
 * batch ends, the failed IDs are uploaded if there are any, the state is reset and a new list is
 * requested. Checking stops once the server returns an empty list.
 */
package com.android.abfw.ui;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.abfw.base.CommonActivity;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceTestActivity extends CommonActivity{
    TextView count_text;
    Button start_btn;
    /**
     * list is the batch under test, p_list collects items whose audio could not be prepared, and
     * current indexes the item being checked. The handler and the worker thread both read and
     * write these.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    private List<Map<String, Object>> p_list = new ArrayList<>();
    private int current = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.videotest;
    }

    @Override
    protected void initView() {
        count_text = bindViewId(R.id.count_text);
        start_btn = bindViewId(R.id.start_btn);
        start_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadData();
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Only the FILE_TYPE value "amr" sets this request apart from the video check. The reply
     * arrives as message 0.
     */
    public void LoadData(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("FILE_TYPE", "amr");
        params.put("sqlType", "proc");
        params.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.PUB_ATTACHMENT_JUDGY");

        PubCommonServiceImpl service = new PubCommonServiceImpl();
        service.loadData(params, handler, 0);
    }

    /**
     * Joins the failed IDs with commas, turning a null ID into an empty slot: IDs "x", null give
     * "x,". It runs only when p_list is non-empty, so ids is set. The reply arrives as message 2.
     */
    public void upload(){
        String ids = null;
        for(int i=0; i<p_list.size(); i++){
            String id = "";
            if(p_list.get(i).get("ID") == null){
                id = "";
            }else{
                id = (String) p_list.get(i).get("ID");
            }
            if(ids==null){
                ids = id;
            }else {
                ids += ","+id;
            }
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("QIDS", ids);
        params.put("sqlType", "proc");
        params.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.INSERT_VIDEO_RECORD_PATH");

        PubCommonServiceImpl service = new PubCommonServiceImpl();
        service.loadData(params, handler, 2);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    PubData pubData_dan = (PubData) msg.obj;
                    // Only a non-null reply with code "00" and data is used. Its LIST becomes the
                    // new batch, and checking starts if that batch has items.
                    if (pubData_dan != null && "00".equals(pubData_dan.getCode()) && pubData_dan.getData()!=null ) {

                        list = (List)pubData_dan.getData().get("LIST");
                        if(list != null && list.size() > 0){
                            check();
                        }else{
                            if(list == null || list.size() ==0){
                                Toast toast = Toast.makeText(VoiceTestActivity.this, "结束！", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                    } else {
                        // After a failed request, list still refers to the earlier batch, so this
                        // toast shows only when that batch was empty.
                        if(list == null || list.size() == 0){
                            Toast toast = Toast.makeText(VoiceTestActivity.this, "未查询到符合条件的数据！", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                    break;
                case 1:
                    // current at the last index ends the batch; with 3 items that happens at index
                    // 2. Otherwise the next item is checked after the index advances, so checks
                    // never overlap.
                    if(current == (list.size()-1)){
                        if(p_list.size()>0){
                            upload();
                        }else{
                            current = 0;
                            list.clear();
                            p_list.clear();
                            LoadData();
                        }
                    }else{
                        current++;
                        check();
                    }
                    // The counter text must parse as an integer. It goes up once for every item
                    // checked, and it keeps counting across batches.
                    int c = Integer.valueOf(count_text.getText().toString().trim());
                    count_text.setText(String.valueOf(c+1));
                    break;
                case 2:
                    PubData pubData_upload = (PubData) msg.obj;
                    // Any non-null upload reply starts a new round, whatever code it carries.
                    if (pubData_upload != null) {
                        current = 0;
                        list.clear();
                        p_list.clear();
                        LoadData();
                    }
                default:
                    break;
            }
        }
    };

    private void check(){
        new Thread(){
            @Override
            public void run() {
                    String path = "";
                    // A missing url turns into an empty path. Preparing that fails, so the item is
                    // recorded as failed.
                    path = list.get(current).get("url") == null?"":(String) list.get(current).get("url");
                    MediaPlayer player = null;
                    try {
                        player = new MediaPlayer();
                        player.setDataSource(path);
                        // prepare() runs synchronously on this worker thread. An exception from
                        // creating, setting or preparing the player marks the item as failed.
                        player.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("aaaaaaaaaa");
                        p_list.add(list.get(current));
                    } finally {
                        // The player is null only if its constructor threw. The finally block
                        // always posts message 1, so every item, passed or failed, advances the
                        // loop.
                        if (player != null) {
                            player.release();
                        }
                        // 生成 Message 对象，加载结束
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
            }
        }.start();
    }

    @Override
    protected void clearData() {

    }
}

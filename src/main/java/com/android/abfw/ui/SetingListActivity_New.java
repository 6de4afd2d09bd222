/*
 * Shows a settings list and runs the action behind each row: opening the user-info, help and
 * feedback screens, checking for and downloading an app update, copying work-area data from the
 * server into the local aa11_init table page by page, and logging out. Row taps arrive in
 * onItemClick. Network work runs on background threads or through PubCommonServiceImpl, and each
 * result comes back to the shared handler as a Message whose what code picks the branch: 1 for the
 * version check, 6 and 7 for download progress, 8 for a work-area page. The fields current and
 * total carry the paging position from one getWorkArea call to the next. The download thread
 * writes fileSize and downLoadFileSize, and the handler reads them to show a percentage.
 */
package com.android.abfw.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.abfw.adapter.SettingAdapter;
import com.android.abfw.base.CommonActivity;
import com.android.abfw.entity.SettingBean;
import com.android.abfw.model.aa11_init;
import com.android.abfw.model.dc_dc;
import com.android.abfw.model.user;
import com.android.abfw.service.FileTransferService;
import com.android.abfw.service.QuestionnaireTransferService;
import com.android.abfw.widget.CustomDialog;
import com.android.abfw.widget.MyDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.Config;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.lorroza.cus.client.pub.util.ExceptionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.litepal.LitePal;

/**
 * Implements OnItemClickListener to receive the row taps, and MyDialog.Receive so the update
 * dialog's buttons call back into recClick.
 */
public class SetingListActivity_New extends CommonActivity implements
        BaseQuickAdapter.OnItemClickListener, MyDialog.Receive {

    private RecyclerView recyclerView;
    private SettingAdapter settingAdapter;

    /**
     * Shown only while the version check is pending; the handler's what 1 branch dismisses it when
     * the reply arrives.
     */
    private ProgressDialog progressDialog = null;// 等待加载进度条。
    private DatabaseHelper sqlutil;
    private user user;
    /**
     * Server-relative path of the newest package, stored by the version-check reply and appended
     * to Config.get_UPDATE_SERVER() in recClick.
     */
    private String  filepath = "";
    /**
     * A single dialog reused for both the package download and the work-area sync; message shows
     * the percentage and info_text names the running task.
     */
    private CustomDialog dowmTipDlg;
    private TextView  message ,info_text;
    /**
     * Content length the server reported for the current download; when it is not above zero the
     * handler shows no percentage.
     */
    long fileSize ;
    int downLoadFileSize ;

    /**
     * 1-based page number requested next from the work-area procedure, while total is the page
     * count reported by the last page received. Both go back to 1 when a sync ends.
     */
    private int current = 1 ;
    private int total = 1 ;
    @Override
    protected void initView() {
        TextView title = (TextView) bindViewId(R.id.title_text);
        title.setText("设置");
        Button back = (Button)bindViewId(R.id.btn_back);
        back.setVisibility(View.VISIBLE);
        initRecyclerview();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Built once here and its two text views looked up once, so the download and sync code can
        // update them directly.
        dowmTipDlg = new CustomDialog(this);
        message = (TextView)dowmTipDlg.findViewById(R.id.message);
        info_text = (TextView)dowmTipDlg.findViewById(R.id.info_text);

    }

    @Override
    protected void initData() {
        sqlutil = new DatabaseHelper(this);
        // Only the first stored user row is used; with none, a new empty user is used, so the
        // header row shows whatever its USER_NAME getter returns.
        List<user>  listuser = LitePal.findAll(user.class);
        if (listuser != null && listuser.size() > 0)
            user = listuser.get(0);
        else
            user = new user();
        settingAdapter.setNewData(getData());
    }

    @Override
    protected void clearData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }


    /**
     * The adapter starts with no data until initData fills it from getData, and each row tap
     * reaches onItemClick.
     */
    private void initRecyclerview(){
        recyclerView = (RecyclerView) bindViewId(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        settingAdapter = new SettingAdapter(null);
        settingAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        settingAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(settingAdapter);
    }
    /**
     * The order of these six rows must match the position cases in onItemClick, so inserting a row
     * shifts every action below it. The first argument selects the row kind: 1 for the user
     * header, 2 for the plain entries, 3 for the last row.
     */
    private List<SettingBean> getData() {
        return Arrays.asList(
                new SettingBean(1,R.drawable.ic_user,user == null ? "" : user.getUSER_NAME(),""),
                new SettingBean(2,R.drawable.ic_version_check,"版本检测"),
                new SettingBean(2,R.drawable.ic_about,"关于产品"),
                new SettingBean(2,R.drawable.ic_advice,"意见反馈"),
                new SettingBean(2,R.drawable.ic_advice,"务工区域数据补充"),
                new SettingBean(3,"退出登入")

        );
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Dispatch goes by list position, not by row content.
        switch (position) {
            case 0:
                Intent intent2 = new Intent();
                intent2.setClass(SetingListActivity_New.this, UserInfo_Update_Activity.class);
                startActivity(intent2);
                break;
            case 1: //版本更新
                progressDialog = ProgressDialog.show(this, "提示", "正在检测最新版本！");
                getnewversioninfo();
                break;
            case 2:  //使用帮助
                Intent intent4 = new Intent();
                intent4.setClass(this, HelpActivity.class);
                startActivity(intent4);
                break;
            case 3: //意见反馈
                if(user != null){
                    Intent intent5 = new Intent();
                    intent5.setClass(this, FeedbackActivity.class);
                    startActivity(intent5);
                }else{
                    Toast.makeText(this, "请先登录账号！",
                            Toast.LENGTH_LONG).show();
                }
                break;
            // Before page 1 is requested, every aa11_init row whose AREACODE is longer than six
            // characters and does not start with 36 is deleted, so rows from an earlier sync are
            // not duplicated. Later pages are requested from the handler.
            case 4://务工区域信息
                dowmTipDlg.show();
                current =1;
                message.setText("");
                info_text.setText("务工区域信息同步中...");
                LitePal.deleteAll(aa11_init.class, "LENGTH(AREACODE) > 6 AND AREACODE NOT LIKE '36%' ");
                getWorkArea();
                break;
            case 5: //用户退出
                // Logout is refused while any dc_dc row has STATE 1 or 2, which the toast treats
                // as data still waiting for upload.
                List<dc_dc> urlist = LitePal.where("STATE =1 or STATE = 2").find(dc_dc.class);
                if (urlist != null && urlist.size() != 0) {//有待上传的数据
                    showToast("本地存在待上传信息，不能切换账号！");
                } else {
                    quict();//退出登录
                }
                break;
        }
    }

    /**
     * Built without a Looper argument, so it uses the looper of the thread that creates the
     * activity, which is the main thread; background threads post here to touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 00 means the query succeeded. In the first row, QCODE 00 means no newer
                // version; any other value means QFILEPATH and QVERSIONDESC describe the new
                // package.
                case 1: //检测版本信息返回
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // 得到传输过来的数据
                    PubDataList data = (PubDataList) msg.obj;
                    System.out.println("data>>>>>" + data);
                    System.out.println("data.getCode()>>>>>" + data.getCode());
                    if (data != null && data.getCode() != null) {
                        if (data != null && "00".equals(data.getCode())) {
                            Map<String, Object> map = data.getData().get(0);
                            if ("00".equals((String) map.get("QCODE"))) {
                                Toast.makeText(SetingListActivity_New.this, "您已经是最新版本！", Toast.LENGTH_LONG).show();
                            } else {
                                filepath = (String) map.get("QFILEPATH");// 最新版的”APK“安装包 用来下载使用。
                                String QVERSIONDESC = (String) map.get("QVERSIONDESC");
                                // Semicolons in the description become line breaks, so a
                                // description a;b appears as two lines in the update dialog.
                                String newMessage = QVERSIONDESC.replaceAll(";", "\n");
                                isUpdate(newMessage);
                            }
                        }
                    }else{
                        Toast.makeText(SetingListActivity_New.this, "检测版本失败！", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 6://下载进度
                    // Example: 51200 of 204800 bytes gives 51200*100/204800 = 25, shown as 25%.
                    // The 100L keeps the product in long arithmetic so large files do not
                    // overflow.
                    if (fileSize > 0) {
                        int percent = (int) (downLoadFileSize * 100L / fileSize);
                        message.setText("已下载" + percent + "%");
                    }
                    break;
                case 7:
                    // 下载文件完成
                    message.setText("下载完成");
                    break;
                case 8://下载务工区域信息
                    // Each reply carries one page of at most 1000 rows under LIST. The last row's
                    // TOTALPAGE arrives as a Double and gives the page count.
                    PubData data8 = (PubData) msg.obj;
                    if (data8 != null && "00".equals(data8.getCode())){
                        List<Map<String, Object>> list  = (List<Map<String, Object>>) data8.getData().get("LIST");
                        if(list.size() == 0 ){
                              current =1 ;
                              total = 1;
                            if (dowmTipDlg != null) {
                                dowmTipDlg.dismiss();
                                Toast toast = Toast.makeText(SetingListActivity_New.this, "服务端无务工区域信息！", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }else{
                            total = ((Double)list.get(list.size() - 1 ).get("TOTALPAGE")).intValue();
                            // Example: after page 3 of 12, 3*100/12 = 25, so 25% is shown.
                            int ss = current * 100 / total ;
                            message.setText(ss +"%");
                            // Rows are converted and saved on a separate thread so the handler can
                            // request the next page at once; a missing AREACODE, AREANAME or
                            // P_CODE is stored as an empty string.
                            new Thread(){
                                @Override
                                public void run() {
                                    List<aa11_init> listaa11 = new ArrayList<aa11_init>();
                                    for (int i = 0;i<list.size();i++){
                                        String AREACODE = list.get(i).get("AREACODE") == null ? "" : (String)list.get(i).get("AREACODE");
                                        String AREANAME = list.get(i).get("AREANAME") == null ? "" : (String)list.get(i).get("AREANAME");
                                        String P_CODE = list.get(i).get("P_CODE") == null ? "" :(String)list.get(i).get("P_CODE");
                                        aa11_init mode = new aa11_init();
                                        mode.setAREACODE(AREACODE);
                                        mode.setAREANAME(AREANAME);
                                        mode.setP_CODE(P_CODE);
                                        listaa11.add(mode);
                                    }
                                    LitePal.saveAll(listaa11);
                                }
                            }.start();
                            // The chain ends when the page just handled is the last one. Otherwise
                            // current advances and getWorkArea asks for the next page, whose reply
                            // re-enters this branch.
                            if(current >= total){
                                current =1 ;
                                total = 1;
                                if (dowmTipDlg != null) {
                                    dowmTipDlg.dismiss();
                                    Toast toast = Toast.makeText(SetingListActivity_New.this, "务工区域信息同步完成！", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            }else{
                                current++;
                                getWorkArea();
                            }
                        }
                    }else{
                        // A failed page runs the same deletion used at the start, removing rows
                        // saved by the earlier pages of this sync.
                        if (dowmTipDlg != null) {
                            dowmTipDlg.dismiss();
                            Toast toast = Toast.makeText(SetingListActivity_New.this, "网络异常，同步务工区域信息失败！", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            LitePal.deleteAll(aa11_init.class, "LENGTH(AREACODE) > 6 AND AREACODE NOT LIKE '36%' ");
                       }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 获取最新版本信息
    private void getnewversioninfo() {
        // The reply to this request reaches the handler as what 1.
        new Thread() {
            public void run() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("versionname", Config.getAppName(SetingListActivity_New.this));
                // Example: a PINYIN config value abc and version code 12 give locversioncode
                // abc12.
                param.put("locversioncode", Config.getConfigInfo(
                        SetingListActivity_New.this, "PINYIN")
                        + Config.getVersionCode(SetingListActivity_New.this));
                param.put("versiontype", "apk");
                param.put("sqlType", "proc");
                param.put("sqlKey",
                        "sql_custom_version_detection_client");
                PubCommonServiceImpl s = new PubCommonServiceImpl();
                s.loadDataList(param, handler, 1);
            }
        }.start();

    }

    /*******
     * 获取务工区域信息
     ******/
    private void getWorkArea() {
        // Asks for page current with 1000 rows per page; the reply is delivered to the handler as
        // what 8.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("sqlType", "proc");
        param.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYNWORKAREA2");
        param.put("QPAGENO",current);
        param.put("QPAGERECORDNUM","1000");
        PubCommonServiceImpl s = new PubCommonServiceImpl();
        s.loadData(param, handler, 8);
    }
    public void isUpdate(String newMessage) {
        // recClick compares its tag with this same title text and starts the download when
        // indexkey is 0.
        MyDialog dlg = new MyDialog(this, R.style.Theme_dialog, "应用更新",
                newMessage + "\n您需要更新新版本吗？", "确定更新", "取消更新",
                null);
        dlg.setCallfuc(this);
        dlg.show();
    }

    /********
     * 确认后退出登录。
     ********/
    private void quict() {
        // Nothing happens on cancel. On confirm, the task moves to the background, both transfer
        // services stop, and the stored login is removed through DatabaseHelper and LitePal.
        // RESULT_OK is then set before the activity finishes.
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle("提 示")
                .setMessage("确定退出应用吗？")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                moveTaskToBack(false);
                                Intent mintent = new Intent(
                                        SetingListActivity_New.this,
                                        QuestionnaireTransferService.class);
                                stopService(mintent);
                                // 停止文件上报服务
                                Intent mintentfiles = new Intent(
                                        SetingListActivity_New.this,
                                        FileTransferService.class);
                                stopService(mintentfiles);
                                sqlutil.delUser();// 用户退出登录时，删除保存在db中的user信息
                                LitePal.deleteAll(user.class);//删除当前登录账号
                                setResult(RESULT_OK);
                                finish();

                            }
                        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * Handles two dialog tags. For an app update the package is saved under the PINYIN config
     * value plus .apk.
     */
    @Override
    public void recClick(String tag, int indexkey, Map<String, Object> messageEntites) {
        if ("应用更新".equals(tag)) {
            if (indexkey == 0) {
                final String url = Config.get_UPDATE_SERVER() + filepath;
                downFile(url, Config.getConfigInfo(this, "PINYIN")
                        + ".apk");// 下载安装包
            }
        }else if("应用下载".equals(tag)){
            if (indexkey == 0){
                final String url = "http://download.example/client.apk";
                downFile(url,"dxtk.apk");
            }
        }

    }

    /**
     * Streams the response body in 1 KB chunks into a file at the root of external storage, adding
     * each chunk to downLoadFileSize and sending what 6 so the handler refreshes the percentage.
     * When the stream ends it sends what 7 and passes the file name to down. Client-protocol and
     * IO errors are logged through ExceptionUtil and reported by downFail, and the finally block
     * closes both streams in every case.
     */
    void downFile(final String url, final String file_name) {
        message.setText("");
        info_text.setText("正在下载...");
        dowmTipDlg.show();
        new Thread() {
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response;
                InputStream is = null;
                FileOutputStream fileOutputStream = null;
                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    // Set before reading starts so the first progress message already has the
                    // total length.
                    fileSize = entity.getContentLength();
                    is = entity.getContent();
                    if (is != null) {
                        File file = new File(
                                Environment.getExternalStorageDirectory(),
                                file_name);
                        fileOutputStream = new FileOutputStream(file);
                        byte[] buf = new byte[1024];
                        // Reset for each download so a second download starts at 0%.
                        downLoadFileSize = 0;
                        while (true) {
                            int numread = is.read(buf);
                            if (numread == -1) {
                                break;
                            }
                            fileOutputStream.write(buf, 0, numread);
                            downLoadFileSize += numread;
                            // 更新进度条
                            sendMsg(6);
                        } // end while
                    } // end if
                    dowmTipDlg.dismiss();
                    sendMsg(7);
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    down(file_name);
                } catch (ClientProtocolException e) {
                    new ExceptionUtil(SetingListActivity_New.this).saveException(e);
                    e.printStackTrace();
                    downFail();
                } catch (IOException e) {
                    new ExceptionUtil(SetingListActivity_New.this).saveException(e);
                    e.printStackTrace();
                    downFail();
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

        }.start();
    }

    /**
     * Posted to the handler because the caller runs on the download thread, while the dialog and
     * toast must be touched on the main thread.
     */
    private void downFail() {
        handler.post(new Runnable() {
            public void run() {
                dowmTipDlg.dismiss();
                Toast.makeText(SetingListActivity_New.this, "下载失败！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Carries only the what code; the handler reads progress from the shared fields, not from the
     * message.
     */
    void sendMsg(int flag) {
        Message msg = new Message();
        msg.what = flag;
        handler.sendMessage(msg);
    }

    /**
     * Runs update on the main thread through the handler, then queues a further message with a
     * String array in obj.
     */
    void down(final String file_name) {
        handler.post(new Runnable() {
            public void run() {
                update(file_name);
                Message msg = handler.obtainMessage();
                String[] array = new String[]{"13", null, null, null, null};
                msg.obj = array;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * If Loading.isSignedAsInstalledApp rejects the file, the file is deleted and the user is
     * asked to download again. Otherwise an ACTION_VIEW intent opens the installer with a
     * FileProvider content URI under the authority packageName.fileprovider, the package-archive
     * MIME type and read permission granted on that URI.
     */
    void update(String file_name) {
        File apk = new File(Environment.getExternalStorageDirectory(), file_name);
        if (!Loading.isSignedAsInstalledApp(this, apk)) {
            apk.delete();
            Toast.makeText(this, "安装包校验失败，请重新下载！", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(Environment
                        .getExternalStorageDirectory(), file_name)),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Reloads the stored user and replaces only row 0, so a name changed in
     * UserInfo_Update_Activity shows when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        List<user>  listuser = LitePal.findAll(user.class);
        if (listuser != null && listuser.size() > 0)
            user = listuser.get(0);
        else
            user = new user();
        settingAdapter.setData(0,new SettingBean(1,R.drawable.ic_user,user == null ? "" : user.getUSER_NAME(),""));
    }
}

/*
 * Application subclass that sets up process-wide services in onCreate and exposes them through
 * static accessors: the application context, a DatabaseHelper, the instance itself, the album
 * library and LitePal. Static helpers read the session id from the database and pick the server
 * URL from the first stored LitePal user or from configuration. They also keep sid and an
 * AES-encrypted tkey in the "SSID" shared preferences. Accessors that use context or db depend on
 * onCreate having run first. A static initializer registers the classic refresh header and footer
 * as SmartRefreshLayout defaults when the class loads.
 */
package com.lorroza.cus.client.pub.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;

import com.android.abfw.model.user;
import com.android.abfw.util.MyLoader;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;

import java.util.List;
import java.util.Locale;

import org.litepal.LitePal;

public class CrashApplication extends Application {

    private static Context context;
    private static DatabaseHelper db;
    private static String sessionId;
    private static CrashApplication crashApplication;



    public static DatabaseHelper getDb() {
        return db;
    }

    /**
     * Prefers the session id of the stored UserInfo and caches it in the static field. When no
     * user is stored, it returns the value last passed to setSessionId.
     */
    public static String getSessionId() {
        System.out.println(""+db);
        UserInfo userInfo = db.getUserInfo();
        if(userInfo!=null){
            sessionId = userInfo.getSessionId();
        }
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        CrashApplication.sessionId = sessionId;
    }

    public static Context getAppContext() {
        return CrashApplication.context;
    }

    public static CrashApplication getInstance(){
        return crashApplication;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first because crashHandler.init, and later getAppContext callers, depend on it.
        CrashApplication.context = getApplicationContext();
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(context);
        db = new DatabaseHelper(this);
        crashApplication = this;
        initAlbum();
        LitePal.initialize(this);
        MultiDex.install(this);
    }
    private void initAlbum() {
//初始参数。。
        Album.initialize(AlbumConfig.newBuilder(this)
                .setAlbumLoader(new MyLoader()) // 设置图片加载器

                .setLocale(Locale.getDefault()) // 语言国际化。
                .build());
    }

    public static String getUrl(){
        // Only the first stored user row is consulted. No rows, or a null or empty URL there,
        // falls back to the server_url configuration entry.
        List<user> all = LitePal.findAll(user.class);
        String url = "";
        if(all != null && all.size() != 0){
           url = all.get(0).getURL();
           if(url == null || "".equals(url)){
               url = "";
           }
        }
        if("".equals(url)){//未登录时用配置的服务地址
            url = Config.getConfigInfo(context, "server_url");
        }
        return url;
    }

    public static void setSid(String  sid) {
        SharedPreferences sp;
        // Mode 0 is Context.MODE_PRIVATE, and commit writes synchronously.
        sp = getAppContext().getSharedPreferences("SSID",0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(""+"", sid);
        editor.commit();
    }
    public static void setSid2(String  sid) {
        SharedPreferences sp;
        sp = getAppContext().getSharedPreferences("SSID",0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(""+"", sid);
        editor.commit();
    }
    public static String getSid() {
        SharedPreferences sp;
        sp = getAppContext().getSharedPreferences("SSID",0);
        return sp.getString(""+"", "");
    }
    public static String getSid2() {
        SharedPreferences sp;
        sp = getAppContext().getSharedPreferences("SSID",0);
        return sp.getString(""+"", "");
    }
    public static void setTKey(String  tkey) {
        try{
        SharedPreferences sp;
        sp = getAppContext().getSharedPreferences("SSID",0);
        SharedPreferences.Editor editor = sp.edit();
            // The value is stored encrypted with the key from getDKey. Any failure is printed and
            // leaves the stored value unchanged.
            tkey = AESUtil.encrypt(tkey, getDKey());
            editor.putString("tkey",tkey);
        editor.commit();
        }catch (Exception e)
        {
            e.printStackTrace();
        }


    }
    public static String getTKey( ) {
        try{

            SharedPreferences sp;
            sp = getAppContext().getSharedPreferences("SSID",0);
            // An empty stored value is returned as it is, and a decryption failure yields an empty
            // string.
            String tkey = sp.getString("tkey", "");
            if(WqUtils.isNotEmpty(tkey)){
                tkey = AESUtil.decrypt(tkey, getDKey());
            }
            return tkey;
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDKey(){
        // The key is the cryptogram configuration value plus DateStr.yyyymmddStr(). When that is
        // shorter than 16 characters, a String.format result whose width is 16 minus the trimmed
        // length is appended, so a 14-character key gets width 2.
        String key = Config.getConfigInfo(getAppContext(), "cryptogram") + DateStr.yyyymmddStr();
        return  key + (key.length() < 16 ? String.format("%1$0"+(16-key.trim().length()) + "", 0) : "");
    }

    private static double size = 0;
    public static double getSize() {
        return size;
    }
    public static void setSize(double size) {
        CrashApplication.size = size;
    }

    static {
        //设置全局默认配置（优先级最低，会被其他设置覆盖）
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Called for each SmartRefreshLayout that has no header of its own, and creates a
                // fresh ClassicsHeader for it. The registration itself runs once, when the class
                // loads.
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context);
            }
        });
    }
}

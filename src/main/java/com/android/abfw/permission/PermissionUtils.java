/*
 * Runs AndPermission requests through one shared instance and reports results to a
 * PermissionCallBack. init stores a context or activity and builds the rationale and settings
 * helpers. Permission then starts a request, passes granted lists to the callback, and on denial
 * reports first, then opens the settings dialog if any permission was denied for good. init must
 * run before Permission, which uses those helpers.
 */
package com.android.abfw.permission;

import android.app.Activity;
import android.content.Context;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import java.util.List;

/**
 * <p>权限工具类，用于项目中实际权限的获取
 */
public class PermissionUtils {
    private Context context;
    private Activity activity;

    private PermissionUtils()
    {

    }

    public static PermissionUtils getInstance()
    {
        return PermissionUtils.Holder.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE when Holder is first loaded, on the first getInstance call, and
     * class loading does this only once.
     */
    private static class Holder
    {
        private static PermissionUtils INSTANCE = new PermissionUtils();
    }

    private Rationale mRationale;

    private PermissionSetting mSetting;

    public PermissionUtils init(Context c)
    {
        context = c;
        mRationale = new DefultRational();
        // Fields persist on the singleton, so after init(activity) and then init(appContext) the
        // settings dialog still uses the earlier activity.
        mSetting = new PermissionSetting(activity != null ? activity : context);
        return this;
    }

    /**
     * Like the Context overload, an activity is preferred for the settings dialog; here it is
     * this activity.
     */
    public PermissionUtils init(Activity a)
    {
        activity = a;
        mRationale = new DefultRational();
        mSetting = new PermissionSetting(activity);
        return this;
    }

    public PermissionUtils Permission(final PermissionCallBack callBack , String ...permission)
    {
        // Here a stored context wins over the activity, the reverse of the dialog choice, so with
        // both set the request runs on the context.
        AndPermission.with(context != null ? context : activity)
            .permission(permission)
                .rationale(mRationale)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if(callBack != null)
                            callBack.OnPermissionSuccess(permissions);
                    }
                }).onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if(callBack != null)
                            callBack.OnPermissionFail(permissions);
                        if (AndPermission.hasAlwaysDeniedPermission(context != null ? context : activity, permissions)) {
                            mSetting.showSetting(permissions);
                        }
                    }
                }).start();

        return this;
    }
}

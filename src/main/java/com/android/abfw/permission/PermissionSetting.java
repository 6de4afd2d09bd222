/*
 * Shows a dialog listing permanently denied permissions and offers to open the app's permission
 * settings through AndPermission's SettingService. The constructor's context supplies the text and
 * hosts the dialog, so it must be able to show a window, as an Activity can.
 */
package com.android.abfw.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.android.abfw.ui.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.SettingService;

import java.util.List;

public final class PermissionSetting {
    private final Context mContext;
    public PermissionSetting(Context context) {
        mContext = context;
    }
    public void showSetting(final List<String> permissions) {
        List<String> permissionNames = Permission.transformText(mContext, permissions);
        String message = mContext.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", permissionNames));

        // Created before the dialog so both button listeners share one service.
        final SettingService settingService = AndPermission.permissionSetting(mContext);

        // Unlike DefultRational there is no cancel listener, so back or an outside tap closes the
        // dialog without calling execute or cancel.
        new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        settingService.execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        settingService.cancel();
                    }
                })
                .show();
    }
}

/*
 * Asks the user whether to continue a permission request that AndPermission has paused for a
 * rationale. showRationale fills a string resource with the permission names, shows a dialog, and
 * either resumes the request through the executor or ends it. A button click dismisses the dialog
 * without firing the cancel listener, so each path calls only one executor method.
 */
package com.android.abfw.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.android.abfw.ui.R;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * <p>默认提示框，可以采用优化的，只需要让相关提示权限的类实现
 *   Rationale的接口即可，根据实际操作需求进行拓展
 */
public class DefultRational implements Rationale {
    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // transformText turns permission constants into readable names, which are joined with
        // newlines, so two permissions appear as two lines in the message.
        String message = context.getString(R.string.message_permission_rationale,
                TextUtils.join("\n", Permission.transformText(context, permissions)));

        // The dialog is cancelable, so back or an outside tap dismisses it and cancels
        // the request.
        new AlertDialog.Builder(context)
                .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        executor.cancel();
                    }
                })
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resumes the paused request so AndPermission can go on asking for the
                        // permissions.
                        executor.execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                })
                .show();
    }
}

/*
 * Untitled dialog using the custom progress layout for download and sync steps.
 */
package com.android.abfw.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.android.abfw.ui.R;

/**
 * 数据下载/同步进度框：message 显示进度，info_text 显示当前步骤。
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // Window features must be requested before content is set, hence this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
    }
}

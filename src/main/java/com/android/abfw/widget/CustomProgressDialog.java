/*
 * Untitled, modal spinner dialog shown while a screen is busy.
 */
package com.android.abfw.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.android.abfw.ui.R;

/**
 * 加载中转圈提示框。
 */
public class CustomProgressDialog extends Dialog {

    /**
     * Private, so every instance is set up through createDialog.
     */
    private CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        // Must come before setContentView, as window features cannot be requested once content
        // exists.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom_progress);
        // Outside taps do not close it. Whether back can close it is left to the caller.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}

/*
 * Single-method callback that receives the clicked View on a cancel click.
 */
package com.android.abfw.clicklistener;

import android.view.View;

public interface OnPopCancelListener {
    /**
     * 点击响应事件
     *
     * @param view
     */
    void onCancelClick(View view);
}

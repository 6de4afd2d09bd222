package com.android.abfw.clicklistener;

import android.view.View;

/**
 * Callback for a click that gets the view and its position.
 */
public interface OnPopClickListener {
    /**
     * 点击响应事件
     *
     * @param view
     * @param pos  点击的位置
     */
    void onPopClickListener(View view, int pos);
}

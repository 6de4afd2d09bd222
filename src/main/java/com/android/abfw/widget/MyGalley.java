/*
 * A Gallery subclass with the code and XML-inflation constructors and no behaviour of its own.
 */
package com.android.abfw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 横向滑动显示图片、视频、录音缩略图。
 */
@SuppressWarnings("deprecation")
public class MyGalley extends Gallery {

    public MyGalley(Context context) {
        super(context);
    }

    public MyGalley(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

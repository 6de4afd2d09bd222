/*
 * A GridView that measures tall enough to show every row, so it can sit inside a scrolling parent
 * and does not scroll on its own.
 */
package com.lorroza.cus.client.pub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 按内容撑开全部高度的GridView（放在ScrollView中使用）
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 stays clear of MeasureSpec's two mode bits, and AT_MOST with it
		// lets the grid take all the height its content needs.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

/*
 * A ListView that measures tall enough to show every item, so it can be placed inside a ScrollView
 * and does not scroll on its own.
 */
package com.lorroza.cus.client.pub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 按内容撑开全部高度的ListView（放在ScrollView中使用）
 */
public class MyListViewForScorllView extends ListView {

	public MyListViewForScorllView(Context context) {
		super(context);
	}

	public MyListViewForScorllView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift keeps the size clear of MeasureSpec's two mode bits, and AT_MOST with that
		// size lets the list grow to its full content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

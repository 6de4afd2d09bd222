/*
 * Pager adapter over a fixed list of ready-made views. instantiateItem adds the view at a position
 * to the pager and returns that view as the page key. isViewFromObject compares by identity for
 * that reason, and destroyItem removes the same view.
 */
package com.lorroza.cus.client.pub.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private List<View> pageViews;

	public ViewPagerAdapter(List<View> pageViews) {
		this.pageViews = pageViews;
	}

	@Override
	public int getCount() {
		return this.pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// The base class returns POSITION_UNCHANGED, so pages already shown are kept after the
		// list changes.
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(this.pageViews.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(this.pageViews.get(position));
		return this.pageViews.get(position);
	}
}

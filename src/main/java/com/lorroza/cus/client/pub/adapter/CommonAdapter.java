/*
 * Generic ListView adapter that holds a list of items and one row layout id, and leaves row
 * binding to subclasses. getView gets a ViewHolder from ViewHolder.get for that layout and
 * position, calls convert with the holder and the item, and returns the holder's view.
 */
package com.lorroza.cus.client.pub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<T> mDatas;
	private int layoutId;

	/**
	 * Takes the caller's list reference in place of the old one, then redraws every row.
	 */
	public void data_notify(List<T> datas) {
		this.mDatas = datas;
		notifyDataSetChanged();
	}

	public CommonAdapter(Context context, List<T> datas, int layoutId) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are not stable once the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent,
				layoutId, position);
		convert(viewHolder, getItem(position));
		return viewHolder.getConvertView();

	}

	public abstract void convert(ViewHolder helper, T item);

}

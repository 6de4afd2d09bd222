/*
 * Shows each map row as a tile with an icon, a name and an optional count badge. Drawable ids are
 * looked up by name from the row's ICON value through Config.getContextId. The layout and view ids
 * come from the seven-argument constructor.
 */
package com.lorroza.cus.client.pub.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorroza.cus.client.pub.util.Config;

import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
public class ImageAdapter extends BaseAdapter {

	private List<Map<String, Object>> mImageIds;
	private int width;
	private int height;
	private int singleiconRes;
	private int itemTextRes;
	private int textRes;
	private int iconRes;
	private int outGoingRes;

	Activity activity;

	public ImageAdapter(Activity act) {
		activity = act;
	}

	/**
	 * 面板图展示
	 * @param act 当前上下文
	 * @param list 数据列表
	 * @param width 暂无用
	 * @param height 暂无用
	 */
	public ImageAdapter(Activity act, List<Map<String, Object>> list,
			int width, int height) {
		activity = act;
		mImageIds = list;
		this.width = width;
		this.height = height;
	}

	/**
	 * 列表面板视图展示
	 * @param act 当前上下文
	 * @param list 数据列表
	 * @param singleiconRes
	 * @param itemTextRes
	 * @param textRes
	 * @param iconRes
	 * @param outGoingRes
	 */
	public ImageAdapter(Activity act, List<Map<String, Object>> list,
			int singleiconRes, int itemTextRes, int textRes, int iconRes,
			int outGoingRes) {
		activity = act;
		mImageIds = list;
		this.width = 0;
		this.height = 0;
		this.singleiconRes = singleiconRes;
		this.itemTextRes = itemTextRes;
		this.textRes = textRes;
		this.iconRes = iconRes;
		this.outGoingRes = outGoingRes;
	}

	public int getCount() {
		// A null list counts as empty.
		return mImageIds == null ? 0 : mImageIds.size();
	}

	public Object getItem(int position) {
		return mImageIds.get(position);
	}

	public long getItemId(int position) {
		Map<String, Object> map = mImageIds.get(position);
		// The row id is the drawable resource id of the row's icon, not its position.
		long id = Config.getContextId(activity, String.valueOf(map.get("ICON")), "drawable");

		return id;
	}

	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, Object> map = mImageIds.get(position);

		// A new layout is inflated on every call, and convertView is never reused.
		View layout = activity.getLayoutInflater()
				.inflate(singleiconRes, null);
		TextView tv_t = (TextView) layout.findViewById(itemTextRes);
		TextView tv_c = (TextView) layout.findViewById(textRes);

		ImageView imageView = (ImageView) layout.findViewById(iconRes);

		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageResource(Config.getContextId(activity, String.valueOf(map.get("ICON")), "drawable"));
		tv_t.setText(String.valueOf(map.get("NAME")));
		// Only the String "0" hides the badge. Any other value, including a numeric zero, is shown
		// as text on the outGoingRes background.
		if ("0".equals(map.get("TASKCOUNT"))) {
			tv_c.setVisibility(View.GONE);
		} else {
			tv_c.setText(String.valueOf(map.get("TASKCOUNT")));
			tv_c.setBackgroundResource(outGoingRes);
		}

		return layout;
	}
}

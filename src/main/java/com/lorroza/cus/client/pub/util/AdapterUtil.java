/*
 * Finds child views by id and caches them in a SparseArray stored as the parent view's tag, so
 * repeated lookups on a reused view skip findViewById.
 */
package com.lorroza.cus.client.pub.util;

import android.util.SparseArray;
import android.view.View;

public class AdapterUtil {
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// The tag must be null or a SparseArray of views, or this cast fails. An id that isn't
		// found caches null, so the lookup runs again on the next call.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}

}

package com.bratenor.zhuiju.commonutil;

import android.util.SparseArray;
import android.view.View;

/**
 * View holder for list items: the child views found in an item are kept in the item's tag.
 */
public class ViewFinder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View view, int id) {
		SparseArray<View> views = (SparseArray<View>) view.getTag();
		if (views == null) {
			views = new SparseArray<View>();
			view.setTag(views);
		}
		View child = views.get(id);
		if (child == null) {
			child = view.findViewById(id);
			views.put(id, child);
		}
		return (T) child;
	}
}

/*
 * Feeds a list widget with one image cell per play, loading each cell's picture from the play's
 * picture address through the shared xUtils BitmapUtils. Cells are inflated once and then reused
 * through a holder kept in the view's tag. The list can be swapped with setPlayList, but the
 * caller must send the change notification itself.
 */
package com.bratenor.zhuiju.activity.newui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;

import java.util.ArrayList;

public class CoverFlowAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<PlayBean> playList;
	private BitmapUtils bitmapUtils;
	/**
	 * Only the reference is replaced; no notifyDataSetChanged is sent here.
	 */
	public void setPlayList(ArrayList<PlayBean> playList) {
		this.playList = playList;
	}

	public CoverFlowAdapter(Context context, BitmapUtils bitmapUtils, ArrayList<PlayBean> playList) {
		this.context = context;
		this.bitmapUtils = bitmapUtils;
		this.playList = playList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the widget shows no cells instead of failing.
		return playList != null ? playList.size() : 0;
	}

	@Override
	public View getView(int position, View recycleView, ViewGroup container) {
		if (recycleView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			recycleView = inflater.inflate(R.layout.item_coverflow, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) recycleView.findViewById(R.id.image);
			recycleView.setTag(viewHolder);
		}
		// Recycled views come from this method, which sets the tag whenever it inflates, so the
		// holder is there to read.
		ViewHolder holder = (ViewHolder) recycleView.getTag();
		bitmapUtils.display(holder.image, playList.get(position).getPic());
		return recycleView;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply the positions.
		return position;
	}

	static class ViewHolder {
		public ImageView image;
	}

}

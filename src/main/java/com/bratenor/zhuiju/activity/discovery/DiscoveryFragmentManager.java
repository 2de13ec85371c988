/*
 * Hosts one tab page. It inflates a container layout and, once its activity exists, puts a
 * HotFragment built from the channel name and tab list into that container through its child
 * fragment manager. The values come only from newInstance and are kept in plain fields.
 */
package com.bratenor.zhuiju.activity.discovery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

public final class DiscoveryFragmentManager extends BaseFragment {
	private static final String TAG = "DiscoveryFragmentManager";

	private String channelName;
	/** 标签信息列表 */
	private ArrayList<HashMap<String, Object>> channelItems;

	public static DiscoveryFragmentManager newInstance(
			ArrayList<HashMap<String, Object>> channelItems, String channelName) {
		final DiscoveryFragmentManager fragment = new DiscoveryFragmentManager();
		// The values are set on fields rather than in an arguments Bundle, so a fragment that the
		// system recreates starts with both null.
		fragment.channelName = channelName;
		fragment.channelItems = channelItems;
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle saved) {
		super.onActivityCreated(saved);
		// This runs after onCreateView, so the discovery_manager container is in the view tree
		// when the transaction targets it.
		addHotFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle saved) {
		return inflater.inflate(R.layout.discovery_manager, null);
	}

	private void addHotFragment() {
		Fragment fragment = HotFragment.newInstance(getActivity(),
				channelName, channelItems);
		FragmentManager manager = getChildFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// replace removes any child already in the container, so repeated calls leave a single
		// HotFragment there.
		transaction.replace(R.id.discovery_manager, fragment);
		// Commits even after state has been saved; such a commit may be dropped if the activity is
		// later restored.
		transaction.commitAllowingStateLoss();
	}
}

/*
 * Shows the synopsis page for one show. newInstance stores the PlayBean in the arguments, onCreate
 * reads it back, and once the activity exists the views are injected and filled with the name,
 * actors, director, area and introduction.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragment;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;

public class PlaySynopsisFragment extends BaseFragment
{
	private static final String TAG = PlaySynopsisFragment.class.getSimpleName();
	/**
	 * This default is replaced in onCreate by the argument, which may be null; bindData checks for
	 * that case.
	 */
	private PlayBean playBean = new PlayBean();
	@ViewInject(R.id.tv_alias)
	TextView aliasText;
	@ViewInject(R.id.tv_playactor)
	TextView actorText;
	@ViewInject(R.id.tv_direct)
	TextView directorText;

	@ViewInject(R.id.tv_area)
	TextView areaText;
	@ViewInject(R.id.tv_introduction)
	TextView introText;

	public static Fragment newInstance(PlayBean playBean)
	{
		PlaySynopsisFragment playSynopsisFragment = new PlaySynopsisFragment();
		Bundle bundle = new Bundle();
		// Keeping the bean in the arguments lets it survive fragment recreation, because the
		// framework restores arguments.
		bundle.putSerializable("play", playBean);
		playSynopsisFragment.setArguments(bundle);
		return playSynopsisFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		playBean = (PlayBean) getArguments().getSerializable("play");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with no parent, so the layout root's own layout params are not applied.
		return inflater.inflate(R.layout.fragment_video_synopsis, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Injection happens here because getView() only returns the inflated view after
		// onCreateView has returned.
		ViewUtils.inject(this, getView());
		bindData();
	}

	private void bindData()
	{
		if (playBean == null) return;
		aliasText.setText(playBean.getName());
		actorText.setText(playBean.getPlayactor());
		directorText.setText(playBean.getDirector());

		areaText.setText(playBean.getArea());
		introText.setText(playBean.getIntroduction());
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// Only logs when the pager shows or hides this page.
		Log.d(TAG, "setUserVisibleHint:" + isVisibleToUser);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

}

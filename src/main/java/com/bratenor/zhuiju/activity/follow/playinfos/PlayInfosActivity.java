/*
 * Shows the details of one show in a play list. It reads the PlayBean, the play type and an
 * optional video list from saved state or from the launching Intent, then fills the header bar,
 * loads the cover image and builds a two-page ViewPager whose pages depend on whether the list is
 * local or online. The header action text toggles following through a GET request to the cloud
 * servlet; on success it flips the bean's subscribed flag and relabels the text. Local pages
 * report video changes through VideoChangeListener so the adapter refreshes. On finish, the
 * possibly updated bean and any deleted videos go back to the caller as the result.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivityUmeng;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.follow.bean.VideoBean;
import com.bratenor.zhuiju.commonutil.ServerSettings;
import com.bratenor.zhuiju.commonutil.ToastUtil;
import com.bratenor.zhuiju.commonutil.TokenUtil;
import com.bratenor.zhuiju.customview.ViewPagerIndicator;
import com.bratenor.zhuiju.customview.cropimageview.ImageViewTopCrop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayInfosActivity extends BaseFragmentActivityUmeng
	implements View.OnClickListener, PlayVideosFragment.ShowIndicatorListener
{
	@ViewInject(R.id.action_back_title_ll)
	private LinearLayout	backTitleLayout;
	@ViewInject(R.id.action_btn1_ll)
	private LinearLayout	btn1Layout;
	@ViewInject(R.id.action_btn2_ll)
	private LinearLayout	btn2Layout;

	@ViewInject(R.id.action_title_tv)
	private TextView		titleText;
	@ViewInject(R.id.action_back_iv)
	private ImageView		backImage;
	@ViewInject(R.id.action_text_tv)
	TextView				actionText;			//action text
	@ViewInject(R.id.action_btn1_iv)
	private ImageView		btn1Image;
	@ViewInject(R.id.action_btn2_iv)
	private ImageView		btn2Image;

	@ViewInject(R.id.viewpager)
	ViewPager				viewPager;
	@ViewInject(R.id.indicator)
	ViewPagerIndicator		indicator;

	@ViewInject(R.id.img_video)
	ImageViewTopCrop		topImage;
	@ViewInject(R.id.rg_my_indicator)
	RadioGroup				indicatorGroup;

	/**
	 * Points at one of the fixed tab lists below, chosen by playType in initViewPager.
	 */
	private List<String>	tabTitles;
	private String[]		pageTitles;
	/**
	 * Pages backing PlayPagerAdapter, in tab order; finish clears it, after which the adapter
	 * reports zero pages.
	 */
	ArrayList<Fragment>		fragments;
	private PlayBean		playBean;
	private String			playType;										//播放的类型，本地或者在线,视频分类
	private PlayPagerAdapter pagerAdapter;
	/**
	 * Filled only when a non-empty list was passed or saved, otherwise null; it is handed as is to
	 * LocalFragment.
	 */
	private ArrayList<VideoBean> videoList;

	/**
	 * Tab labels for an online list (synopsis, episodes), two entries to match its two fragments.
	 */
	private List<String>	onlineTabs	= Arrays.asList("简介", "剧集");
	/**
	 * Tab labels for a local list (local, online), two entries to match its two fragments.
	 */
	private List<String>	localTabs	= Arrays.asList("本地", "在线");

	public static final String LOCAL	= "local";						//本地剧单
	public static final String ONLINE	= "online";						//在线剧单

	static final String TAG = PlayInfosActivity.class.getSimpleName();


	/**
	 * Gives pages access to the shared list; the activity itself only reads it in finish, where a
	 * non-empty list is returned to the caller.
	 */
	public List<VideoBean> getDeletedVideos()
	{
		return deletedVideos;
	}

	private List<VideoBean>	deletedVideos	= new ArrayList<VideoBean>();

	/**
	 * Passed to LocalFragment so a change in its videos refreshes the pager; pagerAdapter exists
	 * by then because the listener is only handed out from initViewPager, just before the adapter
	 * is created.
	 */
	private VideoChangeListener	videoChangeListener	= new VideoChangeListener()
	{
		@Override
		public void onVideosChanged()
		{
			pagerAdapter.notifyDataSetChanged();
		}
	};

	public static interface VideoChangeListener
	{
		public void onVideosChanged();
	}


	public static interface OnFinishListener
	{
		public void onFinish();
	}
	OnFinishListener onFinishListener	= null;

	public void setOnFinishListener(OnFinishListener onFinishListener)
	{
		this.onFinishListener = onFinishListener;
	}

	/**
	 * Called by PlayVideosFragment; GONE rather than INVISIBLE also frees the indicator's space,
	 * and the null check covers calls made before view injection.
	 */
	@Override
	public void setIndicatorVisible(boolean visible)
	{
		if (indicator != null)
		{
			if (visible)
				indicator.setVisibility(View.VISIBLE);
			else
				indicator.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video_playinfos);
		// Must follow setContentView, since the annotated views are looked up in the inflated
		// layout.
		ViewUtils.inject(this);
		//数据恢复,savedInstanceState not null
		if (savedInstanceState != null)
		{
			// After recreation the saved values win over the Intent; the list was saved as the
			// ArrayList itself, so no conversion is needed here.
			playBean = (PlayBean) savedInstanceState.getSerializable("play");
			playType = savedInstanceState.getString("playType");
			videoList = (ArrayList<VideoBean>) savedInstanceState.getSerializable("videolist");
		}
		else
		{
			System.out.println("data-no-recover");
			playBean = (PlayBean) getIntent().getSerializableExtra("play");
			playType = (String) getIntent().getSerializableExtra("playType");
			// The caller passes the list as an Object array, whose elements are cast back into a
			// new ArrayList; a null or empty array leaves videoList null.
			Object[] objs = (Object[]) getIntent().getSerializableExtra("videolist");
			if ((objs != null) && (objs.length > 0))
			{
				videoList = new ArrayList<VideoBean>(objs.length);
				for (int i = 0; i < objs.length; i++)
				{
					videoList.add((VideoBean) objs[i]);
				}
			}
		}

		// Without a bean or type the activity only shows a toast and stays open with no header,
		// image or pager set up, which is why finish checks fragments for null.
		if ((playBean == null) || TextUtils.isEmpty(playType))
		{
			ToastUtil.show("无效的play或者palyType");
			return;
		}

		initActions();
		initImage();
		// Runs after the early return, so pagerAdapter is created before any page can fire
		// videoChangeListener.
		initViewPager();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		outState.putSerializable("play", playBean);
		outState.putString("playType", playType);
		outState.putSerializable("videolist", videoList);
		super.onSaveInstanceState(outState);
	}

	private void initImage()
	{
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		BitmapDisplayConfig bdc = new BitmapDisplayConfig();
		bdc.setBitmapMaxSize(new BitmapSize(0, 0));
		bdc.setLoadingDrawable(getResources().getDrawable(R.drawable.default_online_play_pic));
		bdc.setLoadFailedDrawable(getResources().getDrawable(R.drawable.default_online_play_pic));
		// The same default picture is used both while loading and when loading fails.
		bitmapUtils.display(topImage, playBean.getPic(), bdc);

	}

	/**
	 * fragments和tabs关联
	 */
	private void initViewPager()
	{
		fragments = new ArrayList<Fragment>();
		// The two type strings differ, so at most one branch runs; any other playType leaves
		// fragments empty and tabTitles null.
		if (LOCAL.equals(playType))
		{
			tabTitles = localTabs;
			//本地剧单第一个
			fragments.add(LocalFragment.newInstance(playBean, videoList, videoChangeListener));

			//第二个
			fragments.add(PlayVideosFragment.newInstance(playBean));
		}
		if (ONLINE.equals(playType))
		{
			//在线剧单
			tabTitles = onlineTabs;
			//在线剧单第一个
			fragments.add(PlaySynopsisFragment.newInstance(playBean));
			//在线剧单第二个
			fragments.add(PlayVideosFragment.newInstance(playBean));
		}
		pagerAdapter = new PlayPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		indicator.setTabItemTitles(tabTitles);
		// With two pages, a limit of 1 keeps both fragments alive while swiping.
		viewPager.setOffscreenPageLimit(1);
		indicator.setViewPager(viewPager, 0);
	}

	private void initActions()
	{
		btn1Layout.setVisibility(View.GONE);
		btn2Layout.setVisibility(View.GONE);
		titleText.setText(playBean.getName());
		// 显示文字
		if (playBean.isIssubscibe())
		{
			actionText.setText("已追");
			actionText.setTextColor(getResources().getColor(R.color.text_p));
		}
		else
		{
			actionText.setText("追剧");
			actionText.setTextColor(getResources().getColor(R.color.text_n));
		}

		backTitleLayout.setOnClickListener(this);
		actionText.setOnClickListener(this);
	}

	public void onClick(View v)
	{
		int vid = v.getId();
		switch (vid)
		{
			case R.id.action_back_title_ll:
			{
				finish();
				break;
			}
			case R.id.action_text_tv:
			{
				// When the serial from TokenUtil equals this fixed value, the user is told that no
				// box is bound and no request is sent.
				if (TokenUtil.getSn().equals("22012344321"))
				{
					ToastUtil.show("您还没有绑定过盒子，暂时无法追剧");
				}
				else
				{
					Log.d(TAG, "点击追剧按钮");
					subscribe(playBean);	//追剧
				}
				break;
			}
			default:
				break;
		}
	}

	// 系统默认返回时调用该方法
	@Override
	public void finish()
	{
		Intent intent = new Intent();
		intent.putExtra("play", playBean);

		if (deletedVideos.size() > 0)
		{
			intent.putExtra("delete_videos", deletedVideos.toArray());
		}
		setResult(RESULT_OK, intent);
		Log.d(TAG, "set result:-1");
		super.finish();

		// 清理腾出内存
		if (fragments != null)
		{
			fragments.clear();
			pagerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				Log.d(TAG, "on back");
				break;
			default:
				Log.d(TAG, "other key click");
				break;
		}

		// Keys are only logged; the default key handling is left unchanged.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Serves pages straight from the fragments list, so the page count follows that list.
	 */
	class PlayPagerAdapter extends FragmentPagerAdapter
	{
		public PlayPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			return fragments.get(position);
		}

		@Override
		public int getCount()
		{
			return fragments.size();
		}

		public CharSequence getPageTitle(int position)
		{
			return pageTitles[position];
		}
	}

	//订阅
	private void subscribe(final PlayBean playBean)
	{
		// A subscribed bean sends 2 to cancel, otherwise 1 to subscribe; for example,
		// isIssubscibe() true gives flag 2.
		int flag = playBean.isIssubscibe() ? 2 : 1; //1:订阅 2:取消订阅

		JSONObject object = new JSONObject();
		try
		{
			object.put("opcode", 100005);
			object.put("token", MyApp.deviceBrand);
			object.put("playlistid", playBean.getPlayid());
			object.put("flag", flag);
		}
		catch (JSONException e1)
		{
			ToastUtil.show("数据解析失败，请退出重试");
			e1.printStackTrace();
		}
		String data = object.toString();
		// 请求参数含token，不写入日志
		Log.d(TAG, "url:" + ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet");

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The whole JSON text is sent as the single data query parameter of a GET request.
		params.addQueryStringParameter("data", data);
		httpUtils.send(HttpRequest.HttpMethod.GET, ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet", params, new RequestCallBack<String>()
		{

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				boolean success = false;
				try
				{
					JSONObject res = new JSONObject(responseInfo.result);
					// Only resultcode 000000 counts as success; the local flag is then flipped and
					// the label redrawn to match, without reading the new state back from the
					// server.
					success = "000000".equals(res.optString("resultcode"));
					if (success)
					{
						playBean.setIssubscibe(!playBean.isIssubscibe());
						if (playBean.isIssubscibe())
						{
							actionText.setTextColor(getResources().getColor(R.color.text_p));
							actionText.setText("已追");
						}
						else
						{
							actionText.setTextColor(getResources().getColor(R.color.text_n));
							actionText.setText("追剧");
						}
					}
					else
					{
						// Known codes replace the server's resultinfo with a local message; any
						// other code, including a missing one that optInt reads as 0, shows
						// resultinfo as sent.
						int errorcode = res.optInt("code");
						String msg = res.optString("resultinfo");
						switch (errorcode)
						{
							case 1:
								msg = "请求数据失败，请重新尝试";
								break;
							case 2:
								msg = "数据解析失败";
								break;
							case 3:
								msg = "当前订阅已满";
								break;
							case 4:
								msg = "您的手机号在当前分类已经订阅过";
								break;
							case 5:
								msg = "没有订阅类型";
								break;
							case 6:
								msg = "没有订阅";
								break;
							case 7:
								msg = "取消订阅失败";
								break;
							case 9:
								msg = "没有绑定设备";
								break;

						}
						ToastUtil.show(msg);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					ToastUtil.show("数据解析失败");
				}

			}

			@Override
			public void onFailure(HttpException error, String message)
			{
				// A transport failure leaves the flag and the label unchanged.
				ToastUtil.show("数据请求失败");
			}
		});
	}

}

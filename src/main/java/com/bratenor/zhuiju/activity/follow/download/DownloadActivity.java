/*
 * Shows the video download list with storage usage, pause-all and start-all controls, and an edit
 * mode for selecting and deleting entries. onCreate injects the views, builds a DownloadController
 * that is given downloadHandler, and posts two messages to that handler. It also asks
 * StoreInfoRequest for storage figures, with httpHandler as the target for the reply. videoList is
 * the same list object the adapter reads. Each bean's chosen flag and the public isEditMode field
 * are the state that onClick writes and getView reads. After changing either, the code calls
 * notifyDataSetChanged so the visible rows are rebuilt from them.
 */
package com.bratenor.zhuiju.activity.follow.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivityUmeng;
import com.bratenor.zhuiju.activity.follow.bean.DownloadVideoBean;
import com.bratenor.zhuiju.activity.global.webview.WebViewActivity;
import com.bratenor.zhuiju.activity.mine.bean.ProblemBean;
import com.bratenor.zhuiju.commonutil.ActivityJumper;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.LoadingDialog;
import com.bratenor.zhuiju.commonutil.ToastUtil;
import com.bratenor.zhuiju.customview.RoundProgressBar;
import com.bratenor.zhuiju.customview.pulltorefreshlistview.PullToRefreshListView;
import com.bratenor.zhuiju.http.StoreInfoBean;
import com.bratenor.zhuiju.http.StoreInfoRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadActivity extends BaseFragmentActivityUmeng implements View.OnClickListener {
	static final String TAG = DownloadActivity.class.getSimpleName();
	// 加载动画
	LoadingDialog loadingDialog;
	
	@ViewInject(R.id.action_back_title_ll)
	private LinearLayout backTitleLayout;
	@ViewInject(R.id.action_title_tv)
	private TextView titleText;
	@ViewInject(R.id.action_back_iv)
	private ImageView backImage;
	
	@ViewInject(R.id.action_btn1_ll)
	private LinearLayout btn1Layout;
	@ViewInject(R.id.action_btn1_iv)
	private ImageView btn1Image;
	
	@ViewInject(R.id.action_btn2_ll)
	private LinearLayout btn2Layout;
	@ViewInject(R.id.action_btn2_iv)
	private ImageView btn2Image;
	@ViewInject(R.id.action_text_tv)
	private TextView actionText;

	@ViewInject(R.id.ptr_lv)
	PullToRefreshListView pullListView;
	@ViewInject(R.id.bottom_border_edit)
	LinearLayout editBottomLayout;
	@ViewInject(R.id.bottom_border_delete)
	LinearLayout deleteBottomLayout;

	@ViewInject(R.id.download_edit)
	private ImageView editImage;
	@ViewInject(R.id.download_edit_ll)
	private LinearLayout editLayout;
	
	@ViewInject(R.id.download_allpause)
	private ImageView allPauseImage;
	@ViewInject(R.id.download_allpause_ll)
	private LinearLayout allPauseLayout;
	
	@ViewInject(R.id.select_all)
	ImageView selectAllImage;
	
	@ViewInject(R.id.download_allstart)
	private ImageView allStartImage;
	@ViewInject(R.id.download_allstart_ll)
	private LinearLayout allStartLayout;
	
	@ViewInject(R.id.download_cancle_ll)
	private LinearLayout cancelLayout;
	@ViewInject(R.id.download_delete_ll)
	private LinearLayout deleteLayout;
	@ViewInject(R.id.select_all_ll)
	private LinearLayout selectAllLayout;
	
	@ViewInject(R.id.store_info_rl)
	private RelativeLayout storeInfoLayout;
	@ViewInject(R.id.store_info_des_tv)
	private TextView storeInfoText;
	@ViewInject(R.id.store_percent_pb)
	private ProgressBar storePercentBar;
	
	ListView listView;
	/**
	 * The controller is built with downloadHandler, so its results come back to the activity as
	 * messages on that handler.
	 */
	DownloadController taskManager;
	/**
	 * The adapter is constructed with this exact list rather than a copy, so edits made here
	 * appear once notifyDataSetChanged is called.
	 */
	List<DownloadVideoBean> videoList = new ArrayList<DownloadVideoBean>();
	DownloadAdapter adapter;
	Handler downloadHandler = new DownloadHandler(this);
	Handler httpHandler = new HttpResultHandler(this);
	/**
	 * Set to true in onStop and back to false in onResume, so it is true while the activity is not
	 * in the foreground.
	 */
	boolean isStopped = false;
	/**
	 * Read by DownloadAdapter.getView for every row to decide whether checkboxes show and whether
	 * the progress ring accepts clicks.
	 */
	public boolean isEditMode = false;
	boolean isRefreshing = false;
	//是否全选
	private boolean isAllSelected = false;
	DownloadVideoBean selectedVideo;
	
	
	/**
	 * Shows only the first action button, which opens help, and hides the second; back and help
	 * both route to onClick.
	 */
	private void initTitleBar(){
		btn1Layout.setVisibility(View.VISIBLE);
		btn2Layout.setVisibility(View.GONE);
		titleText.setText("下载管理");
		btn1Image.setImageResource(R.drawable.selector_help_detail_btn);
		// 给顶部的按钮赋予点击事件
		backTitleLayout.setOnClickListener(this);
		btn1Layout.setOnClickListener(this);
	}

	/**
	 * Sizes are multiplied by 1024L*1024L before formatting, so the bean's values are handled as
	 * megabyte counts and turned into bytes; for example getSize() 2048 becomes 2147483648. The
	 * long literals keep the product out of int overflow.
	 */
	protected void showStoreInfo(StoreInfoBean info) {
		
		String total = AppUtils.formatSize(info.getSize()*1024L*1024L, "###.0");
		String available = AppUtils.formatSize(info.getAvailable()*1024L*1024L, "###.0");

		// The template's placeholders are the letters "x" and "y". String.replace swaps every
		// occurrence, so the resource text must not contain either letter anywhere else.
		String storeInfString = this.getResources().getString(R.string.store_info_des).replace("x", total).replace("y", available);
		storeInfoText.setText(storeInfString);
		
		// The bar is updated and the block made visible only here, so it stays hidden until
		// storage info arrives.
		storePercentBar.setProgress(info.getUsepercent());
		storeInfoLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_downloads);
		// 注射识别
		ViewUtils.inject(this);
		loadingDialog = new LoadingDialog(this, true);
		taskManager = new DownloadController(downloadHandler, this);
		// 初始化顶部的title
		try {
			initTitleBar();
			initListView();
			// Message 0 goes to the handler at once and message 200 follows 200 ms later; their
			// meaning is defined by DownloadHandler.
			downloadHandler.sendEmptyMessage(0);
			downloadHandler.sendEmptyMessageDelayed(200, 200L);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "下载出点了故障");
		}
		StoreInfoRequest.requestStoreInfo(httpHandler, getApplicationContext());
		// Hidden right after the request is issued; showStoreInfo is what makes it visible again.
		storeInfoLayout.setVisibility(View.GONE);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		isStopped = false;
	}
	@Override
	protected void onStop() {
		super.onStop();
		isStopped = true;
	}
	/**
	 * A null or empty list gives the edit and pause-all buttons their empty images and makes them
	 * unclickable; any item re-enables both.
	 */
	final void updateEditButtons(){
		if(videoList==null || videoList.size()<1){
			editImage.setBackgroundResource(R.drawable.download_editor_empty);
			editLayout.setClickable(false);
			allPauseImage.setBackgroundResource(R.drawable.download_allpause_empty);
			allPauseLayout.setClickable(false);
		}else{
			editImage.setBackgroundResource(R.drawable.download_editor_selector);
			editLayout.setClickable(true);
			allPauseImage.setBackgroundResource(R.drawable.download_allpause_selector);
			allPauseLayout.setClickable(true);
		}
	}

	/**
	 * Exactly one of pause-all and start-all is visible after each call, so the two act as a
	 * single toggle.
	 */
	void setAllPauseVisible(boolean visible) {
		if(visible){
			allPauseLayout.setVisibility(View.VISIBLE);
			allStartLayout.setVisibility(View.GONE);
		}else{
			allPauseLayout.setVisibility(View.GONE);
			allStartLayout.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * All bottom-bar buttons share onClick. setEmptyView makes download_empty show in place of the
	 * list whenever the adapter count is 0.
	 */
	private void initListView(){
		
		editLayout.setOnClickListener(this);
		allPauseLayout.setOnClickListener(this);
		allStartLayout.setOnClickListener(this);
		selectAllLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
		adapter = new DownloadAdapter(videoList, this);
		listView = pullListView.getRefreshableView();
		listView.setAdapter(adapter);
		listView.setEmptyView(findViewById(R.id.download_empty));
		pullListView.setOnRefreshListener(new RefreshListener(this));
		listView.setOnItemClickListener(new ItemClickListener(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Returns true for an empty list, because the loop never finds an unchosen item.
	 */
	protected boolean isAllChosen(List<DownloadVideoBean> list){
		for(DownloadVideoBean item: list){
			if(item.isChoosed()==false){
				return false;
			}
		}
		return true;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		// Dispatches on the clicked view's id; cases that return early skip the trailing break but
		// have the same effect.
		switch (v.getId()) {
		case R.id.action_back_title_ll:
			finish();
			break;
		case R.id.action_btn1_ll:
			//跳转到帮助中心
			ProblemBean problem = new ProblemBean(3,"剧集下载失败",R.drawable.problem_download_fail,"file:///android_asset/problem/xiazaishibai.html");
			Log.d(TAG, "problem:" + problem.toString());
			intent = new Intent(this, WebViewActivity.class);
			// Only the problem's name and asset URL reach WebViewActivity; the id and image passed
			// to ProblemBean are not sent.
			intent.putExtra("key_name", problem.getName());
			intent.putExtra("key_uri", problem.getUrl());
			ActivityJumper.jump(this, intent);
			break;
		case R.id.download_edit_ll:
			// 点击编辑按钮之后,要显示编辑删除界面
			// 点击编辑之后,应该将下载在listview下面的按钮关闭,
			if (videoList == null || videoList.size() < 1) {
				ToastUtil.show(getResources().getString(R.string.tip_download_empty));
				return;
			}
			// The normal bar is swapped for the delete bar, and the adapter is refreshed so
			// getView re-reads isEditMode and shows the checkboxes.
			editBottomLayout.setVisibility(View.GONE);
			deleteBottomLayout.setVisibility(View.VISIBLE);
			isEditMode = true;
			adapter.notifyDataSetChanged();
			break;
		case R.id.download_allpause_ll:
			if (videoList == null || videoList.size() < 1) {
				ToastUtil.show(getResources().getString(R.string.tip_download_empty));
				return;
			}
			// The loading dialog is shown after the call returns, and nothing in onClick dismisses
			// it.
			taskManager.pauseAll();
			loadingDialog.setMessage("暂停中...");
			loadingDialog.show();
			break;
		case R.id.download_allstart_ll:
			if (videoList == null || videoList.size() < 1) {
				ToastUtil.show(getResources().getString(R.string.tip_download_empty));
				return;
			}
			taskManager.startAll();
			loadingDialog.setMessage("开始中...");
			loadingDialog.show();
			break;
			
		case R.id.select_all_ll:
			// isAllSelected records the last press of this button and is not recomputed from the
			// items. A press therefore clears all flags if the previous press selected all, even
			// when some items were unchecked since.
			if (isAllSelected) {
				for (int i = 0; i < videoList.size(); i++) {
					videoList.get(i).setChoosed(false);
				}
				adapter.notifyDataSetChanged();
				isAllSelected = false;
				selectAllImage.setBackgroundResource(R.drawable.download_selectall_unchecked);
				return;
			}
			selectAllImage.setBackgroundResource(R.drawable.download_selectall_checked);

			for (int i = 0; i < videoList.size(); i++) {
				videoList.get(i).setChoosed(true);
			}
			adapter.notifyDataSetChanged();
			isAllSelected = true;
			
			break;
			
		case R.id.download_delete_ll:
			
			if (videoList == null || videoList.size() < 1) {
				ToastUtil.show(getResources().getString(R.string.tip_download_empty));
				return;
			}
			// Chosen items are copied into a separate list, so the controller gets a snapshot and
			// not the live videoList.
			List<DownloadVideoBean> selectedList = new ArrayList<DownloadVideoBean>();
			for (int i = 0; i < videoList.size(); i++) {
				if (videoList.get(i).isChoosed()) {
					selectedList.add(videoList.get(i));
				}
			}
			// Pressing delete with nothing chosen only shows a toast and leaves edit mode on.
			if (selectedList.size() == 0) {
				ToastUtil.show("请选择视频");
				return;
			}
			// 开始删除文件
			taskManager.deleteVideos(selectedList);
			loadingDialog.setMessage("删除中...");
			loadingDialog.show();
			
			break;
		case R.id.download_cancle_ll:
			
			// Leaves edit mode: the bars are swapped back, the select-all state is reset, every
			// chosen flag is cleared and the button enablement is recomputed.
			editBottomLayout.setVisibility(View.VISIBLE);
			deleteBottomLayout.setVisibility(View.GONE);
			isEditMode = false;
			selectAllImage.setBackgroundResource(R.drawable.download_selectall_unchecked);
			isAllSelected = false;
			// 设置所有视频都为没有被点击的状态
			for (int i = 0; i < videoList.size(); i++) {
				videoList.get(i).setChoosed(false);
			}
			adapter.notifyDataSetChanged();
			//刷新按钮的可点击状态
			updateEditButtons();
			break;
			
		
		default:
			break;
		}
	}

	public class DownloadAdapter extends BaseAdapter {
		protected final String TAG = DownloadAdapter.class.getSimpleName();
		/**
		 * Explicit reference to the enclosing activity, whose isEditMode and resources getView
		 * uses.
		 */
		final DownloadActivity activity = DownloadActivity.this;
		private Context context;
		List<DownloadVideoBean> data;
		/* 下载视频的图片加载工具 */
		private BitmapUtils bitmapUtils;
		 //CheckBox状态  
	    private HashMap<Integer, Boolean> checkStates;  

		/**
		 * setData must run before initCheckStates, which iterates data. The same local placeholder
		 * drawable is used both while a thumbnail loads and when it fails.
		 */
		public DownloadAdapter(List<DownloadVideoBean> data, Context context) {
			this.context = context;
			//初始化图片加载工具
			bitmapUtils = new BitmapUtils(this.context);
			BitmapDisplayConfig config = new BitmapDisplayConfig();
			config.setLoadingDrawable(context.getResources().getDrawable(R.drawable.default_video_local));
			config.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.default_video_local));
			config.setBitmapMaxSize(new BitmapSize(0, 0));
			//初始化图片加载工具结束
			bitmapUtils.configDefaultDisplayConfig(config);
			setData(data);
			checkStates = new HashMap<Integer, Boolean>();
			initCheckStates();
		}

		/**
		 * A null list is replaced by an empty one, so getCount and getItem never dereference null.
		 */
		public void setData(List<DownloadVideoBean> data) {
			if (data != null) {
				this.data = data;
			} else {
				this.data = new ArrayList<DownloadVideoBean>();
			}
			notifyDataSetChanged();
		}
		
		/**
		 * Adds one false entry for each position present at construction; items added later get no
		 * entry here.
		 */
		private void initCheckStates() {
			for(int i=0; i<data.size() ; i++){
				getCheckStates().put(i, false);
			}
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int id) {
			// The row position doubles as the item id.
			return id;
		}

		/**
		 * Recycled rows keep their ViewHolder in the view tag. The checkbox listener is replaced
		 * on every bind because a recycled row would otherwise report its old position.
		 */
		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			ViewHolder vh = null;
			if (view == null) {
				vh = new ViewHolder();
				view = LayoutInflater.from(this.context).inflate(R.layout.item_download_video, null);
				vh.videoImage = (ImageView) view.findViewById(R.id.video_iv);
				vh.sizeText = (TextView) view.findViewById(R.id.size_tv);
				vh.nameText = (TextView) view.findViewById(R.id.name_tv);
				vh.speedText = (TextView) view.findViewById(R.id.speed_tv);
				vh.stateText = (TextView) view.findViewById(R.id.state_tv);
				
				vh.progressBar = (RoundProgressBar) view.findViewById(R.id.progress_rpb);
				vh.chooseBox = (CheckBox) view.findViewById(R.id.choose_cb);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}
			//为选中加上listener
			vh.chooseBox.setOnCheckedChangeListener(new CheckChangeListener(this, position));
			
			DownloadVideoBean video = data.get(position);
			bitmapUtils.display(vh.videoImage, video.getPic());
			vh.nameText.setText(video.getVideoname());
			vh.sizeText.setText(AppUtils.formatSize(video.getFilesize(), "###"));
			// Math.abs shows a negative percent as positive, so -40 fills the ring to 40.
			vh.progressBar.setProgress(Math.abs(video.getDownloadpercent()));
			/* 下载状态的更新，设置可见性和颜色 */
			int stateColor = 0;
			String state = video.getState();
			// A "stopped" row is drawn exactly like a "paused" one. Any state outside the five
			// named ones, null included, is drawn like "error".
			if ("waiting".equals(state)) {
				stateColor = DownloadActivity.this.getResources().getColor(R.color.download_state_waiting);
				vh.stateText.setBackgroundResource(R.drawable.download_wait);
				vh.stateText.setText("");
			} else if ("paused".equals(state)) {
				stateColor = DownloadActivity.this.getResources().getColor(R.color.download_state_paused);
				vh.stateText.setText("");
				vh.stateText.setBackgroundResource(R.drawable.download_pause);
			} else if ("stopped".equals(state)) {
				stateColor = DownloadActivity.this.getResources().getColor(R.color.download_state_paused);
				vh.stateText.setBackgroundResource(R.drawable.download_pause);
				vh.stateText.setText("");
			} else if ("complete".equals(state)) {
				stateColor = DownloadActivity.this.getResources().getColor(R.color.download_state_complete);
				vh.stateText.setBackgroundResource(0);
				vh.stateText.setText("");
			} else if ("active".equals(state)) {
				stateColor = DownloadActivity.this.getResources().getColor(R.color.download_state_active);
				// Only the active state puts text in the state label, the percent such as "37%",
				// instead of a background icon.
				vh.stateText.setText("" + video.getDownloadpercent() + "%");
				vh.stateText.setBackgroundResource(0);
			} else if ("error".equals(state)) {
				
				vh.stateText.setText("");
				stateColor = DownloadActivity.this.getResources().getColor(R.color.download_state_error);
				vh.stateText.setBackgroundResource(R.drawable.download_faile);
			}else{
				stateColor = DownloadActivity.this.getResources().getColor(R.color.download_state_error);
				vh.stateText.setText("");
				vh.stateText.setBackgroundResource(R.drawable.download_faile);
			}
			vh.progressBar.setCricleProgressColor(stateColor);
			/* 下载视频选择CheckBox */
			if (isEditMode) {
				// 当为编辑模式时
				vh.chooseBox.setVisibility(View.VISIBLE);
				vh.progressBar.setClickable(false);
				vh.progressBar.setEnabled(false);
			} else {
				// 当不是编辑模式时
				vh.chooseBox.setVisibility(View.GONE);
				
				vh.progressBar.setClickable(true);
				vh.progressBar.setEnabled(true);
			}
			if (video.isChoosed()) {
				vh.chooseBox.setChecked(true);
			} else {
				vh.chooseBox.setChecked(false);
			}
			/* 下载速度部分 */
			if ("active".equals(state)) {
				vh.speedText.setVisibility(View.VISIBLE);
				vh.speedText.setText(AppUtils.formatSize(video.getSpeed(), "###.0") + "/s");
			} else {
				vh.speedText.setVisibility(View.INVISIBLE);
			}
			/* 加载进度条的点击动作 */
			vh.progressBar.setOnClickListener(new PauseClickListener(this, video));
			return view;
		}

		public HashMap<Integer, Boolean> getCheckStates() {
			return checkStates;
		}

		public void setCheckStates(HashMap<Integer, Boolean> checkStates) {
			adapter.checkStates = checkStates;
		}

	}
	
	

	/**
	 * Holds one row's child views so getView avoids repeated findViewById calls on recycled rows.
	 */
	public class ViewHolder {
		ImageView videoImage;
		TextView nameText;
		TextView sizeText;
		TextView speedText;
		TextView stateText;
		
		CheckBox chooseBox;
		RoundProgressBar progressBar;
	}
}

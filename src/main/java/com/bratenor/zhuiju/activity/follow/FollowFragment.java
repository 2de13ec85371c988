/*
 * Shows the user's followed shows as a swipeable list, fetched from the server when the device
 * check passes and replaced by an empty notice when it fails. onActivityCreated injects the views
 * and builds the helpers, then onResume chooses between showNoDeviceState and showLoadedState, and
 * the latter calls pullPlays, whose callback fills plays for PlayAdapter. Each row's cache label
 * comes from cacheStatus or, on a miss, from a per-show request in loadVideoList. cachedVideos
 * holds downloaded episodes per show id; openPlayInfos and startPlayer read it, and
 * onActivityResult prunes it after episodes are deleted. Header, back and notice clicks are passed
 * to the host activity through FollowCallback, which onAttach requires.
 */
package com.bratenor.zhuiju.activity.follow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.task.TaskHandler;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragment;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.follow.bean.VideoBean;
import com.bratenor.zhuiju.activity.follow.bean.db.PlayRecordBean;
import com.bratenor.zhuiju.activity.follow.bean.db.RecordDbUtil;
import com.bratenor.zhuiju.activity.follow.download.DownloadActivity;
import com.bratenor.zhuiju.activity.follow.download.DownloadController;
import com.bratenor.zhuiju.activity.follow.playinfos.PlayInfosActivity;
import com.bratenor.zhuiju.activity.global.VideoPlayer;
import com.bratenor.zhuiju.activity.mine.share2.util.CustomDialog;
import com.bratenor.zhuiju.commonutil.ActivityLauncher;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.LoadingDialog;
import com.bratenor.zhuiju.commonutil.TokenUtil;
import com.bratenor.zhuiju.commonutil.ToastUtil;
import com.bratenor.zhuiju.commonutil.UmengUtil;
import com.bratenor.zhuiju.commonutil.ViewFinder;
import com.bratenor.zhuiju.commonutil.WifiFunction;
import com.bratenor.zhuiju.customview.refreshlistview.PullToRefreshListView;
import com.bratenor.zhuiju.dlna.DeviceParamsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 我的追剧列表
 */
public class FollowFragment extends BaseFragment implements
        View.OnClickListener {

    static final String TAG = FollowFragment.class.getSimpleName();
    /**
     * Fields marked with ViewInject are null until ViewUtils.inject runs in onActivityCreated, so
     * no method that touches them may run before it.
     */
    @ViewInject(R.id.action_left_ll)
    private LinearLayout actionLeftLayout;

    @ViewInject(R.id.head_view_title_tv)
    private TextView titleText;

    @ViewInject(R.id.head_view_left_iv)
    private ImageView leftIcon;

    @ViewInject(R.id.header_view_right_iv)
    private ImageView rightIcon;
    @ViewInject(R.id.top_red_point)
    ImageView redPointIcon;

    @ViewInject(R.id.plays_ptrlistview)
    PullToRefreshListView playsListView;

    @ViewInject(R.id.empty_rl)
    private RelativeLayout emptyLayout;

    @ViewInject(R.id.no_device_notice_bar)
    private TextView noDeviceNotice;

    @ViewInject(R.id.empty_iv)
    private ImageView emptyIcon;

    @ViewInject(R.id.empty_tv)
    private TextView emptyText;

    private TextView subtitleText;

    private View headerView;

    private ListView listView;
    PlayAdapter adapter;
    private BitmapUtils bitmapUtils;
    private WifiFunction wifiFunction;

    /**
     * onResume reads this flag: while it is true, the no-device state is skipped even when the
     * connection check fails.
     */
    public boolean isLoading = false;

    /**
     * Passed to VideoPlayer.play as the playback type when episodes are played from local storage.
     */
    private static final int VIDEO_TYPE_LOCAL = 0; // 播放本地
    /**
     * Request code for PlayInfosActivity; onActivityResult only handles results carrying this
     * code.
     */
    private static final int REQUEST_PLAY_INFOS = 101;

    /**
     * Shared backing list for PlayAdapter, which reads this field directly, so any change here
     * must be followed by notifyDataSetChanged.
     */
    List<PlayBean> plays = new ArrayList<PlayBean>();

    /**
     * Created in onActivityCreated; onResume, deletePlay and startPlayer dereference it, so they
     * must not run earlier.
     */
    LoadingDialog loadingDialog = null;

    private boolean canLoadMore = false;

    boolean isDeleting = false;

    /**
     * Must be set before startPlayer, playLocalVideos or applyPlayProgress run, because each reads
     * its play id without a null check.
     */
    PlayBean currentPlay = null;
    long startTime;

    /**
     * Shared with DownloadController and loadVideoList so their results reach FollowHandler.
     */
    Handler handler = new FollowHandler(this);

    private DownloadController downloadManager;
    private static final int STATE_COMPLETE = 2;

    private static final int STATE_PENDING = 3;

    private static final int MAX_WAIT_MS = 1000;
    private static final int REQUEST_DELETE_VIDEOS = 101;
    /**
     * Both paths are appended to MyApp.baseUrl to form the request URL.
     */
    private static final String PLAY_LIST_PATH = "/index.php/video/video/play_list";
    private static final String PLAY_REMOVE_PATH = "/index.php/video/video/play_remove";
    /**
     * Stripped from show names by stripRegionPrefix to build the temporary name.
     */
    private static final String REGION_PREFIX = "51区_";
    private String[] categoryNames;
    private int[] categoryIds;

    /**
     * Maps category id to category name; filled from the paired resource arrays in initCategories.
     */
    private Map<Integer, String> categoryMap = new HashMap<Integer, String>();

    /**
     * Row label per show id, such as "已缓存到12集" or "未缓存"; bindLastVideo uses a hit here to skip the
     * network request.
     */
    Map<Long, String> cacheStatus = new HashMap<Long, String>();
    /**
     * Downloaded episodes per show id; onActivityResult removes deleted episodes and drops the key
     * once its list is empty.
     */
    Map<Long, List<VideoBean>> cachedVideos = new HashMap<Long, List<VideoBean>>();
    long lastVideoId;//用户最近播放的一集本地视频id
    private FollowCallback callback;

    /**
     * The host activity must implement this; onAttach throws if it does not.
     */
    public interface FollowCallback {
        void onRightClick();

        void onActionClick();

        void onNoDeviceClick();

        void onBackClick();
    }

    /**
     * For each video, scans the records stored for currentPlay and copies the first matching
     * record's progress; for example, records {5: 30, 7: 80} give video 5 a progress of 30 and
     * leave video 6 untouched. Any exception is logged and stops the pass, so some videos may be
     * left without progress.
     */
    private void applyPlayProgress(List<VideoBean> list) {
        try {
            if (list != null && list.size() > 0) {
                RecordDbUtil recordDbUtil = new RecordDbUtil(getActivity());
                List<PlayRecordBean> playRecords = recordDbUtil
                        .queryRecords(currentPlay.getPlayid());
                // 遍历所有视频，如果有播放记录，则显示进度
                for (VideoBean videoBean : list) {
                    // The inner loop is linear, so the cost grows with videos times records.
                    long videoId = videoBean.getVideoid();
                    for (int i = 0; i < playRecords.size(); i++) {
                        if (videoId == playRecords.get(i).getVideoid()) {
                            videoBean.setProgress(playRecords.get(i)
                                    .getProgress());
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "获取播放记录失败");
        }
    }

    /**
     * Writes a display name into each bean and returns the same list, modified in place.
     * String.replace removes every occurrence of the prefix, not only the leading one, so "51区_X"
     * becomes "X".
     */
    CopyOnWriteArrayList<PlayBean> stripRegionPrefix(
            CopyOnWriteArrayList<PlayBean> playList) {
        for (PlayBean playBean : playList) {
            if (playBean.getName().startsWith(REGION_PREFIX)) {
                playBean.setTempName(playBean.getName().replace(REGION_PREFIX,
                        ""));
            } else {
                playBean.setTempName(playBean.getName());
            }
        }
        return playList;
    }

    /**
     * Sorts the given list in place with PlayNameComparator and returns the same instance.
     */
    List<PlayBean> sortPlays(List<PlayBean> plays) {
        Collections.sort(plays, new PlayNameComparator(FollowFragment.this));
        return plays;
    }

    /**
     * Plays downloaded episodes locally. Only videos in state "complete" are kept, and each is
     * stamped with currentPlay's id. The first one whose id equals lastVideoId is chosen; the kept
     * list is then sorted by episode order, and if nothing matched the first sorted entry is used.
     * For example, with three complete episodes and lastVideoId matching none, playback starts at
     * index 0 of the sorted list. With no complete episodes, a timed message is shown instead.
     */
    private void playLocalVideos(List<VideoBean> videoList) {
        VideoBean latestViewedVideo = null;
        List<VideoBean> validVideos = new ArrayList<VideoBean>();
        boolean flag = true;
        for (VideoBean video : videoList) {
            if ("complete".equals(video.getState())) { // 下载完成
                validVideos.add(video);
                video.setPlayid(currentPlay.getPlayid());
                // The flag keeps the first match, so a duplicate video id later in the list cannot
                // replace it.
                if (video.getVideoid() == lastVideoId && flag) { // 找到上次播放的视频
                    latestViewedVideo = video;
                    flag = false;
                }
            }
        }
        // Sorting comes before the index lookup so that the index handed to the player refers to
        // the sorted order.
        sortVideos(validVideos);
        if (latestViewedVideo == null && validVideos.size() > 0) {
            // 没有找到上次播放的视频时从排序后的第一集开始
            latestViewedVideo = validVideos.get(0);
        }
        if (latestViewedVideo != null
                && validVideos.indexOf(latestViewedVideo) != -1) {
            // 播放本地
            updatePlayFlag(latestViewedVideo.getPlayid(), false);
            // The cast holds because validVideos is built as an ArrayList above.
            VideoPlayer.play(getActivity(),
                    VIDEO_TYPE_LOCAL,
                    validVideos.indexOf(latestViewedVideo),
                    (ArrayList<VideoBean>) validVideos);
        } else {
            loadingDialog.showTimed(false, "获取播放记录失败，请点击海报进入播放");
        }
    }

    /**
     * Sorts in place by VideoSeqComparator; if the comparator throws, the error is logged and the
     * list keeps whatever order it has.
     */
    final void sortVideos(List<VideoBean> validVideos) {
        try {
            Collections.sort(validVideos, new VideoSeqComparator(FollowFragment.this));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "本地视频排序失败");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails fast at attach time, so the later callback.* calls in onClick can
            // assume a host.
            callback = (FollowCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FollowFragmentCallBack");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_follow, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection has to run first because initViews and the state methods use the injected
        // views.
        ViewUtils.inject(this, getView());
        wifiFunction = WifiFunction.getInstance();
        // BitmapUtils is created before initViews because the ScrollListener built there is given
        // it to pause image loading.
        bitmapUtils = new BitmapUtils(getActivity());
        BitmapDisplayConfig config = new BitmapDisplayConfig();
        // The same placeholder drawable is used while a poster loads and when it fails.
        config.setBitmapMaxSize(new BitmapSize(0, 0));
        config.setLoadingDrawable(getActivity().getResources().getDrawable(
                R.drawable.default_location_follow_pic));
        config.setLoadFailedDrawable(getActivity().getResources().getDrawable(
                R.drawable.default_location_follow_pic));
        bitmapUtils.configDefaultDisplayConfig(config);
        loadingDialog = new LoadingDialog(getActivity(), true);
        // The controller reports through the fragment's handler; onHiddenChanged and
        // showLoadedState later call its refresh.
        downloadManager = new DownloadController(handler, getActivity());
        initViews();
        initCategories();
    }

    /**
     * The id and name arrays are read as parallel arrays, so the names array must be at least as
     * long as the ids array; for a repeated id the later name wins.
     */
    private void initCategories() {
        categoryIds = getResources().getIntArray(
                R.array.play_category_ids_all);
        categoryNames = getResources().getStringArray(
                R.array.play_category_names_all);
        for (int i = 0; i < categoryIds.length; i++) {
            categoryMap.put(categoryIds[i], categoryNames[i]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding rows picks up changes made while the fragment was paused, for example labels
        // updated in cacheStatus.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Either branch starts work: the no-device branch clears the list, and the other pulls the
        // list and refreshes downloads again on every resume.
        if (!isNetworkAvailable() && !isLoading) {
            showNoDeviceState(1);
        } else {
            showLoadedState(1);
        }

    }

    private boolean isNetworkAvailable() {
        return AppUtils.isDeviceConnected(wifiFunction, getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Downloads are refreshed only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            // 返回后更新还在下载的
            refreshDownloads();
        }
    }

    private void refreshDownloads() {
        downloadManager.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        titleText.setText(R.string.mine_play);
        rightIcon.setOnClickListener(this);
        // The list shows emptyLayout by itself whenever the adapter has no rows.
        playsListView.setEmptyView(emptyLayout);
        playsListView.setOnRefreshListener(new RefreshListener(this));
        listView = playsListView.getRefreshableView();
        listView.setDivider(new ColorDrawable(Color.rgb(59, 59, 59)));
        listView.setDividerHeight(1);
        listView.setSelector(R.color.transparent);
        // Image loading pauses both while scrolling and while flinging.
        listView.setOnScrollListener(new ScrollListener(bitmapUtils, true,
                true));
        // The adapter is bound to the same plays list that showNoDeviceState clears and the
        // request callbacks are expected to fill.
        adapter = new PlayAdapter(plays, getActivity());
        listView.setAdapter(adapter);
        actionLeftLayout.setOnClickListener(this);
        noDeviceNotice.setOnClickListener(this);
        getView().findViewById(R.id.action_btn2_ll).setOnClickListener(this);
    }

    /**
     * The loading dialog appears only when no rows are shown yet, so a refresh with data already
     * on screen runs silently. The right icon is made clickable again because showNoDeviceState
     * disables it.
     */
    public void showLoadedState(int fromRefresh) {
        emptyLayout.setVisibility(View.INVISIBLE);
        if (plays.size() <= 0) {
            loadingDialog.setMessage("加载中...");
            loadingDialog.show();
        }
        pullPlays(true);
        refreshDownloads();
        rightIcon.setClickable(true);
    }

    public void showEmptyState() {
        noDeviceNotice.setVisibility(View.GONE);
        emptyIcon.setImageResource(R.drawable.nothing_icon);
        String str = getResources().getString(R.string.follow_empty_notice);
        emptyText.setText(str);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Existing rows are cleared so that an old list is not left under the no-device notice; the
     * right icon and the red point are turned off until showLoadedState runs.
     */
    public void showNoDeviceState(int state) {
        noDeviceNotice.setVisibility(View.VISIBLE);
        emptyIcon.setImageResource(R.drawable.disconnect_notice_icon);
        String str = getResources().getString(R.string.follow_no_device_notice);
        emptyText.setText(str);
        emptyLayout.setVisibility(View.VISIBLE);
        if (plays.size() > 0) {
            plays.clear();
            adapter.notifyDataSetChanged();
        }
        rightIcon.setClickable(false);
        redPointIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Row click and long-click listeners are not set in initViews; rows ignore taps until this
     * method is called.
     */
    public void setItemListeners() {
        listView.setOnItemClickListener(new ItemClickListener(
                FollowFragment.this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(
                FollowFragment.this));
    }

    /**
     * Syncs cachedVideos and cacheStatus with the episodes that PlayInfosActivity reports as
     * deleted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PLAY_INFOS) {
                Log.d(TAG, "onActivityResult");
                // The extra holds an array of VideoBean objects, cast one by one below.
                Object[] delVideos = (Object[]) data
                        .getSerializableExtra("delete_videos");
                if (delVideos != null && delVideos.length > 0) {
                    for (int i = 0; i < delVideos.length; i++) {
                        VideoBean bean = (VideoBean) delVideos[i];
                        List<VideoBean> list = cachedVideos.get(bean
                                .getPlayid());
                        if (null != list && list.size() > 0) {
                            // Only the first video with a matching id is removed, and the loop
                            // breaks right after the removal, so shifting indexes do not matter.
                            for (int j = 0; j < list.size(); j++) {
                                if (bean.getVideoid() == list.get(j)
                                        .getVideoid()) {
                                    list.remove(j);
                                    // 计算第一集和最后一集集数
                                    if (list.size() > 0) {
                                        int seq1 = list.get(0).getVideoseq();
                                        int seq2 = list.get(list.size() - 1)
                                                .getVideoseq();
                                        // The label uses the larger of the first and last sequence
                                        // numbers, so [1..12] and [12..1] both read "已缓存到12集".
                                        String status = "已缓存到" + (seq1 > seq2 ? seq1 : seq2) + "集";
                                        cacheStatus.put(bean.getPlayid(), status);
                                    } else {
                                        cacheStatus.put(bean.getPlayid(), "未缓存");
                                    }
                                    break;
                                }
                            }
                            // 全部删完，remove
                            if (cachedVideos.get(bean.getPlayid()).size() <= 0) {
                                cachedVideos.remove(bean.getPlayid());
                                cacheStatus.remove(bean.getPlayid());
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens PlayInfosActivity for one show, passing the bean, its cached episodes as an array
     * (only when there are some) and the type "local". The request code brings deletions back to
     * onActivityResult. The play flag is cleared after launch; any failure is logged and shown as
     * a toast.
     */
    void openPlayInfos(PlayBean play) {
        // 播放信息界面
        UmengUtil.logPlayClick(getActivity(), play.getPlayid(),
                play.getName());

        try {
            Intent playInfoIntent = new Intent(getActivity(),
                    PlayInfosActivity.class);
            playInfoIntent.putExtra("play", play);
            List<VideoBean> episodes = cachedVideos.get(play.getPlayid());
            if (null != episodes && episodes.size() > 0) {
                playInfoIntent.putExtra("videolist", episodes.toArray());
            }
            playInfoIntent.putExtra("playType", "local");
            startActivityForResult(playInfoIntent, REQUEST_PLAY_INFOS);
            updatePlayFlag(play.getPlayid(), false);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "单击item出错");
            ToastUtil.show("出错了,请重试");
        }
    }

    /**
     * Vibrates for 100 ms, then asks for confirmation. Every literal "name" in the string resource
     * is replaced by the show name. Only the positive button acts, through DeleteDialogListener;
     * cancel just closes the dialog.
     */
    void confirmDelete(final PlayBean play) {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(
                getActivity().VIBRATOR_SERVICE);
        vibrator.vibrate(100);
        String name = play.getName();
        String content = getResources()
                .getString(R.string.tip_delete_subscribe_play)
                .replace("name", name);
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle("提示").setMessage(content)
                .setPositiveButton("继续", new DeleteDialogListener(this, play))
                .setNegativeButton("取消", null).create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_left_ll:
                callback.onBackClick();
                break;
            case R.id.no_device_notice_bar:
                callback.onNoDeviceClick();
                break;
            case R.id.header_view_right_iv:
                callback.onRightClick();
                break;
            case R.id.action_btn2_ll:
                UmengUtil.logDownloadClick(getActivity());
                ActivityLauncher.start(getActivity(), new Intent(getActivity(),
                        DownloadActivity.class));
                break;
        }
    }

    /**
     * Requests the followed-show list with a 10 s timeout. The global HTTP cache is cleared first
     * so a fresh response is fetched. PlaysRequestCallback handles the reply.
     */
    public void pullPlays(boolean showTip) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configTimeout(10 * 1000);
        httpUtils.configCurrentHttpCacheExpiry(3000);
        HttpUtils.sHttpCache.clear();
        RequestParams params = new RequestParams();
        DeviceParamsHelper.addDeviceParams(MyApp.getInstance(),
                params);
        Log.d(TAG,
                "pullPlays url:" + MyApp.baseUrl + PLAY_LIST_PATH + "?"
                        + params.getQueryStringParams().toString());
        System.out.println("pullPlays url:" + MyApp.baseUrl
                + PLAY_LIST_PATH + "?"
                + params.getQueryStringParams().toString());
        httpUtils.send(HttpRequest.HttpMethod.GET, MyApp.baseUrl
                + PLAY_LIST_PATH, params, new PlaysRequestCallback(FollowFragment.this));
    }

    /**
     * Shows the deleting dialog, then sends a GET to the remove path with the show id and device
     * parameters; DeleteRequestCallback receives the result and the bean.
     */
    void deletePlay(final PlayBean play) {

        loadingDialog.setMessage("删除中");
        loadingDialog.show();

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("playid",
                String.valueOf(play.getPlayid()));
        DeviceParamsHelper.addDeviceParams(MyApp.getInstance(),
                params);

        httpUtils.send(HttpRequest.HttpMethod.GET, MyApp.baseUrl
                + PLAY_REMOVE_PATH, params, new DeleteRequestCallback(FollowFragment.this, play));
    }

    /**
     * Binds one show per row. Rows are read from the fragment's plays field; the constructor keeps
     * only the context.
     */
    class PlayAdapter extends BaseAdapter {

        final FollowFragment fragment = FollowFragment.this;

        private Context context;

        public PlayAdapter(List<PlayBean> plays, Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return plays.size();
        }

        @Override
        public Object getItem(int position) {
            return plays.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the row position, so ids change when the list is reordered.
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Recycled rows are reused, so every view state set below must be set on each bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_subscribe_plays, null);
            }
            ImageView poster = ViewFinder.find(convertView, R.id.play_pic_iv);
            TextView name = ViewFinder.find(convertView, R.id.play_name_tv);
            final TextView updateCount = ViewFinder.find(convertView,
                    R.id.play_updatecount_tv);
            ImageView redDot = ViewFinder.find(convertView, R.id.play_new_iv);
            Button lastVideoPlay = ViewFinder.find(convertView, R.id.local_last_video_play);
            LinearLayout localLastVideoLl = ViewFinder.find(convertView, R.id.local_last_video_play_ll);
            SwipeLayout swipelayout = ViewFinder.find(convertView, R.id.play_item_option_sl);
            RelativeLayout optionRl = ViewFinder.find(convertView, R.id.play_item_option_rl);
            ImageView option = ViewFinder.find(convertView, R.id.play_item_option_delete_iv);

            //intercept click
            if (0 == position) {
                lastVideoPlay.setOnClickListener(new LastVideoClickListener(this));
            }

            // Hidden by default; bindLastVideo shows it again for row 0 when the show has
            // downloaded episodes.
            localLastVideoLl.setVisibility(View.GONE);

            PlayBean play = plays.get(position);
            String posterUrls = play.getPic();
            // Posters load only for a non-null, non-empty URL.
            if (posterUrls != null && !posterUrls.equals("")) {
                bitmapUtils.display(poster, posterUrls);
            }
            name.setText(play.getName());
            bindLastVideo(updateCount, play.getPlayid(), position, localLastVideoLl, redDot);
            if (play.isNewed()) {
                redDot.setVisibility(View.VISIBLE);
            } else {
                redDot.setVisibility(View.GONE);
            }
            // The delete option is revealed by swiping the row from its right edge.
            swipelayout.addDrag(SwipeLayout.DragEdge.Right, optionRl);
            option.setOnClickListener(new SwipeDeleteListener(this, swipelayout, play));

            // when the SurfaceView totally cover the BottomView.
            swipelayout.getSurfaceView().setOnClickListener(new CoverClickListener(this, play));
            return convertView;
        }
    }

    /**
     * Starts local playback for currentPlay only when the loading dialog is not already showing;
     * with no cached episodes nothing is played, although the dialog message is still changed.
     */
    final void startPlayer() {
        loadingDialog.setMessage("正在启动播放器...");
        if (!loadingDialog.isShowing()) {
            List<VideoBean> cachedList = cachedVideos
                    .get(currentPlay.getPlayid());
            if (cachedList == null || cachedList.size() == 0) {
            } else {
                // 本地播放
                playLocalVideos(cachedList);
            }
        }
    }

    /**
     * Clears both the stored record and the cache entry for the show in TokenUtil.
     */
    void clearPlayRecord(long playId) {
        TokenUtil.clearRecord(playId);
        TokenUtil.clearCache(playId);
    }

    /**
     * Stores the flag for the show id in TokenUtil; both callers in this fragment pass false.
     */
    private void updatePlayFlag(long playId, boolean flag) {
        TokenUtil.setFlag(playId, flag);
    }

    /**
     * Extends the library listener that pauses image tasks during scroll and fling; the parent
     * call must remain so the pausing still happens.
     */
    private class ScrollListener extends PauseOnScrollListener {

        public ScrollListener(TaskHandler taskHandler, boolean pauseOnScroll,
                              boolean pauseOnFling) {
            super(taskHandler, pauseOnScroll, pauseOnFling);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            super.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
            if (view.getCount() > 0) {
                if (canLoadMore
                        && firstVisibleItem + visibleItemCount < totalItemCount) {

                } else {

                }
            }
        }
    }

    /**
     * Row 0 shows the last-video bar only when TokenUtil reports at least one downloaded episode
     * for the show. The label comes from cacheStatus when present; otherwise a request goes out on
     * every bind until the map holds an entry.
     */
    private void bindLastVideo(final TextView tv, final long playID, int position, LinearLayout localLastVideoLl, ImageView redDot) {

        if (0 == position && TokenUtil.getDownloadedCount(playID) > 0) {

            localLastVideoLl.setVisibility(View.VISIBLE);

        } else {
            localLastVideoLl.setVisibility(View.GONE);
        }

        // has data in cache
        if (cacheStatus.containsKey(playID)) {
            tv.setText(cacheStatus.get(playID));
        } else {
            loadVideoList(handler, tv, playID, position, localLastVideoLl, redDot);
        }
    }

    /**
     * get the last situation of local video
     *
     * @param handler
     * @param tv
     * @param playID
     * @param position
     * @param localLastVideoLl
     */
    public void loadVideoList(Handler handler, final TextView tv,
                              final long playID, final int position,
                              LinearLayout localLastVideoLl, ImageView redDot) {
        // Uses short 3 s connect and socket timeouts with one retry so slow per-row lookups fail
        // fast. VideoListCallback receives the label view, show id, position and bar to update.
        System.out.println("追剧页面list URL:" + MyApp.baseUrl
                + "/index.php/video/video/video_list?playid=" + playID);
        HttpUtils httpUtils = new HttpUtils();
        // 设置较短的超时
        httpUtils.configSoTimeout(3000);
        httpUtils.configTimeout(3 * 1000);
        httpUtils.configRequestRetryCount(1);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("playid", "" + playID);
        DeviceParamsHelper.addDeviceParams(MyApp.getInstance(), params);
        httpUtils.send(HttpRequest.HttpMethod.GET, MyApp.baseUrl
                + "/index.php/video/video/video_list", params, new VideoListCallback(this,
                tv, playID, position, localLastVideoLl));


    }

}

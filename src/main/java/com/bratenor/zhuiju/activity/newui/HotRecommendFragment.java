/*
 * Shows a pull-to-refresh list of play groups under a swipeable banner with page dots, filling it
 * first from cached JSON and then from server requests. Creation is lazy: onCreateView inflates
 * the layout once, and lazyLoad runs loadData only after the view exists and the page is visible.
 * On its first pass loadData also builds bitmaps, the dialog and the views. List changes go
 * through FragmentHandler messages: hot groups become the list body and the banner, guess groups
 * are kept at the top, and later pages are appended. A shared Timer drives banner auto-scroll
 * while the fragment is resumed and is cancelled for good in onDestroy.
 */
package com.bratenor.zhuiju.activity.newui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.task.TaskHandler;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.LazyBaseFragment;
import com.bratenor.zhuiju.activity.follow.FollowFragment;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.follow.playinfos.PlayInfosActivity;
import com.bratenor.zhuiju.activity.global.progressbar.ImagePGBar;
import com.bratenor.zhuiju.activity.newui.adapter.CoverFlowAdapter;
import com.bratenor.zhuiju.activity.newui.adapter.HotRecommendAdapter;
import com.bratenor.zhuiju.activity.player2.data.CacheStore;
import com.bratenor.zhuiju.activity.player2.data.PlayListParser;
import com.bratenor.zhuiju.bean.PlayGroup;
import com.bratenor.zhuiju.commonutil.ActivityLauncher;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.DensityUtils;
import com.bratenor.zhuiju.commonutil.LoadingDialog;
import com.bratenor.zhuiju.commonutil.ServerSettings;
import com.bratenor.zhuiju.commonutil.TokenUtil;
import com.bratenor.zhuiju.commonutil.ToastUtil;
import com.bratenor.zhuiju.customview.coverflow.FeatureCoverFlow;
import com.bratenor.zhuiju.customview.refreshlistview.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps listData as the one list shared by every HotRecommendAdapter it creates, so handler cases
 * edit that list and then notify or reset the adapter rather than copying data.
 */
public class HotRecommendFragment extends LazyBaseFragment {

    // loadingBar
    private ImagePGBar loadingBar;
    // 请求服务器端的每页size值
    private static final int PAGE_COUNT = 5;
    /**
     * Message codes for FragmentHandler's switch must all differ; MSG_GUESS_LIST uses 1001, which
     * keeps it apart from MSG_REFRESH's 1.
     */
    private static final int MSG_UPDATE_TIME = 5;
    static final int MSG_PLAY_DETAIL = 6;
    static final int MSG_LOAD_MORE = 10;
    /**
     * Gates the footer removal in HotScrollListener; only while this is true does scrolling short
     * of the bottom post MSG_REMOVE_FOOTER.
     */
    private boolean canAutoScroll = false;
    private boolean loadingMore = false;
    private static final int MSG_REFRESH = 1;
    static final int MSG_HOT_LIST = 2;
    static final int MSG_GUESS_LIST = 1001;
    static final int MSG_AUTO_SCROLL = 7;
    private static final int MSG_REMOVE_FOOTER = 9;

    // 分页请求使用的type
    private static int listType = 0;
    // 当前页
    private static int pageNum = 1;

    // 等待稍候 dialog
    LoadingDialog loadingDialog = null;
    // 热门列表返回结果
    List<PlayGroup> hotList;
    // 猜你喜欢列表返回结果
    private List<PlayGroup> guessList;
    // 翻页后的列表返回结果
    private List<PlayGroup> moreList;
    // 请求热门列表的type
    int hotRequestType = 0;
    // 请求猜你喜欢列表的type
    int guessRequestType = 1;
    // cover相关
    ArrayList<PlayBean> playList;
    private CoverFlowAdapter coverFlowAdapter;
    private TimerTask autoScrollTask;
    String TAG = HotRecommendFragment.class.getSimpleName();// 定义log标签
    /**
     * One Timer thread runs every auto-scroll task; a cancelled Timer can never schedule again, so
     * it is cancelled only in onDestroy.
     */
    private Timer timer = new Timer();// 轮播图定时器
    /**
     * Set once MSG_HOT_LIST has installed an adapter; MSG_GUESS_LIST calls notifyDataSetChanged
     * only after that.
     */
    private boolean listReady = false;
    private View rootView;
    /**
     * viewCreated lets lazyLoad proceed only after inflation; dataLoaded limits the setup in
     * loadData to one run, while the cache read and requests repeat on every call.
     */
    private boolean viewCreated;
    private boolean dataLoaded;
    private FollowFragment followFragment;
    // 轮播图
    FeatureCoverFlow coverFlow;
    // 下拉刷新列表
    @ViewInject(R.id.plays_ptrlistview)
    PullToRefreshListView refreshListView;
    // 搜索
    @ViewInject(R.id.tv_search_hot)
    private TextView searchHotText;
    // 搜索栏布局
    @ViewInject(R.id.rl_search)
    private RelativeLayout searchLayout;
    // 轮播图根布局
    private RelativeLayout bannerLayout;
    // 轮播图下的显示当前播放序列正点点
    LinearLayout dotLayout;
    // 列表
    ListView listView;

    private HotRecommendAdapter listAdapter;
    // HeaderView
    private View headerView;
    // 轮播图时间显示
    private TextView timeView;
    // 轮播图图片
    private BitmapUtils bitmapUtils;
    // bitmap显示配置
    private BitmapDisplayConfig displayConfig;
    // listView填充的数据
    private List<PlayGroup> listData;
    // 热门听单数据
    private List<PlayGroup> hotData;
    // 猜你喜欢数据
    private List<PlayGroup> guessData;

    int position = 0;
    // 轮播图倒计时
    String countdownText;
    // 列表当前页
    int page = 1;
    // 轮播图当前序列
    int selectedDot = 0;
    private LruCache<Integer, Bitmap> imageCache;
    private DefaultBitmapLoadCallBack loadCallback;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * fragment, and handleMessage changes views, so that thread must be the UI thread.
     */
    FragmentHandler handler = new FragmentHandler(this);
    View footerView;
    /**
     * Guards footerView against a second addFooterView; MSG_LOAD_MORE and MSG_UPDATE_TIME both
     * check it first.
     */
    boolean footerShown = false;
    /**
     * Banner position advanced by each MSG_AUTO_SCROLL and wrapped back to 0 at the adapter count.
     */
    int scrollIndex = 0;
    /**
     * The host activity, cast in onAttach.
     */
    OnlinePlayCallback listener;

    public interface HostCallback {
    }

    /**
     * The image cache and the shared listData exist before any view is built, so initListView can
     * hand listData to the first adapter before any response arrives. The cache is bounded by one
     * eighth of Runtime.maxMemory(), counted in whatever units ImageLruCache measures its entries.
     */
    public HotRecommendFragment() {
        imageCache = new ImageLruCache(this, (int) (Runtime.getRuntime().maxMemory() / 8));
        listData = new ArrayList<PlayGroup>();
        loadCallback = new DefaultBitmapLoadCallBack();
    }

    public static HotRecommendFragment newInstance() {
        return new HotRecommendFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {

            // A host that does not implement OnlinePlayCallback makes attach fail at once with a
            // ClassCastException naming the activity.
            listener = (OnlinePlayCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnlinePlayCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is inflated and injected only once and reused when the fragment's view is
        // recreated, so views and adapters set up in loadData persist; lazyLoad is tried here in
        // case the page was already visible before the view existed.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_hot_recommend, container, false);
            viewCreated = true;
            ViewUtils.inject(this, rootView);
            lazyLoad();
        }
        // A reused root view may still hang on its previous container; a View can have only one
        // parent, so returning it while attached would make the framework's addView throw
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        // Both flags are needed: loading before inflation would touch injected views that are
        // still null, and while the page is hidden nothing is fetched.
        if (viewCreated && visibleToUser) {
            loadData();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void loadData() {
        // The setup order matters: initBitmaps creates bitmapUtils and loadingDialog, which
        // initViews passes to the first HotRecommendAdapter, and requestPlays shows loadingDialog,
        // so both must exist before loadCachedData runs.
        if (!dataLoaded) {
            primeResources();
            initBitmaps();
            initViews();
            dataLoaded = true;
        }
        loadCachedData();
    }

    private void primeResources() {
        // Sets TokenUtil's collect state to 0 for each index from 0 through 99.
        for (int i = 0; i < 100; i++) {
            TokenUtil.setCollectState(i, 0);
        }
    }

    /**
     * 先显示缓存的列表，再请求最新的列表数据
     */
    private void loadCachedData() {
        // Cached JSON under "hotPager" is parsed and posted as MSG_HOT_LIST, so old content
        // appears at once; with no cache nothing is posted and the list waits for the network.
        String cache = CacheStore.getString("hotPager", null);
        if (cache != null) {
            hotData = PlayListParser.parse(cache);
            Message msg = handler.obtainMessage();
            msg.what = MSG_HOT_LIST;
            msg.obj = hotData;
            handler.sendMessage(msg);
        }

        // PlayListParser.parse must give a non-null list for "hotPagerGuess", because the
        // MSG_GUESS_LIST branch calls size() on it with no null check.
        String guess = CacheStore.getString("hotPagerGuess", null);
        if (guess != null) {
            guessData = PlayListParser.parse(guess);
            Message msg = handler.obtainMessage();
            msg.what = MSG_GUESS_LIST;
            msg.obj = guessData;
            handler.sendMessage(msg);
        }

        // Guess is requested before hot; in whichever order the responses arrive, the guess groups
        // stay at the top of listData.
        requestPlays(false, guessRequestType);
        // Both calls pass manual=false, so each shows the loading dialog; the handler's list
        // branches cancel it.
        requestPlays(false, hotRequestType);
    }

    private void initBitmaps() {
        bitmapUtils = new BitmapUtils(getActivity());
        displayConfig = new BitmapDisplayConfig();
        displayConfig.setBitmapMaxSize(new BitmapSize(0, 0));
        // The same placeholder is used while loading and on failure, so a broken image looks the
        // same as one still loading.
        displayConfig.setLoadingDrawable(getActivity().getResources().getDrawable(
                R.drawable.default_online_play_pic));
        displayConfig.setLoadFailedDrawable(getActivity().getResources().getDrawable(
                R.drawable.default_online_play_pic));
        bitmapUtils.configDefaultDisplayConfig(displayConfig);
        loadingDialog = new LoadingDialog(getActivity(), true);
    }

    /**
     * Shows the part after the last underscore and turns the text white, e.g. "A_B_C" gives "C"; a
     * name without an underscore is shown whole and keeps the current colour. index must be valid
     * in playList.
     */
    final void showPlayName(int index) {
        String title = playList.get(index).getName();
        if (title.indexOf("_") != -1) {
            String[] split = title.split("_");
            timeView.setTextColor(Color.WHITE);
            timeView.setText(split[split.length - 1]);
        } else {
            timeView.setText(title);
        }
    }

    // 设置轮播图数据和滚动监听
    private void setupCoverFlow() {
        // A new CoverFlowAdapter is built from playList on every hot-list result; startAutoScroll
        // checks this adapter's count before scheduling.
        coverFlowAdapter = new CoverFlowAdapter(getActivity(), bitmapUtils, playList);
        coverFlow.setAdapter(coverFlowAdapter);
        timeView.setVisibility(View.VISIBLE);
        // 轮播图回到第一张，只点亮第一个圆点（没有剧集时没有圆点）
        selectedDot = 0;
        for (int i = 0; i < dotLayout.getChildCount(); i++)
            dotLayout.getChildAt(i).setEnabled(i == selectedDot);
        coverFlow.setOnScrollPositionListener(new CoverScrollPositionListener(this));
        // 设置初始位置
        coverFlow.scrollToPosition(0);

    }

    private void initViews() {
        // 1.listview支持下拉刷新
        initListView();
        // 搜索
        initSearch();
        // 注入轮播图，热门听单
        initHeader();

        // The header is added before any adapter is set on the list, an order older Android
        // ListView versions require for addHeaderView.
        listView.addHeaderView(headerView);

        initFooter();

    }

    private void initFooter() {
        // Inflated once and kept detached; the handler attaches it when a late page comes back
        // empty and removes it on MSG_REMOVE_FOOTER.
        footerView = View.inflate(getActivity(), R.layout.footer_hot_recommend, null);
    }

    private void initSearch() {
        searchHotText.setOnClickListener(new SearchClickListener(this));

    }

    private void initListView() {
        // This first adapter shares listData but is not set on the list here; MSG_GUESS_LIST sets
        // it if guess data comes before the hot list, and MSG_HOT_LIST replaces it.
        listAdapter = new HotRecommendAdapter(getActivity(), bitmapUtils, listData, loadingDialog);
        refreshListView.setOnRefreshListener(new ListRefreshListener(this));
        // The inner ListView carries the header, footer, divider and adapter; refreshListView
        // wraps it for pull-to-refresh.
        listView = refreshListView.getRefreshableView();
        listView.setFadingEdgeLength(0);
        listView.setDivider(new ColorDrawable(Color.rgb(0x3b, 0x3b, 0x3b)));
        listView.setDividerHeight(1);
        listView.setSelector(R.color.transparent);
        // Pauses bitmapUtils' image loading while the list scrolls or flings.
        listView.setOnScrollListener(new HotScrollListener(bitmapUtils, true, true));
    }

    /**
     * 计算距离下次更新的剩余时间
     */
    private void updateCountdown() {
        String nextUpdate = AppUtils.getNextUpdateDate(System.currentTimeMillis());
        long nextTime = AppUtils.parseTime(nextUpdate);
        long currentTime = System.currentTimeMillis();
        long leftTime = nextTime - currentTime;
        // Integer division splits the time left into whole days, hours and minutes: 90,061,000 ms
        // gives 1 day, 1 hour, 1 minute and 1 leftover second.
        long days = (leftTime) / (86400 * 1000);
        long hours = (leftTime - days * 86400 * 1000) / (60 * 60 * 1000);
        long minutes = (leftTime - days * 86400 * 1000 - hours * 60 * 60 * 1000) / (60 * 1000);
        // Only hours and minutes go into the text, so the day part is dropped (the example above
        // reads "1小时1分"); the string is stored here and MSG_UPDATE_TIME puts it on timeView.
        countdownText = "距离更新还有" + hours + "小时" + minutes + "分";

    }

    private void initHeader() {

        // The header is inflated with the application context and holds the banner, its dot row
        // and the label used by showPlayName and MSG_UPDATE_TIME.
        headerView = View.inflate(MyApp.getAppContext(), R.layout.header_coverflow, null);
        coverFlow = (FeatureCoverFlow) headerView.findViewById(R.id.coverflow);
        bannerLayout = (RelativeLayout) headerView.findViewById(R.id.rl_lunbotu);
        dotLayout = (LinearLayout) headerView.findViewById(R.id.ll_dot_layout);
        timeView = (TextView) headerView.findViewById(R.id.tv_time);
        initCoverFlowListeners();

    }

    private void initCoverFlowListeners() {
        coverFlow.setOnItemClickListener(new CoverItemClickListener(this));
        coverFlow.setOnTouchListnener(new CoverTouchListener(this));
    }


    /**
     * Resizes the dot row to the play count of the first group without rebuilding it: an empty row
     * gets one dot per play, a short row gets the missing dots appended, and a long row loses its
     * trailing dots. For example 4 dots and 6 plays add 2, while 6 dots and 4 plays remove the
     * dots at indices 4 and 5. list must not be empty.
     */
    private void updateDots(List<PlayGroup> list) {
        ArrayList<PlayBean> plays = list.get(0).getPlays();
        if (dotLayout.getChildCount() == 0)
            addDots(plays.size(), true);
        else if (plays.size() > dotLayout.getChildCount()) {
            int addCount = plays.size() - dotLayout.getChildCount();
            addDots(addCount, false);
        } else if (plays.size() < dotLayout.getChildCount()) {
            int startIndex = plays.size();
            int count = dotLayout.getChildCount() - plays.size();
            removeDots(startIndex, count);
        }

    }

    private void removeDots(int startIndex, int count) {
        dotLayout.removeViews(startIndex, count);
    }

    /**
     * Each dot is a 3dp square using selector_dot; every dot gets a 5dp left gap except the very
     * first of a new row, which is why appended dots pass first=false.
     */
    private void addDots(int count, boolean first) {
        for (int i = 0; i < count; i++) {
            View view = new View(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(getActivity(), 3),
                    DensityUtils.dip2px(getActivity(), 3));
            if (!(i == 0 && first)) {
                layoutParams.leftMargin = DensityUtils.dip2px(getActivity(), 5);
            }
            view.setBackgroundResource(R.drawable.selector_dot);
            view.setLayoutParams(layoutParams);
            // Dots start unselected. setupCoverFlow enables the first one.
            view.setEnabled(false);
            dotLayout.addView(view);
        }
    }

    /**
     * 请求热门或者猜你喜欢列表的数据
     *
     * @param type 请求的列表type
     */
    public void requestPlays(boolean manual, final int type) {
        // Only automatic loads show the dialog; a manual request leaves it hidden.
        if (!manual) {
            loadingDialog.setMessage(getActivity().getString(R.string.waiting_latter));
            loadingDialog.show();
        }
        // Body fields are opcode 100023, the device brand as token, PAGE_COUNT as page size, the
        // static pageNum and the list type; if a put throws, a toast is shown and the partly
        // filled object is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("opcode", 100023);
            jsonObject.put("token", MyApp.deviceBrand);
            jsonObject.put("pagecount", PAGE_COUNT);
            jsonObject.put("pagenum", pageNum);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            // 数据解析错误时提示退出重试
            ToastUtil.show("数据解析失败，请退出重试");
            e.printStackTrace();
        }
        String body = jsonObject.toString();
        HttpUtils utils = new HttpUtils();
        // Connect and socket timeouts are 3000 ms with one retry; PlayListCallback carries the
        // type, the only field telling hot and guess responses apart, since both use the same
        // endpoint and opcode.
        utils.configSoTimeout(3000);
        utils.configTimeout(3000);
        utils.configRequestRetryCount(1);
        RequestParams params = new RequestParams();
        // The whole JSON body travels as the single data query parameter of a GET.
        params.addQueryStringParameter("data", body);
        String path = ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet";
        utils.send(HttpRequest.HttpMethod.GET, path, params, new PlayListCallback(this, type));
    }

    /**
     * Fetches a further page of the guess list without showing the loading dialog;
     * GuessListCallback receives the response.
     */
    public void requestGuessPage(int page) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("opcode", 100023);
            jsonObject.put("token", MyApp.deviceBrand);
            // Pages the guess-you-like list with the page argument rather than pageNum.
            jsonObject.put("type", guessRequestType);
            // 分页个数
            jsonObject.put("pagecount", PAGE_COUNT);
            // 当前页数
            jsonObject.put("pagenum", page);
        } catch (JSONException e) {
            // 数据解析错误时提示退出重试
            ToastUtil.show("数据解析失败，请退出重试");
            e.printStackTrace();
        }
        String body = jsonObject.toString();
        HttpUtils utils = new HttpUtils();
        utils.configSoTimeout(3000);
        utils.configTimeout(3000);
        utils.configRequestRetryCount(1);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("data", body);
        String path = ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet";
        utils.send(HttpRequest.HttpMethod.GET, path, params, new GuessListCallback(this));
    }

    /**
     * Asks the detail endpoint, opcode 200005, for the play at currentItem in the first group;
     * groups must be non-empty and currentItem a valid index of its plays, or the get calls throw
     * before any request is sent. PlayDetailCallback keeps both arguments.
     */
    public void requestPlayDetail(final List<PlayGroup> groups, final int currentItem) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("opcode", 200005);
            jsonObject.put("token", MyApp.deviceBrand);
            jsonObject.put("playlistid", groups.get(0).getPlays().get(currentItem).getPlayid());
        } catch (JSONException e) {
            ToastUtil.show("数据解析失败，请退出重试");
            e.printStackTrace();
        }
        String body = jsonObject.toString();
        System.out.println("视频分类Url:" + ServerSettings.CLOUD_URL + "/vfs/servlet/WxbReqServlet");

        HttpUtils utils = new HttpUtils();
        utils.configSoTimeout(3000);
        utils.configTimeout(3000);
        utils.configRequestRetryCount(1);

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("data", body);
        String path = ServerSettings.CLOUD_URL + "/vfs/servlet/WxbReqServlet";
        utils.send(HttpRequest.HttpMethod.GET, path, params, new PlayDetailCallback(this, groups, currentItem));
    }

    @Override
    public void onResume() {
        super.onResume();
        startAutoScroll();
    }

    final void startAutoScroll() {
        // Does nothing until a banner adapter with items exists. An earlier task is cancelled
        // first so only one ticks, and a new AutoScrollTask is made because a cancelled TimerTask
        // cannot be scheduled again; the first tick comes after 3000 ms, then every 3000 ms.
        if (coverFlowAdapter != null && coverFlowAdapter.getCount() > 0) {
            if (autoScrollTask != null)
                autoScrollTask.cancel();
            autoScrollTask = new AutoScrollTask(this);
            timer.schedule(autoScrollTask, 3000, 3000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoScroll();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Frees the banner's and bitmapUtils' memory caches once the fragment stops, so banner and
        // list images must be loaded again afterwards.
        if (coverFlow != null)
            coverFlow.releaseAllMemoryResources();
        if (bitmapUtils != null) {
            bitmapUtils.clearMemoryCache();
        }

    }

    final void stopAutoScroll() {
        // Cancels only the current task; the Timer stays alive so startAutoScroll can schedule a
        // new one.
        if (timer != null && autoScrollTask != null) {
            autoScrollTask.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopAutoScroll();
        // 轮播图定时器的线程随之结束
        timer.cancel();
        // Pending messages are dropped so no queued list or banner update runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    private class HotScrollListener extends PauseOnScrollListener {

        public HotScrollListener(TaskHandler handler, boolean pauseOnScroll, boolean pauseOnFling) {
            super(handler, pauseOnScroll, pauseOnFling);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

            // 未滑动到底部时移除底部提示
            if (view.getCount() > 0 && canAutoScroll
                    && firstVisibleItem + visibleItemCount < totalItemCount) {
                // The condition means the last row is off screen, e.g. first 10, visible 5, total
                // 20 gives 15 < 20.
                HotRecommendFragment.this.handler.sendEmptyMessage(MSG_REMOVE_FOOTER);
            }
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished fragment
     * alive; each message is ignored once the fragment is gone or no longer added.
     */
    static class FragmentHandler extends Handler {
        WeakReference<HotRecommendFragment> fragmentRef;

        public FragmentHandler(HotRecommendFragment fragment) {
            super();
            this.fragmentRef = new WeakReference<HotRecommendFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final HotRecommendFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            switch (msg.what) {
                // Shows countdownText, then, once a load-more page exists, jumps the list to the
                // first row of the current page: page 3 gives (3 - 1) * 5 = 10.
                case MSG_UPDATE_TIME:
                    fragment.timeView.setVisibility(View.GONE);
                    fragment.timeView.setText(fragment.countdownText);
                    fragment.timeView.setVisibility(View.VISIBLE);

                    if (fragment.moreList == null)
                        return;
                    fragment.listView.setSelection((fragment.page - 1) * PAGE_COUNT);

                    // 加载更多页为空时显示底部提示
                    if (!fragment.footerShown && fragment.moreList.size() == 0 && fragment.page > 3) {
                        // The footer appears once, only when a page past the third returns no
                        // groups.
                        fragment.listView.addFooterView(fragment.footerView);
                        fragment.footerShown = true;
                    }

                    return;

                case MSG_HOT_LIST:
                    fragment.loadingDialog.cancel();
                    // 获取热门视频列表数据
                    if (!fragment.isAdded())
                        return;
                    fragment.hotList = (List<PlayGroup>) msg.obj;
                    // A null or empty hot list leaves the list and banner as they were but still
                    // restarts auto-scroll and ends the refresh state, so the pull indicator does
                    // not hang.
                    if (fragment.hotList == null || fragment.hotList.size() < 1) {
                        ToastUtil.show("数据加载失败，请检查网络是否正常");
                        fragment.startAutoScroll();
                        fragment.refreshListView.onRefreshComplete();
                        return;
                    }
                    // listData is rebuilt from hot groups whose type is not 1 and that have plays:
                    // types [0, 1, 2] with play counts [3, 4, 0] keep only the first group.
                    fragment.listData.clear();
                    for (PlayGroup group : fragment.hotList) {
                        if (group.getType() != 1&&group.getPlays().size()!=0)// hot type 为1，是猜你喜欢列表，不要
                            fragment.listData.add(group);
                    }
                    // 先到的猜你喜欢仍放在最前
                    if (fragment.guessList != null)
                        fragment.listData.addAll(0, fragment.guessList);
                    // 轮播图数据
                    fragment.playList = fragment.hotList.get(0).getPlays();
                    // Dots are sized before setupCoverFlow, which enables the first dot and
                    // disables the others.
                    fragment.updateDots(fragment.hotList);
                    // The banner takes the first hot group's plays whether or not that group
                    // passed the list filter.
                    fragment.setupCoverFlow();
                    // A fresh adapter over the same listData is set each time, which redraws the
                    // list; listReady then lets guess updates notify it.
                    fragment.listAdapter = new HotRecommendAdapter(fragment.getActivity(),
                            fragment.bitmapUtils, fragment.listData, fragment.loadingDialog);

                    fragment.listView.setAdapter(fragment.listAdapter);
                    fragment.listReady = true;
                    fragment.startAutoScroll();
                    fragment.refreshListView.onRefreshComplete();
                    return;

                // removeAll drops the earlier guess groups by equals, so a repeated response
                // replaces them instead of stacking duplicates; an empty new list just clears them
                // from the top.
                case MSG_GUESS_LIST:
                    // 获取猜你喜欢列表数据，替换之前的
                    if (fragment.guessList != null)
                        fragment.listData.removeAll(fragment.guessList);
                    fragment.guessList = (List<PlayGroup>) msg.obj;
                    if (fragment.guessList.size() > 0) {
                        fragment.listData.addAll(0, fragment.guessList);
                        if (fragment.listReady)
                            fragment.listAdapter.notifyDataSetChanged();
                    }
                    // The adapter is set even before hot data arrives, so the first adapter from
                    // initListView shows the guess groups alone.
                    fragment.listView.setAdapter(fragment.listAdapter);
                    fragment.loadingDialog.cancel();

                    return;

                // 获取视频详情后打开详情页
                case MSG_PLAY_DETAIL:

                    // A null bean means the detail lookup failed; otherwise the play opens in
                    // PlayInfosActivity marked as an online play.
                    fragment.loadingDialog.cancel();
                    PlayBean bean = (PlayBean) msg.obj;
                    if (bean == null) {
                        ToastUtil.show("剧集获取错误，请退出重试");
                        return;
                    }
                    Intent intent = new Intent(fragment.getActivity(), PlayInfosActivity.class);
                    intent.putExtra("play", bean);
                    intent.putExtra("playType", "online");
                    ActivityLauncher.start(fragment.getActivity(), intent);
                    return;

                case MSG_REMOVE_FOOTER:

                    // 去除无可更新提示
                    fragment.listView.removeFooterView(fragment.footerView);
                    // removeFooterView has no effect when the footer is not attached, so this
                    // message is harmless when sent repeatedly.
                    fragment.loadingMore = false;
                    return;

                case MSG_LOAD_MORE:

                    // msg.obj must be non-null since size() is read at once. Empty groups are
                    // removed in place and i steps back after each removal so the item that slid
                    // into slot i is still checked: [a(0 plays), b(2 plays)] removes a at i = 0, i
                    // goes to -1 then 0, and b is kept.
                    fragment.moreList = (List<PlayGroup>) msg.obj;
                    if (fragment.moreList.size() > 0) {
                        for (int i = 0; i < fragment.moreList.size(); i++) {
                            if (fragment.moreList.get(i).getPlays().size() == 0) {
                                fragment.moreList.remove(fragment.moreList.get(i));
                                i--;
                            }
                        }
                        fragment.listData.addAll(fragment.moreList);
                        fragment.listAdapter.notifyDataSetChanged();
                    }

                    if (fragment.moreList != null) {
                        fragment.listView.setSelection((fragment.page - 1) * PAGE_COUNT);
                        // 加载更多页为空时显示底部提示
                        if (!fragment.footerShown && fragment.moreList.size() == 0 && fragment.page > 3) {
                            fragment.listView.addFooterView(fragment.footerView);
                            fragment.footerShown = true;
                        }
                    }

                    fragment.refreshListView.onRefreshComplete();
                    return;

                // 刷新视频数据后开始自动滚动
                case MSG_REFRESH:
                    // Ends a refresh without touching the data: cancels the dialog, restarts
                    // auto-scroll and closes the pull indicator.
                    fragment.loadingDialog.cancel();
                    fragment.startAutoScroll();
                    fragment.refreshListView.onRefreshComplete();
                    return;

                // 定时器触发，轮播图滚动到下一张
                case MSG_AUTO_SCROLL:
                    // Only this case breaks out of the switch; every other case returns, so the
                    // scroll code below runs for timer ticks alone.
                    break;

                default:
                    return;
            }
            if (fragment.coverFlowAdapter != null && fragment.coverFlowAdapter.getCount() > 0) {
                int index;
                // scrollIndex wraps at the adapter count: with 5 items, 4 moves to 5, then 5 % 5 =
                // 0 resets it, giving 1, 2, 3, 4, 0, 1 and so on.
                fragment.scrollIndex++;
                if (fragment.scrollIndex < fragment.coverFlowAdapter.getCount()) {
                    index = fragment.scrollIndex;
                } else {
                    index = fragment.scrollIndex % fragment.coverFlowAdapter.getCount();
                    fragment.scrollIndex = index;
                }
                try {
                    fragment.coverFlow.scrollToPosition(index);

                } catch (IllegalStateException e) {
                    // A scroll the cover flow rejects with IllegalStateException stops auto-scroll
                    // instead of crashing; onResume or a new hot list starts it again.
                    fragment.stopAutoScroll();
                }

            }
        }
    }
}

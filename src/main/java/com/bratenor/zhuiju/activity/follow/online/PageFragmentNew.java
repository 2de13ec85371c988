/*
 * Shows one category of online plays as a pull-to-refresh list with a header holding a banner
 * pager and a featured play, and lets the user follow plays from each row. Loading is lazy:
 * onCreateView inflates and injects the views once, then lazyLoad calls loadData only while the
 * fragment is visible and until both the list and the banner have arrived. requestPlays and
 * requestBanner send GET requests carrying a JSON "data" parameter. MessageHandler applies list
 * and banner results by the MSG_ codes, updating plays, the header and the banner dots. The plays
 * list is one shared instance used by the adapter, the handler and the follow and search actions.
 */
package com.bratenor.zhuiju.activity.follow.online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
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
import com.bratenor.zhuiju.activity.LazyBaseFragment;
import com.bratenor.zhuiju.activity.follow.bean.PlayBean;
import com.bratenor.zhuiju.activity.global.AppUtils;
import com.bratenor.zhuiju.activity.global.PlayApi;
import com.bratenor.zhuiju.activity.newui.OnlinePlayCallback;
import com.bratenor.zhuiju.activity.newui.adapter.MyPagerAdapter;
import com.bratenor.zhuiju.bean.PlayGroup;
import com.bratenor.zhuiju.commonutil.LoadingDialog;
import com.bratenor.zhuiju.commonutil.ServerSettings;
import com.bratenor.zhuiju.commonutil.ToastUtil;
import com.bratenor.zhuiju.commonutil.TokenUtil;
import com.bratenor.zhuiju.commonutil.ViewFinder;
import com.bratenor.zhuiju.customview.refreshlistview.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PageFragmentNew extends LazyBaseFragment {

    /**
     * Set in onAttach from the hosting activity, which must implement OnlinePlayCallback.
     */
    OnlinePlayCallback contentChangeListener;

    @ViewInject(R.id.online_ptrgv)
    private PullToRefreshListView refreshListView;
    @ViewInject(R.id.empty_drama)
    private LinearLayout emptyView;// 空视图
    @ViewInject(R.id.bt_classify_search)
    private Button searchButton;
    @ViewInject(R.id.ll_filter)
    private LinearLayout filterLayout;
    @ViewInject(R.id.tv_classify_search)
    private TextView searchTextView;

    /**
     * Target of updateSubscribeState; while it is null, follow states returned from the detail
     * screen are dropped.
     */
    PlayBean currentPlay;

    private ListView listView;
    PlayListAdapter playAdapter;
    /**
     * The first play of the latest refresh, shown in the header view.
     */
    PlayBean head;
    /**
     * Read from the arguments in onCreateView and overridden by saved state in onActivityCreated;
     * sent with both the list and the banner requests.
     */
    int category;
    private View root;
    private ImageView followIcon;
    /**
     * Starts true, so results take the refresh branch of MSG_REFRESH_OK, which fills the header;
     * false selects the load-more branch.
     */
    private boolean refreshing = true;

    private ImageView headPic;
    private TextView headName;
    private TextView headUpdateCount;
    private ImageView headNew;
    private RelativeLayout layout_fenlei_biaoti;
    private ViewPager classify_title_viewpager;
    private View headView;
    private BitmapUtils bitmapUtils;
    private FollowClickListener clickListener;

    /**
     * Page requested next; MSG_REFRESH_OK clears plays only when this is 1 and also uses it to
     * choose the row to scroll to.
     */
    int pageNum = 1;
    /**
     * Rows per page, sent as pagecount and used both to trim plays and to compute the scroll
     * position.
     */
    int pageCount = 5;
    LoadingDialog loadingDialog = null;
    /**
     * Copy-on-write keeps iteration working while other paths modify the list; the adapter
     * receives this same instance, so changes show after notifyDataSetChanged.
     */
    List<PlayBean> plays = new CopyOnWriteArrayList<PlayBean>();
    private List<PlayBean> cachedPlays = new CopyOnWriteArrayList<PlayBean>();
    /**
     * Banner indicator dots, with the first one red; setupBannerIndicator clears and rebuilds
     * them.
     */
    List<View> pointViews = new ArrayList<View>();
    protected static final String TAG = PageFragmentNewUE.class.getSimpleName();
    int tokenRetryCount = 0;
    private static final String KEY_CATEGORY = "category";

    /**
     * bannerLoaded and listLoaded are set by MessageHandler on success; once both are true,
     * lazyLoad stops requesting.
     */
    private boolean bannerLoaded;
    private boolean listLoaded;

    /**
     * Guards the one-time setup in loadData, so the image loader, click listener and list header
     * are created only once.
     */
    private boolean dataInited;
    public static final String KEY_PLAY_CATEGORY = "playCategory";
    /**
     * Holds the fragment weakly, so queued messages don't keep a destroyed fragment alive; it is
     * emptied in cancelPending and onDestroy.
     */
    MessageHandler handler = new MessageHandler(this);

    /** 刷新完毕 */
    private static final int MSG_REFRESH_OK = 0;
    /** 刷新失败 */
    private static final int MSG_REFRESH_FAILED = -1;
    /** 刷新控件 复位 */
    private static final int MSG_REFRESH_DONE = 1;
    /** 预留 */
    private static final int MSG_RESERVED = 2;
    /** 轮播图完毕 */
    private static final int MSG_BANNER_OK = 3;
    /** 轮播图失败 */
    private static final int MSG_BANNER_FAILED = 4;

    /**
     * Passed to MyPagerAdapter as its type argument for the banner pager.
     */
    private static final int PAGER_TYPE = -2;
    // 处理详情界面返回的关注状态
    protected static final int REQUEST_PLAY_DETAIL = 100;
    /**
     * True once the root view exists; lazyLoad does nothing before then, because loadData works on
     * the injected views.
     */
    private boolean initialized;

    public static PageFragmentNew newInstance(Context context, int category) {
        Bundle b = new Bundle();
        b.putInt(KEY_CATEGORY, category);
        PageFragmentNew pf = new PageFragmentNew();
        pf.setArguments(b);
        Log.d(TAG + category, "getInstance:" + category);
        return pf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG + category, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG + category, "onCreateView");
        // Inflation and injection happen only on the first call; later calls return the same root,
        // so list state and loaded data persist.
        if (root == null) {
            root = inflater.inflate(
                    R.layout.fragment_video_online_page_for_new_ue, container,
                    false);
            Bundle b = getArguments();
            if (b != null) {
                category = b.getInt(KEY_CATEGORY);
            }
            ViewUtils.inject(this, root);
            initialized = true;
            // Any lazyLoad call made before this point returned at the initialized check, so
            // loading starts here if the fragment is visible.
            lazyLoad();
        }
        // A reused root may still be attached to its previous container, and adding a view that
        // already has a parent throws, so it is detached first.
        ViewGroup p = (ViewGroup) root.getParent();
        if (p != null) {
            p.removeView(root);
        }
        return root;
    }

    @Override
    protected void lazyLoad() {
        if (!initialized)
            return;
        // Loads only while visible and while the list or banner is still missing; a failed request
        // leaves its flag false, so the next visible call retries.
        if (isVisible) {
            if (bannerLoaded && listLoaded)
                return;
            loadData();
        }
    }

    private void loadData() {
        // 是否首次加载
        if (!dataInited) {
            // Order matters: setupListView hands bitmapUtils to the scroll listener, so the image
            // loader must exist first.
            initImageLoader();
            clickListener = new FollowClickListener();
            setupListView();
            dataInited = true;
        }
        // Each call refetches both the current page and the banner, even when only one of them is
        // missing.
        requestPlays(pageCount, pageNum);
        requestBanner(category);
    }

    @Override
    protected void cancelPending() {
        // Removes every queued message and callback from handler, so results already posted are
        // discarded.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        // Saved state overrides the argument value read earlier in onCreateView.
        if (savedState != null) {
            category = savedState.getInt(KEY_PLAY_CATEGORY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG + category, "onResume");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_PLAY_CATEGORY, category);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails at attach time, and the exception is rethrown with the activity's
            // name in the message.
            contentChangeListener = (OnlinePlayCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ContentChangeListener");
        }
    }

    /** 创建listview */
    private void setupListView() {
        // The header holds the banner pager and the featured play; it stays invisible until the
        // first refresh fills it.
        headView = LayoutInflater.from(getActivity().getApplicationContext())
                .inflate(R.layout.item_online_play_new_ue_for_head, null);
        headPic = (ImageView) headView.findViewById(R.id.play_pic_iv);
        headName = (TextView) headView.findViewById(R.id.play_name_tv);
        headUpdateCount = (TextView) headView
                .findViewById(R.id.play_updatecount_tv);
        headNew = (ImageView) headView.findViewById(R.id.play_new_iv);
        layout_fenlei_biaoti = (RelativeLayout) headView
                .findViewById(R.id.rl_classify_title);
        classify_title_viewpager = (ViewPager) headView
                .findViewById(R.id.classify_title_viewpager);

        searchButton.setOnClickListener(new PageFilterClickListener(this));
        searchTextView.setOnClickListener(new PageSearchClickListener(this));
        headView.setVisibility(View.INVISIBLE);

        // listview上拉 下拉 监听
        refreshListView.setOnRefreshListener(new PageRefreshListener(this));

        listView = refreshListView.getRefreshableView();
        // Added before setAdapter, which older ListView versions require for header views.
        listView.addHeaderView(headView);
        listView.setDivider(new ColorDrawable(Color.rgb(59, 59, 59)));
        listView.setDividerHeight(1);
        listView.setSelector(R.color.transparent);
        // Pauses bitmapUtils loading while the list scrolls or flings.
        listView.setOnScrollListener(new PauseScrollListener(bitmapUtils, true,
                true));

        // Adapter and fragment share the plays list instance.
        playAdapter = new PlayListAdapter(plays, getActivity());
        listView.setAdapter(playAdapter);
        listView.setOnItemClickListener(new PlayItemClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects the detail screen to return an Intent with a serializable "play" extra when it
        // finishes with RESULT_OK.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                /** 处理详情界面返回的关注状态 */
                case REQUEST_PLAY_DETAIL:
                    PlayBean p = (PlayBean) data.getSerializableExtra("play");
                    updateSubscribeState(p);
                    Log.d(TAG + category, "onActivityResult:100");
                    break;
            }
        }
    }

    /** 配置图片加载工具 */
    private void initImageLoader() {
        bitmapUtils = new BitmapUtils(getActivity());
        BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
        displayConfig.setBitmapMaxSize(new BitmapSize(0, 0));
        displayConfig.setLoadingDrawable(getActivity().getResources()
                .getDrawable(R.drawable.default_online_class_pic));
        displayConfig.setLoadFailedDrawable(getActivity().getResources()
                .getDrawable(R.drawable.default_online_class_pic));
        // The loading dialog is also created here, so it exists only after the first load;
        // followPlayAt and the banner pager use it.
        loadingDialog = new LoadingDialog(getActivity(), false);
        bitmapUtils.configDefaultDisplayConfig(displayConfig);
    }

    /** 响应详情界面返回 更新关注状态 */
    private void updateSubscribeState(PlayBean p) {
        // Ignores the result when either play is null, and redraws only if the follow flag
        // actually changed.
        if (p != null && currentPlay != null) {
            if (p.isIssubscibe() != currentPlay.isIssubscibe()) {
                currentPlay.setIssubscibe(p.isIssubscibe());
                playAdapter.notifyDataSetChanged();
                Log.d(PageFragmentNew.TAG + category,
                        "updatePlaySubscribeState:" + currentPlay.toString());
            }
        }
    }

    /** get请求分类列表 */
    public void requestPlays(int pagecount, int pageNum) {
        // The request is a JSON object sent as the single "data" query parameter: opcode selects
        // the server operation and token carries MyApp.deviceBrand. requestSubscribe and
        // requestBanner build theirs the same way with other opcodes.
        JSONObject root = new JSONObject();
        try {
            root.put("opcode", 100001);
            root.put("token", MyApp.deviceBrand);
            root.put("category", category);
            root.put("pagecount", pagecount);
            root.put("pagenum", pageNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String dataJsonStr = root.toString();
        HttpUtils hu = new HttpUtils();
        RequestParams p = new RequestParams();
        p.addQueryStringParameter("data", dataJsonStr);
        // The callback receives the page size that was asked for.
        PlayListCallback callback = new PlayListCallback(this, pagecount);
        hu.send(HttpRequest.HttpMethod.GET,
                ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet", p,
                callback);
    }

    final void openClassifySearch() {
        Intent i = new Intent(getActivity(), PlaysClassifySeachActivity.class);
        i.putExtra("categoryNum", category);
        // Passes the current plays to the search screen as an array extra.
        i.putExtra("searchplays", plays.toArray());
        startActivity(i);
    }

    /** 动态创建轮播图标 */
    private void setupBannerIndicator(List<PlayBean> items) {
        // Builds a row of dots, one per play in the first banner group, centered at the bottom of
        // the title layout.
        LinearLayout linearLayout = new LinearLayout(MyApp.getAppContext());
        RelativeLayout.LayoutParams linearLayoutPara = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutPara.addRule(RelativeLayout.CENTER_HORIZONTAL);
        linearLayoutPara.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // A banner loaded again replaces the old dot row instead of stacking another.
        if (!pointViews.isEmpty()) {
            layout_fenlei_biaoti.removeView((View) pointViews.get(0).getParent());
        }
        layout_fenlei_biaoti.addView(linearLayout, linearLayoutPara);
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                AppUtils.dip2px(3), AppUtils.dip2px(3));
        para.setMargins(0, 0, AppUtils.dip2px(6), AppUtils.dip2px(6));
        linearLayout.removeAllViews();
        // Cleared only after the old row was removed above, since that removal finds the row
        // through pointViews.get(0).
        pointViews.clear();
        for (int i = 0; i < items.size(); i++) {
            View view = new View(MyApp.getAppContext());
            if (i == 0) {
                view.setBackgroundResource(R.drawable.hot_indecate_point_red);
            } else {
                view.setBackgroundResource(R.drawable.hot_indecate_point_white);
            }
            linearLayout.addView(view, para);
            pointViews.add(view);
        }
        classify_title_viewpager
                .setOnPageChangeListener(new IndicatorPageChangeListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Frees cached bitmaps on stop; bitmapUtils is still null if data was never loaded.
        if (bitmapUtils != null)
            bitmapUtils.clearMemoryCache();
    }

    /** 关注分类列表 */
    private void followPlayAt(int position) {
        // position is the adapter index stored in the row's tag, so it indexes plays directly.
        PlayBean play = plays.get(position);
        PlayApi.getInstance().subscribe(loadingDialog, play,
                new SubscribeToggleCallback(this, position));
    }

    /** 刷新分类列表数据 */
    final void refreshList() {
        if (playAdapter != null) {
            playAdapter.notifyDataSetChanged();
        }
    }

    /** 请求关注或取消关注剧集 */
    protected void requestSubscribe(PlayBean p) {
        // flag is 2 when the play is already followed and 1 when it is not; the play's own flag is
        // left unchanged here.
        int flag = p.isIssubscibe() ? 2 : 1;
        JSONObject root = new JSONObject();
        try {
            root.put("opcode", 100005);
            root.put("token", MyApp.deviceBrand);
            root.put("playlistid", p.getPlayid());
            root.put("flag", flag);
        } catch (JSONException e) {
            ToastUtil.show("数据解析失败，请退出重试");
            e.printStackTrace();
        }
        String dataJsonStr = root.toString();
        Log.d(TAG + category,
                "url:" + ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet?data="
                        + dataJsonStr);
        HttpUtils hu = new HttpUtils();
        // A short cache expiry and zero retries keep the follow request from being served from
        // cache or sent again.
        hu.configDefaultHttpCacheExpiry(100L);
        hu.configRequestRetryCount(0);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("data", dataJsonStr);
        hu.send(HttpRequest.HttpMethod.GET,
                ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet", params,
                new SubscribeRequestCallback(this, p));
    }

    /** get请求轮播图 */
    public void requestBanner(int category) {
        JSONObject root = new JSONObject();
        try {
            root.put("opcode", 100023);
            root.put("token", MyApp.deviceBrand);
            // The banner request sends the category as "type" and always asks for the first page
            // of 10.
            root.put("type", category);
            root.put("pagecount", 10);
            root.put("pagenum", 1);
        } catch (JSONException e) {
            ToastUtil.show("数据解析失败，请退出重试");
            e.printStackTrace();
        }
        String dataJsonStr = root.toString();
        System.out.println("分类剧集轮播图Url:" + ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet?data="
                + dataJsonStr);
        HttpUtils hu = new HttpUtils();
        RequestParams p = new RequestParams();
        p.addQueryStringParameter("data", dataJsonStr);
        PlayGroupCallback callback = new PlayGroupCallback(this);
        hu.send(HttpRequest.HttpMethod.GET,
                ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet", p,
                callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the queue stops MessageHandler from touching views after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The clicked view's tag must be an Integer position. A follow is sent only when the stored
     * box serial differs from this fixed value.
     */
    class FollowClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // bindView sets this tag to the row position.
            int position = (Integer) v.getTag();
            String boxId = TokenUtil.getSn();
            if (boxId.equals("22012344321")) {
                ToastUtil.show("您还没有绑定过盒子，暂时无法追剧");
            } else {
                followPlayAt(position);
            }
        }

    }

    /**
     * Binds each play to a row: picture, name, update text, a "new" marker and a follow button.
     * The button's tag is the row position, and its click goes to the shared FollowClickListener.
     * It keeps the list it is given rather than a copy, so changes to the fragment's plays show
     * after notifyDataSetChanged.
     */
    class PlayListAdapter extends BaseAdapter {

        protected final String tag = PlayListAdapter.class.getSimpleName();
        final PageFragmentNew fragment = PageFragmentNew.this;

        private LayoutInflater inflater;
        private Context context;
        private List<PlayBean> plays;

        public PlayListAdapter(List<PlayBean> plays, Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            setPlays(plays);
        }

        /**
         * A null list is replaced by an empty one, so getCount never fails.
         */
        public void setPlays(List<PlayBean> plays) {
            if (plays != null) {
                this.plays = plays;
            } else {
                this.plays = new ArrayList<PlayBean>();
            }
            notifyDataSetChanged();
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return bindView(position, convertView);
        }

        private View bindView(int position, View convertView) {
            PlayBean p = plays.get(position);
            // Rows are recycled; every view state below is set on each bind, including the follow
            // icon and the new marker, so nothing from a previous play remains.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_online_play_new_ue,
                        null);
            }
            ImageView picView = ViewFinder.find(convertView,
                    R.id.play_pic_iv);
            TextView name = ViewFinder.find(convertView,
                    R.id.play_name_tv);
            TextView updateCount = ViewFinder.find(convertView,
                    R.id.play_updatecount_tv);
            ImageView iv_isNew = ViewFinder.find(convertView,
                    R.id.play_new_iv);

            // listview子item的关注按钮
            followIcon = ViewFinder.find(convertView,
                    R.id.iv_isfollow);
            // The tag must be refreshed on recycled rows, because the click listener reads the
            // position from it.
            followIcon.setTag(position);
            if (p.isIssubscibe()) {
                followIcon
                        .setBackgroundResource(R.drawable.selector_btn_unsubscribe);
            } else {
                followIcon
                        .setBackgroundResource(R.drawable.selector_btn_subscribe);
            }
            // clickListener is created in loadData before setupListView, so it is set by the time
            // rows are bound.
            followIcon.setOnClickListener(clickListener);

            bitmapUtils.display(picView, p.getPic());
            name.setText(p.getName());
            updateCount.setText(p.getUpdateDescription());
            if (!p.isNewed()) {
                iv_isNew.setVisibility(View.GONE);
            } else {
                // 复用的item需要重新显示
                iv_isNew.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    private class PauseScrollListener extends PauseOnScrollListener {
        public PauseScrollListener(TaskHandler handler, boolean pauseOnScroll,
                                   boolean pauseOnFling) {
            super(handler, pauseOnScroll, pauseOnFling);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            super.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
            int lastIndex = firstVisibleItem + visibleItemCount;
            if (view.getCount() > 0) {
            }
        }
    }

    /**
     * Applies results by message code, reaching the fragment through a weak reference. It drops
     * the message if the fragment is gone or not added, since its views may then be unusable.
     */
    static class MessageHandler extends Handler {
        WeakReference<PageFragmentNew> fragmentRef;

        public MessageHandler(PageFragmentNew f) {
            fragmentRef = new WeakReference<PageFragmentNew>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            PageFragmentNew hostFragment = fragmentRef.get();
            if (hostFragment == null || !hostFragment.isAdded()) {
                return;
            }
            switch (msg.what) {
                case MSG_REFRESH_OK:
                    hostFragment.listLoaded = true;
                    // A first page replaces the existing rows; later pages keep them.
                    if (hostFragment.pageNum == 1 && hostFragment.plays != null
                            && hostFragment.plays.size() > 0) {
                        hostFragment.plays.clear();
                    }
                    // msg.obj is expected to hold the parsed list of plays, or null when none came
                    // back.
                    List<PlayBean> pl = (List<PlayBean>) msg.obj;
                    if (pl != null && pl.size() >= 1) {
                        // 请求成功
                        hostFragment.emptyView.setVisibility(View.GONE);
                        synchronized (hostFragment.plays) {
                            if (hostFragment.refreshing) {
                                // 下拉刷新 添加到后面
                                if (hostFragment.plays.size() > hostFragment.pageCount) {
                                    hostFragment.plays
                                            .subList(0, hostFragment.pageCount);
                                }
                                // The page's first play fills the header and is also added to
                                // plays, so it appears both in the header and as the first row.
                                hostFragment.head = pl.get(0);
                                hostFragment.bitmapUtils.display(
                                        hostFragment.headPic,
                                        hostFragment.head.getPic());
                                hostFragment.headName.setText(hostFragment.head
                                        .getName());
                                hostFragment.headUpdateCount
                                        .setText(hostFragment.head.getUpdateDescription());
                                if (!hostFragment.head.isNewed()) {
                                    hostFragment.headNew.setVisibility(View.GONE);
                                } else {
                                    hostFragment.headNew.setVisibility(View.VISIBLE);
                                }
                                hostFragment.headView
                                        .setVisibility(View.VISIBLE);
                                // Example with pageCount 5: page 1 returns 5 plays, plays was
                                // cleared above, so it ends with exactly those 5.
                                boolean ok = hostFragment.plays.addAll(pl);
                                Log.d(TAG
                                        + hostFragment.category, "up addEnd playsSize:"
                                        + ok + ":"
                                        + hostFragment.plays.size());
                            } else {
                                // 上拉加载更多 添加到前面
                                List<PlayBean> old = null;
                                if (hostFragment.plays.size() > hostFragment.pageCount) {
                                    // Example with pageCount 5 and 8 rows: the plays at indexes 5
                                    // to 7 are removed, leaving 5. The new page is then inserted
                                    // at index 1, right after the first row.
                                    old = hostFragment.plays.subList(
                                            hostFragment.pageCount,
                                            hostFragment.plays.size());
                                    hostFragment.plays.removeAll(old);
                                }
                                boolean ok = hostFragment.plays.addAll(1, pl);
                                Log.d(TAG
                                                + hostFragment.category,
                                        "up addEnd playsSize:"
                                                + ok
                                                + ":"
                                                + hostFragment.plays.size());
                            }

                        }
                        // Example with pageCount 5: after the redraw, page 1 selects row 0 and
                        // page 3 selects 2*5+1 = 11.
                        hostFragment.playAdapter.notifyDataSetChanged();
                        // The header view also counts as a list position, so a later page's
                        // first row is one further down; page 1 goes to the top.
                        hostFragment.listView.setSelection((hostFragment.pageNum - 1)
                                * hostFragment.pageCount + (hostFragment.pageNum > 1 ? 1 : 0));
                        hostFragment.refreshListView.onRefreshComplete();
                    } else {
                        // 请求数据为空
                        hostFragment.emptyView.setVisibility(View.VISIBLE);
                        // An empty or missing page shows the empty view but keeps the existing
                        // plays, unless page 1 cleared them above.
                        hostFragment.playAdapter.notifyDataSetChanged();
                        hostFragment.refreshListView.onRefreshComplete();
                    }
                    break;
                case MSG_REFRESH_DONE:
                    // 异常 恢复UI
                    hostFragment.refreshListView.onRefreshComplete();
                    break;
                case MSG_BANNER_OK:
                    // Set before the adapter is built, so even an empty banner result counts as
                    // loaded.
                    hostFragment.bannerLoaded = true;
                    List<PlayGroup> items = (List<PlayGroup>) msg.obj;
                    // items may be null and is handed to the pager adapter as is; the dots are
                    // built only from the first group's plays.
                    MyPagerAdapter mAdapter = new MyPagerAdapter(hostFragment
                            .getActivity(), items, PAGER_TYPE,
                            hostFragment.bitmapUtils, hostFragment.loadingDialog);
                    hostFragment.classify_title_viewpager.setAdapter(mAdapter);
                    // 创建图标
                    if (items != null && items.size() > 0) {
                        PlayGroup pg = items.get(0);
                        hostFragment.setupBannerIndicator(pg.getPlays());
                    }
                    break;
                case MSG_BANNER_FAILED:
                    // A banner failure shows a toast but leaves bannerLoaded false, so the next
                    // visible lazyLoad requests both again.
                    ToastUtil.show("轮播图获取失败请重试");
                    break;
                case MSG_REFRESH_FAILED:
                    ToastUtil.show("刷新数据失败,请重试");
                    // Also resets the pull-to-refresh control; listLoaded stays false, so the list
                    // is requested again later.
                    hostFragment.refreshListView.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    }
}

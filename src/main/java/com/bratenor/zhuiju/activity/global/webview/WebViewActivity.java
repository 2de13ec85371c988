/*
 * Shows one URL, given with a title in the launching intent, in a WebView under a title bar.
 * onCreate injects the views and then, only if both extras are non-empty, sets up the title bar,
 * the go-to-top label and the WebView. After that the helper classes call back into it: link taps
 * arrive through UrlOverrideWebViewClient at startLoading, and progress arrives through
 * ProgressWebChromeClient at updateProgress. The back key steps through the WebView's history
 * before falling back to the default handling.
 */
package com.bratenor.zhuiju.activity.global.webview;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivity;
import com.bratenor.zhuiju.commonutil.ToastUtil;

public class WebViewActivity extends BaseFragmentActivity {
    /**
     * Intent extra keys read in onCreate; a launcher has to supply both, or the page is not set
     * up.
     */
    public static final String EXTRA_URI = "key_uri";
    public static final String EXTRA_NAME = "key_name";

    public static final String HELP_URL = "file:///android_asset/help_local2.html";
    public static final String FAQ_URL = "http://www.company.example/faq.html";

    @ViewInject(R.id.action_back_title_ll)
    private LinearLayout backTitleLayout;

    @ViewInject(R.id.action_btn1_ll)
    private LinearLayout btn1Layout;

    @ViewInject(R.id.action_btn2_ll)
    private LinearLayout btn2Layout;

    @ViewInject(R.id.action_title_tv)
    private TextView titleView;

    @ViewInject(R.id.action_back_iv)
    private ImageView backIcon;

    @ViewInject(R.id.action_text_tv)
    private TextView actionText;

    @ViewInject(R.id.action_btn1_iv)
    private ImageView btn1Icon;

    @ViewInject(R.id.action_btn2_iv)
    private ImageView btn2Icon;

    private WebSettings settings;
    private String name;
    private String uri;

    protected static final String TAG = WebViewActivity.class.getSimpleName();

    /**
     * Package-private so ScrollToTopListener can scroll it.
     */
    @ViewInject(R.id.help_wv)
    WebView helpWebView;

    @ViewInject(R.id.gotop_tv)
    private TextView gotopView;

    @ViewInject(R.id.loading_progress_pb)
    private ProgressBar loadingProgress;

    /**
     * Both action buttons are hidden; a tap on the back-title area goes to BackClickListener.
     */
    private void initTitleBar(String name) {
        btn1Layout.setVisibility(View.GONE);
        btn2Layout.setVisibility(View.GONE);
        titleView.setText(name);
        // btn1Icon still receives its image even though its parent layout was hidden just above.
        btn1Icon.setImageResource(R.drawable.selector_helpmore_btn);
        backTitleLayout.setOnClickListener(new BackClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Must come after setContentView: ViewUtils.inject fills the @ViewInject fields from the
        // layout just set, and until then they are null.
        ViewUtils.inject(this);

        Intent intent = getIntent();

        name = intent.getStringExtra(EXTRA_NAME);
        uri = intent.getStringExtra(EXTRA_URI);

        // If either extra is missing or empty, only a long toast is shown; no listeners or web
        // settings are installed and nothing is loaded, but the activity stays open.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(uri)) {
            ToastUtil.showLong("名称或者地址不能为空");
        } else {
            initTitleBar(name);
            bindGotoTop();
            initWebView();
        }
    }

    private void bindGotoTop() {
        gotopView.setOnClickListener(new ScrollToTopListener(this));
    }

    /**
     * Enables JavaScript and pinch zoom while hiding the on-screen zoom buttons, installs the two
     * callback clients, then loads uri. The clients are set before the load so that the first
     * page's progress and link taps already reach this activity.
     */
    @SuppressWarnings("deprecation")
    private void initWebView() {
        settings = helpWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setLightTouchEnabled(true);
        settings.setSupportZoom(true);
        helpWebView.setHapticFeedbackEnabled(false);
        // setDisplayZoomControls exists from API 11; on older versions the else branch instead
        // hides the controls of a ZoomButtonsController built around the WebView.
        if (Build.VERSION.SDK_INT >= 11) {
            settings.setDisplayZoomControls(false);
        } else {
            // disable zoom buttons
            ZoomButtonsController zoom_controll = new ZoomButtonsController(
                    helpWebView);
            zoom_controll.getZoomControls().setVisibility(View.GONE);
        }

        helpWebView.setWebViewClient(new UrlOverrideWebViewClient(this));
        helpWebView.setWebChromeClient(new ProgressWebChromeClient(this));
        startLoading(helpWebView, uri);
    }

    /**
     * Called by ProgressWebChromeClient with values from 0 to 100. At 45 the bar shows 45 and
     * stays visible; only exactly 100 hides it, and it stays hidden until the next startLoading
     * shows it again.
     */
    protected void updateProgress(WebView view, int newProgress) {
        Log.d(TAG, "updateLoading");
        Log.d(TAG, "newProgress:" + newProgress);
        loadingProgress.setProgress(newProgress);
        if (newProgress == 100) {
            loadingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by initWebView and UrlOverrideWebViewClient, so every page, including followed links,
     * is loaded here and shows the bar again.
     */
    void startLoading(WebView view, String url) {
        Log.d(TAG, "startLoadingUrl");
        view.loadUrl(url);
        loadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back through the WebView history and consumes the key; once there is no
        // history left, the superclass handles it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && helpWebView.canGoBack()) {
            helpWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

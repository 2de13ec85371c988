/*
 * Fragment counterpart of WebViewActivity, without a title bar. It takes its URL from the
 * EXTRA_URI argument, configures its WebView once the host activity exists, and routes link taps
 * and progress through FragmentWebViewClient and FragmentProgressChromeClient back to startLoading
 * and updateProgress. The call order matters: onCreate reads url, then onActivityCreated injects
 * the views and loads it.
 */
package com.bratenor.zhuiju.activity.global.webview;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.ZoomButtonsController;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragment;
import com.bratenor.zhuiju.commonutil.ToastUtil;

public class WebViewFragment extends BaseFragment {
    public static final String EXTRA_URI = "key_uri";
    static final String TAG = WebViewFragment.class.getSimpleName();
    private String url;

    @ViewInject(R.id.loading_progress_pb)
    private ProgressBar loadingProgress;

    @ViewInject(R.id.webview_wv)
    private WebView webView;
    private Context context;
    private WebSettings settings;

    /**
     * Stores the context but sets no arguments, so a caller still has to call setArguments with a
     * Bundle holding EXTRA_URI before the fragment is created, or onCreate finds none.
     */
    public static WebViewFragment newInstance(Context context){
        WebViewFragment fragment = new WebViewFragment();
        fragment.context = context;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // An absent bundle or an empty value only shows a long toast and leaves url unset.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString(EXTRA_URI))) {
            url = bundle.getString(EXTRA_URI);
        } else {
            ToastUtil.showLong("地址不能为空");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_webview, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injects the @ViewInject fields from the fragment's own view, which exists by now because
        // onCreateView has returned; initWebView needs webView and loadingProgress filled.
        ViewUtils.inject(this, getView());
        initWebView();
    }

    @SuppressWarnings("deprecation")
    private void initWebView() {
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setLightTouchEnabled(true);
        settings.setSupportZoom(true);
        webView.setHapticFeedbackEnabled(false);
        // API 11 and later hide the zoom buttons through the settings; older versions hide the
        // controls of a ZoomButtonsController made for this WebView.
        if (Build.VERSION.SDK_INT >= 11) {
            settings.setDisplayZoomControls(false);
        } else {
            // disable zoom buttons
            ZoomButtonsController zoom_controll = new ZoomButtonsController(
                    webView);
            zoom_controll.getZoomControls().setVisibility(View.GONE);
        }

        webView.setWebViewClient(new FragmentWebViewClient(this));
        webView.setWebChromeClient(new FragmentProgressChromeClient(this));
        startLoading(webView, url);
    }

    /**
     * Fed by FragmentProgressChromeClient; the bar follows each value and is hidden only at
     * exactly 100.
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
     * Used for the first load and for every link that FragmentWebViewClient intercepts; the bar
     * becomes visible right after the load is requested.
     */
    void startLoading(WebView view, String url) {
        Log.d(TAG, "startLoadingUrl");
        view.loadUrl(url);
        loadingProgress.setVisibility(View.VISIBLE);
    }
}

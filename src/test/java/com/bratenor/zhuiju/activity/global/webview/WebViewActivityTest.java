/*
 * Checks WebViewActivity, given a title and a page address in its intent, and WebViewFragment
 * hosted in a plain FragmentActivity, through Robolectric's WebView shadow, which records loads
 * and back calls. The first test calls the clients the activity installed on its WebView directly,
 * the way the WebView would, then checks the progress bar, the loaded address and whether the
 * screen closes.
 */
package com.bratenor.zhuiju.activity.global.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The web page screen and its fragment form. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebViewActivityTest {

    /**
     * A page from the app's assets, loaded by file URL.
     */
    private static final String PAGE = "file:///android_asset/problem/xiazaishibai.html";

    @Test
    public void pageLoadsLinksStayInPlaceBackWalksHistoryThenCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("key_name", "剧集下载失败").putExtra("key_uri", PAGE);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        TestSupport.screenshot(activity, "webview");
        assertEquals("剧集下载失败", ((TextView) activity.findViewById(R.id.action_title_tv)).getText().toString());
        WebView web = (WebView) activity.findViewById(R.id.help_wv);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

        // Progress 100 hides the loading bar; a link given to shouldOverrideUrlLoading returns
        // true, loads in the same WebView and shows the bar again.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_progress_pb).getVisibility());
        String link = "file:///android_asset/problem/dlna.html";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_progress_pb).getVisibility());

        web.scrollTo(0, 300);
        // The go-to-top control scrolls the page back from 300 to 0.
        activity.findViewById(R.id.gotop_tv).performClick();
        assertEquals(0, web.getScrollY());

        // With history, back calls goBack once and keeps the screen open; the title's back area
        // closes it even then.
        shadowOf(web).setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.action_back_title_ll).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingAddressOnlyWarnsAndTheFragmentLoadsItsPage() throws Exception {
        // Without extras the activity only shows this toast.
        Robolectric.buildActivity(WebViewActivity.class).setup();
        assertEquals("名称或者地址不能为空", ShadowToast.getTextOfLatestToast());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment reads its address from EXTRA_URI in the arguments, which must be set before
        // it is added.
        WebViewFragment fragment = WebViewFragment.newInstance(host);
        Bundle args = new Bundle();
        args.putString(WebViewFragment.EXTRA_URI, PAGE);
        fragment.setArguments(args);
        // executePendingTransactions runs the commit at once, so getView is set before the
        // assertion reads it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        assertEquals(PAGE, shadowOf((WebView) fragment.getView().findViewById(R.id.webview_wv)).getLastLoadedUrl());
    }
}

/*
 * Builds BaiDuAppSerchActivity and checks that, while a network exists, the web view loads the
 * search page and the no-network view stays hidden. After the active network is cleared through
 * the shadow ConnectivityManager, tapping refresh must show the no-network view, and tapping the
 * back title must finish the activity.
 */
package com.bratenor.zhuiju.activity.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/** The web app search page: loads when there is a network, else shows the no-network view; refresh, back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaiDuAppSerchActivityTest {

    @Test
    public void loadsTheSearchPageOrShowsNoNetworkAndRefreshes() throws Exception {
        BaiDuAppSerchActivity activity = Robolectric.buildActivity(BaiDuAppSerchActivity.class).setup().get();
        assertEquals("应用中心", ((TextView) activity.findViewById(R.id.action_title_tv)).getText().toString());
        TestSupport.screenshot(activity, "app-search");
        WebView web = (WebView) activity.findViewById(R.id.webview_app);
        // The URL is read from the WebView shadow, which records the load without fetching the
        // page.
        assertEquals("http://as.baidu.com/", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.no_net_LL).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the refresh tap below must switch to the no-network view.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.action_btn1_iv).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_net_LL).getVisibility());

        activity.findViewById(R.id.action_back_title_ll).performClick();
        assertTrue(activity.isFinishing());
    }
}

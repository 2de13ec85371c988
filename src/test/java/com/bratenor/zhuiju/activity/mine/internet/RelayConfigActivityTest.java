/*
 * Drives the relay settings screen against the local box server. It joins the box's Wi-Fi and
 * waits for the screen to report that the box has no internet. It then picks the first network in
 * the scan dialog, types its password and confirms. The box's station status is polled over HTTP
 * until it reports state 1 on HomeNet. Finally the phone's connectivity is set back to a connected
 * Wi-Fi, and a connectivity broadcast is repeated until the screen shows the box online on that
 * network.
 */
package com.bratenor.zhuiju.activity.mine.internet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/** Internet settings: the box's relay state, then it joins a network it sees and the phone comes back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RelayConfigActivityTest {

    /**
     * Depth-first search of a view tree that returns the first EditText it meets, or null when the
     * tree holds none. The test needs it because the password dialog's field is found by walking
     * its decor view rather than by id.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheRelayStateAndJoinsTheChosenNetwork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.startServer();
        TestSupport.joinWifi(app, "Wefi_3A5F");
        RelayConfigActivity activity = Robolectric.buildActivity(RelayConfigActivity.class).setup().get();
        TextView state = activity.findViewById(R.id.relay_state_tv);
        TextView relay = activity.findViewById(R.id.relay_wifi_tv);
        // Waits up to 10 s until both texts have loaded: the state line reports no internet and
        // the relay line still starts with the tap prompt.
        TestSupport.idleUntil(() -> state.getText().toString().equals("盒子未连接互联网")
                && relay.getText().toString().startsWith("点击"), 10000);
        TestSupport.screenshot(activity, "mine-relay-config");

        relay.performClick();
        // The tap opens a list dialog. Clicking position 0 picks its first network and opens a
        // second dialog for the password, so getLatestDialog is read again after the click.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        list.performItemClick(null, 0, 0);
        Dialog pwdDialog = ShadowDialog.getLatestDialog();
        findEdit(pwdDialog.getWindow().getDecorView()).setText("home2016");
        pwdDialog.findViewById(R.id.positiveButton).performClick();
        TestSupport.idleUntil(() -> {
            try {
                // Each poll asks the box for its station status. Any request or JSON failure is
                // turned into an AssertionError, so the wait stops at once instead of counting as
                // a plain false.
                JSONObject sta = TestSupport.get("/index.php/config/wan/get_sta_status").getJSONObject("data");
                return sta.getInt("state") == 1 && "HomeNet".equals(sta.getString("ssid"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 10000);

        // The box reloads; the phone is back on its Wi-Fi.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi as the phone's active network, so whatever the screen checks
        // after the broadcast finds a live connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TestSupport.idleUntil(() -> {
            // The broadcast is re-sent on every poll and the main looper is advanced 3 s each
            // time, so delayed work the screen posts after a connectivity change gets to run. The
            // 20 s limit leaves room for several rounds.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return state.getText().toString().equals("已连接互联网：HomeNet");
        }, 20000);
    }
}

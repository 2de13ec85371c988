package com.bratenor.zhuiju.smartconfig;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The multicast demo: "Hello" over UDP to the given addresses (loopback only here), each shown as it goes out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MulticastDemoActivityTest {

    @Test
    public void sendsToEachGivenAddressTwiceAndListsThem() throws Exception {
        MulticastDemoActivity activity = Robolectric.buildActivity(MulticastDemoActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.ssid_tv)).setText("127.0.0.1, 127.0.0.2");
        activity.findViewById(R.id.send_multicast_btn).performClick();
        TextView sent = (TextView) activity.findViewById(R.id.send_ips_tv);
        TestSupport.idleUntil(() -> sent.getText().toString().split("\n").length == 4, 5000);
        TestSupport.screenshot(activity, "multicast");
        assertEquals("127.0.0.1\n127.0.0.2\n127.0.0.1\n127.0.0.2\n", sent.getText().toString());
    }
}

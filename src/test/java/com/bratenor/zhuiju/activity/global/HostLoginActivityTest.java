/*
 * Drives HostLoginActivity through Robolectric with a host's name, IP and MAC in its intent, and
 * checks the login flag kept on MyApp. The one test uses that flag across two dialogs in order:
 * quitting from the first clears it, so logging in again from the second has something to set
 * back.
 */
package com.bratenor.zhuiju.activity.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/** The host login dialog: who logged in, quit (signed out, app closed) or log in again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostLoginActivityTest {

    /**
     * Each call builds a new activity from the same three extras, so the second dialog in the test
     * starts just like the first.
     */
    private HostLoginActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HostLoginActivity.class)
                .putExtra("name", "小米手机").putExtra("ip", "127.0.0.2").putExtra("mac", "A0:2C:36:00:00:02");
        return Robolectric.buildActivity(HostLoginActivity.class, intent).setup().get();
    }

    @Test
    public void showsWhoLoggedInAndQuitOrLoginAgain() throws Exception {
        MyApp.getInstance().setLoggedIn(true);
        HostLoginActivity activity = open();
        // The message begins with the host name from the extras followed by a space; only that
        // prefix is checked, so the rest of the text may change.
        assertTrue(((TextView) activity.findViewById(R.id.msg_tv)).getText().toString().startsWith("小米手机 "));
        TestSupport.screenshot(activity, "host-login");
        activity.findViewById(R.id.quit_tv).performClick();
        assertFalse(MyApp.getInstance().isLoggedIn());
        assertTrue(activity.isFinishing());

        // A second dialog is needed because the first is already finishing after quit, and the
        // flag is false here.
        HostLoginActivity again = open();
        again.findViewById(R.id.tv_relogin).performClick();
        assertTrue(MyApp.getInstance().isLoggedIn());
        assertTrue(again.isFinishing());
    }
}

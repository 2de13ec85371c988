/*
 * Checks FourthGNetworkActivity's settings in the 4g SharedPreferences. The toggle stores sw as
 * true. The warning dialog ignores an empty entry, keeping 400 shown and the dialog open, while
 * 500 is shown and saved as warn.
 */
package com.bratenor.zhuiju.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FourthGNetworkActivityTest {

    @Test
    public void switchOnThenAWrongWarningValueIsIgnoredAndANumberIsKept() throws Exception {
        FourthGNetworkActivity activity = Robolectric.buildActivity(FourthGNetworkActivity.class).setup().get();
        TextView toggle = activity.findViewById(R.id.action_text_tv);
        TextView warn = activity.findViewById(R.id.set_flow_warn);
        toggle.performClick();
        assertEquals("开", toggle.getText().toString());
        // Reading sw with a default of false means a missing key fails the check.
        assertTrue(activity.getSharedPreferences("4g", Context.MODE_PRIVATE).getBoolean("sw", false));
        TestSupport.screenshot(activity, "mine-4g");

        warn.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.et_warn);
        // Confirming an empty entry changes nothing: the field keeps 400 and the dialog stays up
        // for another try.
        input.setText("");
        dialog.findViewById(R.id.tv_conf).performClick();
        assertEquals("400", warn.getText().toString());
        assertTrue(dialog.isShowing());

        input.setText("500");
        dialog.findViewById(R.id.tv_conf).performClick();
        assertEquals("500", warn.getText().toString());
        // Reading warn with a default of 0 proves 500 was stored, not only displayed.
        assertEquals(500, activity.getSharedPreferences("4g", Context.MODE_PRIVATE).getInt("warn", 0));
    }
}

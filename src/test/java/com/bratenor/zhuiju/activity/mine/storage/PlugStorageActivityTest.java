/*
 * Opens the storage screen with the direct-format extra set. It waits for the card summary (29.7G
 * total, 21.4G free), then accepts the format prompt through MineFragmentNewTest.confirm. After
 * formatting, the free space must equal the total and the box's video list for play 201 must be
 * empty, showing that the card's contents are gone.
 */
package com.bratenor.zhuiju.activity.mine.storage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.TestSupport;
import com.bratenor.zhuiju.activity.mine.MineFragmentNewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlugStorageActivityTest {

    @Test
    public void directFormatAsksThenEmptiesTheCard() throws Exception {
        TestSupport.startServer();
        TestSupport.joinWifi(RuntimeEnvironment.getApplication(), "Wefi_3A5F");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlugStorageActivity.class)
                .putExtra(PlugStorageActivity.EXTRA_IS_DIRECT_FORMAT, true);
        PlugStorageActivity activity = Robolectric.buildActivity(PlugStorageActivity.class, intent).setup().get();
        TextView info = activity.findViewById(R.id.storage_info_tv);
        // The info text stays empty until the box's storage reply arrives.
        TestSupport.idleUntil(() -> info.length() > 0, 10000);
        assertEquals("SD卡：总容量29.7G，剩余空间21.4G", info.getText().toString());
        TestSupport.screenshot(activity, "mine-plug-storage");

        MineFragmentNewTest.confirm();
        TestSupport.idleUntil(() -> info.getText().toString().endsWith("剩余空间29.7G"), 10000);
        // The video list is read from the box itself, not from the screen.
        assertEquals(0, TestSupport.get("/index.php/video/video/video_list?playid=201").getJSONArray("data").length());
    }
}

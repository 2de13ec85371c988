package com.bratenor.zhuiju;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.shadows.ShadowPackageManager;

/**
 * The app under test (robolectric.properties): starting an activity that the manifest doesn't declare fails, as on
 * a device. The phone's other apps take what the app hands them: a browser for web links, a player and the
 * package installer for videos and APKs.
 */
public class TestMyApp extends MyApp {

    @Override
    public void onCreate() {
        super.onCreate();
        shadowOf(this).checkActivities(true);
        ShadowPackageManager packages = shadowOf(getPackageManager());
        ComponentName viewer = new ComponentName("phone.apps", "phone.apps.Viewer");
        packages.addActivityIfNotPresent(viewer);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("http");
        links.addDataScheme("https");
        packages.addIntentFilterForActivity(viewer, links);
        IntentFilter files = new IntentFilter(Intent.ACTION_VIEW);
        files.addCategory(Intent.CATEGORY_DEFAULT);
        files.addDataScheme("http");
        files.addDataScheme("file");
        try {
            files.addDataType("video/*");
            files.addDataType("application/vnd.android.package-archive");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        packages.addIntentFilterForActivity(viewer, files);
    }
}

/*
 * Older guide: a full-screen ViewPager pages through three inflated layouts, the last of which
 * holds a start button. onCreate builds the pages and then binds that button to a
 * GuideFinishListener. enterLauncher opens LauncherActivity and finishes this activity.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivity;
import com.bratenor.zhuiju.activity.newui.LauncherActivity;
import com.bratenor.zhuiju.commonutil.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseFragmentActivity {

    private static final String TAG = GuideActivity.class.getSimpleName();

    private List<View> pages;
    private ViewPager viewPager;
    private View startPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPages();
        bindStartButton();
    }

    protected void initPages() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);

        pages = new ArrayList<View>();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pages.add(getLayoutInflater().inflate(R.layout.item_guide_01, null));
        pages.add(getLayoutInflater().inflate(R.layout.item_guide_02, null));
        // Kept in its own field because bindStartButton needs it; initPages must therefore run
        // first, or startPage is null.
        startPage = getLayoutInflater()
                .inflate(R.layout.item_guide_start, null);
        pages.add(startPage);
        // The adapter reads the pages list by position, so the list has to be complete before this
        // call.
        viewPager.setAdapter(new PagesAdapter());
    }

    protected void bindStartButton() {
        ((TextView) startPage.findViewById(R.id.start_btn_tv)).setOnClickListener(
                new GuideFinishListener(this));
    }

    protected void enterLauncher() {
        Intent intent = new Intent(this, LauncherActivity.class);
        ActivityLauncher.start(this, intent);
        // finish removes the guide from the activity stack, so going back from the launcher does
        // not return here.
        finish();
    }

    // Adapter for the guide pages
    private class PagesAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for the same position.
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is returned as the key object, which is why isViewFromObject
            // can compare by identity.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public int getCount() {
            // Three pages are added in initPages, so positions run from 0 to 2.
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}

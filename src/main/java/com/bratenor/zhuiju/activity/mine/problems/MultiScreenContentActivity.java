/*
 * Shows the guide pages for one multi-screen case, chosen by the launching intent's type and title
 * extras. onCreate reads the extras and sets the title before initPager. initPager maps the
 * activity type (1–3) to one or two ProblemIpadFragment pages (types 11–14) and builds indicator
 * dots only for the two-page TV case. It then attaches a FragmentPagerAdapter and a
 * PageDotListener. Each page's link image calls back into openLink, which turns the page type into
 * an address and opens it with an ACTION_VIEW intent.
 */
package com.bratenor.zhuiju.activity.mine.problems;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivity;
import com.bratenor.zhuiju.activity.mine.bean.ProblemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 多屏显示的内容.
 */
public class MultiScreenContentActivity extends BaseFragmentActivity implements ProblemIpadFragment.LinkCallback {
    /**
     * Activity-level types sent by MultiScreenActivity; initPager translates each into the
     * fragment's own 11–14 range.
     */
    public static final int TYPE_IPAD = 1;
    public static final int TYPE_COMPUTER = 2;
    public static final int TYPE_TV = 3;
    /**
     * Intent keys, also reused as argument keys by ProblemIpadFragment.newInstance.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TITLE = "title";

    protected static final String TAG = MultiScreenContentActivity.class.getSimpleName();

    @ViewInject(R.id.action_back_title_ll)
    private LinearLayout backLayout;
    @ViewInject(R.id.action_center_title_tv)
    private TextView titleView;
    @ViewInject(R.id.action_right_title_tv)
    private TextView rightTitleView;

    @ViewInject(R.id.viewpager)         private ViewPager viewPager;
    @ViewInject(R.id.dot_ll)            private LinearLayout dotLayout;

    /**
     * Defaults to 0 when the extra is absent. 0, like any unknown value, matches no case in
     * initPager and leaves the pager with no pages.
     */
    private int type;
    private String title;

    private List<Fragment> fragments;
    /**
     * Indicator dots in page order, read by PageDotListener by page index. Only the TV case fills
     * it; the one-page cases leave it empty.
     */
    List<ImageView> dots = new ArrayList<ImageView>(2);
    private List<ProblemBean> problems;

    public MultiScreenContentActivity() {
        problems = new ArrayList<ProblemBean>();
    }

    private void initTitleBar() {
        rightTitleView.setVisibility(View.GONE);
        titleView.setText(title);
        backLayout.setOnClickListener(new ContentBackListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_problem_content);
        ViewUtils.inject(this);

        Intent intent = getIntent();
        type = intent.getIntExtra(EXTRA_TYPE, 0);
        title = intent.getStringExtra(EXTRA_TITLE);

        initTitleBar();
        initPager();
    }

    /**
     * Creates one dot per page and shows the first as enabled. The shared params get a right
     * margin of 20 in the first iteration, before any addView. For two pages, both dots are
     * therefore added with that margin.
     */
    private void initDots() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // Only the list is cleared, not dotLayout, so this must run once per created view
        // hierarchy to avoid extra dot views.
        dots.clear();
        for (int i = 0; i < fragments.size(); i++) {
            ImageView imgDot = new ImageView(this);
            if (i == 0) {
                imgDot.setImageResource(R.drawable.dot_enable);
                params.setMargins(0, 0, 20, 0);
            } else {
                imgDot.setImageResource(R.drawable.dot_disable);
            }
            dotLayout.addView(imgDot, params);
            dots.add(imgDot);
        }
    }

    private void initPager() {
        fragments = new ArrayList<Fragment>();
        // Maps the activity type to fragment types: 1 to 11, 2 to 12, and 3 to the pair 13 and 14.
        switch (type) {
            case TYPE_IPAD:
                fragments.add(ProblemIpadFragment.newInstance(ProblemIpadFragment.TYPE_IPAD, title));
                break;
            case TYPE_COMPUTER:
                fragments.add(ProblemIpadFragment.newInstance(ProblemIpadFragment.TYPE_COMPUTER, title));
                break;
            case TYPE_TV:
                fragments.add(ProblemIpadFragment.newInstance(ProblemIpadFragment.TYPE_TV_1, title));
                fragments.add(ProblemIpadFragment.newInstance(ProblemIpadFragment.TYPE_TV_2, title));
                // Runs after both TV pages are added because initDots sizes itself by
                // fragments.size(), which gives two dots here.
                initDots();
                break;
            default:
                break;
        }

        // The adapter reads the fragments field directly, so the list must be complete before it
        // is attached.
        viewPager.setAdapter(new ContentPagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new PageDotListener(this));
        viewPager.setCurrentItem(0, true);
    }

    /**
     * Serves pages straight from the prepared list, and every page reports the same screen title.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title;
        }
    }

    /**
     * Chooses the address by page type. TYPE_TV_2 (14) and TYPE_TV_2 + 1 (15, from the first TV
     * page's browser image) each have a fixed site. Any other value opens MyApp.baseUrl; for
     * example, the computer page's link passes 12 and takes the last branch.
     */
    @Override
    public void openLink(int linkType) {
        Uri uri;
        if (linkType == ProblemIpadFragment.TYPE_TV_2) {
            uri = Uri.parse("http://www.moliplayer.com/");
        } else if (linkType == ProblemIpadFragment.TYPE_TV_2 + 1) {
            uri = Uri.parse("http://www.ifacetv.com/");
        } else {    // iPad , computer, tv.
            uri = Uri.parse(MyApp.baseUrl);
        }

        // An implicit VIEW intent carrying the URI lets the system pick an app, such as a browser,
        // to show it.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(uri);
        startActivity(intent);
    }
}

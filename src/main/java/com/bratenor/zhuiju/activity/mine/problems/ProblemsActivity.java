/*
 * Presents eight common problems as an icon grid, with a "帮助" title action that opens the help
 * screen. onCreate inflates and injects the views first. initTitleBar then wires the help and back
 * actions, and initGrid fills the list, sets ProblemListAdapter and attaches
 * ProblemItemClickListener. That listener opens each item's bundled HTML page in a web view.
 * Unlike MultiScreenActivity, clicks are handled at grid level, so the adapter sets no tags or row
 * listeners.
 */
package com.bratenor.zhuiju.activity.mine.problems;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivity;
import com.bratenor.zhuiju.activity.mine.bean.ProblemBean;
import com.bratenor.zhuiju.commonutil.ViewFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Show all problems your shall facing .
 */
public class ProblemsActivity extends BaseFragmentActivity {
    public static final String LOCAL_HELP_URL = "file:///android_asset/help_local2.html";
    public static final String FAQ_URL = "http://www.vendor.example/faq.html";

    protected static final String TAG = ProblemsActivity.class.getSimpleName();

    @ViewInject(R.id.action_back_title_ll)
    private LinearLayout backLayout;
    @ViewInject(R.id.action_center_title_tv)
    private TextView titleView;
    @ViewInject(R.id.action_right_title_tv)
    private TextView rightTitleView;
    @ViewInject(R.id.action_right_iv)
    private ImageView rightIconView;

    @ViewInject(R.id.problems_gv)
    private GridView problemsGrid;

    /**
     * Package-visible backing list in display order. The adapter reads it by position, and the
     * item-click listener receives its elements through the adapter.
     */
    List<ProblemBean> problems;

    public ProblemsActivity() {
        problems = new ArrayList<ProblemBean>();
    }

    /**
     * Here the right title text serves as the help action, whereas MultiScreenActivity hides it.
     */
    private void initTitleBar() {
        rightTitleView.setText("帮助");
        rightTitleView.setOnClickListener(new HelpClickListener(this));
        titleView.setText("常见问题");
        backLayout.setOnClickListener(new ProblemsBackListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_problems);
        ViewUtils.inject(this);

        initTitleBar();
        initGrid();
    }

    /**
     * The ids skip 1, so an id is not a grid position; for example, the second item has id 2.
     * These beans use the constructor without a type, and each URL is a bundled asset page that
     * ProblemItemClickListener forwards as the web view URI.
     */
    private void loadProblems() {
        ProblemBean app_cannot_connect = new ProblemBean(0, "APP无法连接设备",
                R.drawable.problem_cannot_connect, "file:///android_asset/problem/appwufalianjie.html");
        ProblemBean follow_fail = new ProblemBean(2, "追剧不成功", R.drawable.problem_follow_play_fail,
                "file:///android_asset/problem/zhuijushibai.html");
        ProblemBean downloadFail = new ProblemBean(3, "剧集下载失败", R.drawable.problem_download_fail,
                "file:///android_asset/problem/xiazaishibai.html");
        ProblemBean multiScreen = new ProblemBean(4, "多屏看剧", R.drawable.problem_multi_screen_share,
                "file:///android_asset/problem/duopinggongxiang.html");
        ProblemBean dlna = new ProblemBean(5, "DLNA电视看剧", R.drawable.problem_home_share,
                "file:///android_asset/problem/dlna.html");
        ProblemBean internetConfigFail = new ProblemBean(6, "无法配置互联网",
                R.drawable.problem_uconfig_internet, "file:///android_asset/problem/wufalianjie.html");
        ProblemBean multiShare = new ProblemBean(7, "多人共享", R.drawable.problem_guest_model,
                "file:///android_asset/problem/fangkemoshi.html");
        ProblemBean upgradeFail = new ProblemBean(8, "设备升级失败", R.drawable.problem_upgrade_fail,
                "file:///android_asset/problem/shengjishibai.html");

        // Add order sets grid order. A second call would append all eight entries again.
        problems.add(app_cannot_connect);
        problems.add(follow_fail);
        problems.add(downloadFail);
        problems.add(multiScreen);
        problems.add(dlna);
        problems.add(internetConfigFail);
        problems.add(multiShare);
        problems.add(upgradeFail);

    }

    /**
     * The list is filled before the adapter is set. The click listener later gets beans through
     * this adapter's getItem.
     */
    private void initGrid() {
        loadProblems();
        ProblemListAdapter adapter = new ProblemListAdapter(this);
        problemsGrid.setAdapter(adapter);

        problemsGrid.setOnItemClickListener(new ProblemItemClickListener(this));
    }

    /**
     * Same row binding as MultiScreenActivity's adapter, but with no tags or icon listeners, so
     * taps reach the grid's item-click listener.
     */
    class ProblemListAdapter extends BaseAdapter {
        private Context context;

        public ProblemListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return problems.size();
        }

        @Override
        public Object getItem(int position) {
            return problems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProblemBean problem = problems.get(position);
            // A recycled row is reused when supplied. Icon and name are rebound every time, so a
            // reused row never shows a previous item.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_problem, null);
            }
            ImageView icon = ViewFinder.find(convertView, R.id.problem_icon_iv);
            TextView name = ViewFinder.find(convertView, R.id.problem_name_tv);

            icon.setImageResource(problem.getDrawableId());
            name.setText(problem.getName());

            return convertView;
        }
    }

}

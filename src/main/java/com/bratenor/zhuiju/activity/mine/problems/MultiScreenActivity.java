/*
 * Shows a grid of three multi-screen viewing guides (iPad, computer, TV) under a title bar whose
 * right action is hidden. onCreate inflates the shared problems layout and injects views with
 * xUtils before wiring the title bar and grid, because initTitleBar and initGrid both use the
 * injected fields. loadProblems fills the problems list and the inner adapter renders it. Each
 * icon carries its ProblemBean as a tag, so ProblemClickListener can start
 * MultiScreenContentActivity with that item's title and type.
 */
package com.bratenor.zhuiju.activity.mine.problems;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.bratenor.zhuiju.commonutil.ActivityLauncher;
import com.bratenor.zhuiju.commonutil.UmengUtil;
import com.bratenor.zhuiju.commonutil.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class MultiScreenActivity extends BaseFragmentActivity {
    protected static final String TAG = MultiScreenActivity.class.getSimpleName();

    @ViewInject(R.id.action_back_title_ll)
    private LinearLayout backLayout;
    @ViewInject(R.id.action_center_title_tv)
    private TextView titleView;
    @ViewInject(R.id.action_right_title_tv)
    private TextView rightTitleView;

    @ViewInject(R.id.problems_gv)
    private GridView problemsGrid;

    /**
     * Backing list for the grid. It is filled by loadProblems, and the adapter reads it by
     * position, so add order is screen order.
     */
    private List<ProblemBean> problems;

    public MultiScreenActivity() {
        problems = new ArrayList<ProblemBean>();
    }

    private void initTitleBar() {
        rightTitleView.setVisibility(View.GONE);
        titleView.setText("多屏看剧");
        backLayout.setOnClickListener(new MultiScreenBackListener(this));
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
     * The last argument is the MultiScreenContentActivity type constant that decides which pages
     * open. Only the name and type are forwarded on click, and the iPad and TV entries share one
     * asset page.
     */
    private void loadProblems() {
        ProblemBean iPad = new ProblemBean(0, "iPad怎么看", R.drawable.selector_btn_ipad,
                "file:///android_asset/multi_screen/dlna.html", MultiScreenContentActivity.TYPE_IPAD);

        ProblemBean computer = new ProblemBean(1, "电脑怎么看", R.drawable.selector_btn_computer,
                "file:///android_asset/multi_screen/duopinggongxiang.html", MultiScreenContentActivity.TYPE_COMPUTER);

        ProblemBean tv = new ProblemBean(2, "电视怎么看", R.drawable.selector_btn_tv,
                "file:///android_asset/multi_screen/dlna.html", MultiScreenContentActivity.TYPE_TV);

        problems.add(iPad);
        problems.add(computer);
        problems.add(tv);
    }

    /**
     * loadProblems runs before the adapter is attached so the grid's first layout sees all three
     * entries. loadProblems never clears the list, so a second call would append the three entries
     * again.
     */
    private void initGrid() {
        loadProblems();
        MultiScreenAdapter adapter = new MultiScreenAdapter(this);
        problemsGrid.setAdapter(adapter);
    }

    /**
     * Adapter over the outer activity's problems list; the item id is simply the position.
     */
    class MultiScreenAdapter extends BaseAdapter {
        private Context context;

        public MultiScreenAdapter(Context context) {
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
            // A recycled row is reused when the grid supplies one, and item_problem is inflated
            // only otherwise. Icon, name and tag are rebound below for the current position either
            // way.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_problem, null);
            }
            ImageView icon = ViewFinder.find(convertView, R.id.problem_icon_iv);
            TextView name = ViewFinder.find(convertView, R.id.problem_name_tv);

            icon.setImageResource(problem.getDrawableId());
            name.setText(problem.getName());
            // The tag hands this row's bean to ProblemClickListener, which reads it back instead
            // of a position. It is reset on every bind, so a recycled row never keeps a previous
            // item's bean.
            icon.setTag(problem);

            // Clicks are taken on the icon rather than through a grid item listener. A fresh
            // listener is created on each bind.
            icon.setOnClickListener(new ProblemClickListener());
            return convertView;
        }
    }

    /**
     * Starts the content screen for the bean stored on the tapped icon.
     */
    class ProblemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ProblemBean problemBean = (ProblemBean) v.getTag();
            // Entries with an empty name are ignored. All three entries built here have names, so
            // every tap proceeds.
            if (!"".equals(problemBean.getName())) {
                Log.d(TAG, "problem:" + problemBean.toString());
                Intent intent = new Intent(MultiScreenActivity.this, MultiScreenContentActivity.class);
                // These keys equal MultiScreenContentActivity.EXTRA_TITLE and EXTRA_TYPE, which
                // that activity reads in onCreate.
                intent.putExtra("title", problemBean.getName());
                intent.putExtra("type", problemBean.getType());
                ActivityLauncher.start(MultiScreenActivity.this, intent);
                UmengUtil.onProblemClick(getApplicationContext(), problemBean.getName());
            }
        }
    }
}

/*
 * Shows the multi-screen viewing help as a grid of two entries, smart TV and computer/tablet, each
 * carrying a name, an icon and the address of a bundled HTML page. onCreate injects the views and
 * sets up the action bar. setupGrid then fills the problems list, attaches ProblemAdapter, which
 * reads that list for the item count and the rows, and hands taps to ProblemItemClickListener.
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
 * problems is the package-visible list the inner adapter reads; loadProblems fills it, and its
 * order is the grid order.
 */
public class MutliScreenActivity  extends BaseFragmentActivity{
	
	protected static final String TAG = MutliScreenActivity.class.getSimpleName();

	//actionLL
	@ViewInject(R.id.action_back_title_ll)
	private LinearLayout backLayout;
	@ViewInject(R.id.action_btn1_ll)
	private LinearLayout btn1Layout;
	@ViewInject(R.id.action_btn2_ll)
	private LinearLayout btn2Layout;
	
	@ViewInject(R.id.action_title_tv)
	private TextView titleView;
	
	@ViewInject(R.id.action_back_iv)
	private ImageView backIcon;
	@ViewInject(R.id.action_text_tv)
	private TextView actionTextView;
	@ViewInject(R.id.action_btn1_iv)
	private ImageView btn1Icon;
	@ViewInject(R.id.action_btn2_iv)
	private ImageView btn2Icon;
	
	//问题列表的gridview
	@ViewInject(R.id.problems_gv)
	private GridView problemsGrid;
	
	//启动问题网址列表
	List<ProblemBean> problems = new ArrayList<ProblemBean>();
	
	/**
	 * 初始化布局和组件
	 */
	private void initViews(){
		//无图标
		btn2Layout.setVisibility(View.GONE);
		// Both right-side action slots are hidden, leaving the back area and the title.
		btn1Layout.setVisibility(View.GONE);
		//名称
		titleView.setText("多屏看剧"); //设置标题
		//返回按钮点击事件
		backLayout.setOnClickListener(new MultiScreenBackListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// * 设置布局
		setContentView(R.layout.activity_mine_problems);
		// * 注解到Activit中
		ViewUtils.inject(this);
		initViews();
		// Runs after initViews, once injection has set problemsGrid.
		setupGrid();
	}
	
	/**
	 * 加载Problem对象
	 */
	private void loadProblems(){
		
		// The first constructor argument matches the entry's list position, 0 and 1 here.
		ProblemBean tv= new ProblemBean(0,"智能电视",R.drawable.problem_jiatinggongxiang,"file:///android_asset/multi_screen/dlna.html");
		ProblemBean computer= new ProblemBean(1,"电脑/平板",R.drawable.problem_duopinggongxiang,"file:///android_asset/multi_screen/duopinggongxiang.html");
		
		// Each call appends both entries again, so loadProblems must run only once; a second call
		// would show four items.
		problems.add(tv);
		problems.add(computer);
	}
	
	/**
	 * The list is filled before the adapter is set, so the grid's first layout already sees two
	 * items.
	 */
	private void setupGrid(){
		//初始化问题列表
		loadProblems();
		//初始化Adapter
		ProblemAdapter adapter= new ProblemAdapter(this);
		//为gridView设置adapter
		problemsGrid.setAdapter(adapter);
		//为Item设置点击监听器，设置跳转activity
		problemsGrid.setOnItemClickListener(new ProblemItemClickListener(this));
	}
	
	/**
	 * 内部类，为GridView提供数据adapter。
	 */
	class ProblemAdapter extends BaseAdapter{
		private Context context;
		
		public ProblemAdapter(Context context){
			this.context=context;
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
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ProblemBean bean = problems.get(position);
	
			// A recycled row keeps its inflated layout and only a new row is inflated, with no
			// parent. Both paths then rebind the icon and name for the current position.
			if(convertView == null){
				//缓存层convertView为空，inflate布局文件
				convertView=LayoutInflater.from(context).inflate(R.layout.item_problem, null);
			}
			//找到展示该item的控件
			ImageView iconView = ViewFinder.find(convertView,R.id.problem_icon_iv);
			TextView nameView= ViewFinder.find(convertView,R.id.problem_name_tv);
			//设置item中控件的信息
			iconView.setImageResource(bean.getDrawableId());
			nameView.setText(bean.getName());
			return convertView;
		}
		
	}
}

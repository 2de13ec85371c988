/*
 * Shows a static screen from a layout, reusing the shared action bar. Both action buttons are
 * hidden, the title is set, and the back area is wired to ServicesBackClickListener.
 */
package com.bratenor.zhuiju.activity.apps;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.R;

public class ServicesActivity extends Activity{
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
	private TextView textView;

	@ViewInject(R.id.action_btn1_iv)
	private ImageView btn1Icon;

	@ViewInject(R.id.action_btn2_iv)
	private ImageView btn2Icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_services);
		// Must come after setContentView, since the injected views come from that layout.
		ViewUtils.inject(this);
		setupViews();
	}

	private void setupViews() {
		// Hides both action buttons, leaving only the back area and the title.
		btn1Layout.setVisibility(View.GONE);
		btn2Layout.setVisibility(View.GONE);
		titleView.setText("免责声明");
		backLayout.setOnClickListener(new ServicesBackClickListener(this));
	}
}

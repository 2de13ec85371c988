package com.bratenor.zhuiju.activity.newui;

import android.os.Bundle;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivityUmeng;

/**
 * Shows only the activity_mine layout.
 */
public class MineActivity extends BaseFragmentActivityUmeng {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mine);
  }

}

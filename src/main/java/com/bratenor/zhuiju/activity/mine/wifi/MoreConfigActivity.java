/*
 * Shows the more-settings screen by setting activity_mine as the content view and adds no
 * behaviour of its own.
 */
package com.bratenor.zhuiju.activity.mine.wifi;

import android.os.Bundle;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivityUmeng;

/**
 * 更多设置：activity_mine 布局中放的是 MineFragmentNew
 */
public class MoreConfigActivity extends BaseFragmentActivityUmeng {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mine);
  }

}

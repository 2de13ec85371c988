/*
 * Last guide page. Its finish button is handled by FourthFragmentClickListener, which receives
 * this fragment and can reach the host through guideActivity.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragment;

/**
 * 引导最后一步：设置完成，进入主界面
 */
public class GuideFourthIndexFragment extends BaseFragment {

    /**
     * Set in onAttach; it stays null until the fragment is attached.
     */
    GuideListener guideActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        guideActivity = (GuideListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_fourth, null);
        view.findViewById(R.id.guide_fourth_finish_btn).setOnClickListener(new FourthFragmentClickListener(this));
        return view;
    }
}

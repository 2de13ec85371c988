/*
 * First guide page: it shows the power-on layout and moves to the second step when its next button
 * is tapped. The host activity must implement GuideListener, because onAttach casts to it.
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
 * 引导第一步：接通盒子电源，下一步去连接盒子的wifi
 */
public class GuideFirstIndexFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Key under which newInstance stores the step index in the fragment arguments.
     */
    private static final String ARG_INDEX = "index";
    private GuideListener listener;

    public static GuideFirstIndexFragment newInstance(int index) {
        GuideFirstIndexFragment fragment = new GuideFirstIndexFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a GuideListener fails here with ClassCastException.
        listener = (GuideListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the XML root's layout parameters are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_guide_first, null);
        view.findViewById(R.id.guide_first_next_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        listener.showSecondGuide();
    }
}

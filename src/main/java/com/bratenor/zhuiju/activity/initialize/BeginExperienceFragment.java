/*
 * First step of the new guide: a screen with a begin button and a look-around link, whose taps are
 * forwarded to the host activity through GuideListener. The host is captured in onAttach, the
 * views are injected and bound in onActivityCreated, and onClick then calls showFirstGuide or
 * showExitConfirm.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragment;

public class BeginExperienceFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.begin_experience_btn)
    Button beginButton;
    @ViewInject(R.id.look_around_tv)
    TextView lookAroundView;
    private static final String ARG_INDEX = "index";
    private static final String TAG = BeginExperienceFragment.class.getSimpleName();
    private GuideListener listener;

    /**
     * Stores the step number under ARG_INDEX in the fragment's arguments, which Android keeps when
     * it re-creates the fragment.
     */
    public static BeginExperienceFragment newInstance(int index) {
        BeginExperienceFragment fragment = new BeginExperienceFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement GuideListener. Otherwise the cast fails and a
            // ClassCastException naming the activity is thrown, so a wrong host fails at attach
            // time rather than on the first tap.
            listener = (GuideListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implements GuideListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            int index = getArguments().getInt(ARG_INDEX);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_begin_experience, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection has to come before bindClicks, which dereferences beginButton and
        // lookAroundView.
        ViewUtils.inject(this, getView());
        bindClicks();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindClicks() {
        beginButton.setOnClickListener(this);
        lookAroundView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id because one listener serves both views; in
        // GuideActivityForNewUE the first case swaps in the first guide step and the second opens
        // the skip dialog.
        switch (view.getId()){
            case R.id.begin_experience_btn:
                listener.showFirstGuide();
                break;
            case R.id.look_around_tv:
                listener.showExitConfirm();
                break;
            default:
                break;
        }
    }
}

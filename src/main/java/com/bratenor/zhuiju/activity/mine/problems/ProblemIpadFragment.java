/*
 * One guide page of the multi-screen content screen; its layout and link behaviour depend on a
 * type (11–14) passed as arguments. newInstance stores the type and title in a Bundle, and
 * onCreate reads them back. onCreateView inflates the layout for that type. onActivityCreated then
 * injects url_iv and binds it to FragmentCallListener. onAttach requires the host to implement
 * LinkCallback, and both click listeners reach the host only through that callback.
 */
package com.bratenor.zhuiju.activity.mine.problems;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragment;

public class ProblemIpadFragment extends BaseFragment {
    /**
     * Page types, separate from the activity's 1–3. TYPE_TV_2 + 1 (15) is never created as a page;
     * BrowserClickListener only sends it as a link code.
     */
    public static final int TYPE_IPAD = 11;
    public static final int TYPE_COMPUTER = 12;
    public static final int TYPE_TV_1 = 13;
    public static final int TYPE_TV_2 = 14;

    @ViewInject(R.id.url_iv)
    private ImageView urlView;
    /**
     * Looked up by hand, and only for the first TV page, in onCreateView.
     */
    private ImageView browserView;

    private String title;
    /**
     * Package-visible so FragmentCallListener can pass it to openLink. It stays 0 without
     * arguments, and onCreateView treats 0 as the iPad layout.
     */
    int type;

    /**
     * Host set in onAttach; both click listeners call openLink through it.
     */
    LinkCallback callback;
    /**
     * Type and title travel in the arguments Bundle, so the system can restore them when it
     * recreates the fragment.
     */
    public static ProblemIpadFragment newInstance(int type, String title) {
        ProblemIpadFragment fragment = new ProblemIpadFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(MultiScreenContentActivity.EXTRA_TYPE, type);
        bundle.putString(MultiScreenContentActivity.EXTRA_TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host without LinkCallback fails here at attach time, with its class name in the
            // message, instead of later on a click.
            callback = (LinkCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getSimpleName() + "must implements Callback");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt(MultiScreenContentActivity.EXTRA_TYPE);
            title = bundle.getString(MultiScreenContentActivity.EXTRA_TITLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Any unknown type falls through to the iPad layout. Only the first TV layout gets a
        // browser image listener.
        switch (type) {
            case TYPE_COMPUTER:
                view = inflater.inflate(R.layout.fragment_mine_problem_computer, null);
                break;
            case TYPE_TV_1:
                view = inflater.inflate(R.layout.fragment_mine_problem_tv_1, null);
                browserView = (ImageView) view.findViewById(R.id.browser_iv);
                browserView.setOnClickListener(new BrowserClickListener(this));
                break;
            case TYPE_TV_2:
                view = inflater.inflate(R.layout.fragment_mine_problem_tv_2, null);
                break;
            case TYPE_IPAD:
            default:
                view = inflater.inflate(R.layout.fragment_mine_problem_ipad, null);
                break;
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injects from the view returned by onCreateView, so it must run after that. bindListeners
        // uses url_iv unconditionally, so every layout above must contain it.
        ViewUtils.inject(this, getView());
        bindListeners();
    }

    private void bindListeners() {
        urlView.setOnClickListener(new FragmentCallListener(this));
    }

    public interface LinkCallback {
        void openLink(int type);
    }
}

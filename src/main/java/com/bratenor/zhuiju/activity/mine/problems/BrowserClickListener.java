/*
 * Handles taps on the first TV page's browser image by asking the fragment's host to open link
 * type TYPE_TV_2 + 1, which is 15.
 */
package com.bratenor.zhuiju.activity.mine.problems;

import android.view.View;

class BrowserClickListener implements View.OnClickListener {
    final ProblemIpadFragment fragment;

    BrowserClickListener(ProblemIpadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.callback.openLink(ProblemIpadFragment.TYPE_TV_2 + 1);
    }
}

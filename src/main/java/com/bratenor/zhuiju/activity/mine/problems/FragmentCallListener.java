/*
 * Passes the tapped fragment's own type to its host's openLink, so each page's link image opens
 * the address chosen for that type.
 */
package com.bratenor.zhuiju.activity.mine.problems;

import android.view.View;

class FragmentCallListener implements View.OnClickListener{
    final ProblemIpadFragment fragment;

    FragmentCallListener(ProblemIpadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.callback.openLink(fragment.type);
    }
}

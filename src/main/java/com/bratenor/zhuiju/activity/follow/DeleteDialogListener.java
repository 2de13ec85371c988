/*
 * Positive-button handler of the delete confirmation: closes the dialog, then asks FollowFragment
 * to delete the captured play.
 */
package com.bratenor.zhuiju.activity.follow;

import android.content.DialogInterface;

import com.bratenor.zhuiju.activity.follow.bean.PlayBean;

class DeleteDialogListener implements DialogInterface.OnClickListener {
    final FollowFragment fragment;
    final PlayBean play;

    DeleteDialogListener(FollowFragment fragment, PlayBean play) {
        this.fragment = fragment;
        this.play = play;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing comes first, so the dialog is gone even if deletePlay throws.
        dialog.dismiss();
        fragment.deletePlay(play);
    }
}

/*
 * Orders plays by their tempName using a Collator for Locale.CHINA, so the order follows the
 * collator rather than raw char codes.
 */
package com.bratenor.zhuiju.activity.follow;

import com.bratenor.zhuiju.activity.follow.bean.PlayBean;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 按去掉前缀后的剧名(tempName)排序，中文按拼音
 */
class PlayNameComparator implements Comparator<PlayBean> {

    private final FollowFragment fragment;
    private final Collator collator = Collator.getInstance(Locale.CHINA);

    PlayNameComparator(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(PlayBean lhs, PlayBean rhs) {
        // tempName must already be set, because the comparison only reads it.
        return collator.compare(lhs.getTempName(), rhs.getTempName());
    }
}

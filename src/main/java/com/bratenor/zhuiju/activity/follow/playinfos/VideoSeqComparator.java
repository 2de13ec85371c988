/*
 * Orders episodes by ascending videoseq; for example, seq 3 sorts before seq 7 because 3 - 7 is
 * negative. Any element that is not an OnlineVideoBean throws ClassCastException in compare.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

import com.bratenor.zhuiju.activity.follow.bean.OnlineVideoBean;

import java.util.Comparator;

class VideoSeqComparator implements Comparator{

	private final PlayVideosFragment fragment;
	VideoSeqComparator(PlayVideosFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareVideoSeq((OnlineVideoBean)lhs,(OnlineVideoBean)rhs);
	}
	
	public int compareVideoSeq(OnlineVideoBean vo1,OnlineVideoBean vo2){
		return vo1.getVideoseq()-vo2.getVideoseq();
	}

}

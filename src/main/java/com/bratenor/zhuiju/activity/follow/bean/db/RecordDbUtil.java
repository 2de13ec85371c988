/*
 * Reads and writes per-episode play records in the xUtils SQLite database named record_db. Each
 * method opens the database by name on every call. Each also prints and swallows any exception, so
 * callers never see a failure.
 */
package com.bratenor.zhuiju.activity.follow.bean.db;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

public class RecordDbUtil {
	private final Context context;

	public RecordDbUtil(Context context) {
		this.context = context;
	}

	public List<PlayRecordBean> queryRecords(long playid) {
		List<PlayRecordBean> records = null;
		try {
			DbUtils dbUtils = DbUtils.create(context, "record_db");
			records = dbUtils.findAll(Selector.from(PlayRecordBean.class).where("playid", "=", playid));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed query and a null result both end here as an empty list, so callers can iterate
		// without a null check.
		if (records == null) {
			records = new ArrayList<PlayRecordBean>();
		}
		return records;
	}

	/** Marks an episode played: one row per episode. */
	public void saveRecord(long playid, long videoid) {
		try {
			DbUtils dbUtils = DbUtils.create(context, "record_db");
			// Existence is checked by videoid alone, so an episode whose videoid already has a row
			// under any playid is not saved again.
			if (dbUtils.findAll(Selector.from(PlayRecordBean.class).where("videoid", "=", videoid)).isEmpty()) {
				dbUtils.save(new PlayRecordBean(playid, videoid, 0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Persists CheckRecord rows through a shared xUtils DbUtils, which the constructor takes from
 * DbUtilsHolder: save, delete by user_id, partial update and query by user_id. Each method catches
 * DbException and prints it, so callers learn of a failure only from a false or null return, or
 * not at all for deletes.
 */
package com.bratenor.zhuiju.dbutil.model;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.bratenor.zhuiju.dbutil.DbUtilsHolder;

import java.util.List;

public class Dbutil_checkrecorddao {
	private DbUtils dbUtils;
	public Dbutil_checkrecorddao(Context context) {
		dbUtils = DbUtilsHolder.getInstance(context).getDbUtils();
	}
	
	/**
	 * Takes any object. xUtils picks the table from the object's class, so this is not tied to
	 * CheckRecord as the other methods are.
	 */
	public boolean insert(Object record) {
		try {
			dbUtils.save(record);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public void deleteByUserId(Integer user_id) {
		try {
			dbUtils.delete(CheckRecord.class, WhereBuilder.b("user_id", "=", user_id));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns false on a database error, as insert does.
	 */
	public boolean update(CheckRecord record) {
		try {
			// Writes only these three columns of the row matched by the record's id; the row's
			// other columns keep their stored values.
			dbUtils.update(record, "return_signId", "flag", "leave_time");
			return true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public List<CheckRecord> findAllByUserId(Integer userId) {
		try {
			return dbUtils.findAll(Selector.from(CheckRecord.class).where("user_id", "=", userId));
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Callers must check for null, which a database error produces here.
		return null;
	}
}

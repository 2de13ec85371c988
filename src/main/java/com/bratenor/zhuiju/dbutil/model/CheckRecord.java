/*
 * Five private fields, with no constructor or accessors declared.
 */
package com.bratenor.zhuiju.dbutil.model;

/**
 * 签到记录
 */
public class CheckRecord {
	private int id;
	private Integer user_id;
	private String return_signId;
	private int flag;
	private String leave_time;
}

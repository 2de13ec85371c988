/*
 * Serializable record of one play (series), filled by PlayBeanParser from a cloud row. Most fields
 * are fixed by the constructor. issubscibe, newed and tempName can change later through setters.
 * getUpdateDescription derives the episode label from updatecount and totalcount.
 */
package com.bratenor.zhuiju.activity.follow.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PlayBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private long playid;
	private String name;
	private String alias;
	private String playactor;
	private String director;
	private String area;
	private String pic;
	private String introduction;
	/**
	 * -1 is the default both here and in the parser's optInt, so a missing category reads as -1.
	 */
	private int categoryId = -1;
	private int updatecount;
	private int totalcount;
	private boolean issubscibe;
	private boolean newed;
	/**
	 * Not set by any constructor; it stays null until setTempName is called.
	 */
	private String tempName;

	public PlayBean() {
	}

	/**
	 * istake becomes the issubscibe field.
	 */
	public PlayBean(long playid, String name, String alias, String playactor, String director, String area,
			String pic, String introduction, int categoryId, int updatecount, boolean istake, int totalcount) {
		this.playid = playid;
		this.name = name;
		this.alias = alias;
		this.playactor = playactor;
		this.director = director;
		this.area = area;
		this.pic = pic;
		this.introduction = introduction;
		this.categoryId = categoryId;
		this.updatecount = updatecount;
		this.issubscibe = istake;
		this.totalcount = totalcount;
	}

	/**
	 * Delegates to PlayBeanParser.parsePlays with the same array and return value.
	 */
	public static List<PlayBean> parsePlayList(JSONArray array) throws JSONException {
		return PlayBeanParser.parsePlays(array);
	}

	public long getPlayid() {
		return playid;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getPlayactor() {
		return playactor;
	}

	public String getDirector() {
		return director;
	}

	public String getArea() {
		return area;
	}

	public String getIntroduction() {
		return introduction;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public int getUpdatecount() {
		return updatecount;
	}

	/** 全N集 when every episode is out, else 更新至N集 */
	public String getUpdateDescription() {
		// With totalcount 0 the full form never applies. Total 40 with update 40 gives "全40集",
		// total 40 with update 12 gives "更新至12集", and total 0 with update 5 gives "更新至5集".
		if (totalcount > 0 && updatecount >= totalcount) {
			return "全" + totalcount + "集";
		}
		return "更新至" + updatecount + "集";
	}

	public boolean isIssubscibe() {
		return issubscibe;
	}

	/**
	 * Alternate getter that returns the same value as isIssubscibe.
	 */
	public boolean issubscibe() {
		return isIssubscibe();
	}

	public void setIssubscibe(boolean issubscibe) {
		this.issubscibe = issubscibe;
	}

	public boolean isNewed() {
		return newed;
	}

	public void setNewed(boolean newed) {
		this.newed = newed;
	}

	public String getTempName() {
		return tempName;
	}

	public void setTempName(String tempName) {
		this.tempName = tempName;
	}
}

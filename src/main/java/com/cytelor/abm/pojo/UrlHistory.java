/*
 * Records one browsed page: its address, its title and its browse time, plus a numeric id.
 */
package com.cytelor.abm.pojo;

public final class UrlHistory {

	/**
	 * Leaves id at 0, so a record made here has no id until setId is called.
	 */
	public UrlHistory(String url, long browseTime, String urlTitle) {
		this.url = url;
		this.browseTime = browseTime;
		this.urlTitle = urlTitle;
	}

	public UrlHistory() {
	}

	private int id;
	private String url;
	private long browseTime;// 浏览时间
	private String urlTitle;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getBrowseTime() {
		return browseTime;
	}

	public void setBrowseTime(long browseTime) {
		this.browseTime = browseTime;
	}

	public String getUrlTitle() {
		return urlTitle;
	}

	public void setUrlTitle(String urlTitle) {
		this.urlTitle = urlTitle;
	}

}

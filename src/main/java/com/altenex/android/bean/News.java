/*
 * Serializable news entry: id, date, a flag label with its colour, title, summary and link.
 */
package com.altenex.android.bean;

import java.io.Serializable;

/**
 * 新闻信息
 */
public class News implements Serializable {
	private static final long serialVersionUID = 2494170277793268392L;
	public String id;
	public String date;
	public String flag;
	public String flagColor;
	public String title;
	public String summary;
	public String url;
}

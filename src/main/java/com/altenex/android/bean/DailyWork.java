/*
 * Serializable summary of one work item: id, work type, title, date and whether it is finished.
 */
package com.altenex.android.bean;

import com.altenex.android.type.WorkType;

import java.io.Serializable;

public class DailyWork implements Serializable {
	private static final long serialVersionUID = 8353316953633118545L;
	public String id;
	public WorkType type;
	public boolean finished;
	public String title;
	public String date;
}

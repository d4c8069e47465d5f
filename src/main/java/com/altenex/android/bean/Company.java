/*
 * Serializable record pairing a company id and name with its list of plate numbers; toString
 * prints all three, showing each PlateNumber through its own toString.
 */
package com.altenex.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Company implements Serializable {
	private static final long serialVersionUID = -1859904420238629701L;
	public String id;
	public String companyName;
	public ArrayList<PlateNumber> data;

	@Override
	public String toString() {
		return "Company [id=" + id + ", companyName=" + companyName + ", data=" + data + "]";
	}
}

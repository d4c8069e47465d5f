/*
 * Serializable plate-number record with its id; toString prints both fields, and Company's output
 * includes it.
 */
package com.altenex.android.bean;

import java.io.Serializable;

public class PlateNumber implements Serializable {
	private static final long serialVersionUID = 4340732562586959715L;
	public String id;
	public String plateNumber;

	@Override
	public String toString() {
		return "PlateNumber [id=" + id + ", plateNumber=" + plateNumber + "]";
	}
}

package com.altenex.android.type;

/**
 * 升级类型
 */
public enum UpdateType {
	/** 强制升级 */
	force,
	/** 正常升级 */
	normal;
}

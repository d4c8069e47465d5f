package com.veltarex.framework.android.utils;

/**
 * 分享的管理类/工具类
 */
public class ShareManager {
}

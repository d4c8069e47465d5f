package com.veltarex.framework.android.event;

/**
 * 事件
 */
public class Event {
}

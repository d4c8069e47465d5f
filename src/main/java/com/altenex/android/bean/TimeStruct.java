/*
 * Holds a single time string, set once through the constructor.
 */
package com.altenex.android.bean;

/**
 * 提货第一步提交的时间
 */
public class TimeStruct {
    public String time;

    public TimeStruct(String time) {
        this.time = time;
    }
}

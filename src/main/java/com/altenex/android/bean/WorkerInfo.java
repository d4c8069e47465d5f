/*
 * Serializable worker name and time; once set on a step, that step counts as done.
 */
package com.altenex.android.bean;

import java.io.Serializable;

// 工人[姓名、时间]
public class WorkerInfo implements Serializable {
    private static final long serialVersionUID = 3523386181851331395L;
    public String worker;// 工人名字
    public String date;// 时间
}

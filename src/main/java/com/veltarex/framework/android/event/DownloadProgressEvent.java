/*
 * Carries download progress for EventBus subscribers; UpgradeService posts one per progress tick
 * and a final completed one.
 */
package com.veltarex.framework.android.event;

/**
 * 下载进度事件
 */
public class DownloadProgressEvent extends Event {

    /**
     * 下载内容总大小
     */
    public long total;
    /**
     * 当前下载的内容大小
     */
    public long current;

    /**
     * 是否已经下载完成
     */
    public boolean isComplete;

    /**
     * Argument order is total, then current, so (100, 100, true) reads as fully done.
     */
    public DownloadProgressEvent(long total, long current,boolean complete) {
        this.total = total;
        this.current = current;
        this.isComplete = complete;
    }
}

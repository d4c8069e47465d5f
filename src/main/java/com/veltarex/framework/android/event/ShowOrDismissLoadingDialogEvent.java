package com.veltarex.framework.android.event;

import android.content.Context;

/**
 * 在请求网络之前，总要显示相应的Dialog提示信息，所以针对显示的Dialog在这里提出一个单独的事件 {@link ShowOrDismissLoadingDialogEvent}
 *
 */
public class ShowOrDismissLoadingDialogEvent extends Event {

    /**
     * 是否显示，true为显示，false为不显示
     */
    public boolean isShow;

    /**
     * 绑定到某个以{@link Activity}为基类的视图
     */
    public Context context;
}

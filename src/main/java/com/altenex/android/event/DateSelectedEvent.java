/*
 * Framework event carrying the chosen DateItem to its subscribers.
 */
package com.altenex.android.event;

import com.altenex.android.bean.DateItem;
import com.veltarex.framework.android.event.Event;

public class DateSelectedEvent extends Event {
    public DateItem item;

    public DateSelectedEvent(DateItem item) {
        this.item = item;
    }
}

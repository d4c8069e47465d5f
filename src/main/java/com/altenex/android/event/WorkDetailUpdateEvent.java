/*
 * An event whose only payload is the WorkDetail given to its constructor, kept in a public field
 * that subscribers read.
 */
package com.altenex.android.event;

import com.altenex.android.bean.WorkDetail;
import com.veltarex.framework.android.event.Event;

/**
 * Carries a WorkDetail to subscribers of this event.
 */
public class WorkDetailUpdateEvent extends Event{
    public WorkDetail detail;

    public WorkDetailUpdateEvent(WorkDetail detail){
        this.detail = detail;
    }
}

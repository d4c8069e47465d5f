/*
 * Framework event carrying the HomeNavType of the selected home navigation entry.
 */
package com.altenex.android.event;

import com.altenex.android.type.HomeNavType;
import com.veltarex.framework.android.event.Event;

public class HomeNavSelectedEvent extends Event {
    public HomeNavType type;

    public HomeNavSelectedEvent(HomeNavType type) {
        this.type = type;
    }
}

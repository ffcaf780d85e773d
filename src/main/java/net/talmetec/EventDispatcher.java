package net.talmetec;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus: greenrobot's EventBus.
 */
public class EventDispatcher {

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}

package com.galnoro.common.commonUtils.eventUtils;

import de.greenrobot.event.EventBus;

/**
 * The default EventBus. A subscriber receives events in its onEvent... methods, e.g.
 * onEventMainThread on the main thread.
 */
public class EventBusUtils {
    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}

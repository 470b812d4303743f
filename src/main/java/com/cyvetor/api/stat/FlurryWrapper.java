package com.cyvetor.api.stat;

import android.content.Context;

import com.galnoro.common.commonUtils.logUtils.Logs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's analytics events. The analytics service is not part of this build, so every event is
 * reported to the log; a timed event reports how long it ran.
 */
public class FlurryWrapper {

    private static final String TAG = "FlurryWrapper";

    private static final Map<String, Long> timedEvents = new ConcurrentHashMap<String, Long>();

    public static void init(Context context) {
        Logs.d(TAG, "init " + context.getPackageName());
    }

    public static void logEvent(String eventId) {
        Logs.d(TAG, "event " + eventId);
    }

    public static void logEvent(String eventId, boolean timed) {
        if (timed) {
            timedEvents.put(eventId, System.currentTimeMillis());
        }
        Logs.d(TAG, "event " + eventId + (timed ? " (timed)" : ""));
    }

    public static void endTimedEvent(String eventId, Map<String, String> params) {
        Long start = timedEvents.remove(eventId);
        String duration = start == null ? "" : " after " + (System.currentTimeMillis() - start) + " ms";
        Logs.d(TAG, "end " + eventId + duration + " " + params);
    }
}

package com.galnoro.common.commonUtils.basicUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {
    /**
     * A time in milliseconds since the epoch, told relative to now: "刚刚" under a minute,
     * "N分钟前", "N小时前" within today, "昨天", "前天", "N天前" up to a week, else the date
     * "yyyy-MM-dd". A time in the future gives its date.
     */
    public static String friendlyTime(long time) {
        long now = System.currentTimeMillis();
        long diff = now - time;
        if (diff < 0) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
        }
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        if (time >= today.getTimeInMillis()) {
            if (diff < 60 * 1000L) {
                return "刚刚";
            } else if (diff < 60 * 60 * 1000L) {
                return (diff / (60 * 1000L)) + "分钟前";
            }
            return (diff / (60 * 60 * 1000L)) + "小时前";
        }
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long days = Math.round((today.getTimeInMillis() - day.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
        if (days == 1) {
            return "昨天";
        } else if (days == 2) {
            return "前天";
        } else if (days <= 7) {
            return days + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}

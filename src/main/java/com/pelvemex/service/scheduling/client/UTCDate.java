/*
 * Serializable wrapper around epoch milliseconds; its static factories read SchedulingClient's
 * service-adjusted clock, so the first call also initializes that client.
 */
package com.pelvemex.service.scheduling.client;

import java.io.Serializable;
import java.util.Calendar;

public class UTCDate implements Serializable {

    private static final long serialVersionUID = 856764354041996346L;

    private long date;

    public UTCDate() {
    }

    public UTCDate(long date) {
        this.date = date;
    }

    public long getDate() {
        return date;
    }

    public static UTCDate now() {
        return SchedulingClient.getInstance().now();
    }

    /**
     * Sets the hour and minute in the JVM's default time zone, not UTC, while seconds and
     * milliseconds keep their current values.
     */
    public static UTCDate todayAt(int hour, int min) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(SchedulingClient.getInstance().now().getDate());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);

        return new UTCDate(calendar.getTimeInMillis());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        UTCDate utcDate = (UTCDate) o;

        return date == utcDate.date;
    }

    @Override
    public int hashCode() {
        // Folds the high and low 32 bits of date, consistent with equals comparing only date.
        return (int) (date ^ (date >>> 32));
    }

    @Override
    public String toString() {
        return "UTCDate{"
                + "date=" + date
                + '}';
    }
}

/*
 * Parses "HH:MM" window bounds, where null or "*" stands for the whole day, and holds the
 * two-letter day codes from Monday (LU) to Sunday (DO).
 */
package com.pelvemex.service.scheduling.client;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Util {
    
    protected final static Map<Integer,String> DAYS_MAP = new HashMap<>();

    
    static {
        DAYS_MAP.put(Calendar.MONDAY, "LU");
        DAYS_MAP.put(Calendar.TUESDAY, "MA");
        DAYS_MAP.put(Calendar.WEDNESDAY, "MI");
        DAYS_MAP.put(Calendar.THURSDAY, "JU");
        DAYS_MAP.put(Calendar.FRIDAY, "VI");
        DAYS_MAP.put(Calendar.SATURDAY, "SA");
        DAYS_MAP.put(Calendar.SUNDAY, "DO");
    }
    
    protected final static List<String> DAYS = Arrays.asList("LU", "MA", "MI", "JU", "VI", "SA", "DO");
    
    /**
     * Splits on ':', takes the part at idx and drops one leading zero, so "08:05" gives 8 for
     * index 0 and 5 for index 1. A missing part throws ArrayIndexOutOfBoundsException, and
     * non-digits throw NumberFormatException.
     */
    public static int getTimePart (String s, int idx) {
        String part = s.split(":")[idx];
        if (part.startsWith("0")) {
            part = part.substring(1);
        }
        return Integer.parseInt(part);
    }
    public static int getStartHour(String time) {
        // A wildcard start is 00:00 and a wildcard end is 23:59, so "*" to "*" spans the full day.
        if (time == null || time.equals("*")) {
            return 0;
        }

        return getTimePart(time, 0);
    }

    public static int getEndHour(String time) {
        if (time == null || time.equals("*")) {
            return 23;
        }

        return Util.getTimePart(time, 0);
    }

    public static int getStartMinute(String time) {
        if (time == null || time.equals("*")) {
            return 0;
        }

        return Util.getTimePart(time,1);
    }

    public static int getEndMinute(String time) {
        if (time == null || time.equals("*")) {
            return 59;
        }

        return  Util.getTimePart(time,1);
    }

}

/*
 * Joda-Time helpers that place dates in Sunday-first weeks and cover whole days.
 */
package edu.virginia.android.util;

import org.joda.time.DateTime;
import org.joda.time.Interval;

/**
 * Date helpers for the events calendar, whose weeks run from Sunday to Saturday.
 */
public class UvaDateTimeUtils {

    /**
     * Returns the start of the given day of dayInWeek's week. The week starts on Sunday, and day
     * counts from it modulo 7: 0 and 7 (Joda's SUNDAY) are Sunday, 1 (Joda's MONDAY) is Monday,
     * and so on to 6, Saturday.
     */
    public static DateTime getDayOfWeekForDay(DateTime dayInWeek, int day) {
        // Joda numbers Monday 1 to Sunday 7, so % 7 makes Sunday 0: a Wednesday (3) steps back 3
        // days, and a Sunday steps back 0.
        DateTime sunday = dayInWeek.withTimeAtStartOfDay().minusDays(dayInWeek.getDayOfWeek() % 7);
        return sunday.plusDays(day % 7);
    }

    /**
     * The whole of the given day: from its start to the start of the next day.
     */
    public static Interval getIntervalForDay(DateTime day) {
        DateTime start = day.withTimeAtStartOfDay();
        // The end is taken as the next day's start of day, so a day made shorter or longer by a
        // daylight-saving change still ends at that day's true start.
        return new Interval(start, start.plusDays(1).withTimeAtStartOfDay());
    }
}

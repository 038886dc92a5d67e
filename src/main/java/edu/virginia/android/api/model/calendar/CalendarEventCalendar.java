/*
 * Identifies the calendar an event belongs to, by names and paths.
 */
package edu.virginia.android.api.model.calendar;

public class CalendarEventCalendar {
    public String name;
    public String path;
    public String displayName;
    public String encodedPath;
}

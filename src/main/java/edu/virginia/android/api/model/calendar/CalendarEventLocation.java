/*
 * Where a calendar event takes place: an address and a link.
 */
package edu.virginia.android.api.model.calendar;

public class CalendarEventLocation {
    public String address;
    public String link;
}

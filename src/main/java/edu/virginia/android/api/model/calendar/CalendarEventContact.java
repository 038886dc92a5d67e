/*
 * Contact details for a calendar event: name, phone and link.
 */
package edu.virginia.android.api.model.calendar;

public class CalendarEventContact {
    public String name;
    public String phone;
    public String link;
}

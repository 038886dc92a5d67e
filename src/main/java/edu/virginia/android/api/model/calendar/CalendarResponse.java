/*
 * Top-level calendar response: the bwEventList object wrapping the event list.
 */
package edu.virginia.android.api.model.calendar;

import java.util.List;

public class CalendarResponse {
    public CalendarResponseList bwEventList;

    public class CalendarResponseList {
        public List<CalendarEvent> events;
    }
}

/*
 * One event time as received, every field a string; only utcdate is parsed into a DateTime.
 */
package edu.virginia.android.api.model.calendar;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public class CalendarEventTime {
    public String time;
    public String shortdate;
    public String longdate;
    public String datetime;
    public String dayname;
    public String timezone;
    public String utcdate;
    public String allday;

    /**
     * Expects the ISO basic form without millis, e.g. "20140301T150000Z"; a null or any other
     * layout throws.
     */
    public DateTime getAsDateTime() {
        return ISODateTimeFormat.basicDateTimeNoMillis().parseDateTime(this.utcdate);
    }
}

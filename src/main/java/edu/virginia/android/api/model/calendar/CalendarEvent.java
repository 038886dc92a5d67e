/*
 * Gson model of one calendar event with its calendar, location, contact, start and end times and
 * categories. Helpers turn the two times into a Joda interval and build Android intents that add
 * the event to the device calendar or share it as text.
 */
package edu.virginia.android.api.model.calendar;

import android.content.Intent;
import android.provider.CalendarContract;

import java.util.List;

import org.joda.time.Interval;

public class CalendarEvent {

    public CalendarEventCalendar calendar;
    public String subscriptionId;
    public String calPath;
    public String recurrenceId;
    public String status;
    public String eventLink;
    public String summary;
    public String description;
    public String link;
    public String cost;
    public CalendarEventLocation location;
    public CalendarEventContact contact;
    public CalendarEventTime start;
    public CalendarEventTime end;
    public List<String> categories;


    /**
     * Both ends come from CalendarEventTime parsing its utcdate; Joda throws if the end precedes
     * the start.
     */
    public Interval getEventTimeAsInterval() {
        return new Interval(this.start.getAsDateTime(), this.end.getAsDateTime());
    }

    public boolean isFeatured() {
        boolean featured = false;
        // Case-insensitive substring test, so a category "Featured Events" matches; an empty list
        // gives false and a null list throws.
        for (int i = 0; i != categories.size(); i++) {
            if (categories.get(i).toLowerCase().contains("featured")) {
                featured = true;
                break;
            }
        }
        return featured;
    }

    public Intent getAddToCalendarIntent() {
        // Times go as epoch milliseconds; start, end, location and contact must all be non-null or
        // this throws NullPointerException.
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, this.start.getAsDateTime().getMillis())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, this.end.getAsDateTime().getMillis())
                .putExtra(CalendarContract.Events.TITLE, this.summary)
                .putExtra(CalendarContract.Events.DESCRIPTION, this.description)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, this.location.address)
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
                .putExtra(Intent.EXTRA_EMAIL, this.contact.link);
        return intent;
    }

    public Intent getShareIntent() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The summary becomes the subject and the contact link the body, so contact must be
        // non-null.
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, this.summary);
        sendIntent.putExtra(Intent.EXTRA_TEXT, this.contact.link);
        return sendIntent;
    }
}

package edu.virginia.android.api.model;

import java.util.List;

/**
 * The CalendarItem class is a model class that is used to stores the results of
 * the Calendar endpoint.
 * <p>
 * At the top level of the response is a class ID and the type of what is being displayed.
 * Lastly, the body of the results are given from a event object.
 * </p><p>
 * The event object stores details of the event including its status, summary, eventLink,
 * recurrenceId, as well as a location object for where the event is, a start and end object
 * about the time of the event, and a contact object for information about the organizer.
 * A guid and subscription ID are also stored.
 * </p>
 * <p>
 * The time object stores the date and start/end times.
 * It stores a long date format and short date format as well as a time format. A date time stamp, whether or not
 * the event is all day, and the time zone of the event.
 * </p>
 * <p>
 *     The location object stores the details of the event location.
 *     It stores an address of where the event is taking
 *     place as well as a link.
 * </p>
 * <p>
 *     The contact object stores the contact details of the individual or organization putting on the event.
 *     It stores a link as well as a name and a phone number.
 * </p>
 */
public class CalendarItem {

    public String classId;
    public String type;
    public Event event;
    /**
     * categories and description sit beside event rather than inside it.
     */
    public List<String> categories;
    public String description;

    public CalendarItem() {

    }

    /**
     * Non-static inner class: each Event carries a hidden reference to a CalendarItem, so Java
     * code needs an outer instance to construct one.
     */
    public class Event {
        public String status;
        public String summary;
        public String eventLink;
        public String recurrenceId;
        public String guid;
        public Location location;
        /**
         * start and end share the Time type; either stays null when not filled in.
         */
        public Time start;
        public Time end;
        public String calPath;
        public Contact contact;
        public String subscriptionId;
        public String link;
    }

    /**
     * Every time value, including allday, is kept as an unparsed String; nothing here converts or
     * checks formats.
     */
    public class Time {
        public String longdate;
        public String shortdate;
        public String time;
        public String datetime;
        public String utcdate;
        public String allday;
        public String timezone;
        public String dayname;
    }

    public class Location {
        public String address;
        public String link;
    }

    public class Contact {
        public String link;
        public String name;
        public String phone;
    }
}

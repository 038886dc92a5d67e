/*
 * getCalendar turns any day into the Sunday and Saturday of its week, then asks the
 * CalendarService for the events between them. Both days are sent as yyyyMMdd strings.
 */
package edu.virginia.android.api;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import edu.virginia.android.api.model.calendar.CalendarResponse;
import edu.virginia.android.util.UvaDateTimeUtils;
import retrofit.http.GET;
import retrofit.http.Query;
import rx.Observable;

/**
 * Fetches the events calendar a week at a time, from Sunday to Saturday, as the calendar
 * screens show it.
 */
public class CalendarObservableServiceFacade {

    /**
     * Prints the day only, so the time of day does not reach the query.
     */
    private static final DateTimeFormatter DAY_FORMAT = DateTimeFormat.forPattern("yyyyMMdd");

    /**
     * The calendar server's events between two days, both included, each as yyyyMMdd.
     */
    public interface CalendarService {
        @GET("/events")
        Observable<CalendarResponse> getEvents(@Query("start") String start, @Query("end") String end);
    }

    private final CalendarService calendarService;

    public CalendarObservableServiceFacade(CalendarService calendarService) {
        this.calendarService = calendarService;
    }

    /**
     * The events of the Sunday to Saturday week that holds dayInWeek.
     */
    public Observable<CalendarResponse> getCalendar(DateTime dayInWeek) {
        // Day 0 is Sunday and day 6 is Saturday in UvaDateTimeUtils' count. So a Wednesday gives
        // that week's Sunday as the start and the Saturday after it as the end.
        DateTime sunday = UvaDateTimeUtils.getDayOfWeekForDay(dayInWeek, 0);
        DateTime saturday = UvaDateTimeUtils.getDayOfWeekForDay(dayInWeek, 6);
        return calendarService.getEvents(DAY_FORMAT.print(sunday), DAY_FORMAT.print(saturday));
    }
}

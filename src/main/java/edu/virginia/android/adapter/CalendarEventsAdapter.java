/*
 * Maps list positions onto one day: position 0 is the header, positions 1 to n are the day's n
 * events, and position n + 1 is the footer. So getCount is n + 2, and getItem reads events at
 * position - 1. With three events the count is 5, positions 1 to 3 are events and 4 is the footer.
 * setContentAndNotify swaps in a day's events and redraws. getSectionForPosition returns the day
 * passed to the constructor for every row.
 */
package edu.virginia.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.google.gson.Gson;

import edu.virginia.android.R;
import edu.virginia.android.activity.CalendarEventDetailActivity;
import edu.virginia.android.api.model.calendar.CalendarEvent;
import edu.virginia.android.util.UvaDateTimeUtils;
import edu.virginia.android.view.DayHeaderView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * One day of a calendar week as one section: a header with the day and its number of events, a
 * row per event that opens the event's details, and a footer. The header is there even on a day
 * without events.
 */
public class CalendarEventsAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * View types must run from 0 to getViewTypeCount() - 1, because ListView uses them to index
     * its recycled views.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_EVENT = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * Indexed by day modulo 7, Sunday first.
     */
    private static final int[] DAY_NAMES = {R.string.sunday_full, R.string.monday_full, R.string.tuesday_full,
            R.string.wednesday_full, R.string.thursday_full, R.string.friday_full, R.string.saturday_full};

    private final Context context;
    private final Gson gson;
    private final int day;
    private final String dayName;
    /**
     * Starts empty, so the header and footer show before any events arrive. setContentAndNotify
     * keeps the given list by reference.
     */
    private List<CalendarEvent> events = new ArrayList<>();

    /**
     * @param day the day of the week as UvaDateTimeUtils counts it (0 and 7 are Sunday); it is also
     *            this adapter's section
     * @param dayInWeek any day of the week shown
     */
    public CalendarEventsAdapter(Context context, Gson gson, int day, DateTime dayInWeek) {
        this.context = context;
        this.gson = gson;
        this.day = day;
        DateTime date = UvaDateTimeUtils.getDayOfWeekForDay(dayInWeek, day);
        // day % 7 folds 7 back to Sunday, so day 7 reads sunday_full. The date part prints as the
        // full month name and the day number.
        dayName = context.getString(DAY_NAMES[day % 7]) + ", " + date.toString("MMMM d");
    }

    public void setContentAndNotify(List<CalendarEvent> events) {
        this.events = events;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return events.size() + 2;
    }

    @Override
    public CalendarEvent getItem(int position) {
        // The header and footer have no item, so they give null.
        return getItemViewType(position) == TYPE_EVENT ? events.get(position - 1) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // With no events, position 1 fails 1 <= 0 and becomes the footer, so the list is just
        // header then footer.
        return position <= events.size() ? TYPE_EVENT : TYPE_FOOTER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                // The list only passes back a recycled view of the same type, so the cast to
                // DayHeaderView holds.
                DayHeaderView header = (DayHeaderView) (convertView != null ? convertView : inflater.inflate(R.layout.li_day_header, parent, false));
                header.setContent(dayName, events.size());
                return header;
            case TYPE_EVENT:
                View row = convertView != null ? convertView : inflater.inflate(R.layout.li_day, parent, false);
                final CalendarEvent event = getItem(position);
                ((TextView) row.findViewById(R.id.event_item_name)).setText(Html.fromHtml(event.summary));
                // A fresh listener is set on each bind, so a recycled row opens the event it now
                // shows rather than its previous one.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(CalendarEventDetailActivity.getIntent(context, gson, event));
                    }
                });
                return row;
            default:
                return convertView != null ? convertView : inflater.inflate(R.layout.li_day_footer, parent, false);
        }
    }

    /**
     * The single section, named after the day.
     */
    @Override
    public Object[] getSections() {
        return new Object[] {dayName};
    }

    @Override
    public int getPositionForSection(int section) {
        // The one section begins at the header.
        return 0;
    }

    /**
     * The day this adapter was made for, for every row, so that the week's tab strip can tell the
     * day from it modulo 7.
     */
    @Override
    public int getSectionForPosition(int position) {
        return day;
    }
}

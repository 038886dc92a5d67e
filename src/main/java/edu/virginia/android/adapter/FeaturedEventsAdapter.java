/*
 * Positions map straight onto the event list, with no header or footer rows. Each getView binds
 * the event to a FeaturedDayItemView and sets new listeners on its two buttons. Every row reports
 * CalendarWeekFragment.SECTION_FEATURED as its section, which sets these rows apart from the day
 * adapters' rows.
 */
package edu.virginia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.google.gson.Gson;

import edu.virginia.android.R;
import edu.virginia.android.activity.CalendarEventDetailActivity;
import edu.virginia.android.api.model.calendar.CalendarEvent;
import edu.virginia.android.fragment.CalendarWeekFragment;
import edu.virginia.android.view.FeaturedDayItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The featured events of a week, as the first section of the week's list: a row per event, whose
 * buttons add the event to the user's calendar or open its details.
 */
public class FeaturedEventsAdapter extends BaseAdapter implements SectionIndexer {

    private final Context context;
    private final Gson gson;
    /**
     * Empty until setContentAndNotify, which keeps the given list by reference and redraws.
     */
    private List<CalendarEvent> events = new ArrayList<>();

    public FeaturedEventsAdapter(Context context, Gson gson) {
        this.context = context;
        this.gson = gson;
    }

    public void setContentAndNotify(List<CalendarEvent> events) {
        this.events = events;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public CalendarEvent getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row uses the same layout, so a recycled view is already a FeaturedDayItemView.
        FeaturedDayItemView item = (FeaturedDayItemView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.li_featured_event, parent, false));
        final CalendarEvent event = getItem(position);
        item.setContent(event);
        // Both listeners are replaced on every bind so that a recycled row acts on the event it
        // now shows.
        item.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event builds its own intent for adding itself to the user's calendar.
                context.startActivity(event.getAddToCalendarIntent());
            }
        });
        item.viewDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(CalendarEventDetailActivity.getIntent(context, gson, event));
            }
        });
        return item;
    }

    /**
     * The single section, unnamed.
     */
    @Override
    public Object[] getSections() {
        // The section has one empty name, since the featured block is not a day.
        return new Object[] {""};
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The same fixed value is returned for every row, whatever the position.
        return CalendarWeekFragment.SECTION_FEATURED;
    }
}

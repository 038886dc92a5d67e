/*
 * Each position stands for one week, counted from the moment the adapter was made: getItem adds
 * position - WEEK_OFFSET weeks to that moment. The closed spinner shows that day's month and year.
 * The drop-down row shows the Sunday and Saturday of its week.
 */
package edu.virginia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.virginia.android.R;
import edu.virginia.android.fragment.CalendarFragment;
import edu.virginia.android.util.UvaDateTimeUtils;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * The weeks of the calendar pager, one item per page: page WEEK_OFFSET is this week. The spinner
 * shows the month of the chosen week; its list shows each week's days, Sunday to Saturday.
 */
public class MonthSpinnerAdapter extends BaseAdapter {

    private static final DateTimeFormatter MONTH_FORMAT = DateTimeFormat.forPattern("MMMM yyyy");

    private static final DateTimeFormatter DAY_FORMAT = DateTimeFormat.forPattern("MMM d");

    private final LayoutInflater inflater;

    /**
     * Fixed at construction, and weeks are counted from that moment.
     */
    private final DateTime today = new DateTime();

    public MonthSpinnerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Covers WEEK_OFFSET weeks before this week and WEEK_OFFSET - 1 weeks after it.
        return CalendarFragment.WEEK_OFFSET * 2;
    }

    /**
     * A day in the week at this position, counted in weeks from today as the pager counts them.
     */
    @Override
    public DateTime getItem(int position) {
        // Adds seven 24-hour days, position - WEEK_OFFSET times. Position WEEK_OFFSET + 1 is a
        // week ahead and WEEK_OFFSET - 1 is a week back. Because this is a fixed duration rather
        // than calendar days, the clock time can move by an hour across a daylight-saving change.
        return today.withDurationAdded(Duration.standardDays(7), position - CalendarFragment.WEEK_OFFSET);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView title = (TextView) (convertView != null ? convertView : inflater.inflate(R.layout.li_title_month, parent, false));
        // The month shown is that of the day in the week sharing today's weekday, so a week
        // spanning two months shows whichever month that day falls in.
        title.setText(getItem(position).toString(MONTH_FORMAT));
        return title;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView week = (TextView) (convertView != null ? convertView : inflater.inflate(R.layout.li_month, parent, false));
        DateTime dayInWeek = getItem(position);
        week.setText(UvaDateTimeUtils.getDayOfWeekForDay(dayInWeek, 0).toString(DAY_FORMAT) + " - "
                + UvaDateTimeUtils.getDayOfWeekForDay(dayInWeek, 6).toString(DAY_FORMAT));
        return week;
    }
}

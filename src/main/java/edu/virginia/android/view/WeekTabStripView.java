/*
 * Shows seven day tabs with a divider and a sliding selection indicator, and keeps the indicator
 * in step with a ListView whose rows are grouped into day sections. The constructors inflate the
 * tab layout into this view, onFinishInflate binds the tabs and fills dayArray, and setListView
 * then hooks up the list and the tabs, so it must come after binding. A tab click jumps the list
 * and moves the indicator, and scrolling moves it to the day of the first visible section.
 * automatedSmoothScroll links the two paths: a click sets it to stop scroll updates, and a touch
 * scroll clears it.
 */
package edu.virginia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.commonsware.cwac.merge.MergeAdapter;

import edu.virginia.android.R;
import edu.virginia.android.adapter.ListenableMergeAdapter;
import edu.virginia.android.util.UvaDateTimeUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

import java.util.Calendar;

public class WeekTabStripView extends LinearLayout {

    @InjectView(R.id.week_monday)
    DayTabView monday;

    @InjectView(R.id.week_tuesday)
    DayTabView tuesday;

    @InjectView(R.id.week_wednesday)
    DayTabView wednesday;

    @InjectView(R.id.week_thursday)
    DayTabView thursday;

    @InjectView(R.id.week_friday)
    DayTabView friday;

    @InjectView(R.id.week_saturday)
    DayTabView saturday;

    @InjectView(R.id.week_sunday)
    DayTabView sunday;

    @InjectView(R.id.week_divider)
    View divider;

    @InjectView(R.id.tab_selection_indicator)
    View indicator;

    ListView lv;
    MergeAdapter adapter;

    /**
     * Tabs by day index, Sunday at 0 through Saturday at 6, filled in onFinishInflate;
     * setIndicatorDay looks tabs up here.
     */
    private View[] dayArray = new View[7];

    int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * True after a tab click, so onScroll leaves the indicator where the click put it until the
     * user starts a touch scroll.
     */
    boolean automatedSmoothScroll = false;
    /**
     * Day index the indicator was last sent to; -1 matches no day, so the first setIndicatorDay
     * call always animates.
     */
    int animatingTo = -1;

    public WeekTabStripView(Context context) {
        super(context);
        init(context);
    }

    public WeekTabStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeekTabStripView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        // attachToRoot is true, so the tabs, divider and indicator become children of this layout,
        // where onFinishInflate binds them.
        LayoutInflater.from(context).inflate(R.layout.week_tab_strip, this, true);
    }

    public void setListView(ListView listView, final ListenableMergeAdapter adapter) {
        this.lv = listView;
        this.adapter = adapter;
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) { // a user-driven scroll ends any automated scroll
                    case SCROLL_STATE_TOUCH_SCROLL:
                        automatedSmoothScroll = false;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The merge adapter's piece at the first visible row is read as a SectionIndexer,
                // and the section of that piece's first row picks the day; section 9, for example,
                // gives 9 % 7 = 2, the Tuesday tab.
                int section = ((SectionIndexer) adapter.getAdapter(lv.getFirstVisiblePosition()))
                        .getSectionForPosition(0);
                int day = section % 7;
                if (!automatedSmoothScroll) {
                    setIndicatorDay(day);
                }
            }
        });

        View.OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.week_monday:
                        // Calendar numbers days from Sunday = 1, so subtracting 1 gives the
                        // dayArray index: Monday is 2 - 1 = 1.
                        setPositionForTabsAndList(Calendar.MONDAY - 1);
                        break;
                    case R.id.week_tuesday:
                        setPositionForTabsAndList(Calendar.TUESDAY - 1);
                        break;
                    case R.id.week_wednesday:
                        setPositionForTabsAndList(Calendar.WEDNESDAY - 1);
                        break;
                    case R.id.week_thursday:
                        setPositionForTabsAndList(Calendar.THURSDAY - 1);
                        break;
                    case R.id.week_friday:
                        setPositionForTabsAndList(Calendar.FRIDAY - 1);
                        break;
                    case R.id.week_saturday:
                        setPositionForTabsAndList(Calendar.SATURDAY - 1);
                        break;
                    case R.id.week_sunday:
                        setPositionForTabsAndList(Calendar.SUNDAY - 1);
                        break;
                }
            }
        };

        sunday.setOnClickListener(listener);
        monday.setOnClickListener(listener);
        tuesday.setOnClickListener(listener);
        wednesday.setOnClickListener(listener);
        thursday.setOnClickListener(listener);
        friday.setOnClickListener(listener);
        saturday.setOnClickListener(listener);
    }

    private void setIndicatorDay(int day) {
        // Skipping a repeat of the current target keeps each scroll callback from restarting the
        // same 100 ms animation.
        if (day != animatingTo) {
            View v = dayArray[day];
            indicator.animate().translationX(v.getLeft()).setDuration(100).start();
            animatingTo = day;
        }
    }

    public void setPositionForTabsAndList(int day) {
        // Sections are counted from 1 here, so Monday's index 1 asks for section 2, while the
        // indicator still gets the 0-based index.
        day++;
        int position = adapter.getPositionForSection(day);
        // setSelection jumps without a smooth scroll; the flag set afterwards keeps onScroll from
        // moving the indicator off the chosen day.
        lv.setSelection(position);
        setIndicatorDay(day - 1);
        automatedSmoothScroll = true;
    }

    public void setDayInWeek(DateTime dayInWeek) {
        // Each tab shows the day of the month of the date getDayOfWeekForDay gives for dayInWeek
        // and that weekday, plus the weekday name from string resources.
        sunday.date.setText(String.valueOf(UvaDateTimeUtils.getDayOfWeekForDay(dayInWeek, DateTimeConstants.SUNDAY).getDayOfMonth()));
        sunday.name.setText(R.string.sunday);

        monday.date.setText(String.valueOf(UvaDateTimeUtils.getDayOfWeekForDay(dayInWeek, DateTimeConstants.MONDAY).getDayOfMonth()));
        monday.name.setText(R.string.monday);

        tuesday.date.setText(String.valueOf(UvaDateTimeUtils.getDayOfWeekForDay(dayInWeek, DateTimeConstants.TUESDAY).getDayOfMonth()));
        tuesday.name.setText(R.string.tuesday);

        wednesday.date.setText(String.valueOf(UvaDateTimeUtils.getDayOfWeekForDay(dayInWeek, DateTimeConstants.WEDNESDAY).getDayOfMonth()));
        wednesday.name.setText(R.string.wednesday);

        thursday.date.setText(String.valueOf(UvaDateTimeUtils.getDayOfWeekForDay(dayInWeek, DateTimeConstants.THURSDAY).getDayOfMonth()));
        thursday.name.setText(R.string.thursday);

        friday.date.setText(String.valueOf(UvaDateTimeUtils.getDayOfWeekForDay(dayInWeek, DateTimeConstants.FRIDAY).getDayOfMonth()));
        friday.name.setText(R.string.friday);

        saturday.date.setText(String.valueOf(UvaDateTimeUtils.getDayOfWeekForDay(dayInWeek, DateTimeConstants.SATURDAY).getDayOfMonth()));
        saturday.name.setText(R.string.saturday);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once this view's children are in place, so the injected fields are set before
        // setListView uses them.
        ButterKnife.inject(this);
        // Order matches Calendar day numbers minus 1, as the click listener and
        // setPositionForTabsAndList use.
        dayArray[0] = sunday;
        dayArray[1] = monday;
        dayArray[2] = tuesday;
        dayArray[3] = wednesday;
        dayArray[4] = thursday;
        dayArray[5] = friday;
        dayArray[6] = saturday;
    }

}

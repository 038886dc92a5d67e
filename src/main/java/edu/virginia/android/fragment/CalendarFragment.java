/*
 * Shows events as a pager of week pages centred on the current week, with a month spinner placed
 * in the action bar as a custom view. The pager has 1000 pages and starts at page 500, so page p
 * shows the week p - 500 weeks from now. The spinner and pager keep each other's selection in
 * step, each removing the other's listener while it moves. The custom action-bar view is enabled
 * in onStart and disabled in onStop, and a settings menu item opens the calendar preferences
 * screen.
 */
package edu.virginia.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;

import edu.virginia.android.R;
import edu.virginia.android.activity.CalendarPreferencesActivity;
import edu.virginia.android.adapter.MonthSpinnerAdapter;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public class CalendarFragment extends UvaFragment
{
    /**
     * Page index of the current week and half the page count: page 500 is now, page 0 is 500 weeks
     * back, page 999 is 499 weeks ahead.
     */
    public static final int WEEK_OFFSET = 500;

    WeekFragmentAdapter adapter;

    @InjectView(R.id.calendar_vp)
    ViewPager vp;

    Spinner dateSpinner;
    MonthSpinnerAdapter spinnerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        screenNameRes = R.string.tag_events_calendar;
        // Inflated with no parent because it is handed to the action bar, not to this fragment's
        // layout.
        dateSpinner = (Spinner) inflater.inflate(R.layout.title_spinner, null, false);
        return inflater.inflate(R.layout.fragment_calendar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);

        // The child fragment manager ties the week pages to this fragment's lifecycle.
        adapter = new WeekFragmentAdapter(getChildFragmentManager());
        vp.setAdapter(adapter);
        vp.setCurrentItem(WEEK_OFFSET);

        spinnerAdapter = new MonthSpinnerAdapter(getActivity());
        spinnerAdapter.notifyDataSetChanged();
        dateSpinner.setAdapter(spinnerAdapter);
        // Uses pager index 500 as the spinner position; both listeners below rely on the same
        // index in each direction.
        dateSpinner.setSelection(vp.getCurrentItem());
        //noinspection ConstantConditions
        getActivity().getActionBar().setCustomView(dateSpinner);

        dateSpinner.setOnItemSelectedListener(dateSpinnerListener);
        vp.setOnPageChangeListener(pageChangeListener);

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.settings, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled;
        switch (item.getItemId())
        {
            case R.id.settings:
                openSettings();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    public void openSettings()
    {
        Intent settings = new Intent(getActivity(), CalendarPreferencesActivity.class);
        startActivity(settings);
    }

    /**
     * Pager adapter class
     */
    public class WeekFragmentAdapter extends FragmentPagerAdapter
    {

        public WeekFragmentAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Each page starts as a bare fragment; its date is set in instantiateItem, which also
            // runs when the pager reuses an existing fragment.
            return new CalendarWeekFragment();
        }

        /**
         * Offsets now by whole weeks and keeps the current time of day: position 502 gives now
         * plus 14 days, position 498 gives now minus 14 days.
         */
        public DateTime getDayInWeekForPosition(int position)
        {
            DateTime today = new DateTime();
            return today.withDurationAdded(Duration.standardDays(7), position - WEEK_OFFSET);
        }

        public int getPositionForDayInWeek(DateTime dateTime)
        {
            // Counts whole weeks from the position-0 date, 500 weeks before now. A date 3503 days
            // after it gives 3503 / 7 = 500. Integer division truncates toward zero, so a date 3
            // days before it also gives 0.
            DateTime beginning = getDayInWeekForPosition(0);
            Duration beginningToDayPeriod = new Duration(beginning, dateTime);
            int weeksSince = (int) beginningToDayPeriod.getStandardDays() / 7;
            return weeksSince;
        }

        public DateTime getBeginningDateTime()
        {
            return getDayInWeekForPosition(0);
        }

        public DateTime getEndDateTime()
        {
            // Position 999, which is 499 weeks from now.
            return getDayInWeekForPosition(getCount() - 1);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // The superclass returns the fragment already held for this position if there is one,
            // otherwise one from getItem, so the date is set again in either case.
            Object item = super.instantiateItem(container, position);
            CalendarWeekFragment weekFragment = (CalendarWeekFragment) item;
            DateTime dayInWeekAtIndex = getDayInWeekForPosition(position);
            weekFragment.setDateTime(dayInWeekAtIndex);
            // Stores the offset from the current week; page 497 gives -3.
            weekFragment.setPositionLoaded(position - WEEK_OFFSET);
            return weekFragment;
        }

        @Override
        public int getCount()
        {
            return WEEK_OFFSET * 2;
        }
    }

    AdapterView.OnItemSelectedListener dateSpinnerListener = new AdapterView.OnItemSelectedListener()
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            // Detaches the page listener while moving the pager, so onPageSelected does not push
            // the selection back into the spinner.
            vp.setOnPageChangeListener(null);
            vp.setCurrentItem(dateSpinner.getSelectedItemPosition());
            vp.setOnPageChangeListener(pageChangeListener);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {

        }
    };

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageSelected(int position)
        {
            // Mirrors the spinner listener: it is removed while the selection is set, so the
            // spinner does not move the pager again.
            dateSpinner.setOnItemSelectedListener(null);
            dateSpinner.setSelection(vp.getCurrentItem());
            dateSpinner.setOnItemSelectedListener(dateSpinnerListener);
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }
    };

    /**
     * The spinner custom view is shown only while this fragment is started, because the action bar
     * belongs to the activity.
     */
    @Override
    public void onStart()
    {
        //noinspection ConstantConditions
        getActivity().getActionBar().setDisplayShowCustomEnabled(true);
        super.onStart();
    }

    @Override
    public void onStop()
    {
        //noinspection ConstantConditions
        getActivity().getActionBar().setDisplayShowCustomEnabled(false);
        super.onStop();
    }

    @Override
    public void onDestroyView()
    {
        // dateSpinner is not cleared here; the next onCreateView inflates a new one.
        ButterKnife.reset(this);
        super.onDestroyView();
    }
}

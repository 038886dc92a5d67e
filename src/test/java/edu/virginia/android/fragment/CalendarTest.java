/*
 * Tests the events calendar: the week pager opened from the drawer, an event's detail screen and
 * its add-to-calendar intent, and a category switched off in the preferences screen. Expected rows
 * are computed from the server's data file relative to today, so the assertions hold on any day
 * they run. The helpers idle the main looper between steps: calendar reads the shown fragment,
 * swipeTo moves the pager one page at a time, thisWeek returns the current week's fragment once
 * its events are listed, and rows reads the header and event titles from the adapter. A shadow
 * stands in for the framework's share provider so that the detail screen can be built and its
 * share intent read back.
 */
package edu.virginia.android.fragment;

import static edu.virginia.android.AppTestRunner.openFromDrawer;
import static edu.virginia.android.AppTestRunner.startMain;
import static edu.virginia.android.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ShareActionProvider;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileReader;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import edu.virginia.android.AppTestRunner;
import edu.virginia.android.R;
import edu.virginia.android.activity.CalendarEventDetailActivity;
import edu.virginia.android.activity.CalendarPreferencesActivity;
import edu.virginia.android.activity.MainActivity;
import edu.virginia.android.api.model.calendar.CalendarEvent;
import edu.virginia.android.model.CategorypreferenceModel;
import edu.virginia.android.provider.categorypreference.CategorypreferenceColumns;
import edu.virginia.android.provider.categorypreference.CategorypreferenceContentValues;
import edu.virginia.android.provider.categorypreference.CategorypreferenceSelection;
import edu.virginia.android.view.CalendarEventCard;
import edu.virginia.android.view.DayHeaderView;

@RunWith(AppTestRunner.class)
@Config(shadows = CalendarTest.ShadowShareActionProvider.class)
public class CalendarTest {

    /** Robolectric cannot build the framework's share provider; this one keeps the intent. */
    @Implements(ShareActionProvider.class)
    public static class ShadowShareActionProvider {
        /**
         * The field is static, so the test can read the intent that the most recent detail screen
         * set, whichever provider instance received it.
         */
        static Intent shared;

        @Implementation
        protected void setShareIntent(Intent intent) {
            shared = intent;
        }

        @Implementation
        protected View onCreateActionView() {
            // A plain empty view gives the menu an action view to place, without any sharing UI.
            return new View(RuntimeEnvironment.getApplication());
        }
    }

    private static final String LECTURE = "Lunchtime Lecture: The Architecture of the Lawn";

    /**
     * The rows this week's page should show, from the stub data: each day's header, Sunday first,
     * then the titles of the day's events in no hidden category, earliest first.
     */
    private static List<String> expectedRows(Set<String> hidden) throws Exception {
        LocalDate today = LocalDate.now();
        // getDayOfWeek runs from 1 for Monday to 7 for Sunday, so % 7 gives the days since Sunday:
        // on a Wednesday (3) it steps back three days, and on a Sunday (7 % 7 = 0) today itself is
        // the first day.
        LocalDate sunday = today.minusDays(today.getDayOfWeek().getValue() % 7);
        List<JsonObject> events = new ArrayList<>();
        for (JsonElement e : JsonParser.parseReader(new FileReader("stubs/data/events.json"))
                .getAsJsonObject().getAsJsonArray("events")) {
            events.add(e.getAsJsonObject());
        }
        // The events are sorted once by their start strings, so each day's titles come out in that
        // order; string order is taken to be time order.
        events.sort(Comparator.comparing(e -> e.get("start").getAsString()));
        List<String> rows = new ArrayList<>();
        for (int d = 0; d < 7; d++) {
            LocalDate day = sunday.plusDays(d);
            // Full weekday name, full month name and unpadded day number, in the JVM's default
            // locale.
            rows.add(day.format(DateTimeFormatter.ofPattern("EEEE, MMMM d")));
            for (JsonObject e : events) {
                // day is an offset from today, so -1 lands on yesterday; an event whose offset
                // falls outside this week's seven days is never added.
                boolean shown = today.plusDays(e.get("day").getAsInt()).equals(day);
                for (JsonElement category : e.getAsJsonArray("categories")) {
                    // A single hidden category hides the event, because &= keeps the value false
                    // once it is false.
                    shown &= !hidden.contains(category.getAsString());
                }
                if (shown) {
                    rows.add(e.get("summary").getAsString());
                }
            }
        }
        return rows;
    }

    private static CalendarFragment calendar(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return (CalendarFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
    }

    /** Swipes page by page to the week at the position. */
    private static void swipeTo(CalendarFragment calendar, int position) {
        // The loop stops only on an exact match and moves one page per step, so the pager builds
        // the pages in between as real swipes would.
        while (calendar.vp.getCurrentItem() != position) {
            // signum gives +1 or -1: going from page 5 to page 7 visits 6 and then 7.
            calendar.vp.setCurrentItem(calendar.vp.getCurrentItem() + Integer.signum(position - calendar.vp.getCurrentItem()));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** This week's page, once its events are in. */
    private static CalendarWeekFragment thisWeek(CalendarFragment calendar) {
        swipeTo(calendar, CalendarFragment.WEEK_OFFSET);
        // The tag follows FragmentPagerAdapter's naming, "android:switcher:" plus the pager id and
        // the item position.
        CalendarWeekFragment week = (CalendarWeekFragment) calendar.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + calendar.vp.getId() + ":" + CalendarFragment.WEEK_OFFSET);
        // Seven day headers and footers are there before the events; this week always has some.
        waitFor(() -> week.lv != null && week.lv.getAdapter() != null && week.lv.getAdapter().getCount() > 14);
        return week;
    }

    /** The day headers and event titles of the week's list, top to bottom. */
    private static List<String> rows(CalendarWeekFragment week) {
        ListAdapter adapter = week.lv.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView with a null convertView builds a fresh row every time, so rows that are off
            // screen are read too.
            View row = adapter.getView(i, null, week.lv);
            if (row instanceof DayHeaderView) {
                rows.add(((TextView) row.findViewById(R.id.day_header_name)).getText().toString());
            } else if (row.getId() == R.id.event_item_name) {
                rows.add(((TextView) row).getText().toString());
            }
        }
        return rows;
    }

    @Test
    public void drawerOpensThisWeekByDayAndAnEventsDetailAddsItToTheCalendar() throws Exception {
        MainActivity main = startMain();
        // A student finds it under the Student header, which starts open.
        openFromDrawer(main, R.string.events_calendar_nav_item);
        CalendarWeekFragment week = thisWeek(calendar(main));
        assertEquals(expectedRows(Collections.emptySet()), rows(week));

        // Today's lecture, at noon, opens its detail.
        int position = 0;
        // Walks the adapter positions until an event item has the lecture's summary; day headers
        // and other non-event items are passed over.
        while (!(week.lv.getAdapter().getItem(position) instanceof CalendarEvent)
                || !LECTURE.equals(((CalendarEvent) week.lv.getAdapter().getItem(position)).summary)) {
            position++;
        }
        // Selecting the row scrolls it into view so it gets a child view, whose index is the
        // position minus the first visible position.
        week.lv.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        week.lv.getChildAt(position - week.lv.getFirstVisiblePosition()).performClick();
        Intent shown = shadowOf(main).getNextStartedActivity();
        assertEquals(CalendarEventDetailActivity.class.getName(), shown.getComponent().getClassName());
        CalendarEventDetailActivity detail = Robolectric.buildActivity(CalendarEventDetailActivity.class, shown).setup().get();
        assertEquals(LECTURE, ((TextView) detail.findViewById(R.id.event_detail_title)).getText().toString());
        assertEquals("Begins at 12:00 PM", ((TextView) detail.findViewById(R.id.calendar_start_time)).getText().toString());
        assertEquals("Rotunda Dome Room", ((TextView) detail.findViewById(R.id.event_detail_location)).getText().toString());
        // The share intent, kept by the shadow, uses the event title as its subject.
        assertEquals(LECTURE, ShadowShareActionProvider.shared.getStringExtra(Intent.EXTRA_SUBJECT));

        detail.findViewById(R.id.calendar_event_add_to_calendar).performClick();
        Intent insert = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        // The begin time is noon today in the JVM's zone, given in epoch milliseconds.
        assertEquals(LocalDate.now().atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(LECTURE, insert.getStringExtra(CalendarContract.Events.TITLE));
    }

    @Test
    public void aCategorySwitchedOffStaysOffAndItsEventsAreLeftOutOfAWeekLoadedAfter() throws Exception {
        MainActivity main = startMain();
        ListView feed = (ListView) main.findViewById(R.id.startup_listview);
        // The search below starts only once the feed holds more than two items.
        waitFor(() -> feed.getAdapter().getCount() > 2);
        View card = null;
        // Each position is selected in turn, scrolling the feed until a CalendarEventCard is among
        // the attached children.
        for (int i = 0; card == null; i++) {
            feed.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < feed.getChildCount(); c++) {
                if (feed.getChildAt(c) instanceof CalendarEventCard) {
                    // The click goes to the inner view with id card, not to the card view itself.
                    card = feed.getChildAt(c).findViewById(R.id.card);
                }
            }
        }
        card.performClick();
        CalendarFragment calendar = calendar(main);
        // This week's load records its events' categories, all shown.
        thisWeek(calendar);

        // Choosing the settings menu item records the preferences intent, which the next statement
        // builds into an activity.
        shadowOf(main).getOptionsMenu().performIdentifierAction(R.id.settings, 0);
        CalendarPreferencesActivity preferences = Robolectric.buildActivity(CalendarPreferencesActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) preferences.findViewById(android.R.id.list);
        // A one-element array lets the lambda store the switch it finds, since captured locals
        // must be effectively final.
        Switch[] arts = new Switch[1];
        waitFor(() -> {
            for (int c = 0; c < list.getChildCount(); c++) {
                Switch row = (Switch) list.getChildAt(c);
                if (row.getText().toString().equals("Arts")) {
                    arts[0] = row;
                }
            }
            return arts[0] != null;
        });
        assertTrue(arts[0].isChecked());
        // The click toggles the switch off, and finish then closes the preferences screen.
        arts[0].performClick();
        preferences.finish();

        // Each week's load records its categories as shown again; a stored choice stays.
        ContentResolver resolver = main.getContentResolver();
        resolver.bulkInsert(CategorypreferenceColumns.CONTENT_URI, CategorypreferenceContentValues.getContentValues(
                new CategorypreferenceModel[] {new CategorypreferenceModel("Arts", true)}));
        CategorypreferenceSelection selection = new CategorypreferenceSelection().category("Arts");
        try (Cursor stored = resolver.query(CategorypreferenceColumns.CONTENT_URI, CategorypreferenceColumns.FULL_PROJECTION,
                selection.sel(), selection.args(), null)) {
            // Exactly one Arts row is expected, so an insert that added a duplicate row would fail
            // here too.
            assertEquals(1, stored.getCount());
            stored.moveToFirst();
            // A setting of 0 is the off state, showing the earlier switch click was saved and the
            // later insert did not overwrite it.
            assertEquals(0, stored.getInt(stored.getColumnIndex(CategorypreferenceColumns.SETTING)));
        }

        // Two weeks away the pager drops this week's view; back there the week loads again,
        // without the category's events and with each day once.
        swipeTo(calendar, CalendarFragment.WEEK_OFFSET + 2);
        // With Arts hidden, every event in that category is dropped while all seven day headers
        // are still listed.
        assertEquals(expectedRows(Collections.singleton("Arts")), rows(thisWeek(calendar)));
    }
}

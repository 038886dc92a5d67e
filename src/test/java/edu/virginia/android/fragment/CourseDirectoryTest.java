/*
 * Exercises the course directory end to end under Robolectric. A test opens the directory fragment
 * from the main activity's drawer, then walks a chain of activities, each built from the intent
 * the previous screen recorded. The helpers share that hand-off: next builds the recorded
 * activity, rows reads a list's texts once it is shown, and tapRow clicks past the header rows.
 * One test browses to a section, stars it, then starts the main activity again to check that the
 * favourite survived and that unstarring it empties the favourites list on resume. The other
 * checks search, including after the results activity is recreated.
 */
package edu.virginia.android.fragment;

import static edu.virginia.android.AppTestRunner.openFromDrawer;
import static edu.virginia.android.AppTestRunner.startMain;
import static edu.virginia.android.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import edu.virginia.android.AppTestRunner;
import edu.virginia.android.R;
import edu.virginia.android.activity.CourseListActivity;
import edu.virginia.android.activity.MainActivity;
import edu.virginia.android.activity.SectionDetailActivity;

@RunWith(AppTestRunner.class)
public class CourseDirectoryTest {

    /** Picks the drawer's "Course Directory" item (under Student) and waits for the program list. */
    private static View directory(MainActivity main) {
        openFromDrawer(main, R.string.course_directory_nav_item);
        // Reads the view of whichever fragment sits in content_fragment after the drawer swap, so
        // this must run after openFromDrawer, not before.
        View view = main.getSupportFragmentManager().findFragmentById(R.id.content_fragment).getView();
        // Callers click the title straight after this returns, so polling until it is visible
        // keeps them from tapping a screen still loading.
        waitFor(() -> view.findViewById(R.id.courses_title).getVisibility() == View.VISIBLE);
        return view;
    }

    /** Starts the activity the given one started last. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call consumes one recorded
        // start, and a second call for the same tap finds nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the target class by name first makes a wrong screen fail here, not in a later
        // view lookup.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The recorded intent is passed on so the new activity sees the extras the tapped row put
        // there; setup takes it through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Waits for the list's rows and returns their texts. */
    private static List<String> rows(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.course_list);
        // The adapter is set and the list shown only once loading finishes, so polling both keeps
        // rows from being read before they exist.
        waitFor(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
        List<String> rows = new ArrayList<>();
        // Header rows come first in the adapter and are skipped, so index 0 of the result is the
        // first data row; each row view is built fresh with no recycled view and read as a
        // TextView.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tapRow(Activity activity, int row) {
        ListView list = (ListView) activity.findViewById(R.id.course_list);
        // The position counts the headers while the id is the bare row index; with one header, row
        // 2 is clicked at position 3 with id 2.
        list.performItemClick(null, list.getHeaderViewsCount() + row, row);
    }

    /** Taps the star as the action bar would, and returns whether it is now checked. */
    private static boolean star(SectionDetailActivity detail) {
        // The activity inflates its options into this menu, and selecting the star toggles its
        // checked state, which tells whether the section is now a favourite.
        RoboMenu menu = new RoboMenu(detail);
        detail.onCreateOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.favorite_menu_item);
        detail.onOptionsItemSelected(item);
        return item.isChecked();
    }

    @Test
    public void browsesToASectionAndStarsItForTheFavouritesAfterARestart() {
        MainActivity main = startMain();
        View directory = directory(main);
        assertEquals("Spring 2027 Courses", ((TextView) directory.findViewById(R.id.courses_title)).getText().toString());

        // Each level is another CourseListActivity started by a tap: the title opens the programs,
        // a program opens its courses, a course opens its sections.
        directory.findViewById(R.id.courses_title).performClick();
        CourseListActivity programs = next(main, CourseListActivity.class).get();
        assertEquals("Spring 2027", programs.getActionBar().getTitle());
        assertEquals("4 Programs", text(programs, R.id.item_count));
        assertEquals(Arrays.asList("History", "Mathematics", "Computer Science", "School of Architecture"), rows(programs));

        // Row 2 is Computer Science, whose two courses and count are checked next.
        tapRow(programs, 2);
        CourseListActivity courses = next(programs, CourseListActivity.class).get();
        assertEquals(Arrays.asList("Program and Data Representation", "Advanced Software Development"), rows(courses));
        assertEquals("2 Courses", text(courses, R.id.item_count));

        // Row 0 is Program and Data Representation; its sections are listed as number, dash,
        // title.
        tapRow(courses, 0);
        CourseListActivity sections = next(courses, CourseListActivity.class).get();
        assertEquals(Arrays.asList("001 - Program and Data Representation", "100 - Program and Data Representation"), rows(sections));

        tapRow(sections, 0);
        ActivityController<SectionDetailActivity> controller = next(sections, SectionDetailActivity.class);
        SectionDetailActivity detail = controller.get();
        // The detail layout stays hidden until the section has loaded, so its texts are read only
        // after it shows.
        waitFor(() -> detail.findViewById(R.id.main_layout).getVisibility() == View.VISIBLE);
        assertEquals("CS-2150", detail.getActionBar().getTitle());
        assertEquals("15432 - 001 Lecture", text(detail, R.id.section_name));
        assertEquals("Ada Whitfield", text(detail, R.id.instructor_name));
        assertEquals("Rice Hall 130", text(detail, R.id.location));
        // From an unstarred state the first tap returns true, and the toast confirms the favourite
        // was added.
        assertTrue(star(detail));
        assertEquals(detail.getString(R.string.favorite_added), ShadowToast.getTextOfLatestToast());
        // The detail screen is destroyed before the restart, so the second half can only find the
        // favourite if the app kept it past this screen.
        controller.pause().stop().destroy();

        // After a restart the favourite is listed, opens with its star on, and unstarring it
        // empties the list on return.
        main = startMain();
        directory(main).findViewById(R.id.my_favorites_title).performClick();
        ActivityController<CourseListActivity> favController = next(main, CourseListActivity.class);
        CourseListActivity favourites = favController.get();
        assertEquals(Arrays.asList("001 - Program and Data Representation"), rows(favourites));
        assertEquals("1 Favorites", text(favourites, R.id.item_count));

        tapRow(favourites, 0);
        // The favourites screen is paused while the detail sits on top and resumed after it is
        // destroyed, as on a return; the empty list afterwards shows the rows are reloaded on
        // resume.
        favController.pause();
        controller = next(favourites, SectionDetailActivity.class);
        assertEquals("Ada Whitfield", text(controller.get(), R.id.instructor_name));
        // The star opens checked for a favourite, so this tap unstars it and returns false.
        assertFalse(star(controller.get()));
        controller.pause().stop().destroy();
        favController.resume();
        // The count follows the rows: 1 Favorites before, 0 Favorites once the only entry is
        // unstarred.
        assertEquals(Arrays.asList(), rows(favourites));
        assertEquals("0 Favorites", text(favourites, R.id.item_count));
    }

    @Test
    public void aSearchListsTheMatchingCoursesUnderItsTitleAfterARecreate() {
        MainActivity main = startMain();
        EditText input = (EditText) directory(main).findViewById(R.id.course_search_input);

        // Nothing is searched for an empty field.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // No intent is recorded, so the queue read by next stays empty for the search below.
        assertNull(shadowOf(main).getNextStartedActivity());

        // hist matches two course titles, and the list title echoes the query with Results after
        // it.
        input.setText("hist");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ActivityController<CourseListActivity> controller = next(main, CourseListActivity.class);
        assertEquals(Arrays.asList("Introductory Seminar in History", "American History to 1865"), rows(controller.get()));
        assertEquals("hist Results", text(controller.get(), R.id.list_title));

        // recreate destroys and rebuilds the activity, so the same rows must come back; the action
        // bar then shows the fixed search-results title rather than the query.
        CourseListActivity results = controller.recreate().get();
        assertEquals(results.getString(R.string.search_results_ab_title), results.getActionBar().getTitle());
        assertEquals(Arrays.asList("Introductory Seminar in History", "American History to 1865"), rows(results));

        // A hit opens its course's sections by the result's slug.
        tapRow(results, 1);
        CourseListActivity sections = next(results, CourseListActivity.class).get();
        // Row 1 was American History to 1865, so its two sections are listed.
        assertEquals(Arrays.asList("001 - American History to 1865", "101 - American History to 1865"), rows(sections));
    }
}

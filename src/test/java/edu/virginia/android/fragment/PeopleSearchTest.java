/*
 * Exercises the people search screen opened from the drawer, and the person screen its rows start.
 * Typing goes through type, which appends one letter at a time, so the screen sees each change as
 * a keyboard would give it. names and count read the results list and its count label. open taps a
 * row, checks that it started the person screen, and builds that activity from the started Intent.
 * The tests depend on three or more letters making a search, extra letters filtering the rows
 * already returned, shorter text clearing the rows, and a person's note being kept once that
 * screen is destroyed.
 */
package edu.virginia.android.fragment;

import static edu.virginia.android.AppTestRunner.openFromDrawer;
import static edu.virginia.android.AppTestRunner.startMain;
import static edu.virginia.android.AppTestRunner.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import edu.virginia.android.AppTestRunner;
import edu.virginia.android.R;
import edu.virginia.android.activity.MainActivity;
import edu.virginia.android.activity.PersonDetailActivity;
import edu.virginia.android.api.model.Person;

@RunWith(AppTestRunner.class)
public class PeopleSearchTest {

    /** Picks the drawer's "People Search" item (under Student) and returns the screen. */
    private static View peopleSearch(MainActivity main) {
        openFromDrawer(main, R.string.people_search_nav_item);
        // Returns the view of the fragment shown in content_fragment, so callers find the input
        // and the list within that screen only.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_fragment).getView();
    }

    /** Types the letters one at a time, as a keyboard would. */
    private static void type(EditText input, String letters) {
        for (char letter : letters.toCharArray()) {
            // append adds to the end and gives one text change per letter, so "Car" makes three
            // changes, and only the third has three letters.
            input.append(String.valueOf(letter));
        }
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Skips the header rows, because the positions of a list with headers count them too.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            names.add(((Person) list.getAdapter().getItem(i)).name);
        }
        return names;
    }

    private static String count(View screen) {
        return ((TextView) screen.findViewById(R.id.people_search_results_count)).getText().toString();
    }

    /** Taps the row and starts the person's screen. */
    private static ActivityController<PersonDetailActivity> open(MainActivity main, ListView list, int row) {
        // The position is shifted by the header count while the id stays row, so row 1 always
        // means the second person. The view argument is null because the test has no row view to
        // pass.
        list.performItemClick(null, list.getHeaderViewsCount() + row, row);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its views are bound before
        // the caller reads them.
        return Robolectric.buildActivity(PersonDetailActivity.class, intent).setup();
    }

    private static EditText notes(ActivityController<PersonDetailActivity> detail) {
        return (EditText) detail.get().findViewById(R.id.notes_edit_text);
    }

    @Test
    public void threeLettersSearchMoreFilterAndARowOpensThePersonWithTheirNote() {
        MainActivity main = startMain();
        View screen = peopleSearch(main);
        EditText input = (EditText) screen.findViewById(R.id.people_search_input);
        ListView list = (ListView) screen.findViewById(R.id.search_results_list);

        type(input, "Car");
        // The third letter makes the search; waitFor then waits for its rows to arrive.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("2 people found", count(screen));
        assertEquals(Arrays.asList("Carmen Delgado", "James Carter"), names(list));
        // A fourth letter filters the rows already shown, with no new wait: one of the two names
        // stays, and the count text turns singular.
        type(input, "t");
        assertEquals("1 person found", count(screen));
        assertEquals(Arrays.asList("James Carter"), names(list));

        // Below three letters the rows go, and the search key asks for more.
        input.setText("ca");
        // setText replaces the text in a single change, and at two letters the adapter is removed
        // at once.
        assertNull(list.getAdapter());
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(main.getString(R.string.search_too_short), ShadowToast.getTextOfLatestToast());
        // Back at three letters a new search is made, and the same two rows return.
        type(input, "r");
        waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Carmen Delgado", "James Carter"), names(list));

        // Row 1 is the second name in the list.
        ActivityController<PersonDetailActivity> detail = open(main, list, 1);
        assertEquals("James Carter", detail.get().getTitle());
        assertEquals("Transit Coordinator", ((TextView) detail.get().findViewById(R.id.person_detail_title)).getText().toString());
        assertEquals("", notes(detail).getText().toString());
        notes(detail).setText("Parking permits\nWednesdays only");
        // The detail screen is destroyed after the edit, and the next open builds a new activity
        // from a new Intent. So the note seen there must come from what was saved, not from the
        // old view.
        detail.pause().stop().destroy();

        // The note is there on returning, and a cleared note stays cleared.
        detail = open(main, list, 1);
        assertEquals("Parking permits\nWednesdays only", notes(detail).getText().toString());
        // Saving an empty note replaces the saved one rather than being skipped, so the third open
        // shows an empty field.
        notes(detail).setText("");
        detail.pause().stop().destroy();
        assertEquals("", notes(open(main, list, 1)).getText().toString());
    }

    @Test
    public void lettersTypedBeforeTheAnswerFilterTheThreeLettersListAndTooFewDropTheSearch() throws InterruptedException {
        MainActivity main = startMain();
        View screen = peopleSearch(main);
        EditText input = (EditText) screen.findViewById(R.id.people_search_input);
        ListView list = (ListView) screen.findViewById(R.id.search_results_list);

        // A fourth letter before the answer filters it, and back at three letters all of it shows.
        type(input, "Cart");
        // "Cart" is typed before the answer for "Car" has come, so the rows are already filtered
        // by four letters when they first show.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("James Carter"), names(list));
        input.setText("car");
        // Going back to three letters shows every row of that answer without another wait, so the
        // full answer was kept.
        assertEquals(Arrays.asList("Carmen Delgado", "James Carter"), names(list));

        // Below three letters before the answer, no rows come and the next search is its own.
        input.setText("");
        type(input, "Car");
        // Right after "Car" starts a search, the text drops to two letters, so that search's
        // answer must show nothing when it comes.
        input.setText("da");
        for (int i = 0; i < 50; i++) {
            // About 500 ms of 10 ms sleeps, with the main looper drained each time, so an answer
            // coming back on another thread would have landed before the null check.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(list.getAdapter());
        // Adding a letter makes a new three-letter search, whose single row can only come from its
        // own answer and not from the dropped one.
        type(input, "n");
        waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Daniel Park"), names(list));
    }

    @Test
    public void thePersonsLinksMailDialAndSaveOnlyTheFieldsTheyHave() {
        MainActivity main = startMain();
        View screen = peopleSearch(main);
        ListView list = (ListView) screen.findViewById(R.id.search_results_list);
        type((EditText) screen.findViewById(R.id.people_search_input), "par");
        waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Daniel Park", "James Carter"), names(list));

        // Without a phone or an address, those rows are gone and the contact gets neither.
        PersonDetailActivity daniel = open(main, list, 0).get();
        // Row 0's person has no phone and no address: both rows are GONE, and the insert-contact
        // Intent carries the name and email but neither of those extras.
        assertEquals(View.GONE, daniel.findViewById(R.id.person_detail_phone).getVisibility());
        assertEquals(View.GONE, daniel.findViewById(R.id.person_detail_mail).getVisibility());
        daniel.findViewById(R.id.person_detail_save_to_contacts).performClick();
        Intent contact = shadowOf(daniel).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, contact.getAction());
        assertEquals("Daniel Park", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("dp3q@virginia.edu", contact.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
        assertFalse(contact.hasExtra(ContactsContract.Intents.Insert.PHONE));
        assertFalse(contact.hasExtra(ContactsContract.Intents.Insert.POSTAL));
        daniel.findViewById(R.id.person_detail_email).performClick();
        Intent mail = shadowOf(daniel).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The email row starts a send Intent whose EXTRA_EMAIL is a one-element array holding the
        // address.
        assertArrayEquals(new String[] {"dp3q@virginia.edu"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        PersonDetailActivity james = open(main, list, 1).get();
        // Row 1 has a phone. Tapping it dials rather than calls, and the data Uri's
        // scheme-specific part holds the number as it is formatted.
        james.findViewById(R.id.person_detail_phone).performClick();
        Intent dial = shadowOf(james).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("(434) 924-7231", dial.getData().getSchemeSpecificPart());
    }
}

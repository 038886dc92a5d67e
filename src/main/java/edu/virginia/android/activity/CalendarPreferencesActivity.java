/*
 * Screen that shows the calendar category preference list fragment inside its layout, with an
 * action bar up button that acts like the back button.
 */
package edu.virginia.android.activity;

import android.os.Bundle;
import android.view.MenuItem;

import edu.virginia.android.R;
import edu.virginia.android.fragment.CategorypreferenceListFragment;

public class CalendarPreferencesActivity extends UvaActivity {

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_calendar_preferences);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // replace swaps out any fragment already in the container, and this runs on every
        // onCreate, including when the activity is recreated.
        getFragmentManager().beginTransaction()
            .replace(R.id.calendar_preferences, new CategorypreferenceListFragment())
            .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up button is handled here; any other item returns false so it is not consumed.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }
}

/*
 * Shows a screen with a directions button and a fixed title, and treats the action bar's home
 * arrow like the back button.
 */
package edu.virginia.android.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import edu.virginia.android.R;

public class LocationActivity extends UvaActivity {
    @InjectView(R.id.directions_button) Button directionsButton;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_activity);
        ButterKnife.inject(this);
        // The title comes from a constant, so it always reads "Building: Rotunda".
        getActionBar().setTitle(String.format("Building: %s", "Rotunda"));
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled; any other item returns false so that other handlers can
        // take it.
        boolean result = false;
        switch(item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
        }
        return result;
    }
}

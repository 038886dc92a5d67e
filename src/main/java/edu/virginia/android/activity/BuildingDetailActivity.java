/*
 * Detail screen for one building. getIntent serializes the building with the given Gson, and
 * onCreate reads it back with the injected Gson, fills the name and description, marks the screen
 * for analytics and turns on the up arrow. The directions button hands the building's coordinates
 * to whatever app handles the map link.
 */
package edu.virginia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.welsavel.trailmarker.TrailMarker;

import edu.virginia.android.R;
import edu.virginia.android.api.model.Building;

import java.util.Locale;

import javax.inject.Inject;

/**
 * Shows one building of the Grounds map, received as JSON in the launching intent: its name, its
 * description and a way to get directions to it.
 */
public class BuildingDetailActivity extends UvaActivity {

    /**
     * Intent extra key. Its value is the building serialized to JSON by getIntent(Context, Gson,
     * Building).
     */
    public static final String EXTRA_BUILDING = "EXTRA_BUILDING";

    @Inject Gson gson;

    @InjectView(R.id.building_name) TextView name;
    @InjectView(R.id.building_description) TextView description;

    Building building;

    public static Intent getIntent(Context c, Gson gson, Building building) {
        Intent i = new Intent(c, BuildingDetailActivity.class);
        i.putExtra(EXTRA_BUILDING, gson.toJson(building));
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsed before the views are bound, so the building is already set when the directions
        // click that ButterKnife wires can reach getDirections.
        building = gson.fromJson(getIntent().getStringExtra(EXTRA_BUILDING), Building.class);

        setContentView(R.layout.activity_building_detail);
        ButterKnife.inject(this);

        setTitle(R.string.building_details_ab_title);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        name.setText(building.name);
        description.setText(building.description);

        TrailMarker.markScreen(R.string.tag_grounds_detail);
    }

    /**
     * Opens a map app with directions to the building's position.
     */
    @OnClick(R.id.building_get_directions)
    public void getDirections() {
        // Locale.US keeps a dot as the decimal mark, so the comma between the two numbers stays
        // unambiguous. %f always writes six decimals; for example, 12.5 becomes 12.500000.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.US,
                "http://maps.google.com/maps?daddr=%f,%f", building.latitude, building.longitude))));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

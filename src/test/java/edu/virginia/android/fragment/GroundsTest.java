/*
 * Checks the Grounds map screen: once the drawer opens it, the markers on the GoogleMap and the
 * rows of the list beneath follow the same building search, and both open a building detail
 * activity. The helpers read what the user would see: visible marker titles, rows actually laid
 * out on screen, and the location count text. The single test also checks that a camera position
 * set by hand survives a pause and resume, and that clearing the search brings every building
 * back.
 */
package edu.virginia.android.fragment;

import static edu.virginia.android.AppTestRunner.openFromDrawer;
import static edu.virginia.android.AppTestRunner.startMain;
import static edu.virginia.android.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import edu.virginia.android.AppTestRunner;
import edu.virginia.android.R;
import edu.virginia.android.activity.BuildingDetailActivity;
import edu.virginia.android.activity.LocationActivity;
import edu.virginia.android.activity.MainActivity;
import edu.virginia.android.api.model.Building;
import edu.virginia.android.view.BuildingItemView;

@RunWith(AppTestRunner.class)
public class GroundsTest {

    /**
     * Package-visible because HoosBusTest reuses it; both screens draw on the same map_view id.
     */
    static GoogleMap map(MainActivity main) {
        return ((MapView) main.findViewById(R.id.map_view)).getMap();
    }

    /**
     * Hidden markers are left out, so the result reflects the search filter; titles stay in the
     * map's marker order, unsorted.
     */
    private static List<String> visibleMarkers(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            if (marker.isVisible()) {
                titles.add(marker.getTitle());
            }
        }
        return titles;
    }

    /** The rows the list shows after its next layout. */
    private static List<BuildingItemView> shownRows(ListView list) {
        // Advancing the main looper 20 ms lets the pending layout run; only rows laid out as
        // children are returned, not the whole adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        List<BuildingItemView> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children that are not BuildingItemView are skipped, so the transparent header never
            // shows up as a row.
            if (list.getChildAt(i) instanceof BuildingItemView) {
                rows.add((BuildingItemView) list.getChildAt(i));
            }
        }
        return rows;
    }

    private static List<String> names(List<BuildingItemView> rows) {
        List<String> names = new ArrayList<>();
        for (BuildingItemView row : rows) {
            names.add(row.buildingName.getText().toString());
        }
        return names;
    }

    private static String count(MainActivity main) {
        return ((TextView) main.findViewById(R.id.lh_building_count)).getText().toString();
    }

    @Test
    public void markersAndRowsFollowTheSearchAndARowOpensItsBuilding() {
        MainActivity main = startMain();
        openFromDrawer(main, R.string.grounds_nav_item);
        GoogleMap map = map(main);
        // The markers appear once the buildings load; 12 markers, all visible, and the 12
        // Locations text must agree.
        waitFor(() -> map.getMarkers().size() == 12);
        assertEquals(12, visibleMarkers(map).size());
        assertEquals("12 Locations", count(main));
        ListView list = (ListView) main.findViewById(R.id.map_listview);
        // The rows scroll up over the map, the first ones below the transparent header.
        list.setSelection(1);
        // After the scroll the first building row on screen is Rotunda.
        assertEquals("Rotunda", names(shownRows(list)).get(0));

        // Matching ignores case; earlier matches come first, then names in order.
        EditText search = (EditText) main.findViewById(R.id.map_search_container);
        search.setText("Hall");
        // Markers stay in map order, while the list sorts by where Hall falls in the name: Rice at
        // 5, Clark at 6, Monroe at 7, then Madison, Newcomb and Peabody tied at 8 in name order,
        // Thornton at 9, Old Cabell at 11.
        assertEquals(Arrays.asList("Peabody Hall", "Madison Hall", "Old Cabell Hall", "Newcomb Hall",
                "Monroe Hall", "Clark Hall", "Thornton Hall", "Rice Hall"), visibleMarkers(map));
        assertEquals("8 Locations", count(main));
        List<String> byMatch = Arrays.asList("Rice Hall", "Clark Hall", "Monroe Hall", "Madison Hall",
                "Newcomb Hall", "Peabody Hall", "Thornton Hall", "Old Cabell Hall");
        List<BuildingItemView> rows = shownRows(list);
        // Only as many rows as fit on screen are laid out, so those are checked against a prefix
        // of the expected order and the adapter in full below.
        assertEquals(byMatch.subList(0, rows.size()), names(rows));
        for (int i = 0; i < byMatch.size(); i++) {
            // Adapter positions count the header rows, hence the offset.
            assertEquals(byMatch.get(i), ((Building) list.getItemAtPosition(list.getHeaderViewsCount() + i)).name);
        }

        // A row opens its building, as does a marker's info window.
        rows.get(0).performClick();
        // The row's click recorded an intent, and the detail screen is built from it to check the
        // name and a non-empty description.
        Intent detail = shadowOf(main).getNextStartedActivity();
        BuildingDetailActivity building = Robolectric.buildActivity(BuildingDetailActivity.class, detail).setup().get();
        assertEquals("Rice Hall", ((TextView) building.findViewById(R.id.building_name)).getText().toString());
        assertTrue(((TextView) building.findViewById(R.id.building_description)).getText().length() > 0);
        // Marker 0 opens the Rotunda, and the building travels as a string extra that contains its
        // quoted name.
        map.getOnInfoWindowClickListener().onInfoWindowClick(map.getMarkers().get(0));
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra(BuildingDetailActivity.EXTRA_BUILDING)
                .contains("\"Rotunda\""));
        // Built with no intent, LocationActivity still titles itself with the building last
        // opened.
        assertEquals("Building: Rotunda", Robolectric.buildActivity(LocationActivity.class).setup().get().getActionBar().getTitle());

        // A map the user has moved stays there when the screen comes back.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(38.0340, -78.5100), 15));
        // Pause and resume go through the instrumentation so the activity's lifecycle callbacks
        // run; idling the looper lets pending work finish before the camera is read.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        shadowOf(Looper.getMainLooper()).idle();
        // The camera must keep the position moved to above, not be reset on resume.
        assertEquals(new LatLng(38.0340, -78.5100), map.getCameraPosition().target);

        // An empty search removes the filter, so all 12 markers and the full count come back.
        search.setText("");
        assertEquals(12, visibleMarkers(map).size());
        assertEquals("12 Locations", count(main));
        // With no search the open is marked with an empty search term, which Countly refuses.
        map.getOnInfoWindowClickListener().onInfoWindowClick(map.getMarkers().get(0));
        // Only the presence of the building extra is checked, so the open goes ahead even with the
        // empty search term.
        assertTrue(shadowOf(main).getNextStartedActivity().hasExtra(BuildingDetailActivity.EXTRA_BUILDING));
    }
}

/*
 * Checks the bus screen against the stub server's data: the feed's bus card or the drawer opens
 * it, a stop is chosen, its arrivals become rows in arrivals_layout, and the map shows stop
 * markers and route lines. The helpers read back rows keyed by route name, visible markers sorted
 * by title, visible lines, and route colours from the same JSON the stub serves, so expected
 * values come from the data rather than being copied by hand. Slow or failing requests are made
 * through the default CookieHandler, whose get is asked for cookies as requests go out. Each test
 * puts the previous handler back in finally so later tests see the normal network.
 */
package edu.virginia.android.fragment;

import static edu.virginia.android.AppTestRunner.startMain;
import static edu.virginia.android.AppTestRunner.waitFor;
import static edu.virginia.android.fragment.GroundsTest.map;
import static edu.virginia.android.AppTestRunner.openFromDrawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import edu.virginia.android.AppTestRunner;
import edu.virginia.android.R;
import edu.virginia.android.activity.MainActivity;
import edu.virginia.android.view.HoosBusCard;
import edu.virginia.android.view.HoosBusStopItem;

@RunWith(AppTestRunner.class)
public class HoosBusTest {

    /** The arrival rows by route name, once the selected stop's arrivals are shown. */
    static Map<String, HoosBusStopItem> rows(MainActivity main) {
        // The layout may not exist until the stop view is inflated, so its presence is checked
        // before its child count.
        waitFor(() -> main.findViewById(R.id.arrivals_layout) != null
                && ((LinearLayout) main.findViewById(R.id.arrivals_layout)).getChildCount() > 0);
        LinearLayout arrivals = (LinearLayout) main.findViewById(R.id.arrivals_layout);
        // The TreeMap orders keys by route name, so keySet comparisons are alphabetical whatever
        // the row order; two rows with the same route name would keep only the last.
        Map<String, HoosBusStopItem> rows = new TreeMap<>();
        for (int i = 0; i < arrivals.getChildCount(); i++) {
            HoosBusStopItem row = (HoosBusStopItem) arrivals.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.route_name)).getText().toString(), row);
        }
        return rows;
    }

    private static List<String> visibleMarkers(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            if (marker.isVisible()) {
                titles.add(marker.getTitle());
            }
        }
        // Sorting makes assertions independent of the order in which markers were added.
        Collections.sort(titles);
        return titles;
    }

    private static List<Polyline> visibleLines(GoogleMap map) {
        List<Polyline> lines = new ArrayList<>();
        for (Polyline line : map.getPolylines()) {
            if (line.isVisible()) {
                lines.add(line);
            }
        }
        return lines;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The route of the stub server's data with the given long name. */
    private static JsonObject route(JsonObject data, String name) {
        for (JsonElement route : data.getAsJsonArray("routes")) {
            if (route.getAsJsonObject().get("long_name").getAsString().equals(name)) {
                return route.getAsJsonObject();
            }
        }
        // A missing route fails the test with its name instead of returning null.
        throw new AssertionError("no route " + name);
    }

    private static int color(JsonObject route) {
        // The data holds six hex digits with no alpha; OR-ing in 0xff000000 makes the colour
        // opaque to match Android's ARGB ints, so 1a2b3c becomes 0xff1a2b3c.
        return 0xff000000 | Integer.parseInt(route.get("color").getAsString(), 16);
    }

    @Test
    public void theCardOpensTheNearestStopsArrivalsAndATappedArrivalShowsItsRoutesLine() throws IOException {
        // Routes, colours and segment points are read from the same file the stub server serves.
        JsonObject data = JsonParser.parseReader(new FileReader("stubs/data/transloc.json")).getAsJsonObject();
        MainActivity main = startMain();
        ListView feed = (ListView) main.findViewById(R.id.startup_listview);
        waitFor(() -> feed.getAdapter().getCount() > 2);
        HoosBusCard card = null;
        // Scrolls one position at a time and lets layout run, stopping once a HoosBusCard is among
        // the laid-out children, since only laid-out rows exist as views.
        for (int i = 0; card == null; i++) {
            feed.setSelection(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (int c = 0; c < feed.getChildCount(); c++) {
                if (feed.getChildAt(c) instanceof HoosBusCard) {
                    card = (HoosBusCard) feed.getChildAt(c);
                }
            }
        }
        card.findViewById(R.id.hoos_bus).performClick();

        // With no fix the stop nearest to the Rotunda is chosen, and only its marker is shown.
        Map<String, HoosBusStopItem> rows = rows(main);
        assertEquals("University Ave @ Rotunda", text(main, R.id.stop_name));
        GoogleMap map = map(main);
        assertEquals(new LatLng(38.0366, -78.5036), map.getCameraPosition().target);
        assertEquals(Arrays.asList("University Ave @ Rotunda"), visibleMarkers(map));

        // Each route that stops there has a row in its own colour with its next two buses.
        assertEquals(Arrays.asList("Central Grounds Shuttle", "Inner U-Loop", "Northline"), new ArrayList<>(rows.keySet()));
        for (Map.Entry<String, HoosBusStopItem> row : rows.entrySet()) {
            ImageView marker = (ImageView) row.getValue().findViewById(R.id.route_color_marker);
            // The route name is the assertion message so a failure names the route; the colour
            // marker is a GradientDrawable whose colour state list holds the route colour as its
            // default.
            assertEquals(row.getKey(), color(route(data, row.getKey())),
                    ((GradientDrawable) marker.getDrawable()).getColor().getDefaultColor());
            String times = ((TextView) row.getValue().findViewById(R.id.arrival_time)).getText().toString();
            // Two times, each digits then min, such as 3 min 12 min.
            assertTrue(times, times.matches("(\\d+ min\\s*){2}"));
        }

        // A tapped arrival is highlighted and its route's line, segment by segment, is the only
        // one shown.
        rows.get("Inner U-Loop").performClick();
        // The tapped row turns uva_blue while the other rows keep no background at all.
        assertEquals(main.getResources().getColor(R.color.uva_blue),
                ((ColorDrawable) rows.get("Inner U-Loop").getBackground()).getColor());
        assertNull(rows.get("Northline").getBackground());
        JsonObject route = route(data, "Inner U-Loop");
        JsonArray segments = route.getAsJsonArray("segments");
        List<Polyline> lines = visibleLines(map);
        assertEquals(segments.size(), lines.size());
        for (int s = 0; s < segments.size(); s++) {
            // Each route segment entry is an array whose first element names a segment in the
            // data's segments object; visible lines are compared to those in the route's segment
            // order.
            JsonArray points = data.getAsJsonObject("segments").getAsJsonArray(
                    segments.get(s).getAsJsonArray().get(0).getAsString());
            assertEquals(color(route), lines.get(s).getColor());
            assertEquals(points.size(), lines.get(s).getPoints().size());
            for (int p = 0; p < points.size(); p++) {
                LatLng point = lines.get(s).getPoints().get(p);
                // Points are stored as latitude, longitude pairs and compared within 1e-6 degrees.
                assertEquals(points.get(p).getAsJsonArray().get(0).getAsDouble(), point.latitude, 1e-6);
                assertEquals(points.get(p).getAsJsonArray().get(1).getAsDouble(), point.longitude, 1e-6);
            }
        }

        // Show all stops makes every stop marker visible, listed here sorted by title.
        shadowOf(main).clickMenuItem(R.id.show_all_stops);
        assertEquals(Arrays.asList("Alderman Rd @ Gooch/Dillard", "Barracks Rd @ Emmet St", "Emmet St @ Newcomb Hall",
                "McCormick Rd @ Alderman Library", "University Ave @ Rotunda"), visibleMarkers(map));

        // A stop that no route serves shows no rows, not the last stop's.
        for (Marker marker : map.getMarkers()) {
            if (marker.getTitle().equals("Barracks Rd @ Emmet St")) {
                // The marker click goes straight to the map's listener, as a tap on it would.
                map.getOnMarkerClickListener().onMarkerClick(marker);
            }
        }
        assertEquals("Barracks Rd @ Emmet St", text(main, R.id.stop_name));
        // Waiting for zero children means rows left from the previous stop would keep this wait
        // from passing.
        waitFor(() -> ((LinearLayout) main.findViewById(R.id.arrivals_layout)).getChildCount() == 0);
    }

    /** Holds each request for the stops or the routes for a second, as a slow network. */
    private static final CookieHandler SLOW_STOPS_AND_ROUTES = new CookieHandler() {
        @Override
        public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
            if (uri.getPath().endsWith("/stops.json") || uri.getPath().endsWith("/routes.json")) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            return Collections.emptyMap();
        }

        // Cookies sent back by responses are dropped.
        @Override
        public void put(URI uri, Map<String, List<String>> headers) {
        }
    };

    /** The stop, its routes and the routes whose lines are shown. */
    private static String shown(MainActivity main) {
        // rows waits for the arrivals, so the summary is never taken before they show.
        String routes = rows(main).keySet().toString();
        List<Integer> lineColors = new ArrayList<>();
        for (Polyline line : visibleLines(map(main))) {
            // Lines are counted by distinct colour, so a route drawn in several segments counts
            // once.
            if (!lineColors.contains(line.getColor())) {
                lineColors.add(line.getColor());
            }
        }
        // Stop name, route names, visible markers and line-colour count are joined into one string
        // so two starts can be compared in a single assertion.
        return text(main, R.id.stop_name) + " " + routes + " " + visibleMarkers(map(main))
                + " " + lineColors.size();
    }

    @Test
    public void aFirstStartOnASlowNetworkShowsTheStopNearestTheFixAsALaterStartDoes() {
        // Every provider reports this fix as its last known location, so the nearest stop is
        // picked from it rather than from the no-fix fallback.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(38.0300);
        fix.setLongitude(-78.5150);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locations.getAllProviders()) {
            shadowOf(locations).setLastKnownLocation(provider, fix);
        }

        // The stop's arrivals come back before the routes they are drawn with, and the menu's
        // stops, picked before the stops come, wait for them.
        CookieHandler network = CookieHandler.getDefault();
        // Installed before startMain so the very first loads of stops and routes are the slow
        // ones.
        CookieHandler.setDefault(SLOW_STOPS_AND_ROUTES);
        String first;
        try {
            MainActivity main = startMain();
            openFromDrawer(main, R.string.hoos_bus_nav_item);
            shadowOf(main).clickMenuItem(R.id.show_nearest_stop);
            shadowOf(main).clickMenuItem(R.id.show_all_stops);
            first = shown(main);
        } finally {
            // Restored in finally so a failure above leaves later requests unslowed.
            CookieHandler.setDefault(network);
        }
        // The first start shows the stop, its two routes, one visible marker and lines in one
        // colour.
        assertEquals("Alderman Rd @ Gooch/Dillard [Central Grounds Shuttle, Inner U-Loop] [Alderman Rd @ Gooch/Dillard] 1", first);

        // A second start with the normal network and the same fix must show exactly the same
        // summary.
        MainActivity later = startMain();
        openFromDrawer(later, R.string.hoos_bus_nav_item);
        assertEquals(first, shown(later));
    }

    @Test
    public void stopsThatCannotBeLoadedAreReported() {
        CookieHandler network = CookieHandler.getDefault();
        // Throwing from get fails only the stops request, which the screen must report.
        CookieHandler.setDefault(new CookieHandler() {
            @Override
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) throws IOException {
                if (uri.getPath().endsWith("/stops.json")) {
                    throw new IOException("no network");
                }
                return Collections.emptyMap();
            }

            @Override
            public void put(URI uri, Map<String, List<String>> headers) {
            }
        });
        try {
            MainActivity main = startMain();
            openFromDrawer(main, R.string.hoos_bus_nav_item);
            // The latest toast is polled until it carries the bus error string.
            waitFor(() -> main.getString(R.string.hoos_bus_error).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            CookieHandler.setDefault(network);
        }
    }
}

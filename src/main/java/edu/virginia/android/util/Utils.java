/*
 * Static helpers with no shared state. They give a device position that falls back to the Rotunda,
 * and they turn coordinates into a mile label, a static map URL, or points decoded from an encoded
 * route line. The map server can be replaced through a system property.
 */
package edu.virginia.android.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Location, distance and map helpers shared by the screens.
 */
public class Utils {

    private static final double ROTUNDA_LATITUDE = 38.035538;
    private static final double ROTUNDA_LONGITUDE = -78.503463;

    /**
     * The international mile, used to turn the metres from Location.distanceBetween into miles.
     */
    private static final double METERS_PER_MILE = 1609.344;

    /**
     * Play services package id, used in both store URIs.
     */
    private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    /**
     * A system property that points the static map images at another server, e.g.
     * http://127.0.0.1:8089/staticmap.
     */
    public static final String STATIC_MAP_PROPERTY = "edu.virginia.android.staticmap";

    private static final String DEFAULT_STATIC_MAP = "https://maps.googleapis.com/maps/api/staticmap";

    public static LatLng getRotundaLatLng() {
        return new LatLng(ROTUNDA_LATITUDE, ROTUNDA_LONGITUDE);
    }

    /**
     * The device's last known location, or the Rotunda when no fix is known. Never null.
     */
    public static LatLng getLocation(Context context) {
        // A missing service, no best provider or no cached fix all fall through to the Rotunda.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        if (locationManager != null) {
            // Passing enabledOnly false lets a disabled provider be chosen, since only its cached
            // fix is read and no new fix is requested.
            String provider = locationManager.getBestProvider(new Criteria(), false);
            if (provider != null) {
                // Returns only a cached fix, which may be old; without location permission this
                // call throws SecurityException.
                location = locationManager.getLastKnownLocation(provider);
            }
        }
        if (location == null) {
            return getRotundaLatLng();
        }
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * The distance between two points in miles, e.g. "0.4 mi".
     */
    public static String getDistanceString(double fromLatitude, double fromLongitude, double toLatitude, double toLongitude) {
        float[] results = new float[1];
        Location.distanceBetween(fromLatitude, fromLongitude, toLatitude, toLongitude, results);
        // Rounds to one decimal: 1000 m is 0.6214 mi, which prints as "0.6 mi". Locale.US keeps
        // the decimal point a dot.
        return String.format(Locale.US, "%.1f mi", results[0] / METERS_PER_MILE);
    }

    /**
     * Decodes a line in the encoded polyline format: each coordinate is the difference from the
     * previous one, in 1e-5 degrees, written as 5-bit chunks offset by 63.
     */
    public static LatLng[] decodePolyLine(String encoded) {
        List<LatLng> points = new ArrayList<>();
        // latitude and longitude are running totals in units of 1e-5 degrees; each pair read adds
        // its deltas to them.
        int index = 0;
        int latitude = 0;
        int longitude = 0;
        // An empty string gives an empty array; a string cut off inside a value throws
        // StringIndexOutOfBoundsException.
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int i = 0; i < 2; i++) {
                int shift = 0;
                int result = 0;
                int chunk;
                do {
                    // Each character holds 5 value bits plus the continuation bit 0x20. Chunks
                    // come low bits first, so shift grows by 5 per chunk.
                    chunk = encoded.charAt(index++) - 63;
                    result |= (chunk & 0x1f) << shift;
                    shift += 5;
                } while (chunk >= 0x20);
                // The low bit is the sign. "A" is 65, giving chunk 2, result 2 and delta 1. "@" is
                // 64, giving chunk 1, result 1 (odd) and delta ~0, which is -1.
                delta[i] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            latitude += delta[0];
            longitude += delta[1];
            // A running total of 3803554 becomes 38.03554 degrees.
            points.add(new LatLng(latitude / 1e5, longitude / 1e5));
        }
        return points.toArray(new LatLng[points.size()]);
    }

    /**
     * Opens the store page of Google Play services, so the user can install or update them.
     */
    public static DialogInterface.OnClickListener updateGooglePlayServicesListener(final Activity activity) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The market: scheme opens the store app. If no app handles it,
                // ActivityNotFoundException leads to the web page instead.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + PLAY_SERVICES_PACKAGE)));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + PLAY_SERVICES_PACKAGE)));
                }
            }
        };
    }

    /**
     * A static map image centred on the first point, with a marker on the second.
     */
    public static String buildGoogleMapsUrl(LatLng center, LatLng marker) {
        // The property is read on every call, so it can change at run time. %f under Locale.US
        // writes six decimals with a dot; zoom and size are fixed.
        return System.getProperty(STATIC_MAP_PROPERTY, DEFAULT_STATIC_MAP) + String.format(Locale.US,
                "?center=%f,%f&zoom=16&size=640x320&markers=%f,%f",
                center.latitude, center.longitude, marker.latitude, marker.longitude);
    }
}

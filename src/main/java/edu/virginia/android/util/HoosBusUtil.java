/*
 * Helpers over TransLoc responses in TransLocResponseWrapper, whose data may be absent; in that
 * case they return null instead of throwing. The position comes from Utils.getLocation, which
 * never returns null, so both the nearest-stop search and the on-Grounds check fall back to the
 * Rotunda.
 */
package edu.virginia.android.util;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Map;

import edu.virginia.android.api.model.TransLoc.BusStop;
import edu.virginia.android.api.model.TransLoc.Route;
import edu.virginia.android.api.model.TransLocResponseWrapper;

/**
 * Bus helpers shared by the news feed's bus card and the bus screen.
 */
public class HoosBusUtil {

    /**
     * The stop nearest to the device (to the Rotunda when no fix is known), or null when there
     * are no stops.
     */
    public static BusStop findClosestStop(Context context, TransLocResponseWrapper<List<BusStop>> stops) {
        if (stops == null || stops.data == null) {
            return null;
        }
        LatLng here = Utils.getLocation(context);
        BusStop closest = null;
        // Starting at Float.MAX_VALUE lets the first stop always win. Ties keep the earlier stop
        // because the comparison is strict.
        float closestDistance = Float.MAX_VALUE;
        // One reused slot; distanceBetween writes each stop's distance in metres into distance[0].
        float[] distance = new float[1];
        for (BusStop stop : stops.data) {
            Location.distanceBetween(here.latitude, here.longitude, stop.location.lat, stop.location.lng, distance);
            if (distance[0] < closestDistance) {
                closestDistance = distance[0];
                closest = stop;
            }
        }
        return closest;
    }

    /**
     * The route with the given id, from any agency's list, or null when there is none.
     */
    public static Route getRouteById(String routeId, TransLocResponseWrapper<Map<Integer, List<Route>>> routes) {
        if (routes == null || routes.data == null) {
            return null;
        }
        // Agencies are searched in the map's iteration order, so if two agencies share an id, the
        // first one met is returned.
        for (List<Route> agencyRoutes : routes.data.values()) {
            for (Route route : agencyRoutes) {
                // Routes with a null routeId are skipped, and a null routeId argument never
                // matches.
                if (route.routeId != null && route.routeId.equals(routeId)) {
                    return route;
                }
            }
        }
        return null;
    }

    /**
     * The bus card is only of use on Grounds, where the buses run.
     */
    public static boolean displayBusCard(Context context) {
        LatLng here = Utils.getLocation(context);
        // Grounds is tested with UvaLocationUtil's box. With no fix, the Rotunda fallback lies
        // inside that box, so the card shows.
        return UvaLocationUtil.isOnGrounds(here.latitude, here.longitude);
    }
}

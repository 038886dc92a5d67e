/*
 * Plain holder pairing a route and stop name with the user's and the stop's map positions; the
 * constructor stores each reference as given.
 */
package edu.virginia.android.api.model.TransLoc;

import com.google.android.gms.maps.model.LatLng;

public class HoosBusItem {
    public String routeName;
    public String stopName;
    public LatLng myLocation;
    public LatLng stopLocation;

    public HoosBusItem(String routeName, String stopName, LatLng myLocation, LatLng stopLocation) {
        this.routeName = routeName;
        this.stopName = stopName;
        this.myLocation = myLocation;
        this.stopLocation = stopLocation;
    }
}

/*
 * Longitude and latitude pair, used for stop and vehicle positions.
 */
package edu.virginia.android.api.model.TransLoc;

public class Location {
    public double lng;
    public double lat;

}

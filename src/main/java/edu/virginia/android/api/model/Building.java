/*
 * Represents a named map point with a latitude, a longitude and a description.
 */
package edu.virginia.android.api.model;

public class Building {
    public String name;
    public String description;
    public double latitude;
    public double longitude;
    public int id;

    /**
     * Sets every field except id, which stays 0 until assigned. Note that description comes last
     * in the parameter list.
     */
    public Building(String name, double lat, double longitude, String description) {
        this.latitude = lat;
        this.longitude = longitude;
        this.name = name;
        this.description = description;
    }
}

/*
 * Gson-mapped transit route with names, colors, visibility flags, its stop ids and segment
 * entries; annotations bind the snake_case JSON keys.
 */
package edu.virginia.android.api.model.TransLoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Route {
    @SerializedName("route_id")
    public String routeId;

    /**
     * Read as an int here, while ArrivalEstimate keeps the agency id as a String.
     */
    @SerializedName("agency_id")
    public int agencyId;
    @SerializedName("short_name")
    public String shortName;
    @SerializedName("long_name")
    public String longName;
    public String color;

    @SerializedName("text_color")
    public String textColor;

    public String description;
    public String type;
    public String url;

    @SerializedName("is_active")
    public boolean isActive;

    @SerializedName("is_hidden")
    public boolean isHidden;

    public List<String> stops;

    public List<String[]> segments;

}

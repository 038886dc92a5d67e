/*
 * Gson-mapped transit stop whose identity is its stop id alone, so copies from separate responses
 * match in sets and maps.
 */
package edu.virginia.android.api.model.TransLoc;

import com.google.gson.annotations.SerializedName;

public class BusStop {
    @SerializedName("stop_id")
    public String stopId;
    public String code;
    public String name;
    public String description;

    @SerializedName("location_type")
    public String locationType;
    public Location location;

    public String url;

    @Override
    public boolean equals (Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BusStop busStop = (BusStop) o;

        // Name, code and location are ignored; two stops with null ids count as equal, and
        // hashCode returns 0 for both so the two methods agree.
        if (stopId != null ? !stopId.equals(busStop.stopId) : busStop.stopId != null)
            return false;

        return true;
    }

    @Override
    public int hashCode () {
        return stopId != null ? stopId.hashCode() : 0;
    }
}

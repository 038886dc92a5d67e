/*
 * Gson-mapped live vehicle report: route, segment, heading, speed, position, update time and
 * tracking status, plus per-stop arrival predictions.
 */
package edu.virginia.android.api.model.TransLoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Vehicle {

    @SerializedName("vehicle_id")
    public String vehicleId;

    @SerializedName("call_name")
    public String callName;

    @SerializedName("route_id")
    public String routeId;

    @SerializedName("segment_id")
    public String segmentId;

    public int heading;
    public String description;
    public int speed;
    public Location location;

    @SerializedName("last_updated_on")
    public String lastUpdated;

    @SerializedName("tracking_status")
    public String trackingStatus;

    /**
     * Inside Vehicle the name ArrivalEstimate resolves to the nested class below, not the
     * package's top-level ArrivalEstimate, so each element carries only stop, route and time.
     */
    @SerializedName("arrival_estimates")
    public List<ArrivalEstimate> arrivalEstimates;

    public class ArrivalEstimate {

        @SerializedName("stop_id")
        public String stopId;
        @SerializedName("arrival_at")
        public String arrivalTime;
        @SerializedName("route_id")
        public String routeId;
    }
}

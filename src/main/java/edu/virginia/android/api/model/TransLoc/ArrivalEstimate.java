/*
 * Gson-mapped arrival predictions for one stop and agency, each Arrival naming a vehicle, a route
 * and a predicted time; the only logic turns that time into minutes from now.
 */
package edu.virginia.android.api.model.TransLoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Minutes;
import org.joda.time.format.ISODateTimeFormat;

public class ArrivalEstimate {

    public static class Arrival {
        public String type;

        //in the format yyyy-MM-dd'T'HH:mm:ssZ
        @SerializedName("arrival_at")
        public String arrivalTime;

        @SerializedName("vehicle_id")
        public String VehicleId;

        @SerializedName("route_id")
        public String routeId;

        /**
         * Returns -1 when no time was sent; otherwise parses the offset-bearing timestamp and
         * counts whole minutes from the device clock, truncated, so 4.5 minutes ahead gives 4 and
         * a past time gives a negative value.
         */
        public int getMinutesUntilArrival() {
            int minutesUntilNextBus = -1;
            if (arrivalTime != null) {
                DateTime now = new DateTime();
                DateTime arrivalDateTime = ISODateTimeFormat
                        .dateTimeNoMillis().parseDateTime(arrivalTime);
                Minutes timeDiff = Minutes.minutesBetween(now, arrivalDateTime);
                minutesUntilNextBus = timeDiff.getMinutes();
            }
            return minutesUntilNextBus;
        }
    }

    @SerializedName("stop_id")
    public String stopId;

    @SerializedName("agency_id")
    public String agencyId;

    public List<Arrival> arrivals;

}

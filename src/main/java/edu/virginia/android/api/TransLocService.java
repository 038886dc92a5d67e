/*
 * Every call fixes the agency in its query string. Each reply comes inside a
 * TransLocResponseWrapper around the typed payload.
 */
package edu.virginia.android.api;

import java.util.List;
import java.util.Map;

import edu.virginia.android.api.model.TransLoc.ArrivalEstimate;
import edu.virginia.android.api.model.TransLoc.BusStop;
import edu.virginia.android.api.model.TransLoc.Route;
import edu.virginia.android.api.model.TransLocResponseWrapper;
import retrofit.http.GET;
import retrofit.http.Query;
import rx.Observable;

/**
 * The bus tracking API (TransLoc 1.2) for the university's agency.
 */
public interface TransLocService {

    /**
     * All stops of the agency, unfiltered.
     */
    @GET("/stops.json?agencies=347")
    Observable<TransLocResponseWrapper<List<BusStop>>> getAllStops();

    /**
     * stopId goes out as the stops query parameter, beside the fixed agency.
     */
    @GET("/arrival-estimates.json?agencies=347")
    Observable<TransLocResponseWrapper<List<ArrivalEstimate>>> getArrivalEstimates(@Query("stops") String stopId);

    /**
     * Routes are keyed by agency id.
     */
    @GET("/routes.json?agencies=347")
    Observable<TransLocResponseWrapper<Map<Integer, List<Route>>>> getAllRoutes();

    /**
     * Segment id to its line, in the encoded polyline format.
     */
    @GET("/segments.json?agencies=347")
    Observable<TransLocResponseWrapper<Map<Long, String>>> getAllSegments();
}

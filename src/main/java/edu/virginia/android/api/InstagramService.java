/*
 * Retrofit calls that return Observables. The recents call takes no arguments, while the search
 * sends coordinates, a radius and an access token as query parameters.
 */
package edu.virginia.android.api;

import edu.virginia.android.api.model.instagram.InstagramRecentsResponse;
import edu.virginia.android.api.model.instagram.InstagramResponse;
import retrofit.http.GET;
import retrofit.http.Query;
import rx.Observable;

/**
 * The photo service: the university's recent photos, and photos taken near a place.
 */
public interface InstagramService {

    /**
     * Answered as an InstagramRecentsResponse, whose data list holds the photo entries.
     */
    @GET("/users/self/media/recent")
    Observable<InstagramRecentsResponse> getRecentImages();

    /**
     * @param distance the search radius in metres
     */
    @GET("/media/search")
    Observable<InstagramResponse> getImagesNearLocationByAccessToken(@Query("lat") float lat, @Query("lng") float lng,
                                                                     @Query("distance") int distance,
                                                                     @Query("access_token") String accessToken);
}

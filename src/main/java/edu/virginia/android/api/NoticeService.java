/*
 * Two Retrofit calls without parameters, both answered with a NoticeResponse, so threats and
 * general notices share one parsing shape.
 */
package edu.virginia.android.api;

import edu.virginia.android.api.model.notice.NoticeResponse;
import retrofit.http.GET;
import rx.Observable;

/**
 * The university's notices: imminent threats, and general notices such as the operating status.
 */
public interface NoticeService {

    @GET("/threats")
    Observable<NoticeResponse> getImminentThreatNotices();

    @GET("/notices")
    Observable<NoticeResponse> getGeneralNotices();
}

/*
 * Lets a provider receive every screen and event marker that TrailMarker records.
 */
package com.welsavel.trailmarker;

public interface AnalyticsProvider {
    void mark(Marker marker);
}

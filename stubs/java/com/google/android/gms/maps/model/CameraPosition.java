/*
 * Part of the stand-in for Play services maps (see the README): where the camera looks, as kept
 * by GoogleMap so that tests can read it back and MapView can save and restore it.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {

    /**
     * There is no tilt or bearing, which the real one carries.
     */
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}

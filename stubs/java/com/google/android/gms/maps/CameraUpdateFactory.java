/*
 * Part of the stand-in for Play services maps (see the README): builds camera moves.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Centres on latLng and sets the zoom. */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        // Works with no MapsInitializer call first, unlike the real factory, which throws until it
        // is initialized.
        return new CameraUpdate(latLng, zoom);
    }

    /** Centres on latLng and keeps the zoom. */
    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, Float.NaN);
    }
}

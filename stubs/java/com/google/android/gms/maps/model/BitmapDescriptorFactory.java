/*
 * Part of the stand-in for Play services maps (see the README): makes marker icons.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        // Needs no MapsInitializer call, unlike the real factory.
        return new BitmapDescriptor(resourceId);
    }
}

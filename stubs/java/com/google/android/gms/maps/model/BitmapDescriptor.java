/*
 * Part of the stand-in for Play services maps (see the README): a marker icon, here the drawable
 * resource it was made from.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * The real BitmapDescriptor has no such getter.
     */
    public int getResourceId() {
        return resourceId;
    }
}

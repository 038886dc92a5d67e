/*
 * Part of the stand-in for Play services maps (see the README): the initializer that lets
 * CameraUpdateFactory and BitmapDescriptorFactory work before a map exists. The stand-in's
 * factories need no setup, so it only answers SUCCESS.
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}

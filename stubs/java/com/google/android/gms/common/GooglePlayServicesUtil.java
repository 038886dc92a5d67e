/*
 * Part of the stand-in for Play services maps (see the README): the availability check of
 * Google Play services. The maps stand-in needs no Play services, so it always answers SUCCESS.
 * ConnectionResult itself comes from the play-services-basement AAR.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        // The real check can answer SERVICE_MISSING; this one never does.
        return ConnectionResult.SUCCESS;
    }
}

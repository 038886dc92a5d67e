/*
 * Lets a provider receive activity start, resume and stop events forwarded by TrailMarker.
 */
package com.welsavel.trailmarker;

import android.app.Activity;

public interface ActivityTracker {
    void onStart(Activity activity);
    void onResume(Activity activity);
    void onStop(Activity activity);
}

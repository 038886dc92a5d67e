package com.welsavel.trailmarker.providers;

import android.app.Activity;
import android.content.Context;

import com.welsavel.trailmarker.ActivityTracker;
import com.welsavel.trailmarker.AnalyticsProvider;
import com.welsavel.trailmarker.InitData;
import com.welsavel.trailmarker.Marker;
import com.welsavel.trailmarker.TrailMarkerProvider;

import java.util.Arrays;
import java.util.Map;

import ly.count.android.api.Countly;

/**
 * Provider implementation that handles reporting analytics data along the trail to Countly.
 */
public class CountlyProvider extends TrailMarkerProvider implements AnalyticsProvider, ActivityTracker {

    private static final String SCREEN_VIEW_EVENT_NAME = "Screen View";
    private static final String SCREEN_VIEW_SEGMENT = "Screen";

    /**
     * Static, so every instance shares the one Countly singleton, and a later constructor re-inits
     * it with a new url and key.
     */
    private static Countly countly;

    public CountlyProvider(Context context, String serverUrl, String appKey) {
        super("Countly", appKey);
        // The application context is passed so the singleton does not hold on to an Activity.
        Countly.sharedInstance().init(context.getApplicationContext(), serverUrl, appKey);
        countly = Countly.sharedInstance();
    }

    @Override
    public void initialize(InitData initData) {
        //NOOP
        //App key was passed in the constructor
    }

    @Override
    public void mark(Marker marker) {
        // Screens become one "Screen View" event carrying the name under "Screen", so screen
        // "Home" records {"Screen":"Home"}. Every mark records a count of 1. Countly refuses an
        // empty value, such as an empty search term, so such entries are left out.
        Map<String, String> segmentation = marker.getSegmentation();
        segmentation.values().removeAll(Arrays.asList("", null));
        if (Marker.Type.SCREEN.equals(marker.getType())) {
            segmentation.put(SCREEN_VIEW_SEGMENT, marker.getName());
            countly.recordEvent(SCREEN_VIEW_EVENT_NAME, segmentation, 1);
        } else {
            countly.recordEvent(marker.getName(), segmentation, 1);
        }
    }

    @Override
    public void onStart(Activity activity) {
        countly.onStart();
    }

    @Override
    public void onStop(Activity activity) {
        countly.onStop();
    }

    @Override
    public void onResume(Activity activity) {
        //NOOP
    }
}

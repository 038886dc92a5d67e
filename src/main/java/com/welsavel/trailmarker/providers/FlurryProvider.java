/*
 * Sends trail markers to Flurry as logged events, opens and closes a Flurry session with each
 * activity's start and stop, reports non-fatal throwables as Flurry errors, and sets the version
 * name from the build data. Crash capture is switched on inside Flurry by the constructor, and
 * getExceptionHandler gives the caller no handler to install.
 */
package com.welsavel.trailmarker.providers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.welsavel.trailmarker.ActivityTracker;
import com.welsavel.trailmarker.AnalyticsProvider;
import com.welsavel.trailmarker.CrashProvider;
import com.welsavel.trailmarker.InitData;
import com.welsavel.trailmarker.Marker;
import com.welsavel.trailmarker.TrailMarkerProvider;

import java.util.Map;

/**
 * Provider implementation that handles reporting analytics data along the trail to Flurry.
 * It also registers an uncaught exception handler.
 */
public class FlurryProvider extends TrailMarkerProvider implements AnalyticsProvider, CrashProvider, ActivityTracker {

    /**
     * Screen markers are logged under one shared event name, with the screen's name kept under
     * this key.
     */
    private static final String SCREEN_VIEW_EVENT_NAME = "Screen View";
    private static final String SCREEN_VIEW_SEGMENT = "Screen";

    private Thread.UncaughtExceptionHandler handler;

    public FlurryProvider(Context context, String flurryApiKey) {
        super("Flurry", flurryApiKey);
        // Flurry is told to catch uncaught exceptions itself.
        FlurryAgent.setCaptureUncaughtExceptions(true);
        handler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.d("TRAILMARKER", "Flurry Exceptions handled by Flurry's self-registered exception handler");
            }
        };
    }

    @Override
    public void mark(Marker marker) {
        if (Marker.Type.SCREEN.equals(marker.getType())) {
            Map<String, String> segmentation = marker.getSegmentation();
            // Screen "Settings" with segmentation {"tab":"a"} is logged as "Screen View" with
            // {"tab":"a","Screen":"Settings"}.
            segmentation.put(SCREEN_VIEW_SEGMENT, marker.getName());
            FlurryAgent.logEvent(SCREEN_VIEW_EVENT_NAME, segmentation);
        } else {
            FlurryAgent.logEvent(marker.getName(), marker.getSegmentation());
        }
    }

    @Override
    public void onStart(Activity activity) {
        // The session is started with the provider key, which is the Flurry API key given to the
        // constructor.
        FlurryAgent.onStartSession(activity, getProviderKey());
    }

    @Override
    public void onStop(Activity activity) {
        FlurryAgent.onEndSession(activity);
    }

    @Override
    public void onResume(Activity activity) {
        //NOOP
    }

    @Override
    public void notifyNonFatal(Throwable throwable) {
        // Logged with the fixed error id "nonFatal" and the throwable's message.
        FlurryAgent.onError("nonFatal", throwable.getMessage(), throwable);
    }

    @Override
    public Thread.UncaughtExceptionHandler getExceptionHandler() {
        return null;
    }

    @Override
    public void initialize(InitData initData) {
        FlurryAgent.setVersionName(initData.getVersionWithBuild());
    }
}

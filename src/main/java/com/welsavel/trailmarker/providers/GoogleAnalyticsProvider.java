/*
 * Reports trail markers to Google Analytics through one static tracker built in the constructor:
 * screens become app-view hits, and events become an event hit plus one hit per segmentation
 * entry. Non-fatal throwables go out as non-fatal exception hits, and the handler from
 * getExceptionHandler sends a fatal exception hit and an "Errors" event, then dispatches at once.
 * The tracker and event category are static, so all instances share them and a second constructor
 * call replaces the tracker. initialize must follow construction, since getGaTracker throws until
 * the tracker exists.
 */
package com.welsavel.trailmarker.providers;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.welsavel.trailmarker.AnalyticsProvider;
import com.welsavel.trailmarker.CrashProvider;
import com.welsavel.trailmarker.InitData;
import com.welsavel.trailmarker.Marker;
import com.welsavel.trailmarker.TrailMarkerProvider;

/**
 * Provider implementation that handles reporting analytics data along the trail to Google Analytics
 */
public class GoogleAnalyticsProvider extends TrailMarkerProvider implements AnalyticsProvider, CrashProvider {

    private static GoogleAnalytics googleAnalytics;
    private static Tracker gaTracker;

    private Thread.UncaughtExceptionHandler exceptionHandler;

    /**
     * Category for event hits sent by mark; setDefaultEventCategory may change it.
     */
    private static String DEFAULT_EVENT_CATEGORY = "Events";
    private static String defaultEventCategory = DEFAULT_EVENT_CATEGORY;

    public GoogleAnalyticsProvider(Context context, final String googleAnalyticsId) {
        super("GoogleAnalytics", googleAnalyticsId);
        googleAnalytics = GoogleAnalytics.getInstance(context.getApplicationContext());
        gaTracker = googleAnalytics.newTracker(googleAnalyticsId);
        // Advertising-id collection and automatic activity screen hits are both off, so screen
        // hits come only from mark.
        gaTracker.enableAdvertisingIdCollection(false);
        gaTracker.enableAutoActivityTracking(false);

        // The crash handler uses the app's package name to pick the first stack frame from the
        // app's own code.
        final String basePackage = context.getPackageName();

        exceptionHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable exception) {

                // A NullPointerException with message "x" gives "NullPointerException:x"; with no
                // message it stays "NullPointerException".
                String exceptionMessage = exception.getClass().getSimpleName();
                if (exception.getMessage() != null) {
                    exceptionMessage += ":" + exception.getMessage();
                }

                // Find where first line of appropriate stack trace (fatal)
                String firstLine = "";
                StackTraceElement[] elements = exception.getStackTrace();
                for (int i = 0; i < elements.length; i++) {
                    StackTraceElement element = elements[i];
                    if (element.getClassName().contains(basePackage)) {
                        firstLine += element.getFileName().replace(".java", "") + ":" + element.getLineNumber();
                        break;
                    }
                }
                // With no matching frame, the top frame's file name is used without a line number.
                if ("".equals(firstLine)) {
                    // if no first line match back in the stack trace.
                    firstLine = elements[0].getFileName().replace(".java", "");
                }

                // First report to GA an exception
                gaTracker.send(new HitBuilders.ExceptionBuilder()
                        .setDescription(exceptionMessage + ":" + firstLine)
                        .setFatal(true)
                        .build());

                // Second report an event
                HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
                // The same description is sent again as an event with value 1 under "Errors" and
                // "Fatal Crashes".
                eventBuilder.setCategory("Errors");
                eventBuilder.setAction("Fatal Crashes");
                eventBuilder.setLabel(exceptionMessage + ":" + firstLine);
                eventBuilder.setValue(1);
                gaTracker.send(eventBuilder.build());

                // Hits are dispatched now rather than waiting for a later dispatch, since the
                // process is crashing.
                googleAnalytics.dispatchLocalHits();

                Log.d("TRAILMARKER", "Google Analytics Exception Dispatch attempted");

            }
        };
    }

    @Override
    public void initialize(InitData initData) {
        getGaTracker().setAppVersion(initData.getVersionWithBuild());
    }

    /**
     * Throws IllegalStateException when no provider has been constructed yet.
     */
    public static Tracker getGaTracker() {
        if (gaTracker == null) {
            throw new IllegalStateException("Unable to retrieve GaTracker: not initilized");
        }
        return gaTracker;
    }

    /**
     * {@link TrailMarkerProvider} defaults to using {@value DEFAULT_EVENT_CATEGORY} as the default category for {@link HitBuilders.EventBuilder#setCategory(String)}.
     *
     * @param defaultEventCategory the default category used for all event markers going forward.
     * @throws IllegalStateException if you call this after it's set once.
     */
    public static void setDefaultEventCategory(String defaultEventCategory) {
        // Throws only when both the new value and the current one differ from "Events": setting
        // "Shop" then "Promo" fails on "Promo", but "Shop", then "Events", then "Promo" succeeds.
        if (!defaultEventCategory.equals(DEFAULT_EVENT_CATEGORY) && !GoogleAnalyticsProvider.defaultEventCategory.equals(DEFAULT_EVENT_CATEGORY)) {
            throw new IllegalStateException("It is unwise to change default category more than once! Try using createEventSegmentation()..");
        }
        GoogleAnalyticsProvider.defaultEventCategory = defaultEventCategory;
    }

    /**
     * Marks the trail step, eg with analytics.
     */
    @Override
    public void mark(Marker marker) {
        // With no tracker, markers are dropped without error.
        if (gaTracker != null) {
            if (Marker.Type.SCREEN.equals(marker.getType())) {
                gaTracker.setScreenName(marker.getName());
                // The app-view hit uses the screen name set on the tracker just before;
                // segmentation is not sent, only logged as ignored.
                gaTracker.send(new HitBuilders.AppViewBuilder().build());
                if (marker.getSegmentation().size() > 0) {
                    Log.i("TRAILMARKER", "Segmentation data sent with screen marking not picked up by Google Analytics");
                }
            } else if (Marker.Type.EVENT.equals(marker.getType())) {
                HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
                eventBuilder.setAction(marker.getName());
                // The event itself goes out with the marker name as action under the default
                // category.
                eventBuilder.setCategory(defaultEventCategory);
                gaTracker.send(eventBuilder.build());
                // Event "Search" with {"term":"boots"} also sends category "Search", action
                // "term", label "boots", as one extra hit per entry with no value set.
                for (String key : marker.getSegmentation().keySet()) {
                    // send each entry as separate events w/ label & value
                    HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
                    builder.setCategory(marker.getName());
                    builder.setAction(key);
                    String value = marker.getSegmentation().get(key);
                    builder.setLabel(value);
                    gaTracker.send(builder.build());
                }
            }
        }
    }

    /**
     * Sends a non-fatal error marker event.
     */
    @Override
    public void notifyNonFatal(Throwable throwable) {
        // The hit's description is only the throwable's message, which may be null.
        gaTracker.send(new HitBuilders.ExceptionBuilder()
                .setDescription(throwable.getMessage())
                .setFatal(false)
                .build());
    }

    /**
     * Returns the handler that sends a fatal crash marker event.
     */
    @Override
    public Thread.UncaughtExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

}

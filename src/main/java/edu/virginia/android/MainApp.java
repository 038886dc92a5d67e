/*
 * Application subclass whose onCreate builds the Dagger object graph from AppModule and registers
 * five analytics providers with TrailMarker before initializing it. Screens reach the graph
 * through inject, which works only after onCreate has run.
 */
package edu.virginia.android;

import android.app.Application;

import com.welsavel.trailmarker.TrailMarker;
import com.welsavel.trailmarker.providers.BugsnagProvider;
import com.welsavel.trailmarker.providers.CountlyProvider;
import com.welsavel.trailmarker.providers.FlurryProvider;
import com.welsavel.trailmarker.providers.GoogleAnalyticsProvider;
import com.welsavel.trailmarker.providers.GoogleTagManProvider;

import dagger.ObjectGraph;

/**
 * The application: holds the object graph that the screens inject themselves from, and sets up
 * the analytics trail before any screen marks it.
 */
public class MainApp extends Application {

    public static final String TAG = "Virginia";

    private static final String GTM_CONTAINER_ID = "GTM-APP";
    private static final String FLURRY_API_KEY = "FLURRY-APP";
    private static final String BUGSNAG_API_KEY = "BUGSNAG-APP";
    private static final String GOOGLE_ANALYTICS_ID = "UA-APP";
    private static final String COUNTLY_APP_KEY = "COUNTLY-APP";
    /** Countly's server, found under the services' server (AppModule). */
    private static final String COUNTLY_SERVICE_PATH = "/countly";

    private ObjectGraph objectGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        objectGraph = ObjectGraph.create(new AppModule(this));

        TrailMarker.addProvider(new GoogleTagManProvider(this, GTM_CONTAINER_ID, R.raw.gtm_analytics));
        TrailMarker.addProvider(new FlurryProvider(this, FLURRY_API_KEY));
        TrailMarker.addProvider(new BugsnagProvider(this, BUGSNAG_API_KEY));
        TrailMarker.addProvider(new GoogleAnalyticsProvider(this, GOOGLE_ANALYTICS_ID));
        // The endpoint comes from AppModule.endpoint, so this provider's server follows the same
        // system property as the REST services.
        TrailMarker.addProvider(new CountlyProvider(this, AppModule.endpoint(COUNTLY_SERVICE_PATH), COUNTLY_APP_KEY));
        // Runs only after all five providers have been added.
        TrailMarker.initialize(this);
    }

    /**
     * Fills the @Inject fields of an activity or fragment listed in AppModule's injects.
     */
    public void inject(Object object) {
        // objectGraph is null until onCreate has built it.
        objectGraph.inject(object);
    }
}

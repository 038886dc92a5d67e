package edu.virginia.android;

import android.app.Application;

import com.welsavel.trailmarker.TrailMarker;
import com.welsavel.trailmarker.providers.GoogleTagManProvider;

import dagger.ObjectGraph;

/**
 * The application: holds the object graph that the screens inject themselves from, and sets up
 * the analytics trail before any screen marks it.
 */
public class MainApp extends Application {

    public static final String TAG = "Virginia";

    private static final String GTM_CONTAINER_ID = "GTM-APP";

    private ObjectGraph objectGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        objectGraph = ObjectGraph.create(new AppModule(this));

        TrailMarker.addProvider(new GoogleTagManProvider(this, GTM_CONTAINER_ID, R.raw.gtm_analytics));
        TrailMarker.initialize(this);
    }

    /**
     * Fills the @Inject fields of an activity or fragment listed in AppModule's injects.
     */
    public void inject(Object object) {
        objectGraph.inject(object);
    }
}

/*
 * Pushes trail markers into the Google Tag Manager data layer: screens as a "ScreenView" event
 * carrying the screen name, and events as a named event carrying their segmentation. The
 * constructor starts an asynchronous container load whose callback fills the static container
 * holder, while the data layer is fetched right away, so marking can proceed before the container
 * arrives. Both are static and shared by every instance.
 */
package com.welsavel.trailmarker.providers;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.welsavel.trailmarker.AnalyticsProvider;
import com.welsavel.trailmarker.InitData;
import com.welsavel.trailmarker.Marker;
import com.welsavel.trailmarker.TrailMarkerProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Provider implementation that handles reporting analytics data along the trail to Google Tag Manager.
 */
public class GoogleTagManProvider extends TrailMarkerProvider implements AnalyticsProvider {

    private static final String SCREEN_VIEW_EVENT_NAME = "ScreenView";
    private static final String SCREEN_VIEW_SEGMENT = "ScreenName";

    /**
     * Null until the load callback runs.
     */
    protected static ContainerHolder containerHolder;
    protected static DataLayer dataLayer;


    public GoogleTagManProvider(final Context context, final String gtmId, final int defaultContainerResource) {
        super("GoogleTagManager", gtmId);

        TagManager tagManager = TagManager.getInstance(context);
        // Loads a saved or downloaded container, falling back to the given bundled default
        // container resource.
        PendingResult<ContainerHolder> pending =
                tagManager.loadContainerPreferNonDefault(gtmId, defaultContainerResource);

        pending.setResultCallback(new ResultCallback<ContainerHolder>() {
            @Override
            public void onResult(ContainerHolder cHolder) {
                containerHolder = cHolder;
                // Fetch the loaded container.
                containerHolder.getContainer();
                // A failed load is only logged; the holder is still kept.
                if (!containerHolder.getStatus().isSuccess()) {
                    Log.e("TRAILMARKER", "failure loading Google Tag manager container");
                }
            }
        }, 2, TimeUnit.SECONDS);
        dataLayer = TagManager.getInstance(context).getDataLayer();
    }

    @Override
    public void initialize(InitData initData) {
    }

    @Override
    public void mark(Marker marker) {
        // A missing or failed container is only logged; the marker is still pushed.
        if (containerHolder == null || !containerHolder.getStatus().isSuccess()) {
            Log.e("TRAILMARKER", "GoogleTagManProvider - GTM Container not ready while marking with name: " + marker.getName());
        }
        // Markers that are neither screens nor events push nothing.
        if (Marker.Type.SCREEN.equals(marker.getType())) {
            // Screen "Home" pushes event "ScreenView" with {"ScreenName":"Home"}; the marker's
            // segmentation is not sent.
            dataLayer.pushEvent(SCREEN_VIEW_EVENT_NAME,
                    DataLayer.mapOf(SCREEN_VIEW_SEGMENT, marker.getName())
            );
        } else if (Marker.Type.EVENT.equals(marker.getType())) {
            Map<String, String> segmentation = marker.getSegmentation();
            // Entries are copied into a Map<String, Object>, the value type pushEvent takes.
            Map<String, Object> dataMap = new HashMap<>();
            for (String key : segmentation.keySet()) {
                dataMap.put(key, segmentation.get(key));
            }
            dataLayer.pushEvent(marker.getName(), dataMap);
        }
    }

}

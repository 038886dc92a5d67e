/*
 * Sends each marker to a debug server as a JSON POST, but only after live mode has been switched
 * on and a server URL has been set. The body combines the marker, the providers map and the app
 * data from initialize. mark reads the two static settings, builds the JSON on the caller's
 * thread, and queues the upload on one static single-thread executor. Posts from every instance
 * therefore go out one at a time, in call order. Markers made before both settings exist are
 * dropped, not held back.
 */
package com.welsavel.trailmarker;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Live marker mode: once enabled (by TrailMarkerLiveActivity), every marker is posted as JSON,
 * together with the app and the providers it is also reported to, to the TrailMarker server
 * whose URL was set. Posts run in order on a background thread; a failed post is only logged.
 */
public class LiveDebugProvider extends TrailMarkerProvider implements AnalyticsProvider {

    /**
     * Static and volatile, so a setting written on one thread is seen by mark on any thread and by
     * every instance. Nothing in this class sets enabled back to false.
     */
    private static volatile boolean enabled;
    private static volatile String serverUrl;

    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    /**
     * setProvidersMap replaces this with a copy, so later changes to the caller's map don't reach
     * the JSON. Until it is called, the providers object is empty.
     */
    private Map<String, String> providersMap = new HashMap<>();
    private InitData initData;

    public LiveDebugProvider() {
        super("LiveDebug", null);
    }

    public static void setEnabled() {
        enabled = true;
    }

    public static void setTrailMarkerServerURL(String url) {
        serverUrl = url;
    }

    public void setProvidersMap(Map<String, String> providersMap) {
        this.providersMap = new HashMap<>(providersMap);
    }

    @Override
    public void initialize(InitData initData) {
        this.initData = initData;
    }

    @Override
    public void mark(Marker marker) {
        // Read once into a local, so the null check and the queued post use the same URL even if
        // it changes in between.
        final String url = serverUrl;
        if (!enabled || url == null) {
            return;
        }
        final String body;
        try {
            // Serialized here rather than in the task, so the JSON holds the providers map and
            // init data as they are at mark time.
            body = toJson(marker).toString();
        } catch (JSONException e) {
            Log.e(TrailMarker.TAG, "Unable to write the marker", e);
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                post(url, body);
            }
        });
    }

    private JSONObject toJson(Marker marker) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("uuid", marker.getUuid());
        json.put("name", marker.getName());
        json.put("type", marker.getType().name());
        json.put("time", marker.getCreationTime().getTime());
        json.put("segmentation", new JSONObject(marker.getSegmentation()));
        json.put("providers", new JSONObject(providersMap));
        // Without a prior initialize, the three app fields are left out of the JSON.
        if (initData != null) {
            json.put("appName", initData.getAppName());
            json.put("appVersion", initData.getVersionWithBuild());
            json.put("appPackage", initData.getAppPackage());
        }
        return json;
    }

    /**
     * Runs on the sender thread. A status of 300 or above is only logged as a warning, and nothing
     * is retried or kept.
     */
    private static void post(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            int status = connection.getResponseCode();
            if (status >= 300) {
                Log.w(TrailMarker.TAG, "TrailMarker server answered " + status);
            }
        } catch (IOException e) {
            Log.e(TrailMarker.TAG, "Unable to reach the TrailMarker server", e);
        } finally {
            // Runs in finally, so the connection is released after success, an error status, or an
            // IOException.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

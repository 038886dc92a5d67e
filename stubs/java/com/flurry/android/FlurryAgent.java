/*
 * Stand-in for the Flurry analytics agent, whose served versions lack the members the app's
 * FlurryProvider calls. It sends nothing anywhere: it writes each call to the Android log.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    public static void setCaptureUncaughtExceptions(boolean capture) {
        Log.d(TAG, "captureUncaughtExceptions " + capture);
    }

    public static void setVersionName(String versionName) {
        Log.d(TAG, "version " + versionName);
    }

    /**
     * The apiKey is ignored and no session is opened; the real agent starts a session reported to
     * Flurry under that key.
     */
    public static void onStartSession(Context context, String apiKey) {
        Log.d(TAG, "session start " + context.getClass().getName());
    }

    public static void onEndSession(Context context) {
        Log.d(TAG, "session end " + context.getClass().getName());
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
        Log.d(TAG, "event " + eventName + " " + parameters);
    }

    public static void onError(String errorId, String message, Throwable throwable) {
        Log.d(TAG, "error " + errorId + " " + message, throwable);
    }
}

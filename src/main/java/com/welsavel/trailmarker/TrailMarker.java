/*
 * Static facade that dispatches analytics, lifecycle and crash calls to registered providers.
 * Providers must be added with addProvider before initialize runs; after that the list is closed
 * to new entries. initialize checks the manifest, builds shared InitData, may append a live debug
 * provider found by reflection, initializes each provider in order and installs a
 * MasterExceptionHandler. Calls are routed by instanceof, so a provider receives only the kinds of
 * calls whose interfaces it implements.
 */
package com.welsavel.trailmarker;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrailMarker {

    public static final String TAG = "TRAILMARKER";

    /**
     * Registration order is dispatch order; the list is created by the first addProvider and is
     * null until then.
     */
    private static List<TrailMarkerProvider> trailMarkerProviders;
    /**
     * Set last in initialize, after providers are initialized and the shared instance exists;
     * volatile so the write is visible to other threads.
     */
    private static volatile boolean initialized;
    private Context appContext;
    protected static final String ERROR_NETWORK = "NETWORK";
    /**
     * Used only to resolve strings for the resource-id mark overloads; null before initialize.
     */
    private static TrailMarker sharedInstance;

    public TrailMarker(Context appContext) {
        this.appContext = appContext;
    }

    public static void addProvider(TrailMarkerProvider provider) {
        if (initialized) {
            throw new IllegalStateException("Unable to add plugins after initializing");
        }
        if (trailMarkerProviders == null) {
            trailMarkerProviders = new ArrayList<>();
        }
        trailMarkerProviders.add(provider);
    }

    public static void initialize(Context context) {
        if (!initialized) {
            // Zero registered providers is an error; the live debug provider is appended only
            // after this check.
            if (trailMarkerProviders == null) {
                throw new IllegalStateException("You must first call addProvider(...) before initializing.");
            }
          /*
          * Verify the user setup/AndroidManifest properly
          */
            try {
                // GET_ACTIVITIES fills pi.activities, which is searched for any activity whose
                // name contains the live activity class name.
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES  );
                boolean activityDefined = false;
                for (ActivityInfo ai : pi.activities) {
                    if (ai.name.contains("TrailMarkerLiveActivity")) {
                        activityDefined = true;
                    }
                }

                if (!activityDefined) {
                    throw new IllegalStateException("You must add the following to your AndroidManifest.xml:" +
                            "\n<activity android:exported=\"true\" android:name=\"com.welsavel.trailmarker.TrailMarkerLiveActivity\" />");
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }


            // Null when package info cannot be read, in which case every provider receives null.
            InitData initData = buildInitData(context);

            try {
                Class<?> cl = Class.forName("com.welsavel.trailmarker.LiveDebugProvider");
                Log.w(TAG, "TRAILMARKER LIVE DEBUG LIBRARY DETECTED");
                // Maps each provider's name to its key for the live debug provider; a duplicate
                // name keeps the last key.
                Map<String, String> providersMap = new HashMap<String, String>();
                for (TrailMarkerProvider provider : trailMarkerProviders) {
                    providersMap.put(provider.getProviderName(), provider.getProviderKey());
                }
                LiveDebugProvider liveDebugProvider = (LiveDebugProvider) cl.newInstance();
                liveDebugProvider.setProvidersMap(providersMap);
                // addProvider still accepts it because initialized is set only at the end, and the
                // loop below initializes it like any other provider.
                addProvider(liveDebugProvider);
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "TrailMarker Live Debug is disabled");
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }


            // Handlers are collected in provider order, so crashes reach crash providers in the
            // order they were added; a null handler is left out.
            List<Thread.UncaughtExceptionHandler> exceptionHandlers = new ArrayList<>();
            for (TrailMarkerProvider provider : trailMarkerProviders) {
                Thread.UncaughtExceptionHandler handler;
                if (provider instanceof CrashProvider) {
                    if ((handler = ((CrashProvider) provider).getExceptionHandler()) != null) {
                        exceptionHandlers.add(handler);
                    }
                }

                // Runs after the handler is fetched, matching the CrashProvider rule that the
                // handler is ready by this point.
                provider.initialize(initData);

            }
            // Installed after every provider is initialized, so a default handler set by a
            // provider during initialize is chained rather than replaced.
            new MasterExceptionHandler(exceptionHandlers).install();
            sharedInstance = new TrailMarker(context);
            initialized = true;
        }
    }

    /**
     * The version string is name(code); for example, name 1.2 and code 7 give 1.2(7). The label
     * falls back to (unknown) when application info is missing, and the result is null if the
     * package info lookup fails.
     */
    protected static InitData buildInitData(Context context) {
        InitData initData = null;
        try {
            PackageManager pm = context.getPackageManager();
            Integer appVersionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
            String appVersionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
            String appPackage = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
            String appVersionString = appVersionName + "(" + appVersionCode + ")";
            ApplicationInfo ai = null;

            try {
                ai = pm.getApplicationInfo(context.getPackageName(), 0);
            } catch (final PackageManager.NameNotFoundException ignored) {
                //Ignored
            }
            String appName = (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
            initData = new InitData(appName, appVersionString, appPackage);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return initData;
    }

    /**
     * Throws before initialize; otherwise only activity-tracking providers are called.
     */
    public static void onStart(Activity activity) {
        checkInitialized();
        for (TrailMarkerProvider provider : trailMarkerProviders) {
            if (provider instanceof ActivityTracker) {
                ((ActivityTracker) provider).onStart(activity);
            }
        }
    }

    public static void onResume(Activity activity) {
        checkInitialized();
        for (TrailMarkerProvider provider : trailMarkerProviders) {
            if (provider instanceof ActivityTracker) {
                ((ActivityTracker) provider).onResume(activity);
            }
        }
    }

    public static void onStop(Activity activity) {
        checkInitialized();
        for (TrailMarkerProvider provider : trailMarkerProviders) {
            if (provider instanceof ActivityTracker) {
                ((ActivityTracker) provider).onStop(activity);
            }
        }
    }

    /**
     * Resolves the string through the shared instance's context, so initialize must have run
     * first.
     */
    public static void markScreen(int resId) {
        mark(new Marker(getStringForResId(resId), Marker.Type.SCREEN));
    }

    public static void markScreen(String screenName) {
        mark(new Marker(screenName, Marker.Type.SCREEN));
    }

    public static void markEvent(int resId, Map<String, String> segmentation) {
        mark(new Marker(getStringForResId(resId), segmentation, Marker.Type.EVENT));
    }

    public static void markEvent(String eventName, Map<String, String> segmentation) {
        mark(new Marker(eventName, segmentation, Marker.Type.EVENT));
    }

    public static void markEvent(String eventName) {
        mark(new Marker(eventName, Marker.Type.EVENT));
    }

    public static void markEvent(int resId) {
        mark(new Marker(getStringForResId(resId), Marker.Type.EVENT));
    }

    /**
     * Every analytics provider gets the same instance and therefore the same UUID and creation
     * time.
     */
    private static void mark(Marker marker) {
        checkInitialized();
        for (TrailMarkerProvider provider : trailMarkerProviders) {
            if (provider instanceof AnalyticsProvider) {
                ((AnalyticsProvider) provider).mark(marker);
            }
        }
    }

    private static void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("You must call TrailMarker.initialize(..) first");
        }
    }

    public static void notifyNonFatal(Throwable t) {
        for (TrailMarkerProvider provider : trailMarkerProviders) {
            if (provider instanceof CrashProvider) {
                ((CrashProvider) provider).notifyNonFatal(t);
            }
        }
    }

    /**
     * For a url u the message becomes NETWORK::u, and the original error becomes the cause.
     */
    public static void notifyNonFatalNetworkFailure(Throwable t, String url) {
        notifyNonFatal(new Throwable(ERROR_NETWORK +"::"+url, t));

    }

    /**
     * Adds the status code as a third field, for example NETWORK::u::404; a null code prints as
     * null.
     */
    public static void notifyNonFatalNetworkFailure(Throwable t, String url, Integer statusCode) {
        notifyNonFatal(new Throwable(ERROR_NETWORK +"::"+url+"::"+statusCode, t));
    }

    private static String getStringForResId(int resId) {
        return sharedInstance.appContext.getResources().getString(resId);
    }

}

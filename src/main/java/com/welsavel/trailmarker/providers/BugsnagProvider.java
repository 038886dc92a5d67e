/*
 * Registers Bugsnag with the app key, sets the reported app version from the build data, forwards
 * non-fatal throwables to Bugsnag, and hands out a Bugsnag-backed uncaught-exception handler for
 * the caller to install.
 */
package com.welsavel.trailmarker.providers;

import android.content.Context;

import com.bugsnag.ExceptionHandler;
import com.bugsnag.android.Bugsnag;
import com.welsavel.trailmarker.CrashProvider;
import com.welsavel.trailmarker.InitData;
import com.welsavel.trailmarker.TrailMarkerProvider;

/**
 * Provider implementation that handles reporting analytics data along the trail to Bugsnag
 */
public class BugsnagProvider extends TrailMarkerProvider implements CrashProvider {

    private ExceptionHandler exceptionHandler;

    public BugsnagProvider(Context context, String bugSnagAppKey) {
        super("Bugsnag", bugSnagAppKey);
        Bugsnag.register(context, bugSnagAppKey);
        // Removes the Bugsnag exception handler set up by registration, so crashes reach Bugsnag
        // through the handler returned by getExceptionHandler.
        ExceptionHandler.remove();
        // Built with null in the place of an earlier handler to chain to.
        exceptionHandler = new ExceptionHandler(null, Bugsnag.getClient());
    }

    @Override
    public void initialize(InitData initData) {
        Bugsnag.setAppVersion(initData.getVersionWithBuild());
    }

    @Override
    public void notifyNonFatal(Throwable throwable) {
        Bugsnag.notify(throwable);
    }

    @Override
    public Thread.UncaughtExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

}

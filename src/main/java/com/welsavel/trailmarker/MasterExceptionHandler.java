/*
 * Combines several uncaught exception handlers into one process-wide default. install captures the
 * previous default and registers this object. uncaughtException then passes each crash to every
 * collected handler in list order, and to the platform's own handler last, so crash reporters see
 * the exception first.
 */
package com.welsavel.trailmarker;

import android.util.Log;

import java.util.List;

public class MasterExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Earlier default whose string form contains com.android.internal; kept apart from the list so
     * that it is always called after the others.
     */
    private Thread.UncaughtExceptionHandler nativeHandler;
    List<Thread.UncaughtExceptionHandler> handlers;

    public MasterExceptionHandler(List<Thread.UncaughtExceptionHandler> handlers) {
        this.handlers = handlers;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.d("TRAILMARKER", "Caught uncaught exception");
        logExceptionHandlers();

        for (Thread.UncaughtExceptionHandler handler : handlers) {
            handler.uncaughtException(t, e);
        }

        if (nativeHandler != null) {
            Log.d("TRAILMARKER", "Exception sent to native handler");
            nativeHandler.uncaughtException(t, e);
        }
    }

    public void install() {
        Thread.UncaughtExceptionHandler origHandler =  Thread.getDefaultUncaughtExceptionHandler();
        // Skips an earlier default that is already collected or is this object, so a repeated
        // install never adds a handler twice or makes this handler call itself.
        if (!handlers.contains(origHandler) && origHandler != this) {
            // Implies that the OS is the default
            if (origHandler.toString().contains("com.android.internal")) {
                Log.d("TRAILMARKER", "Native Uncaught Exception Handler found");
                nativeHandler = origHandler;
            } else {
                handlers.add(origHandler);
            }
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void logExceptionHandlers() {
        for (Thread.UncaughtExceptionHandler handler : handlers) {
            Log.d("TRAILMARKER", "Installed handler: " + handler.toString());
        }
        if (nativeHandler != null) {
            Log.d("TRAILMARKER", "Installed handler:" + nativeHandler.toString());
        }
    }

}

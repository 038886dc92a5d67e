/*
 * Lets a provider receive non-fatal errors and supply an uncaught exception handler, which
 * TrailMarker chains into one default handler during initialization.
 */
package com.welsavel.trailmarker;

public interface CrashProvider {

    /**
     * Notify the provider of a non fatal error.
     * @param t the error
     */
    void notifyNonFatal(Throwable t);

    /**
     * Get the exception handler for this provider. This will be called
     * at the point of initialization so this should be prepared before then.
     * @return the exception handler
     */
    Thread.UncaughtExceptionHandler getExceptionHandler();

}

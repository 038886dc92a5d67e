/*
 * Envelope for UVA API replies that wraps the cache and success flags around a paged Response of
 * T.
 */
package edu.virginia.android.api.model;

public class UvaResponseWrapper<T> {
    public boolean cached;
    public int cachedAge;
    public boolean success;

    public Response<T> response;

    public UvaResponseWrapper() {

    }

    /**
     * response stays null until it is assigned separately.
     */
    public UvaResponseWrapper(boolean cached, int cachedAge, boolean success) {
        this.cached = cached;
        this.cachedAge = cachedAge;
        this.success = success;
    }

}

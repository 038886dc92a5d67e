/*
 * Generic envelope for TransLoc API replies. It wraps the API's metadata around a data payload
 * whose type T is chosen by the caller.
 */
package edu.virginia.android.api.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class TransLocResponseWrapper<T> {
    @SerializedName("api_version")
    public String apiVersion;

    // TransLoc server time
    @SerializedName("generated_on")
    public String generatedOn;

    /**
     * expiresIn and rateLimit are ints and read as 0 when their keys are missing.
     */
    @SerializedName("expires_in")
    public int expiresIn;

    @SerializedName("rate_limit")
    public int rateLimit;

    public T data;
}

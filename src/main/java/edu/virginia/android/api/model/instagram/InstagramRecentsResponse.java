/*
 * Gson fills the nested classes field by field: data holds the photos, and each photo has a
 * thumbnail URL and a standard-resolution image URL.
 */
package edu.virginia.android.api.model.instagram;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Recent photos from the photo service. It is also cached as JSON by the Datastore, so it
 * must round trip through Gson.
 */
public class InstagramRecentsResponse {
    public List<InstagramData> data;

    public static class InstagramData {
        public Images images;
    }

    public static class Images {
        public Image thumbnail;
        /**
         * Maps the JSON key standard_resolution to this field in both directions.
         */
        @SerializedName("standard_resolution")
        public Image standardRes;
    }

    public static class Image {
        public String url;
    }
}

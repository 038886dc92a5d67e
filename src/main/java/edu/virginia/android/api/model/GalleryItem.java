/*
 * Groups Instagram recent-media entries under a title and subtitle. The constructor keeps the list
 * it is given, so later changes to that list show up here.
 */
package edu.virginia.android.api.model;

import edu.virginia.android.api.model.instagram.InstagramRecentsResponse;

import java.util.List;

public class GalleryItem {
    public String title;
    public String subtitle;
    public List<InstagramRecentsResponse.InstagramData> images;

    public GalleryItem(String title, String subtitle, List<InstagramRecentsResponse.InstagramData> images) {
        this.title = title;
        this.subtitle = subtitle;
        this.images = images;
    }
}

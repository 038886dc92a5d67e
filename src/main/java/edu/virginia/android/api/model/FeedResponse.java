/*
 * Describes one feed node: its own metadata, the items it contains, and the child feeds beneath
 * it. Each child carries a detail link to follow for its own FeedResponse.
 */
package edu.virginia.android.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedResponse {

    public String name;
    public String slug;
    public String parent;
    public String source;
    public String subtitle;
    public String byline;
    public String view;
    public String type;
    public String created;
    public String updated;

    public List<FeedItem> items;
    public List<ChildFeed> children;

    /**
     * parent_link and detail_link in the JSON map to these camel-case fields.
     */
    @SerializedName("parent_link")
    public String parentLink;

    @SerializedName("detail_link")
    public String detailLink;

    /**
     * Because this class is static, it needs no enclosing FeedResponse instance. It holds only a
     * name, a slug and a detail link for listing a child feed.
     */
    public static class ChildFeed {
        public String name;
        public String slug;

        @SerializedName("detail_link")
        public String detailLink;
    }
}

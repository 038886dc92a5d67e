/*
 * Holds a single entry of a feed. It can be read straight from JSON, or built from a news-feed
 * article through the constructor.
 */
package edu.virginia.android.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedItem {
    public int id;
    public String title;
    public String subtitle;
    public String byline;
    public String url;
    public String link;
    public String type;
    public String created;
    public String updated;
    public String published;
    public String guid;

    public List<String> images;

    @SerializedName("content_text")
    public String contentText;
    public String content;

    public String feed;

    public String classId;

    /**
     * Copies seven fields from the article. The images list is shared by reference, not copied.
     * The id, link, type, timestamps, guid and classId fields keep their defaults. feed is not
     * copied because the article holds it as an int and this class holds it as a String.
     */
    public FeedItem(NewsFeedResponse.NewsFeedArticle article) {
        this.title = article.title;
        this.subtitle = article.subtitle;
        this.byline = article.byline;
        this.images = article.images;
        this.contentText = article.contentText;
        this.content = article.content;
        this.url = article.url;
    }
}

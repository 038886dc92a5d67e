/*
 * Models the home news-feed payload. data carries hero images, a calendar summary, athletics
 * scores and articles, and prev and next hold paging strings. The nested classes are static, so
 * Gson can build them without an outer instance. Articles and scores are later wrapped in
 * NewsFeedItem, and FeedItem copies its fields from an article.
 */
package edu.virginia.android.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsFeedResponse {

    public NewsFeedData data;

    /**
     * prev and next are plain strings and are null when the JSON omits them.
     */
    public String prev;
    public String next;

    public static class NewsFeedData {
        public List<NewsFeedHeaderImage> hero;
        public NewsFeedCalendar calendar;
        public List<NewsFeedScore> athletics;
        public List<NewsFeedArticle> articles;
    }

    public static class NewsFeedHeaderImage {
        public String image;
    }

    public static class NewsFeedCalendar {
        /**
         * The snake_case keys event_count and error_fetching map to these fields. Both are
         * primitives, so a missing key reads as 0 or false.
         */
        @SerializedName("event_count")
        public int eventCount;

        @SerializedName("error_fetching")
        public boolean errorFetching;
    }

    public static class NewsFeedScore {
        public int id;
        public String name;
        public String tournament;

        public String sport;

        @SerializedName("sport_longname")
        public String sportLongname;

        /**
         * The short JSON keys map as follows: hn is the home name, hc the home code, and hc_logo
         * the home logo. vn, vc and vc_logo give the same three values for the visitor.
         */
        @SerializedName("hn")
        public String homeName;

        @SerializedName("hc")
        public String homeCode;

        @SerializedName("hc_logo")
        public String homeLogo;

        @SerializedName("vn")
        public String visitorName;

        @SerializedName("vc")
        public String visitorCode;

        @SerializedName("vc_logo")
        public String visitorLogo;

        /**
         * start is an int, so a missing key reads as 0.
         */
        public int start;

        /**
         * hs and vs become int scores, so a missing key reads as 0, not as an absent score.
         */
        @SerializedName("hs")
        public int homeScore;

        @SerializedName("vs")
        public int visitorScore;
    }

    public static class NewsFeedArticle {
        public int id;
        public String title;
        public String subtitle;
        public List<String> images;

        public String link;
        public String url;
        public String type;
        public String created;
        public String updated;
        public String published;
        public String guid;
        public String byline;

        @SerializedName("content_text")
        public String contentText;
        public String content;

        /**
         * feed is an int here, unlike the String feed field of FeedItem.
         */
        public int feed;

        /**
         * Boxed Boolean, so it is null when the key is absent, which differs from false.
         */
        public Boolean active;

        public String classId;
    }
}

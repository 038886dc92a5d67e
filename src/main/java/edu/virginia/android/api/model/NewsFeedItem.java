/*
 * Wraps one news-feed entry of any kind. Each constructor stores its argument in the matching
 * field and sets type to match, leaving the other payload fields null. Readers should switch on
 * type and read only the field it names. The no-argument constructor yields a NONE item with every
 * payload null.
 */
package edu.virginia.android.api.model;

import edu.virginia.android.api.model.TransLoc.HoosBusItem;

public class NewsFeedItem {
    public NewsFeedItemType type;

    public NewsFeedResponse.NewsFeedArticle article;
    public NewsFeedResponse.NewsFeedScore score;
    public NewsFeedResponse.NewsFeedCalendar calendar;
    public GalleryItem gallery;
    public HoosBusItem bus;
    public NoticeItem notice;

    public NewsFeedItem(NewsFeedResponse.NewsFeedArticle article) {
        this.article = article;
        this.type = NewsFeedItemType.ARTICLE;
    }

    public NewsFeedItem(NewsFeedResponse.NewsFeedScore score) {
        this.score = score;
        this.type = NewsFeedItemType.SCORE;
    }

    public NewsFeedItem(NewsFeedResponse.NewsFeedCalendar calendar) {
        this.calendar = calendar;
        this.type = NewsFeedItemType.CALENDAR;
    }

    public NewsFeedItem(GalleryItem gallery) {
        this.gallery = gallery;
        this.type = NewsFeedItemType.GALLERY;
    }

    public NewsFeedItem(HoosBusItem bus) {
        this.bus = bus;
        this.type = NewsFeedItemType.BUS;
    }

    public NewsFeedItem(NoticeItem notice) {
        this.notice = notice;
        this.type = NewsFeedItemType.NOTICE;
    }

    public NewsFeedItem() {
        this.type = NewsFeedItemType.NONE;
    }

    /**
     * NONE marks an item that carries no payload.
     */
    public enum NewsFeedItemType {
        NONE, ARTICLE, NOTICE, SCORE, GALLERY, CALENDAR, BUS
    }
}

/*
 * A plain holder for a notice's title, text and optional link, all filled in once through the
 * constructor.
 */
package edu.virginia.android.api.model;

/**
 * A notice shown as a card on the news feed. url may be null, in which case the card does not
 * open anything.
 */
public class NoticeItem {
    public String title;
    public String content;
    public String url;

    public NoticeItem(String title, String content, String url) {
        this.title = title;
        this.content = content;
        this.url = url;
    }
}

/*
 * Holds one article's display fields as public strings. The seven-argument constructor sets every
 * field except classId, which stays null unless assigned directly. The no-argument constructor
 * leaves all fields null.
 */
package edu.virginia.android.api.model;

public class ArticleItem {
    public String title;
    public String subtitle;
    public String byline;
    public String image;
    public String heading;
    public String content;
    public String url;

    public String classId;

    public ArticleItem() {
    }

    public ArticleItem(String title, String subtitle, String byline, String image, String heading, String content, String url) {
        this.title = title;
        this.subtitle = subtitle;
        this.byline = byline;
        this.image = image;
        this.heading = heading;
        this.content = content;
        this.url = url;
    }
}

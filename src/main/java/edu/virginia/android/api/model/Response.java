package edu.virginia.android.api.model;

import java.util.List;

/**
 * Generic paged response that carries one page of items of type T, plus the paging counts and
 * descriptive metadata.
 */
public class Response<T> {
    public String slug;
    public String url;
    public String id;
    public String title;
    public boolean child;
    public int page;
    public int pages;
    public int perpage;
    public int total;

    public List<T> items;

    public String article;

    public Response() {

    }

    /**
     * Sets every field except items, which stays null until assigned.
     */
    public Response(String slug, String url, String id,
                    String title, boolean child, int page,
                    int pages, int perpage, int total, String article) {
        this.slug = slug;
        this.url = url;
        this.id = id;
        this.title = title;
        this.child = child;
        this.page = page;
        this.pages = pages;
        this.perpage = perpage;
        this.total = total;
        this.article = article;
    }
}

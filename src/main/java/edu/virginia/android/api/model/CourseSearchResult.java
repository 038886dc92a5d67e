/*
 * Holds one course search hit as four strings: course, title, link and slug.
 */
package edu.virginia.android.api.model;

public class CourseSearchResult {
    public String course;
    public String title;
    public String link;
    public String slug;
}

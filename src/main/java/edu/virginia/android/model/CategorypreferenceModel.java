/*
 * Immutable pair of a category name and its show flag; CategorypreferenceContentValues turns
 * arrays of these into table rows.
 */
package edu.virginia.android.model;

/**
 * One event category and whether the user wants its events shown in the calendar.
 */
public class CategorypreferenceModel {

    public final String category;

    public final boolean setting;

    public CategorypreferenceModel(String category, boolean setting) {
        this.category = category;
        this.setting = setting;
    }
}

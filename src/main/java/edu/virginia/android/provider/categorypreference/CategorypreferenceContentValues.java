/*
 * Turns each model into one ContentValues row, index for index, with the category and its flag.
 */
package edu.virginia.android.provider.categorypreference;

import android.content.ContentValues;

import edu.virginia.android.model.CategorypreferenceModel;

/**
 * Rows of the categorypreference table made from models, for a bulk insert.
 */
public class CategorypreferenceContentValues {

    public static ContentValues[] getContentValues(CategorypreferenceModel[] models) {
        // An empty array gives an empty result. A null array or a null element throws
        // NullPointerException.
        ContentValues[] values = new ContentValues[models.length];
        for (int i = 0; i != models.length; i++) {
            values[i] = new ContentValues();
            values[i].put(CategorypreferenceColumns.CATEGORY, models[i].category);
            // Put as a Boolean; SQLite stores it in the INTEGER column as 1 or 0, which are the
            // values CategorypreferenceSelection.setting compares against.
            values[i].put(CategorypreferenceColumns.SETTING, models[i].setting);
        }
        return values;
    }
}

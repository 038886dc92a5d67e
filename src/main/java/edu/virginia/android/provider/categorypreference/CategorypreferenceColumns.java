/*
 * Names shared by UvaProvider's CREATE TABLE, CategorypreferenceContentValues and
 * CategorypreferenceSelection, so each column is spelled once.
 */
package edu.virginia.android.provider.categorypreference;

import android.net.Uri;
import android.provider.BaseColumns;

import edu.virginia.android.provider.UvaProvider;

/**
 * Columns of the categorypreference table: an event category and whether its events are shown
 * (setting, 1 or 0).
 */
public class CategorypreferenceColumns implements BaseColumns {

    public static final String TABLE_NAME = "categorypreference";

    /**
     * Any URI under UvaProvider's authority reaches the same table, because the provider ignores
     * the path.
     */
    public static final Uri CONTENT_URI = Uri.parse(UvaProvider.CONTENT_URI_BASE + "/" + TABLE_NAME);

    public static final String CATEGORY = "category";

    public static final String SETTING = "setting";

    /**
     * All three columns, for reading whole rows.
     */
    public static final String[] FULL_PROJECTION = new String[] {_ID, CATEGORY, SETTING};
}

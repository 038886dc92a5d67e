/*
 * Calls chain, and sel() with args() then serve as selection and selectionArgs for a query, update
 * or delete on CONTENT_URI. For example, category("Music").setting(true) gives "category IN (?)
 * AND setting IN (?)" with args ["Music", "1"].
 */
package edu.virginia.android.provider.categorypreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a where clause on the categorypreference table, with its values as parameters. Each
 * call adds a condition that a column holds one of the given values; conditions are joined with
 * AND.
 */
public class CategorypreferenceSelection {

    /**
     * selection and selectionArgs grow together: each ? added to the clause gets one argument, in
     * the same order.
     */
    private final StringBuilder selection = new StringBuilder();

    private final List<String> selectionArgs = new ArrayList<>();

    public CategorypreferenceSelection category(String... value) {
        addEquals(CategorypreferenceColumns.CATEGORY, value);
        return this;
    }

    public CategorypreferenceSelection setting(Boolean... value) {
        String[] stored = new String[value.length];
        for (int i = 0; i != value.length; i++) {
            // Written as the text "1" or "0" because selection arguments are strings; SQLite
            // converts them to numbers through the column's INTEGER affinity. A null element
            // throws when unboxed.
            stored[i] = value[i] ? "1" : "0";
        }
        addEquals(CategorypreferenceColumns.SETTING, stored);
        return this;
    }

    private void addEquals(String column, String[] value) {
        if (selection.length() > 0) {
            selection.append(" AND ");
        }
        selection.append(column).append(" IN (");
        // With no values the loop adds nothing, which leaves "column IN ()"; SQLite accepts that
        // and matches no row.
        for (int i = 0; i != value.length; i++) {
            selection.append(i == 0 ? "?" : ",?");
            selectionArgs.add(value[i]);
        }
        selection.append(")");
    }

    public String sel() {
        return selection.toString();
    }

    public String[] args() {
        // Returns a new array on each call, so the builder can still be extended afterwards.
        return selectionArgs.toArray(new String[selectionArgs.size()]);
    }
}

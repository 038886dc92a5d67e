/*
 * A CursorLoader reads every stored category, sorted by name, and swaps each new cursor into the
 * adapter; on reset the adapter lets go of it. Flipping a switch writes the new setting straight
 * back through the content resolver to the rows matching that category.
 */
package edu.virginia.android.fragment;

import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.Switch;

import edu.virginia.android.R;
import edu.virginia.android.provider.categorypreference.CategorypreferenceColumns;
import edu.virginia.android.provider.categorypreference.CategorypreferenceSelection;

/**
 * Lists every event category the calendar has seen, with a switch each that stores whether its
 * events are shown. The calendar leaves out the events of the categories switched off.
 */
public class CategorypreferenceListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    CategorypreferenceAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before initLoader, because onLoadFinished swaps the cursor into
        // it.
        adapter = new CategorypreferenceAdapter(getActivity());
        setListAdapter(adapter);
        // Loader id 0 is reused after a configuration change, so a running query is picked up
        // rather than started again.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // There is no selection, so every category is listed, ordered by CATEGORY.
        return new CursorLoader(getActivity(), CategorypreferenceColumns.CONTENT_URI,
                CategorypreferenceColumns.FULL_PROJECTION, null, null, CategorypreferenceColumns.CATEGORY);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // swapCursor does not close the old cursor, which leaves closing it to the loader that
        // owns it.
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor before the loader closes it, so the list stops reading it.
        adapter.swapCursor(null);
    }

    /**
     * A view_categorypreference row per category, its switch showing the stored setting.
     */
    static class CategorypreferenceAdapter extends CursorAdapter {

        CategorypreferenceAdapter(Context context) {
            // Starts with no cursor and flags 0, meaning no automatic requery, since the loader
            // delivers each new cursor.
            super(context, null, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.view_categorypreference, parent, false);
        }

        @Override
        public void bindView(View view, final Context context, Cursor cursor) {
            // Kept final so the listener updates the category this row showed when it was bound.
            final String category = cursor.getString(cursor.getColumnIndex(CategorypreferenceColumns.CATEGORY));
            Switch preference = (Switch) view.findViewById(R.id.preferences_switch);
            // The listener is cleared first, so showing the stored value on a reused row stores
            // nothing.
            preference.setOnCheckedChangeListener(null);
            preference.setText(category);
            // Any non-zero SETTING counts as shown.
            preference.setChecked(cursor.getInt(cursor.getColumnIndex(CategorypreferenceColumns.SETTING)) != 0);
            preference.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ContentValues values = new ContentValues();
                    values.put(CategorypreferenceColumns.SETTING, isChecked);
                    // Selects by category, so every row holding this name gets the new setting.
                    CategorypreferenceSelection selection = new CategorypreferenceSelection().category(category);
                    context.getContentResolver().update(CategorypreferenceColumns.CONTENT_URI, values,
                            selection.sel(), selection.args());
                }
            });
        }
    }
}

/*
 * Content provider backed by the single categorypreference table. The URI is never matched, so
 * query, insert, update and delete pass projection, selection and values straight to
 * SQLiteDatabase. Every write calls notifyChange on the URI it was given, and query registers its
 * cursor on the same URI, so a cursor loaded from CONTENT_URI is told to reload after a write
 * through it. DatabaseHelper creates the table when uva.db does not exist yet.
 */
package edu.virginia.android.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import edu.virginia.android.provider.categorypreference.CategorypreferenceColumns;

/**
 * The app's own data, kept in SQLite: the event categories seen in the calendar, each with the
 * user's choice to show or hide its events.
 */
public class UvaProvider extends ContentProvider {

    /**
     * CONTENT_URI_BASE, and through it CategorypreferenceColumns.CONTENT_URI, are built from this.
     */
    public static final String AUTHORITY = "edu.virginia.android.provider";

    public static final String CONTENT_URI_BASE = "content://" + AUTHORITY;

    private static final String DATABASE_NAME = "uva.db";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on an existing database instead of
     * onCreate.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * A category is stored once. Inserting it again is ignored, so the calendar can record every
     * category it sees as shown without undoing the user's choice.
     */
    private static final String SQL_CREATE_TABLE_CATEGORYPREFERENCE = "CREATE TABLE "
            + CategorypreferenceColumns.TABLE_NAME + " ( "
            + CategorypreferenceColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + CategorypreferenceColumns.CATEGORY + " TEXT NOT NULL, "
            + CategorypreferenceColumns.SETTING + " INTEGER NOT NULL DEFAULT 1, "
            + "UNIQUE (" + CategorypreferenceColumns.CATEGORY + ") ON CONFLICT IGNORE"
            + " );";

    /**
     * The database itself opens on the first getReadableDatabase or getWritableDatabase call, not
     * in onCreate.
     */
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports the directory type, even one that ends in a row id.
        return "vnd.android.cursor.dir/" + CategorypreferenceColumns.TABLE_NAME;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The selection comes straight from the caller, for example CategorypreferenceSelection's
        // sel() and args(). groupBy and having are always null.
        Cursor cursor = helper.getReadableDatabase().query(CategorypreferenceColumns.TABLE_NAME, projection,
                selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to the queried URI, so a later notifyChange on that URI marks it
        // changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A category already in the table is skipped by its ON CONFLICT IGNORE rule, so the stored
        // setting survives.
        long id = helper.getWritableDatabase().insert(CategorypreferenceColumns.TABLE_NAME, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // The id is appended to the URI that was passed in, e.g. id 3 gives
        // .../categorypreference/3.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // A null selection updates every row; count is the number of rows changed.
        int count = helper.getWritableDatabase().update(CategorypreferenceColumns.TABLE_NAME, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row.
        int count = helper.getWritableDatabase().delete(CategorypreferenceColumns.TABLE_NAME, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SQL_CREATE_TABLE_CATEGORYPREFERENCE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

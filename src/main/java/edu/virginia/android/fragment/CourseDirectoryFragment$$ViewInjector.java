/*
 * Binds the fragment's six view fields to views looked up by id in an inflated layout, and clears
 * them again. inject casts each found view to its field's type. reset nulls the same six fields so
 * the fragment keeps no views once its layout is gone.
 */
package edu.virginia.android.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import edu.virginia.android.R;

public class CourseDirectoryFragment$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, CourseDirectoryFragment target, Object source) {
        View view;
    // findRequiredView throws instead of returning null when the id is missing, and the quoted
    // field name appears in that error.
    view = finder.findRequiredView(source, R.id.course_search_input, "field 'searchInput'");
    target.searchInput = (EditText)view;
    view = finder.findRequiredView(source, R.id.course_search_button, "field 'searchButton'");
    // No cast here, because the field is declared as a plain View.
    target.searchButton = view;
    view = finder.findRequiredView(source, R.id.courses_title, "field 'coursesTitle'");
    target.coursesTitle = (TextView)view;
    view = finder.findRequiredView(source, R.id.courses_subtitle, "field 'coursesSubtitle'");
    target.coursesSubtitle = (TextView)view;
    view = finder.findRequiredView(source, R.id.my_favorites_title, "field 'favoritesTitle'");
    target.favoritesTitle = (TextView)view;
    view = finder.findRequiredView(source, R.id.my_favorites_subtitle, "field 'favoritesSubtitle'");
    target.favoritesSubtitle = (TextView)view;
  }

  public static void reset(CourseDirectoryFragment target) {
    target.searchInput = null;
    target.searchButton = null;
    target.coursesTitle = null;
    target.coursesSubtitle = null;
    target.favoritesTitle = null;
    target.favoritesSubtitle = null;
  }
}

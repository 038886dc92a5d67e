/*
 * Binds the people search fragment's input field, results list and progress bar to views from a
 * layout, and nulls them again. inject fails on a missing id or on a view of another type.
 */
package edu.virginia.android.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import edu.virginia.android.R;

public class PeopleSearchFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final edu.virginia.android.fragment.PeopleSearchFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.people_search_input, "field 'searchInput'");
    target.searchInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.search_results_list, "field 'results'");
    target.results = (ListView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progress'");
    target.progress = (ProgressBar) view;
  }

  /**
   * Runs once the view is gone, so the fragment holds no stale views.
   */
  public static void reset(edu.virginia.android.fragment.PeopleSearchFragment target) {
    target.searchInput = null;
    target.results = null;
    target.progress = null;
  }
}

/*
 * Binds the fragment's progress bar and list view to the views with the matching ids in the
 * inflated layout, and nulls both fields again on reset; findRequiredView fails if either id is
 * absent.
 */
package edu.virginia.android.fragment;

import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import edu.virginia.android.R;

public class NewsFeedFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final edu.virginia.android.fragment.NewsFeedFragment target, Object source) {
    target.progress = (ProgressBar) finder.findRequiredView(source, R.id.loading_icon, "field 'progress'");
    target.lv = (ListView) finder.findRequiredView(source, R.id.startup_listview, "field 'lv'");
  }

  public static void reset(NewsFeedFragment target) {
    target.progress = null;
    target.lv = null;
  }
}

/*
 * Binds the activity's list and progress bar fields to views looked up by id in the given source;
 * reset clears both references again.
 */
package edu.virginia.android.activity;

import android.view.View;

import butterknife.ButterKnife;

import edu.virginia.android.R;

public class CourseListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final edu.virginia.android.activity.CourseListActivity target, Object source) {
    View view;
    // findRequiredView fails, quoting this field description, when the id is not found in source.
    view = finder.findRequiredView(source, R.id.course_list, "field 'mainList'");
    target.mainList = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = (android.widget.ProgressBar) view;
  }

  public static void reset(edu.virginia.android.activity.CourseListActivity target) {
    target.mainList = null;
    target.progressBar = null;
  }
}

/*
 * Connects SectionDetailActivity's view fields to the views with matching ids in source, and
 * clears them again. inject looks up ten ids in turn with findRequiredView, which fails on the
 * first missing one, and casts each view to its field's type. reset nulls those same ten fields so
 * the activity no longer refers to them. inject must run after the layout is set, or the first
 * lookup fails.
 */
package edu.virginia.android.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import edu.virginia.android.R;

public class SectionDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SectionDetailActivity target, Object source) {
    View view;
    // The progress bar and main layout come first; the activity switches between them when details
    // arrive or loading fails.
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mainLayout'");
    // Typed as ViewGroup, so any container with this id fits; the activity only changes its
    // visibility.
    target.mainLayout = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.course_name, "field 'courseName'");
    target.courseName = (TextView) view;
    view = finder.findRequiredView(source, R.id.section_name, "field 'sectionName'");
    target.sectionName = (TextView) view;
    view = finder.findRequiredView(source, R.id.instructor_name, "field 'instructorName'");
    target.instructorName = (TextView) view;
    view = finder.findRequiredView(source, R.id.enrollment_count, "field 'enrollmentCount'");
    target.enrollmentCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.eligibility, "field 'eligibility'");
    target.eligibility = (TextView) view;
    view = finder.findRequiredView(source, R.id.course_times, "field 'courseTimes'");
    target.courseTimes = (TextView) view;
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = (TextView) view;
    view = finder.findRequiredView(source, R.id.course_description, "field 'courseDescription'");
    target.courseDescription = (TextView) view;
  }

  /**
   * Every field set by inject must be cleared here too; a field missed here would keep its view
   * after reset.
   */
  public static void reset(SectionDetailActivity target) {
    target.progressBar = null;
    target.mainLayout = null;
    target.courseName = null;
    target.sectionName = null;
    target.instructorName = null;
    target.enrollmentCount = null;
    target.eligibility = null;
    target.courseTimes = null;
    target.location = null;
    target.courseDescription = null;
  }
}

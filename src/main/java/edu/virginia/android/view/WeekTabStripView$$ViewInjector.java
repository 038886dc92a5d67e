/*
 * Binds the nine child views of a WeekTabStripView: inject looks up each id in source through the
 * finder and stores the view in the matching field, casting the seven day tabs to DayTabView, and
 * reset sets the same fields back to null.
 */
package edu.virginia.android.view;

import android.view.View;

import butterknife.ButterKnife;

import edu.virginia.android.R;

public class WeekTabStripView$$ViewInjector {
  /**
   * Each lookup is required, so a missing id makes findRequiredView fail with the quoted field
   * description instead of leaving that field null; each lookup is independent, so their order
   * does not change the result.
   */
  public static void inject(ButterKnife.Finder finder, final edu.virginia.android.view.WeekTabStripView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.week_monday, "field 'monday'");
    target.monday = (edu.virginia.android.view.DayTabView) view;

    view = finder.findRequiredView(source, R.id.week_tuesday, "field 'tuesday'");
    target.tuesday = (edu.virginia.android.view.DayTabView) view;

    view = finder.findRequiredView(source, R.id.week_wednesday, "field 'wednesday'");
    target.wednesday = (edu.virginia.android.view.DayTabView) view;

    view = finder.findRequiredView(source, R.id.week_thursday, "field 'thursday'");
    target.thursday = (edu.virginia.android.view.DayTabView) view;

    view = finder.findRequiredView(source, R.id.week_friday, "field 'friday'");
    target.friday = (edu.virginia.android.view.DayTabView) view;

    view = finder.findRequiredView(source, R.id.week_saturday, "field 'saturday'");
    target.saturday = (edu.virginia.android.view.DayTabView) view;

    view = finder.findRequiredView(source, R.id.week_sunday, "field 'sunday'");
    target.sunday = (edu.virginia.android.view.DayTabView) view;

    view = finder.findRequiredView(source, R.id.week_divider, "field 'divider'");
    target.divider = view;

    view = finder.findRequiredView(source, R.id.tab_selection_indicator, "field 'indicator'");
    target.indicator = view;

  }

  /**
   * Clears every field that inject set, dropping the target's references to its views.
   */
  public static void reset(edu.virginia.android.view.WeekTabStripView target) {
    target.monday = null;
    target.tuesday = null;
    target.wednesday = null;
    target.thursday = null;
    target.friday = null;
    target.saturday = null;
    target.sunday = null;
    target.divider = null;
    target.indicator = null;

  }
}

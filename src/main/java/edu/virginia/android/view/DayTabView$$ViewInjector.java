/*
 * Binds and clears a DayTabView's date and name TextViews. DayTabView calls ButterKnife.inject
 * from init right after inflating day_tab into itself, so both ids are present when inject runs.
 */
package edu.virginia.android.view;

import android.view.View;

import butterknife.ButterKnife;

import edu.virginia.android.R;

public class DayTabView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final edu.virginia.android.view.DayTabView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.day_date, "field 'date'");
    target.date = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.day_name, "field 'name'");
    target.name = (android.widget.TextView) view;
  }

  public static void reset(edu.virginia.android.view.DayTabView target) {
    target.date = null;
    target.name = null;
  }
}

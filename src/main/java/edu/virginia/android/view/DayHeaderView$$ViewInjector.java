/*
 * Binds and clears a DayHeaderView's name and count TextViews. inject fetches day_header_name and
 * day_header_count from source through the Finder and casts them, and reset sets both fields to
 * null.
 */
package edu.virginia.android.view;

import android.view.View;

import butterknife.ButterKnife;

import edu.virginia.android.R;

public class DayHeaderView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final edu.virginia.android.view.DayHeaderView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.day_header_name, "field 'name'");
    target.name = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.day_header_count, "field 'count'");
    target.count = (android.widget.TextView) view;
  }

  public static void reset(edu.virginia.android.view.DayHeaderView target) {
    target.name = null;
    target.count = null;
  }
}

/*
 * Sets and clears BuildingListHeaderView.buildingCount by direct field access.
 */
package edu.virginia.android.view;

import android.view.View;

import butterknife.ButterKnife;

import edu.virginia.android.R;

/**
 * Binds buildingCount by id. findRequiredView fails if the layout lacks it, and reset nulls it.
 */
public class BuildingListHeaderView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final edu.virginia.android.view.BuildingListHeaderView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lh_building_count, "field 'buildingCount'");
    // The cast throws ClassCastException if the view with that id is not a TextView.
    target.buildingCount = (android.widget.TextView) view;
  }

  public static void reset(edu.virginia.android.view.BuildingListHeaderView target) {
    target.buildingCount = null;
  }
}

/*
 * Binds and unbinds the single name TextView of a BuildingItemView. inject finds
 * building_item_name in source through the Finder and casts it, and reset sets the field back to
 * null.
 */
package edu.virginia.android.view;

import android.view.View;

import butterknife.ButterKnife;

import edu.virginia.android.R;

public class BuildingItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final edu.virginia.android.view.BuildingItemView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.building_item_name, "field 'buildingName'");
    target.buildingName = (android.widget.TextView) view;
  }

  public static void reset(edu.virginia.android.view.BuildingItemView target) {
    target.buildingName = null;
  }
}

/*
 * Reached through ButterKnife.inject in BuildingDetailActivity. A required lookup fails when its
 * id is absent, and the message names the field or method.
 */
package edu.virginia.android.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import edu.virginia.android.R;

/**
 * Binds the building's text views and the directions click to views found in source. Every
 * lookup is required.
 */
public class BuildingDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BuildingDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.building_name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.building_description, "field 'description'");
    target.description = (TextView) view;
    view = finder.findRequiredView(source, R.id.building_get_directions, "method 'getDirections'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.getDirections();
        }
      });
  }

  /**
   * Only the two fields are cleared. The click listener set in inject stays on its view.
   */
  public static void reset(BuildingDetailActivity target) {
    target.name = null;
    target.description = null;
  }
}

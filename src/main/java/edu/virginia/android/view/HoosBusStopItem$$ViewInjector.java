/*
 * Binds and unbinds the three child views of a bus stop row: inject looks each one up by resource
 * id in source and casts it into the row's field, and reset sets the same fields back to null.
 */
package edu.virginia.android.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import edu.virginia.android.R;

public class HoosBusStopItem$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HoosBusStopItem target, Object source) {
    View view;
    // findRequiredView throws rather than returning null when the id is absent, and the quoted
    // text names the field in that error.
    view = finder.findRequiredView(source, R.id.route_color_marker, "field 'routeColorMarker'");
    target.routeColorMarker = (ImageView) view;
    view = finder.findRequiredView(source, R.id.route_name, "field 'routeName'");
    target.routeName = (TextView) view;
    view = finder.findRequiredView(source, R.id.arrival_time, "field 'arrivalTime'");
    target.arrivalTime = (TextView) view;
  }

  public static void reset(HoosBusStopItem target) {
    target.routeColorMarker = null;
    target.routeName = null;
    target.arrivalTime = null;
  }
}

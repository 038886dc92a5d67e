/*
 * Binds HoosBusFragment's view fields to the views found in a source by id, and clears them again.
 * inject looks up each view through the ButterKnife finder, casts it to its field's type and
 * stores it on the target; the one optional button, if present, gets a click listener. reset nulls
 * the same eight fields that inject sets.
 */
package edu.virginia.android.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.maps.MapView;

import edu.virginia.android.R;
import edu.virginia.android.view.FancyScrollView;

/**
 * Injector for edu.virginia.android.fragment.HoosBusFragment
 * Generated code - do not modify!
 */
public class HoosBusFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final edu.virginia.android.fragment.HoosBusFragment target, Object source) {
    View view;
    // Each description string names the field, for the finder to report if that id is not found.
    view = finder.findRequiredView(source, R.id.map_view, "field 'mapView'");
    target.mapView = (MapView) view;
    view = finder.findRequiredView(source, R.id.stop_info_container, "field 'stopInfoContainer'");
    target.stopInfoContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.arrivals_layout, "field 'arrivalsLayout'");
    target.arrivalsLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.stop_name, "field 'stopName'");
    target.stopName = (TextView) view;
    view = finder.findRequiredView(source, R.id.stop_distance, "field 'stopDistance'");
    target.stopDistance = (TextView) view;
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = (FancyScrollView) view;
    // transparentView is declared as a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.transparent_view, "field 'transparentView'");
    target.transparentView = view;
    view = finder.findRequiredView(source, R.id.no_maps_container, "field 'noMapsContainer'");
    target.noMapsContainer = (LinearLayout) view;
    // findOptionalView may return null, so the listener is attached only when the layout has this
    // button.
    view = finder.findOptionalView(source, R.id.no_maps_update_btn);
    if (view != null) {
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override
          public void onClick(
            android.view.View p0) {

            // target is a final parameter, which lets this anonymous listener call back into it.
            target.updateGooglePlayServicesClick();
          }
        });
    }
  }

  /**
   * Only the fields are cleared; the button's click listener is left attached.
   */
  public static void reset(edu.virginia.android.fragment.HoosBusFragment target) {
    target.mapView = null;
    target.stopInfoContainer = null;
    target.arrivalsLayout = null;
    target.stopName = null;
    target.stopDistance = null;
    target.scrollView = null;
    target.transparentView = null;
    target.noMapsContainer = null;
  }
}

/*
 * Connects GroundsFragment's view fields to the views of an inflated layout or activity. inject
 * looks up four required views by id and casts each one to its field's type. It then wires the
 * optional update button to updateGooglePlayServicesClick. reset clears the same four fields so
 * that the fragment stops holding the views.
 */
package edu.virginia.android.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import edu.virginia.android.R;
import edu.virginia.android.view.FancyListView;

public class GroundsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GroundsFragment target, Object source) {
    View view;
    // A required lookup reports a missing id using the field description, instead of leaving the
    // field null.
    view = finder.findRequiredView(source, R.id.map_listview, "field 'listView'");
    target.listView = (FancyListView) view;
    view = finder.findRequiredView(source, R.id.map_background, "field 'mapBackground'");
    target.mapBackground = view;
    view = finder.findRequiredView(source, R.id.map_search_container, "field 'searchContainer'");
    target.searchContainer = (EditText) view;
    view = finder.findRequiredView(source, R.id.no_maps_container, "field 'noMapsContainer'");
    target.noMapsContainer = (LinearLayout) view;
    // The button can be absent from the layout, so the listener is attached only when the lookup
    // finds it.
    view = finder.findOptionalView(source, R.id.no_maps_update_btn);
    if (view != null) {
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View p0
          ) {
            target.updateGooglePlayServicesClick();
          }
        });
    }
  }

  /**
   * Only the four fields are cleared; the button listener is held by the view, not by a field.
   */
  public static void reset(GroundsFragment target) {
    target.listView = null;
    target.mapBackground = null;
    target.searchContainer = null;
    target.noMapsContainer = null;
  }
}

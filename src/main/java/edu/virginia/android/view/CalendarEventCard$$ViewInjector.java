/*
 * Binds the seven child views of a CalendarEventCard to its fields by id, and clears them again.
 * inject asks the Finder for each required view in source, casts it to TextView or LinearLayout
 * and assigns it. reset nulls the same seven fields.
 */
package edu.virginia.android.view;

import android.view.View;

import butterknife.ButterKnife;

import edu.virginia.android.R;

public class CalendarEventCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final edu.virginia.android.view.CalendarEventCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dismiss_text, "field 'dismissText'");
    target.dismissText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.undo, "field 'undo'");
    target.undo = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.good_deal, "field 'goodDeal'");
    target.goodDeal = (android.widget.TextView) view;
    // card is the only LinearLayout and is the card's click target. The other six fields are
    // TextViews.
    view = finder.findRequiredView(source, R.id.card, "field 'card'");
    target.card = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.calendar_icon_text, "field 'icon'");
    target.icon = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.subtitle, "field 'subtitle'");
    target.subtitle = (android.widget.TextView) view;
  }

  /**
   * Once this runs, populateView on the target would fail on the nulled fields.
   */
  public static void reset(edu.virginia.android.view.CalendarEventCard target) {
    target.dismissText = null;
    target.undo = null;
    target.goodDeal = null;
    target.card = null;
    target.icon = null;
    target.title = null;
    target.subtitle = null;
  }
}

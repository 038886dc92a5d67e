/*
 * Connects the news feed settings fragment's four card checkboxes and four click-area views to
 * views found in a layout, and later drops those references. inject looks up each id through the
 * finder and stores it in the matching field, and reset sets all eight fields to null.
 */
package edu.virginia.android.fragment;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import edu.virginia.android.R;

public class NewsFeedSettingsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final edu.virginia.android.fragment.NewsFeedSettingsFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is absent and uses the description to name the field; the
    // cast fails if the layout puts another widget type here.
    view = finder.findRequiredView(source, R.id.bus, "field 'bus'");
    target.bus = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.instagram, "field 'instagram'");
    target.instagram = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.calendar, "field 'calendar'");
    target.calendar = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.articles, "field 'articles'");
    target.articles = (CheckBox) view;
    // Click areas are plain View fields, so any widget type under these ids is accepted.
    view = finder.findRequiredView(source, R.id.bus_click_area, "field 'busClickArea'");
    target.busClickArea = view;
    view = finder.findRequiredView(source, R.id.article_click_area, "field 'articleClickArea'");
    target.articleClickArea = view;
    view = finder.findRequiredView(source, R.id.instagram_click_area, "field 'instagramClickArea'");
    target.instagramClickArea = view;
    view = finder.findRequiredView(source, R.id.calendar_click_area, "field 'calendarClickArea'");
    target.calendarClickArea = view;
  }

  public static void reset(edu.virginia.android.fragment.NewsFeedSettingsFragment target) {
    target.bus = null;
    target.instagram = null;
    target.calendar = null;
    target.articles = null;
    target.busClickArea = null;
    target.articleClickArea = null;
    target.instagramClickArea = null;
    target.calendarClickArea = null;
  }
}

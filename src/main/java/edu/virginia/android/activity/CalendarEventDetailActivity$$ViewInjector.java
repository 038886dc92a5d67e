/*
 * ButterKnife view binder for CalendarEventDetailActivity. inject looks up each view by resource
 * id in source and stores it in the matching activity field. It also wires the add-to-calendar
 * button to the activity's click method and groups some views into lists so they can be hidden
 * together. reset clears those field references again.
 */
package edu.virginia.android.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import edu.virginia.android.R;

public class CalendarEventDetailActivity$$ViewInjector {
  /**
   * findRequiredView fails if an id is missing from source, and the quoted description names the
   * field or method in that failure. Because every lookup uses it, the layout must contain all of
   * these ids.
   */
  public static void inject(ButterKnife.Finder finder, final CalendarEventDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.calendar_icon_start, "field 'startDateIcon'");
    target.startDateIcon = (TextView) view;
    view = finder.findRequiredView(source, R.id.calendar_start_date, "field 'startDate'");
    target.startDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.calendar_start_time, "field 'startTime'");
    target.startTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.calendar_icon_end, "field 'endDateIcon'");
    target.endDateIcon = (TextView) view;
    view = finder.findRequiredView(source, R.id.calendar_end_date, "field 'endDate'");
    target.endDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.calendar_end_time, "field 'endTime'");
    target.endTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.event_detail_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.event_detail_subtitle, "field 'subtitle'");
    target.subtitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.event_detail_price, "field 'price'");
    target.price = (TextView) view;
    view = finder.findRequiredView(source, R.id.event_detail_location, "field 'location'");
    target.location = (TextView) view;
    view = finder.findRequiredView(source, R.id.event_detail_description, "field 'description'");
    target.description = (TextView) view;
    view = finder.findRequiredView(source, R.id.event_detail_info_card, "field 'infoCard'");
    // infoCard is kept as a plain View with no cast, so any view type with this id is accepted.
    target.infoCard = view;
    view = finder.findRequiredView(source, R.id.event_detail_info_title, "field 'infoTitle'");
    target.infoTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.event_detail_info_subtitle, "field 'infoSubtitle'");
    target.infoSubtitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.event_detail_info_phone_organizer, "field 'phone'");
    target.phone = (TextView) view;
    view = finder.findRequiredView(source, R.id.event_detail_info_website, "field 'website'");
    target.website = (TextView) view;
    // This view is only looked up to attach the listener and is not stored in a field. A tap runs
    // target.addToCalendar.
    view = finder.findRequiredView(source, R.id.calendar_event_add_to_calendar, "method 'addToCalendar'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.addToCalendar();
        }
      });
    // The price divider and the price container share one list so that the activity can hide both
    // with a single ButterKnife.apply call.
    target.priceViews = ButterKnife.Finder.listOf(
        finder.<View>findRequiredView(source, R.id.event_detail_price_divider, "priceViews"),
        finder.<View>findRequiredView(source, R.id.event_detail_price_container, "priceViews")
        );
    target.websiteViews = ButterKnife.Finder.listOf(
        finder.<View>findRequiredView(source, R.id.event_detail_info_website_button, "websiteViews"),
        finder.<View>findRequiredView(source, R.id.event_detail_info_divider, "websiteViews")
        );
    // event_detail_info_divider appears in both websiteViews and phoneViews, so hiding either list
    // also hides that shared divider.
    target.phoneViews = ButterKnife.Finder.listOf(
        finder.<View>findRequiredView(source, R.id.event_detail_phone_button, "phoneViews"),
        finder.<View>findRequiredView(source, R.id.event_detail_info_divider, "phoneViews")
        );
  }

  /**
   * Only the field references are set to null here; the click listener attached in inject stays on
   * its view.
   */
  public static void reset(CalendarEventDetailActivity target) {
    target.startDateIcon = null;
    target.startDate = null;
    target.startTime = null;
    target.endDateIcon = null;
    target.endDate = null;
    target.endTime = null;
    target.title = null;
    target.subtitle = null;
    target.price = null;
    target.location = null;
    target.description = null;
    target.infoCard = null;
    target.infoTitle = null;
    target.infoSubtitle = null;
    target.phone = null;
    target.website = null;
    target.priceViews = null;
    target.websiteViews = null;
    target.phoneViews = null;
  }
}

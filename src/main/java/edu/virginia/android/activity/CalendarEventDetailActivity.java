/*
 * Detail screen for a single calendar event, which arrives as a JSON string in an intent extra.
 * getIntent serializes the event with Gson, and onCreate parses it back with the injected Gson.
 * onCreate then inflates the layout, binds the views with ButterKnife and fills the date card, the
 * detail card and the info card in that order. The options menu and the add-to-calendar button
 * both read the same parsed event to build their intents.
 */
package edu.virginia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.squareup.phrase.Phrase;
import com.welsavel.trailmarker.TrailMarker;

import edu.virginia.android.R;
import edu.virginia.android.api.model.calendar.CalendarEvent;

import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

public class CalendarEventDetailActivity extends UvaActivity {

    /**
     * Key for the JSON extra: getIntent writes it and onCreate reads it.
     */
    public static final String EXTRA_EVENT = "event";

    @Inject Gson gson;
    @InjectViews({R.id.event_detail_phone_button, R.id.event_detail_info_divider}) List<View> phoneViews;
    @InjectViews({R.id.event_detail_info_website_button, R.id.event_detail_info_divider}) List<View> websiteViews;
    @InjectViews({R.id.event_detail_price_divider, R.id.event_detail_price_container}) List<View> priceViews;

    @InjectView(R.id.calendar_icon_start) TextView startDateIcon;
    @InjectView(R.id.calendar_start_date) TextView startDate;
    @InjectView(R.id.calendar_start_time) TextView startTime;
    @InjectView(R.id.calendar_icon_end) TextView endDateIcon;
    @InjectView(R.id.calendar_end_date) TextView endDate;
    @InjectView(R.id.calendar_end_time) TextView endTime;
    @InjectView(R.id.event_detail_title) TextView title;
    @InjectView(R.id.event_detail_subtitle) TextView subtitle;
    @InjectView(R.id.event_detail_price) TextView price;
    @InjectView(R.id.event_detail_location) TextView location;
    @InjectView(R.id.event_detail_description) TextView description;
    @InjectView(R.id.event_detail_info_card) View infoCard;
    @InjectView(R.id.event_detail_info_title) TextView infoTitle;
    @InjectView(R.id.event_detail_info_subtitle) TextView infoSubtitle;
    @InjectView(R.id.event_detail_info_phone_organizer) TextView phone;
    @InjectView(R.id.event_detail_info_website) TextView website;

    /**
     * One shared action object that sets the views in a list to GONE; setupDetailCard and
     * setupInfoCard both use it.
     */
    SetGoneAction setGoneAction = new SetGoneAction();

    CalendarEvent event;

    ShareActionProvider mShareActionProvider;

    /**
     * The event travels as a JSON String extra, so the receiving activity must parse it with a
     * compatible Gson to rebuild the CalendarEvent.
     */
    public static Intent getIntent(Context c, Gson gson, CalendarEvent event) {
        Intent i = new Intent(c, CalendarEventDetailActivity.class);
        i.putExtra(EXTRA_EVENT, gson.toJson(event));
        return i;
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        // The setup calls below dereference event, so this activity expects to be started with the
        // extra, as getIntent provides.
        if (getIntent().hasExtra(EXTRA_EVENT)) {
            event = gson.fromJson(getIntent().getStringExtra(EXTRA_EVENT), CalendarEvent.class);
        }

        setContentView(R.layout.activity_calendar_event);
        // Injection must follow setContentView because the views are looked up in the inflated
        // layout. The setup methods below write to these injected fields.
        ButterKnife.inject(this);

        setupAddCard(event);
        setupDetailCard(event);
        setupInfoCard(event);

        // Event text may carry HTML markup; fromHtml turns it into styled text for display.
        setTitle(Html.fromHtml(event.summary));
        getActionBar().setDisplayHomeAsUpEnabled(true);

        TrailMarker.markScreen(R.string.tag_events_calendar_detail);
    }

    @Override 
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share, menu);
        MenuItem item = menu.findItem(R.id.share);
        mShareActionProvider = (ShareActionProvider) item.getActionProvider();
        // The share intent comes from the event parsed in onCreate, which runs before the menu is
        // created.
        mShareActionProvider.setShareIntent(event.getShareIntent());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    public void setupAddCard(CalendarEvent event) {
        DateTime start = event.start.getAsDateTime();
        DateTime end = event.end.getAsDateTime();

        startDateIcon.setText(String.valueOf(start.dayOfMonth()));
        endDateIcon.setText(String.valueOf(end.dayOfMonth()));

        // Builds dates as the short weekday, the full month name, the day without padding and a
        // four-digit year, separated by commas and spaces.
        DateTimeFormatter dayFormatter = new DateTimeFormatterBuilder()
            .appendDayOfWeekShortText()
            .appendLiteral(", ")
            .appendMonthOfYearText()
            .appendLiteral(" ")
            .appendDayOfMonth(1)
            .appendLiteral(", ")
            .appendYear(4, 4)
            .toFormatter();

        // Builds times with a 1–12 hour, a two-digit minute and the AM/PM text; for example, 21:05
        // becomes "9:05 PM".
        DateTimeFormatter hourFormatter = new DateTimeFormatterBuilder()
            .appendClockhourOfHalfday(1)
            .appendLiteral(":")
            .appendMinuteOfHour(2)
            .appendLiteral(" ")
            .appendHalfdayOfDayText()
            .toFormatter();

        startDate.setText(start.toString(dayFormatter));
        endDate.setText(end.toString(dayFormatter));
        // Phrase fills the {time} placeholder in the string resource with the formatted time.
        startTime.setText(Phrase.from(this, R.string.calendar_begins_at)
            .put("time", start.toString(hourFormatter))
            .format());
        endTime.setText(Phrase.from(this, R.string.calendar_ends_at)
            .put("time", end.toString(hourFormatter))
            .format());

        // Sets each icon to the plain day number, for example 7, replacing the text written at the
        // start of the method.
        startDateIcon.setText(String.valueOf(start.getDayOfMonth()));
        endDateIcon.setText(String.valueOf(end.getDayOfMonth()));

    }

    @OnClick(R.id.calendar_event_add_to_calendar)
    public void addToCalendar() {
        startActivity(event.getAddToCalendarIntent());
    }

    public void setupDetailCard(CalendarEvent event) {
        title.setText(Html.fromHtml(event.summary));
        subtitle.setText(Html.fromHtml(event.location.address));

        // When the cost is null or empty, the price text is left unset and the divider and
        // container are hidden together.
        if (event.cost != null && !event.cost.isEmpty()) {
            price.setText(event.cost);
        } else {
            ButterKnife.apply(priceViews, setGoneAction);
        }

        location.setText(Html.fromHtml(event.location.address));
        description.setText(Html.fromHtml(event.description));
    }

    public void setupInfoCard(CalendarEvent event) {
        String phoneText = event.contact.phone;
        String linkText = event.contact.link;

        // If both the phone and the link are empty, the whole card is hidden. If only one is
        // empty, that row's button and the shared divider are hidden. If both are present, the
        // card stays fully visible.
        if ((phoneText == null || phoneText.isEmpty()) && (linkText == null || linkText.isEmpty())) {
            infoCard.setVisibility(View.GONE);
        } else if (phoneText == null || phoneText.isEmpty()) { 
            ButterKnife.apply(phoneViews, setGoneAction);
        } else if (linkText == null || linkText.isEmpty()) {
            ButterKnife.apply(websiteViews, setGoneAction);
        }

        // The text is set even when that row is hidden. Linkify.ALL makes phone numbers, web URLs,
        // email addresses and map addresses in it tappable.
        phone.setText(event.contact.phone);
        Linkify.addLinks(phone, Linkify.ALL);

        website.setText(event.contact.link);
        Linkify.addLinks(website, Linkify.ALL);
    }

    /**
     * GONE removes a view from the layout so it takes no space, unlike INVISIBLE.
     */
    public static class SetGoneAction implements ButterKnife.Action<View> {
        @Override public void apply(View view, int index) {
            view.setVisibility(View.GONE);
        }
    }
}

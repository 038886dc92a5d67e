/*
 * Lets the user choose which news feed cards appear: bus, Instagram, calendar and articles. Each
 * card has a checkbox and a separate click area, and both paths update the flags in NewsFeedUtil
 * and then persist NewsFeedUtil.visibleCards through the injected Datastore. The view fields are
 * usable only between ButterKnife.inject in onViewCreated and ButterKnife.reset in onDestroyView.
 */
package edu.virginia.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welsavel.trailmarker.TrailMarker;

import edu.virginia.android.Datastore;
import edu.virginia.android.R;
import edu.virginia.android.util.NewsFeedUtil;

import java.util.HashMap;

import javax.inject.Inject;

public class NewsFeedSettingsFragment extends UvaFragment
        implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Set by the injection adapter; both listeners call it, so it must be present before the view
     * takes input.
     */
    @Inject Datastore datastore;

    @InjectView(R.id.bus) CheckBox bus;
    @InjectView(R.id.instagram) CheckBox instagram;
    @InjectView(R.id.calendar) CheckBox calendar;
    @InjectView(R.id.articles) CheckBox articles;


    @InjectView(R.id.bus_click_area) View busClickArea;
    @InjectView(R.id.article_click_area) View articleClickArea;
    @InjectView(R.id.instagram_click_area) View instagramClickArea;
    @InjectView(R.id.calendar_click_area) View calendarClickArea;


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIcon(R.drawable.ab_icon_rotunda);
        setTitle(R.string.settings_nav_item);
        screenNameRes = R.string.tag_feed_preferences;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager, not this method, adds the returned
        // view to parent.
        return inflater.inflate(R.layout.news_feed_settings_fragment, parent, false);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field, so nothing may touch them after this point.
        ButterKnife.reset(this);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must run before the field uses below; without it, every field is still null.
        ButterKnife.inject(this, view);

        // Set initial states
        bus.setChecked(NewsFeedUtil.showBusCard());
        // States are set before any listener is attached, so these calls neither save nor log a
        // change.
        instagram.setChecked(NewsFeedUtil.showInstagramCard());
        calendar.setChecked(NewsFeedUtil.showCalendarCard());
        articles.setChecked(NewsFeedUtil.showArticleCard());

        // set listeners
        bus.setOnCheckedChangeListener(this);
        instagram.setOnCheckedChangeListener(this);
        calendar.setOnCheckedChangeListener(this);
        articles.setOnCheckedChangeListener(this);

        busClickArea.setOnClickListener(this);
        instagramClickArea.setOnClickListener(this);
        calendarClickArea.setOnClickListener(this);
        articleClickArea.setOnClickListener(this);
    }

    /**
     * Maps the checkbox id to its title string and its NewsFeedUtil setter, saves, then logs one
     * event whose map holds that title and the new state. For example, unchecking articles calls
     * setArticleVisibility(false) and logs the article title mapped to "false".
     */
    @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Stays 0 for an id the switch does not cover; the save still runs, but no event is
        // logged.
        int optionNameResId = 0;
        switch (compoundButton.getId()){
            case R.id.bus:
                optionNameResId = R.string.settings_bus_title;
                NewsFeedUtil.setBusVisibility(isChecked);
                break;
            case R.id.instagram:
                optionNameResId = R.string.settings_instagram_title;
                NewsFeedUtil.setInstagramVisibility(isChecked);
                break;
            case R.id.calendar:
                optionNameResId = R.string.settings_calendar_title;
                NewsFeedUtil.setCalendarVisibility(isChecked);
                break;
            case R.id.articles:
                optionNameResId = R.string.settings_article_title;
                NewsFeedUtil.setArticleVisibility(isChecked);
                break;
        }
        // Persists the whole visibleCards set, not only the card that changed.
        datastore.saveVisibleCards(NewsFeedUtil.visibleCards);
        if(optionNameResId != 0) {
            HashMap<String, String> segmentation = new HashMap<>();
            segmentation.put(getString(optionNameResId), String.valueOf(isChecked));
            TrailMarker.markEvent(R.string.tag_feed_preferences_changed, segmentation);
        }
    }

    @Override public void onClick(View view) {
        switch(view.getId()){
            case R.id.bus_click_area:
                // setChecked with a new state calls onCheckedChanged first, which already sets
                // visibility, saves and logs; the next line then applies the same value again. For
                // example, a checked bus box becomes unchecked and setBusVisibility(false) runs
                // twice.
                bus.setChecked(!bus.isChecked());
                NewsFeedUtil.setBusVisibility(bus.isChecked());
                break;
            case R.id.instagram_click_area:
                instagram.setChecked(!instagram.isChecked());
                NewsFeedUtil.setInstagramVisibility(instagram.isChecked());
                break;
            case R.id.calendar_click_area:
                calendar.setChecked(!calendar.isChecked());
                NewsFeedUtil.setCalendarVisibility(calendar.isChecked());
                break;
            case R.id.article_click_area:
                articles.setChecked(!articles.isChecked());
                NewsFeedUtil.setArticleVisibility(articles.isChecked());
                break;
        }
        datastore.saveVisibleCards(NewsFeedUtil.visibleCards);
    }
}

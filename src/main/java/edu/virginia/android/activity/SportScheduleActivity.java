/*
 * Schedule screen for one sport. onCreate parses the Sport from the intent's JSON. It then
 * collects a URL fragment and a tab title for each of the men's, women's and combined schedules
 * the sport has. A pager builds one SportScheduleFragment per entry. Whether to show the tutorial
 * is read once here and given to every page.
 */
package edu.virginia.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;

import edu.virginia.android.Datastore;
import edu.virginia.android.R;
import edu.virginia.android.api.model.athletics.Sport;
import edu.virginia.android.fragment.SportScheduleFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Shows the schedule of the Sport passed as JSON under EXTRA_SPORT_JSON: one page per URL
 * fragment it holds, with men's and women's tabs when there are two. The scroll tutorial is
 * offered until it has been shown once.
 */
public class SportScheduleActivity extends UvaActivity {

    public static final String EXTRA_SPORT_JSON = "EXTRA_SPORT_JSON";

    @Inject Gson gson;

    @Inject Datastore datastore;

    @InjectView(R.id.pager) ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_schedule);
        ButterKnife.inject(this);

        Sport sport = gson.fromJson(getIntent().getStringExtra(EXTRA_SPORT_JSON), Sport.class);
        getActionBar().setTitle(sport.getName());
        getActionBar().setIcon(sport.getIconResource());

        // Filled in step with titles, so index i of both lists names the same page. The order is
        // men's, women's, combined; a sport with none of them leaves the pager empty.
        final List<String> urlFragments = new ArrayList<String>();
        final List<String> titles = new ArrayList<String>();
        if (sport.mensUrlFragment != null) {
            urlFragments.add(sport.mensUrlFragment);
            titles.add(getString(R.string.sports_schedule_mens));
        }
        if (sport.womensUrlFragment != null) {
            urlFragments.add(sport.womensUrlFragment);
            titles.add(getString(R.string.sports_schedule_womens));
        }
        if (sport.combinedUrlFragment != null) {
            urlFragments.add(sport.combinedUrlFragment);
            titles.add(sport.getName());
        }

        // Read once, so every page gets the same flag even if the stored value changes while the
        // screen is open.
        final boolean showTutorial = !datastore.getTutorialShown();

        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The adapter calls getItem only when no fragment exists yet for that position.
                // The arguments carry everything the page needs.
                Bundle args = new Bundle();
                args.putString(SportScheduleFragment.EXTRA_URL_FRAGMENT, urlFragments.get(position));
                args.putBoolean(SportScheduleFragment.EXTRA_SHOW_TUTORIAL, showTutorial);
                return SportScheduleFragment.newInstance(args);
            }

            @Override
            public int getCount() {
                return urlFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Uses the same index as urlFragments, so each tab title matches its page.
                return titles.get(position);
            }
        });

        // The tabs name the pages only when there is a choice.
        if (urlFragments.size() > 1) {
            // Added as a child of the pager with TOP gravity. The pager treats a PagerTabStrip as
            // a decor view and lays it out above the pages.
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.TOP;
            pager.addView(new PagerTabStrip(this), params);
        }
    }
}

/*
 * Shows one sport's games as a list sorted newest first, fetching them at most once per fragment
 * and keeping them across recreation. Arguments supply the sport URL and a tutorial flag; onCreate
 * injects dependencies and restores a saved response from JSON, which onSaveInstanceState writes
 * back. onViewCreated calls loadGames, which reuses the cached response or subscribes to the
 * service on an IO thread and receives the result on the main thread. showGames then builds
 * GamesAdapter, whose constructor sets finalScoresHeaderIndex, and uses that index to position the
 * list and optionally start the tutorial animation. onDestroyView stops the subscription and
 * animation before clearing the views.
 */
package edu.virginia.android.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;

import edu.virginia.android.Datastore;
import edu.virginia.android.MainApp;
import edu.virginia.android.R;
import edu.virginia.android.api.UvaService;
import edu.virginia.android.api.model.athletics.SportEventResponse;
import edu.virginia.android.view.SportScheduleListItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SportScheduleFragment extends Fragment {

    /**
     * Bundle key under which sportsResponse is saved as a JSON string.
     */
    private static final String EXTRA_SPORTS_RESPONSE = "EXTRA_SPORTS_RESPONSE";

    private static final String TAG = SportScheduleFragment.class.getName();

    public static final String EXTRA_URL_FRAGMENT = "EXTRA_URL_FRAGMENT";

    @InjectView(R.id.games_list)
    ListView gamesList;

    @InjectView(R.id.tutorial_layout)
    RelativeLayout tutorialLayout;

    @InjectView(R.id.tutorial_line_solid)
    ImageView tutorialLineSolid;

    public static final String EXTRA_SHOW_TUTORIAL = "EXTRA_SHOW_TUTORIAL";

    @InjectView(R.id.tutorial_hand)
    ImageView tutorialHand;

    @InjectView(R.id.progress_bar)
    ProgressBar progressBar;

    @Inject
    UvaService service;

    @Inject
    Datastore datastore;

    @Inject
    Gson gson;

    /**
     * Pending network request, unsubscribed in onDestroyView so a late result does not reach views
     * that were released.
     */
    Subscription task = null;

    String sportUrl;

    boolean showTutorial = false;

    /**
     * Position of the first scored game in the sorted list; null until an adapter finds one, which
     * leaves out the jump, the header row and the tutorial.
     */
    private Integer finalScoresHeaderIndex = null;

    /**
     * When non-null, loadGames skips the network call and shows this directly.
     */
    SportEventResponse sportsResponse = null;

    AnimatorSet tutorialAnimation;

    /**
     * Callers pass a bundle holding EXTRA_URL_FRAGMENT and optionally EXTRA_SHOW_TUTORIAL.
     */
    public static SportScheduleFragment newInstance(Bundle b) {
        SportScheduleFragment frag = new SportScheduleFragment();
        frag.setArguments(b);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainApp) getActivity().getApplication()).inject(this);

        if (getArguments() != null) {
            showTutorial = getArguments().getBoolean(EXTRA_SHOW_TUTORIAL, false);
            sportUrl = getArguments().getString(EXTRA_URL_FRAGMENT);
        }

        // Uses gson, so it depends on the injection above; a restored response lets loadGames skip
        // a second fetch after recreation.
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_SPORTS_RESPONSE)) {
            String jsonResponse = savedInstanceState.getString(EXTRA_SPORTS_RESPONSE);
            sportsResponse = gson.fromJson(jsonResponse, SportEventResponse.class);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (sportsResponse != null) {
            String jsonResponse = gson.toJson(sportsResponse);
            outState.putString(EXTRA_SPORTS_RESPONSE, jsonResponse);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sport_schedule, container, false);
        // Fills the @InjectView fields; this must happen before onViewCreated calls loadGames,
        // which uses them.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadGames();
    }

    private void loadGames() {
        if (sportsResponse == null) {
            task = service.getSport(sportUrl)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SportEventResponse>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Toast.makeText(getActivity(), getString(R.string.athletics_error), Toast.LENGTH_LONG).show();
                            Log.e(TAG, throwable.getLocalizedMessage(), throwable);
                        }

                        @Override
                        public void onNext(SportEventResponse sportEventResponse) {
                            // Cached before display so it is saved with the instance state and
                            // reused if the view is rebuilt.
                            sportsResponse = sportEventResponse;
                            showGames();
                        }
                    });
        } else {
            showGames();
        }
    }

    private void showGames() {
        // only populate the list if we're attached to our activity
        if (isAdded()) {
            // Building the adapter sorts the events in place and sets finalScoresHeaderIndex, so
            // the check below sees the value for this list.
            gamesList.setAdapter(new GamesAdapter(getActivity(), sportsResponse.events));
            progressBar.setVisibility(View.GONE);

            if (finalScoresHeaderIndex != null) {
                // Example: with three upcoming games sorted ahead of the scored ones, the index is
                // 3 and the list opens at that row.
                gamesList.setSelection(finalScoresHeaderIndex);
                // The tutorial scrolls relative to the scored row, so it runs only when that row
                // exists.
                if (showTutorial) showTutorial();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (task != null) {
            task.unsubscribe();
        }

        if (tutorialAnimation != null && tutorialAnimation.isRunning()) {
            tutorialAnimation.cancel();
        }

        // Done last because the subscription and animation callbacks both touch these views.
        ButterKnife.reset(this);
    }

    private class GamesAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        List<SportEventResponse.Event> games;

        public GamesAdapter(Context context, List<SportEventResponse.Event> games) {
            inflater = LayoutInflater.from(context);
            this.games = games;

            // sort list by date descending
            Collections.sort(this.games, new Comparator<SportEventResponse.Event>() {
                @Override
                public int compare(SportEventResponse.Event lhs, SportEventResponse.Event rhs) {
                    // Comparing rhs to lhs reverses the natural order, so the latest date comes
                    // first.
                    return rhs.getDate().compareTo(lhs.getDate());
                }
            });

            // to know when to mark final scores
            for (int i = 0; i < games.size(); i++) {
                SportEventResponse.Event game = games.get(i);
                // Because the list is newest first, the first match is the most recent game with
                // scores.
                if (game.hasScores()) {
                    finalScoresHeaderIndex = i;
                    break;
                }
            }
        }

        @Override
        public int getCount() {
            return games.size();
        }

        @Override
        public Object getItem(int position) {
            return games.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SportScheduleListItem listItem;

            // Recycled rows come from this adapter, so each is already a SportScheduleListItem and
            // only needs rebinding.
            if (convertView != null) {
                listItem = (SportScheduleListItem) convertView;
            } else {
                listItem = (SportScheduleListItem) inflater.inflate(R.layout.sport_schedule_list_item, parent, false);
            }

            SportEventResponse.Event item = (SportEventResponse.Event) getItem(position);

            if (item != null) {
                // Only the row at finalScoresHeaderIndex gets the final-scores header flag.
                listItem.showGame(item, finalScoresHeaderIndex != null && position == finalScoresHeaderIndex);
            }

            return listItem;
        }
    }

    private void showTutorial() {
        tutorialLayout.setVisibility(View.VISIBLE);

        // Recorded as shown as soon as it starts, not when the user dismisses it.
        datastore.persistTutorialShown(true);

        tutorialAnimation = new AnimatorSet();
        // The offset goes 0 to 300 pixels and back over 2000 ms, repeating until cancelled.
        ValueAnimator scrollAnimator = ValueAnimator.ofInt(0, 300, 0);
        scrollAnimator.setDuration(2000);
        scrollAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scrollAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Holds the scored row at the animated offset from the top, so the list looks
                // dragged down and let go.
                gamesList.setSelectionFromTop(finalScoresHeaderIndex, (Integer) animation.getAnimatedValue());
            }
        });

        // Same 0→300→0 path, duration and interpolator as the scroll, so the hand moves with the
        // list.
        ObjectAnimator handAnimator = ObjectAnimator.ofFloat(tutorialHand, "translationY", 0, 300, 0);
        handAnimator.setDuration(2000);
        handAnimator.setRepeatCount(ValueAnimator.INFINITE);
        handAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        // Both run together and repeat forever; only cancel, from the tap below or onDestroyView,
        // stops them.
        tutorialAnimation.play(scrollAnimator).with(handAnimator);
        tutorialAnimation.start();

        tutorialLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the set stops both repeating animators before the overlay is hidden.
                tutorialAnimation.cancel();
                tutorialLayout.setVisibility(View.GONE);
            }
        });
    }

}

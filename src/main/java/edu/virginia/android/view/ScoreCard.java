/*
 * A dismissable newsfeed card that shows a game's title, both teams' scores and logos, and a sport
 * icon. It sets the inherited cardName, listener and listIndex fields of CollapsingDismissLayout.
 * populateView fills the views and makes a tap on the card open the sport schedule screen. It also
 * wires the good-deal button to the inherited animator and the undo button to the undo animation.
 * The good-deal tap reports through listener, so setOnItemSwipedListener must come first;
 * setContent later refreshes only the two scores.
 */
package edu.virginia.android.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import edu.virginia.android.R;
import edu.virginia.android.activity.MainActivity;
import edu.virginia.android.activity.SportScheduleActivity;
import edu.virginia.android.api.model.NewsFeedResponse;
import edu.virginia.android.api.model.ScoreItem;
import edu.virginia.android.api.model.athletics.Sport;

import java.lang.reflect.Type;

public class ScoreCard extends CollapsingDismissLayout {
    Context context;
    LayoutInflater layoutInflater;

    @InjectView(R.id.score_card_title) TextView scoreCardTitle;
    @InjectView(R.id.dismiss_text) TextView dismissText;
    @InjectView(R.id.home_score) TextView homeScoreView;
    @InjectView(R.id.home_logo) ImageView homeLogo;
    @InjectView(R.id.away_score) TextView awayScoreView;
    @InjectView(R.id.away_logo) ImageView awayLogo;
    @InjectView(R.id.undo) TextView undo;
    @InjectView(R.id.good_deal) TextView goodDeal;
    @InjectView(R.id.sport_logo) ImageView sportLogo;
    @InjectView(R.id.card) LinearLayout card;

    public ScoreCard(Context context) {
        super(context);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public ScoreCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cardName = getResources().getString(R.string.tag_score_card);
        ButterKnife.inject(this);
    }

    /**
     * Stores the callback and this card's list position; the good-deal button passes listIndex
     * back through this listener.
     */
    public void setOnItemSwipedListener(SwipeToDismissLayout.OnItemSwipedListener listener, int listIndex) {
        this.listener = listener;
        this.listIndex = listIndex;
    }

    public void populateView(final NewsFeedResponse.NewsFeedScore item) {
        dismissText.setText(getResources().getString(R.string.dismiss_score));
        scoreCardTitle.setText(Html.fromHtml(item.name));
        homeScoreView.setText(String.valueOf(item.homeScore));
        awayScoreView.setText(String.valueOf(item.visitorScore));
        // Picasso loads both logo urls asynchronously into the image views.
        Picasso.with(context).load(item.homeLogo).into(homeLogo);
        Picasso.with(context).load(item.visitorLogo).into(awayLogo);

        // Display the correct icon for the sport.
        int iconRes = Sport.urlToIconMappings.get(item.sport.substring(item.sport.indexOf("-") + 1));
        Picasso.with(context).load(iconRes).into(sportLogo);

        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The schedule opens only when the context is MainActivity; in any other context
                // the tap does nothing, not even logging.
                if (context instanceof MainActivity) {
                    markClickEvent();
                    Sport sport = new Sport();
                    // The first letter, ignoring case, decides which url fragment of a fresh Sport
                    // receives the whole sport string: m for men's, w for women's, c for combined.
                    // Any other letter returns after the click has already been logged.
                    if (item.sport.toLowerCase().startsWith("m")) {
                        sport.mensUrlFragment = item.sport;
                    } else if (item.sport.toLowerCase().startsWith("w")) {
                        sport.womensUrlFragment = item.sport;
                    } else if (item.sport.toLowerCase().startsWith("c")) {
                        sport.combinedUrlFragment = item.sport;
                    } else {
                        return;
                    }
                    // The partly filled Sport is serialised to JSON with a default Gson and
                    // carried in the intent extras under EXTRA_SPORT_JSON.
                    Type sportType = new TypeToken<Sport>(){}.getType();
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();
                    String json = gson.toJson(sport, sportType);
                    Intent sportScheduleIntent = new Intent(context, SportScheduleActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("EXTRA_SPORT_JSON", json);
                    sportScheduleIntent.putExtras(bundle);
                    context.startActivity(sportScheduleIntent);
                }
            }
        });

        // On good deal click, cancel the animation and report the card as swiped.
        goodDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The inherited animator is cancelled before the swipe is reported, with -1 and
                // this card's listIndex as arguments.
                animator.cancel();
                listener.onItemSwiped(-1, listIndex);
            }
        });

        undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                undoLastSwipeAnimated();
            }
        });
    }

    /**
     * Sets the home and away scores shown in the score card.
     * @param scoreItem score item containing the scores for the current match.
     */
    public void setContent(ScoreItem scoreItem) {
        // Only the score texts change; the title, logos and listeners set by populateView stay as
        // they were.
        homeScoreView.setText(String.valueOf(scoreItem.home.score));
        awayScoreView.setText(String.valueOf(scoreItem.away.score));
    }
}

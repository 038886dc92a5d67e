/*
 * A schedule row for one athletics event. It shows both team logos, then either a bold "VISITOR
 * connector HOME" line with the home team's name as location, or the event name. It also shows the
 * date and, when the game has them, the final scores, with the winner highlighted. Views are bound
 * in onFinishInflate, so showGame works only on an inflated row. Each call sets the visibility of
 * every optional view in both branches of each check.
 */
package edu.virginia.android.view;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import edu.virginia.android.R;
import edu.virginia.android.api.model.athletics.SportEventResponse;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class SportScheduleListItem extends LinearLayout {
    Context context;
    /**
     * Used when scores exist; the pattern ends in " - " so the final-score label can follow the
     * date directly.
     */
    DateTimeFormatter dateFormat = DateTimeFormat.forPattern("MMM dd, yyyy - ");
    /**
     * Date only, with no separator, for games without scores.
     */
    DateTimeFormatter dateTimeFormat = DateTimeFormat.forPattern("MMM dd, yyyy");

    @InjectView(R.id.final_scores_header) TextView finalScoresHeader;
    @InjectView(R.id.competing_teams) TextView competingTeams;
    @InjectView(R.id.game_location) TextView gameLocation;
    @InjectView(R.id.visiting_team_logo) ImageView visitingTeamLogo;
    @InjectView(R.id.home_team_logo) ImageView homeTeamLogo;
    @InjectView(R.id.game_date) TextView gameDate;
    @InjectView(R.id.visiting_team_score) TextView visitingTeamScore;
    @InjectView(R.id.home_team_score) TextView homeTeamScore;

    public SportScheduleListItem(Context context) {
        super(context);
        this.context = context;
    }

    public SportScheduleListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SportScheduleListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
    }

    public void showGame(SportEventResponse.Event game, boolean isTopItemFinishedGame) {
        // A null url hides the logo with INVISIBLE rather than GONE, so the row keeps the logo's
        // space.
        if (game.visitingTeamLogoUrl != null) {
            visitingTeamLogo.setVisibility(View.VISIBLE);
            Picasso.with(context).load(Uri.parse(game.visitingTeamLogoUrl)).into(visitingTeamLogo);
        } else {
            visitingTeamLogo.setVisibility(View.INVISIBLE);
        }
        if (game.homeTeamLogoUrl != null) {
            homeTeamLogo.setVisibility(View.VISIBLE);
            Picasso.with(context).load(Uri.parse(game.homeTeamLogoUrl)).into(homeTeamLogo);
        } else {
            homeTeamLogo.setVisibility(View.INVISIBLE);
        }

        String connectorString = getContext().getString(R.string.versus_connector);

        SpannableStringBuilder sb = new SpannableStringBuilder();
        // The bold versus form needs both abbreviations non-null and non-empty; otherwise the
        // location is hidden and the event name or tournament is shown.
        if (game.visitingTeamAbbrev != null && !game.visitingTeamAbbrev.isEmpty() && game.homeTeamAbbrev != null && !game.homeTeamAbbrev.isEmpty()) {
            sb.append(game.visitingTeamAbbrev.toUpperCase());
            // The first bold span covers characters 0 up to the visiting abbreviation's length.
            sb.setSpan(new StyleSpan(Typeface.BOLD), 0, game.visitingTeamAbbrev.length(), Spannable.SPAN_INTERMEDIATE);

            sb.append(" ");
            sb.append(connectorString);
            sb.append(" ");

            sb.append(game.homeTeamAbbrev.toUpperCase());
            // The second span starts after the visiting abbreviation, the connector and two
            // spaces. For example, with "UVA", a two-letter connector and "VT", the start is 3 + 2
            // + 2 = 7 and the span runs to the builder length 9, covering "VT".
            sb.setSpan(new StyleSpan(Typeface.BOLD), game.visitingTeamAbbrev.length() + connectorString.length() + 2, sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            competingTeams.setText(sb);

            gameLocation.setVisibility(View.VISIBLE);
            // The location line is the at-connector string, a space, then the home team's name.
            gameLocation.setText(getContext().getString(R.string.at_connector) + " " + game.homeTeamName);
        } else {
            gameLocation.setVisibility(View.GONE);
            // Prefers the event name and falls back to the tournament when the name is null or
            // empty.
            if (game.name != null && !game.name.isEmpty()) {
                competingTeams.setText(game.name);
            } else {
                competingTeams.setText(game.tournament);
            }
        }

        if (isTopItemFinishedGame) {
            finalScoresHeader.setVisibility(View.VISIBLE);
        } else {
            finalScoresHeader.setVisibility(View.GONE);
        }

        // The scores are strings parsed with Integer.parseInt, so a non-numeric score throws
        // NumberFormatException here.
        if (game.hasScores()) {
            gameDate.setText(dateFormat.print(game.getDate()) + getContext().getString(R.string.score_final));
            gameDate.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
            visitingTeamScore.setVisibility(View.VISIBLE);
            homeTeamScore.setVisibility(View.VISIBLE);
            visitingTeamScore.setText(game.visitingTeamScore);
            homeTeamScore.setText(game.homeTeamScore);
            int homeTeamActualScore = Integer.parseInt(game.homeTeamScore);
            int visitingTeamActualScore = Integer.parseInt(game.visitingTeamScore);
            // Both comparisons use >=, so on a tie both scores are bold and green; otherwise only
            // the higher score is, and the lower one is set to normal black.
            if (homeTeamActualScore >= visitingTeamActualScore) {
                homeTeamScore.setTypeface(homeTeamScore.getTypeface(), Typeface.BOLD);
                homeTeamScore.setTextColor(getResources().getColor(R.color.uva_green));
            } else {
                // Creating a NORMAL variant of the current typeface removes bold that an earlier
                // call may have applied.
                homeTeamScore.setTypeface(Typeface.create(homeTeamScore.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                homeTeamScore.setTextColor(getResources().getColor(R.color.black));
            }
            if (visitingTeamActualScore >= homeTeamActualScore) {
                visitingTeamScore.setTypeface(visitingTeamScore.getTypeface(), Typeface.BOLD);
                visitingTeamScore.setTextColor(getResources().getColor(R.color.uva_green));
            } else {
                visitingTeamScore.setTypeface(Typeface.create(visitingTeamScore.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                visitingTeamScore.setTextColor(getResources().getColor(R.color.black));
            }
        } else {
            // Without scores, the date is centred on its own and both score views are removed from
            // the layout.
            gameDate.setText(dateTimeFormat.print(game.getDate()));
            gameDate.setGravity(Gravity.CENTER);
            visitingTeamScore.setVisibility(View.GONE);
            homeTeamScore.setVisibility(View.GONE);
        }
    }
}

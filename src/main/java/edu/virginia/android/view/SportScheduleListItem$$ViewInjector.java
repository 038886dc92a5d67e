/*
 * Generated binding for a sport schedule row: inject looks up eight child views by id in source,
 * six text views and two image views, and assigns them to the row's fields; reset sets the same
 * eight fields to null.
 */
package edu.virginia.android.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import edu.virginia.android.R;

public class SportScheduleListItem$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SportScheduleListItem target, Object source) {
    View view;
    // Each lookup throws, naming the quoted field, if source has no view with that id, so the
    // row's layout must contain all eight ids.
    view = finder.findRequiredView(source, R.id.final_scores_header, "field 'finalScoresHeader'");
    target.finalScoresHeader = (TextView) view;
    view = finder.findRequiredView(source, R.id.competing_teams, "field 'competingTeams'");
    target.competingTeams = (TextView) view;
    view = finder.findRequiredView(source, R.id.game_location, "field 'gameLocation'");
    target.gameLocation = (TextView) view;
    view = finder.findRequiredView(source, R.id.visiting_team_logo, "field 'visitingTeamLogo'");
    target.visitingTeamLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.home_team_logo, "field 'homeTeamLogo'");
    target.homeTeamLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.game_date, "field 'gameDate'");
    target.gameDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.visiting_team_score, "field 'visitingTeamScore'");
    target.visitingTeamScore = (TextView) view;
    view = finder.findRequiredView(source, R.id.home_team_score, "field 'homeTeamScore'");
    target.homeTeamScore = (TextView) view;
  }

  /**
   * After reset the row's fields are null, so calling showGame before a new inject would throw
   * NullPointerException.
   */
  public static void reset(SportScheduleListItem target) {
    target.finalScoresHeader = null;
    target.competingTeams = null;
    target.gameLocation = null;
    target.visitingTeamLogo = null;
    target.homeTeamLogo = null;
    target.gameDate = null;
    target.visitingTeamScore = null;
    target.homeTeamScore = null;
  }
}

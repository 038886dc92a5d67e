/*
 * Generated binding for a score card: inject looks up ten child views by id in source, casting
 * each to TextView, ImageView or LinearLayout, and stores them in the card's fields; reset nulls
 * the same ten fields.
 */
package edu.virginia.android.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import edu.virginia.android.R;

public class ScoreCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ScoreCard target, Object source) {
    View view;
    // Any id missing from the inflated layout makes findRequiredView throw with the quoted field
    // name, so the layout must define all ten ids.
    view = finder.findRequiredView(source, R.id.dismiss_text, "field 'dismissText'");
    target.dismissText = (TextView) view;
    view = finder.findRequiredView(source, R.id.undo, "field 'undo'");
    target.undo = (TextView) view;
    view = finder.findRequiredView(source, R.id.good_deal, "field 'goodDeal'");
    target.goodDeal = (TextView) view;
    view = finder.findRequiredView(source, R.id.score_card_title, "field 'scoreCardTitle'");
    target.scoreCardTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.home_logo, "field 'homeLogo'");
    target.homeLogo = (ImageView) view;
    // Resource ids and field names differ here: home_score goes into homeScoreView, just as
    // away_score goes into awayScoreView below.
    view = finder.findRequiredView(source, R.id.home_score, "field 'homeScoreView'");
    target.homeScoreView = (TextView) view;
    view = finder.findRequiredView(source, R.id.sport_logo, "field 'sportLogo'");
    target.sportLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.away_score, "field 'awayScoreView'");
    target.awayScoreView = (TextView) view;
    view = finder.findRequiredView(source, R.id.away_logo, "field 'awayLogo'");
    target.awayLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.card, "field 'card'");
    target.card = (LinearLayout) view;
  }

  /**
   * Drops the card's references to its child views; the fields stay null until inject runs again.
   */
  public static void reset(ScoreCard target) {
    target.dismissText = null;
    target.undo = null;
    target.goodDeal = null;
    target.scoreCardTitle = null;
    target.homeLogo = null;
    target.homeScoreView = null;
    target.sportLogo = null;
    target.awayScoreView = null;
    target.awayLogo = null;
    target.card = null;
  }
}

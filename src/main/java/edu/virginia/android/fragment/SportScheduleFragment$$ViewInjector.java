/*
 * Binds the schedule fragment's view fields to views in an inflated layout and clears them again.
 * inject looks up each of the five ids through the finder and casts it to its field's type; reset
 * nulls the same five fields so the fragment keeps no views once its view is gone.
 */
package edu.virginia.android.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import edu.virginia.android.R;

public class SportScheduleFragment$$ViewInjector {
  /**
   * The description string names the field in the finder's error when a required id is not found
   * in source.
   */
  public static void inject(ButterKnife.Finder finder, final edu.virginia.android.fragment.SportScheduleFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.games_list, "field 'gamesList'");
    target.gamesList = (ListView) view;
    view = finder.findRequiredView(source, R.id.tutorial_layout, "field 'tutorialLayout'");
    target.tutorialLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tutorial_line_solid, "field 'tutorialLineSolid'");
    target.tutorialLineSolid = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tutorial_hand, "field 'tutorialHand'");
    target.tutorialHand = (ImageView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
  }

  public static void reset(edu.virginia.android.fragment.SportScheduleFragment target) {
    target.gamesList = null;
    target.tutorialLayout = null;
    target.tutorialLineSolid = null;
    target.tutorialHand = null;
    target.progressBar = null;
  }
}

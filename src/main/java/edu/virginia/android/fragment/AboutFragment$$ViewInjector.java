/*
 * Binds the about screen's logo image and two text views from an inflated view into the fragment's
 * fields, and nulls them again on reset. inject must run after the layout exists, and reset after
 * the view is torn down.
 */
package edu.virginia.android.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import edu.virginia.android.R;

public class AboutFragment$$ViewInjector
{
  /**
   * ButterKnife's findRequiredView throws, naming the field, when an id is missing, so all three
   * ids must be in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final edu.virginia.android.fragment.AboutFragment target, Object source)
  {
    View view;
    view = finder.findRequiredView(source, R.id.wta_logo, "field 'logo'");
    target.logo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.acknowledge, "field 'acknowledge'");
    target.acknowledge = (TextView) view;
    view = finder.findRequiredView(source, R.id.about_text, "field 'aboutText'");
    target.aboutText = (TextView) view;
  }

  public static void reset(edu.virginia.android.fragment.AboutFragment target)
  {
    target.logo = null;
    target.acknowledge = null;
    target.aboutText = null;
  }
}

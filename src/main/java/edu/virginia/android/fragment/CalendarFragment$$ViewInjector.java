/*
 * Binds the calendar's week pager from the fragment's inflated layout into its vp field, and nulls
 * it on reset; the calendar_vp id must be present or the lookup throws.
 */
package edu.virginia.android.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import edu.virginia.android.R;

public class CalendarFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final edu.virginia.android.fragment.CalendarFragment target, Object source)
  {
    View view;
    view = finder.findRequiredView(source, R.id.calendar_vp, "field 'vp'");
    target.vp = (ViewPager) view;
  }

  public static void reset(edu.virginia.android.fragment.CalendarFragment target)
  {
    target.vp = null;
  }
}

/*
 * Sets SportScheduleActivity's pager field with a required lookup, which fails when R.id.pager is
 * absent, and clears the field in reset.
 */
package edu.virginia.android.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import edu.virginia.android.R;

/**
 * Binds the pager of {@link SportScheduleActivity}; looked up by ButterKnife by its class name.
 */
public class SportScheduleActivity$$ViewInjector {

    public static void inject(final ButterKnife.Finder finder, final SportScheduleActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
        target.pager = (ViewPager) view;
    }

    public static void reset(SportScheduleActivity target) {
        target.pager = null;
    }
}

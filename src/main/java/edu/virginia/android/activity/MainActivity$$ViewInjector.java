/*
 * Binds MainActivity's three view fields to the views found in source by resource id, and clears
 * them again. inject has to run after the layout holding those ids is in place. The final string
 * of each lookup names the field for the failure raised when a view is missing.
 */
package edu.virginia.android.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import edu.virginia.android.R;

/**
 * A representation of the generated ButterKnife injection code.
 */
public class MainActivity$$ViewInjector {
   public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.content_fragment, "field 'contentFragment'");
      target.contentFragment = (FrameLayout)view;
      view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
      target.drawerLayout = (DrawerLayout)view;
      view = finder.findRequiredView(source, R.id.nav_drawer, "field 'navDrawer'");
      target.navDrawer = (ExpandableListView)view;
   }

   /**
    * Clears the same three fields that inject sets, so the activity stops holding the views.
    */
   public static void reset(MainActivity target) {
      target.contentFragment = null;
      target.drawerLayout = null;
      target.navDrawer = null;
   }
}

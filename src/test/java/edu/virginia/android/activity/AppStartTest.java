/*
 * Follows a first launch from start to finish: onboarding on the splash screen as a student, the
 * main screen's default feed and drawer layout, going to About and back, and then a second launch
 * that skips onboarding. Each activity is built from the intent the previous one started, so the
 * hand-off between screens is checked as well as each screen. The second splash reads the user
 * type saved by the first one, so these steps only make sense in this order within a single test.
 */
package edu.virginia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import edu.virginia.android.AppTestRunner;
import edu.virginia.android.R;
import edu.virginia.android.fragment.AboutFragment;
import edu.virginia.android.fragment.NewsFeedFragment;
import edu.virginia.android.util.UvaNavigationUtil.UvaNavItem;

@RunWith(AppTestRunner.class)
public class AppStartTest {

    /**
     * Idling first lets any pending fragment transaction commit, so the lookup finds the fragment
     * from the latest navigation.
     */
    private static Fragment shown(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
    }

    @Test
    public void firstStartOnboardsThenTheDrawerNavigates() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((CheckBox) splash.findViewById(R.id.onboard_student)).setChecked(true);
        // Only the student box is checked before Continue is clicked.
        splash.findViewById(R.id.splash_continue).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Because the splash finishes itself, pressing back on the main screen cannot return to
        // onboarding.
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(shown(main) instanceof NewsFeedFragment);
        ExpandableListView drawer = (ExpandableListView) main.findViewById(R.id.nav_drawer);
        assertEquals(R.string.my_newsfeed_nav_item, ((UvaNavItem) drawer.getExpandableListAdapter().getGroup(0)).titleId);
        assertEquals(R.string.uva_today_nav_item, ((UvaNavItem) drawer.getExpandableListAdapter().getGroup(1)).titleId);
        assertEquals(R.string.student_parent_nav_item, ((UvaNavItem) drawer.getExpandableListAdapter().getGroup(2)).titleId);
        assertTrue(drawer.isGroupExpanded(2));

        // "About" is the second to last main item.
        int about = drawer.getExpandableListAdapter().getGroupCount() - 2;
        assertEquals(R.string.about_nav_item, ((UvaNavItem) drawer.getExpandableListAdapter().getGroup(about)).titleId);
        // The last argument is the id handed to the click listener, and the group index is used
        // for it here.
        drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(about)), about);
        assertTrue(shown(main) instanceof AboutFragment);

        // Back pops the About transaction instead of closing the activity, which the isFinishing
        // check below confirms.
        main.onBackPressed();
        assertTrue(shown(main) instanceof NewsFeedFragment);
        assertFalse(main.isFinishing());

        // A later start finds the saved user type and goes straight on.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The new splash starts MainActivity during setup, without any click.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}

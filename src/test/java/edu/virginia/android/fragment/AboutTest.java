/*
 * Opens the About screen from the drawer as a student and checks its two actions. The logo starts
 * a view intent whose link carries an attribution campaign parameter, and the acknowledgements
 * button shows a licences dialog. Recreating the activity then checks, by comparing dialog
 * instances, that the dialog comes back only while it was still open.
 */
package edu.virginia.android.fragment;

import static edu.virginia.android.AppTestRunner.startMain;
import static edu.virginia.android.AppTestRunner.openFromDrawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import edu.virginia.android.AppTestRunner;
import edu.virginia.android.R;
import edu.virginia.android.activity.MainActivity;

@RunWith(AppTestRunner.class)
public class AboutTest {

    @Test
    public void theLogoOpensTheAttributionAndTheAcknowledgementsTheLicencesAcrossRotations() {
        MainActivity main = startMain();
        openFromDrawer(main, R.string.about_nav_item);

        main.findViewById(R.id.wta_logo).performClick();
        // Under Robolectric the started intent is only recorded, so it is read back here instead
        // of being handled.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().contains("utm_campaign=attribution"));

        main.findViewById(R.id.acknowledge).performClick();
        AlertDialog licences = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(licences.isShowing());
        assertEquals(main.getString(R.string.saguaro__acknowledgments), shadowOf(licences).getTitle().toString());

        // A rotation reopens the visible dialog ...
        main.recreate();
        // Idling lets the recreated fragment finish restoring, so the new dialog exists before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog reopened = ShadowAlertDialog.getLatestAlertDialog();
        // Getting a different instance shows the dialog was rebuilt rather than carried over, and
        // the old one is no longer showing.
        assertNotSame(licences, reopened);
        assertTrue(reopened.isShowing());
        assertFalse(licences.isShowing());

        // ... but not one the user closed.
        reopened.dismiss();
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame shows that no newer dialog was created after the second recreation.
        assertSame(reopened, ShadowAlertDialog.getLatestAlertDialog());
    }
}

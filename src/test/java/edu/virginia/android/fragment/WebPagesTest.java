/*
 * Checks the screens that show a web page: a drawer item whose fragment is a UvaWebviewFragment,
 * and a notice card whose link opens UvaWebviewActivity. Pages are checked through Robolectric's
 * WebView shadow, by the last URL the WebView was asked to load, and titles through the action
 * bar. The last test calls NoticeUtil directly to check which notice text counts as an operating
 * status notice.
 */
package edu.virginia.android.fragment;

import static edu.virginia.android.AppTestRunner.openFromDrawer;
import static edu.virginia.android.AppTestRunner.startMain;
import static edu.virginia.android.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import edu.virginia.android.AppTestRunner;
import edu.virginia.android.R;
import edu.virginia.android.activity.MainActivity;
import edu.virginia.android.activity.UvaWebviewActivity;
import edu.virginia.android.util.NoticeUtil;
import edu.virginia.android.util.UvaUrls;
import edu.virginia.android.view.NotificationCard;

@RunWith(AppTestRunner.class)
public class WebPagesTest {

    private static WebView webView(Fragment fragment) {
        // The cast throws ClassCastException if the fragment shown is not a UvaWebviewFragment.
        return ((UvaWebviewFragment) fragment).getWebView();
    }

    @Test
    public void aDrawerWebItemShowsItsPageUnderItsTitle() {
        MainActivity main = startMain();
        openFromDrawer(main, R.string.library_nav_item);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        // Robolectric loads no page; getLastLoadedUrl gives the URL that was passed to the
        // WebView.
        assertEquals(UvaUrls.LIBRARY_URL, shadowOf(webView(shown)).getLastLoadedUrl());
        assertEquals(main.getString(R.string.library_nav_item), main.getActionBar().getTitle().toString());
    }

    @Test
    public void aNoticeCardWithALinkOpensItInTheWebPageActivity() {
        MainActivity main = startMain();
        ListView list = (ListView) main.findViewById(R.id.startup_listview);
        waitFor(() -> list.getAdapter().getCount() > 2);
        // The threat notice comes first and has no link, the operating status follows with one.
        NotificationCard threat = (NotificationCard) list.getChildAt(list.getHeaderViewsCount());
        NotificationCard status = (NotificationCard) list.getChildAt(list.getHeaderViewsCount() + 1);
        threat.findViewById(R.id.notification).performClick();
        // A tap on the notice without a link starts nothing, so no Intent is queued.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        String title = ((TextView) status.findViewById(R.id.notification_title)).getText().toString();
        assertEquals("University Operating Status: Normal", title);
        status.findViewById(R.id.notification).performClick();
        // The started Intent is read from the application's shadow rather than the activity's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UvaWebviewActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<UvaWebviewActivity> web = Robolectric.buildActivity(UvaWebviewActivity.class, started).setup();
        // The page screen takes the notice's title as its own.
        assertEquals(title, web.get().getActionBar().getTitle().toString());
        String link = "http://www.campus.example/operating-status";
        // The WebView sits in the fragment placed in oak_content.
        assertEquals(link, shadowOf(webView(web.get().getSupportFragmentManager().findFragmentById(R.id.oak_content))).getLastLoadedUrl());

        // A rotation keeps the one restored page rather than adding a second.
        web.recreate();
        // After recreate, the restored fragment is the only one, so creating the activity again
        // from saved state must not add a second.
        assertEquals(1, web.get().getSupportFragmentManager().getFragments().size());
        assertEquals(title, web.get().getActionBar().getTitle().toString());
    }

    @Test
    public void ofTheGeneralNoticesOnlyOperatingStatusOnesGetACard() {
        // An all-capitals status notice counts. Another notice gives false, and so does null,
        // without throwing.
        assertTrue(NoticeUtil.isDefaultNoticeString("UNIVERSITY OPERATING STATUS: CLOSED"));
        assertFalse(NoticeUtil.isDefaultNoticeString("Free Flu Vaccine Clinics This Week"));
        assertFalse(NoticeUtil.isDefaultNoticeString(null));
    }
}

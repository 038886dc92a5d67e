/*
 * Checks that unticking card kinds in settings is saved and filters the main news feed. The test
 * unticks articles and bus, goes back to the feed and compares the distinct kinds of its cards. It
 * then resets NewsFeedUtil's in-memory choice to a fresh VisibleCards, as a new process would
 * have, starts the main activity again and expects the same filtered feed and the same boxes. feed
 * waits for the list to load and collects each card's type once, in first-seen order.
 */
package edu.virginia.android.fragment;

import static edu.virginia.android.AppTestRunner.startMain;
import static edu.virginia.android.AppTestRunner.waitFor;
import static edu.virginia.android.api.model.NewsFeedItem.NewsFeedItemType.CALENDAR;
import static edu.virginia.android.api.model.NewsFeedItem.NewsFeedItemType.GALLERY;
import static edu.virginia.android.api.model.NewsFeedItem.NewsFeedItemType.NOTICE;
import static edu.virginia.android.api.model.NewsFeedItem.NewsFeedItemType.SCORE;
import static edu.virginia.android.AppTestRunner.openFromDrawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import edu.virginia.android.AppTestRunner;
import edu.virginia.android.R;
import edu.virginia.android.activity.MainActivity;
import edu.virginia.android.api.model.NewsFeedItem;
import edu.virginia.android.api.model.NewsFeedItem.NewsFeedItemType;
import edu.virginia.android.util.NewsFeedUtil;

@RunWith(AppTestRunner.class)
public class NewsFeedSettingsTest {

    /**
     * The kinds of the news feed's cards once it has loaded, each once: a short feed pages back
     * at once, adding earlier days' cards.
     */
    private static List<NewsFeedItemType> feed(MainActivity main) {
        waitFor(() -> main.findViewById(R.id.startup_listview) != null
                && ((ListView) main.findViewById(R.id.startup_listview)).getAdapter().getCount() > 2);
        ListView list = (ListView) main.findViewById(R.id.startup_listview);
        // LinkedHashSet keeps first-seen order while dropping repeats, so the result lists each
        // kind once in feed order, such as NOTICE, GALLERY, CALENDAR, SCORE.
        Set<NewsFeedItemType> types = new LinkedHashSet<>();
        // Header positions are skipped so only feed items are cast to NewsFeedItem.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            types.add(((NewsFeedItem) list.getAdapter().getItem(i)).type);
        }
        return new ArrayList<>(types);
    }

    private static boolean checked(MainActivity main, int id) {
        return ((CheckBox) main.findViewById(id)).isChecked();
    }

    @Test
    public void unticksAreSavedAndTheFeedLeavesThoseCardsOutAfterARestart() {
        MainActivity main = startMain();
        openFromDrawer(main, R.string.settings_nav_item);
        assertTrue(checked(main, R.id.articles) && checked(main, R.id.bus));

        // The bus row around its box, then the articles box itself.
        main.findViewById(R.id.bus_click_area).performClick();
        // The articles box is clicked directly while the bus box is toggled through its
        // surrounding row, so both paths are covered.
        main.findViewById(R.id.articles).performClick();
        assertFalse(checked(main, R.id.articles) || checked(main, R.id.bus));
        // The kinds expected to remain, in the order the feed first shows them.
        List<NewsFeedItemType> left = Arrays.asList(NOTICE, GALLERY, CALENDAR, SCORE);
        // Back leaves settings for the feed, which is read next.
        main.onBackPressed();
        assertEquals(left, feed(main));

        // A new process starts with every kind shown until the saved choice is read.
        NewsFeedUtil.setVisibleCards(new NewsFeedUtil.VisibleCards());
        MainActivity restarted = startMain();
        // The feed is already filtered before settings is opened, so the saved choice must be read
        // at start, not only by the settings screen.
        assertEquals(left, feed(restarted));
        openFromDrawer(restarted, R.string.settings_nav_item);
        assertFalse(checked(restarted, R.id.articles) || checked(restarted, R.id.bus));
        // Kinds never unticked stay ticked after the restart.
        assertTrue(checked(restarted, R.id.instagram) && checked(restarted, R.id.calendar));
    }
}

/*
 * Checks the article feed, reached both from the drawer and from topic links: which article is
 * featured, the order of the rows, opening articles from the featured image and from a row, and
 * the topic feed's own layout. rows waits until the list and its adapter exist and then reads the
 * item ids after the header, while openedArticle builds the article screen from the intent the
 * last click started. The second test starts the feed activity directly with a topic the server
 * answers with not found, and checks the error toast and the hidden spinner.
 */
package edu.virginia.android.fragment;

import static edu.virginia.android.AppTestRunner.startMain;
import static edu.virginia.android.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import edu.virginia.android.AppTestRunner;
import edu.virginia.android.R;
import edu.virginia.android.activity.ArticleActivity;
import edu.virginia.android.activity.ArticleFeedActivity;
import edu.virginia.android.activity.MainActivity;
import edu.virginia.android.api.model.FeedItem;
import edu.virginia.android.util.UvaNavigationUtil.UvaNavItem;

@RunWith(AppTestRunner.class)
public class ArticleFeedTest {

    /** The ids of the rows after the header, once the feed has loaded. */
    private static List<Integer> rows(Activity activity) {
        // The wait continues until both the view and its adapter exist, so the view alone being
        // present does not count as loaded.
        waitFor(() -> activity.findViewById(R.id.articles_list_view) != null
                && ((ListView) activity.findViewById(R.id.articles_list_view)).getAdapter() != null);
        ListView list = (ListView) activity.findViewById(R.id.articles_list_view);
        List<Integer> ids = new ArrayList<>();
        // Starting at the header count skips the header rows, so the first id in the result
        // belongs to the first row below the header.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            ids.add(((FeedItem) list.getItemAtPosition(i)).id);
        }
        return ids;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The title on the page of the article that the activity started last. */
    private static String openedArticle(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The article activity is built from the recorded intent, so its title shows what that
        // intent carried.
        return text(Robolectric.buildActivity(ArticleActivity.class, intent).setup().get(), R.id.article_title);
    }

    @Test
    public void todayFeedFeaturesTheNewestArticleAndOpensRowsAndTopics() {
        MainActivity main = startMain();
        ExpandableListView drawer = (ExpandableListView) main.findViewById(R.id.nav_drawer);
        // The title is checked first, so the index-based click below is known to hit the Today
        // group.
        assertEquals(R.string.uva_today_nav_item, ((UvaNavItem) drawer.getExpandableListAdapter().getGroup(1)).titleId);
        drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);

        // The newest article with an image is featured; the feed's other articles follow, newest first.
        assertEquals(Arrays.asList(1002, 1004, 1005, 1006, 1008), rows(main));
        assertEquals("Student Orchestra Opens Its Winter Season in Old Cabell Hall", text(main, R.id.featured_article_title));
        main.findViewById(R.id.featured_article_image).performClick();
        assertEquals("Student Orchestra Opens Its Winter Season in Old Cabell Hall", openedArticle(main));

        // The list's positions count the header row.
        ListView list = (ListView) main.findViewById(R.id.articles_list_view);
        // getItemIdAtPosition supplies the same id the list's own click would pass to the
        // listener.
        list.performItemClick(null, 2, list.getItemIdAtPosition(2));
        assertEquals("Health System Opens a New Outpatient Clinic", openedArticle(main));

        // Three topics are linked; a topic opens its own feed, which has no topics of its own.
        ViewGroup topics = (ViewGroup) main.findViewById(R.id.topics_layout);
        assertEquals(3, topics.getChildCount());
        assertEquals("Arts & Culture", ((TextView) topics.getChildAt(0)).getText().toString());
        topics.getChildAt(0).performClick();
        // The topic click records an intent for ArticleFeedActivity, and a second feed activity is
        // built from it.
        Intent topic = shadowOf(main).getNextStartedActivity();
        ArticleFeedActivity arts = Robolectric.buildActivity(ArticleFeedActivity.class, topic).setup().get();
        assertEquals(Arrays.asList(1005), rows(arts));
        assertEquals("Student Orchestra Opens Its Winter Season in Old Cabell Hall", text(arts, R.id.featured_article_title));
        // In a topic feed the topics row is GONE, not just empty.
        assertEquals(View.GONE, arts.findViewById(R.id.topics_layout).getVisibility());
    }

    @Test
    public void aTopicTheServerDoesNotServeShowsTheError() {
        // Started as a topic link starts it, for a topic that the server no longer serves (404).
        Intent topic = new Intent(RuntimeEnvironment.getApplication(), ArticleFeedActivity.class)
                .putExtra(ArticleFeedFragment.EXTRA_FEED_NAME, "campus-life");
        Activity feed = Robolectric.buildActivity(ArticleFeedActivity.class, topic).setup().get();
        // The toast appears only after the failed response is posted back, so the test waits for
        // it rather than checking right after setup.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(feed.getString(R.string.articles_error), ShadowToast.getTextOfLatestToast());
        // The spinner being GONE shows the failure path also ends the loading state.
        assertEquals(View.GONE, feed.findViewById(R.id.loading_icon).getVisibility());
    }
}

/*
 * Drives the main screen's news feed under Robolectric and checks which cards it shows, in what
 * order, and what tapping or flinging them does. The helpers all read the ListView with
 * startup_listview as its id. feed waits for rows, cards reads the adapter's items after the
 * header rows, and types maps those items to their kinds. scrollToEnd and pageToOldestDay move the
 * selection row by row and idle the main looper, so later pages can arrive; cardView scrolls the
 * same way until a child view of the wanted class is on screen. The tests share saved feed data
 * and card visibility through Datastore and NewsFeedUtil, so the flinging test resets the visible
 * cards itself before its second start.
 */
package edu.virginia.android.fragment;

import static edu.virginia.android.AppTestRunner.startMain;
import static edu.virginia.android.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import edu.virginia.android.AppTestRunner;
import edu.virginia.android.Datastore;
import edu.virginia.android.R;
import edu.virginia.android.activity.MainActivity;
import edu.virginia.android.api.model.NewsFeedItem;
import edu.virginia.android.api.model.NewsFeedResponse;
import edu.virginia.android.api.model.NewsFeedItem.NewsFeedItemType;
import edu.virginia.android.util.NewsFeedUtil;
import edu.virginia.android.activity.ArticleActivity;
import edu.virginia.android.activity.ImageDetailActivity;
import edu.virginia.android.view.ArticleCard;
import edu.virginia.android.view.CalendarEventCard;
import edu.virginia.android.view.GalleryCard;
import edu.virginia.android.view.HoosBusCard;
import it.sephiroth.android.library.widget.HListView;

import static edu.virginia.android.api.model.NewsFeedItem.NewsFeedItemType.ARTICLE;
import static edu.virginia.android.api.model.NewsFeedItem.NewsFeedItemType.BUS;
import static edu.virginia.android.api.model.NewsFeedItem.NewsFeedItemType.CALENDAR;
import static edu.virginia.android.api.model.NewsFeedItem.NewsFeedItemType.GALLERY;
import static edu.virginia.android.api.model.NewsFeedItem.NewsFeedItemType.NOTICE;
import static edu.virginia.android.api.model.NewsFeedItem.NewsFeedItemType.SCORE;

@RunWith(AppTestRunner.class)
public class NewsFeedTest {

    private static ListView feed(MainActivity main) {
        // Returns only once the adapter holds more than two rows, so callers never read the list
        // before the feed's first answer has filled it.
        ListView list = (ListView) main.findViewById(R.id.startup_listview);
        waitFor(() -> list.getAdapter().getCount() > 2);
        return list;
    }

    /** The cards after the header row. */
    private static List<NewsFeedItem> cards(ListView list) {
        List<NewsFeedItem> cards = new ArrayList<>();
        // Starts at getHeaderViewsCount because, with header rows present, the adapter's positions
        // count them too. With one header and ten rows, positions 1 to 9 are read, giving nine
        // cards.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            cards.add((NewsFeedItem) list.getAdapter().getItem(i));
        }
        return cards;
    }

    private static List<NewsFeedItemType> types(ListView list) {
        List<NewsFeedItemType> types = new ArrayList<>();
        for (NewsFeedItem card : cards(list)) {
            types.add(card.type);
        }
        return types;
    }

    private static void scrollToEnd(ListView list) {
        // Selects each row in turn and idles the main looper for 20 ms at each step, so rows near
        // the end get laid out. The bound is read again on every pass, so rows that arrive during
        // the walk are visited as well.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Scrolls to the end until the oldest day's page has come: 16 cards over the three days. */
    private static void pageToOldestDay(ListView list) {
        // Repeats the whole scroll until exactly 16 cards are listed. A single pass can end before
        // the next page has come, so the scroll is done again after every wait.
        waitFor(() -> {
            scrollToEnd(list);
            return cards(list).size() == 16;
        });
    }

    @Test
    public void firstPageShowsEveryCardKindInOrderThenPagesBackByDay() throws InterruptedException {
        ListView list = feed(startMain());
        // Only today's page is in at this point; the earlier days' articles and scores come later
        // by paging.
        assertEquals(Arrays.asList(NOTICE, NOTICE, BUS, GALLERY, CALENDAR, ARTICLE, ARTICLE, ARTICLE, SCORE), types(list));
        List<NewsFeedItem> cards = cards(list);
        assertEquals("Imminent Threat: Police Activity Near Emmet Street", cards.get(0).notice.title);
        assertEquals("University Operating Status: Normal", cards.get(1).notice.title);
        // The bus line depends on which route is picked, so only its shape is checked: one of
        // three route names, a colon and the minutes.
        assertTrue(cards.get(2).bus.routeName.matches("(Northline|Inner U-Loop|Central Grounds Shuttle): \\d+ min"));
        assertEquals("University Ave @ Rotunda", cards.get(2).bus.stopName);

        // Each page adds the previous day's articles and scores; paging ends after the oldest day.
        pageToOldestDay(list);
        // One more scroll past the oldest day, which would ask for the day before it if paging had
        // not stopped.
        scrollToEnd(list);
        // A request for the day before the oldest would come back as an error.
        for (int i = 0; i < 30; i++) {
            // Thirty rounds of sleeping 10 ms and draining the main looper, about 300 ms in all,
            // give a request from the last scroll time to return on its own thread and post back
            // before the log is read.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowLog.getLogsForTag(NewsFeedFragment.class.getName() + " uvaService.getNewsFeed() ").isEmpty());
        List<Integer> articles = new ArrayList<>();
        for (NewsFeedItem card : cards(list)) {
            if (card.type == ARTICLE) {
                articles.add(card.article.id);
            }
        }
        // 16 cards make 9 of today's and 7 from the two earlier days, and four of those seven are
        // articles. The three first-page ids come first, the older ones follow in order, and none
        // is repeated.
        assertEquals(Arrays.asList(1001, 1002, 1003, 1004, 1005, 1006, 1007), articles);
    }

    @Test
    public void theFeedBuildsAfterLeavingWhileItLoadsAndForADayWithoutHeroImages() {
        // Left before the requests return, the screen gets its feed on coming back.
        MainActivity main = startMain();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        List<NewsFeedItemType> firstPage = Arrays.asList(NOTICE, NOTICE, BUS, GALLERY, CALENDAR, ARTICLE, ARTICLE, ARTICLE, SCORE);
        // feed waits here, so the rows checked are those built after the pause and resume.
        assertEquals(firstPage, types(feed(main)));

        // Today's feed, cached without hero images, builds with the header's placeholder.
        Datastore datastore = new Datastore(RuntimeEnvironment.getApplication(), new Gson());
        NewsFeedResponse today = datastore.getNewsFeed(RuntimeEnvironment.getApplication());
        // Only the hero list is emptied and saved back, so the next start must give exactly the
        // same card kinds: the header's images play no part in the card order.
        today.data.hero.clear();
        datastore.saveNewsFeed(RuntimeEnvironment.getApplication(), today);
        assertEquals(firstPage, types(feed(startMain())));
    }

    /** The card view of the given kind, scrolled into view. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T cardView(ListView list, Class<T> kind) {
        // Walks like scrollToEnd, but after each step it looks through the children now on screen
        // and returns the first of the wanted class. If the end is reached without one, the
        // AssertionError names the class.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (int c = 0; c < list.getChildCount(); c++) {
                if (kind.isInstance(list.getChildAt(c))) {
                    return (T) list.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    private static Fragment shown(MainActivity main) {
        // Idles first, so a fragment transaction posted by a click or a back press is committed
        // before content_fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
    }

    @Test
    public void cardsOpenTheirScreens() {
        MainActivity main = startMain();
        ListView list = feed(main);

        cardView(list, ArticleCard.class).findViewById(R.id.article).performClick();
        // The article card starts an activity, so the result is read from the Intent the shadow
        // recorded.
        assertEquals(ArticleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        HListView photos = (HListView) cardView(list, GalleryCard.class).findViewById(R.id.card_gallery_list);
        // Clicks the second photo, at position 1 with id 1, in the gallery card's horizontal list.
        photos.performItemClick(photos, 1, 1);
        Intent photo = shadowOf(main).getNextStartedActivity();
        // Builds the image screen from the Intent the gallery click started, so the tap on its
        // frame can be checked to finish it.
        ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class, photo).setup().get();
        detail.findViewById(R.id.frame).performClick();
        assertTrue(detail.isFinishing());

        cardView(list, CalendarEventCard.class).findViewById(R.id.card).performClick();
        assertTrue(shown(main) instanceof CalendarFragment);
        main.onBackPressed();
        assertTrue(shown(main) instanceof NewsFeedFragment);
        // The list is looked up again after coming back, since the ListView found before may not
        // be the one now shown.
        cardView(feed(main), HoosBusCard.class).findViewById(R.id.hoos_bus).performClick();
        assertTrue(shown(main) instanceof HoosBusFragment);
        // The bus screen's answers come on other threads: they land in this test, not the next.
        HoosBusTest.rows(main);
    }

    /** Drags the card's body sideways by the given share of its width, quickly, as a fling. */
    private static void fling(View card, float share) {
        // All events share one down time and come 5 ms apart, 20 ms in all, which makes the move
        // fast; y stays at mid-height, so the drag is purely sideways. On a card 1000 px wide with
        // a share of 0.32, the drag runs from x 100 to x 420 in four steps of 80.
        long down = SystemClock.uptimeMillis();
        float y = card.getHeight() / 2f;
        float start = card.getWidth() / 10f;
        float end = start + card.getWidth() * share;
        card.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, start, y, 0));
        for (int step = 1; step <= 4; step++) {
            card.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 5, MotionEvent.ACTION_MOVE,
                    start + (end - start) * step / 4, y, 0));
        }
        card.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, end, y, 0));
    }

    @Test
    public void aFlungArticleCardHidesEveryArticleCardAcrossRestarts() {
        MainActivity main = startMain();
        ListView list = feed(main);
        // Pages back to the oldest day first, so that no page arrives to rebind the card while it
        // collapses.
        pageToOldestDay(list);
        ArticleCard card = cardView(list, ArticleCard.class);
        // Before the fling, the article card's dismiss label reads dismiss_article.
        assertEquals(main.getString(R.string.dismiss_article), ((TextView) card.findViewById(R.id.dismiss_text)).getText().toString());

        // A fling past 30% of the width dismisses; a slow drag would need a third. A layout pass
        // while the card flies off leaves the dismissal.
        fling(card, 0.32f);
        card.requestLayout();
        // Four seconds of looper time let the fly-off and the collapse finish and the list rebuild
        // without the card.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Waits for the list to fill again after the dismissal; by then no article card of any day
        // may remain.
        waitFor(() -> !types(list).isEmpty());
        assertFalse(types(list).contains(ARTICLE));
        // The choice is saved as well: a fresh Datastore reads article as false.
        assertFalse(new Datastore(RuntimeEnvironment.getApplication(), new Gson()).getVisibleCards().article);

        // A new process starts with every kind shown until the saved choice is read.
        NewsFeedUtil.setVisibleCards(new NewsFeedUtil.VisibleCards());
        ListView restarted = feed(startMain());
        // The restarted feed is the first page without its three articles, so the saved choice was
        // read and applied.
        assertEquals(Arrays.asList(NOTICE, NOTICE, BUS, GALLERY, CALENDAR, SCORE), types(restarted));
    }
}

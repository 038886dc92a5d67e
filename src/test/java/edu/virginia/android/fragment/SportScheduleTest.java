/*
 * Tests the sport schedule screen, reached either by tapping a score card in the news feed or from
 * an Intent built by hand around a Sport serialized with Gson. games waits until games_list exists
 * and has an adapter, ids reads each row's Event id in list order, and visibility reads one
 * child's visibility in a row view. The tests check that games come newest first, which rows show
 * scores and the final scores header, that the tutorial overlay shows only the first time, and
 * that a row view reused through getView is fully reset for the next game.
 */
package edu.virginia.android.fragment;

import static edu.virginia.android.AppTestRunner.startMain;
import static edu.virginia.android.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import edu.virginia.android.AppTestRunner;
import edu.virginia.android.R;
import edu.virginia.android.activity.MainActivity;
import edu.virginia.android.activity.SportScheduleActivity;
import edu.virginia.android.api.model.athletics.Sport;
import edu.virginia.android.api.model.athletics.SportEventResponse.Event;
import edu.virginia.android.view.ScoreCard;

@RunWith(AppTestRunner.class)
public class SportScheduleTest {

    /** The schedule's list once its games have loaded. */
    private static ListView games(Activity schedule) {
        // Checks that the view exists before casting, since the list may not be inflated yet the
        // first time the condition is tested.
        waitFor(() -> schedule.findViewById(R.id.games_list) != null
                && ((ListView) schedule.findViewById(R.id.games_list)).getAdapter() != null);
        return (ListView) schedule.findViewById(R.id.games_list);
    }

    private static List<Integer> ids(ListView games) {
        List<Integer> ids = new ArrayList<>();
        // Uses the ListView's getCount and getItemAtPosition, which count header rows too, so
        // every row is cast to Event; a header row would throw here.
        for (int i = 0; i < games.getCount(); i++) {
            ids.add(((Event) games.getItemAtPosition(i)).id);
        }
        return ids;
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void aScoreCardOpensItsSportNewestFirstWithTheTutorialOnce() {
        MainActivity main = startMain();
        ListView feed = (ListView) main.findViewById(R.id.startup_listview);
        waitFor(() -> feed.getAdapter().getCount() > 2);
        ScoreCard card = null;
        // Scrolls one row at a time with no upper bound: the loop ends only once a ScoreCard is
        // among the visible children.
        for (int i = 0; card == null; i++) {
            feed.setSelection(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (int c = 0; c < feed.getChildCount(); c++) {
                if (feed.getChildAt(c) instanceof ScoreCard) {
                    card = (ScoreCard) feed.getChildAt(c);
                }
            }
        }
        card.findViewById(R.id.card).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();

        // The score card's click only records the Intent, so the test builds the schedule activity
        // from it.
        SportScheduleActivity schedule = Robolectric.buildActivity(SportScheduleActivity.class, intent).setup().get();
        assertEquals("Basketball", schedule.getActionBar().getTitle().toString());
        ListView games = games(schedule);
        // Ids run from 106 down to 101, so the newest game is listed first.
        assertEquals(Arrays.asList(106, 105, 104, 103, 102, 101), ids(games));
        // The final scores header marks the newest game with scores, and only that one.
        for (int i = 0; i < games.getCount(); i++) {
            // A null convertView makes getView inflate a fresh row, so each check sees only what
            // was bound for that position.
            View row = games.getAdapter().getView(i, null, games);
            // Row 2 (id 104) is the first row from the top that has scores, so only it carries the
            // header. Rows 0 and 1 show no score, and every row from 2 down shows one.
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, visibility(row, R.id.final_scores_header));
            assertEquals(i >= 2 ? View.VISIBLE : View.GONE, visibility(row, R.id.home_team_score));
        }

        View tutorial = schedule.findViewById(R.id.tutorial_layout);
        assertEquals(View.VISIBLE, tutorial.getVisibility());
        tutorial.performClick();
        assertEquals(View.GONE, tutorial.getVisibility());

        // A second screen built from the same Intent starts with the overlay hidden, so the tap's
        // dismissal was saved.
        Activity again = Robolectric.buildActivity(SportScheduleActivity.class, intent).setup().get();
        games(again);
        assertEquals(View.GONE, again.findViewById(R.id.tutorial_layout).getVisibility());
    }

    @Test
    public void aReusedRowTakesTheNextGamesWinnerAndHeader() {
        Sport soccer = new Sport();
        soccer.womensUrlFragment = "w-soccer";
        // The Intent is built by hand: only womensUrlFragment is set on the Sport, which goes in
        // EXTRA_SPORT_JSON as Gson JSON.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportScheduleActivity.class)
                .putExtra(SportScheduleActivity.EXTRA_SPORT_JSON, new Gson().toJson(soccer));
        ListView games = games(Robolectric.buildActivity(SportScheduleActivity.class, intent).setup().get());
        assertEquals(Arrays.asList(303, 302, 301), ids(games));

        // A tie makes both scores bold and green.
        View row = games.getAdapter().getView(2, null, games);
        // home and visitor keep pointing into this row view, so after it is reused they show what
        // the next getView bound.
        TextView home = (TextView) row.findViewById(R.id.home_team_score);
        TextView visitor = (TextView) row.findViewById(R.id.visiting_team_score);
        int green = row.getResources().getColor(R.color.uva_green);
        assertEquals(Typeface.BOLD, visitor.getTypeface().getStyle());
        assertEquals(green, visitor.getCurrentTextColor());

        // Reused for a 2-1 home win: the losing visitor's score turns plain and black again.
        assertEquals(row, games.getAdapter().getView(1, row, games));
        // getView returned the same row, so the fields read below are those rebound for game 302.
        assertEquals("2", home.getText().toString());
        assertEquals(Typeface.BOLD, home.getTypeface().getStyle());
        assertEquals(green, home.getCurrentTextColor());
        assertEquals(Typeface.NORMAL, visitor.getTypeface().getStyle());
        assertEquals(row.getResources().getColor(R.color.black), visitor.getCurrentTextColor());
        // Game 302 is the newest with scores, so the reused row now shows the header.
        assertEquals(View.VISIBLE, visibility(row, R.id.final_scores_header));

        // Reused for a game still to come: no scores and no header.
        games.getAdapter().getView(0, row, games);
        assertEquals(View.GONE, home.getVisibility());
        // The header made visible for game 302 must be turned off again, not left over from the
        // reuse.
        assertEquals(View.GONE, visibility(row, R.id.final_scores_header));
    }
}

/*
 * Exercises Datastore on a plain Application, so none of the app's own start-up runs. The user
 * type and visible cards go to preferences, while favourite courses, the news feed and notes go to
 * files. setUp builds a fresh Datastore for each test, and the round-trip test opens a second one
 * on the same app to show the values come back from storage and not from the first instance. The
 * last test writes broken content straight into the files Datastore reads, to check the fallbacks
 * for missing, malformed and empty files.
 */
package edu.virginia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import edu.virginia.android.api.model.NewsFeedResponse;
import edu.virginia.android.api.model.SectionDetails;
import edu.virginia.android.api.model.UserType;
import edu.virginia.android.util.NewsFeedUtil;

/**
 * The plain Robolectric runner is used, so AppTestRunner's static resets and provider installation
 * do not apply to these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatastoreTest {

    private Application app;
    private Datastore datastore;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        datastore = new Datastore(app, new Gson());
    }

    private static void write(File file, String text) throws IOException {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    @Test
    public void preferencesRoundTripAndAreStoredEncrypted() {
        // On a fresh app both getters return null rather than default objects.
        assertNull(datastore.getUserType());
        assertNull(datastore.getVisibleCards());

        UserType userType = new UserType();
        userType.alumnus = true;
        datastore.persistUserType(userType);
        NewsFeedUtil.VisibleCards cards = new NewsFeedUtil.VisibleCards();
        cards.bus = false;
        datastore.saveVisibleCards(cards);

        Datastore reopened = new Datastore(app, new Gson());
        assertTrue(reopened.getUserType().alumnus);
        assertFalse(reopened.getUserType().student);
        assertFalse(reopened.getVisibleCards().bus);
        // article is never set, so its true value comes from the object's defaults and survives
        // the round trip beside the changed bus.
        assertTrue(reopened.getVisibleCards().article);

        // Reads the raw string under the user type's preference key; since the field name does not
        // appear in it, the JSON is not stored as plain text.
        String stored = PreferenceManager.getDefaultSharedPreferences(app).getString("user type", null);
        assertFalse(stored.contains("alumnus"));
    }

    @Test
    public void filesRoundTrip() {
        SectionDetails details = new SectionDetails();
        details.title = "Intro to Programming";
        Map<String, SectionDetails> favorites = new HashMap<>();
        favorites.put("16051", details);
        datastore.saveFavoriteCourses(app, favorites);
        assertEquals("Intro to Programming", datastore.getFavoriteCourses(app).get("16051").title);

        NewsFeedResponse feed = new NewsFeedResponse();
        feed.prev = "http://host/newsfeed/20261214";
        datastore.saveNewsFeed(app, feed);
        assertEquals(feed.prev, datastore.getNewsFeed(app).prev);

        // Both newlines, including the trailing one, must come back exactly as written.
        datastore.saveNote(app, "abc1d", "line one\nline two\n");
        assertEquals("line one\nline two\n", datastore.getNote(app, "abc1d"));
    }

    @Test
    public void missingOrBrokenFilesFallBack() throws IOException {
        // Before anything is saved, the getters return an empty map, a null feed and an empty note
        // instead of throwing.
        assertEquals(Collections.emptyMap(), datastore.getFavoriteCourses(app));
        assertNull(datastore.getNewsFeed(app));
        assertEquals("", datastore.getNote(app, "nobody"));

        // Favourites are stored in the files directory and the feed in the cache directory, and
        // each file gets truncated JSON here.
        write(new File(app.getFilesDir(), "favorite_courses.json"), "{not json");
        write(new File(app.getCacheDir(), "newsFeed.json"), "[1, 2");
        assertEquals(Collections.emptyMap(), datastore.getFavoriteCourses(app));
        assertNull(datastore.getNewsFeed(app));

        // An empty file is a separate case from malformed JSON: Gson yields null for empty input,
        // and the getter still has to return an empty map.
        write(new File(app.getFilesDir(), "favorite_courses.json"), "");
        assertEquals(Collections.emptyMap(), datastore.getFavoriteCourses(app));
    }
}

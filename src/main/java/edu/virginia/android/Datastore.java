/*
 * Persists app state in two stores. Small values (device version, user type, visible cards,
 * tutorial flag, token, news feed date and per-person notes) go through a SharedPreferences
 * wrapper built over the app's default preferences. Larger responses are written as JSON files.
 * Gson turns each object into JSON and back, using TypeToken types for generic shapes. Bus stops,
 * routes, segments, news feed and Instagram data go in the cache directory, while favorite courses
 * and note files go in the files directory. Every file save and load catches and logs its own I/O
 * and parse errors, so callers get null, an empty map or a string instead of an exception.
 */
package edu.virginia.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import edu.virginia.android.api.model.NewsFeedResponse;
import edu.virginia.android.api.model.SectionDetails;
import edu.virginia.android.api.model.TransLoc.BusStop;
import edu.virginia.android.api.model.TransLoc.Route;
import edu.virginia.android.api.model.TransLocResponseWrapper;
import edu.virginia.android.api.model.UserType;
import edu.virginia.android.api.model.instagram.InstagramRecentsResponse;
import edu.virginia.android.util.NewsFeedUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

/**
 * Marked for the injector to provide one shared instance, so the preference wrapper and Gson below
 * are shared by all callers that receive it.
 */
@Singleton
public class Datastore {

    private static final String TAG = "Datastore";

    /**
     * Preference keys. Renaming one leaves any value stored under the old key unreadable, and the
     * matching getter then falls back to its default.
     */
    private static final String USER_TYPE = "user type";
    private static final String VISIBLE_CARDS = "visibleCards";
    private static final String INSTAGRAM_TOKEN = "instagram token";
    private static final String DEVICE_VERSION = "DeviceVersion";
    private static final String TUTORIAL_SHOWN = "tutorial_shown";
    private static final String NEWS_FEED_DATE = "newsFeedDate";
    /**
     * Joined to a person id to form the key, so id "42" is stored under "un_42".
     */
    private static final String NOTE_PREFIX = "un_";

    /**
     * File names that the methods below resolve against either the cache directory or the files
     * directory. Each getter must use the same constant as its matching save method.
     */
    private static final String BUS_STOPS_FILE = "busStops.json";
    private static final String NEWS_FEED_FILE = "newsFeed.json";
    private static final String FAVORITE_COURSES_FILE = "favorite_courses.json";
    private static final String WIP_DESCS_FILE = "weekInPhotosDescs.json";
    private static final String WIP_PHOTOSET_FILE = "weekInPhotosPhotoset.json";
    private static final String WIP_PHOTO_FILE = "weekInPhotosPhotos.json";
    private static final String ROUTES_FILE = "routes.json";
    private static final String SEGMENTS_FILE = "segments.json";
    private static final String INSTAGRAM_FILE = "instagramPhotos.json";

    /**
     * Format pattern for note files. String.format with id "42" gives "42.txt", and with a null id
     * it gives "null.txt".
     */
    private static final String NOTES_FILE = "%s.txt";


    /**
     * Backs every preference read and write. It is built once, over the app's default
     * SharedPreferences.
     */
    private EncryptedSharedPreferences encryptedSharedPreferences;
    /**
     * The injected Gson instance. Its configuration decides the JSON written both to preferences
     * and to files.
     */
    private Gson gson;

    public Datastore(Application application, Gson gson) {
        encryptedSharedPreferences = new EncryptedSharedPreferences(application, PreferenceManager.getDefaultSharedPreferences(application));
        this.gson = gson;
    }

    /**
     * Each write below chains its put onto this editor and calls commit in the same expression.
     * The boolean that commit returns is ignored, so a failed write goes unreported to callers.
     */
    private SharedPreferences.Editor getEditor() {
        return encryptedSharedPreferences.edit();
    }

    /**
     * Returns the same wrapper that getEditor edits, so values written through the editor are read
     * back here.
     */
    private SharedPreferences getPrefs() {
        return encryptedSharedPreferences;
    }

    /**
     * Returns 0 when no version has been stored yet.
     */
    public int getVersion() {
        return getPrefs().getInt(DEVICE_VERSION, 0);
    }

    public void persistVersion(int version) {
        getEditor().putInt(DEVICE_VERSION, version).commit();
    }

    /**
     * Writes the note to preferences under the prefixed key. getNote reads from a file instead, so
     * a note stored here is not what getNote returns.
     */
    public void persistNote(String personId, String note) {
        getEditor().putString(NOTE_PREFIX + personId, note).commit();
    }

    /**
     * Preferences hold only primitives and strings, so the user type is stored as a JSON string
     * that getUserType parses back.
     */
    public void persistUserType(UserType userType) {
        getEditor()
                .putString(USER_TYPE, gson.toJson(userType))
                .commit();
    }

    public UserType getUserType() {
        //Base case, if it doesn't exist return null
        String userType = getPrefs().getString(USER_TYPE, null);

        if (userType != null) {
            // If the stored string is not valid JSON for UserType, Gson throws here, and this
            // method does not catch the exception.
            return gson.fromJson(userType, UserType.class);
        } else {
            return null;
        }
    }

    public void saveVisibleCards(NewsFeedUtil.VisibleCards visibleCards) {
        getEditor().putString(VISIBLE_CARDS, gson.toJson(visibleCards)).commit();
    }

    public NewsFeedUtil.VisibleCards getVisibleCards() {

        // The TypeToken subclass gives Gson the full type; for this non-generic class it is
        // equivalent to VisibleCards.class.
        Type type = new TypeToken<NewsFeedUtil.VisibleCards>() {
        }.getType();

        String visibleCardsString = getPrefs().getString(VISIBLE_CARDS, null);

        if (visibleCardsString != null) {
            return gson.fromJson(visibleCardsString, type);
        } else {
            return null;
        }

    }

    /**
     * Defaults to false, so the flag reads as not shown until persistTutorialShown(true) has been
     * called.
     */
    public boolean getTutorialShown() {
        return getPrefs().getBoolean(TUTORIAL_SHOWN, false);
    }

    public void persistTutorialShown(boolean tutorialShown) {
        getEditor().putBoolean(TUTORIAL_SHOWN, tutorialShown).commit();
    }

    /**
     * Returns null until setInstagramToken has stored a value.
     */
    public String getInstagramToken() {
        return getPrefs().getString(INSTAGRAM_TOKEN, null);
    }

    public void setInstagramToken(String token) {
        getEditor().putString(INSTAGRAM_TOKEN, token).commit();
    }

    public void saveNewsFeedDate(String date) {
        getEditor().putString(NEWS_FEED_DATE, date).commit();
    }

    public String getNewsFeedDate() {
        // Returns an empty string, not null, when no date has been stored.
        return getPrefs().getString(NEWS_FEED_DATE, "");
    }

    public Map<String, SectionDetails> getFavoriteCourses(Context context) {
        // Kept in the files directory rather than the cache, so the system does not remove it when
        // storage runs low.
        File savedCoursesFile = new File(context.getFilesDir(), FAVORITE_COURSES_FILE);
        Map<String, SectionDetails> savedCourses = null;

        if (savedCoursesFile.exists()) {
            Type type;
            try (JsonReader reader = new JsonReader(new FileReader(savedCoursesFile))) {
                // The anonymous subclass captures Map<String, SectionDetails>. Under erasure Gson
                // would otherwise see a raw Map and could not build the values as SectionDetails.
                type = new TypeToken<Map<String, SectionDetails>>() {
                }.getType();
                // An empty file makes Gson return null here, and the check below turns that into
                // an empty map.
                savedCourses = gson.fromJson(reader, type);
            } catch (JsonParseException | IOException e) {
                Log.e(TAG, e.getLocalizedMessage(), e);
            }
        }

        // A missing file, an empty file, and a read or parse failure all reach this point, so
        // callers never receive null from this method.
        if (savedCourses == null) {
            savedCourses = new HashMap<>();
        }
        return savedCourses;

    }

    public void saveFavoriteCourses(Context context, Map<String, SectionDetails> favoriteCourses) {
        File favoriteCoursesFile = new File(context.getFilesDir(), FAVORITE_COURSES_FILE);
        FileWriter fileWriter = null;
        Type type;

        try {
            type = new TypeToken<Map<String, SectionDetails>>() {
            }.getType();

            // Passing false truncates the file, so each save replaces the whole map. If writing
            // stops partway, the partial file fails to parse and getFavoriteCourses returns an
            // empty map.
            fileWriter = new FileWriter(favoriteCoursesFile, false);
            String json = gson.toJson(favoriteCourses, type);
            fileWriter.write(json);

        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } finally {
            // fileWriter stays null when the FileWriter constructor threw, so close is attempted
            // only on a writer that was actually opened.
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                }
            }
        }
    }

    public void saveRecentInstagramPhotos(Context context, InstagramRecentsResponse instagramRecentsResponse) {
        // Stored in the cache directory. If the system deletes this file, getRecentInstagramPhotos
        // returns null.
        File instagramFile = new File(context.getCacheDir(), INSTAGRAM_FILE);
        FileWriter fileWriter = null;
        Type type;

        try {
            type = new TypeToken<InstagramRecentsResponse>() {
            }.getType();

            fileWriter = new FileWriter(instagramFile, false);
            String json = gson.toJson(instagramRecentsResponse, type);
            fileWriter.write(json);

        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                }
            }
        }
    }

    public InstagramRecentsResponse getRecentInstagramPhotos(Context context) {
        File instagramPhotosFile = new File(context.getCacheDir(), INSTAGRAM_FILE);
        InstagramRecentsResponse recentsResponse = null;

        // A missing file skips reading entirely and returns null without logging anything.
        if (instagramPhotosFile.exists()) {
            Type type;
            try (JsonReader reader = new JsonReader(new FileReader(instagramPhotosFile))) {
                type = new TypeToken<InstagramRecentsResponse>() {
                }.getType();
                recentsResponse = gson.fromJson(reader, type);
            } catch (JsonParseException e) {
                recentsResponse = null;
                Log.e(TAG, e.getLocalizedMessage(), e);
            } catch (IOException e) {
                recentsResponse = null;
                Log.e(TAG, e.getLocalizedMessage(), e);
            }
        }
        // Null covers four cases: the file is absent, empty, unreadable or unparsable. Callers
        // cannot tell these apart.
        return recentsResponse;
    }

    public void saveNewsFeed(Context context, NewsFeedResponse newsFeedResponse) {
        File newsFeedCache = new File(context.getCacheDir(), NEWS_FEED_FILE);
        FileWriter fileWriter = null;
        Type type;

        try {
            type = new TypeToken<NewsFeedResponse>() {
            }.getType();

            // Overwrites the previous cached feed completely. The type given to toJson matches the
            // one getNewsFeed reads with.
            fileWriter = new FileWriter(newsFeedCache, false);
            String json = gson.toJson(newsFeedResponse, type);
            fileWriter.write(json);

        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                }
            }
        }
    }


    /**
     * Reads the file written by saveNewsFeed. Returns null when that cache is absent or cannot be
     * parsed.
     */
    public NewsFeedResponse getNewsFeed(Context context) {
        File newsFeedFile = new File(context.getCacheDir(), NEWS_FEED_FILE);
        NewsFeedResponse newsFeedResponse = null;

        if (newsFeedFile.exists()) {
            Type type;
            try (JsonReader reader = new JsonReader(new FileReader(newsFeedFile))) {
                type = new TypeToken<NewsFeedResponse>() {
                }.getType();
                newsFeedResponse = gson.fromJson(reader, type);
            } catch (JsonParseException e) {
                newsFeedResponse = null;
                Log.e(TAG, e.getLocalizedMessage(), e);
            } catch (IOException e) {
                newsFeedResponse = null;
                Log.e(TAG, e.getLocalizedMessage(), e);
            }
        }
        return newsFeedResponse;
    }


    public TransLocResponseWrapper<List<BusStop>> getBusStops(Context context) {
        File stopsFile = new File(context.getCacheDir(), BUS_STOPS_FILE);
        TransLocResponseWrapper<List<BusStop>> busStops = null;

        if (stopsFile.exists()) {
            Type type;
            try (JsonReader reader = new JsonReader(new FileReader(stopsFile))) {
                // Gson needs the full nested type to build each list element as a BusStop inside
                // the wrapper. The type must match the one used in saveBusStops.
                type = new TypeToken<TransLocResponseWrapper<List<BusStop>>>() {
                }.getType();
                busStops = gson.fromJson(reader, type);
            } catch (JsonParseException e) {
                busStops = null;
                Log.e(TAG, e.getLocalizedMessage(), e);
            } catch (IOException e) {
                busStops = null;
                Log.e(TAG, e.getLocalizedMessage(), e);
            }
        }

        return busStops;
    }

    /**
     * Replaces busStops.json with the given wrapper. A failure is only logged, and any partial
     * file makes getBusStops return null afterwards.
     */
    public void saveBusStops(Context context, TransLocResponseWrapper<List<BusStop>> stops) {
        File stopsFile = new File(context.getCacheDir(), BUS_STOPS_FILE);
        FileWriter fileWriter = null;
        Type type;

        try {
            type = new TypeToken<TransLocResponseWrapper<List<BusStop>>>() {
            }.getType();

            fileWriter = new FileWriter(stopsFile, false);
            String json = gson.toJson(stops, type);
            fileWriter.write(json);

        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                }
            }
        }
    }

    public TransLocResponseWrapper<Map<Integer, List<Route>>> getRoutes(Context context) {

        File routesFile = new File(context.getCacheDir(), ROUTES_FILE);
        TransLocResponseWrapper<Map<Integer, List<Route>>> routes = null;

        if (routesFile.exists()) {
            Type type;
            try (JsonReader reader = new JsonReader(new FileReader(routesFile))) {
                // JSON object keys are strings, and Gson converts them to the Integer key type, so
                // a key "4001" comes back as 4001 in the returned map.
                type = new TypeToken<TransLocResponseWrapper<Map<Integer, List<Route>>>>() {
                }.getType();
                routes = gson.fromJson(reader, type);
            } catch (JsonParseException e) {
                routes = null;
                Log.e(TAG, e.getLocalizedMessage(), e);
            } catch (IOException e) {
                routes = null;
                Log.e(TAG, e.getLocalizedMessage(), e);
            }
        }

        return routes;
    }

    /**
     * Overwrites routes.json with the whole wrapper, using the same nested type that getRoutes
     * reads with.
     */
    public void saveRoutes(Context context, TransLocResponseWrapper<Map<Integer, List<Route>>> wrapper) {
        File routesFile = new File(context.getCacheDir(), ROUTES_FILE);
        FileWriter fileWriter = null;
        Type type;

        try {
            type = new TypeToken<TransLocResponseWrapper<Map<Integer, List<Route>>>>() {
            }.getType();

            fileWriter = new FileWriter(routesFile, false);
            String json = gson.toJson(wrapper, type);
            fileWriter.write(json);

        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                }
            }
        }
    }

    public TransLocResponseWrapper<Map<Long, String>> getSegments(Context context) {
        File segmentsFile = new File(context.getCacheDir(), SEGMENTS_FILE);
        TransLocResponseWrapper<Map<Long, String>> segments = null;

        if (segmentsFile.exists()) {
            Type type;
            try (JsonReader reader = new JsonReader(new FileReader(segmentsFile))) {
                // Applies the same key conversion with Long keys, so a segment key "123456"
                // becomes 123456L.
                type = new TypeToken<TransLocResponseWrapper<Map<Long, String>>>() {
                }.getType();
                segments = gson.fromJson(reader, type);
            } catch (JsonParseException e) {
                segments = null;
                Log.e(TAG, e.getLocalizedMessage(), e);
            } catch (IOException e) {
                segments = null;
                Log.e(TAG, e.getLocalizedMessage(), e);
            }
        }

        return segments;
    }

    /**
     * Overwrites segments.json. The nested type must stay identical to the one getSegments uses,
     * or the Long keys and String values will not round-trip.
     */
    public void saveSegments(Context context, TransLocResponseWrapper<Map<Long, String>> wrapper) {
        File segmentsFile = new File(context.getCacheDir(), SEGMENTS_FILE);
        FileWriter fileWriter = null;
        Type type;

        try {
            type = new TypeToken<TransLocResponseWrapper<Map<Long, String>>>() {
            }.getType();

            fileWriter = new FileWriter(segmentsFile, false);
            String json = gson.toJson(wrapper, type);
            fileWriter.write(json);

        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                }
            }
        }
    }

    public void saveNote(Context context, String personId, String note) {
        // A null or empty id writes nothing, which keeps the file name from becoming "null.txt" or
        // ".txt".
        if (personId != null && !personId.isEmpty()) {
            // One file per person id in the files directory. Each save replaces the previous note
            // for that id.
            File noteFile = new File(context.getFilesDir(), String.format(NOTES_FILE, personId));
            FileWriter fileWriter = null;

            try {
                fileWriter = new FileWriter(noteFile, false);
                fileWriter.write(note);

            } catch (IOException e) {
                Log.e(TAG, e.getLocalizedMessage(), e);
            } finally {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.getLocalizedMessage(), e);
                    }
                }
            }
        }
    }

    public String getNote(Context context, String personId) {
        BufferedReader bufferedReader = null;
        // Reads in chunks of 1024 characters. For example, a 2500-character note takes three
        // reads, of 1024, 1024 and 452 characters, before read returns -1.
        char[] buffer = new char[1024];
        int read;
        StringBuilder note = new StringBuilder();
        // Unlike saveNote, there is no id check here, so a null id resolves to "null.txt". A
        // missing file throws FileNotFoundException, which the catch below logs.
        File noteFile = new File(context.getFilesDir(), String.format(NOTES_FILE, personId));

        try {
            bufferedReader = new BufferedReader(new FileReader(noteFile));
            // Reads the characters as written, line terminators included, so a note written as
            // "a\nb" reads back as "a\nb".
            while ((read = bufferedReader.read(buffer)) != -1) {
                // Appends only the count actually read, so leftover characters from a longer
                // earlier chunk are not copied.
                note.append(buffer, 0, read);
            }

        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                }
            }
        }
        // Returns "" when the file is missing, and whatever was read before an I/O error
        // otherwise. An empty result therefore does not prove that no note was saved.
        return note.toString();

    }
}

/*
 * Dagger module, in the ObjectGraph style, that builds the app-wide objects and lists in injects
 * every screen that may receive them. Each REST service comes from create, which points a Retrofit
 * RestAdapter at endpoint(path) and converts bodies with the singleton Gson, so every service
 * parses JSON the same way. The server root is read from a system property each time endpoint
 * runs, with a fixed default. The property therefore has to be set before a service is first
 * built. The singleton providers build one instance per graph.
 */
package edu.virginia.android;

import android.app.Application;

import com.google.gson.Gson;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import edu.virginia.android.activity.ArticleActivity;
import edu.virginia.android.activity.ArticleFeedActivity;
import edu.virginia.android.activity.BuildingDetailActivity;
import edu.virginia.android.activity.CalendarEventDetailActivity;
import edu.virginia.android.activity.CalendarPreferencesActivity;
import edu.virginia.android.activity.CourseListActivity;
import edu.virginia.android.activity.ImageDetailActivity;
import edu.virginia.android.activity.LocationActivity;
import edu.virginia.android.activity.MainActivity;
import edu.virginia.android.activity.PersonDetailActivity;
import edu.virginia.android.activity.SectionDetailActivity;
import edu.virginia.android.activity.SplashActivity;
import edu.virginia.android.activity.SportScheduleActivity;
import edu.virginia.android.activity.UvaWebviewActivity;
import edu.virginia.android.api.CalendarObservableServiceFacade;
import edu.virginia.android.api.InstagramService;
import edu.virginia.android.api.NoticeService;
import edu.virginia.android.api.TransLocService;
import edu.virginia.android.api.UvaService;
import edu.virginia.android.fragment.AboutFragment;
import edu.virginia.android.fragment.ArticleFeedFragment;
import edu.virginia.android.fragment.CalendarFragment;
import edu.virginia.android.fragment.CalendarWeekFragment;
import edu.virginia.android.fragment.CourseDirectoryFragment;
import edu.virginia.android.fragment.GroundsFragment;
import edu.virginia.android.fragment.HoosBusFragment;
import edu.virginia.android.fragment.NewsFeedFragment;
import edu.virginia.android.fragment.NewsFeedSettingsFragment;
import edu.virginia.android.fragment.PeopleSearchFragment;
import edu.virginia.android.fragment.SportScheduleFragment;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Provides the app's shared objects: the Datastore, Gson, and the services with their endpoints.
 */
@Module(
        injects = {
                ArticleActivity.class,
                ArticleFeedActivity.class,
                BuildingDetailActivity.class,
                CalendarEventDetailActivity.class,
                CalendarPreferencesActivity.class,
                CourseListActivity.class,
                ImageDetailActivity.class,
                LocationActivity.class,
                MainActivity.class,
                PersonDetailActivity.class,
                SectionDetailActivity.class,
                SplashActivity.class,
                SportScheduleActivity.class,
                UvaWebviewActivity.class,
                AboutFragment.class,
                ArticleFeedFragment.class,
                CalendarFragment.class,
                CalendarWeekFragment.class,
                CourseDirectoryFragment.class,
                GroundsFragment.class,
                HoosBusFragment.class,
                NewsFeedFragment.class,
                NewsFeedSettingsFragment.class,
                PeopleSearchFragment.class,
                SportScheduleFragment.class,
        }
)
public class AppModule {

    /**
     * A system property that points every service at one server, e.g. http://127.0.0.1:8089.
     * Each service is found under its own path there.
     */
    public static final String SERVER_PROPERTY = "edu.virginia.android.server";

    // Used whenever SERVER_PROPERTY is unset. Service paths start with a slash, so the two join by
    // plain concatenation.
    private static final String DEFAULT_SERVER = "https://api.campus.example";

    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    /**
     * The endpoint of the service with the given path on the server.
     */
    static String endpoint(String servicePath) {
        // With the property set to a root R and the path "/uva", the result is R + "/uva". A root
        // ending in a slash would give a double slash. The property is read on every call, not
        // cached.
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER) + servicePath;
    }

    // Each call builds its own RestAdapter, and the Gson passed in converts both request and
    // response bodies.
    private static <T> T create(Class<T> service, String servicePath, Gson gson) {
        return new RestAdapter.Builder()
                .setEndpoint(endpoint(servicePath))
                .setConverter(new GsonConverter(gson))
                .build()
                .create(service);
    }

    // Lets other providers, such as provideDatastore, take the Application that was passed to the
    // constructor.
    @Provides
    Application provideApplication() {
        return application;
    }

    /**
     * Default naming: screens write their intent extras with a plain Gson and read them back with
     * this one.
     */
    @Provides
    @Singleton
    Gson provideGson() {
        return new Gson();
    }

    @Provides
    @Singleton
    Datastore provideDatastore(Application application, Gson gson) {
        // Takes the singleton Gson, so the Datastore serializes with the same instance the screens
        // and services use.
        return new Datastore(application, gson);
    }

    @Provides
    @Singleton
    UvaService provideUvaService(Gson gson) {
        // Each service gets its own path under the one root. Changing a path here moves every call
        // of that service.
        return create(UvaService.class, "/uva", gson);
    }

    @Provides
    @Singleton
    TransLocService provideTransLocService(Gson gson) {
        return create(TransLocService.class, "/transloc", gson);
    }

    @Provides
    @Singleton
    InstagramService provideInstagramService(Gson gson) {
        return create(InstagramService.class, "/instagram", gson);
    }

    @Provides
    @Singleton
    NoticeService provideNoticeService(Gson gson) {
        return create(NoticeService.class, "/notices", gson);
    }

    @Provides
    @Singleton
    CalendarObservableServiceFacade provideCalendarService(Gson gson) {
        // The Retrofit proxy is built for the nested CalendarService interface and wrapped in the
        // facade. Only the facade is offered for injection here.
        return new CalendarObservableServiceFacade(
                create(CalendarObservableServiceFacade.CalendarService.class, "/calendar", gson));
    }
}

/*
 * Retrofit calls that return Observables. Path segments are filled from @Path arguments, and
 * searches send their text as the q query parameter. Courses are reached from a program's pk,
 * sections from a course's pk, and a section's details from its own pk.
 */
package edu.virginia.android.api;

import java.util.List;

import edu.virginia.android.api.model.BuildingResponse;
import edu.virginia.android.api.model.Course;
import edu.virginia.android.api.model.CourseSearchResult;
import edu.virginia.android.api.model.FeedResponse;
import edu.virginia.android.api.model.NewsFeedResponse;
import edu.virginia.android.api.model.Person;
import edu.virginia.android.api.model.Programs;
import edu.virginia.android.api.model.Section;
import edu.virginia.android.api.model.SectionDetails;
import edu.virginia.android.api.model.athletics.SportEventResponse;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The university's own API: news feed, article feeds, athletics, buildings, people and courses.
 */
public interface UvaService {

    /**
     * @param date the day of the feed, as yyyyMMdd
     */
    @GET("/newsfeed/{date}")
    Observable<NewsFeedResponse> getNewsFeed(@Path("date") String date);

    /**
     * slug names which feed is fetched.
     */
    @GET("/feeds/{slug}")
    Observable<FeedResponse> getFeed(@Path("slug") String slug);

    /**
     * @param urlFragment a sport's URL fragment, such as m-baskbl
     */
    @GET("/athletics/{sport}")
    Observable<SportEventResponse> getSport(@Path("sport") String urlFragment);

    /**
     * Every building in one call, wrapped in a BuildingResponse.
     */
    @GET("/buildings")
    Observable<BuildingResponse> getAllBuildings();

    /**
     * The query text goes out as q, and the reply is a bare list of people.
     */
    @GET("/people")
    Observable<List<Person>> searchPeople(@Query("q") String query);

    @GET("/programs")
    Observable<Programs> getPrograms();

    @GET("/programs/{pk}/courses")
    Observable<List<Course>> getCourses(@Path("pk") String programPk);

    /**
     * @param coursePk a course's pk, or the slug of a course search result
     */
    @GET("/courses/{pk}/sections")
    Observable<List<Section>> getCourseSections(@Path("pk") String coursePk);

    /**
     * Results come back as a list. As getCourseSections notes, a result's slug can stand in for a
     * course pk.
     */
    @GET("/courses/search")
    Observable<List<CourseSearchResult>> searchCourses(@Query("q") String query);

    /**
     * One section by its pk, answered as a single SectionDetails rather than a list.
     */
    @GET("/sections/{pk}")
    Observable<SectionDetails> getSectionDetails(@Path("pk") String sectionPk);
}

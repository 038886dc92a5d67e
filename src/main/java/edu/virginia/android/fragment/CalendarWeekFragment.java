/*
 * Shows one week of calendar events in a single scrolling list, split into a featured section and
 * per-day sections, with a tab strip tied to that list. Once the view exists, a cursor loader
 * reads category preferences into tagSet. When it finishes, loadContent fetches the week, records
 * each event's categories, drops events carrying an excluded category, and routes the rest through
 * ReplaySubjects. Each day's adapter collects the events whose time overlaps its day and is filled
 * when the stream completes, after which the list jumps to today's tab. setDateTime must be called
 * before the view is created, since the adapters, the tabs and state saving all read
 * dayInThisWeek.
 */
package edu.virginia.android.fragment;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;

import edu.virginia.android.R;
import edu.virginia.android.adapter.CalendarEventsAdapter;
import edu.virginia.android.adapter.FeaturedEventsAdapter;
import edu.virginia.android.adapter.ListenableMergeAdapter;
import edu.virginia.android.api.CalendarObservableServiceFacade;
import edu.virginia.android.api.model.calendar.CalendarEvent;
import edu.virginia.android.api.model.calendar.CalendarResponse;
import edu.virginia.android.model.CategorypreferenceModel;
import edu.virginia.android.provider.categorypreference.CategorypreferenceColumns;
import edu.virginia.android.provider.categorypreference.CategorypreferenceContentValues;
import edu.virginia.android.provider.categorypreference.CategorypreferenceSelection;
import edu.virginia.android.util.UvaDateTimeUtils;
import edu.virginia.android.view.WeekTabStripView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observables.GroupedObservable;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

/**
 * Lifecycle hooks create the adapters in onCreateView, bind views and start the loader in
 * onViewCreated, and release the views and the service subscription in onDestroyView.
 */
public class CalendarWeekFragment extends UvaFragment {

    /**
     * Section indices run from 0 for the featured slot, then Sunday through Saturday as 1 to 7.
     * They serve both as array slots and as day arguments passed to the adapters and the day
     * filter.
     */
    public static final int SECTION_FEATURED = 0;
    public static final int SECTION_SU = 1;
    public static final int SECTION_M = 2;
    public static final int SECTION_TU = 3;
    public static final int SECTION_W = 4;
    public static final int SECTION_TH = 5;
    public static final int SECTION_F = 6;
    public static final int SECTION_SA = 7;
    /**
     * Bundle key that holds dayInThisWeek as epoch milliseconds across recreation.
     */
    public static final String STATE_DAY = "dayInThisWeek";

    @InjectView(R.id.week_lv)
    ListView lv;

    @InjectView(R.id.week_tabs)
    WeekTabStripView tabs;

    ListenableMergeAdapter fullWeekAdapter;
    /**
     * Seven slots, indices 0 to 6, so SECTION_SA (7) has no slot of its own. onCreateView fills
     * slot 0 with an adapter built with SECTION_SA, and every slot is added to the merged list
     * after the featured adapter.
     */
    CalendarEventsAdapter calendarEventsAdapters[] = new CalendarEventsAdapter[7];
    FeaturedEventsAdapter featuredEventsAdapter;

    @Inject
    CalendarObservableServiceFacade calendarService;

    @Inject
    Gson gson;

    Observable<CalendarEvent> calendarResponseObservable;
    /**
     * Replay subjects let subscribers added later in loadContent still receive every event emitted
     * before they subscribed, along with completion. They are recreated for each view in
     * onViewCreated.
     */
    ReplaySubject<CalendarEvent> nonFeaturedEventsSubject;
    ReplaySubject<CalendarEvent> featuredEventsSubject;

    /**
     * Any date inside the displayed week; the day filters, the adapters and the tab strip derive
     * the week's days from it.
     */
    DateTime dayInThisWeek;
    int loadedPosition = 0;

    Subscription serviceSubscription;

    /**
     * Categories read by the loader; an event carrying any of them is left out of the list.
     */
    Set<String> tagSet = new HashSet<>();

    public void setDateTime(DateTime time) {
        dayInThisWeek = time;
    }

    public void setPositionLoaded(int position) {
        loadedPosition = position;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        if (state != null) {
            // onSaveInstanceState stores a long, so state.get returns a Long, which Joda's
            // DateTime accepts as milliseconds since the epoch.
            dayInThisWeek = new DateTime(state.get(STATE_DAY));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // dayInThisWeek must already be set here, so the fragment needs setDateTime before its
        // state can be saved.
        outState.putLong(STATE_DAY, dayInThisWeek.getMillis());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseView = inflater.inflate(R.layout.fragment_week, container, false);
        // Adapters are built here, before onViewCreated starts the loader, so loadContent finds
        // them ready when it runs.
        featuredEventsAdapter = new FeaturedEventsAdapter(getActivity(), gson);
        calendarEventsAdapters[SECTION_FEATURED] = new CalendarEventsAdapter(getActivity(), gson, SECTION_SA, dayInThisWeek);
        calendarEventsAdapters[SECTION_SU] = new CalendarEventsAdapter(getActivity(), gson, SECTION_SU, dayInThisWeek);
        calendarEventsAdapters[SECTION_M] = new CalendarEventsAdapter(getActivity(), gson, SECTION_M, dayInThisWeek);
        calendarEventsAdapters[SECTION_TU] = new CalendarEventsAdapter(getActivity(), gson, SECTION_TU, dayInThisWeek);
        calendarEventsAdapters[SECTION_W] = new CalendarEventsAdapter(getActivity(), gson, SECTION_W, dayInThisWeek);
        calendarEventsAdapters[SECTION_TH] = new CalendarEventsAdapter(getActivity(), gson, SECTION_TH, dayInThisWeek);
        calendarEventsAdapters[SECTION_F] = new CalendarEventsAdapter(getActivity(), gson, SECTION_F, dayInThisWeek);

        return baseView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        // Fresh subjects for each view, so a recreated view doesn't replay events from an earlier
        // load.
        featuredEventsSubject = ReplaySubject.create();
        nonFeaturedEventsSubject = ReplaySubject.create();
        // Data loading starts here; loadContent runs only from onLoadFinished, after the excluded
        // categories are known.
        getLoaderManager().initLoader(0, null, new LoaderCallbacks());
        tabs.setDayInWeek(dayInThisWeek);
    }

    public void loadContent() {
        // The request runs on the io scheduler and its result comes back on the main thread. Each
        // response is unwrapped into its event list and then flattened, so the steps below see one
        // CalendarEvent at a time.
        Observable<CalendarEvent> calendarResponseObservable = calendarService.getCalendar(dayInThisWeek).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(calendarResponseToListMapper)
                .flatMap(calendarEventListToObservableFlatMapper);

        // Records every category seen on an event in the preference table with setting true. This
        // runs on the io scheduler for each event, with the resolver taken now, so it still works
        // after the fragment is detached. A failed request records nothing.
        final ContentResolver contentResolver = getActivity().getContentResolver();
        calendarResponseObservable
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<CalendarEvent>() {
                    @Override
                    public void call(CalendarEvent calendarEvent) {
                        List<String> eventCategories = calendarEvent.categories;
                        List<CategorypreferenceModel> items = new ArrayList<>();
                        for (int i = 0; i != eventCategories.size(); i++) {
                            items.add(new CategorypreferenceModel(eventCategories.get(i), true));
                        }
                        // One bulk insert per event, with one row per category; an event with no
                        // categories passes an empty array.
                        contentResolver.bulkInsert(CategorypreferenceColumns.CONTENT_URI, CategorypreferenceContentValues.getContentValues(items.toArray(new CategorypreferenceModel[items.size()])));
                    }
                },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
        // Kept so onDestroyView can stop this pipeline.
        serviceSubscription =
                calendarResponseObservable
                        .filter(new Func1<CalendarEvent, Boolean>() {
                            @Override
                            public Boolean call(CalendarEvent calendarEvent) {
                                List<String> categories = calendarEvent.categories;
                                // Example: with tagSet {"Sports"}, an event tagged ["Arts",
                                // "Sports"] is dropped at its second tag. With an empty tagSet,
                                // every event passes.
                                if (tagSet.size() >= 1) {
                                    for (int i = 0; i != categories.size(); i++) {
                                        String tag = categories.get(i);
                                        if (tagSet.contains(tag)) {
                                            Log.d("EVENT", "filtered for " + tag);
                                            return false;
                                        }
                                    }
                                    return true;
                                } else {
                                    return true;
                                }
                            }
                        })
                        .groupBy(calendarEventIsAlwaysStandardGrouper)
                        .subscribe(new Action1<GroupedObservable<Boolean, CalendarEvent>>() {
                            @Override
                            public void call(GroupedObservable<Boolean, CalendarEvent> group) {
                                Observable<CalendarEvent> observable = group.asObservable();
                                if (group.getKey().equals(Boolean.TRUE)) {
                                    // Subscribing the subject directly forwards the group's
                                    // events, error and completion into it.
                                    observable.subscribe(featuredEventsSubject);
                                } else {
                                    observable.subscribe(nonFeaturedEventsSubject);
                                }
                            }
                        },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {

                                    }
                                });

        // Featured events are gathered here and handed to the adapter only on completion, so the
        // featured section is set once, in one batch; an error leaves it unchanged.
        final List<CalendarEvent> featuredEventsList = new ArrayList<>();
        featuredEventsSubject.subscribe(
                new Action1<CalendarEvent>() {
                    @Override
                    public void call(CalendarEvent calendarEvent) {
                        featuredEventsList.add(calendarEvent);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                },
                new Action0() {
                    @Override
                    public void call() {
                        featuredEventsAdapter.setContentAndNotify(featuredEventsList);
                    }
                }
        );

        // Each call adds its own subscriber to the same replay subject, so every day section sees
        // the full set of non-featured events and keeps only those on its own day.
        filterByDayAndSetContent(nonFeaturedEventsSubject, SECTION_FEATURED, calendarEventsAdapters[SECTION_FEATURED]);
        filterByDayAndSetContent(nonFeaturedEventsSubject, SECTION_SU, calendarEventsAdapters[SECTION_SU]);
        filterByDayAndSetContent(nonFeaturedEventsSubject, SECTION_M, calendarEventsAdapters[SECTION_M]);
        filterByDayAndSetContent(nonFeaturedEventsSubject, SECTION_TU, calendarEventsAdapters[SECTION_TU]);
        filterByDayAndSetContent(nonFeaturedEventsSubject, SECTION_W, calendarEventsAdapters[SECTION_W]);
        filterByDayAndSetContent(nonFeaturedEventsSubject, SECTION_TH, calendarEventsAdapters[SECTION_TH]);
        filterByDayAndSetContent(nonFeaturedEventsSubject, SECTION_F, calendarEventsAdapters[SECTION_F]);

        // Featured section first, then slots 0 to 6 in order; the tab strip maps its tabs to
        // positions in this merged list.
        fullWeekAdapter = new ListenableMergeAdapter();
        fullWeekAdapter.addAdapter(featuredEventsAdapter);
        for (int i = 0; i != calendarEventsAdapters.length; i++) {
            fullWeekAdapter.addAdapter(calendarEventsAdapters[i]);
        }
        lv.setAdapter(fullWeekAdapter);
        // Scrolls back to the top for the new adapter before the tabs are attached to it.
        lv.setSelectionFromTop(0, 0);
        tabs.setListView(lv, fullWeekAdapter);
    }

    public void updatePosition() {
        DateTime todaysDate = new DateTime();
        // Uses the current date, not dayInThisWeek. Joda numbers weekdays from Monday 1 to Sunday
        // 7, so the modulo turns Sunday into 0 (7 % 7 = 0) and leaves Monday to Saturday as 1 to
        // 6.
        int dayToShow = todaysDate.getDayOfWeek();
        dayToShow = dayToShow % 7;
        tabs.setPositionForTabsAndList(dayToShow);
    }

    /**
     * Collects the events from the given stream whose time interval overlaps the given day of the
     * displayed week, then on completion sets them on the adapter and repositions the tabs. An
     * event spanning several days overlaps each of them, so it appears in every matching section.
     * If the stream errors, the adapter keeps its old content.
     */
    public void filterByDayAndSetContent(Observable<CalendarEvent> calendarEventObservable, final int day, final CalendarEventsAdapter adapter) {
        final List<CalendarEvent> dayEvents = new ArrayList<>();
        calendarEventObservable.filter(new Func1<CalendarEvent, Boolean>() {
            @Override
            public Boolean call(CalendarEvent calendarEvent) {
                // Computed for each event, from whatever dayInThisWeek holds when that event
                // arrives.
                DateTime dayOfWeek = UvaDateTimeUtils.getDayOfWeekForDay(dayInThisWeek, day);
                return calendarEvent.getEventTimeAsInterval().overlaps(UvaDateTimeUtils.getIntervalForDay(dayOfWeek));
            }
        }).subscribe(new Action1<CalendarEvent>() {
            @Override
            public void call(CalendarEvent calendarEvent) {
                dayEvents.add(calendarEvent);
            }
        },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                },
                new Action0() {
                    @Override
                    public void call() {
                        adapter.setContentAndNotify(dayEvents);
                        // Runs once for each day section that completes, so the tabs are
                        // repositioned after every section fills.
                        updatePosition();
                    }
                }
        );
    }

    @Override
    public void onDestroyView() {
        ButterKnife.reset(this);
        if (serviceSubscription != null) {
            // Stops the filtered and grouped pipeline so it no longer pushes events into the
            // subjects once the views are gone. The field is null if loadContent never ran.
            serviceSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    static Func1<CalendarResponse, List<CalendarEvent>> calendarResponseToListMapper = new Func1<CalendarResponse, List<CalendarEvent>>() {
        @Override
        public List<CalendarEvent> call(CalendarResponse calendarResponse) {
            // A null response or bwEventList makes this throw, which RxJava routes to the
            // subscribers' error handlers, so no events are shown or recorded for that load.
            return calendarResponse.bwEventList.events;
        }
    };

    static Func1<List<CalendarEvent>, Observable<CalendarEvent>> calendarEventListToObservableFlatMapper = new Func1<List<CalendarEvent>, Observable<CalendarEvent>>() {
        @Override
        public Observable<CalendarEvent> call(List<CalendarEvent> calendarEvents) {
            // Emits the list's events one by one, in list order.
            return Observable.from(calendarEvents);
        }
    };

    static Func1<CalendarEvent, Boolean> calendarEventIsFeaturedGrouper = new Func1<CalendarEvent, Boolean>() {
        @Override
        public Boolean call(CalendarEvent calendarEvent) {
            return calendarEvent.isFeatured();
        }
    };

    static Func1<CalendarEvent, Boolean> calendarEventIsAlwaysStandardGrouper = new Func1<CalendarEvent, Boolean>() {
        @Override
        public Boolean call(CalendarEvent calendarEvent) {
            return false;
        }
    };

    private class LoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The selection built with setting(false) is queried and sorted by the category
            // column; the rows it returns become tagSet.
            CategorypreferenceSelection selection = new CategorypreferenceSelection();
            selection.setting(false);
            return new CursorLoader(getActivity(),
                    CategorypreferenceColumns.CONTENT_URI, CategorypreferenceColumns.FULL_PROJECTION,
                    selection.sel(), selection.args(), "category"
            );
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // Cleared first so a repeated load doesn't keep categories from an earlier result.
            tagSet.clear();
            // An empty cursor makes the loop run zero times, which leaves tagSet empty and lets
            // every event through.
            cursor.moveToFirst();
            for (int i = 0; i != cursor.getCount(); i++) {
                tagSet.add(cursor.getString(cursor.getColumnIndex("category")));
                cursor.moveToNext();
            }
            loadContent();
            // Destroying the loader after its first result means later preference changes don't
            // trigger another loadContent for this view.
            getLoaderManager().destroyLoader(0);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }

}

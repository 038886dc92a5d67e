/*
 * Builds a scrolling feed of cards from five sources: a day's news feed, two notice lists, recent
 * gallery photos, and a bus chain that finds a stop, its next arrival and that arrival's route.
 * onCreateView resets the shared NewsFeedUtil.apiResponseFlags and starts every fetch; each
 * request sets its flag when it completes or fails, cached data sets it at once, and
 * checkApiResponseFlags calls buildNewsFeed once all flags are set. buildNewsFeed fills content,
 * which NewsFeedAdapter renders; scrolling near the end fetches the previous day's feed and
 * appends only its articles and scores. Swiping a card away hides that card type through
 * NewsFeedUtil and rebuilds the feed from today. Subscriptions are kept in tasks so onPause and
 * onDestroyView can cancel them and onResume can restart the ones that never returned.
 */
package edu.virginia.android.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;

import edu.virginia.android.Datastore;
import edu.virginia.android.R;
import edu.virginia.android.api.InstagramService;
import edu.virginia.android.api.NoticeService;
import edu.virginia.android.api.TransLocService;
import edu.virginia.android.api.UvaService;
import edu.virginia.android.api.model.GalleryItem;
import edu.virginia.android.api.model.NewsFeedItem;
import edu.virginia.android.api.model.NewsFeedResponse;
import edu.virginia.android.api.model.NoticeItem;
import edu.virginia.android.api.model.TransLoc.ArrivalEstimate;
import edu.virginia.android.api.model.TransLoc.BusStop;
import edu.virginia.android.api.model.TransLoc.HoosBusItem;
import edu.virginia.android.api.model.TransLoc.Route;
import edu.virginia.android.api.model.TransLocResponseWrapper;
import edu.virginia.android.api.model.instagram.InstagramRecentsResponse;
import edu.virginia.android.api.model.notice.NoticeResponse;
import edu.virginia.android.parallax.ParallaxListener;
import edu.virginia.android.util.HoosBusUtil;
import edu.virginia.android.util.NewsFeedUtil;
import edu.virginia.android.util.NoticeUtil;
import edu.virginia.android.util.Utils;
import edu.virginia.android.view.ArticleCard;
import edu.virginia.android.view.CalendarEventCard;
import edu.virginia.android.view.EmptyCard;
import edu.virginia.android.view.GalleryCard;
import edu.virginia.android.view.HoosBusCard;
import edu.virginia.android.view.NotificationCard;
import edu.virginia.android.view.ScoreCard;
import edu.virginia.android.view.SwipeToDismissLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NewsFeedFragment extends UvaFragment {

    @InjectView(R.id.startup_listview) ListView lv;
    @InjectView(R.id.loading_icon) ProgressBar progress;
    @Inject Datastore datastore;
    @Inject UvaService uvaService;
    @Inject TransLocService transLocService;
    @Inject InstagramService instagramService;
    @Inject NoticeService noticeService;
    /**
     * Items the adapter shows, in display order. buildNewsFeed and clearContent replace it with a
     * new list rather than clearing it, and the adapter reads this field on every call, so it
     * always sees the current list.
     */
    private List<NewsFeedItem> content;
    private LayoutInflater mInflater;
    private NewsFeedAdapter adapter;
    /**
     * Latest feed response, for today or for a paged earlier day; its prev field drives paging,
     * and it stays null if no feed has arrived.
     */
    private NewsFeedResponse newsfeedResponse;
    /**
     * Photo list behind the gallery card; null until photos come from the cache or the network.
     */
    private List<InstagramRecentsResponse.InstagramData> instagramData;

    /**
     * The next three fields are the results of the bus chain. Each stays null if its step fails or
     * finds nothing, and addBusCard needs all three.
     */
    private BusStop busStop;
    private ArrivalEstimate.Arrival arrival;
    private Route route;
    private ViewGroup mHeaderView;
    /**
     * Formats a day as the year, a two-digit month and a two-digit day; a four-digit year gives
     * eight characters, the width that parsePreviousDay cuts from a prev link.
     */
    private static final String DATE_FORMAT = "yMMdd";

    /**
     * Day string for the next feed request. It starts as today, moves back one day per build
     * through the response's prev link, and becomes null when a response has no prev, which stops
     * paging in getView.
     */
    private String query_timestamp;
    /**
     * Ids of articles and scores already in content; they are emptied by clearContent and replaced
     * when a new view is created.
     */
    private Set<Integer> articleIds;
    private Set<Integer> scoreIds;

    /**
     * Every subscription started here, so it can be unsubscribed when the fragment pauses or its
     * view is destroyed. The list is emptied when a new view is created and when the fragment
     * pauses.
     */
    private List<Subscription> tasks = new ArrayList<Subscription>();
    /**
     * Both lists start empty, so a failed request adds no cards. A successful request replaces the
     * list with the returned nodes, which may be null; the add methods check for that.
     */
    private List<NoticeResponse.NoticeNode> noticeNodes = new ArrayList<NoticeResponse.NoticeNode>();
    private List<NoticeResponse.NoticeNode> threatNoticeNodes = new ArrayList<NoticeResponse.NoticeNode>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setIcon(R.drawable.ab_logo_uva);
        screenNameRes = R.string.tag_newsfeed;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {

        // The layout is not attached here, because the framework attaches the returned view
        // itself.
        View v = inflater.inflate(R.layout.news_feed_fragment, group, false);
        ButterKnife.inject(this, v);
        this.mInflater = inflater;
        this.content = new ArrayList<NewsFeedItem>();
        this.adapter = new NewsFeedAdapter();

        // The header is inflated against lv for its layout params but not attached. addHeaderView
        // comes before setAdapter because ListView on older Android releases rejects headers added
        // after an adapter is set.
        mHeaderView = (ViewGroup) mInflater.inflate(R.layout.news_feed_header, lv, false);
        lv.addHeaderView(mHeaderView);

        lv.setAdapter(adapter);
        // The progress bar stands in while content is empty, so it shows until buildNewsFeed adds
        // items.
        lv.setEmptyView(progress);
        // The flags are static and outlive the view, so a new view clears them and every request
        // must report again before the first build.
        NewsFeedUtil.apiResponseFlags.resetAllFlags(false);

        this.query_timestamp = getCurrentDate();
        // Drops the subscriptions of an earlier view, which onDestroyView has already
        // unsubscribed.
        tasks.clear();
        this.articleIds = new HashSet<Integer>();
        this.scoreIds = new HashSet<Integer>();

        // The five fetches run side by side. A source served from the cache sets its flag right
        // here, so the build runs when the last network request returns.
        fetchNewsFeedData();
        fetchNotices();
        fetchOperatingSchedule();
        fetchInstagramData();
        fetchBusStopData();

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A request unsubscribed before it finishes never reaches onCompleted or onError, so its
        // flag stays unset. onResume starts the requests cancelled by onPause again.
        if (tasks != null && !tasks.isEmpty()) {
            for (Subscription sub : tasks) {
                sub.unsubscribe();
            }
        }

        // Nulls lv and progress; buildNewsFeed checks lv, so a request that returns after this
        // builds nothing.
        ButterKnife.reset(this);
    }

    /**
     * Formats the current moment with the default locale and time zone; a new formatter is made on
     * each call.
     */
    public String getCurrentDate() {
        DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        Date date = new Date();
        return dateFormat.format(date);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unlike onDestroyView, this also empties tasks, which is what lets onResume tell that
        // requests must be restarted.
        if (tasks != null && !tasks.isEmpty()) {
            for (Subscription sub : tasks) {
                sub.unsubscribe();
            }
            tasks.clear();
        }
    }

    /**
     * A request that onPause cancelled never set its flag, so it starts again here and the feed is
     * built once all have returned. onPause empties tasks; the first resume finds the requests of
     * the new view still listed and leaves them alone.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (tasks.isEmpty()) {
            NewsFeedUtil.ApiResponseFlags flags = NewsFeedUtil.apiResponseFlags;
            if (!flags.newsFeedRequestReturned) {
                fetchNewsFeedData();
            }
            if (!flags.threatNoticeRequestReturned) {
                fetchNotices();
            }
            if (!flags.noticeRequestReturned) {
                fetchOperatingSchedule();
            }
            if (!flags.instagramRequestReturned) {
                fetchInstagramData();
            }
            // The bus chain goes on from the step that did not return.
            if (!flags.busStopRequestReturned) {
                fetchBusStopData();
            } else if (!flags.arrivalRequestReturned) {
                fetchArrivalEstimate();
            } else if (!flags.routeRequestReturned) {
                fetchAllRoutes();
            }
        }
    }

    /**
     * Called after every flag change, and builds only when the flags object reports every request
     * returned. Paging sets the feed flag back to false, so a paged response builds again when it
     * returns.
     */
    private void checkApiResponseFlags() {
        if (NewsFeedUtil.apiResponseFlags.allRequestsReturned()) {
            buildNewsFeed();
        }
    }

    private void fetchNewsFeedData() {

        // if this is the first day (ie the current date was queried) then
        // look for cached results
        String lastSavedDate = datastore.getNewsFeedDate();
        NewsFeedResponse cachedResponse = datastore.getNewsFeed(getActivity());

        // The cache only serves the day it was saved for, so an earlier paged day always goes to
        // the network. On a hit the flag is set and checked at once, so the build may run before
        // this method returns.
        if (cachedResponse != null && lastSavedDate.equals(query_timestamp)) {
            newsfeedResponse = cachedResponse;
            NewsFeedUtil.apiResponseFlags.newsFeedRequestReturned = true;
            checkApiResponseFlags();

        } else {
            // onNext only stores the response; onCompleted and onError both set the flag, so the
            // build waits for completion, and a failed request still lets the build go ahead with
            // what the other sources returned.
            tasks.add(uvaService.getNewsFeed(query_timestamp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<NewsFeedResponse>() {
                        @Override
                        public void onCompleted() {
                            NewsFeedUtil.apiResponseFlags.newsFeedRequestReturned = true;
                            checkApiResponseFlags();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(NewsFeedFragment.class.getName() + " uvaService.getNewsFeed() ", e.getLocalizedMessage(), e);

                            NewsFeedUtil.apiResponseFlags.newsFeedRequestReturned = true;
                            checkApiResponseFlags();
                        }

                        @Override
                        public void onNext(NewsFeedResponse response) {
                            if (response != null) {

                                // cache the response only if it is from the current day; paging
                                // leaves query_timestamp null after the oldest day
                                if (getCurrentDate().equals(query_timestamp)) {
                                    datastore.saveNewsFeed(getActivity(), response);
                                    datastore.saveNewsFeedDate(getCurrentDate());
                                }
                                // A paged day's response replaces the stored one too, and
                                // buildNewsFeed then appends only its articles and scores.
                                newsfeedResponse = response;
                            }
                        }
                    }));
        }
    }

    /**
     * Loads imminent-threat notices and unwraps each response to its node list on the io
     * scheduler. An exception inside map, such as a null response, goes to the error action, which
     * still sets the flag.
     */
    private void fetchNotices() {
        tasks.add(noticeService.getImminentThreatNotices()
                .map(new Func1<NoticeResponse,List<NoticeResponse.NoticeNode>>() {
                    @Override
                    public List<NoticeResponse.NoticeNode> call(NoticeResponse noticeResponse) {
                        return noticeResponse.nodes;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<NoticeResponse.NoticeNode>>() {
                    @Override
                    public void call(List<NoticeResponse.NoticeNode> noticeNodes) {
                        NewsFeedFragment.this.threatNoticeNodes = noticeNodes;
                    }
                },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                Log.e(NewsFeedFragment.class.getName() + " uvaService.getNewsFeed() ", e.getLocalizedMessage(), e);

                                NewsFeedUtil.apiResponseFlags.threatNoticeRequestReturned = true;
                                checkApiResponseFlags();
                            }
                        },
                        new Action0() {
                            @Override
                            public void call() {
                                NewsFeedUtil.apiResponseFlags.threatNoticeRequestReturned = true;
                                checkApiResponseFlags();
                            }
                        }
                ));
    }

    /**
     * Same flow as fetchNotices, but for general notices, filling noticeNodes and setting
     * noticeRequestReturned.
     */
    private void fetchOperatingSchedule() {
        tasks.add(noticeService.getGeneralNotices()
                .map(new Func1<NoticeResponse,List<NoticeResponse.NoticeNode>>() {
                    @Override
                    public List<NoticeResponse.NoticeNode> call(NoticeResponse noticeResponse) {
                        return noticeResponse.nodes;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<NoticeResponse.NoticeNode>>() {
                    @Override
                    public void call(List<NoticeResponse.NoticeNode> noticeNodes) {
                        NewsFeedFragment.this.noticeNodes = noticeNodes;
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Log.e(NewsFeedFragment.class.getName() + " uvaService.getNewsFeed() ", e.getLocalizedMessage(), e);

                        NewsFeedUtil.apiResponseFlags.noticeRequestReturned = true;
                        checkApiResponseFlags();
                    }
                },
                new Action0() {
                    @Override
                    public void call() {
                        NewsFeedUtil.apiResponseFlags.noticeRequestReturned = true;
                        checkApiResponseFlags();
                    }
                }
                ));
    }

    private void fetchInstagramData() {

        // check stored values, if they are from an earlier date or are null then query api
        String lastSavedDate = datastore.getNewsFeedDate();
        InstagramRecentsResponse recentPhotos = datastore.getRecentInstagramPhotos(getActivity());

        // if this is the first day (ie the current date was queried) then
        // look for cached results
        if (recentPhotos != null && lastSavedDate.equals(getCurrentDate())) {
            instagramData = recentPhotos.data;
            NewsFeedUtil.apiResponseFlags.instagramRequestReturned = true;
            checkApiResponseFlags();
        } else {
            tasks.add(instagramService.getRecentImages().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<InstagramRecentsResponse>() {
                        @Override
                        public void onCompleted() {
                            NewsFeedUtil.apiResponseFlags.instagramRequestReturned = true;
                            checkApiResponseFlags();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(NewsFeedFragment.class.getName() + " instagramService.getRecentImages() ", e.getLocalizedMessage(), e);
                            NewsFeedUtil.apiResponseFlags.instagramRequestReturned = true;
                            checkApiResponseFlags();
                        }

                        @Override
                        public void onNext(InstagramRecentsResponse response) {
                            if (response != null) {
                                // Photos are saved on every fetch, whereas the feed is saved only
                                // for today's query.
                                datastore.saveRecentInstagramPhotos(getActivity(), response);
                                instagramData = response.data;
                            }
                        }
                    }));

        }
    }

    /**
     * First link of the bus chain. Stored stops are reused without any network call, and
     * HoosBusUtil.findClosestStop picks busStop from them on each run.
     */
    private void fetchBusStopData() {

        // use the stored stops if there are any, otherwise query api
        TransLocResponseWrapper<List<BusStop>> stops = datastore.getBusStops(getActivity());

        // don't update every call
        if (stops != null) {
            busStop = HoosBusUtil.findClosestStop(getActivity(), stops);
            NewsFeedUtil.apiResponseFlags.busStopRequestReturned = true;
            // The flag is set and the chain moves straight on, since the arrival request needs
            // busStop.stopId.
            fetchArrivalEstimate();
        } else {
            tasks.add(transLocService.getAllStops().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TransLocResponseWrapper<List<BusStop>>>() {
                        @Override
                        public void onCompleted() {
                            NewsFeedUtil.apiResponseFlags.busStopRequestReturned = true;
                            // The chain goes on only after completion, when onNext has already had
                            // its chance to set busStop.
                            fetchArrivalEstimate();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(NewsFeedFragment.class.getName() + " transLocService.getAllStops() ", e.getLocalizedMessage(), e);
                            // Without stops the later steps never run, so their flags are set here
                            // too; otherwise the build would wait on flags that nothing sets.
                            NewsFeedUtil.apiResponseFlags.busStopRequestReturned = true;
                            NewsFeedUtil.apiResponseFlags.arrivalRequestReturned = true;
                            NewsFeedUtil.apiResponseFlags.routeRequestReturned = true;
                            checkApiResponseFlags();
                        }

                        @Override
                        public void onNext(TransLocResponseWrapper<List<BusStop>> response) {
                            if (response != null) {
                                datastore.saveBusStops(getActivity(), response);
                                busStop = HoosBusUtil.findClosestStop(getActivity(), response);
                            }

                        }
                    }));
        }
    }

    /**
     * Second link: asks for arrival estimates at busStop, and on completion moves on to
     * fetchAllRoutes.
     */
    private void fetchArrivalEstimate() {
        tasks.add(transLocService.getArrivalEstimates(busStop.stopId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TransLocResponseWrapper<List<ArrivalEstimate>>>() {
                    @Override
                    public void onCompleted() {
                        NewsFeedUtil.apiResponseFlags.arrivalRequestReturned = true;
                        fetchAllRoutes();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(NewsFeedFragment.class.getName() + " transLocService.getArrivalEstimates() ", e.getLocalizedMessage(), e);
                        // No arrival means the route step is skipped, so its flag is set here as
                        // well.
                        NewsFeedUtil.apiResponseFlags.arrivalRequestReturned = true;
                        NewsFeedUtil.apiResponseFlags.routeRequestReturned = true;
                        checkApiResponseFlags();
                    }

                    @Override
                    public void onNext(TransLocResponseWrapper<List<ArrivalEstimate>> response) {
                        if (response != null) {
                            if (response.data != null && !response.data.isEmpty()) {
                                // Only the first estimate and its first arrival are kept; a
                                // missing or empty list leaves arrival as it was.
                                ArrivalEstimate estimate = response.data.get(0);
                                if (estimate != null && estimate.arrivals != null && !estimate.arrivals.isEmpty()) {
                                    arrival = estimate.arrivals.get(0);
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * Last link: resolves arrival.routeId to a Route. Stored routes are used only when an arrival
     * is known; without one, the full route list is still fetched and saved, but route is left
     * unset.
     */
    private void fetchAllRoutes() {

        TransLocResponseWrapper<Map<Integer,List<Route>>> routes = datastore.getRoutes(getActivity());

        // don't update every call
        if ((routes != null) && (arrival != null)) {
            route = HoosBusUtil.getRouteById(arrival.routeId, routes);
            NewsFeedUtil.apiResponseFlags.routeRequestReturned = true;
            checkApiResponseFlags();
        } else {
            tasks.add(transLocService.getAllRoutes().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TransLocResponseWrapper<Map<Integer, List<Route>>>>() {
                        @Override
                        public void onCompleted() {
                            NewsFeedUtil.apiResponseFlags.routeRequestReturned = true;
                            checkApiResponseFlags();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(NewsFeedFragment.class.getName() + " transLocService.getAllRoutes() ", e.getLocalizedMessage(), e);
                            NewsFeedUtil.apiResponseFlags.routeRequestReturned = true;
                            checkApiResponseFlags();
                        }

                        @Override
                        public void onNext(TransLocResponseWrapper<Map<Integer, List<Route>>> response) {
                            if (response != null) {

                                datastore.saveRoutes(getActivity(), response);
                                if (arrival != null) {
                                    route = HoosBusUtil.getRouteById(arrival.routeId, response);
                                }
                            }
                        }
                    }));
        }
    }

    /**
     * Runs on the main thread once all flags are set, both for the first load and for each paged
     * day.
     */
    private void buildNewsFeed() {

        // lv is null once onDestroyView has reset the views, so late results are dropped here.
        if (lv != null) {

            // only want to clear the cached content for the current days query
            boolean currentDaysData = getCurrentDate().equals(query_timestamp);

            progress.setVisibility(View.GONE);
            // Check if all calls were not successful
            if (newsfeedResponse == null && instagramData == null && busStop == null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.newsfeed_error), Toast.LENGTH_LONG).show();
                return; // don't populate the newsfeed, we can't get any info.
            }

            // Only today's build starts a new list, with threat notices, standard notices, bus,
            // gallery and calendar cards in that order; a paged day only appends articles and
            // scores to the list already shown.
            if (currentDaysData) {
                content = new ArrayList<NewsFeedItem>();
                addHeaderImage();
                addThreatNoticeCard();
                addStandardNoticeCards();
                addBusCard();
                addInstagramGalleryCard();
                addCalendarCard();
            }
            addArticleAndScoreCards();

            // the next load pages back to the previous day
            if ((NewsFeedUtil.showArticleCard() || NewsFeedUtil.showSportCard()) && newsfeedResponse != null) {
                // With both article and score cards hidden, query_timestamp stays as it is; a null
                // prev turns it to null, which ends paging.
                query_timestamp = parsePreviousDay(newsfeedResponse.prev);
            }
            // The placeholder card appears only when nothing at all was added, for example when
            // every card type is hidden and there are no notices.
            maybeAddEmptyCard();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the list header rather than adding to content, and only when feed data exists.
     */
    private void addHeaderImage() {
        if (newsfeedResponse != null && newsfeedResponse.data != null) {
            ImageView header = (ImageView) mHeaderView.findViewById(R.id.header_image);
            // The first hero entry is shown. The feed_header drawable shows while loading, if
            // loading fails and for a day without hero entries.
            if (!newsfeedResponse.data.hero.isEmpty()) {
                Picasso.with(getActivity())
                        .load(newsfeedResponse.data.hero.get(0).image)
                        .placeholder(R.drawable.feed_header)
                        .error(R.drawable.feed_header)
                        .into(header);
            }

            // A new parallax listener replaces the old one on each build of today's feed.
            lv.setOnScrollListener(new ParallaxListener(header));
        }
    }

    private void addThreatNoticeCard() {

        if (threatNoticeNodes != null) {
            // One card per node that carries an event; nodes without one are skipped.
            for (int i = 0; i != threatNoticeNodes.size(); ++i) {
                NoticeResponse.NoticeNode noticeNode = threatNoticeNodes.get(i);
                if (noticeNode.node != null) {
                    NoticeResponse.NoticeEvent event = noticeNode.node;
                    NoticeItem notice = new NoticeItem(event.title, event.bodyText, event.Link);

                    content.add(new NewsFeedItem(notice));
                }
            }
        }
    }

    private void addStandardNoticeCards() {

        if (noticeNodes != null) {
            for (int i = 0; i != noticeNodes.size(); ++i) {
                NoticeResponse.NoticeNode noticeNode = noticeNodes.get(i);
                // Only nodes whose title NoticeUtil.isDefaultNoticeString accepts become cards.
                if (noticeNode.node != null && NoticeUtil.isDefaultNoticeString(noticeNode.node.title)) {
                    NoticeResponse.NoticeEvent event = noticeNode.node;
                    NoticeItem notice = new NoticeItem(event.title, event.bodyText, event.Link);

                    content.add(new NewsFeedItem(notice));
                }
            }
        }
    }

    private void addBusCard() {
        // Needs all three bus results, the bus visibility in NewsFeedUtil, and
        // HoosBusUtil.displayBusCard to agree.
        if (busStop != null && arrival != null && route != null && NewsFeedUtil.showBusCard()) {
            if (HoosBusUtil.displayBusCard(getActivity())) {
                LatLng user = Utils.getLocation(getActivity());
                LatLng stop = new LatLng(busStop.location.lat, busStop.location.lng);

                // A route named "Green Line" with an arrival four minutes away gives "Green Line:
                // 4 min".
                String title = route.longName + ": " + arrival.getMinutesUntilArrival() + " min";
                HoosBusItem bit = new HoosBusItem(title, busStop.name, user, stop);
                content.add(new NewsFeedItem(bit));
            }
        }
    }

    private void addInstagramGalleryCard() {
        if (instagramData != null && NewsFeedUtil.showInstagramCard()) {
            // One card holds the whole photo list.
            GalleryItem item = new GalleryItem(getString(R.string.gallery_card_title),
                    getString(R.string.gallery_card_subtitle),
                    instagramData);
            content.add(new NewsFeedItem(item));
        }
    }

    private void addCalendarCard() {
        if (newsfeedResponse != null && newsfeedResponse.data != null && NewsFeedUtil.showCalendarCard()) {
            content.add(new NewsFeedItem(newsfeedResponse.data.calendar));
        }
    }

    /**
     * Adds article cards while showArticleCard() holds, then score cards while showSportCard()
     * holds. Articles already in articleIds and scores already in scoreIds are skipped, so each
     * shows once across pages.
     */
    private void addArticleAndScoreCards() {

        if (newsfeedResponse != null && newsfeedResponse.data != null) {
            // Articles are added in response order, and the visibility check is made for each one.
            int articleSize = newsfeedResponse.data.articles.size();

            for (int i = 0; i < articleSize; ++i) {

                if (i < articleSize && NewsFeedUtil.showArticleCard()) {

                    NewsFeedResponse.NewsFeedArticle article = newsfeedResponse.data.articles.get(i);

                    if (!articleIds.contains(article.id)) {
                        articleIds.add(article.id);
                        content.add(new NewsFeedItem(article));
                    }
                }
            }

            if (newsfeedResponse.data.athletics != null && NewsFeedUtil.showSportCard()) {
                for (NewsFeedResponse.NewsFeedScore score : newsfeedResponse.data.athletics) {
                    // Set.add returns false for an id already present, so a repeated score is
                    // skipped and its id recorded in one step.
                    if (scoreIds.add(score.id)) {
                        content.add(new NewsFeedItem(score));
                    }
                }
            }
        }
    }

    private void maybeAddEmptyCard() {
        if (content.isEmpty()) {
            content.add(new NewsFeedItem());
        }

    }

    /**
     * Takes the last eight characters of the prev link, the width of a DATE_FORMAT string with a
     * four-digit year; a 30-character link gives characters 22 to 29. A null link gives null,
     * which stops paging; the link must be at least eight characters long, or substring throws.
     */
    public String parsePreviousDay(String previousLink) {
        // extract date
        return previousLink == null ? null : previousLink.substring(previousLink.length() - 8, previousLink.length());
    }

    /**
     * Renders content with one card view per item and reports swipes back to the fragment.
     * getItemViewType is not overridden, so BaseAdapter reports type 0 for every row and a
     * recycled view can be of any card class; getView therefore checks the class before reusing
     * convertView.
     */
    public class NewsFeedAdapter extends BaseAdapter implements SwipeToDismissLayout.OnItemSwipedListener {

        @Override
        public int getCount() {
            return content.size();
        }

        @Override
        public Object getItem(int i) {
            return content.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is the position, so ids shift whenever content is rebuilt.
            return i;
        }

        @Override
        public int getViewTypeCount() {
            return NewsFeedItem.NewsFeedItemType.values().length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NewsFeedItem item = content.get(position);

            // load more items when nearing the end of the list; paging ends after the oldest
            // day, whose feed has no prev link
            if (position == content.size() - 4 && query_timestamp != null) {
                if (NewsFeedUtil.showArticleCard() || NewsFeedUtil.showSportCard()) {
                    // Only the feed flag is cleared; the other flags stay set, so the next build
                    // waits on this page alone.
                    NewsFeedUtil.apiResponseFlags.newsFeedRequestReturned = false;
                    fetchNewsFeedData();
                }
            }

            View outputView = null;

            switch (item.type) {

                case ARTICLE:
                    ArticleCard article;
                    // A recycled view is reused only if it is already an ArticleCard, and
                    // resetCard clears what it showed before; the same pattern repeats for each
                    // card type below.
                    if (convertView == null || !(convertView instanceof ArticleCard)) {
                        article = (ArticleCard) mInflater.inflate(R.layout.li_card_article, parent, false);
                        outputView = article;
                    } else {
                        article = (ArticleCard) convertView;
                        outputView = article;
                        article.resetCard();
                    }
                    if ((outputView != null) && (item.article != null)) {
                        article.populateView(item.article);
                        // The position goes with the listener, so onItemSwiped knows which item
                        // was swiped.
                        article.setOnItemSwipedListener(this, position);
                    }
                    break;
                case SCORE:
                    ScoreCard score;
                    if (convertView == null || !(convertView instanceof ScoreCard)) {
                        score = (ScoreCard) mInflater.inflate(R.layout.li_card_score, parent, false);
                        outputView = score;
                    } else {
                        score = (ScoreCard) convertView;
                        outputView = score;
                        score.resetCard();
                    }
                    if ((outputView != null) && (item.score != null)) {
                        score.populateView(item.score);
                        score.setOnItemSwipedListener(this, position);
                    }
                    break;
                case BUS:
                    HoosBusCard bus;
                    if (convertView == null || !(convertView instanceof HoosBusCard)) {
                        bus = (HoosBusCard) mInflater.inflate(R.layout.li_card_hoos_bus, parent, false);
                        outputView = bus;
                    } else {
                        bus = (HoosBusCard) convertView;
                        outputView = bus;
                        bus.resetCard();
                    }
                    if ((outputView != null) && (item.bus != null)) {
                        bus.populateView(item.bus);
                        bus.setOnItemSwipedListener(this, position);
                    }
                    break;
                case GALLERY:
                    GalleryCard gallery;
                    if (convertView == null || !(convertView instanceof GalleryCard)) {
                        gallery = (GalleryCard) mInflater.inflate(R.layout.li_card_gallery, parent, false);
                        outputView = gallery;
                    } else {
                        gallery = (GalleryCard) convertView;
                        outputView = gallery;
                        gallery.resetCard();
                    }
                    if ((outputView != null) && (item.gallery != null)) {
                        gallery.populateView(item.gallery);
                        gallery.setOnItemSwipedListener(this, position);
                    }
                    break;
                case CALENDAR:
                    CalendarEventCard calendar;
                    if (convertView == null || !(convertView instanceof CalendarEventCard)) {
                        calendar = (CalendarEventCard) mInflater.inflate(R.layout.li_card_event, parent, false);
                        outputView = calendar;
                    } else {
                        calendar = (CalendarEventCard) convertView;
                        outputView = calendar;
                        calendar.resetCard();
                    }
                    if ((outputView != null) && (item.calendar != null)) {
                        calendar.populateView(item.calendar);
                        calendar.setOnItemSwipedListener(this, position);
                    }
                    break;
                case NOTICE:
                    NotificationCard notice;
                    // Notice and empty cards get neither a reset nor a swipe listener here.
                    if (convertView == null || !(convertView instanceof NotificationCard)) {
                        notice = (NotificationCard) mInflater.inflate(R.layout.li_card_notification, parent, false);
                        outputView = notice;
                    } else {
                        notice = (NotificationCard) convertView;
                        outputView = notice;
                    }
                    if ((outputView != null) && (item.notice != null)) {
                        notice.populateView(item.notice);
                    }
                    break;
                case NONE:
                    EmptyCard empty;
                    if (convertView == null || !(convertView instanceof EmptyCard)) {
                        empty = (EmptyCard) mInflater.inflate(R.layout.li_card_empty, parent, false);
                        outputView = empty;
                    } else {
                        empty = (EmptyCard) convertView;
                        outputView = empty;
                    }
                    if (outputView != null) {
                        empty.populateView();
                    }
                    break;
            }

            return outputView;
        }

        @Override
        public void onItemSwiped(int swipeDirection, int index) {

            // A swipe back to the centre is ignored, and the index must still be inside content.
            if (swipeDirection != SwipeToDismissLayout.SWIPED_CENTER && content.size() > index) {
                // The swiped item's type turns off that whole card type; notice and empty items
                // have no case here.
                switch (content.get(index).type) {
                    case ARTICLE:
                        NewsFeedUtil.setArticleVisibility(false);
                        break;
                    case SCORE:
                        NewsFeedUtil.setSportVisibility(false);
                        break;
                    case BUS:
                        NewsFeedUtil.setBusVisibility(false);
                        break;
                    case GALLERY:
                        NewsFeedUtil.setInstagramVisibility(false);
                        break;
                    case CALENDAR:
                        NewsFeedUtil.setCalendarVisibility(false);
                        break;
                }
                datastore.saveVisibleCards(NewsFeedUtil.visibleCards);
                // The rebuild runs only while the activity is alive, since fetching and building
                // read it through getActivity.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    content.remove(index);
                    clearContent();
                }
            }
        }

        /**
         * Resets paging to today, empties both id sets and refetches. Today's feed usually comes
         * from the cache, which sets the flag and rebuilds at once, now without the hidden card
         * type.
         */
        private void clearContent() {
            query_timestamp = getCurrentDate();
            if (newsfeedResponse != null) {
                // With prev set to today's string, parsePreviousDay on this response returns today
                // rather than an earlier day.
                newsfeedResponse.prev = getCurrentDate();
            }
            articleIds.clear();
            scoreIds.clear();
            content = new ArrayList<NewsFeedItem>();
            notifyDataSetChanged();
            fetchNewsFeedData();
        }
    }
}

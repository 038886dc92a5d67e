/*
 * Process-wide static state. visibleCards is read by the show methods and changed by the set
 * methods. apiResponseFlags tracks one round of requests: resetAllFlags(false) clears it, each
 * response sets its own flag, and allRequestsReturned becomes true only once all seven are set.
 * Nothing here is synchronized.
 */
package edu.virginia.android.util;

/**
 * The state the news feed shares with its settings: which kinds of card are shown, and which of
 * the feed's requests have come back.
 */
public class NewsFeedUtil {

    /**
     * The kinds of card shown on the news feed. Saved as JSON by the Datastore; every kind is
     * shown until the user hides it, also when a saved copy lacks the kind.
     */
    public static class VisibleCards {
        /**
         * Public fields with true initializers, so a new instance shows every card before any
         * saved copy is applied.
         */
        public boolean article = true;
        public boolean sport = true;
        public boolean bus = true;
        public boolean instagram = true;
        public boolean calendar = true;
    }

    /**
     * One flag per request the news feed makes; the feed is built once all of them are set.
     */
    public static class ApiResponseFlags {
        public boolean newsFeedRequestReturned;
        public boolean threatNoticeRequestReturned;
        public boolean noticeRequestReturned;
        public boolean instagramRequestReturned;
        public boolean busStopRequestReturned;
        public boolean arrivalRequestReturned;
        public boolean routeRequestReturned;

        /**
         * Passing true makes allRequestsReturned true at once; passing false keeps it false until
         * every flag is set again.
         */
        public void resetAllFlags(boolean value) {
            newsFeedRequestReturned = value;
            threatNoticeRequestReturned = value;
            noticeRequestReturned = value;
            instagramRequestReturned = value;
            busStopRequestReturned = value;
            arrivalRequestReturned = value;
            routeRequestReturned = value;
        }

        public boolean allRequestsReturned() {
            // One missing response, such as routeRequestReturned still false, holds back the whole
            // result.
            return newsFeedRequestReturned && threatNoticeRequestReturned && noticeRequestReturned
                    && instagramRequestReturned && busStopRequestReturned && arrivalRequestReturned
                    && routeRequestReturned;
        }
    }

    /**
     * One instance shared by every caller for the life of the process.
     */
    public static VisibleCards visibleCards = new VisibleCards();

    public static ApiResponseFlags apiResponseFlags = new ApiResponseFlags();

    public static void setVisibleCards(VisibleCards cards) {
        // Keeps a reference to the passed object instead of copying its fields, so later set calls
        // change that instance. Passing null makes every show and set method throw.
        visibleCards = cards;
    }

    /**
     * Reads whichever object is current, so it reflects the latest setVisibleCards or setter call.
     */
    public static boolean showArticleCard() {
        return visibleCards.article;
    }

    public static boolean showSportCard() {
        return visibleCards.sport;
    }

    public static boolean showBusCard() {
        return visibleCards.bus;
    }

    public static boolean showInstagramCard() {
        return visibleCards.instagram;
    }

    public static boolean showCalendarCard() {
        return visibleCards.calendar;
    }

    public static void setArticleVisibility(boolean visible) {
        visibleCards.article = visible;
    }

    public static void setSportVisibility(boolean visible) {
        visibleCards.sport = visible;
    }

    public static void setBusVisibility(boolean visible) {
        visibleCards.bus = visible;
    }

    public static void setInstagramVisibility(boolean visible) {
        visibleCards.instagram = visible;
    }

    public static void setCalendarVisibility(boolean visible) {
        visibleCards.calendar = visible;
    }
}

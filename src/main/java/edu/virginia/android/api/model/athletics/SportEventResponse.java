/*
 * Gson model of a sport's season: its name, year, a win-loss record split by home, away, neutral
 * and conference games, and the events with team names, abbreviations, logos and scores under
 * short JSON keys.
 */
package edu.virginia.android.api.model.athletics;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.joda.time.DateTime;

public class SportEventResponse {
    public String name;
    public String type;
    public String slug;
    public Record record;
    public Integer year;
    public List<Event> events;

    public static class Record {
        public Integer id;
        public String sport;
        public boolean visible;
        @SerializedName("conference_games")
        public Integer conferenceGamesCount;
        @SerializedName("neutral_site_games")
        public Integer neutralSiteGamesCount;
        public WinLossTies overall;
        public WinLossTies home;
        public WinLossTies away;
        public WinLossTies neutral;
        public WinLossTies conference;
    }
    public static class WinLossTies {
        /**
         * Package-private fields, still filled by Gson through reflection, but not readable from
         * other packages.
         */
        int wins, losses, ties;
    }

    public static class Event {
        public Integer id;
        public Integer start;
        public String name;
        public String sport;
        public String tournament;
        @SerializedName("hn")
        public String homeTeamName;
        @SerializedName("hc")
        public String homeTeamAbbrev;
        @SerializedName("hc_logo")
        public String homeTeamLogoUrl;
        @SerializedName("hs")
        public String homeTeamScore;
        @SerializedName("vn")
        public String visitingTeamName;
        @SerializedName("vc")
        public String visitingTeamAbbrev;
        @SerializedName("vc_logo")
        public String visitingTeamLogoUrl;
        @SerializedName("vs")
        public String visitingTeamScore;

        /**
         * transient keeps Gson from reading or writing this cache, so it stays null until getDate
         * first runs.
         */
        private transient DateTime parsedDate;

        public DateTime getDate() {
            if (parsedDate == null) {
                // start holds seconds since the epoch; casting to long before multiplying keeps
                // the product from overflowing int, e.g. 1400000000 becomes 1400000000000 ms. A
                // null start fails on unboxing.
                parsedDate = new DateTime((long)start * 1000L);
            }
            return parsedDate;
        }

        /**
         * Both scores must be non-null and non-empty; one missing score means the event has no
         * scores.
         */
        public boolean hasScores() {
            return ((homeTeamScore != null && !homeTeamScore.isEmpty()) &&
                    (visitingTeamScore != null && !visitingTeamScore.isEmpty()));
        }
    }
}

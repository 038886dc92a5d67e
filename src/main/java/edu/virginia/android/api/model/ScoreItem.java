/*
 * Holds a game score as a title, a sport name and icon, and a logo and score for each of the home
 * and away teams.
 */
package edu.virginia.android.api.model;

public class ScoreItem {
    public String title;
    public Sport sport;
    public Team home;
    public Team away;

    /**
     * Leaves sport, home and away null.
     */
    public ScoreItem() {

    }

    /**
     * Builds the nested Sport object and two Team objects from the flat arguments.
     */
    public ScoreItem(String title, String sportName, String sportIcon, String homeLogo, int homeScore, String awayLogo, int awayScore) {
        this.title = title;
        this.sport = new Sport(sportName, sportIcon);
        this.home = new Team(homeLogo, homeScore);
        this.away = new Team(awayLogo, awayScore);
    }

    /**
     * Sport and Team are inner, non-static classes, so each instance is tied to a ScoreItem.
     * Outside code needs the form item.new Sport() to create one directly.
     */
    public class Sport {
        public String name;
        public String icon;

        public Sport() {

        }

        public Sport(String name, String icon) {
            this.name = name;
            this.icon = icon;
        }
    }

    public class Team {
        public String logo;
        public int score;

        public Team() {

        }

        public Team(String logo, int score) {
            this.logo = logo;
            this.score = score;
        }
    }
}

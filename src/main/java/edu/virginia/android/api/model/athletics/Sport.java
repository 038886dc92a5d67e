/*
 * Describes one athletic program read from JSON, holding up to three URL fragments for men's,
 * women's and combined teams. The code after the first hyphen in whichever fragment applies is the
 * key into two tables, giving a display name and an icon resource, and is also the sort key.
 * Unknown codes fall back to the code itself and a generic exercise icon.
 */
package edu.virginia.android.api.model.athletics;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;
import com.google.gson.annotations.SerializedName;

import edu.virginia.android.R;

import java.util.HashMap;
import java.util.Map;

public class Sport implements Comparable<Sport> {
    private static final String BASEBALL = "Baseball";
    private static final String BASKETBALL = "Basketball";
    private static final String CROSS_COUNTRY = "Cross Country";
    private static final String FIELD_HOCKEY = "Field Hockey";
    private static final String FOOTBALL = "Football";
    private static final String GOLF = "Golf";
    private static final String LACROSSE = "Lacrosse";
    private static final String ROWING = "Rowing";
    private static final String SOCCER = "Soccer";
    private static final String SOFTBALL = "Softball";
    private static final String SWIMMING = "Swimming";
    private static final String TENNIS = "Tennis";
    private static final String VOLLEYBALL = "Volleyball";
    private static final String WRESTLING = "Wrestling";

    /**
     * Keys here and in the icon table must stay identical, since getIconResource searches these
     * keys but reads its result from the other map.
     */
    private static final Map<String, String> urlToNameMappings = new HashMap<String, String>() {{
        put("basebl", BASEBALL);
        put("baskbl", BASKETBALL);
        put("fieldh", FIELD_HOCKEY);
        put("footbl", FOOTBALL);
        put("golf", GOLF);
        put("lacros", LACROSSE);
        put("rowing", ROWING);
        put("soccer", SOCCER);
        put("softbl", SOFTBALL);
        put("swim", SWIMMING);
        put("tennis", TENNIS);
        put("volley", VOLLEYBALL);
        put("wrestl", WRESTLING);
        put("xctrack", CROSS_COUNTRY);
    }};

    public static final Map<String, Integer> urlToIconMappings = new HashMap<String, Integer>() {{
        put("basebl", R.drawable.icon_baseball);
        put("baskbl", R.drawable.icon_basketball);
        put("fieldh", R.drawable.icon_hockey);
        put("footbl", R.drawable.icon_football);
        put("golf", R.drawable.icon_golf_swing);
        put("lacros", R.drawable.icon_lacrosse);
        put("rowing", R.drawable.icon_rowing);
        put("soccer", R.drawable.icon_soccer_ball);
        put("softbl", R.drawable.icon_baseball);
        put("swim", R.drawable.icon_swimming);
        put("tennis", R.drawable.icon_tennis_ball);
        put("volley", R.drawable.icon_volleyball);
        put("wrestl", R.drawable.icon_wrestling);
        put("xctrack", R.drawable.icon_cross_country_skiing);
    }};

    @SerializedName("men")
    public String mensUrlFragment;

    @SerializedName("women")
    public String womensUrlFragment;

    @SerializedName("combined")
    public String combinedUrlFragment;

    public String getName() {
        String baseFragment = getBaseUrlFragment();
        String name = baseFragment;
        // A linear search with the same result as a get; a code missing from the table leaves the
        // code itself as the name, and an empty code yields an empty name.
        for (String nameKey : urlToNameMappings.keySet()) {
            if (baseFragment.equals(nameKey)) {
                name = urlToNameMappings.get(nameKey);
                break;
            }
        }
        return name;
    }

    public int getIconResource() {
        String baseFragment = getBaseUrlFragment();
        int icon = R.drawable.icon_exercise;
        // With no match, or an empty code, the generic exercise icon stays; a key present here but
        // absent from the icon map would unbox null and throw NullPointerException.
        for (String nameKey : urlToNameMappings.keySet()) {
            if (baseFragment.equals(nameKey)) {
                icon = urlToIconMappings.get(nameKey);
                break;
            }
        }
        return icon;
    }

    /**
     * Only a men fragment with no women fragment counts as men's, and the reverse for women's;
     * combined counts whenever present; both genders without combined is coed. A sport with no
     * fragment matches none of the four.
     */
    public boolean isMens() {
        return (mensUrlFragment != null && womensUrlFragment == null);
    }
    public boolean isWomens() {
        return (womensUrlFragment != null && mensUrlFragment == null);
    }
    public boolean isCombined() {
        return (combinedUrlFragment != null);
    }
    public boolean isCoed() {
        return (mensUrlFragment != null && womensUrlFragment != null && combinedUrlFragment == null);
    }

    /**
     * Tests run in order men's, women's, combined, coed, so a men-only sport uses its men fragment
     * even if combined is also set. For "m-baskbl" the split gives ["m", "baskbl"] and the key
     * "baskbl"; a fragment with no hyphen throws ArrayIndexOutOfBoundsException, and no fragment
     * at all gives "".
     */
    public String getBaseUrlFragment() {
        return isMens() ? mensUrlFragment.split("-")[1]
                : isWomens() ? womensUrlFragment.split("-")[1]
                : isCombined() ? combinedUrlFragment.split("-")[1]
                : isCoed() ? mensUrlFragment.split("-")[1] : "";
    }

    @Override
    public int compareTo(Sport another) {
        // Orders by code, not display name, so "xctrack" (Cross Country) sorts after "wrestl"
        // (Wrestling).
        return ComparisonChain.start()
                .compare(this.getBaseUrlFragment(), another.getBaseUrlFragment(),
                        Ordering.natural().nullsLast())
                .result();
    }
}

/*
 * Binds a UVA response whose items are article-like entries. The wrapper supplies the cached and
 * success flags and a paged Response that holds a list of CavalierDailyItem.
 */
package edu.virginia.android.api.model;

import com.google.gson.annotations.SerializedName;

public class CavalierDailyResponse extends UvaResponseWrapper<CavalierDailyResponse.CavalierDailyItem> {
    public class CavalierDailyItem {
        public String type;

        public String title;
        public String subtitle;

        public String byline;

        public String image;

        public String heading;
        public String content;

        public String url;

        /**
         * Maps the JSON key "class", which is a Java keyword and cannot be used as a field name.
         */
        @SerializedName("class")
        public String clazz;
    }
}

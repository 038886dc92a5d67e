/*
 * Holds one course section record as strings, with section_url mapped to sectionUrl.
 */
package edu.virginia.android.api.model;

import com.google.gson.annotations.SerializedName;

public class Section {
    public String section;
    public String title;

    public String pk;

    public String number;
    public String mnemonic;

    @SerializedName("section_url")
    public String sectionUrl;
}

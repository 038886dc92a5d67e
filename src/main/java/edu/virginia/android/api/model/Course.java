/*
 * Holds one course record as Gson-mapped strings.
 */
package edu.virginia.android.api.model;

import com.google.gson.annotations.SerializedName;

public class Course {
    public String pk;
    public String number;
    public String title;
    public String mnemonic;

    /**
     * Filled from the JSON key course_url.
     */
    @SerializedName("course_url")
    public String courseUrl;

}

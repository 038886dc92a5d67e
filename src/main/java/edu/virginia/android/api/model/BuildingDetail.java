package edu.virginia.android.api.model;

import java.util.List;

/**
 * BuildingDetail is a model class that stores data about
 * a specific UVa building. It stores the building name, address, city,
 * accessibility rating, location, status,
 * current use as well as the historical significance.
 */
public class BuildingDetail {
    /** The building name*/
    public String name;
    /** The building address */
    public String address;
    /** The city/town that the building is in */
    public String citystate;
    /** The accessibility rating of the building */
    public String accessibility;
    /** The latitude coordinate of the building */
    public String latitude;
    /** The longitude coordinate of the building */
    public String longitude;
    /** The current use of the building i.e. dormitory, administration, etc. */
    public String currentuse;
    /** More information about the building  */
    public String history;
    /** Photos of the building  */
    public List<String> images;
    /** The status of the building  */
    public String status;
    /** The directory of the building */
    public String directory;
}

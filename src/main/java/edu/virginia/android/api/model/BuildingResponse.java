package edu.virginia.android.api.model;

import java.util.List;

/**
 * The BuildingResponse class is a model class that stores a list of
 * buildings returned from the uva api together with their count.
 */
public class BuildingResponse {
    /**
     * count is a separate field and is not derived from results.size().
     */
    public List<Building> results;
    public int count;
}

/*
 * The reply to the nearby-photo search, reusing the recents entry type.
 */
package edu.virginia.android.api.model.instagram;

import java.util.List;

/**
 * Photos taken near a location.
 */
public class InstagramResponse {
    public List<InstagramRecentsResponse.InstagramData> data;
}

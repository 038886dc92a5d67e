package edu.virginia.android.adapter;

import com.commonsware.cwac.merge.MergeAdapter;

/**
 * The merged list of a calendar week: the featured events, then a section per day. Its
 * observers hear whenever one of the pieces changes.
 */
public class ListenableMergeAdapter extends MergeAdapter {
}

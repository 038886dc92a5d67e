/*
 * The caller hands in a list of photo entries, and each getView then loads that photo's thumbnail
 * URL into a recycled or new ImageView with Picasso.
 */
package edu.virginia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import edu.virginia.android.R;
import edu.virginia.android.api.model.instagram.InstagramRecentsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnails of the photos taken near a place, one square image per photo.
 */
public class InstagramGalleryAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context context;
    /**
     * Empty until setGalleryImageList is called, so the adapter starts with no items.
     */
    List<InstagramRecentsResponse.InstagramData> galleryImageList = new ArrayList<InstagramRecentsResponse.InstagramData>();

    public InstagramGalleryAdapter(LayoutInflater inflater, Context context) {
        this.inflater = inflater;
        this.context = context;
    }

    /**
     * Kept by reference; the caller calls notifyDataSetChanged.
     */
    public void setGalleryImageList(List<InstagramRecentsResponse.InstagramData> galleryImageList) {
        this.galleryImageList = galleryImageList;
    }

    @Override
    public int getCount() {
        return galleryImageList.size();
    }

    @Override
    public InstagramRecentsResponse.InstagramData getItem(int position) {
        return galleryImageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay stable when a new list is set.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view;
        // Only one layout is inflated, so a recycled view is always an ImageView.
        if (convertView == null) {
            view = (ImageView) inflater.inflate(R.layout.li_gallery, parent, false);
        } else {
            view = (ImageView) convertView;
        }
        // Picasso cancels any earlier load still pending for a reused ImageView, so a fast scroll
        // does not leave an old thumbnail in the wrong cell.
        Picasso.with(context).load(getItem(position).images.thumbnail.url).into(view);
        return view;
    }
}

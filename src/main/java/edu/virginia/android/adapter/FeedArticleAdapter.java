/*
 * getView fills a recycled or newly inflated FeedArticleListItem with the article at that
 * position. onItemClick looks the tapped article up through the list and starts ArticleActivity
 * for it.
 */
package edu.virginia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import edu.virginia.android.R;
import edu.virginia.android.activity.ArticleActivity;
import edu.virginia.android.api.model.FeedItem;
import edu.virginia.android.view.FeedArticleListItem;

import java.util.List;

/**
 * Rows of a feed's articles. As the list's click listener it opens the tapped article.
 */
public class FeedArticleAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Kept by reference as passed in. getCount and getView read it directly, so a change to it
     * needs notifyDataSetChanged before it shows.
     */
    private List<FeedItem> items;

    public FeedArticleAdapter(Context context, List<FeedItem> items) {
        this.context = context;
        // Made once here and reused by every getView.
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the FeedItem at this position, which is the type onItemClick casts
        // getItemAtPosition to.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedArticleListItem listItem;
        // All rows share one layout, so any recycled view is a FeedArticleListItem.
        if (convertView != null) {
            listItem = (FeedArticleListItem) convertView;
        } else {
            listItem = (FeedArticleListItem) inflater.inflate(R.layout.li_feed_article, parent, false);
        }
        listItem.showArticle(items.get(position));
        return listItem;
    }

    /**
     * The list's position counts its header rows, so the item is taken from the list, not from
     * this adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FeedItem item = (FeedItem) parent.getItemAtPosition(position);
        context.startActivity(ArticleActivity.getIntent(context, item));
    }
}

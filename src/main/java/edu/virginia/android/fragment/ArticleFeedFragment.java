/*
 * Shows one named article feed. The feed name from the arguments picks the action-bar icon and
 * screen tag, and the feed is fetched through UvaService on an IO thread with results delivered on
 * the main thread. The first article with an image is pulled out as a featured header, the rest
 * fill a list through FeedArticleAdapter, and child feeds become topic links that open further
 * feed screens. The fetched feed and header are saved as Gson JSON in the instance state, so a
 * recreated view can rebuild from them instead of fetching again. The subscription is dropped when
 * the view is destroyed.
 */
package edu.virginia.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.welsavel.trailmarker.TrailMarker;

import edu.virginia.android.R;
import edu.virginia.android.activity.ArticleActivity;
import edu.virginia.android.activity.ArticleFeedActivity;
import edu.virginia.android.adapter.FeedArticleAdapter;
import edu.virginia.android.api.UvaService;
import edu.virginia.android.api.model.FeedItem;
import edu.virginia.android.api.model.FeedResponse;
import edu.virginia.android.util.graphics.GradientTransform;
import edu.virginia.android.util.graphics.ScaleTransform;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ArticleFeedFragment extends UvaFragment
{

    public static final String TAG = ArticleFeedFragment.class.getName();

    @Inject
    UvaService service;

    @Inject
    Gson gson;

    /**
     * Last fetched feed, with the featured item already removed from its items.
     */
    FeedResponse articlesResponse;
    /**
     * Featured article shown in the list header; null when no item had an image.
     */
    FeedItem headerItem;

    /**
     * These header views are looked up by hand from headerView because they live outside the
     * fragment's own layout.
     */
    ImageView featuredArticleImage;
    TextView featuredArticleTitle;
    TextView featuredArticleSubtitle;
    LinearLayout headerView;
    LinearLayout topicsLayout;

    @InjectView(R.id.articles_list_view)
    ListView articlesListView;

    @InjectView(R.id.loading_icon)
    ProgressBar loadingIcon;

    /**
     * Pending feed request; unsubscribed in onDestroyView so its callbacks stop reaching released
     * views.
     */
    Subscription task;

    private String feedName;

    public static final String EXTRA_FEED_NAME = "feed_name";
    public static final String EXTRA_ARTICLE_LIST = "EXTRA_ARTICLE_LIST";
    public static final String EXTRA_HEADER_ARTICLE = "EXTRA_HEADER_ARTICLE";

    /**
     * Builds arguments for newInstance; feedName is the value later passed to UvaService.getFeed
     * and matched for branding.
     */
    public static Bundle buildArgs(String feedName)
    {
        Bundle args = new Bundle();
        args.putString(EXTRA_FEED_NAME, feedName);
        return args;
    }

    public static ArticleFeedFragment newInstance(Bundle args)
    {
        ArticleFeedFragment fragment = new ArticleFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle state)
    {
        super.onCreate(state);

        if (getArguments() != null)
        {
            // A missing key yields an empty name, which matches neither brand below.
            feedName = getArguments().getString(EXTRA_FEED_NAME, "");
        }

        // Matches by substring; names containing neither string keep the default icon and screen
        // tag.
        if (feedName.contains("uvatoday"))
        {
            setIcon(R.drawable.ab_logo_uvatoday);
            screenNameRes = R.string.tag_uva_today;
        }
        else if (feedName.contains("uvamagazine"))
        {
            setIcon(R.drawable.ab_logo_uvamagazine);
            screenNameRes = R.string.tag_uva_magazine;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_article_feed, container, false);
        ButterKnife.inject(this, v);

        // The list is passed as parent only for layout params; the header is not attached until
        // showArticleList calls addHeaderView.
        headerView = (LinearLayout) inflater.inflate(R.layout.lh_article_feed, articlesListView, false);
        featuredArticleImage = (ImageView) headerView.findViewById(R.id.featured_article_image);
        featuredArticleTitle = (TextView) headerView.findViewById(R.id.featured_article_title);
        featuredArticleSubtitle = (TextView) headerView.findViewById(R.id.featured_article_subtitle);
        topicsLayout = (LinearLayout) headerView.findViewById(R.id.topics_layout);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Restoring needs both keys, but onSaveInstanceState writes the header key only when a
        // featured item existed, so a feed with no images is fetched again after recreation.
        if (savedInstanceState == null || !savedInstanceState.containsKey(EXTRA_ARTICLE_LIST) || !savedInstanceState.containsKey(EXTRA_HEADER_ARTICLE))
        {
            loadArticles();
        }
        else
        {
            articlesResponse = gson.fromJson(savedInstanceState.getString(EXTRA_ARTICLE_LIST), FeedResponse.class);
            headerItem = gson.fromJson(savedInstanceState.getString(EXTRA_HEADER_ARTICLE), FeedItem.class);
            showArticleList();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (articlesResponse != null)
        {
            outState.putString(EXTRA_ARTICLE_LIST, gson.toJson(articlesResponse));
        }
        if (headerItem != null)
        {
            outState.putString(EXTRA_HEADER_ARTICLE, gson.toJson(headerItem));
        }
    }

    private void loadArticles()
    {
        // Clears an earlier load's topic links, header and adapter, so the list is empty while the
        // spinner shows.
        topicsLayout.removeAllViews();
        articlesListView.removeHeaderView(headerView);
        articlesListView.setAdapter(null);

        loadingIcon.setVisibility(View.VISIBLE);

        // getFeed runs on the IO scheduler and callbacks run on the main thread, where views may
        // be touched.
        task = service
                .getFeed(feedName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FeedResponse>()
                {
                    @Override
                    public void onCompleted()
                    {
                        // Nothing
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // Only the spinner is hidden; the list stays empty and no retry is made.
                        Log.e(TAG, e.getLocalizedMessage(), e);
                        loadingIcon.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), getResources().getString(R.string.articles_error), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(FeedResponse response)
                    {
                        // The fragment may have been detached before the response arrived, and
                        // showArticleList needs an attached activity.
                        if (!isAdded())
                        {
                            return;
                        }

                        articlesResponse = response;
                        headerItem = null;

                        // Picks the first item with a non-empty images list. For items [no image,
                        // image, image], index 1 becomes the header and two list items remain.
                        // Removing inside the loop works because the loop breaks at once.
                        for (int i = 0; i < articlesResponse.items.size(); i++)
                        {
                            FeedItem item = articlesResponse.items.get(i);
                            if (item.images != null && !item.images.isEmpty())
                            {
                                headerItem = item;
                                articlesResponse.items.remove(i);
                                break;
                            }
                        }

                        showArticleList();
                    }
                });
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        ButterKnife.reset(this);

        if (task != null)
        {
            task.unsubscribe();
        }
    }

    private void showArticleList()
    {
        loadingIcon.setVisibility(View.GONE);

        // Without a featured item the header is still added below; only its image, title and click
        // action stay unset.
        if (headerItem != null)
        {
            // Loads the first image, showing the placeholder while loading and on failure; the
            // gradient transform is applied before the scale transform.
            Picasso.with(getActivity())
                    .load(headerItem.images.get(0))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .transform(new GradientTransform())
                    .transform(new ScaleTransform(getActivity()))
                    .into(featuredArticleImage);
            featuredArticleTitle.setText(headerItem.title);
            featuredArticleSubtitle.setText(headerItem.subtitle);
            // Built once here and reused for every tap on the featured image.
            final Intent showArticleIntent = ArticleActivity.getIntent(getActivity(), headerItem);
            featuredArticleImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    startActivity(showArticleIntent);
                }
            });
        }

        FeedArticleAdapter adapter = new FeedArticleAdapter(getActivity(), articlesResponse.items);
        // Added before setAdapter, which older list views require; the false flag makes the header
        // row unselectable.
        articlesListView.addHeaderView(headerView, null, false);
        articlesListView.setAdapter(adapter);
        // The adapter also acts as the row click listener.
        articlesListView.setOnItemClickListener(adapter);

        // Topic links appear only with more than two child feeds; with null, zero, one or two
        // children the row is hidden.
        if (articlesResponse.children != null && articlesResponse.children.size() > 2)
        {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (final FeedResponse.ChildFeed child : articlesResponse.children)
            {
                final TextView link = (TextView) inflater.inflate(R.layout.li_feed_header_link,
                        topicsLayout, false);
                link.setText(child.name);
                topicsLayout.addView(link);
                link.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(getActivity(), ArticleFeedActivity.class);
                        // Passes the child's slug under the same key that buildArgs uses for the
                        // feed name.
                        intent.putExtra(EXTRA_FEED_NAME, child.slug);
                        TrailMarker.markScreen(child.name);
                        startActivity(intent);
                    }
                });
                // Set inside the loop, so the row becomes visible once the first link is added.
                topicsLayout.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            topicsLayout.setVisibility(View.GONE);
        }
    }
}

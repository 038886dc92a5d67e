/*
 * Hosts one ArticleFeedFragment in content_fragment and passes the intent's feed name extra on as
 * the fragment's arguments.
 */
package edu.virginia.android.activity;

import android.os.Bundle;

import edu.virginia.android.R;
import edu.virginia.android.fragment.ArticleFeedFragment;

/**
 * Shows one feed, such as a topic of a top feed, named by the "feed_name" extra.
 */
public class ArticleFeedActivity extends UvaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_feed);

        // The fragment reads the feed name from its arguments, so the extra is passed on there.
        // A restored activity already holds the fragment.
        if (savedInstanceState == null) {
            // A missing extra yields null, which is handed to buildArgs as it is.
            String feedName = getIntent().getStringExtra(ArticleFeedFragment.EXTRA_FEED_NAME);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_fragment, ArticleFeedFragment.newInstance(ArticleFeedFragment.buildArgs(feedName)))
                    .commit();
        }
    }
}

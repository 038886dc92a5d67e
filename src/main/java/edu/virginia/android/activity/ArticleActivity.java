/*
 * Shows one feed item that is passed as JSON text in the intent. getIntent writes the text, and
 * onCreate reads it with the injected Gson, binds the views and fills them. The first image loads
 * through Picasso, with the placeholder used both while loading and on error. HTML content takes
 * precedence over plain text.
 */
package edu.virginia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import edu.virginia.android.R;
import edu.virginia.android.api.model.FeedItem;
import edu.virginia.android.util.graphics.ScaleTransform;

import javax.inject.Inject;

/**
 * Shows one article: its title, subtitle, first image and content.
 */
public class ArticleActivity extends UvaActivity {

    private static final String EXTRA_ARTICLE = "EXTRA_ARTICLE";

    @Inject Gson gson;

    @InjectView(R.id.article_title) TextView articleTitle;
    @InjectView(R.id.article_subtitle) TextView articleSubtitle;
    @InjectView(R.id.article_image) ImageView articleImage;
    @InjectView(R.id.article_content) TextView articleContent;

    /**
     * The item is not Parcelable, so it travels as JSON.
     */
    public static Intent getIntent(Context context, FeedItem item) {
        Intent intent = new Intent(context, ArticleActivity.class);
        // Written with a new Gson and read back with the injected one. Both use default naming, so
        // the field names match.
        intent.putExtra(EXTRA_ARTICLE, new Gson().toJson(item));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        // Must follow setContentView, because the views are looked up in the layout just set.
        ButterKnife.inject(this);

        // The extra has to be present: Gson turns a null string into a null item.
        FeedItem item = gson.fromJson(getIntent().getStringExtra(EXTRA_ARTICLE), FeedItem.class);

        articleTitle.setText(item.title);
        articleSubtitle.setText(item.subtitle);

        // Only the first image is shown; an article without images shows none.
        if (item.images != null && !item.images.isEmpty()) {
            Picasso.with(this)
                    .load(item.images.get(0))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .transform(new ScaleTransform(this))
                    .into(articleImage);
        } else {
            articleImage.setVisibility(View.GONE);
        }

        // The content is HTML; the plain text serves when an item carries none.
        if (item.content != null) {
            articleContent.setText(Html.fromHtml(item.content));
        } else {
            articleContent.setText(item.contentText);
        }
    }
}

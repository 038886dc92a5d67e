/*
 * Shows one news-feed article as a swipe-dismissable card. populateView fills in the title, an
 * optional subtitle, a shortened body and the first image, and wires the undo, keep and open
 * actions. Child views and cardName are set in onFinishInflate, so the card has to be inflated
 * from a layout before populateView runs. setOnItemSwipedListener stores the listener and list
 * position in the fields of CollapsingDismissLayout. Both the delayed collapse and the goodDeal
 * button report through that listener.
 */
package edu.virginia.android.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import edu.virginia.android.R;
import edu.virginia.android.activity.ArticleActivity;
import edu.virginia.android.api.model.FeedItem;
import edu.virginia.android.api.model.NewsFeedResponse;
import edu.virginia.android.util.graphics.ScaleTransform;

public class ArticleCard extends CollapsingDismissLayout {
    /**
     * Cut-off in characters of the raw HTML string, applied before Html.fromHtml. For example, a
     * 400-character body keeps its first 250 characters plus "...", 253 in all.
     */
    private static final int MAX_ARTICLE_LENGTH = 250;

    @InjectView(R.id.dismiss_text) TextView dismissText;
    @InjectView(R.id.undo) TextView undo;
    @InjectView(R.id.good_deal) TextView goodDeal;

    @InjectView(R.id.article) LinearLayout article;
    @InjectView(R.id.article_title) TextView articleTitle;
    @InjectView(R.id.article_subtitle) TextView articleSubTitle;
    @InjectView(R.id.article_image) ImageView articleImage;
    @InjectView(R.id.article_content) TextView articleContent;

    /**
     * Kept for the Picasso load and for starting ArticleActivity inside the click handler.
     */
    Context context;
    LayoutInflater layoutInflater;

    public ArticleCard(Context context) {
        super(context);
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public ArticleCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Set before binding. A non-null cardName turns on the analytics events in
        // CollapsingDismissLayout.
        cardName = getResources().getString(R.string.tag_article_card);
        ButterKnife.inject(this);
    }

    public void setOnItemSwipedListener(OnItemSwipedListener listener, int listIndex) {
        this.listener = listener;
        this.listIndex = listIndex;
    }

    public void populateView(final NewsFeedResponse.NewsFeedArticle item) {
        dismissText.setText(getResources().getString(R.string.dismiss_article));

        articleTitle.setText(Html.fromHtml(item.title));

        articleSubTitle.setText(Html.fromHtml(item.subtitle));
        // Visibility is reset to VISIBLE first because the same card may be populated again with
        // another item. An empty subtitle then hides it.
        articleSubTitle.setVisibility(View.VISIBLE);
        if (item.subtitle.isEmpty()) {
            articleSubTitle.setVisibility(View.GONE);
        }

        String content = item.contentText;
        if (content.length() > MAX_ARTICLE_LENGTH) {
            content = content.substring(0, MAX_ARTICLE_LENGTH) + "...";
        }
        articleContent.setText(Html.fromHtml(content));

        // A null or empty image list hides the image. Otherwise only the first URL is loaded, with
        // the placeholder shown both while loading and on error, and the result is scaled to the
        // display size by ScaleTransform.
        if (item.images == null || item.images.isEmpty()) {
            articleImage.setVisibility(View.GONE);
        } else {
            articleImage.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(item.images.get(0))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .transform(new ScaleTransform(context))
                    .into(articleImage);
        }

        undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The undo is left to the swipe base class.
                undoLastSwipeAnimated();
            }
        });

        goodDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling makes the base class's onAnimationCancel set its flag, so the
                // following onAnimationEnd skips the collapse and its report. The item is then
                // reported here with direction -1 instead.
                animator.cancel();
                listener.onItemSwiped(-1, listIndex);
            }
        });

        article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The launch event is logged before ArticleActivity starts with the item wrapped
                // in a FeedItem.
                markClickEvent();
                context.startActivity(ArticleActivity.getIntent(context, new FeedItem(item)));
            }
        });
    }
}

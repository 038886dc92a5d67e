/*
 * Renders one feed item as a list row: title, subtitle, an image and at most 200 characters of
 * content text. The views are bound in onFinishInflate, so showArticle needs a fully inflated row.
 */
package edu.virginia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import edu.virginia.android.R;
import edu.virginia.android.api.model.FeedItem;
import edu.virginia.android.util.graphics.ScaleTransform;

public class FeedArticleListItem extends FrameLayout
{
    /**
     * Kept for Picasso and ScaleTransform when loading the article image.
     */
    private Context context;
    @InjectView(R.id.article_title)
    TextView articleTitle;
    @InjectView(R.id.article_subtitle)
    TextView articleSubtitle;
    @InjectView(R.id.article_image)
    ImageView articleImage;
    @InjectView(R.id.article_content)
    TextView articleContent;

    public FeedArticleListItem(Context context)
    {
        super(context);
        this.context = context;
    }

    public FeedArticleListItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public FeedArticleListItem(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        ButterKnife.inject(this);
    }

    public void showArticle(FeedItem item)
    {
        articleTitle.setText(item.title);

        // Load the first image if there is one, otherwise show the placeholder
        if (item.images != null && !item.images.isEmpty())
        {
            // Picasso loads the first URL in the background, showing the placeholder while loading
            // and if the load fails, and scales the result with ScaleTransform.
            Picasso.with(context)
                    .load(item.images.get(0))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .transform(new ScaleTransform(context))
                    .into(articleImage);
        }
        else
        {
            // Sets the placeholder directly so a row with a null or empty image list shows it at
            // once.
            articleImage.setImageDrawable(getResources().getDrawable(R.drawable.placeholder));
        }

        articleSubtitle.setText(item.subtitle);

        // Limit the size of the string if it's too big
        if (item.contentText.length() > 200)
        {
            articleContent.setText(item.contentText.substring(0, 200));
        }
        else
        {
            articleContent.setText(item.contentText);
        }
    }
}

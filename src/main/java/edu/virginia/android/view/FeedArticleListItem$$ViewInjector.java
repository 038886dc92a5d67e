package edu.virginia.android.view;

import android.view.View;

import butterknife.ButterKnife;

import edu.virginia.android.R;

/** Help class for view binding. Annotate methods/fields with
 * butterknife.InjectView to generate view injectors for subclasses of
 * views.
 */
public class FeedArticleListItem$$ViewInjector
{
    /**
     * Finds the title, subtitle, image and content views by id in source and assigns them to
     * target with casts matching the field types; findRequiredView fails, naming the field, when
     * an id is absent, so the layout must contain all four.
     */
    public static void inject(ButterKnife.Finder finder, final edu.virginia.android.view.FeedArticleListItem target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.article_title, "field 'articleTitle'");
        target.articleTitle = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.article_subtitle, "field 'articleSubtitle'");
        target.articleSubtitle = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.article_image, "field 'articleImage'");
        target.articleImage = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.article_content, "field 'articleContent'");
        target.articleContent = (android.widget.TextView) view;
    }

    /**
     * Clears all four view fields on target, the counterpart of inject.
     */
    public static void reset(edu.virginia.android.view.FeedArticleListItem target)
    {
        target.articleTitle = null;
        target.articleSubtitle = null;
        target.articleImage = null;
        target.articleContent = null;
    }
}

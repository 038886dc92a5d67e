/*
 * Sets ArticleActivity's four view fields from the source by id, and clears them again in reset.
 * Every lookup is required, so a missing id fails, and the message names the field. The casts rely
 * on the layout using those view types.
 */
package edu.virginia.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import edu.virginia.android.R;

/**
 * Binds the views of {@link ArticleActivity}; looked up by ButterKnife by its class name.
 */
public class ArticleActivity$$ViewInjector {

    public static void inject(final ButterKnife.Finder finder, final ArticleActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.article_title, "field 'articleTitle'");
        target.articleTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.article_subtitle, "field 'articleSubtitle'");
        target.articleSubtitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.article_image, "field 'articleImage'");
        target.articleImage = (ImageView) view;
        view = finder.findRequiredView(source, R.id.article_content, "field 'articleContent'");
        target.articleContent = (TextView) view;
    }

    /**
     * Only the fields are nulled, so the activity stops referring to the views. The views
     * themselves are left as they are.
     */
    public static void reset(ArticleActivity target) {
        target.articleTitle = null;
        target.articleSubtitle = null;
        target.articleImage = null;
        target.articleContent = null;
    }
}

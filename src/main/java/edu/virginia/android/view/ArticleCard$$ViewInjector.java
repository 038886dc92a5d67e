/*
 * Binds the eight child views of an ArticleCard to its fields, and clears them again. inject asks
 * the Finder for each id in the source object, casts the view it finds to the field's widget type
 * and stores it on target. reset sets the same eight fields back to null. inject must run after
 * the card's children exist, which ArticleCard ensures by calling ButterKnife.inject in
 * onFinishInflate.
 */
package edu.virginia.android.view;

import android.view.View;

import butterknife.ButterKnife;

import edu.virginia.android.R;

public class ArticleCard$$ViewInjector {
  /**
   * Each cast must match the view type the layout declares for that id, or binding throws
   * ClassCastException. The quoted field text is only the description ButterKnife reports when a
   * required id is absent.
   */
  public static void inject(ButterKnife.Finder finder, final edu.virginia.android.view.ArticleCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dismiss_text, "field 'dismissText'");
    target.dismissText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.undo, "field 'undo'");
    target.undo = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.good_deal, "field 'goodDeal'");
    target.goodDeal = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.article, "field 'article'");
    target.article = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.article_title, "field 'articleTitle'");
    target.articleTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.article_subtitle, "field 'articleSubTitle'");
    target.articleSubTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.article_image, "field 'articleImage'");
    target.articleImage = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.article_content, "field 'articleContent'");
    target.articleContent = (android.widget.TextView) view;
  }

  /**
   * Drops every reference that inject set. After this, populateView on the same card would hit
   * null fields, so reset belongs only to teardown.
   */
  public static void reset(edu.virginia.android.view.ArticleCard target) {
    target.dismissText = null;
    target.undo = null;
    target.goodDeal = null;
    target.article = null;
    target.articleTitle = null;
    target.articleSubTitle = null;
    target.articleImage = null;
    target.articleContent = null;
  }
}

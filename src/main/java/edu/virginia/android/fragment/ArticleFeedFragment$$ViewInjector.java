/*
 * Binds the article list and loading spinner from the feed fragment's layout into its fields, and
 * nulls them on reset so the fragment keeps no view references after its view is destroyed.
 */
package edu.virginia.android.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import edu.virginia.android.R;

public class ArticleFeedFragment$$ViewInjector
{
  /**
   * Called from onCreateView right after inflation; both ids must exist in the inflated layout or
   * the lookup throws.
   */
  public static void inject(ButterKnife.Finder finder, final edu.virginia.android.fragment.ArticleFeedFragment target, Object source)
  {
    View view;
    view = finder.findRequiredView(source, R.id.articles_list_view, "field 'articlesListView'");
    target.articlesListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.loading_icon, "field 'loadingIcon'");
    target.loadingIcon = (ProgressBar) view;
  }

  public static void reset(edu.virginia.android.fragment.ArticleFeedFragment target)
  {
    target.articlesListView = null;
    target.loadingIcon = null;
  }
}

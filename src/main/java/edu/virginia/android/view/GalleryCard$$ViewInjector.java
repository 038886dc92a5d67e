package edu.virginia.android.view;

import android.view.View;

import butterknife.ButterKnife;

import edu.virginia.android.R;

/** Help class for view binding. Annotate methods/fields with
 * butterknife.InjectView to generate view injectors for subclasses of
 * views.
 */
public class GalleryCard$$ViewInjector
{
    /**
     * Finds the eight required views by id in source and stores them on target. Each is cast to
     * its field type: six TextViews, the HListView that holds the images and a plain View for the
     * card body. findRequiredView fails with the given field text when an id is absent, so the
     * layout must contain all eight.
     */
    public static void inject(ButterKnife.Finder finder, final edu.virginia.android.view.GalleryCard target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.dismiss_text, "field 'dismissText'");
        target.dismissText = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.card_gallery_list, "field 'imageContainer'");
        target.imageContainer = (it.sephiroth.android.library.widget.HListView) view;
        view = finder.findRequiredView(source, R.id.card_gallery_title, "field 'title'");
        target.title = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.card_gallery_subtitle, "field 'subtitle'");
        target.subtitle = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'");
        target.emptyText = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.undo, "field 'undo'");
        target.undo = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.good_deal, "field 'goodDeal'");
        target.goodDeal = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.card, "field 'card'");
        target.card = view;
    }

    /**
     * Sets all eight view fields on target back to null, the counterpart of inject.
     */
    public static void reset(edu.virginia.android.view.GalleryCard target)
    {
        target.dismissText = null;
        target.imageContainer = null;
        target.title = null;
        target.subtitle = null;
        target.emptyText = null;
        target.undo = null;
        target.goodDeal = null;
        target.card = null;
    }
}

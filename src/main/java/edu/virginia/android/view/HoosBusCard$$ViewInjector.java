package edu.virginia.android.view;

import android.view.View;

import butterknife.ButterKnife;

import edu.virginia.android.R;

/** Help class for view binding. Annotate methods/fields with
 * butterknife.InjectView to generate view injectors for subclasses of
 * views.
 */
public class HoosBusCard$$ViewInjector
{
    /**
     * Finds the seven required views by id in source and stores them on target, casting each to
     * its field type: five TextViews, the ViewGroup for the bus section and the ImageView for the
     * map. findRequiredView fails with the given field text when an id is absent, so the inflated
     * layout needs every one of them.
     */
    public static void inject(ButterKnife.Finder finder, final edu.virginia.android.view.HoosBusCard target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.dismiss_text, "field 'dismissText'");
        target.dismissText = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.undo, "field 'undo'");
        target.undo = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.good_deal, "field 'goodDeal'");
        target.goodDeal = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.hoos_bus, "field 'hoosBus'");
        target.hoosBus = (android.view.ViewGroup) view;
        view = finder.findRequiredView(source, R.id.route_name, "field 'routeName'");
        target.routeName = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.stop_name, "field 'stopName'");
        target.stopName = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.map_image, "field 'mapImage'");
        target.mapImage = (android.widget.ImageView) view;
    }

    /**
     * Returns all seven view fields on target to null, undoing inject.
     */
    public static void reset(edu.virginia.android.view.HoosBusCard target)
    {
        target.dismissText = null;
        target.undo = null;
        target.goodDeal = null;
        target.hoosBus = null;
        target.routeName = null;
        target.stopName = null;
        target.mapImage = null;
    }
}

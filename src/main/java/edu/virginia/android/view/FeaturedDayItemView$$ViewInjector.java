package edu.virginia.android.view;

import android.view.View;

import butterknife.ButterKnife;

import edu.virginia.android.R;

/** Help class for view binding. Annotate methods/fields with
 * butterknife.InjectView to generate view injectors for subclasses of
 * views.
 */
public class FeaturedDayItemView$$ViewInjector
{
    /**
     * Finds each of the four views by id in source and stores it on target; findRequiredView fails
     * with the given field text when an id is absent. The two text fields are cast to TextView,
     * while the button fields keep the plain View type.
     */
    public static void inject(ButterKnife.Finder finder, final edu.virginia.android.view.FeaturedDayItemView target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.featured_event_title, "field 'title'");
        target.title = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.featured_event_detail_text, "field 'text'");
        target.text = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.featured_event_add, "field 'addButton'");
        target.addButton = view;
        view = finder.findRequiredView(source, R.id.featured_event_view_details, "field 'viewDetailsButton'");
        target.viewDetailsButton = view;
    }

    /**
     * Nulls all four bindings so target no longer refers to the old views.
     */
    public static void reset(edu.virginia.android.view.FeaturedDayItemView target)
    {
        target.title = null;
        target.text = null;
        target.addButton = null;
        target.viewDetailsButton = null;
    }
}

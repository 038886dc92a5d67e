package edu.virginia.android.view;

import android.view.View;

import butterknife.ButterKnife;

import edu.virginia.android.R;

/** Help class for view binding. Annotate methods/fields with
 * butterknife.InjectView to generate view injectors for subclasses of
 * views.
 */
public class EmptyCard$$ViewInjector
{
    /**
     * Binds root from source; findRequiredView throws, naming the field, if the layout has no view
     * with that id.
     */
    public static void inject(ButterKnife.Finder finder, final edu.virginia.android.view.EmptyCard target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.root, "field 'root'");
        target.root = (android.widget.FrameLayout) view;
    }

    /**
     * Nulls the field so the target no longer holds the view.
     */
    public static void reset(edu.virginia.android.view.EmptyCard target)
    {
        target.root = null;
    }
}

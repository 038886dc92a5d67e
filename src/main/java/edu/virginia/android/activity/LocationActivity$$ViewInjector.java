package edu.virginia.android.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import edu.virginia.android.R;

/**
 * Binds the views of {@link LocationActivity}; looked up by ButterKnife by its class name.
 */
public class LocationActivity$$ViewInjector {

    public static void inject(final ButterKnife.Finder finder, final LocationActivity target, Object source) {
        View view;
        // This throws if the layout lacks directions_button. The target field must not be private.
        view = finder.findRequiredView(source, R.id.directions_button, "field 'directionsButton'");
        target.directionsButton = (Button) view;
    }

    /**
     * Drops the reference to the detached button.
     */
    public static void reset(LocationActivity target) {
        target.directionsButton = null;
    }

}

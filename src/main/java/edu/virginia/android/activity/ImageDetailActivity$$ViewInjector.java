/*
 * Looks up the frame and image views in source through the finder and stores them in the
 * activity's fields; reset clears both references. Each description string names the field for the
 * error raised when a required view is missing.
 */
package edu.virginia.android.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import edu.virginia.android.R;

/**
 * Binds the views of {@link ImageDetailActivity}; looked up by ButterKnife by its class name.
 */
public class ImageDetailActivity$$ViewInjector {

    public static void inject(final ButterKnife.Finder finder, final ImageDetailActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.frame, "field 'frame'");
        target.frame = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = (ImageView) view;
    }

    public static void reset(ImageDetailActivity target) {
        target.frame = null;
        target.image = null;
    }

}

/*
 * Frame that inflates demo_list_item into itself on construction and exposes the
 * SwipeToDismissLayout with id swipe as swipeView. Both constructors run setupView, so swipeView
 * is set once construction returns.
 */
package edu.virginia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import edu.virginia.android.R;

public class DemoListItem extends FrameLayout {

    public SwipeToDismissLayout swipeView;

    public DemoListItem(Context context) {
        super(context);
        setupView(context);
    }

    public DemoListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public void setupView(Context context) {
        // With clipping off, the swiped child can draw outside this frame's bounds while it moves.
        setClipChildren(false);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.demo_list_item, this, true);
        // The cast throws if the view with id swipe is not a SwipeToDismissLayout.
        swipeView = (SwipeToDismissLayout) findViewById(R.id.swipe);
    }
}

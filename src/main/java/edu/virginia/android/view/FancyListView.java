/*
 * A ListView that lets one chosen child take a press without the list acting on it. Both touch
 * hooks return false when an ignore view is set and a press lands inside its on-screen box; every
 * other event, including the later moves of that same gesture, goes to normal ListView handling.
 */
package edu.virginia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView implementation that allows the user to touch a child view with
 * specified bounds without triggering a list scroll.
 */
public class FancyListView extends ListView
{
    View ignoreView;
    /**
     * Reused buffer for the view's left and top in screen pixels, matching the raw event
     * coordinates.
     */
    int[] screenPosition = new int[2];

    public FancyListView(Context context)
    {
        super(context);
    }

    public FancyListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FancyListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setIgnoreView(View v)
    {
        ignoreView = v;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (ignoreView == null ||
                ev.getAction() != MotionEvent.ACTION_DOWN
                || !withinViewBounds(ignoreView,
                                     ev.getRawX(),
                                     ev.getRawY()))
        {
            return super.onInterceptTouchEvent(ev);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (ignoreView == null ||
                ev.getAction() != MotionEvent.ACTION_DOWN
                || !withinViewBounds(ignoreView,
                                     ev.getRawX(),
                                     ev.getRawY()))
        {
            return super.onTouchEvent(ev);
        }

        return false;
    }

    /**
     * Decide whether the given x and y points are within the bounds of a view.
     */
    private boolean withinViewBounds(View v, float x, float y)
    {
        v.getLocationOnScreen(screenPosition);
        // Strict bounds: a view at x 100 that is 50 wide accepts x just above 100 up to just below
        // 150, so touches exactly on an edge count as outside.
        return (x > screenPosition[0] && x < screenPosition[0] + v.getWidth()
                && y > screenPosition[1] && y < screenPosition[1] + v.getHeight());
    }
}

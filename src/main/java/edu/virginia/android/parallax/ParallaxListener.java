/*
 * Shifts the header image in the list's first row down by half of how far that row has scrolled
 * up.
 */
package edu.virginia.android.parallax;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

/**
 * Scroll listener for a list whose first row holds a header image: while that row is on screen,
 * the image moves at half the scroll speed, so it seems to lie behind the list.
 */
public class ParallaxListener implements AbsListView.OnScrollListener {

    private final ImageView header;

    public ParallaxListener(ImageView header) {
        this.header = header;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View firstRow = view.getChildAt(0);
        // getChildAt(0) is the topmost visible row, and it is the header only while position 0 is
        // visible; once the header scrolls off, the image keeps its last offset.
        if (firstVisibleItem == 0 && firstRow != null) {
            // getTop() goes negative as the row scrolls up: a top of -200 gives a translation of
            // +100, so the image moves up only 100 px on screen.
            header.setTranslationY(-firstRow.getTop() / 2f);
        }
    }
}

/*
 * Stand-in for it.sephiroth's HListView (see the README), a horizontal list view, which is not
 * served by any repository. It puts every view of its adapter side by side in one scrolling row,
 * builds the row again whenever the adapter's data changes, and reports a tap on an item to the
 * OnItemClickListener. Like a list, it takes the touches itself (the item views are not
 * clickable), so its own OnTouchListener sees each gesture from the first touch.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HListView extends AdapterView<ListAdapter> {

    private final LinearLayout row;
    private final GestureDetector tapDetector;
    private ListAdapter adapter;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }

        @Override
        public void onInvalidated() {
            fillRow();
        }
    };

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return clickItemAt((int) e.getX() + getScrollX(), (int) e.getY() + getScrollY());
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillRow();
    }

    private void fillRow() {
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every item view is made at once and no recycled view is passed in, while the real
            // list makes only the visible ones and hands recycled views back as convertView.
            row.addView(adapter.getView(i, null, row));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    /** Clicks the item under the point, given in the row's coordinates. */
    private boolean clickItemAt(int x, int y) {
        Rect bounds = new Rect();
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            child.getHitRect(bounds);
            bounds.offset(row.getLeft(), row.getTop());
            if (bounds.contains(x, y)) {
                return performItemClick(child, i, adapter.getItemId(i));
            }
        }
        return false;
    }
}

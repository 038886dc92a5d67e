/*
 * Header row for a day that shows its name and how many events it has. Child views are bound in
 * onFinishInflate, so setContent works only on an inflated instance. Every constructor calls init,
 * which does nothing here.
 */
package edu.virginia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import edu.virginia.android.R;

public class DayHeaderView extends FrameLayout {

    @InjectView(R.id.day_header_name) TextView name;
    @InjectView(R.id.day_header_count) TextView count;

    public DayHeaderView(Context context) {
        super(context);
        init(context);
    }

    public DayHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DayHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
    }

    public void init(Context context) { }

    public void setContent(String day, int eventCount) {
        name.setText(day);
        // The count and the event_count string are joined with one space. For example, 3 gives
        // "3", a space, then that string.
        count.setText(String.valueOf(eventCount) + " " + getContext().getString(R.string.event_count));
    }
}

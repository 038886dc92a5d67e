/*
 * Shows one calendar event as a title and detail text, and exposes two buttons whose click
 * behavior is set elsewhere. Views are bound in onFinishInflate, so setContent can only run after
 * inflation.
 */
package edu.virginia.android.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import edu.virginia.android.R;
import edu.virginia.android.api.model.calendar.CalendarEvent;

public class FeaturedDayItemView extends FrameLayout {

    @InjectView(R.id.featured_event_title)
    TextView title;
    @InjectView(R.id.featured_event_detail_text)
    TextView text;
    /**
     * Public so the code that owns this item can attach listeners to the add and view-details
     * buttons.
     */
    @InjectView(R.id.featured_event_add)
    public View addButton;
    @InjectView(R.id.featured_event_view_details)
    public View viewDetailsButton;

    public FeaturedDayItemView(Context context) {
        super(context);
        init(context);
    }

    public FeaturedDayItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public FeaturedDayItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Empty hook called by all three constructors.
     */
    public void init(Context context)
    {
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        ButterKnife.inject(this);
    }

    public void setContent(CalendarEvent event)
    {
        // Both fields are parsed as HTML, so tags become styling rather than visible text.
        title.setText(Html.fromHtml(event.summary));
        text.setText(Html.fromHtml(event.description));
    }
}

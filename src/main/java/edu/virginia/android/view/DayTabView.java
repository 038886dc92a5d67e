package edu.virginia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import edu.virginia.android.R;

/**
 * Tab showing a day name and date from the day_tab layout.
 */
public class DayTabView extends LinearLayout {

    @InjectView(R.id.day_name) public TextView name;
    @InjectView(R.id.day_date) public TextView date;

    public DayTabView(Context context) {
        super(context);
        init(context);
    }

    public DayTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DayTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Children are added and bound during construction, so name and date are set whether the
     * view is inflated or built in code.
     */
    public void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.day_tab, this, true);
        ButterKnife.inject(this);
    }
}

/*
 * Frame view whose count label is looked up by id once its children are inflated; before that,
 * buildingCount is null, so its text can be set only after inflation.
 */
package edu.virginia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import edu.virginia.android.R;

/**
 * Header above the building list, showing how many buildings it holds. buildingCount is bound
 * only when the layout finishes inflating.
 */
public class BuildingListHeaderView extends FrameLayout {

    /**
     * Public so the injector class in this package can assign it directly.
     */
    @InjectView(R.id.lh_building_count) public TextView buildingCount;

    public BuildingListHeaderView(Context context) {
        super(context);
    }

    public BuildingListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BuildingListHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override public void onFinishInflate() {
        super.onFinishInflate();
        // Runs after super.onFinishInflate so the children already exist; a layout without
        // lh_building_count throws here.
        ButterKnife.inject(this);
    }
}

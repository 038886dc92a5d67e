/*
 * List row that shows a building's name. The TextView is bound in onFinishInflate, so the view
 * must come from a layout inflation. After that, setContent copies building.name into it and reads
 * nothing else from the Building.
 */
package edu.virginia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import edu.virginia.android.R;
import edu.virginia.android.api.model.Building;

public class BuildingItemView extends FrameLayout {

    @InjectView(R.id.building_item_name) public TextView buildingName;

    public BuildingItemView(Context context) {
        super(context);
    }

    public BuildingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BuildingItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
    }

    /**
     * If this is called before inflation has finished, buildingName is still null and the call
     * fails.
     */
    public void setContent(Building building) {
        buildingName.setText(building.name);
    }
}

package edu.virginia.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welsavel.trailmarker.TrailMarker;

import edu.virginia.android.MainApp;
import edu.virginia.android.R;

/**
 * Base fragment. Subclasses call setTitle(int) or setIcon before onResume, and the values are
 * applied to the action bar there.
 */
public class UvaFragment extends Fragment {

    private static final int DEFAULT_ICON = R.drawable.ab_icon_rotunda;

    Integer titleRes = null;

    Integer iconRes = null;

    Integer screenNameRes = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainApp) getActivity().getApplication()).inject(this);

        // add padding to the brand "icon" if the view is present
        int customActionIcon = android.R.id.home;
        // The home view may be absent, so padding is only applied when it is found: base on the
        // left, half on the right.
        View v = getActivity().findViewById(customActionIcon);
        if (v != null) {
            int leftPadding = getResources().getDimensionPixelOffset(R.dimen.base_padding);
            int rightPadding = getResources().getDimensionPixelOffset(R.dimen.half_padding);
            v.setPadding(leftPadding, 0, rightPadding, 0);
        }

    }

    /**
     * Sets the title that will be displayed on the action bar
     *
     * @param title the title text
     */
    protected void setTitle(String title) {
        // Applied at once and not stored, so the next onResume replaces it with titleRes or an
        // empty title.
        getActivity().getActionBar().setTitle(title);
    }

    /**
     * Sets the title that will be displayed on the action bar
     *
     * @param stringId the resource id of the string containing the title
     */
    protected void setTitle(int stringId) {
        // Stored only; it takes effect on the next onResume.
        titleRes = stringId;
    }

    protected void setIcon(int drawableRes) {
        iconRes = drawableRes;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marked only on first creation, so a recreated fragment is not counted again.
        if (savedInstanceState == null && screenNameRes != null) {
            TrailMarker.markScreen(screenNameRes);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // if nothing was set use a default title and icon
        if (titleRes != null) {
            getActivity().getActionBar().setTitle(titleRes);
        } else {
            // An empty title clears any title left by a previous fragment.
            getActivity().getActionBar().setTitle("");
        }

        if (iconRes != null) {
            getActivity().getActionBar().setIcon(iconRes);
        } else {
            getActivity().getActionBar().setIcon(DEFAULT_ICON);
        }
    }
}

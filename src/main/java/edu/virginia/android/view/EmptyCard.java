/*
 * A card whose only behavior is to send a tap to the news feed settings screen of the hosting
 * activity. The constructors keep the context, onFinishInflate binds the root view by id, and
 * populateView must come after that binding because it attaches the click listener to root.
 */
package edu.virginia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import edu.virginia.android.R;
import edu.virginia.android.activity.MainActivity;
import edu.virginia.android.fragment.NewsFeedSettingsFragment;

public class EmptyCard extends FrameLayout {

    @InjectView(R.id.root)
    FrameLayout root;

    Context context;
    LayoutInflater layoutInflater;

    public EmptyCard(Context context)
    {
        super(context);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public EmptyCard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        ButterKnife.inject(this);
    }

    public void populateView()
    {
        // The tap does something only when the context is a MainActivity, which is asked to swap
        // in the settings fragment with no arguments; in any other context the click is ignored.
        root.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Clicking this view should open the NewsFeedSettingsFragment view
                if(context instanceof MainActivity) {
                    ((MainActivity) context).swapFragment(NewsFeedSettingsFragment.class.getName(), null);
                }
            }
        });
    }
}

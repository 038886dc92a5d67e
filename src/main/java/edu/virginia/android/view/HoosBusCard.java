/*
 * A dismissible card that shows a bus route, a stop and a map image of the stop, and opens the bus
 * screen when tapped. onFinishInflate sets the card's tag and binds views; setOnItemSwipedListener
 * supplies the inherited listener and list index; populateView then fills the text, starts the map
 * load and attaches the undo, good-deal and bus-section listeners, so it must run after binding.
 */
package edu.virginia.android.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;

import edu.virginia.android.R;
import edu.virginia.android.activity.MainActivity;
import edu.virginia.android.api.model.TransLoc.HoosBusItem;
import edu.virginia.android.fragment.HoosBusFragment;
import edu.virginia.android.util.Utils;

public class HoosBusCard extends CollapsingDismissLayout
{
    @InjectView(R.id.dismiss_text)
    TextView dismissText;
    @InjectView(R.id.undo)
    TextView undo;
    @InjectView(R.id.good_deal)
    TextView goodDeal;
    @InjectView(R.id.hoos_bus)
    ViewGroup hoosBus;
    @InjectView(R.id.route_name)
    TextView routeName;
    @InjectView(R.id.stop_name)
    TextView stopName;
    @InjectView(R.id.map_image)
    ImageView mapImage;

    Context context;
    LayoutInflater layoutInflater;

    public HoosBusCard(Context context)
    {
        super(context);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public HoosBusCard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        cardName = getResources().getString(R.string.tag_hoos_bus_card);
        ButterKnife.inject(this);
    }

    /**
     * Sets the onItemSwipedListener and list index for the collapsing animation.
     */
    public void setOnItemSwipedListener(SwipeToDismissLayout.OnItemSwipedListener listener, int listIndex)
    {
        // Stores into fields inherited from CollapsingDismissLayout; the good-deal handler reads
        // both.
        this.listener = listener;
        this.listIndex = listIndex;
    }

    public void populateView(HoosBusItem item)
    {
        dismissText.setText(getResources().getString(R.string.dismiss_bus));
        // Route and stop names are parsed as HTML so markup renders as styling.
        routeName.setText(Html.fromHtml(item.routeName));
        stopName.setText(Html.fromHtml(item.stopName));

        // The stop's latitude and longitude become one LatLng that is passed as both arguments of
        // Utils.buildGoogleMapsUrl.
        LatLng location = new LatLng(item.stopLocation.latitude, item.stopLocation.longitude);

        // Picasso fetches that URL asynchronously into mapImage, with no placeholder or error
        // image set.
        Picasso.with(context)
                .load(Utils.buildGoogleMapsUrl(location, location))
                .into(mapImage);

        undo.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                undoLastSwipeAnimated();
            }
        });

        goodDeal.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancels the running animation first, then reports the dismissal with -1 and this
                // card's list index.
                animator.cancel();
                listener.onItemSwiped(-1, listIndex);
            }
        });

        hoosBus.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only a MainActivity host gets the fragment swap, and the click is recorded only
                // in that case, before swapping.
                if (context instanceof MainActivity)
                {
                    markClickEvent();
                    ((MainActivity) context).swapFragment(HoosBusFragment.class.getName(), null);
                }
            }
        });
    }
}

/*
 * A dismissible card that shows a titled row of image thumbnails, each opening a full-size view,
 * with the card body linking to an Instagram profile. Construction builds the adapter and
 * inflater; onFinishInflate binds views and wires the horizontal list's touch handling and item
 * clicks; populateView then fills the text, hands the image list to the inner adapter and sets the
 * card, good-deal and undo listeners. The swipe listener and list index come from
 * setOnItemSwipedListener and live in fields inherited from CollapsingDismissLayout.
 */
package edu.virginia.android.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import edu.virginia.android.R;
import edu.virginia.android.activity.ImageDetailActivity;
import edu.virginia.android.api.model.GalleryItem;
import edu.virginia.android.api.model.instagram.InstagramRecentsResponse;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

public class GalleryCard extends CollapsingDismissLayout
{
    /**
     * Profile address opened when the card body is tapped.
     */
    private static final String INSTAGRAM_URL = "http://instagram.com/theuniversityofvirginia";

    @InjectView(R.id.dismiss_text)
    TextView dismissText;
    @InjectView(R.id.card_gallery_list)
    HListView imageContainer;
    @InjectView(R.id.card_gallery_title)
    TextView title;
    @InjectView(R.id.card_gallery_subtitle)
    TextView subtitle;
    @InjectView(R.id.empty_text)
    TextView emptyText;
    @InjectView(R.id.undo)
    TextView undo;
    @InjectView(R.id.good_deal)
    TextView goodDeal;
    @InjectView(R.id.card)
    View card;

    private GalleryAdapter adapter;
    private LayoutInflater inflater;
    private GalleryItem mGalleryItem;
    private Context context;

    public GalleryCard(Context context)
    {
        super(context);
        this.context = context;
        init(context);
    }

    public GalleryCard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public GalleryCard(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
    }

    /**
     * Runs in every constructor, before inflation binds views, so the adapter already exists when
     * onFinishInflate attaches it.
     */
    private void init(Context context)
    {
        adapter = new GalleryAdapter();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Sets the onItemSwipedListener and list index for the collapsing animation.
     */
    public void setOnItemSwipedListener(SwipeToDismissLayout.OnItemSwipedListener listener, int listIndex)
    {
        // listener and listIndex are inherited fields; the good-deal handler reads both, so this
        // must be called before that button is tapped.
        this.listener = listener;
        this.listIndex = listIndex;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The card's tag name is set from a string resource before the views are bound.
        cardName = getResources().getString(R.string.tag_gallery_card);
        ButterKnife.inject(this);

        imageContainer.setOnTouchListener(new OnTouchListener()
        {
            float initialX, initialY;
            boolean horizontalSwipe = false;

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Handles the gesture only when the event x, less 10, is greater than this card's
                // x position; otherwise the listener does nothing but still returns false.
                if (event.getX() - 10 > getX()) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Disallow capturing of the ACTION_UP for this touch event. This allows the list view
                            // to continue listening.
                            imageContainer.getParent().requestDisallowInterceptTouchEvent(true);
                            // Records the start point and clears horizontalSwipe so each gesture
                            // is judged afresh.
                            initialX = event.getX();
                            initialY = event.getY();
                            horizontalSwipe = false;
                            break;
                        case MotionEvent.ACTION_UP:
                            // Allow the capture of the ACTION_UP event again.
                            imageContainer.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Worked case: 6 px right and 2 px down gives 6 and 2, so the swipe is
                            // marked horizontal and the parent stays blocked; 2 right and 9 down
                            // before any horizontal move releases the parent so the outer list
                            // scrolls.
                            float xMagnitude = Math.abs(event.getX() - initialX);
                            float yMagnitude = Math.abs(event.getY() - initialY);

                            // Don't do anything if there hasn't been much motion yet.
                            if (xMagnitude < 4 && yMagnitude < 4) {
                                break;
                            }

                            // If the movement has a bigger y vector than x vector, allow the list to scroll
                            if (xMagnitude < yMagnitude) {
                                // If this is a horizontal swipe, don't allow the list view to scroll at all!
                                if (!horizontalSwipe) {
                                    imageContainer.getParent().requestDisallowInterceptTouchEvent(false);
                                }
                                break;
                            }

                            // Once set, later vertical drift in the same gesture no longer
                            // releases the parent.
                            horizontalSwipe = true;
                            break;
                    }
                }

                // Returning false lets the HListView still process every event, so its own
                // scrolling and item clicks keep working.
                return false;
            }
        });

        imageContainer.setAdapter(adapter);
        // A tap records a click through markClickEvent and opens ImageDetailActivity with the
        // standard-resolution URL of the tapped item.
        imageContainer.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                markClickEvent();

                context.startActivity(
                        ImageDetailActivity.getIntent(context,adapter.getItem(position).images.standardRes.url));
            }
        });
    }

    public void populateView(GalleryItem galleryItem)
    {
        mGalleryItem = galleryItem;
        dismissText.setText(getResources().getString(R.string.dismiss_gallery));
        title.setText(Html.fromHtml(galleryItem.title));
        subtitle.setText(Html.fromHtml(galleryItem.subtitle));
        // The empty message shows only for a list that exists and is empty; a null list hides it.
        if(mGalleryItem.images != null && mGalleryItem.images.isEmpty())
        {
            emptyText.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyText.setVisibility(View.GONE);
        }
        // A null list shows as no images.
        adapter.setGalleryImageList(galleryItem.images != null ? galleryItem.images
                : new ArrayList<InstagramRecentsResponse.InstagramData>());
        adapter.notifyDataSetChanged();

        // Tapping the card body opens the Instagram profile URL with an ACTION_VIEW intent,
        // letting the system choose the handler.
        card.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(INSTAGRAM_URL));
                context.startActivity(intent);
            }
        });

        goodDeal.setOnClickListener(new View.OnClickListener()
        {
            @Override
            /**
             * Trigger the listener's onItemSwipe method so that it can handle the swipe.
             */
            public void onClick(View v)
            {
                // Stops any running animation before reporting the dismissal to the listener with
                // -1 as the first argument and this card's list index.
                animator.cancel();
                listener.onItemSwiped(-1, listIndex);
            }
        });

        // Undo restores the card through the inherited undoLastSwipeAnimated.
        undo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                undoLastSwipeAnimated();
            }
        });
    }

    /**
     * Inner class so it can use the card's inflater when building thumbnail views.
     */
    public class GalleryAdapter extends BaseAdapter
    {
        /**
         * Starts empty so getCount returns 0 before any data arrives.
         */
        List<InstagramRecentsResponse.InstagramData> galleryImageList = new ArrayList<InstagramRecentsResponse.InstagramData>();

        public void setGalleryImageList(List<InstagramRecentsResponse.InstagramData> galleryImageList)
        {
            // Stores the caller's list reference rather than a copy, then refreshes the list.
            this.galleryImageList = galleryImageList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return galleryImageList.size();
        }

        @Override
        public InstagramRecentsResponse.InstagramData getItem(int position)
        {
            return galleryImageList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The position doubles as the item id, so ids follow positions when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ImageView view;
            // Reuses a recycled ImageView when the list offers one, inflating
            // li_gallery_card_image only otherwise.
            if (convertView == null)
            {
                view = (ImageView) inflater.inflate(R.layout.li_gallery_card_image, parent, false);
            }
            else
            {
                view = (ImageView) convertView;
            }

            // Load the thumbnail-size image
            Picasso.with(getContext()).load(galleryImageList.get(position).images.thumbnail.url)
                    .placeholder(R.drawable.square_placeholder)
                    .error(R.drawable.square_placeholder)
                    .into(view);

            return view;
        }
    }
}

/*
 * After a completed swipe, waits, animates the view's height down to zero and reports the
 * dismissal to an OnItemSwipedListener. When cardName is set, it also logs TrailMarker events.
 * SwipeToDismissLayout drives onSwipeCompleted and onSwipeCanceled, and subclasses fill cardName,
 * listener and listIndex. Subclasses also share the animator field so their buttons can cancel a
 * pending collapse. A cancel before the animation ends records a canceled event and skips both the
 * collapse and the listener call.
 */
package edu.virginia.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.welsavel.trailmarker.TrailMarker;

import edu.virginia.android.R;

import java.util.HashMap;

public class CollapsingDismissLayout extends SwipeToDismissLayout {
    /**
     * While this is null, every analytics event in this class is skipped.
     */
    protected String cardName;
    int listIndex;
    OnItemSwipedListener listener;

    /**
     * Holds only the latest collapse, since each new swipe replaces it. It stays null until the
     * first non-zero swipe completes.
     */
    ValueAnimator animator;

    public CollapsingDismissLayout(Context context) {
        super(context);
    }

    public CollapsingDismissLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsingDismissLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onSwipeCompleted(final int direction) {
        // Direction 0 means no dismissal, so no collapse is scheduled.
        if (direction != 0) {
            // Captured once and changed on every frame. The new height takes effect only through
            // setLayoutParams.
            final ViewGroup.LayoutParams lp = getLayoutParams();
            animator = ValueAnimator.ofInt(getHeight(), 0);
            animator.addListener(new AnimatorListenerAdapter() {
                // Per-animation flag, needed because Animator calls onAnimationEnd after
                // onAnimationCancel too. Without it, a canceled collapse would still shrink to
                // zero and notify the listener.
                boolean canceled = false;

                @Override
                public void onAnimationCancel (Animator animator) {
                    canceled = true;
                    if (cardName != null) {
                        HashMap<String, String> segmentation = new HashMap<>();
                        segmentation.put(getResources().getString(R.string.tag_newsfeed_action), getResources().getString(R.string.tag_newsfeed_canceled));
                        segmentation.put(getResources().getString(R.string.tag_newsfeed_card_name), cardName);
                        TrailMarker.markEvent(R.string.tag_newsfeed_card_swiped, segmentation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (canceled) return;
                    // Forces exactly 0 so the row ends fully collapsed before the listener is
                    // told.
                    lp.height = 0;
                    setLayoutParams(lp);
                    if (listener != null) {
                        listener.onItemSwiped(direction, listIndex);
                    }
                    if (cardName != null) {
                        HashMap<String, String> segmentation = new HashMap<>();
                        segmentation.put(getResources().getString(R.string.tag_newsfeed_action), getResources().getString(R.string.tag_newsfeed_removed));
                        segmentation.put(getResources().getString(R.string.tag_newsfeed_card_name), cardName);
                        TrailMarker.markEvent(R.string.tag_newsfeed_card_swiped, segmentation);
                    }

                }
            });

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // The animated value runs from the height at swipe time down to 0.
                    lp.height = (Integer) valueAnimator.getAnimatedValue();
                    setLayoutParams(lp);
                }
            });
            animator.setDuration(300);
            // The 3000 ms delay leaves time for onSwipeCanceled or a subclass button to cancel the
            // collapse. With the 300 ms run, the listener hears about the item about 3.3 seconds
            // after the swipe.
            animator.setStartDelay(3000);
            animator.start();

        }
    }

    @Override
    public void onSwipeCanceled() {
        // Nothing has been scheduled before the first completed swipe.
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Records a launch event tagged with the card name, and does nothing while cardName is null.
     */
    protected void markClickEvent() {
        if (cardName != null) {
            HashMap<String, String> segmentation = new HashMap<>();
            segmentation.put(getResources().getString(R.string.tag_newsfeed_card_name), cardName);
            TrailMarker.markEvent(R.string.tag_newsfeed_item_launched, segmentation);
        }
    }

}

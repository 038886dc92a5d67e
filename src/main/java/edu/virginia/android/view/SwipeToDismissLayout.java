package edu.virginia.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import edu.virginia.android.R;

import java.util.Stack;

/**
 * FrameLayout whose topmost non-dismissed child can be dragged left or right off screen. Dismissed
 * children stay attached and are kept on a stack, newest on top, so they can be brought back.
 * Subclasses get the outcome through onSwipeCompleted and onSwipeCanceled.
 */
public abstract class SwipeToDismissLayout extends FrameLayout {

    Context mContext;

    public static final int SWIPED_LEFT = -1;
    public static final int SWIPED_RIGHT = 1;
    public static final int SWIPED_CENTER = 0;

    public View topView;
    int swipedPosition; // -1 = left, 1 = right, 0 = center
    int marginInPixels = 0;

    Stack<View> dismissedViews;

    public static final float FLING_VELOCITY_THRESHOLD = 3.0f;
    public static final float FLING_DISNTACE_THRESHOLD = 0.30f;
    public static final float DRAG_DISTANCE_THRESHOLD = 3.0f;

    VelocityTracker tracker;
    float startX;
    float lastX;
    int pointerId;

    public SwipeToDismissLayout(Context context) {
        super(context);
        mContext = context;
        dismissedViews = new Stack<View>();
    }

    public SwipeToDismissLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        dismissedViews = new Stack<View>();
    }

    protected SwipeToDismissLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        dismissedViews = new Stack<View>();
    }

    /**
     * Children draw in index order, so the last child is on top. Dismissed views are taken to be
     * the last children, so the live top sits just below them: 5 children with 2 dismissed gives
     * index 2. If every child is dismissed, topView keeps its old value. A new top view starts at
     * center; the same one keeps its position, so a layout pass during a dismiss animation leaves
     * the swipe that the animation's end reports.
     */
    private void setupView() {
        View oldTopView = topView;
        if (getChildCount() - dismissedViews.size() > 0) {
            topView = getChildAt(getChildCount() - dismissedViews.size() - 1);
        }
        if (topView != oldTopView) {
            swipedPosition = SWIPED_CENTER;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Runs on every measure, so children added later become the top view.
        setupView();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean shouldIntercept = false;
        if (topSwipeable()) {
            float x = event.getX();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // ACTION_DOWN never intercepts, so children still receive taps. It only
                    // records the start point for a later move. A tracker left by a gesture that
                    // was never intercepted is recycled first.
                    if (tracker != null) {
                        tracker.recycle();
                    }
                    tracker = VelocityTracker.obtain();
                    pointerId = event.getPointerId(0);
                    startX = x;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float left = topView.getX();
                    float right = left + topView.getMeasuredWidth();

                    // Steal the gesture only after more than 10 px of horizontal travel that began
                    // inside the top view's horizontal bounds.
                    if (Math.abs(startX - event.getX()) > 10 && startX < right && startX > left) { // only intercept if the drag is past the threshold
                        shouldIntercept = true;
                    }
                    break;
            }
        }
        return shouldIntercept;
    }

    public void setSwipedPositionAnimated(int position) {
        if (topSwipeable()) {
            swipedPosition = position;

            // The target offset is position times (width minus margin). With width 1080 and margin
            // 0, right gives 1080 and left gives -1080.
            topView.animate().translationX(swipedPosition * (getMeasuredWidth() - marginInPixels)).setDuration(200).alpha(1.0f).rotation(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            onSwipeCompleted(swipedPosition);
                            // Only an off-center card joins the dismissed stack. setupView then
                            // promotes the next child to the top.
                            if (swipedPosition != SWIPED_CENTER) {
                                dismissedViews.push(topView);
                                setupView();
                            }
                        }
                    }).start();
        }
    }

    public void setSwipedPositionImmediate(int position) {
        if (topSwipeable()) {
            swipedPosition = position;

            // Duration 0 still goes through the animator, so the end listener runs the same
            // bookkeeping as the animated path.
            topView.animate().translationX(swipedPosition * (getMeasuredWidth() - marginInPixels)).setDuration(0).alpha(1.0f).rotation(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            onSwipeCompleted(swipedPosition);
                            if (swipedPosition != SWIPED_CENTER) {
                                dismissedViews.push(topView);
                                setupView();
                            }
                        }
                    }).start();
        }
    }

    public void undoLastSwipeAnimated() {
        if (!dismissedViews.isEmpty()) {
            onSwipeCanceled();

            // The most recently dismissed view becomes the top again. Animating it to center keeps
            // it off the stack.
            topView = dismissedViews.pop();

            setSwipedPositionAnimated(SWIPED_CENTER);
        }
    }

    public void resetCard() {
        resetSwipeState();
        resetLayoutHeight();
    }

    public void resetSwipeState() {
        onSwipeCanceled();
        // Restores every dismissed view to center at once, newest first.
        while (!dismissedViews.isEmpty()) {
            topView = dismissedViews.pop();
            setSwipedPositionImmediate(SWIPED_CENTER);
            setupView();
        }
    }

    public void resetLayoutHeight() {
        // Needs layout params, so call it only after the view has been added to a parent.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(lp);
    }

    public boolean topSwipeable() {
        // Without children there is no top view to swipe. The cast holds because
        // checkLayoutParams admits only this class's LayoutParams.
        if (topView == null) {
            return false;
        }
        LayoutParams lp = (LayoutParams) topView.getLayoutParams();
        return lp.swipeable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean shouldRespond = false;
        if (topSwipeable()) {
            float x = event.getX();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Reached only when no child took the down, as on a card without clickable
                    // views. Taken on the top view, so the moves that follow come here.
                    shouldRespond = x > topView.getX() && x < topView.getX() + topView.getMeasuredWidth()
                            && event.getY() > topView.getY() && event.getY() < topView.getY() + topView.getMeasuredHeight();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only the gesture whose first pointer has id 0 drives the card.
                    if (event.getPointerId(0) == 0) {
                        tracker.addMovement(event);
                        // A lastX of 0 means no earlier move in this gesture, so the first move
                        // only records a position. Dragging 540 of 1080 px gives 5 degrees of
                        // rotation and 0.5 alpha. The listener of an earlier animation is
                        // dropped, so no drag step reports a completed swipe.
                        if (lastX != 0) {
                            topView.animate().translationX(x - startX).rotation(((x - startX) / getMeasuredWidth()) * 10).setDuration(0)
                                    .alpha(1 - Math.abs(x - startX) / getMeasuredWidth()).setListener(null).start();
                            // Keeps scrolling parents from taking the gesture while the card is
                            // dragged.
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        // As in onInterceptTouchEvent, the drag starts only past 10 px across,
                        // so a gesture that this layout took at its down can still scroll the
                        // parent up or down.
                        if (lastX != 0 || Math.abs(startX - x) > 10) {
                            lastX = x;
                        }
                        shouldRespond = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_UP:
                    if (event.getPointerId(0) == 0) {
                        getParent().requestDisallowInterceptTouchEvent(false);

                        // Units of 1 give pixels per millisecond, so the 3.0 threshold means 3000
                        // px/s.
                        tracker.computeCurrentVelocity(1);

                        boolean swipeDraggedHorizontally = Math.abs(tracker.getXVelocity()) > FLING_VELOCITY_THRESHOLD;
                        boolean swipeMovedFarEnoughForVelocity = Math.abs(startX - x) > (getMeasuredWidth() * FLING_DISNTACE_THRESHOLD);
                        // With width 1080 this needs more than 360 px of travel.
                        boolean swipeMovedFarEnoughTotal = Math.abs(startX - x) > (getMeasuredWidth() / DRAG_DISTANCE_THRESHOLD);

                        // A fast swipe takes its direction from the velocity sign, a slow one from
                        // the displacement.
                        boolean directionIsRight = swipeDraggedHorizontally ? tracker.getXVelocity() > 0 : startX < x;

                        int direction = directionIsRight ? SWIPED_RIGHT : SWIPED_LEFT;

                        if ((swipeDraggedHorizontally && swipeMovedFarEnoughForVelocity) || swipeMovedFarEnoughTotal) { // reset if card doesn't pass speed or direction threshold
                            // Center moves one step toward the swipe. An off-center card returns
                            // to center only when swiped the opposite way; the same way leaves it
                            // where it is.
                            if (swipedPosition == SWIPED_CENTER) {
                                swipedPosition += direction;
                            } else {
                                if (swipedPosition + direction == SWIPED_CENTER) { // swiping back toward the center returns the card to center
                                    swipedPosition = SWIPED_CENTER;
                                }
                            }

                            topView.animate().translationX(swipedPosition * (getMeasuredWidth() - marginInPixels)).rotation(10 * swipedPosition)
                                    .setDuration(200).alpha(0f).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    onSwipeCompleted(swipedPosition);
                                    if (swipedPosition != SWIPED_CENTER) {
                                        dismissedViews.push(topView);
                                        setupView();
                                    }
                                }
                            }).start();
                        } else {
                            // Below the thresholds, the card snaps back to its current position at
                            // full alpha, reporting nothing.
                            topView.animate().translationX(swipedPosition * (getMeasuredWidth() - marginInPixels)).rotation(0).translationY(0)
                                    .alpha(1f).setDuration(200).setListener(null).start();
                        }

                        // The tracker is released and both positions zeroed so the next gesture
                        // starts fresh.
                        tracker.clear();
                        tracker.recycle();
                        tracker = null;
                        lastX = 0;
                        startX = 0;
                        shouldRespond = true;
                    }
                    break;
            }
        }
        return shouldRespond;
    }

    protected abstract void onSwipeCompleted(int position);

    protected abstract void onSwipeCanceled();

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public boolean swipeable;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray styled = context.obtainStyledAttributes(attrs, R.styleable.SwipeToDismissLayout_LayoutParams);
            // Children are not swipeable unless the attribute says so.
            swipeable = styled.getBoolean(R.styleable.SwipeToDismissLayout_LayoutParams_swipeable, false);
            styled.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
            this.swipeable = false;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Gives inflated children this class's params so they can read the swipeable attribute.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return layoutParams instanceof LayoutParams;
    }

    public interface OnItemSwipedListener {
        public void onItemSwiped(int swipeDirection, int index);
    }

}

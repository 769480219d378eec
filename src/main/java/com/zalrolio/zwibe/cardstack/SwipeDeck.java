/*
 * Turns an Adapter into a stack of at most three card views, drawn lower and smaller the further
 * back they are, and animates the top card away when it is swiped. Touches pass through
 * onInterceptTouchEvent, which takes the gesture from the card once the finger moves sideways.
 * After that, onTouchEvent drags and rotates the card and, on release, either springs it back or
 * calls flyAway. When the fly-away animation ends, topPosition advances and rebuildCards builds
 * the stack again from the adapter. The swiping flag ignores touches and swipeTopCard calls from
 * the start of that animation until the rebuild.
 */
package com.zalrolio.zwibe.cardstack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * A stack of cards built from an Adapter, the top card in front. The top card follows the finger
 * and, let go past a third of the deck's width, flies off to that side; otherwise it springs back.
 * The deck remembers how many cards have gone, so after notifyDataSetInvalidated it rebuilds the
 * stack from the adapter starting at the next card; notifyDataSetChanged only adds missing cards.
 */
public class SwipeDeck extends FrameLayout {

    /**
     * Receives the deck's events. Positions are adapter positions.
     */
    public interface EventCallback {
        void onCardSwipedLeft(int position);

        void onCardSwipedRight(int position);

        void onNoMoreCards();

        void onCardActionDown();

        void onCardActionUp();
    }

    /**
     * At most this many cards exist as child views at any time, counting from topPosition.
     */
    private static final int CARDS_SHOWN = 3;
    private static final int SWIPE_DURATION = 200;
    /**
     * Given in dp and turned into pixels with the display density in rebuildCards.
     */
    private static final float CARD_SPACING_DP = 8;

    private Adapter adapter;
    private EventCallback eventCallback;
    private boolean hardwareAcceleration;
    /**
     * The adapter position of the top card; cards before it have been swiped away.
     */
    private int topPosition;
    /**
     * Set by flyAway and cleared only by rebuildCards, so it stays true for the whole fly-away
     * animation.
     */
    private boolean swiping;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Becomes true once the horizontal movement passes touchSlop. Only a dragged card can be
     * thrown; a plain tap on release springs back with no change.
     */
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Cards on show stay (an adapter notifies after binding one); missing ones are added.
            if (getChildCount() < Math.min(adapter.getCount() - topPosition, CARDS_SHOWN)) {
                rebuildCards();
            }
        }

        @Override
        public void onInvalidated() {
            rebuildCards();
        }
    };

    public SwipeDeck(Context context) {
        this(context, null);
    }

    public SwipeDeck(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Lets the dragged, rotated card and the lowered back cards draw outside the deck's
        // bounds.
        setClipChildren(false);
    }

    /**
     * Draws the cards in hardware layers, which keeps dragging and flying smooth.
     */
    public void setHardwareAccelerationEnabled(boolean enabled) {
        hardwareAcceleration = enabled;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
        }
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // A new adapter always starts from its first item.
        topPosition = 0;
        adapter.registerDataSetObserver(observer);
        rebuildCards();
    }

    public void setEventCallback(EventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    /**
     * Sends the top card off to the left over durationMs. With notifyCallback false the swipe is
     * not reported: the caller has dealt with the card itself. onNoMoreCards is reported either
     * way when it was the last card.
     */
    public void swipeTopCard(int durationMs, boolean notifyCallback) {
        View top = getTopCard();
        if (top == null || swiping) {
            return;
        }
        flyAway(top, false, durationMs, notifyCallback);
    }

    /**
     * Removes every card and adds those from topPosition on, the top card last so it is in front,
     * each lower card a little further down and smaller.
     */
    private void rebuildCards() {
        removeAllViews();
        // A rebuild ends any swipe in progress, because the card being animated has just been
        // removed.
        swiping = false;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // Example: count 5 and topPosition 3 gives min(5, 6) - 1 = 4, so positions 4 and 3 are
        // built. When topPosition has reached count, the loop does not run and the deck is empty.
        int last = Math.min(count, topPosition + CARDS_SHOWN) - 1;
        float spacing = CARD_SPACING_DP * getResources().getDisplayMetrics().density;
        for (int position = last; position >= topPosition; position--) {
            // No convertView is passed, so every rebuild asks the adapter for fresh views.
            View card = adapter.getView(position, null, this);
            if (card.getLayoutParams() == null) {
                card.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            if (hardwareAcceleration) {
                card.setLayerType(LAYER_TYPE_HARDWARE, null);
            }
            // Depth 0 is the top card. With density 2, depth 2 is moved 2 × 16 = 32 px down and
            // scaled to 0.92.
            int depth = position - topPosition;
            card.setTranslationY(depth * spacing);
            card.setScaleX(1f - depth * 0.04f);
            card.setScaleY(1f - depth * 0.04f);
            // Cards are added from the back to the front, so the last child drawn is the top card,
            // which getTopCard returns.
            addView(card);
        }
    }

    private View getTopCard() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View top = getTopCard();
        if (top == null || swiping) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates; onTouchEvent measures dx from the same origin.
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                if (eventCallback != null) {
                    eventCallback.onCardActionDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A sideways move takes the gesture from the card's own buttons.
                if (Math.abs(event.getRawX() - downX) > touchSlop
                        && Math.abs(event.getRawX() - downX) > Math.abs(event.getRawY() - downY)) {
                    dragging = true;
                    // Stops scrolling ancestors from taking the rest of the gesture once the card
                    // is being dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Returning true sends the rest of the gesture to onTouchEvent, and the child
                    // under the finger receives a cancel.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (eventCallback != null) {
                    eventCallback.onCardActionUp();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View top = getTopCard();
        if (top == null || swiping) {
            return false;
        }
        float dx = event.getRawX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch; onInterceptTouchEvent has already seen
                // and reported it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Covers the case where no child took the down event, so onInterceptTouchEvent
                // never saw the move.
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    top.setTranslationX(dx);
                    // Rotation grows with the drag: a drag of half the deck's width tilts the card
                    // 10 degrees, and a full width tilts it 20.
                    top.setRotation(dx / getWidth() * 20f);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (eventCallback != null) {
                    eventCallback.onCardActionUp();
                }
                // Example: on a 900 px deck the finger must end more than 300 px from where it
                // went down; the sign of dx picks the side.
                if (dragging && Math.abs(dx) > getWidth() / 3f) {
                    flyAway(top, dx > 0, SWIPE_DURATION, true);
                } else {
                    // Clearing the listener keeps a listener set on an earlier animation of this
                    // view from running when the spring-back ends.
                    top.animate().translationX(0).rotation(0).setDuration(SWIPE_DURATION).setListener(null).start();
                }
                dragging = false;
                return true;
        }
        return false;
    }

    /**
     * Moves the card out past the deck's edge, then drops it, moves on to the next card and
     * reports the swipe (when notifyCallback) and, after the last card, the end.
     */
    private void flyAway(final View card, final boolean right, int duration, final boolean notifyCallback) {
        swiping = true;
        // Captured before the animation, because topPosition is reported and advanced from this
        // value when it ends.
        final int position = topPosition;
        // Moving the card by the deck's width plus its own width puts it fully outside the deck
        // whatever its offset was when it was let go.
        float target = (right ? 1 : -1) * (getWidth() + card.getWidth());
        card.animate()
                .translationX(target)
                .rotation(right ? 20f : -20f)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The animator keeps its listener for later animations of the same view,
                        // so it is cleared before anything else runs.
                        card.animate().setListener(null);
                        topPosition = position + 1;
                        // The deck is rebuilt before the callbacks run, so they see the new top
                        // card with swiping already cleared.
                        rebuildCards();
                        if (eventCallback != null) {
                            if (notifyCallback) {
                                if (right) {
                                    eventCallback.onCardSwipedRight(position);
                                } else {
                                    eventCallback.onCardSwipedLeft(position);
                                }
                            }
                            // This check runs even when notifyCallback is false, so a silent
                            // swipeTopCard still reports the end of the deck.
                            if (topPosition >= adapter.getCount()) {
                                eventCallback.onNoMoreCards();
                            }
                        }
                    }
                })
                .start();
    }
}

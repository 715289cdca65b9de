/* Stand-in for lsjwzh RecyclerViewPager (com.lsjwzh.widget.recyclerviewpager), which no registry
   serves here: a RecyclerView that moves one page per fling, snaps the item nearest the centre
   into place when scrolling stops, and tells listeners when the current page changes. */
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }

    private final List<OnPageChangedListener> pageListeners = new ArrayList<>();
    private float triggerOffset = 0.25f;
    private float flingFactor = 0.15f;
    private int currentPosition;

    public RecyclerViewPager(Context context) {
        super(context);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Fraction of a page a drag must pass before it moves to the neighbouring page. */
    public void setTriggerOffset(float triggerOffset) {
        this.triggerOffset = triggerOffset;
    }

    public float getTriggerOffset() {
        return triggerOffset;
    }

    /** Stored; a fling always moves exactly one page here. */
    public void setFlingFactor(float flingFactor) {
        this.flingFactor = flingFactor;
    }

    public float getFlingFactor() {
        return flingFactor;
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        if (listener != null && !pageListeners.contains(listener)) {
            pageListeners.add(listener);
        }
    }

    public void removeOnPageChangedListener(OnPageChangedListener listener) {
        pageListeners.remove(listener);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        setCurrentPosition(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(position);
        setCurrentPosition(position);
    }

    /** As the library does on every bind: each page is as wide (or, when vertical, as tall) as the pager. */
    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        LayoutManager layout = getLayoutManager();
        android.view.ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (layout == null || lp == null) {
            return;
        }
        if (layout.canScrollHorizontally()) {
            lp.width = getWidth() > 0 ? getWidth() - getPaddingLeft() - getPaddingRight() : LayoutParams.MATCH_PARENT;
        } else {
            lp.height = getHeight() > 0 ? getHeight() - getPaddingTop() - getPaddingBottom() : LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        LayoutManager layout = getLayoutManager();
        Adapter<?> adapter = getAdapter();
        if (layout == null || adapter == null || adapter.getItemCount() == 0) {
            return super.fling(velocityX, velocityY);
        }
        int velocity = layout.canScrollHorizontally() ? velocityX : velocityY;
        int target = currentPosition + Integer.signum(velocity);
        target = Math.max(0, Math.min(adapter.getItemCount() - 1, target));
        smoothScrollToPosition(target);
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE) {
            return;
        }
        View centre = centreChild();
        if (centre == null) {
            return;
        }
        int position = getChildAdapterPosition(centre);
        if (position == NO_POSITION) {
            return;
        }
        if (position != currentPosition) {
            setCurrentPosition(position);
        }
        LayoutManager layout = getLayoutManager();
        boolean horizontal = layout != null && layout.canScrollHorizontally();
        int offset = horizontal
                ? (centre.getLeft() + centre.getRight()) / 2 - getWidth() / 2
                : (centre.getTop() + centre.getBottom()) / 2 - getHeight() / 2;
        // At either end of the list the page may not be able to reach the centre; the guard
        // stops a snap that cannot move from restarting on every idle.
        if (horizontal && offset != 0 && canScrollHorizontally(Integer.signum(offset))) {
            smoothScrollBy(offset, 0);
        } else if (!horizontal && offset != 0 && canScrollVertically(Integer.signum(offset))) {
            smoothScrollBy(0, offset);
        }
    }

    /**
     * The page the view has settled on: the current page unless a neighbour has been dragged more
     * than triggerOffset of a page towards the centre.
     */
    private View centreChild() {
        LayoutManager layout = getLayoutManager();
        if (layout == null || getChildCount() == 0) {
            return null;
        }
        boolean horizontal = layout.canScrollHorizontally();
        int centre = horizontal ? getWidth() / 2 : getHeight() / 2;
        View best = null;
        View current = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childCentre = horizontal ? (child.getLeft() + child.getRight()) / 2
                    : (child.getTop() + child.getBottom()) / 2;
            int distance = Math.abs(childCentre - centre);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = child;
            }
            if (getChildAdapterPosition(child) == currentPosition) {
                current = child;
            }
        }
        if (current != null && best != current) {
            int size = horizontal ? current.getWidth() : current.getHeight();
            int currentCentre = horizontal ? (current.getLeft() + current.getRight()) / 2
                    : (current.getTop() + current.getBottom()) / 2;
            if (size > 0 && Math.abs(currentCentre - centre) < size * triggerOffset) {
                return current;
            }
        }
        return best;
    }

    private void setCurrentPosition(int position) {
        int old = currentPosition;
        currentPosition = position;
        if (old != position) {
            for (OnPageChangedListener listener : new ArrayList<>(pageListeners)) {
                listener.OnPageChanged(old, position);
            }
        }
    }
}

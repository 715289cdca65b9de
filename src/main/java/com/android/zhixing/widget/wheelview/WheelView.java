/*
 * Draws a vertical wheel of texts and lets a drag step through them. The adapter supplies the
 * items and their longest length, which fix the measured size. onDraw lays out the rows around
 * mCurrentItem, shifted by mScrollOffset. onTouchEvent moves that offset and, each time it passes
 * half a row, moves the current item through setCurrentItem, which tells the changing listeners.
 * The scrolling listeners hear once when a drag starts and once when it ends.
 */
package com.android.zhixing.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器
 * Shows VISIBLE_ITEMS texts of a WheelAdapter with the current one in the middle between two
 * lines. Dragging moves the wheel item by item; on release it settles on the middle item.
 */
public class WheelView extends View
{
    private static final int VISIBLE_ITEMS = 5;
    private static final int TEXT_COLOR = 0xff333333;
    private static final int LINE_COLOR = 0xffdddddd;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    /**
     * Twice the text size: at scaledDensity 2 the text is 36 px and each row 72 px.
     */
    private final int mItemHeight;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();
    private WheelAdapter mAdapter;
    private int mCurrentItem;
    /**
     * Pixels the wheel is dragged away from the current item, less than one item.
     */
    private int mScrollOffset;
    private float mLastY;
    private boolean mScrolling;

    public WheelView(Context context)
    {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // 18 sp, converted with scaledDensity so it follows the user's font size.
        mTextPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mItemHeight = (int) (mTextPaint.getTextSize() * 2);
    }

    public void setAdapter(WheelAdapter adapter)
    {
        mAdapter = adapter;
        // A new adapter starts at its first item without notifying the changing listeners.
        mCurrentItem = 0;
        mScrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem()
    {
        return mCurrentItem;
    }

    public void setCurrentItem(int index)
    {
        if (mAdapter == null || mAdapter.getItemsCount() == 0)
        {
            return;
        }
        // Out-of-range indexes are clamped: asking for 10 with 5 items selects 4.
        index = Math.max(0, Math.min(index, mAdapter.getItemsCount() - 1));
        // Listeners hear only real changes, with the old and new index.
        if (index != mCurrentItem)
        {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener listener : mChangingListeners)
            {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener)
    {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener)
    {
        mScrollingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int maxLength = mAdapter == null ? 0 : mAdapter.getMaximumLength();
        // The width of "0" times the longest item plus two; if "0" is 20 px and the longest item
        // has 4 characters, that is 120 px plus padding.
        int width = (int) (mTextPaint.measureText("0") * (maxLength + 2)) + getPaddingLeft() + getPaddingRight();
        int height = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float centerY = getHeight() / 2f;
        // The two lines frame the middle row, one row height apart.
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
        if (mAdapter == null)
        {
            return;
        }
        // Moves the baseline so the text is centred on y, since ascent is negative.
        float textOffset = -(mTextPaint.descent() + mTextPaint.ascent()) / 2;
        // Three rows on each side, one more than the five visible rows need, so a row sliding in
        // during a drag is already drawn.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++)
        {
            int index = mCurrentItem + i;
            String text = index >= 0 && index < mAdapter.getItemsCount() ? mAdapter.getItem(index) : null;
            if (text == null)
            {
                continue;
            }
            float y = centerY + i * mItemHeight + mScrollOffset;
            // Items fade towards the edges.
            float distance = Math.min(1f, Math.abs(y - centerY) / (mItemHeight * (VISIBLE_ITEMS / 2f)));
            // The colour is reset for each row because setColor also overwrites the alpha set for
            // the previous row.
            mTextPaint.setColor(TEXT_COLOR);
            mTextPaint.setAlpha((int) (255 * (1 - distance * 0.7f)));
            canvas.drawText(text, getWidth() / 2f, y + textOffset, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (mAdapter == null || mAdapter.getItemsCount() == 0)
        {
            // With nothing to choose, touches are left to other views.
            return false;
        }
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Stops the parent from taking the drag away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScrolling)
                {
                    mScrolling = true;
                    for (OnWheelScrollListener listener : mScrollingListeners)
                    {
                        listener.onScrollingStarted(this);
                    }
                }
                // Accumulated from each move's finger change, cut to whole pixels.
                mScrollOffset += (int) (event.getY() - mLastY);
                mLastY = event.getY();
                // Dragging down brings earlier items to the middle, dragging up later ones.
                while (mScrollOffset > mItemHeight / 2 && mCurrentItem > 0)
                {
                    // With 72 px rows, an offset of 50 passes 36, so it becomes -22 and the item
                    // before becomes current; the loop covers moves of several rows at once.
                    mScrollOffset -= mItemHeight;
                    setCurrentItem(mCurrentItem - 1);
                }
                while (mScrollOffset < -mItemHeight / 2 && mCurrentItem < mAdapter.getItemsCount() - 1)
                {
                    mScrollOffset += mItemHeight;
                    setCurrentItem(mCurrentItem + 1);
                }
                // At the first or last item the offset stops at half a row, so the wheel cannot be
                // dragged past its ends.
                mScrollOffset = Math.max(-mItemHeight / 2, Math.min(mScrollOffset, mItemHeight / 2));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the wheel jumps to the current item without animation.
                mScrollOffset = 0;
                invalidate();
                // Only a drag that moved reports the end; a tap sends no scroll events.
                if (mScrolling)
                {
                    mScrolling = false;
                    for (OnWheelScrollListener listener : mScrollingListeners)
                    {
                        listener.onScrollingFinished(this);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}

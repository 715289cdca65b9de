/*
 * Shows a text capped at six lines, with a toggle button below it when the text runs longer, and
 * animates between the capped and full heights. setText only raises mRelayout. The next onMeasure
 * measures the whole text, records its height, puts the line cap back and shows the button.
 * onClick animates a pixel max height between the saved collapsed height and
 * mTextHeightWithMaxLines. While mAnimating is set, clicks are ignored and onMeasure skips its own
 * logic.
 */
package com.android.zhixing.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开收起的文本
 * A text that shows MAX_COLLAPSED_LINES lines and a "展开全文" button when it is longer. Expanding
 * grows the text up to getTextHeightWithMaxLines(), the height of the whole text measured when it
 * was set; callers may raise that height with setTextHeightWithMaxLines.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_COLLAPSED_LINES = 6;
    private static final int ANIMATION_DURATION = 300;

    private TextView mTv;
    private TextView mButton;
    /**
     * Not reset by setText, so a new text set while expanded is measured and shown without the
     * line cap.
     */
    private boolean mCollapsed = true;
    /**
     * Set by setText and cleared by the next onMeasure that is not blocked by an animation.
     */
    private boolean mRelayout;
    private boolean mAnimating;
    private int mTextHeightWithMaxLines;
    private int mCollapsedTextHeight;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        mTv = new TextView(getContext());
        mTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTv.setTextColor(0xff666666);
        mTv.setLineSpacing(4 * density, 1f);
        addView(mTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mButton = new TextView(getContext());
        mButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mButton.setTextColor(0xff3b96f5);
        mButton.setGravity(Gravity.END);
        mButton.setPadding(0, (int) (6 * density), 0, (int) (6 * density));
        mButton.setText("展开全文");
        mButton.setVisibility(GONE);
        mButton.setOnClickListener(this);
        addView(mButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        mRelayout = true;
        mTv.setText(text);
    }

    public void setTypeFace(Typeface typeface) {
        mTv.setTypeface(typeface);
        mButton.setTypeface(typeface);
    }

    public int getTextHeightWithMaxLines() {
        return mTextHeightWithMaxLines;
    }

    public void setTextHeightWithMaxLines(int textHeightWithMaxLines) {
        mTextHeightWithMaxLines = textHeightWithMaxLines;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a new text starts the two-pass measure; during an animation the size comes from the
        // max height alone.
        if (!mRelayout || mAnimating) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;
        // First the whole text, to learn its line count and full height.
        mButton.setVisibility(GONE);
        mTv.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With six lines or fewer the button stays GONE and this single full-text measure is
        // final; for example 4 lines ends here, while 7 goes on.
        if (mTv.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        // Taken from the pass without a line cap, so it is the height of every line.
        mTextHeightWithMaxLines = mTv.getMeasuredHeight();
        if (mCollapsed) {
            mTv.setMaxLines(MAX_COLLAPSED_LINES);
        }
        mButton.setVisibility(VISIBLE);
        // The line cap and the button's visibility changed after the first pass, so the children
        // are measured again.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        if (mAnimating) {
            return;
        }
        mCollapsed = !mCollapsed;
        mButton.setText(mCollapsed ? "展开全文" : "收起");
        if (!mCollapsed) {
            // Kept to shrink back to it later.
            mCollapsedTextHeight = mTv.getHeight();
        }
        // For example, collapsing from a full height of 400px back to a saved 180px animates 400
        // to 180; expanding reverses it.
        int end = mCollapsed ? mCollapsedTextHeight : mTextHeightWithMaxLines;
        // The height limit replaces the line limit while the text grows or shrinks.
        ValueAnimator animator = ValueAnimator.ofInt(mTv.getHeight(), end);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mTv.setMaxHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCollapsed) {
                    // At the end the line cap replaces the pixel limit, so the collapsed text ends
                    // on whole lines.
                    mTv.setMaxLines(MAX_COLLAPSED_LINES);
                }
                mAnimating = false;
            }
        });
        // Set before start so that a click or measure during the first frame already sees the
        // animation.
        mAnimating = true;
        animator.start();
    }
}

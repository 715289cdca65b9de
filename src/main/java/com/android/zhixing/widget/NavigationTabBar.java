/*
 * Draws a bottom bar of equal-width cells, one for each Model, with an icon, a title and an
 * optional badge; the selected cell takes the model's colour and the others are grey. A tap
 * becomes a cell index. If a ViewPager is bound, the tap moves the pager, and the pager's
 * onPageSelected calls select. If no pager is bound, select runs at once. select tells
 * OnTabBarSelectedIndexListener before and after it changes mIndex. A tap on cell LOGIN_INDEX
 * first asks OnUnLogin, which can stop the change.
 */
package com.android.zhixing.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏
 * Each model gets an equal cell with its icon and title; the selected cell is drawn in the model's
 * colour. Tapping a cell shows that page of the bound ViewPager. The gold tab (LOGIN_INDEX) asks
 * OnUnLogin first and stays closed when login() reports that the login screen was opened.
 */
public class NavigationTabBar extends View {
    /**
     * The cell position checked against OnUnLogin; with fewer than three models no tap can reach
     * it.
     */
    private static final int LOGIN_INDEX = 2;
    private static final int INACTIVE_COLOR = 0xff999999;
    private static final int BADGE_COLOR = 0xffff4444;

    private final List<Model> mModels = new ArrayList<>();
    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBadgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBadgeRect = new RectF();
    private final float mDensity;
    private ViewPager mViewPager;
    /**
     * -1 means no cell is selected, so every cell draws grey until setViewPager or select sets it.
     */
    private int mIndex = -1;
    /**
     * Master switch for badges: when false, no badge is drawn even for a model that has showBadge
     * set.
     */
    private boolean mIsBadged = true;
    private OnUnLogin mOnUnLogin;
    private OnTabBarSelectedIndexListener mOnTabBarSelectedIndexListener;

    public NavigationTabBar(Context context) {
        this(context, null);
    }

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTitlePaint.setTextAlign(Paint.Align.CENTER);
        mTitlePaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        mBadgePaint.setColor(BADGE_COLOR);
        mBadgeTextPaint.setColor(Color.WHITE);
        mBadgeTextPaint.setTextAlign(Paint.Align.CENTER);
        mBadgeTextPaint.setTextSize(9 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * The models are copied into the bar's own list, so later changes to the caller's list do not
     * show.
     */
    public void setModels(List<Model> models) {
        mModels.clear();
        mModels.addAll(models);
        for (Model model : mModels) {
            // Lets a model redraw this bar when its badge changes.
            model.mOwner = this;
        }
        invalidate();
    }

    public List<Model> getModels() {
        return mModels;
    }

    public void setTypeface(Typeface typeface) {
        mTitlePaint.setTypeface(typeface);
        mBadgeTextPaint.setTypeface(typeface);
        invalidate();
    }

    public void setIsBadged(boolean isBadged) {
        mIsBadged = isBadged;
        invalidate();
    }

    /**
     * Binds the pager and shows page index without calling the selection listener. Later page
     * changes of the pager move the selection too.
     */
    public void setViewPager(ViewPager viewPager, int index) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Set before setCurrentItem, so the onPageSelected it may fire finds the same index and
        // select returns early without calling the listener.
        mIndex = index;
        mViewPager.setCurrentItem(index, false);
        invalidate();
    }

    public void setUnLoginListener(OnUnLogin onUnLogin) {
        mOnUnLogin = onUnLogin;
    }

    public void setOnTabBarSelectedIndexListener(OnTabBarSelectedIndexListener listener) {
        mOnTabBarSelectedIndexListener = listener;
    }

    /**
     * Re-selecting the current cell does nothing; the start callback sees the old mIndex and the
     * end callback sees the new one.
     */
    private void select(int index) {
        if (index == mIndex) {
            return;
        }
        Model model = mModels.get(index);
        if (mOnTabBarSelectedIndexListener != null) {
            mOnTabBarSelectedIndexListener.onStartTabSelected(model, index);
        }
        mIndex = index;
        invalidate();
        if (mOnTabBarSelectedIndexListener != null) {
            mOnTabBarSelectedIndexListener.onEndTabSelected(model, index);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mModels.isEmpty()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // The index is the x offset divided by the cell width; for example a bar 1000px wide
            // with no padding and 5 models has 200px cells, so x=450 gives 2.
            int index = (int) ((event.getX() - getPaddingLeft())
                    / ((getWidth() - getPaddingLeft() - getPaddingRight()) / (float) mModels.size()));
            // Keeps taps in the padding inside the bar; x=1010 in that example gives 5, which is
            // clamped to 4.
            index = Math.max(0, Math.min(index, mModels.size() - 1));
            // true means no one is signed in and the login screen has been opened instead.
            if (index == LOGIN_INDEX && mOnUnLogin != null && mOnUnLogin.login()) {
                return true;
            }
            if (mViewPager != null) {
                // The pager reports the new page through onPageSelected, which selects the cell.
                mViewPager.setCurrentItem(index, false);
            } else {
                select(index);
            }
        }
        // Every event is consumed, ACTION_DOWN included, because otherwise the view would never
        // receive the ACTION_UP that does the work.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mModels.isEmpty()) {
            return;
        }
        // Uses the same cell width as onTouchEvent, so drawn cells and touch cells line up.
        float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) mModels.size();
        int iconSize = (int) (24 * mDensity);
        int iconTop = getPaddingTop() + (int) (6 * mDensity);
        // ascent() is negative, so subtracting it puts the top of the title 4dp below the icon; at
        // density 2 with no padding the icon spans 12 to 60 and the title starts at 68.
        float titleY = iconTop + iconSize + 4 * mDensity - mTitlePaint.ascent();
        for (int i = 0; i < mModels.size(); i++) {
            Model model = mModels.get(i);
            int color = i == mIndex ? model.mColor : INACTIVE_COLOR;
            float centerX = getPaddingLeft() + cellWidth * i + cellWidth / 2;
            int iconLeft = (int) (centerX - iconSize / 2f);
            model.mIcon.setBounds(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize);
            // SRC_IN fills the icon's shape with the colour, so the selected and grey states need
            // only one drawable.
            model.mIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            model.mIcon.draw(canvas);
            mTitlePaint.setColor(color);
            canvas.drawText(model.mTitle, centerX, titleY, mTitlePaint);
            // A badge needs the bar switch, showBadge and a non-empty title; a null or empty title
            // hides it.
            if (mIsBadged && model.mBadgeShown && !TextUtils.isEmpty(model.mBadgeTitle)) {
                // The badge is centred on the icon's top-right corner.
                drawBadge(canvas, model.mBadgeTitle, iconLeft + iconSize, iconTop);
            }
        }
    }

    private void drawBadge(Canvas canvas, String title, float left, float centerY) {
        float padding = 4 * mDensity;
        float height = mBadgeTextPaint.descent() - mBadgeTextPaint.ascent() + padding / 2;
        // The width is never below the height, so a single character draws as a circle and longer
        // text as a pill.
        float width = Math.max(height, mBadgeTextPaint.measureText(title) + padding * 2);
        mBadgeRect.set(left - width / 2, centerY - height / 2, left + width / 2, centerY + height / 2);
        canvas.drawRoundRect(mBadgeRect, height / 2, height / 2, mBadgePaint);
        // Moves the baseline by half the ascent plus descent, which centres the text vertically on
        // centerY.
        float baseline = centerY - (mBadgeTextPaint.descent() + mBadgeTextPaint.ascent()) / 2;
        canvas.drawText(title, mBadgeRect.centerX(), baseline, mBadgeTextPaint);
    }

    /**
     * One tab: icon, selected colour, title and an optional badge text.
     */
    public static class Model {
        private final Drawable mIcon;
        private final int mColor;
        private final String mTitle;
        private String mBadgeTitle;
        private boolean mBadgeShown;
        private NavigationTabBar mOwner;

        public Model(Drawable icon, int color, String title) {
            // Mutated so that tinting this tab does not tint other users of the same resource.
            mIcon = icon.mutate();
            mColor = color;
            mTitle = title;
        }

        public String getTitle() {
            return mTitle;
        }

        /**
         * Redraws the bar only once setModels has given the model an owner; before that the title
         * is just stored.
         */
        public void setBadgeTitle(String badgeTitle) {
            mBadgeTitle = badgeTitle;
            if (mOwner != null) {
                mOwner.invalidate();
            }
        }

        /**
         * Drawn only while the bar has badges switched on (setIsBadged).
         */
        public void showBadge() {
            mBadgeShown = true;
            if (mOwner != null) {
                mOwner.invalidate();
            }
        }
    }

    /**
     * Consulted only for taps on LOGIN_INDEX, never for page changes that come from the pager.
     */
    public interface OnUnLogin {
        /**
         * @return true when the tab must not open because the user is not logged in
         */
        boolean login();
    }

    public interface OnTabBarSelectedIndexListener {
        /**
         * Called before mIndex changes; onEndTabSelected is called after the new selection has
         * been invalidated.
         */
        void onStartTabSelected(Model model, int index);

        void onEndTabSelected(Model model, int index);
    }
}

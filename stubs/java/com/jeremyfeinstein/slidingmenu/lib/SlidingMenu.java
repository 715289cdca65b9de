/* Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib), which no registry serves here:
   a RelativeLayout that holds the inflated menu and remembers whether it is open; it does not
   slide or take over the activity. The old app code calls some members by obfuscated one-letter
   names; those are mapped to the matching plain members. */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends RelativeLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    private final List<View> ignoredViews = new ArrayList<>();
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int shadowWidth;
    private int behindOffset;
    private float behindScrollScale;
    private float fadeDegree;
    private boolean menuShowing;

    public SlidingMenu(Context context) {
        super(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setShadowWidth(int width) {
        this.shadowWidth = width;
    }

    public void setBehindOffsetRes(int resId) {
        this.behindOffset = getResources().getDimensionPixelSize(resId);
    }

    public void setBehindScrollScale(float scale) {
        this.behindScrollScale = scale;
    }

    public void setTouchModeAbove(int touchMode) {
        this.touchModeAbove = touchMode;
    }

    public void setFadeDegree(float degree) {
        this.fadeDegree = degree;
    }

    /** Does nothing: the activity's content is left where it is. */
    public void attachToActivity(Activity activity, int slideStyle) {
    }

    /** Inflates the menu layout into this view, so findViewById finds its children. */
    public void setMenu(int layoutResId) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
    }

    public void showMenu(boolean animate) {
        menuShowing = true;
    }

    public void showContent() {
        menuShowing = false;
    }

    public void toggle() {
        menuShowing = !menuShowing;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void addIgnoredView(View view) {
        if (!ignoredViews.contains(view)) {
            ignoredViews.add(view);
        }
    }

    public void removeIgnoredView(View view) {
        ignoredViews.remove(view);
    }

    /** Obfuscated name of addIgnoredView. */
    public void a(View view) {
        addIgnoredView(view);
    }

    /** Obfuscated name of removeIgnoredView. */
    public void b(View view) {
        removeIgnoredView(view);
    }

    /** Obfuscated name of showContent. */
    public void b() {
        showContent();
    }

    /** Obfuscated name of toggle. */
    public void c() {
        toggle();
    }

    /** Obfuscated name of isMenuShowing. */
    public boolean f() {
        return isMenuShowing();
    }
}

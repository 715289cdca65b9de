/*
 * Covers a list with its loading and empty states. loadStart, or loadDefault for page 1, resets
 * the view and shows an animated loading image with text. loadFinished fades and enlarges the
 * whole view over one second and then hides it, while loadError swaps in the empty image and text
 * but keeps the view shown. A tap on the image restarts the loading animation and calls the
 * OnReloadListener.
 */
package com.android.zhixing.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zhixing.R;

/**
 * 空视图
 */
public class EmptyView extends RelativeLayout {
    RelativeLayout mEmpty;
    TextView mTvEmpty;
    ImageView mProgressBar;
    OnReloadListener mOnReloadListener;
    /**
     * True from loadStart until loadFinished or loadError; a reload started by tapping the image
     * does not set it.
     */
    boolean isLoading = false;

    public EmptyView(Context context) {
        super(context);
        init();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor, so views built in code and from XML get the same inflated
     * children.
     */
    private void init() {
        inflate(getContext(), R.layout.empty_view_layout, this);
        mEmpty = (RelativeLayout) findViewById(R.id.empty);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mProgressBar = (ImageView) findViewById(R.id.progress_bar);
        mProgressBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressBar.setImageResource(R.drawable.progress_loading);
                runAnimDrawable(mProgressBar);
                reload();
            }
        });
    }

    protected void runAnimDrawable(ImageView pProgress_bar) {
        // Only an AnimationDrawable is started; a still image such as the one loadError sets is
        // only made visible.
        if (pProgress_bar.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) pProgress_bar.getDrawable()).start();
        }
        pProgress_bar.setVisibility(VISIBLE);
    }

    public void loadFinished() {
        isLoading = false;
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 1.5f);
        animator1.setDuration(1000);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 1.5f);
        animator2.setDuration(1000);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0f);
        animator3.setDuration(1000);
        AnimatorSet iAnimatorSet = new AnimatorSet();
        // Scale grows from 1.0 to 1.5 while alpha drops from 1 to 0, all over 1000 ms, so the view
        // zooms out of sight before onAnimationEnd sets it GONE.
        iAnimatorSet.playTogether(animator1, animator2, animator3);
        iAnimatorSet.start();
        iAnimatorSet.setInterpolator(new DecelerateInterpolator());
        iAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void loadStart() {
        isLoading = true;
        // Undoes the fade and growth of an earlier loadFinished.
        setAlpha(1f);
        setScaleX(1f);
        setScaleY(1f);
        mProgressBar.setImageResource(R.drawable.progress_loading);
        mTvEmpty.setText("强力加载中……");
        runAnimDrawable(mProgressBar);
        setVisibility(VISIBLE);
    }

    public void loadDefault(int page) {
        // Only the first page shows the overlay, so loading later pages leaves the list content
        // uncovered.
        if (page == 1) {
            loadStart();
        }
    }

    public void loadError() {
        isLoading = false;
        // The view stays visible with this image, so the user can tap it to reload.
        mProgressBar.setImageResource(R.drawable.load_empty);
        mTvEmpty.setText("这里内容去外星展出了");
    }

    public boolean isLoading() {
        return isLoading;
    }

    private void reload() {
        // Without a listener a tap only restarts the animation.
        if (mOnReloadListener != null) {
            mOnReloadListener.onReload();
        }
    }

    public void setOnReloadListener(OnReloadListener pOnReloadListener) {
        mOnReloadListener = pOnReloadListener;
    }

    public interface OnReloadListener {
        void onReload();
    }
}

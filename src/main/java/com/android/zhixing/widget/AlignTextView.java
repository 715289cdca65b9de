/*
 * A TextView subclass that adds no behaviour: its three constructors only pass their arguments on,
 * so it measures and draws text exactly as TextView does.
 */
package com.android.zhixing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 对齐的TextView
 * A plain TextView for the about page text.
 */
public class AlignTextView extends TextView {

    public AlignTextView(Context context) {
        super(context);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * A CoordinatorLayout behavior with no added logic, constructible from XML through its
 * context-and-attributes constructor.
 */
package com.android.zhixing.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

public class MyBehavior extends CoordinatorLayout.Behavior{

    public MyBehavior(Context context,AttributeSet attrs) {
        super(context,attrs);
    }
}

/* Stand-in for MPAndroidChart (com.github.mikephil.charting.components), which no registry serves
   here: how the spoke labels are drawn. */
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class XAxis {

    private Typeface typeface;
    private float textSize = 10f;

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /** In dp. */
    public void setTextSize(float size) {
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }
}

/* Stand-in for MPAndroidChart (com.github.mikephil.charting.components), which no registry serves
   here: the value scale of the web (its range and ring count). */
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class YAxis {

    private Typeface typeface;
    private float textSize = 10f;
    private int textColor = 0xFF000000;
    private int labelCount = 6;
    private boolean forceLabels;
    private float axisMinValue = 0f;
    private float axisMaxValue = Float.NaN;

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    /** Number of rings in the web. */
    public void setLabelCount(int count, boolean force) {
        this.labelCount = Math.max(1, count);
        this.forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    public void setAxisMinValue(float min) {
        this.axisMinValue = min;
    }

    public float getAxisMinValue() {
        return axisMinValue;
    }

    /** NaN (the default) means the largest value in the data. */
    public void setAxisMaxValue(float max) {
        this.axisMaxValue = max;
    }

    public float getAxisMaxValue() {
        return axisMaxValue;
    }
}

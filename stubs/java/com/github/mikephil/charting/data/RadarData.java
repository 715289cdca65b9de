/* Stand-in for MPAndroidChart (com.github.mikephil.charting.data), which no registry serves here:
   the axis labels and the data sets of a radar chart. */
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Only stores labels and data sets; unlike MPAndroidChart's ChartData, it computes no min or max
 * values and keeps value settings here instead of passing them to each data set.
 */
public class RadarData {

    private final List<String> xVals;
    private final List<IRadarDataSet> dataSets;
    private Typeface valueTypeface;
    private float valueTextSize = 10f;
    private boolean drawValues = true;

    public RadarData(List<String> xVals, List<IRadarDataSet> dataSets) {
        this.xVals = xVals == null ? new ArrayList<String>() : xVals;
        this.dataSets = dataSets == null ? new ArrayList<IRadarDataSet>() : dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<IRadarDataSet> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public IRadarDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    public void setValueTypeface(Typeface typeface) {
        this.valueTypeface = typeface;
    }

    public Typeface getValueTypeface() {
        return valueTypeface;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}

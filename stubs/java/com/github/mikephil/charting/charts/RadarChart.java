/* Stand-in for MPAndroidChart (com.github.mikephil.charting.charts.RadarChart), which no registry
   serves here: a plain View that keeps the settings it is given, draws the web, the spoke labels
   and each data set as a polygon, and reports a tap as the nearest spoke to the value listener. */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A plain View here, whereas MPAndroidChart's RadarChart builds on the library's chart base
 * classes; this stub never draws the description, the legend or the y-axis labels that the library
 * draws.
 */
public class RadarChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis yAxis = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    private RadarData data;
    private String description = "";
    private boolean rotationEnabled = true;
    private float webLineWidth = 2.5f;
    private float webLineWidthInner = 1.5f;
    private int webAlpha = 150;
    private int webColor = Color.rgb(122, 122, 122);
    private float phase = 1f;
    private OnChartValueSelectedListener selectedListener;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
    }

    public String getDescription() {
        return description;
    }

    /** Stored only: this stand-in never rotates. */
    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    /** Spoke width in dp. */
    public void setWebLineWidth(float width) {
        this.webLineWidth = width;
    }

    /** Ring width in dp. */
    public void setWebLineWidthInner(float width) {
        this.webLineWidthInner = width;
    }

    /** 0..255. */
    public void setWebAlpha(int alpha) {
        this.webAlpha = alpha;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(RadarData data) {
        this.data = data;
        invalidate();
    }

    public RadarData getData() {
        return data;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectedListener = listener;
    }

    /** Grows the polygons from the centre over the longer of the two durations (ms). */
    public void animateXY(int durationMillisX, int durationMillisY) {
        // A single phase drives both directions here, whereas the library animates x and y with
        // separate phases and durations.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, Math.max(durationMillisX, durationMillisY)));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private int spokeCount() {
        if (data == null) {
            return 0;
        }
        int count = data.getXVals().size();
        for (IRadarDataSet set : data.getDataSets()) {
            count = Math.max(count, set.getEntryCount());
        }
        return count;
    }

    private float radius() {
        float labelRoom = dp(xAxis.getTextSize()) * 2f;
        return Math.max(0f, Math.min(getWidth(), getHeight()) / 2f - labelRoom);
    }

    private float maxValue() {
        float max = yAxis.getAxisMaxValue();
        if (!Float.isNaN(max)) {
            return max;
        }
        max = 0f;
        for (IRadarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                max = Math.max(max, set.getEntryForIndex(i).getVal());
            }
        }
        return max;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Angle of spoke i in radians; spoke 0 points up, the rest follow clockwise. */
    private static double angle(int i, int count) {
        return Math.toRadians(-90.0 + 360.0 * i / count);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = spokeCount();
        float radius = radius();
        if (count < 3 || radius <= 0f) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(webColor);
        paint.setAlpha(webAlpha);
        paint.setStrokeWidth(dp(webLineWidth));
        for (int i = 0; i < count; i++) {
            double a = angle(i, count);
            canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(a)),
                    cy + (float) (radius * Math.sin(a)), paint);
        }
        paint.setStrokeWidth(dp(webLineWidthInner));
        int rings = yAxis.getLabelCount();
        for (int ring = 1; ring <= rings; ring++) {
            float r = radius * ring / rings;
            path.reset();
            for (int i = 0; i < count; i++) {
                double a = angle(i, count);
                float x = cx + (float) (r * Math.cos(a));
                float y = cy + (float) (r * Math.sin(a));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            canvas.drawPath(path, paint);
        }

        float min = yAxis.getAxisMinValue();
        float range = maxValue() - min;
        if (range > 0f) {
            for (IRadarDataSet set : data.getDataSets()) {
                if (set.getEntryCount() == 0) {
                    continue;
                }
                path.reset();
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry entry = set.getEntryForIndex(i);
                    float r = radius * phase * Math.max(0f, Math.min(1f, (entry.getVal() - min) / range));
                    double a = angle(entry.getXIndex(), count);
                    float x = cx + (float) (r * Math.cos(a));
                    float y = cy + (float) (r * Math.sin(a));
                    if (i == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
                path.close();
                if (set.isDrawFilledEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getFillColor());
                    paint.setAlpha(set.getFillAlpha());
                    canvas.drawPath(path, paint);
                }
                if (set.getLineWidth() > 0f) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(set.getColor());
                    paint.setStrokeWidth(dp(set.getLineWidth()));
                    canvas.drawPath(path, paint);
                }
            }
        }

        paint.setStyle(Paint.Style.FILL);
        // Labels are always black here, whereas the library draws them in the x axis text colour.
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(xAxis.getTextSize()));
        paint.setTypeface(xAxis.getTypeface());
        float labelRadius = radius + paint.getTextSize();
        for (int i = 0; i < data.getXVals().size() && i < count; i++) {
            double a = angle(i, count);
            canvas.drawText(String.valueOf(data.getXVals().get(i)),
                    cx + (float) (labelRadius * Math.cos(a)),
                    cy + (float) (labelRadius * Math.sin(a)) + paint.getTextSize() / 3f, paint);
        }
    }

    /**
     * A tap inside the web selects the nearest spoke: the listener gets the entry there of the
     * last (topmost) data set that has one. A tap elsewhere reports onNothingSelected.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This stub only reacts to a tap and has no drag handling, whereas the library rotates the
        // chart on a drag when rotation is enabled.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        performClick();
        if (selectedListener == null) {
            return true;
        }
        int count = spokeCount();
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        if (count == 0 || Math.hypot(dx, dy) > radius() * 1.1f) {
            selectedListener.onNothingSelected();
            return true;
        }
        double degrees = Math.toDegrees(Math.atan2(dy, dx)) + 90.0;
        if (degrees < 0) {
            degrees += 360.0;
        }
        int xIndex = (int) Math.round(degrees / (360.0 / count)) % count;
        for (int setIndex = data.getDataSetCount() - 1; setIndex >= 0; setIndex--) {
            IRadarDataSet set = data.getDataSetByIndex(setIndex);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                if (entry.getXIndex() == xIndex) {
                    // This stub only reports the selection to the listener, whereas the library
                    // also highlights the chosen value on the chart.
                    selectedListener.onValueSelected(entry, setIndex, new Highlight(xIndex, setIndex));
                    return true;
                }
            }
        }
        selectedListener.onNothingSelected();
        return true;
    }
}

/*
 * Draws viewer counts along a video as a line chart with a start and an end time label. setData
 * and setVideoDuration only store values; onDraw maps each entry to a point, scaling heights
 * against max and spreading points evenly across the width.
 */
package com.yixia.hetun.scene;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.yixia.base.util.TimeFormatter;

/**
 * How many viewers are still watching along the video: one point for each entry of the
 * distribution, scaled to the number at the start, joined into a line over the video's length,
 * with the start and the end marked below it.
 */
public class ViewsAnalysisView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * max is the divisor for every point; entries above it are clamped to the top of the chart.
     */
    private int max;
    private int[] data = new int[0];
    private int videoDuration;

    public ViewsAnalysisView(Context context) {
        this(context, null);
    }

    public ViewsAnalysisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#FF3B5C"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(11 * density);
    }

    public void setData(int max, int[] data) {
        this.max = max;
        this.data = data == null ? new int[0] : data;
    }

    /** The video's length in seconds. */
    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn when max is zero or negative or there is no data, which also keeps the
        // division below from using zero.
        if (max <= 0 || data.length == 0) return;
        // One and a half text heights are kept free at the bottom for the time labels.
        float labelHeight = textPaint.getTextSize() * 1.5f;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - labelHeight;
        Path path = new Path();
        for (int i = 0; i < data.length; i++) {
            // Points are spread evenly: with 5 entries and a width of 400, i = 2 lands at 200 past
            // the left padding; a single entry sits at the left edge instead of dividing by zero.
            float x = getPaddingLeft() + (data.length == 1 ? 0 : width * i / (data.length - 1));
            // Height scales against max: with a chart height of 100, data 30 and max 60, the point
            // lies 50 below the top padding.
            float y = getPaddingTop() + height * (1 - Math.min(1f, (float) data[i] / max));
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        canvas.drawPath(path, linePaint);
        float baseline = getHeight() - getPaddingBottom();
        // The start label sits at the left padding and the end label is right-aligned by its
        // measured width, both on the bottom-padding line.
        canvas.drawText(TimeFormatter.formatDuration(0), getPaddingLeft(), baseline, textPaint);
        String end = TimeFormatter.formatDuration(videoDuration);
        canvas.drawText(end, getWidth() - getPaddingRight() - textPaint.measureText(end), baseline, textPaint);
    }
}

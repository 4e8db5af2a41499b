/*
 * Draws a filled pill or circle behind a TextView's text, in a color taken from XML attributes
 * (opaque black by default). The background is set transparent, and the shape is painted before
 * the text so the text stays readable on top.
 */
package com.yixia.hetun.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.yixia.hetun.R;

public class RectTextView extends AppCompatTextView {

    private Paint paint;

    public RectTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs);
    }

    private void initPaint(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.RectTextView);
        // Index 0 of the styleable is the fill color; it falls back to opaque black when the
        // attribute is not set.
        int color = typedArray.getColor(0, 0xFF000000);
        typedArray.recycle();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(color);
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int ww = getMeasuredWidth();
        final int hh = getMeasuredHeight();
        if (ww != hh) {
            RectF rectF = new RectF(0, 0, ww, hh);
            canvas.drawRoundRect(rectF,
                Math.min(ww / 2, hh / 2),
                Math.min(ww / 2, hh / 2),
                paint);
        } else {
            canvas.drawCircle(ww / 2, hh / 2, ww / 2, paint);
        }
        // The text is drawn after the shape. Calling super first would let the fill cover the
        // text.
        super.onDraw(canvas);
    }
}

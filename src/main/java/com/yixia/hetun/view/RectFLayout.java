/*
 * Fills a pill-shaped or circular area behind a RelativeLayout's children, using a color read from
 * the layout's XML attributes. The view's own background is made transparent so only that shape
 * shows. A square view gets a circle; any other size gets a rounded rectangle whose corners are as
 * round as the shorter side allows.
 */
package com.yixia.hetun.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.yixia.hetun.R;

public class RectFLayout extends RelativeLayout {

    private Paint paint;

    public RectFLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs);
    }

    private void initPaint(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.RectFLayout);
        // Index 0 of the styleable array holds the fill color; when the attribute is absent the
        // fill is opaque red.
        int color = typedArray.getColor(0, 0xFFFF0000);
        typedArray.recycle();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(color);
        setBackgroundColor(Color.TRANSPARENT);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int ww = getMeasuredWidth();
        final int hh = getMeasuredHeight();
        // Corner radius is half the shorter side, so a 200x80 view gets radius min(100, 40) = 40
        // and its short ends become full semicircles.
        if (ww != hh) {
            RectF rectF = new RectF(0, 0, ww, hh);
            canvas.drawRoundRect(rectF,
                Math.min(ww / 2, hh / 2),
                Math.min(ww / 2, hh / 2),
                paint);
        } else {
            canvas.drawCircle(ww / 2, hh / 2, ww / 2, paint);
        }

    }

}

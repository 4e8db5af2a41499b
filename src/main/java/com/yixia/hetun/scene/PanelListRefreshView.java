/*
 * Draws a loading icon centred in the view in one of two modes: scaled and turned by a pull
 * progress, or spun without scaling by a repeating animator. setProgress drives the first mode.
 * startLoading switches to the second and overwrites progress on each frame, and stopLoading
 * switches back.
 */
package com.yixia.hetun.scene;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.yixia.hetun.R;

public class PanelListRefreshView extends View {

    private Bitmap               bitmap;
    private Matrix               matrix;
    private Paint                paint;
    private PaintFlagsDrawFilter drawFilter;
    private float                progress;
    private boolean scaleWithProgress = true;
    private ValueAnimator        animator;

    public PanelListRefreshView(Context context) {
        super(context);
        initPaints(context);
    }

    public PanelListRefreshView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public PanelListRefreshView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_refresh_loading);
        paint = new Paint();
        matrix = new Matrix();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Moves the bitmap centre to the origin so that scale and rotation act about it, then
        // moves it to the view centre.
        matrix.reset();
        int dx = bitmap.getWidth() / 2;
        int dy = bitmap.getHeight() / 2;
        matrix.postTranslate(-dx, -dy);
        if (scaleWithProgress) {
            // Above 0.8 the icon jumps to a fixed 1.2 scale with no turn. At or below 0.8, scale
            // equals progress and the angle is progress times 360, so 0.5 gives half size turned
            // 180 degrees.
            if (progress > 0.8) {
                matrix.postScale(1.2f, 1.2f);
            } else {
                matrix.postScale(progress, progress);
                matrix.postRotate(progress * 360);
            }
        } else {
            matrix.postRotate(progress * 360);
        }
        matrix.postTranslate(getWidth() / 2, getHeight() / 2);
        canvas.setDrawFilter(drawFilter);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public void setProgress(@FloatRange(from = 0.0, to = 1.0) float progress) {
        this.progress = progress;
        invalidate();
    }

    public void startLoading() {
        scaleWithProgress = false;

        animator = ValueAnimator.ofFloat(0, 1);
        // Runs from 0 to 1 every 300 ms, linearly and without end, so the icon turns once per 300
        // ms at its natural size.
        animator.setDuration(300);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        animator.start();
    }

    public void stopLoading() {
        // progress keeps the last animated value until the next setProgress; when no animator is
        // running this only resets the mode.
        scaleWithProgress = true;

        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}

/*
 * Draws a cover-picking seek bar whose thumb, the first child of the inflated seekbar_cover
 * layout, is one step wide, a step being the bar width split into cartCount parts. onMeasure
 * derives the step and the track the thumb's left edge can travel. onTouchEvent turns the finger's
 * x into a 0–1 fraction, setProgressFraction turns that into a pixel offset and requests layout,
 * and onLayout places the thumb there. A SeekBarListener hears the start, progress and end of
 * touches.
 */
package com.yixia.hetun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.yixia.hetun.R;

public class VideoCoverSeekBar extends RelativeLayout {

    private int trackWidth;
    private float stepWidth;

    private int progressOffset;

    private float progressFraction;

    private SeekBarListener seekListener;

    /**
     * Number of steps the width is split into; it must be non-zero, and setCartCount takes effect
     * at the next measure pass.
     */
    private int cartCount = 7;

    public VideoCoverSeekBar(Context context) {
        super(context);
        initView(context);
    }

    public VideoCoverSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoCoverSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.seekbar_cover, this, true);
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // width and cartCount are ints, so the step is truncated before it becomes a float: 1080 /
        // 7 gives 154, and trackWidth is 1080 - 154 = 926.
        stepWidth = width / cartCount;

        trackWidth = (int) (width - stepWidth);

        if (getChildCount() > 0) {
            // The thumb is measured one step wide, keeping the parent's width mode.
            measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec((int) stepWidth, MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // RelativeLayout first places every child by its rules; the thumb's position is then
        // overwritten.
        super.onLayout(changed, l, t, r, b);
        // The child's left edge follows progressOffset, and it stays one step wide.
        if (getChildCount() > 0) {
            getChildAt(0).layout(progressOffset, 0, progressOffset + (int) stepWidth, b - t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (seekListener != null) {
                    seekListener.onSeekStart(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Centres the thumb under the finger by measuring from half a step in: with step
                // 154 and track 926, x = 500 gives (500 - 77) / 926 ≈ 0.457, offset 423, so the
                // thumb spans 423 to 577 around 500. Positions past either end clamp to 1 or 0.
                if (event.getX() >= stepWidth / 2 && event.getX() <= trackWidth + stepWidth / 2) {
                    progressFraction = (event.getX() - stepWidth / 2) / (trackWidth);
                    setProgressFraction(progressFraction);
                } else if (event.getX() > trackWidth) {
                    progressFraction = 1;
                    setProgressFraction(progressFraction);
                } else if (event.getX() < stepWidth / 2) {
                    progressFraction = 0;
                    setProgressFraction(progressFraction);
                }
                if (seekListener != null) {
                    seekListener.onSeekProgress(this, progressFraction);
                }
                // 继续执行 ACTION_UP 的回调
            case MotionEvent.ACTION_UP:
                // Reached on lift and, by fall-through, after each move, so onSeekEnd can fire
                // many times per gesture.
                if (seekListener != null) {
                    seekListener.onSeekEnd(this);
                }
                break;
        }
        return true;
    }

    public void setProgressFraction(float fraction) {
        // Before the first measure trackWidth is 0, so any fraction gives offset 0; the cast
        // truncates, so 0.457 × 926 = 423.18 becomes 423.
        progressOffset = (int) (fraction * trackWidth);
        requestLayout();
    }

    public float getProgress(){
        // Recomputed from the stored integer offset, so it can differ slightly from the fraction
        // set: 423 / 926 ≈ 0.4568.
        return 1.0f * progressOffset / trackWidth;
    }

    public void setOnSeekBarChangeListener(SeekBarListener listener) {
        seekListener = listener;
    }

    public interface SeekBarListener {
        void onSeekStart(VideoCoverSeekBar seekBar);

        void onSeekProgress(VideoCoverSeekBar seekBar, float progress);

        void onSeekEnd(VideoCoverSeekBar seekBar);
    }
}

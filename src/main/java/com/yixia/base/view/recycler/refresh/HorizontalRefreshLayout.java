/*
 * Lets horizontally scrolling content be pulled past its ends, acting as its nested-scrolling
 * parent. Pulling past the left end reveals a refresh holder, and pulling past the right end
 * reveals a load-more holder. Scroll that the child leaves unconsumed becomes a negative
 * refreshOffset or a positive loadMoreOffset, applied with scrollTo. Before the child moves in the
 * opposite direction, pre-scroll takes that offset back first. When the gesture stops, an end
 * whose holder reports isStandard fires the RefreshListener; otherwise that end animates back to
 * zero. Holders are optional: without one, that end never opens.
 */
package com.yixia.base.view.recycler.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.view.NestedScrollingParent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

public class HorizontalRefreshLayout extends ConstraintLayout implements NestedScrollingParent {

    /**
     * Header at the left end; its width caps how far refreshOffset can go below zero.
     */
    private ViewHolder refreshHolder;
    private ViewHolder loadMoreHolder;
    private RefreshListener refreshListener;
    private OverScroller scroller;
    /**
     * Zero or negative: the scroll x while the header is exposed.
     */
    private int refreshOffset = 0;
    /**
     * Zero or positive: the scroll x while the footer is exposed.
     */
    private int loadMoreOffset = 0;
    private ConstraintSet contentSet = new ConstraintSet();

    public HorizontalRefreshLayout(@NonNull Context context) {
        super(context);

        initScroller(context);
    }

    public HorizontalRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initScroller(context);
    }

    public HorizontalRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initScroller(context);
    }

    private void initScroller(Context context) {
        this.scroller = new OverScroller(getContext());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        contentSet.clone(this);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Accepts every nested scroll whatever its axes, so vertical scrolls also arrive here and
        // are absorbed in onNestedPreScroll.
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        // ViewGroup's own nested-scroll methods exist only from Lollipop on, so each super call
        // here is guarded by the SDK check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onNestedScrollAccepted(child, target, axes);
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        // When the holder is ready, the listener fires and onStart follows. Nothing here scrolls
        // the header back, so it stays open until animateRefreshBack is called.
        if (refreshOffset < 0) {
            final boolean isRefreshReady = refreshHolder.isStandard();
            if (!isRefreshReady) {
                animateRefreshBack();
            } else {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                    refreshHolder.onStart();
                }
            }
        }
        // Load-more follows the same rules, except its holder gets no onStart call.
        if (loadMoreOffset > 0) {
            final boolean isLoadMoreReady = loadMoreHolder.isStandard();
            if (!isLoadMoreReady) {
                animateLoadMoreBack();
            } else {
                if (refreshListener != null) {
                    refreshListener.onLoadMore();
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public int getNestedScrollAxes() {
        return SCROLL_AXIS_HORIZONTAL;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        }
        // Negative leftover dx means the child is already at its left edge and the finger keeps
        // pulling right, so the header opens.
        if (dxUnconsumed < 0 && refreshHolder != null) {
            int current;
            // Limits the step so the offset cannot pass minus the width. Example: width 100,
            // offset -90, leftover -20 gives current -10, damped to -6, so the offset becomes -96.
            // Repeated pulls creep to exactly -100, since floor rounds away from zero, and after
            // that each pull adds 0.
            if (Math.abs(refreshOffset + dxUnconsumed) < refreshHolder.getWidth()) {
                current = dxUnconsumed;
            } else {
                current = -(refreshHolder.getWidth() - Math.abs(refreshOffset));
            }
            // damp the pull so the header follows the finger more slowly
            refreshOffset += (int) Math.floor(current * 0.6);
            scrollTo(refreshOffset, 0);
            if (refreshHolder != null) {
                // onDrag receives the exposed fraction; the cap keeps it between 0 and 1, for
                // example -96 / 100 gives 0.96.
                refreshHolder.onDrag(Math.abs((float) refreshOffset / refreshHolder.getWidth()));
            }
        }
        // Positive leftover dx opens the footer undamped, capped at its width. Example: width 80,
        // offset 70, leftover 30 gives current 10 and an offset of 80.
        if (dxUnconsumed > 0) {
            if (loadMoreHolder != null) {
                int current;
                if (loadMoreOffset + dxUnconsumed >= loadMoreHolder.getWidth()) {
                    current = loadMoreHolder.getWidth() - loadMoreOffset;
                } else {
                    current = dxUnconsumed;
                }
                loadMoreOffset += current;
                scrollTo(loadMoreOffset, 0);
            }
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Runs before the child scrolls. A move back to the left while the header is open is spent
        // closing the header first. Example: offset -40 and dx 60 give consumed 40 and offset 0,
        // and the remaining 20 goes to the child.
        if (dx > 0 && refreshOffset < 0) {
            consumed[0] = refreshOffset + dx > 0 ? -refreshOffset : dx;
            refreshOffset += consumed[0];

            scrollTo(refreshOffset, 0);
            if (refreshHolder != null) {
                refreshHolder.onDrag(Math.abs((float) refreshOffset / refreshHolder.getWidth()));
            }
        }
        // Mirror case: a move back right while the footer is open closes the footer first.
        // Example: offset 30 and dx -50 give consumed -30 and offset 0.
        if (dx < 0 && loadMoreOffset > 0) {
            if (loadMoreHolder != null) {
                consumed[0] = loadMoreOffset + dx <= 0 ? -loadMoreOffset : dx;
                loadMoreOffset += consumed[0];

                scrollTo(loadMoreOffset, 0);
            }
        }
        // All vertical movement is reported as consumed, so the child gets none of it from this
        // pass.
        consumed[1] = dy;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Returning true swallows a fling that moves toward closing an open end, so the child does
        // not fling while that end is showing.
        if (velocityX > 0 && refreshOffset < 0) {
            scroller.fling(refreshOffset, 0, (int) velocityX, 0, 0, 0, 0, 0);
            return true;
        }
        if (velocityX < 0 && loadMoreOffset > 0) {
            if (loadMoreHolder != null) {
                scroller.fling(-loadMoreOffset, 0, (int) velocityX, 0, 0, 0, 0, 0);
                return true;
            }
        }
        // Any other fling goes to the default handling from API 21 on; before that it reports not
        // consumed.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && super.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void setRefreshHolder(ViewHolder refreshHolder) {
        this.refreshHolder = refreshHolder;
    }

    public void setLoadMoreHolder(ViewHolder loadMoreHolder) {
        this.loadMoreHolder = loadMoreHolder;
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Resets the header holder, then animates refreshOffset to 0 over 200 ms.
     */
    public void animateRefreshBack() {
        if (refreshHolder != null) {
            refreshHolder.onDrag(0);
            refreshHolder.onStop();
        }
        ValueAnimator anim = ValueAnimator.ofInt(refreshOffset, 0);
        anim.setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int x = (int) animation.getAnimatedValue();
                // Writing each frame's value back into refreshOffset keeps the field matched to
                // the scroll. A gesture starting mid-animation then works from the real position.
                scrollTo(refreshOffset = x, 0);
            }
        });
        anim.start();
    }

    /**
     * Same reset for the footer: the holder goes back to drag 0, then loadMoreOffset animates to 0
     * over 200 ms.
     */
    public void animateLoadMoreBack() {
        if (loadMoreHolder != null) {
            loadMoreHolder.onDrag(0);
            loadMoreHolder.onStop();
        }
        ValueAnimator anim = ValueAnimator.ofInt(loadMoreOffset, 0);
        anim.setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int x = (int) animation.getAnimatedValue();
                scrollTo(loadMoreOffset = x, 0);
            }
        });
        anim.start();
    }
}

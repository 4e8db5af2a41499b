/*
 * Hosts a bottom panel (the child with id panel_view) that the user drags vertically between an
 * open top of maxTop and a closed top equal to this view's height, while the other children are
 * placed by their vertical gravity. onInterceptTouchEvent screens touches and feeds them to a
 * ViewDragHelper, whose callback clamps the motion, reports pull progress and, on release, chooses
 * openPanel or closePanel. Those two methods start a smooth slide that computeScroll steps each
 * frame, set panelOpen and notify every registered PanelListener. onLayout reads panelOpen and
 * isDragging, and leaves the panel where the drag put it unless it is open and idle.
 */
package com.yixia.hetun.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.yixia.base.util.DensityUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.panel.PanelListener;
import com.yixia.hetun.utils.KeyboardUtils;
import com.yixia.hetun.utils.SoftKeyboardWatcher;

import java.util.ArrayList;
import java.util.List;

public class TransformersViewGroup extends FrameLayout {

    /**
     * Receivers of pull progress during drags and of open/close state changes, notified in
     * insertion order.
     */
    private List<PanelListener> listeners = new ArrayList<>();

    private ViewDragHelper dragHelper;

    /**
     * Set in onFinishInflate and dereferenced by onMeasure, the intercept check and the drag
     * callbacks, so the inflated layout must contain a child with id panel_view.
     */
    private View panelView;

    /**
     * isDragging is set when a vertical move is intercepted and cleared on lift or release;
     * panelOpen starts true so the first layout pass positions the panel.
     */
    private boolean isDragging = false;
    private boolean panelOpen = true;

    // 控制面板可以拖动的上边界
    private int maxTop = 0;

    /**
     * Position of the previous intercepted event, used for per-event movement deltas.
     */
    private int lastX = 0;
    private int lastY = 0;

    public TransformersViewGroup(@NonNull Context context) {
        super(context);
        initDragHelper(context);
    }

    public TransformersViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDragHelper(context);
    }

    public TransformersViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TransformersViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDragHelper(context);
    }

    private void initDragHelper(Context context) {
        // A sensitivity of 0.5 doubles the helper's default touch slop.
        dragHelper = ViewDragHelper.create(this, 0.5f, new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Whatever child is touched, the panel is captured instead, so a drag anywhere in
                // the group moves the panel; returning false keeps the touched child itself from
                // being captured.
                if (child != panelView) {
                    dragHelper.captureChildView(panelView, 0);
                    return false;
                }
                return true;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Left is pinned to 0, so the panel moves only vertically.
                return 0;
            }

            // A top above maxTop is replaced by top - dy, the position before this step: with
            // maxTop 600, a panel at 605 dragged up by 10 proposes 595 and stays at 605.
            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // 不允许拖过上边界
                if (top < maxTop) return top - dy;
                return top;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                isDragging = false;
                // Opens only when more than 280 px of the panel show and the release moves upward;
                // with a height of 1920, a top of 1500 leaves 420 px, so an upward fling opens,
                // while a downward or still release closes.
                if (getHeight() - releasedChild.getTop() > 280 && yvel < 0) {
                    openPanel(true);
                } else {
                    closePanel(true);
                }
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                if (changedView == panelView) {
                    // 滑动过程中，通知面板位置可能发生的变化
                    float changePercent = (getHeight() - top) / ((float) maxTop);
                    for (PanelListener listener : listeners) {
                        listener.onPullProgress(changePercent);
                    }
                }
                super.onViewPositionChanged(changedView, left, top, dx, dy);
            }
        });
        // Flings slower than 300 dp per second reach onViewReleased as zero velocity, which the
        // release rule treats as a close.
        dragHelper.setMinVelocity(DensityUtils.dp2px(context, 300.0f));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only after inflation from XML, so a group built in code leaves panelView null.
        panelView = findViewById(R.id.panel_view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getMeasuredHeight() holds the size just measured, so maxTop follows the current pass.
        maxTop = getMeasuredHeight() - panelView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        int height = bottom - top;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // 面板只在打开且未拖动时参与布局
            if (child == panelView && !(panelOpen && !isDragging)) {
                // Skipping keeps the offset ViewDragHelper gave the panel during a drag or after
                // closing; otherwise a relayout would snap it back to its gravity position.
                continue;
            }
            if (child.getVisibility() == GONE) {
                continue;
            }
            // FrameLayout.LayoutParams, which children of this group get by default, supply
            // gravity and margins.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            int childLeft;
            int childTop;
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // 水平方向不处理
            childLeft = lp.leftMargin;

            // Only vertical gravity is applied, so a centred child of height 200 in a 1000-tall
            // group with no margins gets a top of 400.
            final int vgrav = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            switch (vgrav) {
                case Gravity.TOP:
                    childTop = lp.topMargin;
                    break;
                case Gravity.CENTER_VERTICAL:
                    childTop = (height - childHeight) / 2 + lp.topMargin - lp.bottomMargin;
                    break;
                case Gravity.BOTTOM:
                    childTop = height - childHeight - lp.bottomMargin;
                    break;
                default:
                    childTop = lp.topMargin;
            }


            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        boolean intercepted = false;

        // While the panel's top lies strictly between its open and closed positions, every event
        // is intercepted and goes to onTouchEvent, so children get none mid-slide.
        if (panelView.getY() < getMeasuredHeight() && panelView.getY() > getMeasuredHeight() - panelView.getMeasuredHeight()) {
            return true;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down event goes to the drag helper here, so it already knows the initial
                // pointer when later events arrive through onTouchEvent after interception.
                dragHelper.processTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move hides a visible soft keyboard; the cast requires the context to be an
                // Activity.
                if (SoftKeyboardWatcher.isKeyboardVisible()){
                    KeyboardUtils.hideKeyboard((Activity)getContext());
                }
                int deltaX = x - lastX;
                int deltaY = y - lastY;
                // Compares only the movement since the previous event: a step of (3, 12)
                // intercepts, while (3, 8) does not, however far the gesture has gone in total.
                if (Math.abs(deltaX) < Math.abs(deltaY)) {
                    if (Math.abs(deltaY) > 10) {
                        intercepted = true;
                        isDragging = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Any exception from the drag helper is printed and dropped; returning true keeps the
            // rest of the gesture coming to this view.
            dragHelper.processTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances the slide started by smoothSlideViewTo by one frame and asks for another until
        // the helper reports it is done.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void show() {
        // The false flag reaches only the listeners; the panel slides smoothly either way.
        openPanel(false);
    }

    public void hide() {
        closePanel(false);
    }

    public boolean isOpen() {
        return panelOpen;
    }

    public void addListener(PanelListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PanelListener listener) {
        listeners.remove(listener);
    }

    public void setOpen(boolean open) {
        if (open) {
            openPanel(false);
        } else {
            closePanel(false);
        }
    }

    private void openPanel(boolean animation) {
        // panelOpen and the listeners change as soon as the slide starts, not when it ends.
        dragHelper.smoothSlideViewTo(panelView, 0, maxTop);
        ViewCompat.postInvalidateOnAnimation(TransformersViewGroup.this);

        panelOpen = true;
        for (PanelListener listener: listeners) {
            listener.onStateChanged(true, animation);
        }
    }

    private void closePanel(boolean animation) {
        // Closed means the panel's top sits at the group's bottom edge, fully below the visible
        // area.
        dragHelper.smoothSlideViewTo(panelView, 0, getHeight());
        ViewCompat.postInvalidateOnAnimation(TransformersViewGroup.this);

        panelOpen = false;
        for (PanelListener listener: listeners) {
            listener.onStateChanged(false, animation);
        }
    }

}

/*
 * Lets a vertical ScrollView hold RecyclerViews by deciding when it takes a touch gesture away
 * from them. The down event's raw screen coordinates are stored first. Once a later move strays
 * vertically beyond the system touch slop, the gesture is intercepted and scrolls this view;
 * otherwise ScrollView's default handling decides.
 */
package com.sylevo.cp365.util.recyclerutil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 总框架上下滚动处理，保证各个RecyclerView可以正常的滚动
 */
public class MGScrollViewForRecycleView extends ScrollView {
    /**
     * The minimum distance in pixels, scaled for the screen, that a finger must move before the
     * movement counts as a scroll.
     */
    private int mTouchSlop;

    private int downX;
    private int downY;

    public MGScrollViewForRecycleView(Context context) {
        super(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public MGScrollViewForRecycleView(Context context,
                                      AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
	}

    public MGScrollViewForRecycleView(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int moveY = (int) ev.getRawY();
                // Only the vertical distance is compared, so a sideways drag of any length is not
                // intercepted here.
                if (Math.abs(moveY - downY) > mTouchSlop) {
                    return true;
                }
            }
        }

        return super.onInterceptTouchEvent(ev);
    }
}

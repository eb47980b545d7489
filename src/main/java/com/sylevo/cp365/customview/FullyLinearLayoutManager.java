package com.sylevo.cp365.customview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A vertical list that measures all its rows, so a list inside a ScrollView takes the height of
 * every row (not just a screenful) and the ScrollView scrolls it.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {
    private RecyclerView recyclerView;
    private int measuredCount;

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int rowWidthSpec = View.MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), View.MeasureSpec.EXACTLY);
        int rowHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = getPaddingTop() + getPaddingBottom();
        measuredCount = state.getItemCount();
        for (int i = 0; i < state.getItemCount(); i++) {
            View row = recycler.getViewForPosition(i);
            row.measure(rowWidthSpec, rowHeightSpec);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) row.getLayoutParams();
            height += row.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            recycler.recycleView(row);
        }
        setMeasuredDimension(width, View.resolveSize(height, heightSpec));
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    /**
     * A list of fixed size is measured before it takes in changed rows: once they are in, it is
     * measured again.
     */
    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (state.getItemCount() != measuredCount && recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.requestLayout();
                }
            });
        }
    }
}

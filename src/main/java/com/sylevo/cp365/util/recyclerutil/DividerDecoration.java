/*
 * Reserves space between RecyclerView rows and paints a separator across that space.
 * getItemOffsets gives each row half of dividerSize above and below it, with special rules for the
 * first and last row in non-grid layouts. onDrawOver then draws either a drawable or a colored
 * line in the middle of each gap, skipping the last adapter item. dividerSize, dividerColor and
 * the insets use -1 to mean unset, and nothing is drawn until a drawable is present or
 * setDividerColor has been called.
 */
package com.sylevo.cp365.util.recyclerutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {
	/**
	 * When true, the first row of a non-grid layout gets a full dividerSize gap above it; when
	 * false, that row sits flush with the top.
	 */
	public boolean includeEdges = false;
	Drawable drawable;
	Paint paint;

	private boolean isGridLayout = false; //是否网格分布界面（特殊的分隔线处理）

	Context context;

	/**
	 * Holds the color resource id, not the resolved color; while it stays -1, onDrawOver draws no
	 * lines unless a drawable is present.
	 */
	int dividerColor = -1;
	int leftInset = -1;
	int rightInset = -1;
	int dividerSize = -1;

	public DividerDecoration(Context context) {
		this.context = context;
	}

	public DividerDecoration(Context context, int dividerSize) {
		this.context = context;
		this.dividerSize = dividerSize;
		// The stroke width is set only here and in setThinDivider, so a size that setDividerColor
		// fills in later does not change it.
		getPaint().setStrokeWidth(dividerSize);
	}

	private Paint getPaint() {
		if (null == paint) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}

		return paint;
	}

	public final void setDividerColor(int colorResId) {
		dividerColor = colorResId;
		getPaint().setColor(context.getResources().getColor(colorResId));

		if (dividerSize == -1) {
			// 默认1dp
			final float scale = context.getResources().getDisplayMetrics().density;
			// The + 0.5 rounds to the nearest pixel: density 2.0 gives (int)(2.5) = 2, and density
			// 1.5 gives (int)(2.0) = 2.
			dividerSize = (int) (1.0f * scale + 0.5f);
		}
	}

	public final void setThinDivider() {
		dividerSize = 2;
		getPaint().setStrokeWidth(dividerSize);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
			RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);

		if (parent.getLayoutManager() instanceof GridLayoutManager) {
			isGridLayout = true;
		}
		else {
			isGridLayout = false;
		}

		if (dividerSize != -1) {
			if ((parent.getChildLayoutPosition(view) == 0) && !isGridLayout) {
				if (includeEdges) {
					outRect.top = dividerSize;
				}
				else {
					outRect.top = 0;
				}
			}
			else {
				// Adjacent rows each take half of the gap, so dividerSize 4 gives 2 + 2 = 4
				// between rows, while an odd size such as 3 becomes 1 + 1 through integer
				// division.
				outRect.top = dividerSize / 2;
			}

			// In a list, the last adapter item keeps a full dividerSize below it; grid layouts
			// skip both edge rules and use halves everywhere.
			if ((parent.getChildLayoutPosition(view) == (state.getItemCount() - 1))
					&& !isGridLayout) {
				outRect.bottom = dividerSize;
			}
			else {
				outRect.bottom = dividerSize / 2;
			}
		}
		else if (null != drawable) {
			// Without a size, only a bottom offset is reserved, equal to the drawable's intrinsic
			// height.
			outRect.set(0, 0, 0, drawable.getIntrinsicHeight());
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(c, parent, state);
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent,
			RecyclerView.State state) {
		super.onDrawOver(c, parent, state);

		if (null != drawable || (dividerColor != -1)) {
			int left = parent.getPaddingLeft();
			if (leftInset != -1) {
				left += leftInset;
			}

			int right = parent.getWidth() - parent.getPaddingRight();
			if (rightInset != -1) {
				right -= rightInset;
			}

			int childCount = parent.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = parent.getChildAt(i);

				RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
						.getLayoutParams();

				// Placing the line dividerSize / 2 below the bottom margin puts it at the midpoint
				// of the gap built by getItemOffsets.
				int top = child.getBottom() + params.bottomMargin
						+ ((dividerSize == -1) ? 0 : (dividerSize / 2));
				int bottom = top + dividerSize;

				if (null != drawable) {
					bottom = top + drawable.getIntrinsicHeight();
				}

				// 分隔线不出现在最后
				if (parent.getChildLayoutPosition(child) != (state.getItemCount() - 1)) {
					if (null != drawable) {
						drawable.setBounds(left, top, right, bottom);
						drawable.draw(c);
					}
					else if (dividerColor != -1) {
						// Draws a horizontal line at y = top, whose thickness comes from the
						// paint's stroke width.
						c.drawLine(left, top, right, top, getPaint());
					}
				}
			}
		}
	}
}

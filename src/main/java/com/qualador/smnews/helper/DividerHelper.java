/*
 * Reserves room for a divider drawable around RecyclerView rows and paints it there.
 * getItemOffsets sets a gap above each row, above the first only when showFirstDivider is set, and
 * a gap below the last row when showLastDivider is set. onDraw applies the same two tests to each
 * visible child and draws into those gaps, so the conditions in both methods have to match.
 */
package com.qualador.smnews.helper;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Class DividerHelper, menggambar drawable di antara baris RecyclerView
 * */
public class DividerHelper extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final boolean mShowFirstDivider;
    private final boolean mShowLastDivider;

    /**
     * showFirstDivider draws one above the first row, showLastDivider one below the last row.
     */
    public DividerHelper(Drawable divider, boolean showFirstDivider, boolean showLastDivider) {
        mDivider = divider;
        mShowFirstDivider = showFirstDivider;
        mShowLastDivider = showLastDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position get no space and no divider.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (position > 0 || mShowFirstDivider) {
            outRect.top = mDivider.getIntrinsicHeight();
        }
        // state.getItemCount() counts every adapter item, not just the visible children, so only
        // the true last row gets the bottom gap.
        if (mShowLastDivider && position == state.getItemCount() - 1) {
            outRect.bottom = mDivider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int height = mDivider.getIntrinsicHeight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (position > 0 || mShowFirstDivider) {
                // Drawn in the gap above the child: height 2 and child top 100 give bounds from 98
                // to 100.
                mDivider.setBounds(child.getLeft(), child.getTop() - height, child.getRight(), child.getTop());
                mDivider.draw(c);
            }
            if (mShowLastDivider && position == state.getItemCount() - 1) {
                mDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height);
                mDivider.draw(c);
            }
        }
    }
}

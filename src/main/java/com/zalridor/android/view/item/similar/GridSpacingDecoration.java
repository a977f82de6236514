/*
 * Supplies per-item insets for a RecyclerView grid of spanCount columns, using spacing as the gap
 * in pixels. getItemOffsets reads the item's layout position and derives its row and column from
 * it. It sets the top and side insets from those, and bottom is always 0.
 */
package com.zalridor.android.view.item.similar;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;

    /**
     * spanCount must be nonzero, because getItemOffsets divides by it and takes remainders by it.
     */
    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    // No top offset in the first row; horizontal spacing is split between neighbouring columns.
    @Override
    public void getItemOffsets(
            Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float fullWidth = parent.getWidth();
        float spacingSum = spacing * (spanCount - 1);
        float width = fullWidth - spacingSum;
        float viewWidth = width / spanCount;
        int columnWidth = parent.getWidth() / spanCount;
        // Gives the inset an edge column takes. For example, width 1000, spacing 20 and spanCount
        // 3 give viewWidth 320.0, columnWidth 333 and measuredWidth 13. With spanCount 1 this is
        // 0.
        int measuredWidth = columnWidth - (int) viewWidth;
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        if (position < spanCount) {
            outRect.top = 0;
        } else {
            outRect.top = spacing;
        }

        // Edge columns are checked first. With the numbers above, position 0 gets left 0 and right
        // 13, and position 2 gets left 13 and right 0.
        if (position % spanCount == 0) {
            outRect.left = 0;
            outRect.right = measuredWidth;
        } else if ((position + 1) % spanCount == 0) {
            outRect.right = 0;
            outRect.left = measuredWidth;
        } else if (position % spanCount == 1) {
            outRect.left = spacing - measuredWidth;
            if ((position + 2) % spanCount == 0) {
                outRect.right = spacing - measuredWidth;
            } else {
                outRect.right = spacing / 2;
            }
        } else if ((position + 2) % spanCount == 0) {
            outRect.left = spacing / 2;
            outRect.right = spacing - measuredWidth;
        } else {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }
        outRect.bottom = 0;
    }
}

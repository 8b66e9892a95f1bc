package com.example.lookaraiandroid.Objects;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {


    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    /**
     * spanCount must be positive, because 0 makes the divisions below throw ArithmeticException.
     */
    public SpacesItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This can be RecyclerView.NO_POSITION (-1), and Java's % then gives column -1.
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        // With spanCount 2, left is 55 for column 0 and 28 for column 1 (integer division), and
        // right is always 0.
        if (includeEdge) {
            // fixed offsets are used here instead of the configured spacing
            outRect.left = 55 - column * 55 / spanCount;
            outRect.right = (column + 1) * 0 / spanCount;

            if (position < spanCount) { // top edge
                outRect.top = 5;
            }
            outRect.bottom = 15; // item bottom
        } else {
            // Gives every column the same total: spacing 30 with spanCount 3 yields left/right of
            // 0/20, 10/10 and 20/0.
            outRect.left = spacing * column / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}

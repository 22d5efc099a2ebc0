/*
 * Adds the same inset on all four sides of every item, worked out once from the spacing.
 */
package com.lanlevio.cleaner.v.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps of {@code spacing} px between grid cells: half on each side of every cell.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int half;

    public GridSpacingDecoration(int spacing) {
        // Integer division: a spacing of 9 gives 4 per side, so neighbouring cells sit 8 px apart;
        // an odd spacing loses one pixel.
        this.half = spacing / 2;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // The outer edges get the same inset too, so the grid's border is half the gap between
        // cells.
        outRect.set(half, half, half, half);
    }
}

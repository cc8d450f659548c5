/*
 * Adds a fixed gap of space pixels around RecyclerView items: left, right and bottom for every
 * item, and a top gap only for the item at position 0, so stacked items are separated by one gap
 * rather than two.
 */
package com.jalsator.wzzyy;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecoration(int space) {
        this.space=space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //每个格子都设左边、右边和底部的间距
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        //第一个格子再加顶部间距
        if(parent.getChildPosition(view) == 0)
            outRect.top = space;
    }

}

/*
 * Draws a thin divider after each child of a RecyclerView laid out by a LinearLayoutManager, in
 * either orientation. The constructor fixes the orientation and loads the theme's list divider
 * drawable. getItemOffsets reserves dividerSize pixels after each child, and onDraw sends the
 * canvas to drawVertical or drawHorizontal, which paint into exactly that reserved strip. The
 * drawable and the paint are each drawn only when non-null, so with neither set the gap stays
 * empty.
 */
package com.jalsator.wzzyy;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration{
    private static final int[] ATTRS = new int[] { android.R.attr.listDivider };// 系统提供的分隔线的属性
    private Drawable divider;// 分隔线使用Drawable定义
    /**
     * Either LinearLayoutManager.VERTICAL or HORIZONTAL; the constructor rejects anything else, so
     * the else branches in this class always mean HORIZONTAL.
     */
    private int orientation;
    private int dividerSize = 2;// 分隔线的尺寸，默认为2px
    /**
     * Optional fill drawn over the same strip as the drawable; skipped while null.
     */
    private Paint paint;

    public DividerItemDecoration(Context context, int orientation) {
        if (orientation != LinearLayoutManager.VERTICAL
                && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;

        // obtainStyledAttributes resolves listDivider against the context's theme. Index 0 matches
        // the single entry in ATTRS, and recycle returns the TypedArray to its pool, so it must
        // not be read afterwards.
        final TypedArray ta = context.obtainStyledAttributes(ATTRS);
        // If the theme defines no listDivider this is null, and the drawing methods then skip the
        // drawable.
        this.divider = ta.getDrawable(0);
        ta.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Reserves dividerSize pixels after every child, including the last one: below it in a
        // vertical list, right of it in a horizontal one.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Paints one horizontal strip below each visible child, spanning the list's width between its
     * paddings; for example, width 1080 with 16px padding on each side gives left 16 and right
     * 1064.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();// 根据具体模样的需要修改
        final int right = parent.getMeasuredWidth()
                - parent.getPaddingRight();// 根据具体模样的需要修改

        // Only the currently attached children are visited, not every adapter item.
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Starts below the child's bottom margin so the strip lands in the gap getItemOffsets
            // reserved; a child with bottom 200 and margin 0 gets a strip from y 200 to 202 at the
            // default size.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }

            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * Same as drawVertical with the axes swapped: a vertical strip right of each child, spanning
     * the padded height.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();// 根据具体模样的需要修改
        final int bottom = parent.getMeasuredHeight()
                - parent.getPaddingBottom();// 根据具体模样的需要修改

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // A child with right 300 and rightMargin 8 gets a strip from x 308 to 310 at the
            // default size.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }

            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}

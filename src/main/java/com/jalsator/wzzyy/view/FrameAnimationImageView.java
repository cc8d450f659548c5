/*
 * Image view that, on construction, loads a frame-animation drawable and starts it at once.
 */
package com.jalsator.wzzyy.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalsator.wzzyy.R;

/**
 * @function 帧动画ImageView
 *
 */

public class FrameAnimationImageView extends ImageView {

    public FrameAnimationImageView(Context context) {
        this(context, null);
    }

    public FrameAnimationImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FrameAnimationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs on every constructor path, since the two shorter constructors chain into this
        // one.
        startFrameAnimation();
    }


    //开始帧动画
    private void startFrameAnimation() {
        setImageResource(R.drawable.load_frame_anim);
        Drawable drawable = getDrawable();
        // The cast throws ClassCastException if load_frame_anim does not yield an Animatable
        // drawable, such as one from an animation-list.
        Animatable animatable = (Animatable) drawable;
        animatable.start();
    }


}

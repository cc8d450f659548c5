/*
 * A single-line TextView that is its own touch listener and forwards each finger press and release
 * to a SubtitleTouchListener. The interface is package-private, so only code in this package can
 * implement it.
 */
package com.jalsator.wzzyy.subtitle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SubtitleTextView extends TextView implements View.OnTouchListener {
    private Context context;
    private SubtitleTouchListener touchListener; //按下和松开的监听


    public void setSubtitleOnTouchListener(SubtitleTouchListener touchListener) {
        this.touchListener = touchListener;
    }


    public SubtitleTextView(Context context) {
        // Delegates to the two-argument constructor, where the single-line and touch setup happen.
        this(context, null);
    }

    public SubtitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setSingleLine(true);

        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            //  按下
            case MotionEvent.ACTION_DOWN:
                if (touchListener != null) {
                    touchListener.onTouchDown();
                }
                break;
            //  松开
            case MotionEvent.ACTION_UP:
                if (touchListener != null) {
                    touchListener.onTouchUp();
                }
                break;
        }
        // Returning true consumes every event, so the view receives the whole gesture, including
        // ACTION_UP. Moves and cancels are consumed without a callback, and the TextView's own
        // onTouchEvent is not reached.
        return true;
    }

}

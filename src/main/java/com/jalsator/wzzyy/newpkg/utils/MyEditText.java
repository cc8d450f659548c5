/*
 * An EditText that reports every selection change to an optional listener as a pair: the previous
 * selection end and the current one. Each callback stores the current end, so the next callback
 * can report it as the previous one.
 */
package com.jalsator.wzzyy.newpkg.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class MyEditText extends EditText {
    /**
     * Updated only while a listener is set. The first callback after setting a listener reports 0,
     * or the end stored while a listener was last attached.
     */
    private int lastSelectionEnd = 0;
    private int selectionEnd = 0;

    public interface SelectionChangeListener {
        void onSelectionChange(int lastSelectionEnd, int selectionEnd);
    }

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private SelectionChangeListener selectChangeListener;

    public void setEditTextSelectChange(SelectionChangeListener listener) {
        selectChangeListener = listener;
    }


    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // 通知监听器上一次与当前的选区结束位置
        if (null != selectChangeListener) {
            // For example, if the cursor moves from 3 to 7, the listener gets (3, 7) and 7 becomes
            // the next previous end.
            selectionEnd = selEnd;
            selectChangeListener.onSelectionChange(lastSelectionEnd, selectionEnd);
            lastSelectionEnd = selectionEnd;
        }
    }
}

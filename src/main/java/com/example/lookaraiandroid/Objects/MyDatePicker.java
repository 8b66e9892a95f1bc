/*
 * A DatePicker that, when a touch starts on it, asks its parent chain not to intercept the rest of
 * that gesture, so a scrolling parent does not take over drags meant for the picker. The four
 * constructors simply forward to DatePicker, covering creation from code and from XML.
 */
package com.example.lookaraiandroid.Objects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.DatePicker;

public class MyDatePicker extends DatePicker
{
    public MyDatePicker(Context context)
    {
        super(context);
    }

    public MyDatePicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MyDatePicker(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public MyDatePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // The masked action drops the pointer index, so a first finger down always matches
        // ACTION_DOWN.
        int action = ev.getActionMasked();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                ViewParent p = getParent();
                if (p != null)
                {
                    // The request lasts only for the current gesture; the framework clears it when
                    // the gesture ends.
                    p.requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Always false, so the picker never takes events away from its own child views.
        return false;
    }
}

/*
 * On every measure pass, reports whether the soft keyboard appears open by comparing the height
 * this layout is offered with the display height below the top of the window's visible frame.
 */
package com.lanvovik.portal.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import org.jetbrains.annotations.NotNull;

public class LinearLayoutThatDetectsSoftKeyboard extends LinearLayout {

    private Listener listener;

    public LinearLayoutThatDetectsSoftKeyboard(@NotNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface Listener {
        void onSoftKeyboardShown(boolean showing);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int proposedheight = View.MeasureSpec.getSize(heightMeasureSpec);
        final Activity activity = Utils.mainTabActivity;
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int heightDiff = (r.top);
        // Gap = display height - visible frame top - proposed height, e.g. 1920 - 72 - 1000 = 848
        // > 128 means shown, while a proposed height of 1800 gives 48, not shown;
        // Utils.mainTabActivity must be set before the first measure.
        heightDiff = (activity.getWindowManager().getDefaultDisplay().getHeight() - heightDiff - proposedheight);
        if (listener != null) {
            listener.onSoftKeyboardShown(heightDiff > 128); // Threshold
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

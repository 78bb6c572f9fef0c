package com.lanvovik.portal.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * A date picker dialog whose title stays the one given to setPermanentTitle (which field is being
 * picked) instead of following the picked date.
 */
public class MyDatePickerDialog extends DatePickerDialog {

    private CharSequence permanentTitle;

    public MyDatePickerDialog(Context context, OnDateSetListener listener, int year, int month,
            int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }

    public void setPermanentTitle(CharSequence title) {
        permanentTitle = title;
        setTitle(title);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
        super.onDateChanged(view, year, month, dayOfMonth);
        if (permanentTitle != null) {
            setTitle(permanentTitle);
        }
    }
}

/*
 * Builds the date picker dialog for a search field named by the KEY argument, starting from the
 * DATE argument in month/day/year form or from today when DATE is empty. Selection is limited to
 * January 1 two years before the current year through December 31 of the current year. On set, the
 * chosen date is formatted back to month/day/year and handed with the key to
 * SearchActivity.onFinishListSelect.
 */
package com.mobile.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.util.MyDatePickerDialog;
import com.lanvovik.portal.util.Utils;
import com.mobile.CardConnect.R;

import java.util.Calendar;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class DatePickerFragment extends DialogFragment implements
		DatePickerDialog.OnDateSetListener {

	String key;
	String date;
	
	@NotNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the current date as the default date in the picker
		Calendar calendar = Calendar.getInstance();
		int year;
		int month;
		int day;
		Bundle bundle=getArguments();
		 key=bundle.getString(Constant.KEY);
		 date=bundle.getString(Constant.DATE);
		
		 // The split runs before the empty check; for an empty date its result is never read.
		 String[] newdate= date.split("/");
		 if(date.equalsIgnoreCase(""))
		 {
		 year = Utils.getCurrentYear(calendar);
		 month = Utils.getCurrentMonth(calendar);
		 day = Utils.getCurrentDate(calendar);
		 }
		 else
		 {
			 // Parts are month, day, year in that order; the month is reduced by one because the
			 // picker counts January as 0.
			 year=Integer.parseInt(newdate[2]);
			 month=Integer.parseInt(newdate[0])-1;
			 day=Integer.parseInt(newdate[1]);
		 }
		// The deprecated Date constructor takes the year minus 1900; the further minus 2 moves the
		// floor back two years, and month 0 with day 1 is January 1.
		@SuppressWarnings("deprecation")
		Date mindate = new Date(Utils.getCurrentYear(calendar)-1900-2, 0, 1);
		// Month 11 with day 31 is December 31 of the current year, the latest date allowed.
		@SuppressWarnings("deprecation")
		Date maxdate = new Date(Utils.getCurrentYear(calendar)-1900, 11, 31);
		// Create a new instance of DatePickerDialog and return it
		MyDatePickerDialog dpdialog= new MyDatePickerDialog(getActivity(), this, year, month, day);
	
        int version = Build.VERSION.SDK_INT;
        // The min and max limits are set only when SDK_INT is above 10; on older versions the
        // picker has no range.
        if(version > 10){
        dpdialog.getDatePicker().setMaxDate(maxdate.getTime());
        }
		if (key.equalsIgnoreCase(Constant.DATE_FROM))
			dpdialog.setPermanentTitle(getActivity().getText(R.string.DATE_FROM));
		else if (key.equalsIgnoreCase(Constant.DATE_TO))
			dpdialog.setPermanentTitle(getActivity().getText(R.string.DATE_TO));
		// The dialog serves as its own listener for the Done button.
		dpdialog.setButton(DialogInterface.BUTTON_POSITIVE, getActivity().getText(R.string.DONE), dpdialog);

		 if(version > 10){
		dpdialog.getDatePicker().setMinDate(mindate.getTime());
		 }
		
		return dpdialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Pass the chosen date on as MM/dd/yyyy
		
		SearchActivity searchActivity = new SearchActivity();
		// The picker's 0-based month gets one added, so month 0 becomes 1; day and month go
		// through Utils.formatTime before being joined with "/".
		searchActivity.onFinishListSelect(
				Utils.formatTime(String.valueOf((month + 1))) + "/" + Utils.formatTime(String.valueOf(day))
						+ "/" + year,key,null);
		
		
	}

}

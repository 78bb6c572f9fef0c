/*
 * Shows the string array from the ARRAY_KEY argument as a list in a dialog with a transparent
 * window background. It also reads the fund type and selected feature arguments; tapping any row
 * dismisses the dialog.
 */
package com.mobile.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.Constant;
import com.mobile.CardConnect.R;

import org.jetbrains.annotations.NotNull;

public class DropDownDialog extends DialogFragment {

	private ListView list;
	private String[] mStrings;
	String fundType;
	String featureSelected;
	@Override
	public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a non-null container, this two-argument inflate attaches the layout to the
		// container.
		View view = inflater.inflate(R.layout.list_dialog, container);
		Bundle bundle=getArguments();
		fundType=bundle.getString(Constant.FUND_TYPE_KEY);
		featureSelected=bundle.getString(Constant.SELECTED_FEATURE_KEY);
		mStrings=bundle.getStringArray(Constant.ARRAY_KEY);
		list = (ListView) view.findViewById(R.id.list);
		ArrayAdapter<String> aa=new ArrayAdapter<String>(getActivity(), R.layout.custom_textview, mStrings);
		list.setAdapter(aa);
		// The transparent background leaves only the list layout's own drawing visible.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		InstrumentationCallbacks.setOnItemClickListenerCalled(list, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				if(!featureSelected.equalsIgnoreCase(Constant.ID_TRANSFER_MONEY))
					;	
				// Every tap ends here, whatever the position or feature, so the chosen row is not
				// returned by this class.
				dismiss();
			}
		});
		return view;

	}
}

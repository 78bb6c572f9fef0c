/*
 * Shows the card issuer's statement in one screen, picking the Spanish or English copy kept in
 * shared Utils fields by the app's language setting.
 */
package com.mobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanvovik.portal.util.Utils;
import com.mobile.CardConnect.R;

import org.jetbrains.annotations.NotNull;

public class IssuerStatement extends Fragment {

	@Override
	public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.issuerstatement, container, false);

		Utils.setBodyHeight(v, false, true);
		String html = Utils.issuerStatement;

		// Only a Spanish selection switches the text; any other language keeps the English
		// statement set above.
		if (!Utils.isSpanishSelected(getActivity())) {
			html = Utils.issuerStatement;
		} else {

			html = Utils.issuerStatementSpanish;

		}

		String justified = "<p align=\"justify\">" + html + "</p> ";

		TextView tv = (TextView) v.findViewById(R.id.issuerstatement);
		// The chosen string is set as given, without HTML parsing.
		tv.setText(html);

		return v;
	}
}

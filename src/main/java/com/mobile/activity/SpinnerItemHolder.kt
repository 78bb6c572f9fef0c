/*
 * Keeps a row's spinnerLabel TextView so reused rows skip repeated lookups.
 */
package com.mobile.activity

import android.view.View
import android.widget.TextView

import com.mobile.CardConnect.R

internal class SpinnerItemHolder(row: View?) {
    val item: TextView = (row?.findViewById(R.id.spinnerLabel)) as TextView
}

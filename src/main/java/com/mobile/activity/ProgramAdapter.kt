/*
 * Adapts a list of Program entries for a spinner-style view: each row shows the entry's name, and
 * getItemId returns its programId. Rows are inflated once and reused through a SpinnerItemHolder
 * kept in the view tag.
 */
package com.mobile.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.lanvovik.portal.network.Program
import com.mobile.CardConnect.R

internal class ProgramAdapter(
    val context: Context,
    val programs: List<Program>) : BaseAdapter() {
    val mPrograms: List<Program> = programs
    val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: SpinnerItemHolder
        var view = convertView
        // With no recycled row, one is inflated and its holder stored as the tag; a reused row
        // gives its holder back from the tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.spinner_item, parent, false)
            holder = SpinnerItemHolder(view)
            view.tag = holder
        } else {
            holder = view.tag as SpinnerItemHolder
        }
        holder.item.text = mPrograms[position].name
        return view
    }

    override fun getItem(position: Int): Program {
        return mPrograms[position]
    }

    override fun getItemId(position: Int): Long {
        return mPrograms[position].programId.toLong()
    }

    override fun getCount(): Int {
        return mPrograms.size
    }

}

package com.ralrotia.smartfitness.ui.measurements.comparison

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.toString

import java.util.Date

import kotlinx.android.synthetic.main.measurement_date_list_item.view.*

class MeasurementsComparisonDateAdapter(context: Context, private val dates: List<Date>) : RecyclerView.Adapter<MeasurementsComparisonDateAdapter.DateViewHolder>() {

    // One factory is shared by all rows; each bind first moves it to the row's position, so a row
    // keeps its colour when it is bound again after scrolling or a refresh.
    val colorFactory = ColorFactory(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateViewHolder {
        val measurementDateListItem = LayoutInflater.from(parent.context)
                .inflate(R.layout.measurement_date_list_item, parent, false)

        return DateViewHolder(measurementDateListItem)
    }

    override fun onBindViewHolder(holder: DateViewHolder, position: Int) {
        colorFactory.i = position % 3
        holder.bind(dates[position])
    }

    override fun getItemCount(): Int = dates.size

    inner class DateViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(date: Date) {
            // Rows get purple, pink, aqua by position, matching the nth bar of each graph in the
            // fragment.
            itemView.colorSign.background = colorFactory.getNextColor()
            itemView.date.text = date.toString("MMM dd, yyyy")
        }

    }

}

/*
 * Binds one body fat history entry to a recycled list row. The view model's Mode decides which
 * icons show: NORMAL shows the arrow and lets a card tap call onClick, and DELETE shows a delete
 * button that calls onDelete. Each bind also rebuilds the optional month title and the date and
 * percentage texts, because a recycled row keeps what its previous item set.
 */
package com.ralrotia.smartfitness.ui.bodyfat.history

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.formatPercentValue
import com.ralrotia.smartfitness.extensions.toString
import com.ralrotia.smartfitness.localization.LocaleManager

class BodyFatViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    fun bind(
        item: BodyFatHistoryItem,
        mode: BodyFatHistoryViewModel.Mode,
        onClick: (item: BodyFatHistoryItem) -> Unit,
        onDelete: (item: BodyFatHistoryItem) -> Unit,
    ) = with(itemView) {

        // Only NORMAL and DELETE change visibility. Any other mode leaves the three icons as the
        // recycled row last had them.
        when (mode) {
            BodyFatHistoryViewModel.Mode.NORMAL ->{
                findViewById<ImageView>(R.id.checkbox).visibility = View.GONE
                findViewById<ImageView>(R.id.deleteBtn).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow).visibility = View.VISIBLE
            }
            BodyFatHistoryViewModel.Mode.DELETE ->{
                findViewById<ImageView>(R.id.deleteBtn).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.checkbox).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow).visibility = View.GONE
                findViewById<ImageView>(R.id.deleteBtn).setOnClickListener {
                    onDelete(item)
                }
            }
            else -> {}
        }

        // This is set on every bind: 180 degrees when LocaleManager.isIw() is true, otherwise 0. A
        // recycled row therefore never keeps a stale rotation.
        findViewById<ImageView>(R.id.arrow).rotation = if(LocaleManager.isIw()) 180F else 0F

        // The container is cleared first so that a recycled row that held a month title neither
        // keeps it nor gains a second one.
        findViewById<FrameLayout>(R.id.titleContainer)
            .removeAllViews()
        // View type 1 marks the first item of a month group, which gets a month title
        if (bindingAdapter?.getItemViewType(absoluteAdapterPosition) == 1) {
            // attachToRoot is false so that inflate returns the separator itself, which the
            // TextView cast needs. The separator is then added to the container by hand.
            val userView = LayoutInflater.from(context).inflate(
                R.layout.measurement_history_separator_item,
                findViewById<FrameLayout>(R.id.titleContainer),
                false
            ) as TextView
            userView.text = item.date.toString("MMMM, yyyy")
            findViewById<FrameLayout>(R.id.titleContainer)
                .addView(userView)
        }

        findViewById<TextView>(R.id.weekday).text = item.date.toString("EEEE")
        findViewById<TextView>(R.id.date).text = item.date.toString("MMM dd, yyyy")
        findViewById<TextView>(R.id.fatPercentageValue).text = context.formatPercentValue(item.record.bodyFatPercentage)

        findViewById<CardView>(R.id.card).setOnClickListener {
            if (mode == BodyFatHistoryViewModel.Mode.NORMAL)
                onClick(item)
        }

    }

}

/*
 * Binds one row of the weight history list. It picks a trend icon and colour from the entry's
 * weight status, fills the day, date, weight, difference and note texts, and switches between a
 * collapsed and an expanded layout. The item's expanded flag decides which buttons show and which
 * callbacks get wired. The callbacks receive the row position so the caller can update, expand or
 * close that row. Rows flagged "GOAL" or "START" get a leading icon, and a "START" row never shows
 * the delete button.
 */
package com.ralrotia.smartfitness.ui.weight.history

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.formatKgValue
import com.ralrotia.smartfitness.localization.LocaleManager
import com.ralrotia.smartfitness.ui.weight.addtarget.AddTargetViewModel

/**
 * targetWeight is fixed for the life of the holder and is the reference for every trend colour
 * this holder picks.
 */
class WeightViewHolder(itemView: View, private val targetWeight: Float) : RecyclerView.ViewHolder(itemView) {

    var lastMode: WeightHistoryViewModel.Mode? = null

    fun bind(
        item: WeightHistoryListItem,
        mode: WeightHistoryViewModel.Mode,
        onClick: (item: WeightHistoryListItem) -> Unit,
        onUpdate: (item: WeightHistoryListItem, position: Int) -> Unit,
        onExpand: (item: WeightHistoryListItem, position: Int) -> Unit,
        onClose: (item: WeightHistoryListItem, position: Int) -> Unit,
        onDelete: (item: WeightHistoryListItem) -> Unit
    ) {
        with(itemView) {
            // weightStatus must not be null, because the !! throws on null. It is compared
            // case-insensitively with the enum names, so "lose" matches LOSE.
            if (item.weightStatus!!.equals(AddTargetViewModel.WeightStatus.MAINTAIN.name, true)) {
                findViewById<ImageView>(R.id.trendImg).setImageDrawable(context.getDrawable(R.drawable.trend_equal))
                findViewById<ImageView>(R.id.trendImg).setColorFilter(resources.getColor(R.color.txt_grey_trend))
                findViewById<TextView>(R.id.differenceValue).setTextColor(resources.getColor(R.color.txt_grey_trend))
            }
            if (item.weightStatus!!.equals(AddTargetViewModel.WeightStatus.LOSE.name, true)) {
                findViewById<ImageView>(R.id.trendImg).setImageDrawable(context.getDrawable(R.drawable.trend_down))
                // For LOSE, the colour is red while the weight is below the target and bright
                // green otherwise. With a target of 70 and a weight of 68, 70 - 68 = 2 > 0 gives
                // red, and a weight of 72 gives -2, which is green. A null weight counts as 0, so
                // any positive target gives red.
                val color =
                    resources.getColor(if (targetWeight - (item.weight
                            ?: 0.0f) > 0.0f
                    ) R.color.red else R.color.bright_green)
                findViewById<ImageView>(R.id.trendImg).setColorFilter(color)
                findViewById<TextView>(R.id.differenceValue).setTextColor(color)
            }

            if (item.weightStatus!!.equals(AddTargetViewModel.WeightStatus.GAIN.name, true)) {
                findViewById<ImageView>(R.id.trendImg).setImageDrawable(context.getDrawable(R.drawable.trend_up))
                // GAIN uses the opposite colours. With a target of 70, a weight of 68 gives green
                // and a weight of 72 gives red.
                val color =
                    resources.getColor(if (targetWeight - (item.weight
                            ?: 0.0f) > 0.0f
                    ) R.color.bright_green else R.color.red)
                findViewById<ImageView>(R.id.trendImg).setColorFilter(color)
                findViewById<TextView>(R.id.differenceValue).setTextColor(color)
            }

            findViewById<TextView>(R.id.weekday).text = item.day
            findViewById<TextView>(R.id.date).text = item.date.toString()
            findViewById<TextView>(R.id.weightValue).text = formatKgValue(context, item.weight)
            findViewById<TextView>(R.id.differenceValue).text = formatKgValue(context, item.weightDifference)
            findViewById<TextView>(R.id.notesTv).text = item.weightNoteDto?.note
            // position is read inside the lambda, so it holds the holder's position at the moment
            // of the click, not at bind time.
            findViewById<TextView>(R.id.notesTv).setOnClickListener { onUpdate(item, position) }
            item.apply {
                when (expanded) {
                    true -> {
                        // Delete is offered on expanded rows unless the row is the "START" entry.
                        findViewById<ImageView>(R.id.deleteBtn).visibility =
                            if (weightFlag != "START") View.VISIBLE else View.GONE
                        // The down arrow becomes INVISIBLE rather than GONE, so it keeps its space
                        // and the row does not shift when it expands.
                        findViewById<ImageView>(R.id.arrow).visibility = View.INVISIBLE
                        findViewById<ImageView>(R.id.arrowUp).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.notesTv).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.deleteBtn).setOnClickListener { onDelete(item) }
                        findViewById<ImageView>(R.id.arrowUp).setOnClickListener { onClose(item, position) }
                    }
                    false -> {
                        findViewById<ImageView>(R.id.deleteBtn).visibility = View.GONE
                        findViewById<ImageView>(R.id.arrow).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.arrowUp).visibility = View.GONE
                        findViewById<TextView>(R.id.notesTv).visibility = View.GONE
                        // Only the down arrow gets a listener here; the delete and up-arrow views
                        // are GONE in this state.
                        findViewById<ImageView>(R.id.arrow).setOnClickListener { onExpand(item, position) }
                    }
                }
            }
            // The rotation is set on every bind, 180 degrees when LocaleManager.isIw() is true and
            // 0 otherwise, so a recycled view never keeps an older rotation.
            findViewById<ImageView>(R.id.arrow).rotation = if (LocaleManager.isIw()) 180f else 0f
            // "GOAL" is checked first. Any flag other than "GOAL" or "START" hides the icon, which
            // clears an icon left over from a recycled row.
            if (item.weightFlag == "GOAL") {
                findViewById<ImageView>(R.id.weekDayIcon).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.weekDayIcon).setImageDrawable(context.getDrawable(R.drawable.ic_goal_scaled))
            } else if (item.weightFlag == "START") {
                findViewById<ImageView>(R.id.weekDayIcon).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.weekDayIcon).setImageDrawable(context.getDrawable(R.drawable.ic_flag_scaled))
            } else
                findViewById<ImageView>(R.id.weekDayIcon).visibility = View.GONE

        }
    }
}

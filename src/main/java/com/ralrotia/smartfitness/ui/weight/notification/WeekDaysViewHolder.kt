/*
 * Binds one weekday chip. A selected chip gets the weekday_bg background with blue text, and an
 * unselected one gets a grey background with weekday_txt text. A tap on the root view passes the
 * item and its position to onClick.
 */
package com.ralrotia.smartfitness.ui.weight.notification

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R

class WeekDaysViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(
        item: WeekDaysItem,
        onClick: (item: WeekDaysItem, adp: Int) -> Unit,
        onDelete: (item: WeekDaysItem) -> Unit
    ) {
        with(itemView) {
            // isSelected must be non-null here, since !! throws on null. Both branches set the
            // background and text colour, so a recycled chip never keeps the previous item's look.
            if (item.isSelected!!) {
                findViewById<ConstraintLayout>(R.id.root).setBackgroundResource(R.drawable.weekday_bg)
                findViewById<TextView>(R.id.weekDayTv).setTextColor(context.resources.getColor(R.color.blue))
            } else {
                findViewById<ConstraintLayout>(R.id.root).setBackgroundResource(R.drawable.weekday_bg_grey)
                findViewById<TextView>(R.id.weekDayTv).setTextColor(context.resources.getColor(R.color.weekday_txt))
            }
            findViewById<TextView>(R.id.weekDayTv).text = item.day
            // position is read when the tap happens, so it reflects the chip's current place in
            // the list.
            findViewById<ConstraintLayout>(R.id.root).setOnClickListener { onClick(item, position) }
        }
    }
}

/*
 * Binds one alarm row. It shows the stored date reformatted for display, sends delete-button taps
 * to onDelete and sends taps anywhere else on the row to onClick.
 */
package com.ralrotia.smartfitness.ui.weight.notification

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.network.response.weight.notifications.WeightNotificationItem
import java.text.SimpleDateFormat

class AlarmsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(
        item: WeightNotificationItem,
        onClick: (item: WeightNotificationItem) -> Unit,
        onDelete: (item: WeightNotificationItem) -> Unit
    ) {
        with(itemView) {
            findViewById<TextView>(R.id.date).text = getdate(item.date)
            findViewById<ImageView>(R.id.deleteBtn).setOnClickListener { onDelete(item) }
            setOnClickListener { onClick(item) }
        }
    }

    /**
     * Parses a year-month-day string and formats it as day number, full month name, a slash and
     * the short weekday name. Both formatters use the default locale, so the names follow the
     * device language. A null date throws at the !!, and text not matching yyyy-MM-dd makes parse
     * throw a ParseException.
     */
    private fun getdate(date: String?): CharSequence {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val simpleDateFormat2 = SimpleDateFormat("dd MMMM / E")
        val date = simpleDateFormat.parse(date!!)
        return simpleDateFormat2.format(date)
    }
}

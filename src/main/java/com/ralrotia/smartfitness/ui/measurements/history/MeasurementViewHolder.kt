/*
 * Binds one measurement history row and shows a delete button, a checkbox or an arrow depending on
 * the list mode. bind fills in the month header, weekday, date and completed count. It also sets
 * click handling from the mode it was given. The checked state lives on the item: toggleCheckbox
 * flips it, redraws the checkbox and the accent line, and reports the change with the adapter
 * position.
 */
package com.ralrotia.smartfitness.ui.measurements.history

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.toString
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.localization.LocaleManager
import com.ralrotia.smartfitness.ui.measurements.history.MeasurementsHistoryViewModel.Mode

class MeasurementViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

	var lastMode: Mode? = null

	fun bind(item: MeasurementHistoryListItem,
	         mode: Mode,
	         onClick: ((MeasurementHistoryListItem) -> Unit),
	         onCheck: ((MeasurementHistoryListItem, Int, Boolean) -> Unit),
	         onDelete: ((MeasurementHistoryListItem) -> Unit)
	) {
		itemView.apply {
			// Each mode leaves exactly one of the three controls visible, and all three
			// visibilities are set every time because a recycled view may still show the previous
			// row's controls.
			when (mode) {
				Mode.DELETE -> {
					findViewById<ImageView>(R.id.deleteBtn).visibility = View.VISIBLE
					findViewById<ImageView>(R.id.checkbox).visibility = View.GONE
					findViewById<ImageView>(R.id.arrow).visibility = View.GONE
					findViewById<ImageView>(R.id.deleteBtn).setOnClickListener { onDelete(item) }
				}
				Mode.CHECK -> {
					findViewById<ImageView>(R.id.checkbox).visibility = View.VISIBLE
					findViewById<ImageView>(R.id.deleteBtn).visibility = View.GONE
					findViewById<ImageView>(R.id.arrow).visibility = View.GONE
					// The checkbox image comes from item.checked, not from the view, so a reused
					// view shows this item's state.
					updateCheckbox(item.checked)
					findViewById<ImageView>(R.id.checkbox).setOnClickListener { toggleCheckbox(item, onCheck) }
				}
				Mode.NORMAL -> {
					findViewById<ImageView>(R.id.checkbox).visibility = View.GONE
					findViewById<ImageView>(R.id.deleteBtn).visibility = View.GONE
					findViewById<ImageView>(R.id.arrow).visibility = View.VISIBLE
				}
			}
			lastMode = mode
			// The line is highlighted only when the item is checked and the mode is CHECK, so a
			// checked item bound in NORMAL mode gets the pale color.
			updateLine(item.checked && mode == Mode.CHECK)
			findViewById<ImageView>(R.id.arrow).rotation = if (LocaleManager.isIw()) 180f else 0f
			// The container is cleared on every bind so a reused view never keeps an old month
			// header; a header is inflated only for items with drawTitle set.
			findViewById<FrameLayout>(R.id.titleContainer).removeAllViews()
			if (item.drawTitle) {
				val title = LayoutInflater.from(context).inflate(R.layout.measurement_history_separator_item, findViewById<FrameLayout>(R.id.titleContainer), false) as TextView
				title.text = item.date.toString("MMMM, yyyy")
				findViewById<FrameLayout>(R.id.titleContainer).addView(title)
			}
			findViewById<TextView>(R.id.weekday).text = item.date.toString("EEEE")
			findViewById<TextView>(R.id.date).text = item.date.toString("MMM dd, yyyy")
			val completedValues = item.measurement.completedValuesNumber()
			findViewById<TextView>(R.id.completedValue).text = resources.getString(R.string.measures_completed, completedValues)
			// The mode is fixed when the row is bound. In NORMAL a card tap opens the item, in
			// CHECK it toggles the same way as the checkbox, and in DELETE it does nothing.
			findViewById<CardView>(R.id.card).setOnClickListener {
				when (mode) {
					Mode.NORMAL -> onClick(item)
					Mode.CHECK -> toggleCheckbox(item, onCheck)
					else -> {}
				}
			}
		}
	}

	/**
	 * Changes the item in place, so the new state survives rebinding, then reports it with the
	 * holder's current absolute adapter position.
	 */
	private fun toggleCheckbox(item: MeasurementHistoryListItem, onCheck: ((MeasurementHistoryListItem, Int, Boolean) -> Unit)) {
		item.checked = item.checked.not()
		updateCheckbox(item.checked)
		onCheck(item, absoluteAdapterPosition, item.checked)
	}

	private fun updateCheckbox(checked: Boolean) {
		itemView.findViewById<ImageView>(R.id.checkbox).setImageResource(if (checked) R.drawable.check_box_selected else R.drawable.check_box_not_selected)
		updateLine(checked)
	}

	private fun updateLine(checked: Boolean) {
		if (checked) {
			itemView.findViewById<View>(R.id.line).setBackgroundColor(Helper.color(R.color.colorPrimary))
		} else {
			itemView.findViewById<View>(R.id.line).setBackgroundColor(Helper.color(R.color.orange_pale))
		}
	}
}

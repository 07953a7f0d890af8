/*
 * Shows a popup of side-by-side wheel pickers, one column per inner list of ranges, placed below
 * parentView and centered on it. init installs a horizontal RecyclerView and its adapter, and
 * update then pushes initialValues into that adapter, so update relies on init having run first.
 * When any wheel turns, that column's slot in the adapter's shared value list is overwritten and
 * the whole list goes to onSelect.
 */
package com.ralrotia.smartfitness.ui.common.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.dpToPx
import com.ralrotia.smartfitness.ui.common.base.BasePopUpWindow
import kotlinx.android.synthetic.main.multi_picker_popup.view.*
import kotlinx.android.synthetic.main.single_picker_container.view.*

class MultiplePickerPopupWindow(
    parentView: View,
    private val initialValues: List<String>,
    private val ranges: List<List<String>>,
    private val onSelect: (List<String>) -> Unit,
) :
    BasePopUpWindow(parentView, R.layout.multi_picker_popup) {
    private inner class PickerListAdapter(
        val ranges: List<List<String>>,
        val onSelect: (List<String>) -> Unit,
    ) : RecyclerView.Adapter<ViewHolder>() {

        /**
         * Holds one selected string per column, indexed by adapter position, and stays empty until
         * setCurrentValues is called.
         */
        private var currentValues = mutableListOf<String>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.single_picker_container, parent, false)
            return PickerListItemViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (holder is PickerListItemViewHolder) {
                holder.setRange(ranges[position])
                // With no values pushed yet, the wheel keeps its default position; otherwise it
                // selects the value at this column's index.
                if (currentValues.isNotEmpty()) {
                    holder.setCurrentValue(currentValues[position])
                }
            }
        }

        override fun getItemCount(): Int = ranges.size

        /**
         * The copy keeps edits made by the wheels out of the caller's list, and every column is
         * then rebound.
         */
        fun setCurrentValues(currentValues: List<String>) {
            this.currentValues = currentValues.toMutableList()
            notifyDataSetChanged()
        }

        private inner class PickerListItemViewHolder(view: View) : ViewHolder(view) {
            private lateinit var range: List<String>

            init {
                itemView.pickerView.setDividerThickness(1)
                itemView.pickerView.setDividerDistance(34.dpToPx())
                itemView.pickerView.smoothScroll(true, 20)
                itemView.pickerView.setScrollerEnabled(true)
                itemView.pickerView.setFadingEdgeEnabled(true)
                itemView.pickerView.setTextColorResource(R.color.black)
                // newValue is an index into range, and the full list is reported on each change,
                // not just the changed column.
                itemView.pickerView.setOnValueChangedListener { _, _, newValue ->
                    currentValues[absoluteAdapterPosition] = range[newValue]
                    onSelect(currentValues)
                }
            }

            fun setRange(range: List<String>) {
                this.range = range
                itemView.pickerView.minValue = 0
                itemView.pickerView.maxValue = range.size - 1
                itemView.pickerView.displayedValues = range.map { it.toString() }.toTypedArray()
            }

            fun setCurrentValue(value: String) {
                // indexOf gives -1 for a value missing from the range, which max turns into 0, so
                // the first entry is shown.
                val newIndex = Math.max(range.indexOf(value), 0)
                itemView.pickerView.value = newIndex
            }
        }
    }

    override fun init() {
        super.init()

        popupView.pickerListView.layoutManager =
            LinearLayoutManager(parentView.context, LinearLayoutManager.HORIZONTAL, false)
        popupView.pickerListView.adapter = PickerListAdapter(ranges, onSelect)
    }

    override fun configurePopupWindow() {
        super.configurePopupWindow()

        popupWindow =
            PopupWindow(popupView, WRAP_CONTENT, WRAP_CONTENT, true)
    }

    override fun update() {
        super.update()

        (popupView.pickerListView.adapter as PickerListAdapter).setCurrentValues(initialValues)

        popupView.invalidate()
    }

    override fun show() {
        super.show()
        // A measure spec of 0 means unspecified size, so each view reports its natural width
        // rather than a laid-out one.
        parentView.measure(0, 0)
        popupView.measure(0, 0)

        val parentWidth: Int = parentView.measuredWidth
        val popupWidth: Int = popupView.measuredWidth

        // Half the extra width: a 300 px popup over a 100 px parent gives 100, and shifting left
        // by that centers the popup under the parent.
        val offsetX = (popupWidth - parentWidth) / 2

        popupWindow.showAsDropDown(parentView, -offsetX, 0)
    }
}

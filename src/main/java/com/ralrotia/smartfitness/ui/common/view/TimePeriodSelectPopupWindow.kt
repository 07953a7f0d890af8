/*
 * A popup listing the names of WeightTrackerFragment.TimePeriods in a RecyclerView. Tapping a row
 * closes the popup and reports the row position and name through onSelect. The inner adapter and
 * view holder reach the outer popupWindow and onSelect directly. Window setup, content and
 * placement follow the BasePopUpWindow hooks, with each override calling super first.
 */
package com.ralrotia.smartfitness.ui.common.view

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.pxToDp
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.ui.common.base.BasePopUpWindow
import com.ralrotia.smartfitness.ui.weight.weighttracker.WeightTrackerFragment

class TimePeriodSelectPopupWindow(parentView: View, val onSelect: (Int, String) -> Unit, val didAdd: () -> Unit) : BasePopUpWindow(parentView, R.layout.time_period_selection_popup) {

    override fun init() {
        super.init()
    }

    override fun configurePopupWindow() {
        super.configurePopupWindow()
        popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
    }

    override fun update() {
        super.update()
        // Builds one row per TimePeriods value in declaration order, so a row position equals that
        // value's ordinal.
        popupView.findViewById<RecyclerView>(R.id.recyclerView).adapter = ValueListAdapter(WeightTrackerFragment.TimePeriods.values().map { it.getName(popupView.context) })
    }

    override fun show() {
        super.show()
        var startMargin = 0
        // Hebrew tablets get an extra horizontal shift
        Build.VERSION.SDK_INT.let {
            // Reading locales from the configuration needs API 24, so the SDK check must run
            // before it.
            if (it >= Build.VERSION_CODES.N && parentView.context.resources.configuration.locales.get(0)?.language == "iw" && parentView.context.resources.getBoolean(R.bool.isTablet))
                startMargin = pxToDp(-184)
        }

        // On other devices startMargin stays 0 and only pxToDp(20) applies horizontally.
        popupWindow.showAsDropDown(parentView, startMargin + pxToDp(20), pxToDp(0))
    }


    /**
     * An inner class, so its view holders can reach popupWindow and onSelect.
     */
    inner class ValueListAdapter(val values: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ValueItemViewHolder((LayoutInflater.from(parent.context).inflate(R.layout.dialog_edit_time_period_list_item_view, parent, false)))
        }

        override fun getItemCount(): Int {
            return values.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as? ValueItemViewHolder)?.setValue(values[position])
        }
    }

    inner class ValueItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Always set by setValue during binding, before the click listener can read it.
         */
        private lateinit var value: String

        fun setValue(value: String) {
            this.value = value
            // The click listener is replaced on every bind so it captures the current value.
            this.init()
        }

        private fun init() {
            itemView.setOnSingleClickListener {
                popupWindow.dismiss()
                // The position is read when the tap happens, and the popup is dismissed before
                // onSelect runs.
                onSelect(absoluteAdapterPosition, value)
            }
            update()
        }

        private fun update() {
            itemView.findViewById<TextView>(R.id.titleView).text = value
        }
    }
}

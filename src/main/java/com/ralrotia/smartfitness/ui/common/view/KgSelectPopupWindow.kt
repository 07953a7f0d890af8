/*
 * Shows a drop-down popup with one selectable label for each kg value of a Resistance, plus an add
 * button. update rebuilds the list from resistance.kgCount() and installs a fresh adapter.
 * Clicking a row dismisses the popup and reports that row's position and label through onSelect.
 * The add button asks the Resistance to add a kg value, dismisses the popup, then calls didAdd.
 */
package com.ralrotia.smartfitness.ui.common.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.pxToDp
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.model.resistance.Resistance
import com.ralrotia.smartfitness.ui.common.base.BasePopUpWindow

class KgSelectPopupWindow(
    parentView: View,
    val resistance: Resistance,
    val onSelect: (index: Int, name: String) -> Unit,
    val didAdd: () -> Unit,
) : BasePopUpWindow(parentView, R.layout.kg_selection_popup) {

    override fun init() {
        super.init()
        popupView.findViewById<TextView>(R.id.addBtn).setOnSingleClickListener {
            // The Resistance is changed before didAdd runs, so a callback that rereads it already
            // sees the new count.
            resistance.addKgValue()
            popupWindow.dismiss()
            didAdd.invoke()
        }
    }

    override fun configurePopupWindow() {
        super.configurePopupWindow()

        // Replaces the window with one sized to its content; the final true makes it focusable.
        popupWindow = PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
    }

    override fun update() {
        super.update()

        // Each label is the KG string followed by a 1-based index, so a count of 3 gives suffixes
        // 1, 2 and 3. A count of 0 or 1 leaves the list empty.
        val kgCount = resistance.kgCount()
        val values: MutableList<String> =
            if (kgCount > 1) {
                (0 until kgCount).toList().map {
                    "${popupView.context.getString(R.string.KG)}${it + 1}"
                }.toMutableList()
            } else {
                mutableListOf()
            }

        popupView.findViewById<RecyclerView>(R.id.recyclerView).adapter = ValueListAdapter(values)
    }

    override fun show() {
        super.show()
        // Anchors the popup below parentView, with the horizontal offset from pxToDp(20) and no
        // vertical shift.
        popupWindow.showAsDropDown(parentView, pxToDp(20), pxToDp(0))
    }

    inner class ValueListAdapter(val values: MutableList<String>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ValueItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.dialog_edit_kg_list_item_view, parent, false)
            )
        }

        override fun getItemCount() = values.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ValueItemViewHolder) {
                holder.setValue(values[position])
            }
        }

        fun add() {
            values.add("${parentView.context.getString(R.string.KG)}${values.count() + 1}")
            notifyDataSetChanged()
        }
    }

    inner class ValueItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private lateinit var value: String

        fun setValue(value: String) {
            this.value = value

            init()
        }

        private fun init() {
            itemView.setOnSingleClickListener {
                popupWindow.dismiss()
                // The position is read at click time, so it matches the row's current place in the
                // adapter rather than where it was first bound.
                onSelect.invoke(absoluteAdapterPosition, value)
            }
            update()
        }

        private fun update() {
            itemView.findViewById<TextView>(R.id.titleView).text = value
        }
    }

}

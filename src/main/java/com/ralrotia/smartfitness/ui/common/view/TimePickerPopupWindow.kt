/*
 * Shows a drop-down popup with a horizontal row of wheel pickers, one per list in ranges, and
 * sends the full set of chosen values to onPick whenever any wheel moves. When update() runs, the
 * adapter turns initialValues into one mutable ValueModel per column. Each view holder shares its
 * column's model, so a wheel change writes into that model. The adapter then collects every
 * model's value in column order for the callback. The popup's size is fixed to the measured size
 * of its own content.
 */
package com.ralrotia.smartfitness.ui.common.view

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.dpToPx
import com.ralrotia.smartfitness.ui.common.base.BasePopUpWindow
import kotlinx.android.synthetic.main.multi_picker_popup.view.*
import kotlinx.android.synthetic.main.single_picker_container.view.*

class TimePickerPopupWindow(
   parentView: View,
   private val initialValues: List<Any>,
   private val ranges: List<List<Any>>,
   private val onPick: (List<Any>) -> Unit
) : BasePopUpWindow(parentView, R.layout.multi_picker_popup) {

   override fun init() {
      super.init()
      val view = popupView
      // A horizontal layout manager places the picker columns side by side instead of stacking
      // them.
      view.pickerListView.layoutManager = LinearLayoutManager(parentView.context, LinearLayoutManager.HORIZONTAL, false)
      view.pickerListView.adapter = PickerListAdapter(ranges) {
         onPick(it)
      }
   }

   override fun configurePopupWindow() {
      super.configurePopupWindow()
      // Measuring with UNSPECIFIED lets the content report its natural size, which then becomes
      // the popup's fixed width and height.
      popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
      val adjustedWidth = popupView.measuredWidth
      val height = popupView.measuredHeight
      popupWindow =
         PopupWindow(
            popupView,
            adjustedWidth,
            height,
            true
         )
   }

   override fun update() {
      super.update()
      val view = popupView
      (view.pickerListView.adapter as PickerListAdapter)
         .setCurrentValues(initialValues)
      view.invalidate()
   }

   override fun show() {
      super.show()
      val location = parentView.x
      val horizontalOffset = (popupView.measuredWidth - parentView.measuredWidth) / 2
      // The popup is dropped below parentView with no extra offset, using CENTER_HORIZONTAL as its
      // alignment relative to the anchor.
      popupWindow.showAsDropDown(parentView, 0, 0, Gravity.CENTER_HORIZONTAL)
   }


   private inner class PickerListAdapter(
      val ranges: List<List<Any>>,
      val onPick: (List<Any>) -> Unit
   ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

      /**
       * There is one model per column, with the same index as ranges; it stays uninitialized until
       * setCurrentValues runs, which is why binding checks isInitialized.
       */
      private lateinit var valueModels: List<ValueModel>

      override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
         PickerListItemViewHolder(
            LayoutInflater.from(parent.context)
               .inflate(R.layout.single_picker_container, parent, false)
         )

      override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

         (holder as? PickerListItemViewHolder)?.let {
            // setRange must come before setModel, because setRange creates a fresh model from the
            // range's first entry; setModel then replaces it with the shared one so wheel changes
            // reach valueModels.
            it.setRange(ranges[position])
            if (::valueModels.isInitialized) {
               it.setModel(valueModels[position])
            }
         }
      }

      override fun getItemCount() = ranges.size

      fun setCurrentValues(currentValues: List<Any>) {
         // For example, values [7, 30] give two models; notifyDataSetChanged rebinds every column
         // so each holder gets its model. currentValues needs at least as many entries as ranges,
         // since every position is indexed.
         this.valueModels = currentValues.map { ValueModel(it) }
         notifyDataSetChanged()
      }

      inner class ValueModel(var value: Any)

      private inner class PickerListItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
         private lateinit var model: ValueModel
         private lateinit var range: List<Any>

         init {
            with(itemView) {
               pickerView.setFormatter(R.string.time_picker_formatter)
               pickerView.setDividerThickness(1)
               pickerView.setDividerDistance(dpToPx(34))
               pickerView.smoothScroll(true, 20)
               pickerView.setScrollerEnabled(true)
               pickerView.setFadingEdgeEnabled(true)
               pickerView.setTextColorResource(R.color.black)
               // newValue is an index into range because the wheel spans 0..size-1; the model is
               // updated, the wheel is resynced, and then all columns are reported.
               pickerView.setOnValueChangedListener { picker, prevValue, newValue ->
                  model.value = range[newValue]
                  update()
                  onPick(valueModels.map { it.value })
               }
            }

         }

         fun setRange(range: List<Any>) {
            this.range = range
            if (range.isNotEmpty()) {

               // An empty range leaves the previous model in place, or none at all on the first
               // bind, in which case update() does nothing.
               model = ValueModel(range.first())
            }
            with(itemView) {
               pickerView.minValue = 0
               pickerView.maxValue = range.size - 1
               pickerView.displayedValues = range.map {
                  it.toString()
               }.toTypedArray()
               update()
            }
         }

         fun setModel(model: ValueModel) {
            this.model = model
            update()
         }

         private fun update() {
            if (::model.isInitialized) {
               // Values missing from the range fall back to the first entry
               val value = range.indexOf(model.value).coerceAtLeast(0)
               itemView.pickerView.value = value
            }

         }
      }

   }
}

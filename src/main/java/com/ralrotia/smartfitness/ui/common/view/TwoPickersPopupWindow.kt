/*
 * Shows a drop-down popup with two value wheels separated by a fixed, single-entry separator
 * wheel, and reports the current pair to onSelect whenever either wheel changes. Both wheels
 * display format applied to each value. The latest choice of each is kept in currentFirst and
 * currentSecond, so a change on one wheel is reported together with the other wheel's current
 * value. update() moves the wheels to those stored values.
 */
package com.ralrotia.smartfitness.ui.common.view

import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.dpToPx
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.ui.common.base.BasePopUpWindow
import kotlinx.android.synthetic.main.double_value_picker.view.*
import kotlin.math.max
import kotlin.math.roundToInt

class TwoPickersPopupWindow<T>(
   parentView: View,
   private val initialValues: List<T>,
   private val format: String,
   private val firstPickerValues: List<T>,
   private val separator: String,
   private val secondPickerValues: List<T>,
   private val onSelect: (T, T) -> Unit
) :
   BasePopUpWindow(parentView, R.layout.double_value_picker) {

   /**
    * initialValues needs at least two entries: index 0 seeds the first wheel and index 1 seeds the
    * second.
    */
   private var currentFirst: T = initialValues[0]
   private var currentSecond: T = initialValues[1]

   override fun init() {
      super.init()
      val view = popupView

      with(view.firstPicker) {
         this.minValue = 0
         this.maxValue = firstPickerValues.lastIndex
         // Each label is format filled with the value, so "%02d" applied to 5 shows "05".
         this.displayedValues = firstPickerValues.map { format.format(it) }.toTypedArray()
         this.setDividerThickness(1)
         this.setDividerDistance(dpToPx(34))
         this.setFadingEdgeEnabled(true)
         this.setTextColorResource(R.color.black)
         this.setOnValueChangedListener { picker, prev, new ->
            currentFirst = firstPickerValues[new]
            onSelect(currentFirst, currentSecond)
         }
      }
      with(view.separatorPicker) {
         this.minValue = 0
         // With min and max both 0, this wheel has exactly one position and only ever shows the
         // separator.
         this.maxValue = 0
         this.setDividerThickness(1)
         this.setDividerDistance(dpToPx(34))
         this.setFadingEdgeEnabled(true)
         this.displayedValues = arrayOf(separator)
      }
      with(view.secondPicker) {
         this.minValue = 0
         this.maxValue = secondPickerValues.lastIndex
         this.displayedValues = secondPickerValues.map { format.format(it) }.toTypedArray()
         this.setDividerThickness(1)
         this.setDividerDistance(dpToPx(34))
         this.setFadingEdgeEnabled(true)
         this.setOnValueChangedListener { picker, prev, new ->
            currentSecond = secondPickerValues[new]
            onSelect(currentFirst, currentSecond)
         }
      }
   }

   override fun configurePopupWindow() {
      super.configurePopupWindow()
      // The anchor is measured so its width is known; the popup is as wide as the custom_100dp
      // dimension or the anchor, whichever is larger, and wraps its content in height.
      parentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
      val sizeFull = Helper.dimension(R.dimen.custom_100dp).roundToInt()
      popupWindow =
         PopupWindow(
            popupView,
            max(sizeFull, parentView.measuredWidth),
            WindowManager.LayoutParams.WRAP_CONTENT,
            true
         )
   }

   override fun update() {
      super.update()
      val view = popupView
      // A value not in its list gives -1 from indexOf, which is clamped to the first entry.
      view.firstPicker.value = firstPickerValues.indexOf(currentFirst).coerceAtLeast(0)
      view.secondPicker.value = secondPickerValues.indexOf(currentSecond).coerceAtLeast(0)
   }


   override fun show() {
      super.show()
      popupWindow.showAsDropDown(parentView, 0, 0)
   }
}

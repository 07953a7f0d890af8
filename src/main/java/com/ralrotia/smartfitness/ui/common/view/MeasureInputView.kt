/*
 * Renders one measurement row: a thumbnail, title and note taken from XML attributes at inflation,
 * and a value label driven by a StateFlow. After construction, bind makes the thumbnail open a
 * gallery with the given images. It also collects the flow in the view's scope so each new value
 * redraws the label, and makes the label hand that same flow to onEdit. Whoever writes to the flow
 * therefore updates the label without calling back into the view.
 */
package com.ralrotia.smartfitness.ui.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.viewScope
import com.ralrotia.smartfitness.helper.Helper
import com.bumptech.glide.Glide

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest

class MeasureInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttrs) {

    init {
        inflate(context, R.layout.view_measurement_input, this)
        // Attributes are read only when the view is inflated with an attribute set; a view built
        // in code keeps the layout's defaults.
        attrs?.let { readAttributes(it) }
    }

    fun bind(
        fullscreenImages: IntArray,
        value: MutableStateFlow<Int>,
        valueToString: (Int) -> String,
        openGallery: (IntArray) -> Unit,
        onEdit: (MutableStateFlow<Int>) -> Unit
    ) {
        (findViewById<ImageView>(R.id.measurementThumb)).also { menuItem ->
            menuItem.setOnClickListener { openGallery(fullscreenImages) }
        }

        this@MeasureInputView.viewScope.launch {
            // collectLatest cancels a redraw still running when a newer value arrives, so the
            // label always ends on the latest value.
            value.collectLatest { setValue(it, valueToString) }
        }
        (findViewById<AppCompatTextView>(R.id.measurementValue)).also { item ->
            item.setOnClickListener { onEdit(value) }
        }
    }

    private fun readAttributes(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MeasureInputView)

        // image
        typedArray.getResourceId(0, 0).also { id ->
            Glide.with(this).load(id).into(findViewById<ImageView>(R.id.measurementThumb))
        }

        // title
        typedArray.getString(2)?.let { text ->
            findViewById<TextView>(R.id.measurementTitle).text = text
        }

        // note
        typedArray.getString(1)?.let { text ->
            findViewById<TextView>(R.id.measurementNote).text = text
        }
        // Returns the TypedArray for reuse; it must not be read after this call.
        typedArray.recycle()
    }

    private fun setValue(value: Int?, valueToString: (Int) -> String) {
        // Zero counts as no value. For example, 0 shows the empty placeholder with the empty style
        // and the smaller custom_5dp vertical padding, while 72 shows valueToString(72) with the
        // normal style and custom_8dp padding.
        if (value == null || value == 0) {
            findViewById<AppCompatTextView>(R.id.measurementValue).apply {
                TextViewCompat.setTextAppearance(findViewById<TextView>(R.id.measurementValue), R.style.MeasurementValueTextStyle_Rounded_InRow_Empty)
                setPadding(VALUE_HORIZONTAL_PADDING, VALUE_EMPTY_VERTICAL_PADDING, VALUE_HORIZONTAL_PADDING, VALUE_EMPTY_VERTICAL_PADDING)
                text = context.getString(R.string.measurement_empty_value)
            }
        } else {
            findViewById<AppCompatTextView>(R.id.measurementValue).apply {
                TextViewCompat.setTextAppearance(findViewById<TextView>(R.id.measurementValue), R.style.MeasurementValueTextStyle_Rounded_InRow)
                setPadding(VALUE_HORIZONTAL_PADDING, VALUE_NORMAL_VERTICAL_PADDING, VALUE_HORIZONTAL_PADDING, VALUE_NORMAL_VERTICAL_PADDING)
                text = valueToString(value)
            }
        }
    }

    companion object {
        /**
         * Resolved on first access, so the dimension lookups happen when a value is first rendered
         * and are then shared by all instances.
         */
        val VALUE_HORIZONTAL_PADDING by lazy { Helper.dimension(R.dimen.custom_12dp).toInt() }
        val VALUE_NORMAL_VERTICAL_PADDING by lazy { Helper.dimension(R.dimen.custom_8dp).toInt() }
        val VALUE_EMPTY_VERTICAL_PADDING by lazy { Helper.dimension(R.dimen.custom_5dp).toInt() }
    }
}

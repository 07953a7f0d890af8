/*
 * Compound row view that inflates its own layout, copies icon, title, description, secondary text
 * and an all-caps flag from XML attributes into its child views, shows a value given through
 * setValue, and forwards single clicks on the value area to onClickValue.
 */
package com.ralrotia.smartfitness.ui.profile.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener

class ProfileInfoItem @JvmOverloads constructor(context: Context,attrs: AttributeSet? = null, defStyleAttrs: Int = 0) : ConstraintLayout(context, attrs, defStyleAttrs) {

    private var imageResource: Drawable? = null
    private var titleText: String? = null
    private var descriptionText: String? = null

    /**
     * Must be assigned before the value area is tapped, because the click handler reads it
     * unguarded and an unset lambda throws UninitializedPropertyAccessException.
     */
    lateinit var onClickValue: () -> Unit

    /**
     * Order matters: readAttributes writes straight into child views, so inflation must come
     * first, and initView copies the fields readAttributes fills, so it must run last.
     */
    init {
        inflate(context, R.layout.personal_info_view, this)
        attrs?.let { readAttributes(it) }
        initView()
    }

    private fun readAttributes(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProfileInfoItem)

        // Indices follow the attribute order of the ProfileInfoItem styleable
        typedArray.getDrawable(1)?.let { imageResource = it }
        typedArray.getString(0)?.let { descriptionText = it }
        typedArray.getString(3)?.let { titleText = it }
        // A missing secondary text becomes an empty string rather than null, and valueView is not
        // all-caps unless the attribute is true.
        findViewById<TextView>(R.id.secondDescriptionView).text = typedArray.getString(2) ?: ""
        findViewById<TextView>(R.id.valueView).isAllCaps = typedArray.getBoolean(4, false)

        // Recycle only after every read; the TypedArray must not be used afterwards.
        typedArray.recycle()
    }

    fun setValue(text: String) {
        findViewById<TextView>(R.id.valueView).text = text
    }

    private fun initView() {
        findViewById<ImageView>(R.id.itemIcon).setImageDrawable(imageResource)
        findViewById<TextView>(R.id.itemTitle).text = titleText
        findViewById<TextView>(R.id.itemDescription).text = descriptionText

        findViewById<ConstraintLayout>(R.id.valueContainer).setOnSingleClickListener {
            onClickValue.invoke()
        }
    }
}

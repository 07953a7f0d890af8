/*
 * Compound button that inflates an icon, a frame and a label into itself and reads its background,
 * icon and title from XML attributes. Inflation happens before the attributes are read, so the
 * property setters can already reach the child views. initView then pushes all three values onto
 * the views, including the background, which has no setter.
 */
package com.ralrotia.smartfitness.ui.common.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralrotia.smartfitness.R

class ButtonWithDrawable @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttrs) {

    var imageResource: Drawable? = null
        set(value) {
            field = value
            // The nullable lookup lets this setter run without effect when no image view is
            // present.
            findViewById<ImageView?>(R.id.imageView)?.let { image ->
                image.setImageDrawable(value)
            }
        }

    private var buttonBackground: Drawable? = null
    var titleText: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.buttonText).text = value
        }

    init {
        inflate(context, R.layout.custom_buttom_with_drawable, this)
        attrs?.let {
            readAttributes(it)
        }
        initView()
    }

    private fun readAttributes(attrs: AttributeSet){
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ButtonWithDrawable)

        // Attributes are read by raw index, so background at 0, icon at 1 and title at 2 must
        // match the declaration order in the ButtonWithDrawable styleable.
        typedArray.getDrawable(1)?.let { drawable ->
            this.imageResource = drawable
        }
        typedArray.getDrawable(0)?.let { drawable ->
            this.buttonBackground = drawable
        }
        typedArray.getString(2)?.let { str ->
            this.titleText = str
        }

        // Recycling returns the typed array for reuse, so it must not be read after this point.
        typedArray.recycle()
    }

    private fun initView() {
        // Without attributes all three values are still null here, which clears the icon,
        // background and label.
        findViewById<ImageView>(R.id.imageView).setImageDrawable(imageResource)
        findViewById<FrameLayout>(R.id.buttonFrame).background = buttonBackground
        findViewById<TextView>(R.id.buttonText).text = titleText
    }
}

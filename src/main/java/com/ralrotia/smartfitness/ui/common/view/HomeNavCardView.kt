package com.ralrotia.smartfitness.ui.common.view

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

/**
 * Card of the home screen leading to one section; its content (icon, title) comes from the layout.
 */
class HomeNavCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr)

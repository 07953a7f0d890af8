/*
 * Gives the list a default layout manager in its init block. That block runs after RecyclerView's
 * constructor has read the attributes, including any layoutManager attribute.
 */
package com.ralrotia.smartfitness.ui.common.base

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView that lays its items out in a vertical list, unless a layout manager is given in
 * the layout file.
 */
class CustomVerticalRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    init {
        // A layout manager named in XML is already set at this point and is kept.
        if (layoutManager == null) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
    }
}

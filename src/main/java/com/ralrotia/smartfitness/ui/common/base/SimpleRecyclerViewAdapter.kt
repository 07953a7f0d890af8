/*
 * Inflates one fixed layout for every row, wraps it in a plain SimpleRecyclerViewHolder and binds
 * the model at each position. Subclasses supply only the layout resource, and the model list comes
 * from the base adapter.
 */
package com.ralrotia.smartfitness.ui.common.base

import android.view.LayoutInflater
import android.view.ViewGroup

abstract class SimpleRecyclerViewAdapter<MT : Any, VHT : SimpleRecyclerViewHolder<*>>(
    val layoutRes: Int
) : CustomRecyclerViewAdapter<MT, VHT>() {
    override fun getItemCount(): Int = models.count()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHT {
        val view = LayoutInflater.from(parent.context)
            .inflate(layoutRes, parent, false)

        return SimpleRecyclerViewHolder<MT>(view) as VHT
    }

    override fun onBindViewHolder(holder: VHT, position: Int) {
        @Suppress("UNCHECKED_CAST")
        (holder as SimpleRecyclerViewHolder<MT>).bind(models[position])
    }
}

/*
 * Stores its model on bind and then runs resolveLayout and update in that order on the calling
 * thread, logging the elapsed milliseconds. Both hooks do nothing by default and are meant for
 * subclasses to override.
 */
package com.ralrotia.smartfitness.ui.common.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.extensions.logD

open class SimpleRecyclerViewHolder<MT : Any>(
    view: View
) : RecyclerView.ViewHolder(view) {

    lateinit var model: MT
        protected set

    fun bind(model: MT) {
        this.model = model

        val start = System.currentTimeMillis()

        resolveLayout()
        update()

        logD(this, System.currentTimeMillis() - start)
    }

    protected open fun resolveLayout() {

    }

    protected open fun update() {

    }
}

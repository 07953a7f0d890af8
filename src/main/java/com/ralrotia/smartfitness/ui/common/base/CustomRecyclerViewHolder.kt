/*
 * Inflates its own layout into the parent and holds off rendering until the item view has finished
 * its first global layout pass. bind stores the model and starts a main-thread coroutine that
 * waits until init has run, then calls the subclass's update. The layout listener calls init once
 * and then removes itself.
 */
package com.ralrotia.smartfitness.ui.common.base

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class CustomRecyclerViewHolder<T : Any>(
    val parent: ViewGroup,
    val layoutRes: Int
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(layoutRes, parent, false)
) {
    private var isInitialized = false
    protected lateinit var model: T

    fun bind(model: T) {
        this.model = model

        GlobalScope.launch(Dispatchers.Main) {
            // Wait for the first layout pass before updating the view
            while (!isInitialized) {
                delay(10)
            }

            update()
        }
    }

    init {
        itemView.apply {
            viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    this@apply.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    init()

                }
            })
        }
    }

    open fun init() {
        isInitialized = true
    }

    abstract fun update()
}

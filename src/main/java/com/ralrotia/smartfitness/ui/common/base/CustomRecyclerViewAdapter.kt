/*
 * Adapter base whose list is replaced through models: each assignment diffs the old list against
 * the new one with DiffUtil and sends fine-grained change notifications instead of a full refresh.
 * The attached RecyclerView is remembered so setItems can tune its view cache and prefetching.
 * When isSaveState is true, setItems also saves the layout manager's state before the update and
 * restores it afterwards, so the scroll position holds steady.
 */
package com.ralrotia.smartfitness.ui.common.base

import android.os.Parcelable
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.extensions.logD
import kotlin.properties.Delegates

abstract class CustomRecyclerViewAdapter<T, VH : RecyclerView.ViewHolder>(private val isSaveState: Boolean = true) : RecyclerView.Adapter<VH>() {

        /**
         * The observable delegate calls setItems after each assignment with the previous and new
         * lists; only subclasses can assign it.
         */
        var models by Delegates.observable(listOf<T>()) { _, old, new -> setItems(old, new) }
        protected set

    protected var recyclerView: RecyclerView? = null
    private var recyclerViewState: Parcelable? = null

    @CallSuper
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    @CallSuper
    override fun getItemCount(): Int {
        return models.size
    }

    private fun setItems(old: List<T>, new: List<T>) {
        // Caches up to 50 off-screen views; for example, 12 items caches 12 and 200 items caches
        // 50.
        recyclerView?.setItemViewCacheSize(Math.min(50, new.size))

        if (isSaveState) {
            recyclerViewState = recyclerView?.layoutManager?.onSaveInstanceState()
        }
        (recyclerView?.layoutManager as? LinearLayoutManager)?.run {
            this.isItemPrefetchEnabled = true
            // Asks to prefetch as many items as the whole new list holds.
            this.initialPrefetchItemCount = new.size
        }

        DiffUtil.calculateDiff(DiffUtilCallback(old, new)).dispatchUpdatesTo(this)
        // With isSaveState false, this field is never set and stays null, so no restore happens.
        if (recyclerViewState != null) {
            recyclerView?.layoutManager?.onRestoreInstanceState(recyclerViewState)
        }
    }

    inner class DiffUtilCallback(private var oldValue: List<T>, private val newValue: List<T>) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldValue.size
        }

        override fun getNewListSize(): Int {
            return newValue.size
        }

        // Called by the DiffUtil to decide whether two objects represent the same data object.
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Identity is plain equals, so an item whose fields changed is treated as removed and
            // re-inserted rather than updated.
            val result: Boolean = (oldValue[oldItemPosition] == newValue[newItemPosition]).also {
                if (!it) logD("Found differences at $oldItemPosition - $newItemPosition")
            }
            return result
        }

        // Called by the DiffUtil when it wants to check whether two [Data object] have different
        // representations for [content detection]
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Reuses the equality check; DiffUtil only asks this for pairs already judged the same
            // item, so it returns true there.
            return areItemsTheSame(oldItemPosition, newItemPosition)
        }
    }
}

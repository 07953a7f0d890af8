/*
 * Per-key in-memory cache of layout manager states. setupRecyclerView registers a listener that
 * saves a list's state whenever scrolling stops. restoreScrollState reapplies the saved state for
 * the list's current key. saveScrollState can also be called directly, and the states last as long
 * as the holder.
 */
package com.ralrotia.smartfitness.ui.common.view

import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the scroll positions of nested horizontal lists (one per key), so a row that is recycled
 * and bound again shows its list where the user left it.
 */
class ScrollStateHolder {

    interface ScrollStateKeyProvider {
        /**
         * Key of the list's current content; null when it has none.
         */
        fun getScrollStateKey(): String?
    }

    /**
     * Keyed by the provider's key; a later save under the same key replaces the earlier state.
     */
    private val scrollStates = hashMapOf<String, Parcelable>()

    /**
     * Saves the position whenever the list comes to rest.
     */
    fun setupRecyclerView(recyclerView: RecyclerView, provider: ScrollStateKeyProvider) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    saveScrollState(recyclerView, provider)
                }
            }
        })
    }

    /**
     * Puts the list back at the saved position of its key, or at the start when none is saved.
     */
    fun restoreScrollState(recyclerView: RecyclerView, provider: ScrollStateKeyProvider) {
        // A null key restores nothing and leaves the list where it is.
        val key = provider.getScrollStateKey() ?: return
        val layoutManager = recyclerView.layoutManager ?: return
        val state = scrollStates[key]
        if (state != null) {
            layoutManager.onRestoreInstanceState(state)
        } else {
            // A reused list may still show another key's scroll position, so a key with no saved
            // state starts at position 0.
            layoutManager.scrollToPosition(0)
        }
    }

    fun saveScrollState(recyclerView: RecyclerView, provider: ScrollStateKeyProvider) {
        val key = provider.getScrollStateKey() ?: return
        // Nothing is saved when there is no layout manager or when it returns no state.
        recyclerView.layoutManager?.onSaveInstanceState()?.let { scrollStates[key] = it }
    }
}

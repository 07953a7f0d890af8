/*
 * Lets DiffUtil tell an edited shared program or plan from a new one: the same id with changed
 * fields rebinds that row instead of removing and inserting it.
 */
package com.ralrotia.smartfitness.ui.received

import androidx.recyclerview.widget.DiffUtil
import com.ralrotia.smartfitness.model.received.SharedContent

/**
 * Rows are the same item when their ids match; their contents are the same when the items are
 * equal (SharedContent implementations compare by value).
 */
class SharedContentDiffCallback<T : SharedContent> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
}

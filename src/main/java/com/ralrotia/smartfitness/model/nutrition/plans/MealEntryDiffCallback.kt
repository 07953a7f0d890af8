/*
 * Tells RecyclerView's DiffUtil which meal entries stand for the same item and when a matching
 * pair needs no redraw.
 */
package com.ralrotia.smartfitness.model.nutrition.plans

import androidx.recyclerview.widget.DiffUtil

/**
 * Entries are the same item when their ids match and unchanged when all their values match.
 */
object MealEntryDiffCallback : DiffUtil.ItemCallback<MealEntry>() {
    override fun areItemsTheSame(oldItem: MealEntry, newItem: MealEntry): Boolean = oldItem.id == newItem.id

    /**
     * Uses MealEntry's equals; DiffUtil asks this only for pairs that already matched by id.
     */
    override fun areContentsTheSame(oldItem: MealEntry, newItem: MealEntry): Boolean = oldItem == newItem
}

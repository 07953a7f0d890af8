/*
 * A CommonItemAnimator that changes only alpha.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.animations.custom

import androidx.recyclerview.widget.RecyclerView

/**
 * Fades rows in when added and out when removed.
 */
class SimpleCommonAnimator : CommonItemAnimator {
    override fun preAnimateAdd(holder: RecyclerView.ViewHolder) {
        // Keeps the row hidden until its possibly delayed fade-in starts.
        holder.itemView.alpha = 0f
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder) {
        holder.itemView.animate().alpha(1f)
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder) {
        // AddableItemAnimator puts alpha back to 1 when this ends, so a recycled row is visible
        // again.
        holder.itemView.animate().alpha(0f)
    }
}

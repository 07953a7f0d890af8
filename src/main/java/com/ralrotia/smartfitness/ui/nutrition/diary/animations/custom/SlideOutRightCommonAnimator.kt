/*
 * Supplies the per-item animation steps for row add and remove: an added row is set fully
 * transparent and then fades to opaque, while a removed row slides right with a decelerating
 * curve.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.animations.custom

import android.view.animation.DecelerateInterpolator

import androidx.recyclerview.widget.RecyclerView

class SlideOutRightCommonAnimator : CommonItemAnimator {
    override fun preAnimateAdd(holder: RecyclerView.ViewHolder) {
        holder.itemView.alpha = 0f
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder) {
        holder.itemView.animate().alpha(1f)
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder) {
        // The root view's width is used rather than the item's own, so the row moves by the full
        // width of the hierarchy it sits in.
        val width = holder.itemView.rootView.width
        holder.itemView.animate()
                .translationX(width.toFloat())
                .setInterpolator(DecelerateInterpolator())
    }
}

/*
 * The per-row-kind animation contract that AddableItemAnimator looks up by view type.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.animations.custom

import androidx.recyclerview.widget.RecyclerView

/**
 * Describes how one kind of row appears and disappears. The animate calls only set up the row's
 * view animator (its animate()); AddableItemAnimator sets the duration and starts it.
 */
interface CommonItemAnimator {
    /**
     * Puts the row in its starting state before it is added.
     */
    fun preAnimateAdd(holder: RecyclerView.ViewHolder)

    /**
     * Sets the end values of the appearing row, from the start state left by preAnimateAdd.
     */
    fun animateAdd(holder: RecyclerView.ViewHolder)

    /**
     * Sets the end values of the leaving row; its view is reset once the animation ends.
     */
    fun animateRemove(holder: RecyclerView.ViewHolder)
}

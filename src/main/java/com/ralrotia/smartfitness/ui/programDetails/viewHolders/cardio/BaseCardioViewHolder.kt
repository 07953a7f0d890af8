/*
 * Shared base for cardio rows in a program details list: it keeps the CardioContainer and the
 * display value type that subclasses read when filling their views, stripes each card by adapter
 * position, and raises or flattens the card while a row is dragged.
 */
package com.ralrotia.smartfitness.ui.programDetails.viewHolders.cardio

import android.animation.ObjectAnimator
import android.view.View

import androidx.cardview.widget.CardView

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.cardio.CardioContainer
import com.ralrotia.smartfitness.model.cardio.activity.Cardio
import com.ralrotia.smartfitness.ui.common.base.SimpleRecyclerViewHolder
import com.ralrotia.smartfitness.ui.models.cardio.BaseCardioModel

abstract class BaseCardioViewHolder<MT : BaseCardioModel<*>>(
    protected val cardioContainer: CardioContainer,
    protected val valueType: Cardio.ValueType,
    view: View
) : SimpleRecyclerViewHolder<MT>(view) {
    private val cardHolder: CardView by lazy { itemView.findViewById<CardView>(R.id.cardHolder) }

    /**
     * Built once, on the first drag; with a single value, ObjectAnimator animates cardElevation
     * from its current value up to custom_4dp over 100 ms.
     */
    private val dragAnimator by lazy { ObjectAnimator.ofFloat(cardHolder, "cardElevation", Helper.dimension(R.dimen.custom_4dp)).apply { duration = 100L } }

    override fun resolveLayout() {
        super.resolveLayout()
        // Rows alternate, so positions 0, 2 and 4 are white and 1 and 3 are gray; NO_POSITION (-1)
        // gives -1 % 2 = -1, so it is gray.
        if (absoluteAdapterPosition % 2 == 0) cardHolder.setCardBackgroundColor(Helper.color(R.color.white))
        else cardHolder.setCardBackgroundColor(Helper.color(R.color.gray))
    }

    fun applyDragging(isDragging: Boolean) {
        if (isDragging) dragAnimator.start() else cardHolder.cardElevation = 0f
    }
}

/*
 * Handles a type pick on the add-record screen by passing the chosen DiaryRecordType to the
 * fragment's vm, then hiding the typesContainer card.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.add

import androidx.cardview.widget.CardView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecordType

/**
 * Implementing the function type lets an instance serve wherever a (DiaryRecordType) -> Unit is
 * expected, such as NutritionDiaryTypeViewHolder's onSelect.
 */
internal class NutritionDiaryTypeSelectAction(private val fragment: NutritionDiaryAddRecordFragment) :
    ((DiaryRecordType) -> Unit) {
    override fun invoke(it: DiaryRecordType) {
        fragment.vm.onTypeChanged(it)
        fragment.view!!.findViewById<CardView>(R.id.typesContainer).makeGone()
    }
}

/*
 * Shows meal types as a two-column grid in a bottom sheet; tapping one passes its MealType to
 * onSelected, and the cancel row dismisses the sheet. setTypes feeds the list to the adapter.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.nutrition.plans.MealType
import com.ralrotia.smartfitness.ui.common.base.BaseBottomSheetDialogFragment
import kotlinx.android.synthetic.main.dialog_meal_type.view.*

class ChooseMealTypeDialog(
    private val onSelected: (MealType) -> Unit = {}
) : BaseBottomSheetDialogFragment(R.layout.dialog_meal_type) {

    // Lazy, so setTypes and the span lookup both reach the same adapter instance.
    private val typesAdapter by lazy { MealTypesAdapter(onSelected) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(rootView) {
            typesView.layoutManager = GridLayoutManager(requireContext(), 2, RecyclerView.VERTICAL, false).apply {
                spanSizeLookup = object: GridLayoutManager.SpanSizeLookup() {
                    // The last item spans both columns: 5 types give rows of 2, 2, then one
                    // full-width item; with 4 types, item 2 sits alone because item 3 needs both
                    // spans.
                    override fun getSpanSize(position: Int): Int =
                        if (typesAdapter.getItemViewType(position) ==
                            MealTypesAdapter.LAST_ITEM) 2 else 1
                }
            }
            typesView.adapter = typesAdapter

            llCancel.setOnClickListener { dismiss() }
        }
    }

    fun setTypes(types: List<MealType>) {
        typesAdapter.submitList(types)
    }
}

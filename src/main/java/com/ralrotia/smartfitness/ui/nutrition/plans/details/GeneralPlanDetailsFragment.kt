/*
 * Shows one nutrition plan as a single scrolling list: a title row, the meal boxes, then a
 * calories and notes section, joined in a ConcatAdapter. The data comes from a view model built
 * from the plan passed as a navigation argument, which also receives note edits from the meal
 * boxes. Top bar buttons go back, open sharing or the premium screen depending on purchase state,
 * or open the plan editor. The title and meal adapters outlive a view, while the calories and
 * notes adapter is rebuilt in each onViewCreated.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.details

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.engine.IabHelper
import com.ralrotia.smartfitness.extensions.makeHideKeyboardOnTouch
import com.ralrotia.smartfitness.model.nutrition.plans.MealEntry
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.nutrition.plans.add.AddGeneralPlanFragmentDirections
import com.ralrotia.smartfitness.ui.nutrition.plans.common.MealBoxesAdapter
import com.ralrotia.smartfitness.ui.nutrition.plans.common.PlanCaloriesAndNotesAdapter

class GeneralPlanDetailsFragment
    : BaseActivityFragment(R.layout.fragment_nutrition_plans_general_details) {

    private val args: GeneralPlanDetailsFragmentArgs by navArgs()

    // The factory is given args.plan, so the view model is created from the navigation argument on
    // first access and reused afterwards.
    private val vm: GeneralPlanDetailsViewModel by viewModels {
        GeneralPlanDetailsViewModel.Factory(args.plan)
    }

    private val titleAdapter by lazy { PlanTitleAdapter() }

    private val mealBoxesAdapter by lazy {
        // Note edits inside a meal box go straight to the view model, and image taps are routed to
        // onImageClicked.
        MealBoxesAdapter(vm::updateNotes, ::onImageClicked)
    }
    private fun onImageClicked(entry: MealEntry) {
        // Entries without nutrition facts have nothing to show
        entry.nutritionFacts?.let { nutritionFacts ->
            val action = AddGeneralPlanFragmentDirections.toFactDetails(nutritionFacts)
            findNavController().navigate(action)
        }
    }

    // Reads viewLifecycleOwner, so it is built again in onViewCreated for each new view.
    private lateinit var planCaloriesAndNotesAdapter: PlanCaloriesAndNotesAdapter

    private lateinit var commonAdapter: ConcatAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        planCaloriesAndNotesAdapter =
            PlanCaloriesAndNotesAdapter(viewLifecycleOwner, vm.totalCalories, vm.notes, false)
        // The adapter order fixes the row order on screen: the title first, then the meal boxes,
        // then calories and notes at the end.
        commonAdapter = ConcatAdapter(titleAdapter, mealBoxesAdapter, planCaloriesAndNotesAdapter)

        requireView().apply {

            findViewById<ImageButton>(R.id.topBarBackBtn).setOnClickListener {
                onBackPressed()
            }

            findViewById<ImageView>(R.id.topBarShareBtn).apply {
                // The icon reflects the purchase state only when the view is created and is not
                // refreshed while the view stays open.
                setImageResource(
                    if (IabHelper.isPurchased()) R.drawable.program_detail_share_premium
                    else R.drawable.program_detail_share
                )
                setOnClickListener { onSharePlan() }
            }

            findViewById<ImageView>(R.id.topBarEditBtn).setOnClickListener { onEditPlan() }

            findViewById<RecyclerView>(R.id.recyclerView).makeHideKeyboardOnTouch()

            findViewById<RecyclerView>(R.id.recyclerView).adapter = commonAdapter
        }

        // Both values are read from the view model again each time a view is created, so a
        // recreated view shows the same plan.
        titleAdapter.title = vm.planName
        mealBoxesAdapter.update(vm.mealBoxes)
    }

    private fun onSharePlan() {
        // Purchase state is checked again at tap time, so a user without a purchase is sent to the
        // premium screen instead of sharing.
        if (IabHelper.isPurchased()) {
            val action = GeneralPlanDetailsFragmentDirections.toPlanShare(vm.plan)
            findNavController().navigate(action)
        } else {
            val action = GeneralPlanDetailsFragmentDirections.toPremium()
            findNavController().navigate(action)
        }
    }

    private fun onEditPlan() {
        // The editor receives the view model's plan.
        val action = GeneralPlanDetailsFragmentDirections.toNutritionPlanAddGeneral(vm.plan)
        findNavController().navigate(action)
    }

}

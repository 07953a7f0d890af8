/*
 * Builds a general nutrition plan meal by meal and hands it on for saving. The view model is
 * created from the plan in the navigation args and holds the meal boxes, the change flag, the
 * total calories and the notes. One RecyclerView shows the meal boxes followed by a
 * calories-and-notes section. New or edited meals come back through the "add_meal" fragment
 * result. Taps on boxes and entries reach the view model or navigation through adapter callbacks.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.disable
import com.ralrotia.smartfitness.extensions.enable
import com.ralrotia.smartfitness.extensions.makeHideKeyboardOnTouch
import com.ralrotia.smartfitness.extensions.whileStarted
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.nutrition.plans.Meal
import com.ralrotia.smartfitness.model.nutrition.plans.MealEntry
import com.ralrotia.smartfitness.ui.common.alert.YesNoAlert
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.nutrition.plans.common.MealBoxesAdapter
import com.ralrotia.smartfitness.ui.nutrition.plans.common.PlanCaloriesAndNotesAdapter
import com.ralrotia.smartfitness.utils.Json
import kotlinx.coroutines.flow.collectLatest

class AddGeneralPlanFragment : BaseActivityFragment(R.layout.fragment_nutrition_plan_add_general) {

    private val args by navArgs<AddGeneralPlanFragmentArgs>()

    /**
     * The factory receives args.plan, so the view model starts from the plan passed in navigation,
     * and the args are read only when vm is first used.
     */
    private val vm by viewModels<AddGeneralPlanViewModel> {
        AddGeneralPlanViewModel.Factory(args.plan)
    }

    /**
     * Because it is lazy, one instance lives as long as the fragment and is reused when the view
     * is recreated. Its callbacks go to the view model or to this fragment's handlers.
     */
    private val mealBoxesAdapter by lazy {
        MealBoxesAdapter(
            vm::updateMealEntryNotes,
            ::onImageClicked,
            vm::moveBox,
            vm::moveEntry,
            ::onDeleteMealBox,
            ::onEditMealBox
        )
    }
    /**
     * This adapter takes viewLifecycleOwner, so it is built again in onViewCreated for each new
     * view.
     */
    private lateinit var planCaloriesAndNotesAdapter: PlanCaloriesAndNotesAdapter
    /**
     * Reassigned in every onViewCreated so that it wraps the current planCaloriesAndNotesAdapter.
     */
    private lateinit var commonAdapter: ConcatAdapter

    /**
     * With unsaved changes the user must confirm in a dialog, and super.onBackPressed runs only on
     * yes. With no changes it leaves at once.
     */
    override fun onBackPressed() {
        if (vm.isChanged().value) {
            YesNoAlert(
                message = getString(R.string.q_leave_this_page_without_saving)
            ) {
                if (it) {
                    super.onBackPressed()
                }
            }.show(childFragmentManager, "AddGeneralPlanFragment.DiscardDialog")
        } else {
            super.onBackPressed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must be built before commonAdapter, because commonAdapter takes it as its second
        // part.
        planCaloriesAndNotesAdapter = PlanCaloriesAndNotesAdapter(
            viewLifecycleOwner, vm.totalCalories, vm.notes,
            _isNotesEditable = true
        )
        commonAdapter = ConcatAdapter(mealBoxesAdapter, planCaloriesAndNotesAdapter)
        view.findViewById<ImageButton>(R.id.topBarBackBtn).setOnClickListener { onBackPressed() }
        // The back and discard buttons share the same guard. The isChanged collector shows only
        // one of them at a time.
        view.findViewById<TextView>(R.id.discardBtn).setOnClickListener { onBackPressed() }
        view.findViewById<Button>(R.id.addMealBtn).setOnClickListener { onAddMeal() }
        view.findViewById<Button>(R.id.newMealBtn).setOnClickListener { onAddMeal() }
        view.findViewById<RecyclerView>(R.id.mealBoxes).apply {
            makeHideKeyboardOnTouch()
            adapter = commonAdapter
        }

        whileStarted {
            vm.mealBoxes.collectLatest {
                // An empty list shows the noMealContainer placeholder and hides the meal list. Any
                // meal reverses that.
                requireView().findViewById<ConstraintLayout>(R.id.noMealContainer).isVisible = it.isEmpty()
                requireView().findViewById<ConstraintLayout>(R.id.mealsContainer).isVisible = it.isNotEmpty()
                mealBoxesAdapter.update(it)
            }
        }
        whileStarted {
            vm.isChanged().collectLatest { isDataChanged ->
                requireView().findViewById<ImageButton>(R.id.topBarBackBtn).isVisible = !isDataChanged
                requireView().findViewById<TextView>(R.id.discardBtn).isVisible = isDataChanged
                // The save button has three states. With changes it is shown and enabled to save.
                // With no changes while editing it is hidden. With no changes on a new plan it is
                // shown but disabled, and the lambda given to disable shows the
                // add-at-least-one-meal alert.
                if (isDataChanged){
                    requireView().findViewById<TextView>(R.id.saveBtn).apply {
                        isVisible = true
                        enable { onSave() }
                    }
                } else {
                    if (vm.isEditing()) {
                        requireView().findViewById<TextView>(R.id.saveBtn).isVisible = false
                    } else {
                        requireView().findViewById<TextView>(R.id.saveBtn).apply {
                            isVisible = true
                            disable {
                                Helper.showAlert(
                                    childFragmentManager,
                                    Helper.string(requireContext(), R.string.add_at_least_one_meal)
                                )
                            }
                        }
                    }
                }
            }
        }

        // A bundle without a meal is ignored. A missing edit_index defaults to -1 and appends the
        // meal. Any other value replaces that position, so edit_index 2 calls replaceMeal(meal,
        // 2).
        setFragmentResultListener("add_meal") { _, b ->
            val newMeal = b.getParcelable<Meal>("meal")
            if (newMeal != null) {
                val index = b.getInt("edit_index", -1)
                if (index == -1) {
                    vm.addMeal(newMeal)
                } else {
                    vm.replaceMeal(newMeal, index)
                }
            }
        }
    }

    private fun onAddMeal() {
        findNavController().navigate(
            AddGeneralPlanFragmentDirections.toAddMeal()
        )
    }

    internal fun onImageClicked(entry: MealEntry) {
        // Entries without nutrition facts do nothing when tapped.
        entry.nutritionFacts?.let {
            findNavController().navigate(
                AddGeneralPlanFragmentDirections.toFactDetails(it)
            )
        }
    }

    /**
     * The meal is deleted only after the user confirms.
     */
    internal fun onDeleteMealBox(index: Int) {
        YesNoAlert(
            message = Helper.string(requireContext(), R.string.delete_meal)
        ) {
            if (it) {
                vm.deleteMeal(index)
            }
        }.show(childFragmentManager, "AddGeneralPlanFragment.Dialog")
    }

    /**
     * This opens the add-meal screen again, but with editIndex set to the box's position.
     */
    internal fun onEditMealBox(index: Int) {
        findNavController().navigate(
            AddGeneralPlanFragmentDirections.toAddMeal(
                // JSON round trip hands a copy of the meal to the editor
                meal = Json.gson.fromJson(Json.toJson(vm.getMealAt(index)), Meal::class.java),
                editIndex = index
            )
        )
    }

    /**
     * buildPlan's result goes straight to the plan info screen. This method stores nothing itself.
     */
    internal fun onSave() {
        findNavController().navigate(
            AddGeneralPlanFragmentDirections.toPlanInfo(
                vm.buildPlan()
            )
        )
    }
}

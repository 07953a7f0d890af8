/*
 * Builds the screen for creating or editing one meal of a nutrition plan. A single RecyclerView
 * stacks four section adapters, and each one is fed by its own view-model flow collector. Tapping
 * an entry opens a nutrition facts search. Its result comes back under "search_facts" and is
 * stored in the view model by entry type and index. Saving needs a chosen type and facts on every
 * entry, then posts the built meal with the edit index under REQUEST_KEY and goes back.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ConcatAdapter
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeHideKeyboardOnTouch
import com.ralrotia.smartfitness.extensions.whileStarted
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.nutrition.plans.MealEntry
import com.ralrotia.smartfitness.model.nutrition.plans.MealEntryType
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.ui.common.alert.YesNoAlert
import com.ralrotia.smartfitness.ui.common.base.BaseFragment
import com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.adapters.AddMealEntriesSectionAdapter
import com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.adapters.ButtonsSectionAdapter
import com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.adapters.MealTypeSectionAdapter
import kotlinx.android.synthetic.main.fragment_nutrition_plan_add_meal.*
import kotlinx.coroutines.flow.collectLatest

class NutritionPlanAddMealFragment :
    BaseFragment(R.layout.fragment_nutrition_plan_add_meal) {

    companion object {

        /**
         * Keys of the result bundle posted by onSave; a listener registered for REQUEST_KEY reads
         * MEAL_KEY and EDIT_INDEX from it.
         */
        const val REQUEST_KEY = "add_meal"
        const val MEAL_KEY = "meal"
        const val EDIT_INDEX = "edit_index"
    }

    private val args: NutritionPlanAddMealFragmentArgs by navArgs()
    /**
     * The factory seeds the view model with the meal from the navigation arguments.
     */
    private val vm: NutritionPlanAddMealViewModel by viewModels {
        NutritionPlanAddMealViewModel.Factory(args.meal)
    }

    /**
     * Choosing a type in the dialog forwards it to the view model and closes the dialog; the
     * lambda can reference mealTypesDialog because it only runs after the lazy value exists.
     */
    private val mealTypesDialog: ChooseMealTypeDialog by lazy {
        ChooseMealTypeDialog {
            vm.onTypeSelected(it)
            mealTypesDialog.dismiss()
        }
    }

    private val typeSectionAdapter: MealTypeSectionAdapter by lazy {
        MealTypeSectionAdapter {
            // Tapping the type section toggles the dialog: it closes if visible and opens
            // otherwise.
            if (mealTypesDialog.isVisible) {
                mealTypesDialog.dismiss()
            } else {
                mealTypesDialog.show(
                    childFragmentManager,
                    "NutritionPlanAddMealFragment.MealTypes",
                )
            }
        }
    }

    /**
     * The base entry gets no delete callback, so only the extra entries below can be removed.
     */
    private val baseEntryAdapter: AddMealEntriesSectionAdapter by lazy {
        AddMealEntriesSectionAdapter(
            onEntryClick = ::openSearchFacts,
            onImageClick = ::onImageClicked,
        )
    }

    private val extraEntriesAdapter: AddMealEntriesSectionAdapter by lazy {
        AddMealEntriesSectionAdapter(
            onEntryClick = ::openSearchFacts,
            onImageClick = ::onImageClicked,
            onDeleteClick = ::onDeleteClicked,
        )
    }

    private val buttonsSectionAdapter: ButtonsSectionAdapter by lazy {
        ButtonsSectionAdapter(
            onAlternativeClicked = vm::addAlternative,
            onAdditionalClicked = vm::addAdditional,
        )
    }

    /**
     * The argument order sets the order of the sections on screen: type, base entry, extras, then
     * the add buttons.
     */
    private val commonAdapter: ConcatAdapter by lazy {
        ConcatAdapter(
            typeSectionAdapter,
            baseEntryAdapter,
            extraEntriesAdapter,
            buttonsSectionAdapter,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        topBarBackBtn.setOnClickListener {
            onBackPressed()
        }
        recyclerView.makeHideKeyboardOnTouch(viewForFocusReset)
        recyclerView.adapter = commonAdapter
        saveBtn.setOnClickListener {
            onSave()
        }

        // Each flow is collected in its own block, and collectLatest drops the handling of a value
        // once a newer one arrives.
        whileStarted {
            vm.types.collectLatest {
                mealTypesDialog.setTypes(it)
            }
        }
        whileStarted {
            vm.type.collectLatest {
                typeSectionAdapter.type = it
            }
        }
        whileStarted {
            vm.baseEntry.collectLatest {
                // The base entry is a single value, so it is wrapped in a one-item list for the
                // list adapter.
                baseEntryAdapter.submitList(listOf(it))
            }
        }
        whileStarted {
            vm.extraEntries.collectLatest {
                extraEntriesAdapter.submitList(it)
            }
        }
        whileStarted {
            vm.navigationEvents.collectLatest {
                findNavController().navigate(it)
            }
        }

        // Result of the nutrition facts search for one of the meal entries
        setFragmentResultListener("search_facts") { _, data ->
            val entryType = data.getParcelable<MealEntryType>("entry_type")
                ?: throw RuntimeException("No entry type were passed")
            // getInt returns 0 when the key is absent, which would address the first entry of that
            // type.
            val index = data.getInt("index")
            val facts = data.getParcelable<NutritionFacts>("facts")
                ?: throw RuntimeException("No facts were passed")
            vm.setNutritionFacts(entryType, index, facts)
        }
    }

    private fun onSave() {
        // The base entry comes first, followed by the alternatives and additionals, and every one
        // of them must have facts before saving.
        val list = listOf(vm.baseEntry.value) + vm.extraEntries.value
        // The type is checked before the facts, so a missing type shows its own message even when
        // entries are also incomplete.
        if (vm.type.value == null) {
            Helper.showErrorToast(requireContext(), R.string.message_select_meal_type)
            return
        }
        // For example, a base entry with facts plus one alternative without facts gives a non-null
        // incomplete, so a toast appears and no result is posted.
        val incomplete = list.firstOrNull { it.nutritionFacts == null }
        if (incomplete == null) {
            setFragmentResult(
                REQUEST_KEY,
                bundleOf(
                    EDIT_INDEX to args.editIndex,
                    MEAL_KEY to vm.buildMeal()
                )
            )
            // The result is set before navigating back, so the listener gets it when the previous
            // screen resumes.
            onBackPressed()
        } else {
            Helper.showErrorToast(requireContext(), getString(R.string.message_fill_in_description))
        }
    }

    private fun onDeleteClicked(entry: MealEntry) {
        // Only ALTERNATIVE and ADDITIONAL entries can be deleted; any other type returns without
        // showing a dialog.
        val message: Int = when (entry.type) {
            MealEntryType.ALTERNATIVE -> R.string.delete_alternative
            MealEntryType.ADDITIONAL -> R.string.delete_additional
            else -> return
        }
        YesNoAlert(
            message = Helper.string(requireContext(), message)
        ) {
            // The flag is true only when the user confirms the deletion.
            if (it) {
                vm.deleteEntry(entry)
            }
        }.show(childFragmentManager, "AddGeneralPlanFragment.Dialog")
    }

    /**
     * The type and index travel to the search and come back in its result, so setNutritionFacts
     * can target the same entry.
     */
    private fun openSearchFacts(entry: MealEntry, index: Int) {
        findNavController().navigate(
            NutritionPlanAddMealFragmentDirections.toSearchFacts(entry.type, index)
        )
    }

    private fun onImageClicked(entry: MealEntry) {
        // An entry that has no facts yet ignores the image tap.
        val facts = entry.nutritionFacts ?: return
        findNavController().navigate(
            NutritionPlanAddMealFragmentDirections.toFactDetails(facts)
        )
    }

}

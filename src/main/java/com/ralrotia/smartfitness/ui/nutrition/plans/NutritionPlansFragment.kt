/*
 * Shows the user's nutrition plans and reacts to two view-model flows: one for the plan list and
 * one for plan deletion. Each flow's Loading, Success and Error states drive the loading
 * indicator, the list or empty-state container, a toast or an error alert. Adapter callbacks send
 * taps, edits, shares and deletes to navigation or a confirmation dialog. Deletion goes through
 * vm.deletePlan, and its outcome comes back on the planDeletion flow. Adding more plans and
 * sharing a plan both depend on purchase state.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.engine.IabHelper
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.makeVisible
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.extensions.whileStarted
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.nutrition.plans.PlanType
import com.ralrotia.smartfitness.ui.common.alert.OkAlert
import com.ralrotia.smartfitness.ui.common.alert.YesNoAlert
import com.ralrotia.smartfitness.ui.common.base.BaseFragment
import com.ralrotia.smartfitness.ui.common.datedTwoColumnList.DatedTwoColumnsAdapter
import kotlinx.android.synthetic.main.fragment_nutrition_plans.*
import kotlinx.coroutines.flow.collectLatest

class NutritionPlansFragment : BaseFragment(R.layout.fragment_nutrition_plans) {

    private val vm: NutritionPlansViewModel by viewModels()

    /**
     * Lazy and owned by the fragment, so one adapter keeps its callbacks across view recreations
     * and is reattached to the new RecyclerView in onViewCreated.
     */
    private val plansAdapter by lazy {
        DatedTwoColumnsAdapter<Plan>().apply {
            onItemSelected = ::onPlanSelected
            onEditItem = ::onEditPlan
            onShareItem = ::onSharePlan
            onDeleteItem = ::onDeletePlan
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both buttons start the same add flow, including the purchase check.
        newPlanBtn.setOnSingleClickListener { onAddPlan() }
        addPlanBtn.setOnSingleClickListener { onAddPlan() }

        plansRecyclerView.adapter = plansAdapter

        // Collection runs only while the fragment's view is started; collectLatest drops an unfinished
        // render when a newer plans state arrives.
        whileStarted(viewLifecycleOwner) {
            vm.plans.collectLatest {
                when (it) {
                    is Resource.Loading -> showLoading()
                    is Resource.Success -> {
                        hideLoading()
                        // An empty list hides plansContainer without rebinding, so the adapter
                        // keeps its earlier items out of sight.
                        if (it.data.isEmpty()) {
                            plansContainer.makeGone()
                            noPlanContainer.makeVisible()
                        } else {
                            plansContainer.makeVisible()
                            noPlanContainer.makeGone()
                            plansAdapter.bind(it.data)
                        }
                    }
                    is Resource.Error -> {
                        hideLoading()
                        Helper.showErrorAlert(childFragmentManager, it.error.localizedMessage)
                    }
                }
            }
        }

        // Success here only shows a toast; this collector never touches the list or its
        // containers.
        whileStarted(viewLifecycleOwner) {
            vm.planDeletion.collectLatest {
                when (it) {
                    is Resource.Loading -> showLoading()
                    is Resource.Success -> {
                        hideLoading()
                        Helper.showToast(requireContext(), R.string.plan_deleted)
                    }
                    is Resource.Error -> {
                        hideLoading()
                        Helper.showErrorAlert(childFragmentManager, it.error.localizedMessage)
                    }
                }
            }
        }
    }

    private fun onAddPlan() {
        // Without a purchase only one plan may be created
        if (IabHelper.isNotPurchased()) {
            // Uses the latest snapshot of the plans state. For example, an unpurchased user with
            // one plan goes to Premium, an unpurchased user with zero plans sees the type dialog,
            // and while Loading the tap does nothing.
            val plansResource = vm.plans.value
            if (plansResource is Resource.Success) {
                val plans = plansResource.data
                if (plans.isNotEmpty()) {
                    findNavController().navigate(AppNavigationDirections.toPremium())
                    return
                }
            } else if (plansResource is Resource.Error) {
                Helper.showErrorAlert(childFragmentManager, plansResource.error.localizedMessage)
                return
            } else {
                return
            }
        }

        // GENERAL opens the add screen with no plan, BY_DAYS only shows a coming-soon alert, and
        // any other type is ignored.
        SelectPlanTypeDialog { planType ->
            when (planType) {
                PlanType.GENERAL -> findNavController().navigate(AppNavigationDirections.toNutritionPlanAddGeneral())
                PlanType.BY_DAYS -> OkAlert(Helper.string(requireContext(), R.string.coming_soon)).show(
                    childFragmentManager, "NutritionPlanFragment.OkDialog"
                )
                else -> {}
            }
        }.show(childFragmentManager, "NutritionPlanFragment.SelectPlanTypeDialog")
    }

    private fun onPlanSelected(plan: Plan) {
        findNavController().navigate(AppNavigationDirections.toNutritionGeneralPlanDetails(plan))
    }

    private fun onEditPlan(plan: Plan) {
        // Editing reuses the add-general destination, passing the existing plan.
        findNavController().navigate(AppNavigationDirections.toNutritionPlanAddGeneral(plan))
    }

    private fun onSharePlan(plan: Plan) {
        // Sharing is purchase-gated, and non-purchasers are sent to Premium instead.
        if (IabHelper.isPurchased()) {
            findNavController().navigate(AppNavigationDirections.toPlanShare(plan))
        } else {
            findNavController().navigate(AppNavigationDirections.toPremium())
        }
    }

    private fun onDeletePlan(plan: Plan) {
        // The view model is called only when the user confirms, and the result is reported by the
        // planDeletion collector.
        YesNoAlert(Helper.string(requireContext(), R.string.are_you_sure_you_want_to_delete_this_plan)) {
            if (it) vm.deletePlan(plan)
        }.show(childFragmentManager, "NutritionPlansFragment.DeleteDialog")
    }
}

package com.ralrotia.smartfitness.ui.received

import com.ralrotia.smartfitness.model.received.SharedPlan

// Removes one shared plan from the list it is applied to.
internal class AcceptPlanRemoveLambda(private val sharedPlan: SharedPlan) : (MutableList<SharedPlan>) -> Unit {
    /**
     * MutableList.remove drops only the first element equal to the plan, and does nothing if none
     * matches, so a missing plan is not an error.
     */
    override fun invoke(plans: MutableList<SharedPlan>) {
        plans.remove(sharedPlan)
    }
}

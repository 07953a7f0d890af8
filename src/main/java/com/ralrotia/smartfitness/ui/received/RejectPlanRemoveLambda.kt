package com.ralrotia.smartfitness.ui.received

import com.ralrotia.smartfitness.model.received.SharedPlan

// Removes one shared plan from the list it is applied to.
internal class RejectPlanRemoveLambda(private val sharedPlan: SharedPlan) : (MutableList<SharedPlan>) -> Unit {
    /**
     * Only the first equal plan is removed; an absent plan changes nothing.
     */
    override fun invoke(plans: MutableList<SharedPlan>) {
        plans.remove(sharedPlan)
    }
}

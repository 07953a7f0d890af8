package com.ralrotia.smartfitness.ui.received

import com.ralrotia.smartfitness.model.received.SharedPlan

// Removes one shared plan from the list it is applied to.
internal class DeletePlanRemoveLambda(private val sharedPlan: SharedPlan) : (MutableList<SharedPlan>) -> Unit {
    /**
     * Removes only the first equal plan; when none matches, the list is left as it was.
     */
    override fun invoke(plans: MutableList<SharedPlan>) {
        plans.remove(sharedPlan)
    }
}

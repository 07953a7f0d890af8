package com.ralrotia.smartfitness.ui.received

import com.ralrotia.smartfitness.extensions.modify
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionPlanManager
import com.ralrotia.smartfitness.model.received.SharedPlan

// Deletes the shared plan and drops it from the received list.
suspend fun deletePlanCoroutine(sharedPlan: SharedPlan, model: ProgramReceivedViewModel) {
    // If the manager delete throws, the plan is not removed from the received list.
    NutritionPlanManager.deleteSharedPlan(sharedPlan)
    // The list changes only after the delete call returns.
    model._plans.modify(DeletePlanRemoveLambda(sharedPlan))
}

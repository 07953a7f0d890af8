/*
 * Runs inside ProgramReceivedViewModel.runAction, which keeps the loader on and sends any
 * exception to errors. The list update and the message come only after the manager call returns.
 */
package com.ralrotia.smartfitness.ui.received

import com.ralrotia.smartfitness.extensions.modify
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionPlanManager
import com.ralrotia.smartfitness.model.received.SharedPlan

// Accepts the shared plan, drops it from the received list and reports the acceptance.
suspend fun acceptPlanCoroutine(sharedPlan: SharedPlan, model: ProgramReceivedViewModel) {
    // If the manager call throws, the plan stays listed and no acceptance message is emitted.
    NutritionPlanManager.acceptSharedPlan(sharedPlan)
    model._plans.modify(AcceptPlanRemoveLambda(sharedPlan))
    model._messages.emit(ProgramReceivedViewModel.ActionMessage.PLAN_ACCEPTED)
}

package com.ralrotia.smartfitness.ui.common.drag_and_drop

/**
 *    Interface implemented by RecyclerView adapter to allow/disable selection of items
 */
interface AdapterConditionHelper {
    /**
     * Defaults to true, so an adapter only overrides this when selection must be blocked.
     */
    fun canSelect(): Boolean {
        return true
    }
}

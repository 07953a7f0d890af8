/*
 * Lists the three states a share action can take: enabled, disabled or sent.
 */
package com.ralrotia.smartfitness.ui.common.share

enum class ShareState {
    ENABLED,
    DISABLED,
    SENT
}

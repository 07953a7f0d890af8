/*
 * Pairs a user with their share state, which starts enabled.
 */
package com.ralrotia.smartfitness.ui.common.share

import com.ralrotia.smartfitness.model.user.User

data class ShareUserModel(
    val user: User,
    var state: ShareState = ShareState.ENABLED
)

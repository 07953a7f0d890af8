/*
 * Response carrying a single flag stating whether subscription is enabled.
 */
package com.ralrotia.smartfitness.network.response.user

class ApiSubscriptionResult(
    val subscriptionEnable: Boolean
)

/*
 * Users list response with a total count; toOthers maps each entry via ApiUser.toOther.
 */
package com.ralrotia.smartfitness.network.response.user

import com.ralrotia.smartfitness.model.user.User

/**
 * Api response of list users
 */
class ApiUsers(val componentList: List<ApiUser> = listOf(), val total: Int) {
    fun toOthers(): List<User> {
        return componentList.map { it.toOther() }
    }
}

/*
 * User response converted to a User model, including its blacklisted users.
 */
package com.ralrotia.smartfitness.network.response.user

import com.ralrotia.smartfitness.model.user.User

class ApiUser(
    var id: Int = 0, var username: String? = null, var email: String? = null,
    var firstName: String? = null, var lastName: String? = null,
    var imageUrl: String? = null, var gender: String? = null,
    var goal: String? = null, var level: String? = null,
    var height: Double? = null, var weight: Double? = null,
    var birthDay: Long? = null, var usersInBlackLists: List<ApiUser>? = null,
    var hasSubscription: Boolean? = null
) {

    /**
     * Copies only id, username, first and last name and image URL, turning null strings into empty
     * ones; other fields are dropped.
     */
    fun toOther(): User {
        val user = User()
        user.id = id
        user.username = username ?: ""
        user.firstName = firstName ?: ""
        user.lastName = lastName ?: ""
        user.imageUrl = imageUrl ?: ""
        return user
    }

    fun blackList(): List<User> {
        // A null blacklist yields an empty list.
        return usersInBlackLists?.map { it.toOther() } ?: listOf()
    }
}

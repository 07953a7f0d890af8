/*
 * Email checks for onboarding: a text counts as usable only if it matches Android's email pattern
 * and does not contain WRONG_GMAIL_DOMAIN.
 */
package com.ralrotia.smartfitness.ui.onboard

import android.util.Patterns

fun isEmailInvalidOrWrong(email: String): Boolean {
    return !isValidEmail(email) || (isValidEmail(email) && email.contains(WRONG_GMAIL_DOMAIN))
}

fun isWrongEmail(text: String): Boolean {
    return isValidEmail(text) && text.contains(WRONG_GMAIL_DOMAIN)
}

fun isValidEmail(text: String): Boolean {
    return Patterns.EMAIL_ADDRESS.matcher(text).matches()
}

private val WRONG_GMAIL_DOMAIN = "gmail.con"

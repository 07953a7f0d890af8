/*
 * Offline error whose localized message is the app's no-internet string resource, looked up on
 * each call.
 */
package com.ralrotia.smartfitness.network.interceptor

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.app.App
import com.ralrotia.smartfitness.helper.Helper
import java.io.IOException

class NoConnectivityException() : IOException() {
    override fun getLocalizedMessage(): String {
        return Helper.string(App.instance, R.string.no_internet_connection)
    }
}

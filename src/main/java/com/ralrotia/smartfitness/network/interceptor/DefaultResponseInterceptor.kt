/*
 * Fails fast with NoConnectivityException when offline, then adds the current user token as
 * Authorization and a locale Accept-Language header before passing the request on.
 */
package com.ralrotia.smartfitness.network.interceptor

import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.localization.LocaleManager
import com.ralrotia.smartfitness.model.user.UserManager
import okhttp3.Interceptor
import okhttp3.Response

class DefaultResponseInterceptor() : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!Helper.isNetworkConnectionAvailable()) {
            // As an IOException, this reaches callers through the normal call-failure path.
            throw NoConnectivityException()
        }
        val token = UserManager.currentToken()
        val acceptLang = LocaleManager.apiHeader()

        return chain.request().newBuilder().let { request ->
            request.header(AUTHORIZATION_HEADER, token)
            // An Accept-Language already set by the caller is kept, and the locale value only
            // fills the gap.
            if (chain.request().headers.get(ACCEPT_LANG_HEADER) == null) {
                request.header(ACCEPT_LANG_HEADER, acceptLang)
            }

            request.method(chain.request().method, chain.request().body)
            chain.proceed(request.build())

        }
    }

    companion object {
        //headers
        const val AUTHORIZATION_HEADER = "Authorization"
        const val ACCEPT_LANG_HEADER = "Accept-Language"
    }
}

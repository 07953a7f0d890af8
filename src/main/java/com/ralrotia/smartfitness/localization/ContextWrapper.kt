/*
 * Builds a context whose resources use the locale held by LocaleManager, with that locale's layout
 * direction and a font scale fixed at 1.0. wrap first changes the given context's resources
 * configuration in place. It then returns a wrapper around a configuration context built from that
 * configuration, and which branch runs depends on the running SDK level.
 */
package com.ralrotia.smartfitness.localization

import android.content.Context
import android.os.Build
import android.os.LocaleList

class ContextWrapper(base: Context) : android.content.ContextWrapper(base) {
    companion object {
        fun wrap(context: Context): ContextWrapper {
            val locale = LocaleManager.locale()
            val resources = context.resources

            val configuration = resources.configuration
            configuration.setLocale(locale)
            configuration.setLayoutDirection(locale)
            configuration.fontScale = 1.0f

            val displayMetrics = context.resources.displayMetrics
            // Scaled density follows fontScale, so with fontScale 1.0 and density 2.0 it becomes
            // 2.0 and text is sized without the user's font scaling.
            displayMetrics.scaledDensity = configuration.fontScale * displayMetrics.density
            // densityDpi is kept at the density bucket of the display metrics.
            configuration.densityDpi = displayMetrics.densityDpi

            context.resources.updateConfiguration(configuration, resources.displayMetrics)

            return when {
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) -> {
                    configuration.setLocale(locale)

                    val localeList = LocaleList(locale)
                    // On N and above the locale also becomes the process-wide default LocaleList,
                    // which any code reading the defaults will then see.
                    LocaleList.setDefault(localeList)
                    configuration.locales = localeList

                    val c = context.createConfigurationContext(configuration)
                    return ContextWrapper(c)
                }
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) -> {
                    configuration.setLocale(locale)

                    val c = context.createConfigurationContext(configuration)
                    return ContextWrapper(c)
                }
                else -> {
                    configuration.locale = locale
                    resources.updateConfiguration(configuration, resources.displayMetrics)

                    val c = context.createConfigurationContext(configuration)
                    return ContextWrapper(c)
                }
            }
        }
    }
}

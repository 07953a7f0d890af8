/*
 * Holds the app's current locale and applies it to contexts. The chosen language is stored in the
 * "App" shared preferences under KEY_LOCALE. updateConfiguration(context) reads that value back,
 * or falls back to the device's preferred locale when it is blank, then caches the locale, makes
 * it the JVM default and returns a context configured with it. setLocale applies a new language,
 * persists it and then clears the program, weight tracker and nutrition diary managers.
 */
package com.ralrotia.smartfitness.localization

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.view.View
import com.ralrotia.smartfitness.app.App
import com.ralrotia.smartfitness.extensions.logD
import com.ralrotia.smartfitness.model.nutrition.diary.NutritionDiaryManager
import com.ralrotia.smartfitness.model.program.ProgramManager
import com.ralrotia.smartfitness.model.weight.WeightTrackerManager
import java.util.Locale

object LocaleManager {
    private const val KEY_LOCALE = "KEY_LOCALE"

    /**
     * Starts as the JVM default and is replaced on every updateConfiguration call; locale(), isIw,
     * isEn and isLTR all read it.
     */
    private var locale: Locale = Locale.getDefault()

    fun updateConfiguration(context: Context): Context {
        return updateConfiguration(context, getLocale(context))
    }

    fun locale(): Locale = locale

    fun setEn() = setLocale(App.instance as Context, Language.ENGLISH.locale)
    fun setIw() = setLocale(App.instance as Context, Language.HEBREW.locale)

    fun isIw() = locale.getLanguage().equals(Locale("iw").getLanguage())
    fun isEn() = !isIw()
    fun isLTR() = TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_LTR

    fun apiHeader(): String {
        // Hebrew maps to "iw", and any other language, not only English, gives "us".
        return if (isIw()) "iw" else "us"
    }

    private fun updateConfiguration(context: Context, locale: Locale): Context {
        if (context == null) return context
        this.locale = locale
        Locale.setDefault(locale)

        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)

        // Above N a new configured context is returned; on N and below the passed context's
        // resources are updated in place and that same context is returned.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            context.createConfigurationContext(configuration)
        } else {
            context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
            context
        }
    }

    fun setLocale(context: Context, language: String) {
        val locale = Locale(language)
        updateConfiguration(context, locale);
        val preferences = context.getSharedPreferences("App", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = preferences.edit()
        editor.putString(KEY_LOCALE, locale.language)
        // commit writes synchronously, so the choice is stored before the managers are cleared.
        editor.commit()
        reloadContent()
    }

    private fun reloadContent() {
        ProgramManager.clear()
        WeightTrackerManager.clear()
        NutritionDiaryManager.clear()
    }

    private fun getLocale(context: Context): Locale {
        val preferences = context.getSharedPreferences("App", Context.MODE_PRIVATE)
        val locale = preferences.getString(KEY_LOCALE, "")
        logD(this, locale)
        return if (locale.isNullOrBlank()) {
            getPreferredLocale(context)
        } else Locale(locale)
    }

    private fun getPreferredLocale(context: Context): Locale {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales[0]
        } else {
            context.resources.configuration.locale;
        }
    }
}

/*
 * Dialog with two language rows and a close row. init wires the clicks once, and update marks the
 * current language's check icon once the view is attached. onSelect stores a new choice through
 * LocaleManager and then recreates the hosting activity, so its screens are built again under the
 * new setting.
 */
package com.ralrotia.smartfitness.ui.common.alert

import android.widget.ImageView
import android.widget.LinearLayout
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.localization.LocaleManager
import com.ralrotia.smartfitness.ui.common.base.BaseAlertFragment

/**
 * Lets the user switch the app language between English and Hebrew; a change is applied by
 * recreating the activity.
 */
class ChooseLanguageAlert : BaseAlertFragment(R.layout.alert_choose_language) {

    override fun init() {
        super.init()

        rootView.findViewById<LinearLayout>(R.id.llClose).setOnSingleClickListener { dismiss() }

        rootView.findViewById<LinearLayout>(R.id.englishContainer).setOnSingleClickListener {
            onSelect(english = true)
        }
        rootView.findViewById<LinearLayout>(R.id.hebrewContainer).setOnSingleClickListener {
            onSelect(english = false)
        }
    }

    override fun update() {
        super.update()

        // Exactly one of the two icons ends up selected; Hebrew is marked whenever the current
        // language is not English.
        val isEnglish = LocaleManager.isEn()
        rootView.findViewById<ImageView>(R.id.englishCheckIcon).isSelected = isEnglish
        rootView.findViewById<ImageView>(R.id.hebrewCheckIcon).isSelected = !isEnglish
    }

    private fun onSelect(english: Boolean) {
        // The dialog closes on any choice, including a tap on the language already in use.
        dismiss()
        // Choosing the language already in use changes nothing.
        if (english == LocaleManager.isEn()) return
        if (english) LocaleManager.setEn() else LocaleManager.setIw()
        // recreate rebuilds the activity and its fragments; the dialog has already been dismissed
        // above.
        requireActivity().recreate()
    }
}

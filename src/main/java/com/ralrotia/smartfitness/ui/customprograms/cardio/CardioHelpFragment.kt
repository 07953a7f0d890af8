/*
 * Fragment whose init, after the base setup, only binds the top bar's back button to
 * onBackPressed. The rest of the screen comes from the fragment_cardio_help layout.
 */
package com.ralrotia.smartfitness.ui.customprograms.cardio

import android.widget.ImageButton
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment

/**
 * Static explanation of how a cardio program is built; its only control is the back button.
 */
class CardioHelpFragment : BaseActivityFragment(R.layout.fragment_cardio_help) {

    override fun init() {
        super.init()
        requireView().findViewById<ImageButton>(R.id.topBarBackBtn).setOnSingleClickListener {
            onBackPressed()
        }
    }
}

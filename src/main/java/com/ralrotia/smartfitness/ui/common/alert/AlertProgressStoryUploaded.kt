/*
 * Shows a confirmation dialog after a progress story upload; once the base class's init has run,
 * both the close area and the OK button are wired to dismiss it.
 */
package com.ralrotia.smartfitness.ui.common.alert

import android.widget.Button
import android.widget.LinearLayout
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.ui.common.base.BaseAlertFragment

class AlertProgressStoryUploaded: BaseAlertFragment(R.layout.alert_progress_story_uploaded) {
    override fun init() {
        super.init()
        rootView.findViewById<LinearLayout>(R.id.llClose).setOnSingleClickListener(){
            dismiss()
        }
        rootView.findViewById<Button>(R.id.okBtn).setOnSingleClickListener(){
            dismiss()
        }
    }


}

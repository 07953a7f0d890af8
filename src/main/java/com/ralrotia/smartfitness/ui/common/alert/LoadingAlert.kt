/*
 * A loading dialog with a transparent window background that plays an animated GIF through Glide.
 */
package com.ralrotia.smartfitness.ui.common.alert

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.ui.common.base.BaseAlertFragment
import com.bumptech.glide.Glide

class LoadingAlert: BaseAlertFragment(R.layout.alert_loading){
    override fun init() {
        super.init()
        // Back presses and outside taps cannot close it, so the code that shows it must dismiss
        // it.
        isCancelable = false
        requireDialog().window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        Glide.with(rootView.context)
            .asGif()
            .load(R.drawable.gif)
            .into(rootView.findViewById<ImageView>(R.id.gifView))
    }
}

package com.ralrotia.smartfitness.ui.measurements

import android.view.View
import android.widget.ImageView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.model.user.User
import com.ralrotia.smartfitness.ui.common.base.BaseAlertFragment

/**
 * Lets the user choose to lose or gain; the current goal (if any) is shown checked. Closing
 * through llClose reports nothing.
 */
class GoalDialog(
    private val initialGoal: User.Goal? = null,
    private val onSelect: (User.Goal) -> Unit = {}
) : BaseAlertFragment(R.layout.dialog_goal) {

    override fun init() {
        super.init()

        rootView.findViewById<View>(R.id.llClose).setOnSingleClickListener { dismiss() }

        // onSelect runs before dismiss so the choice reaches the caller while the dialog is attached.
        rootView.findViewById<View>(R.id.loseContainer).setOnSingleClickListener {
            onSelect(User.Goal.Lose)
            dismiss()
        }
        rootView.findViewById<View>(R.id.gainContainer).setOnSingleClickListener {
            onSelect(User.Goal.Gain)
            dismiss()
        }
    }

    override fun update() {
        super.update()
        rootView.findViewById<ImageView>(R.id.loseCheckIcon).setImageResource(
            if (initialGoal == User.Goal.Lose) R.drawable.check_box_selected else R.drawable.check_box_not_selected
        )
        rootView.findViewById<ImageView>(R.id.gainCheckIcon).setImageResource(
            if (initialGoal == User.Goal.Gain) R.drawable.check_box_selected else R.drawable.check_box_not_selected
        )
    }
}

/*
 * A two-tab toggle that inflates its own layout, keeps a PLANS or DIARY state and mirrors it onto
 * two CheckedTextViews so one is checked at a time. Tapping a tab assigns state, and the setter
 * notifies onStateChanged and then refreshes the checkmarks.
 */
package com.ralrotia.smartfitness.ui.nutrition.view

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckedTextView
import android.widget.FrameLayout
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener

class NutritionTabsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttrs: Int = 0)
    : FrameLayout(context, attrs, defStyleAttrs) {
    enum class State {
        PLANS,
        DIARY,
    }

    var state: State = State.PLANS
        set(value) {
            // Assigning the current value returns early, so re-tapping the active tab neither
            // fires the listener nor touches the views.
            if (field != value) {
                field = value

                // The listener runs before applyState, so it sees the new state while the
                // checkmarks still show the old one.
                onStateChanged?.invoke(value)

                applyState()
            }
        }
    var onStateChanged: ((State) -> Unit)? = null

    init {
        // The layout must be inflated before init, because init looks up both tabs by id.
        inflate(context, R.layout.layout_nutrition_tabs_view, this)

        init()
    }

    private fun init() {
        findViewById<CheckedTextView>(R.id.plans_view).setOnSingleClickListener {
            state = State.PLANS
        }
        findViewById<CheckedTextView>(R.id.diary_view).setOnSingleClickListener {
            state = State.DIARY
        }

        // Applies the default PLANS state once, because the setter only calls applyState when the
        // value changes.
        applyState()
    }

    private fun applyState() {
        when (state) {
            State.PLANS -> {
                findViewById<CheckedTextView>(R.id.plans_view).isChecked = true
                findViewById<CheckedTextView>(R.id.diary_view).isChecked = false
            }
            State.DIARY -> {
                findViewById<CheckedTextView>(R.id.plans_view).isChecked = false
                findViewById<CheckedTextView>(R.id.diary_view).isChecked = true
            }
        }
    }
}

/*
 * Shows two tabs, programs and nutrition, as a pair of checkable views from an inflated layout,
 * with exactly one of them checked. A click on either tab assigns `state`. The setter reports the
 * new value through `onStateChanged` and then updates which tab is checked.
 */
package com.ralrotia.smartfitness.ui.received

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckedTextView
import android.widget.FrameLayout

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener

class ReceivedContentTabsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
) : FrameLayout(context, attrs, defStyleAttrs) {

    enum class State {
        PROGRAMS,
        NUTRITION,
    }

    var onStateChanged: ((State) -> Unit)? = null

    /**
     * Assigning the value it already holds does nothing, so tapping the active tab fires no
     * callback. Otherwise the listener runs before the checked flags are updated.
     */
    var state = State.PROGRAMS
        set(value) {
            if (field != value) {
                field = value
                onStateChanged?.invoke(value)
                applyState()
            }
        }

    init {
        inflate(context, R.layout.layout_received_content_tabs_view, this)
        // This must follow `inflate`, because `init` looks up the tab views that the layout has
        // just added.
        init()
    }

    private fun init() {
        findViewById<CheckedTextView>(R.id.training_view).setOnSingleClickListener {
            state = State.PROGRAMS
        }
        findViewById<CheckedTextView>(R.id.nutrition_view).setOnSingleClickListener {
            state = State.NUTRITION
        }

        // Marks the default PROGRAMS tab as checked without calling `onStateChanged`, which is
        // still null at this point.
        applyState()
    }

    private fun applyState() {
        when (state) {
            State.PROGRAMS -> {
                findViewById<CheckedTextView>(R.id.training_view).isChecked = true
                findViewById<CheckedTextView>(R.id.nutrition_view).isChecked = false
            }
            State.NUTRITION -> {
                findViewById<CheckedTextView>(R.id.training_view).isChecked = false
                findViewById<CheckedTextView>(R.id.nutrition_view).isChecked = true
            }
        }

    }
}

/*
 * Extension helpers for Android views: click wiring, visibility toggles, enabled styling, keyboard
 * hiding, numeric range limits and a coroutine scope tied to the view. Click setters wrap
 * listeners in OnSingleClickListener. textChanges turns an EditText's TextWatcher callbacks into a
 * Flow. setRange appends an InputFilter that rewrites the text itself when a value leaves the
 * range. viewScope keeps its scope in a view tag so repeated reads share one scope while the view
 * stays attached.
 */
package com.ralrotia.smartfitness.extensions

import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.helper.Helper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.sendBlocking
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.onStart

fun View.setOnSingleClickListener(l: View.OnClickListener) =
    setOnClickListener(OnSingleClickListener(l))

fun View.setOnSingleClickListener(l: (View) -> Unit) =
    setOnClickListener(OnSingleClickListener(l))

fun View.makeInvisible(invisible: Boolean = true) {
    visibility = if (invisible) View.INVISIBLE else View.VISIBLE
}

fun View.makeVisible() {
    visibility = View.VISIBLE
}

fun View.makeGone() {
    visibility = View.GONE
}

fun View.makeVisibleOrGone(visible: Boolean) {
    if (visible) makeVisible() else makeGone()
}

fun View.makeVisibleOrInvisible(visible: Boolean) {
    if (visible) makeVisible() else visibility = View.INVISIBLE
}

fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

/**
 * Helper Function to Enable View
 */
fun View.enable(callback: (() -> Unit)? = null) {
    // Text turns white and the view becomes enabled; a given callback then replaces the click
    // listener.
    if (this is TextView) {
        setTextColor(Helper.color(R.color.white))
        isEnabled = true
    } else if (this is Button) {
        setTextColor(Helper.color(R.color.white))
        isEnabled = true
    }

    callback?.let {
        setOnSingleClickListener {
            callback()
        }
    }
}

/**
 * Helper Function to Disable View
 */
fun View.disable(callback: (() -> Unit)? = null) {
    if (this is TextView) {
        setTextColor(Helper.color(R.color.colorDisabled))
    } else if (this is Button) {
        setTextColor(Helper.color(R.color.colorDisabled))
    }

    // With a callback the view stays enabled and still clicks, only greyed; without one it is
    // turned off.
    callback?.let {
        setOnSingleClickListener {
            callback()
        }
    } ?: run {
        this.isEnabled = false
    }
}

/**
 * Each text change emits the full text; with includeFirst the current text is emitted first,
 * before any edit.
 */
fun EditText.textChanges(includeFirst: Boolean = false): Flow<String> {
    return callbackFlow {
        val listener = object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                sendBlocking((s ?: "").toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun afterTextChanged(s: Editable?) { }
        }
        addTextChangedListener(listener)
        // Suspends until the collector stops, then unhooks the watcher so the EditText does not
        // keep it.
        awaitClose { removeTextChangedListener(listener) }
    }.onStart {
        if (includeFirst) {
            emit(text.toString())
        }
    }
}

/**
 * Making the target focusable lets requestFocus take focus away from a text field on touch.
 */
fun View.makeHideKeyboardOnTouch(viewForFocusReset: View? = null) {
    viewForFocusReset?.isFocusable = true
    viewForFocusReset?.isFocusableInTouchMode = true

    this.setOnTouchListener { _, _ ->
        Helper.hideSoftKeyboard(context) // Hide soft keyboard
        viewForFocusReset?.requestFocus()
        // Returning false leaves the touch unconsumed, so the view's normal touch handling still
        // runs.
        false
    }
}

fun EditText.setRange(min: Int, max: Int) {
    filters += object : InputFilter {
        override fun filter(
            source: CharSequence, start: Int, end: Int,
            dest: Spanned, dstart: Int, dend: Int
        ): CharSequence? {
            try {
                // Builds the text as it would be after the edit; e.g. "12" plus "3" typed at the
                // end gives 123, and input that is not a number becomes Int.MIN_VALUE.
                val input: Int = (dest.subSequence(0, dstart)
                        .toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length)).toIntOrNull() ?: Int.MIN_VALUE
                if (input in 0 until min) {
                    // A non-negative partial value below min is kept, so more digits can follow.
                    return null
                } else if (input < min) {
                    // Any other value below min replaces the whole text with min, then falls
                    // through and returns "", so the typed characters are dropped.
                    setText(min.toString())
                    setSelection(text.length)
                } else if (input > max) {
                    // With max 100, 123 sets the text to "100", and returning "" discards the
                    // typed digit.
                    setText(max.toString())
                    setSelection(text.length)
                    return ""
                } else {
                    // Drops a leading zero: text "0" plus a typed 7 gives "07", which is replaced
                    // by "7".
                    if (dest.isInt() && dest.toString().toInt() == 0) {
                        setText(input.toString())
                        setSelection(text.length)
                    }
                    return null
                }
            } catch (nfe: NumberFormatException) { }
            return ""
        }

    }
}

/**
 * A scope is cached in the tag only when the view is attached; while detached each read makes a
 * new, already cancelled scope.
 */
val View.viewScope get() = (getTag(R.string.view_coroutine_scope) as? CoroutineScope) ?: ViewCoroutineScope().also {
    if (isAttachedToWindow) {
        addOnAttachStateChangeListener(it)
        setTag(R.string.view_coroutine_scope, it)
    } else {
        it.cancel()
    }
}

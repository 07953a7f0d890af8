/*
 * A search bar view that inflates its own layout and wires a back button, a clear button and a
 * text field. Every edit of the field is reported through onTextChanged and also decides whether
 * the clear button shows. The query property always reads the live field text, and its setter
 * writes to the field only when the value differs. A hint can come from the XML attributes when
 * the view is built.
 */
package com.ralrotia.smartfitness.ui.common.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.helper.Helper

class SearchToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttrs: Int = 0) : ConstraintLayout(context, attrs, defStyleAttrs) {

    /**
     * Fires on every edit of the field, including edits made by the query setter and the clear
     * button.
     */
    var onTextChanged: ((String) -> Unit)? = null
    var onBackPressed: (() -> Unit)? = null
    /**
     * The getter always reads the field, so the backing field is written but never read back.
     */
    var query: String = ""
        get() {
            return findViewById<EditText>(R.id.editTextSearch).text.toString()
        }

        set(value) {
            // Returning early for an identical value avoids calling setText, which would fire
            // onTextChanged again.
            if (value == findViewById<EditText>(R.id.editTextSearch).text.toString())
                return

            field = value
            findViewById<EditText>(R.id.editTextSearch).setText(value)
        }


    init {
        // The layout must be inflated first, because every findViewById call below needs its
        // children.
        inflate(context, R.layout.search_toolbar_view, this)

        if (attrs != null) {
            readAttributes(attrs)
        }

        findViewById<ImageView>(R.id.topBarBackBtn).setOnClickListener {
            onBackPressed?.invoke()
        }

        findViewById<ImageView>(R.id.clearSearchBtn).setOnClickListener {
            findViewById<EditText>(R.id.editTextSearch).setText("")
        }

        findViewById<EditText>(R.id.editTextSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                val text = text?.toString() ?: ""
                onTextChanged?.invoke(text)
                // Empty text hides the clear button, so it shows only while there is something to
                // clear.
                findViewById<ImageView>(R.id.clearSearchBtn).visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE

            }

            override fun afterTextChanged(s: Editable?) {
                // Keep the entered text free of underline styling
                s?.let {
                    val spans = s.getSpans(0, s.length, UnderlineSpan::class.java)
                    for (span in spans) {
                        s.removeSpan(span)
                    }
                }
            }

        })
    }

    private fun readAttributes(attrs: AttributeSet) {
        val styles = context.obtainStyledAttributes(attrs, R.styleable.SearchToolbar)
        // Index 0 is the first attribute of the SearchToolbar styleable; if it is absent, the
        // layout's own hint stays.
        val hint = styles.getString(0)
        hint?.let { setHint(it) }

        // TypedArray objects must be recycled once the values are read.
        styles.recycle()
    }

    fun setHint(hint: String) {
        findViewById<EditText>(R.id.editTextSearch).hint = hint
    }

    fun focus() {
        Helper.showSoftKeyboard(context, findViewById(R.id.editTextSearch))
        findViewById<EditText>(R.id.editTextSearch).requestFocus()
    }
}

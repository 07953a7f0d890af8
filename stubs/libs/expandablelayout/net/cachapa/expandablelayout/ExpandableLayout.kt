// Stand-in for ExpandableLayout (net.cachapa.expandablelayout), written from this app's callers:
// the library is not served here.
package net.cachapa.expandablelayout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A layout that shows its content when expanded and takes no height while collapsed. It starts
 * collapsed unless its layout sets `app:el_expanded="true"`.
 */
class ExpandableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var isExpanded = attrs?.let { set ->
        (0 until set.attributeCount).firstOrNull { set.getAttributeName(it) == "el_expanded" }
            ?.let { set.getAttributeBooleanValue(it, false) }
    } ?: false
        private set

    fun toggle() {
        setExpanded(!isExpanded)
    }

    fun expand() {
        setExpanded(true)
    }

    fun collapse() {
        setExpanded(false)
    }

    private fun setExpanded(expanded: Boolean) {
        if (expanded == isExpanded) return
        isExpanded = expanded
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (!isExpanded) setMeasuredDimension(measuredWidth, 0)
    }
}

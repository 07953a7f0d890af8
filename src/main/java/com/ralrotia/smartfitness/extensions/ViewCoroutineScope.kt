/*
 * A coroutine scope that lives while a view is attached, tied to the view through an attach-state
 * listener and a view tag.
 */
package com.ralrotia.smartfitness.extensions

import android.view.View
import com.ralrotia.smartfitness.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * Scope of a view (see View.viewScope): work runs on the main thread and is cancelled when the
 * view is detached from its window. The scope then removes itself from the view's tag, so the next
 * attach gets a fresh scope.
 */
class ViewCoroutineScope : CoroutineScope, View.OnAttachStateChangeListener {

    /**
     * SupervisorJob keeps one failed child from cancelling the others, and Main.immediate runs
     * work at once when already on the main thread.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main.immediate

    override fun onViewAttachedToWindow(v: View) {}

    override fun onViewDetachedFromWindow(v: View) {
        cancel()
        v.removeOnAttachStateChangeListener(this)
        // The identity check keeps a newer scope stored under the tag from being cleared.
        if (v.getTag(R.string.view_coroutine_scope) === this) {
            v.setTag(R.string.view_coroutine_scope, null)
        }
    }
}

/*
 * Replaces RecyclerView's add and remove animations with ones supplied per view type, while moves
 * and changes still go through DefaultItemAnimator. animateAdd and animateRemove only queue
 * holders. runPendingAnimations starts the removals first and delays the additions until they end,
 * tracking each holder in a running list until its view animator finishes. endAnimation and
 * endAnimations cut queued or running work short, and isRunning counts all four lists plus the
 * base class's state.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.animations

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.ui.nutrition.diary.animations.custom.CommonItemAnimator

/**
 * Runs additions and removals with a CommonItemAnimator chosen by the row's view type, falling
 * back to defaultAnimator; moves and changes keep the default animations.
 */
class AddableItemAnimator(private val defaultAnimator: CommonItemAnimator) : DefaultItemAnimator() {

    /**
     * Keys are view types as the adapters report them; TotalCaloriesAdapter, for one, reports its
     * layout id.
     */
    private val viewTypeAnimators = mutableMapOf<Int, CommonItemAnimator>()

    private val pendingAdds = mutableListOf<RecyclerView.ViewHolder>()
    private val pendingRemoves = mutableListOf<RecyclerView.ViewHolder>()
    private val runningAdds = mutableListOf<RecyclerView.ViewHolder>()
    private val runningRemoves = mutableListOf<RecyclerView.ViewHolder>()

    fun addViewTypeAnimation(viewType: Int, animator: CommonItemAnimator) {
        viewTypeAnimators[viewType] = animator
    }

    fun removeViewTypeAnimation(viewType: Int) {
        viewTypeAnimators.remove(viewType)
    }

    private fun animatorFor(holder: RecyclerView.ViewHolder) =
        viewTypeAnimators[holder.itemViewType] ?: defaultAnimator

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        // A recycled holder may still be mid-animation. Finishing it first keeps it from sitting
        // in two lists at once.
        endAnimation(holder)
        // The start state is applied now, so the row does not appear fully before
        // runPendingAnimations starts its animation.
        animatorFor(holder).preAnimateAdd(holder)
        pendingAdds.add(holder)
        return true
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        endAnimation(holder)
        pendingRemoves.add(holder)
        return true
    }

    override fun runPendingAnimations() {
        // Read before the loop below empties pendingRemoves, since the delay given to additions
        // depends on it.
        val hasRemovals = pendingRemoves.isNotEmpty()
        super.runPendingAnimations()

        // Iterates over a copy because each holder is taken out of pendingRemoves inside the loop.
        pendingRemoves.toList().forEach { holder ->
            pendingRemoves.remove(holder)
            runningRemoves.add(holder)
            dispatchRemoveStarting(holder)
            animatorFor(holder).animateRemove(holder)
            start(holder, removeDuration, 0L) {
                runningRemoves.remove(holder)
                dispatchRemoveFinished(holder)
            }
        }

        // Additions wait for the removals, so a new row does not overlap a leaving one.
        pendingAdds.toList().forEach { holder ->
            pendingAdds.remove(holder)
            runningAdds.add(holder)
            dispatchAddStarting(holder)
            animatorFor(holder).animateAdd(holder)
            // With a removeDuration of 120 ms, an addition in the same pass as any removal starts
            // at 120 ms. Without removals, it starts at once.
            start(holder, addDuration, if (hasRemovals) removeDuration else 0L) {
                runningAdds.remove(holder)
                dispatchAddFinished(holder)
            }
        }
    }

    private fun start(holder: RecyclerView.ViewHolder, duration: Long, delay: Long, onEnd: () -> Unit) {
        val view = holder.itemView
        view.animate()
            .setDuration(duration)
            .setStartDelay(delay)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Later animations on this view reuse the same view animator, so this listener
                    // is removed before it can fire for them.
                    view.animate().setListener(null)
                    resetView(view)
                    onEnd()
                    // The check runs after onEnd has dropped this holder from its running list, so
                    // the last animation to end reports the finish.
                    if (!isRunning()) dispatchAnimationsFinished()
                }
            })
            .start()
    }

    /**
     * Rows are recycled, so every property an animator may change is put back.
     */
    private fun resetView(view: View) {
        view.alpha = 1f
        view.translationX = 0f
        view.translationY = 0f
    }

    override fun endAnimation(item: RecyclerView.ViewHolder) {
        // A queued holder has no animator running yet, so it is reset and reported finished right
        // here.
        if (pendingRemoves.remove(item)) {
            resetView(item.itemView)
            dispatchRemoveFinished(item)
        }
        if (pendingAdds.remove(item)) {
            resetView(item.itemView)
            dispatchAddFinished(item)
        }
        if (item in runningRemoves || item in runningAdds) {
            // Cancelling ends the animation, whose listener dispatches the finish.
            item.itemView.animate().cancel()
        }
        super.endAnimation(item)
    }

    override fun endAnimations() {
        pendingRemoves.toList().forEach {
            pendingRemoves.remove(it)
            resetView(it.itemView)
            dispatchRemoveFinished(it)
        }
        pendingAdds.toList().forEach {
            pendingAdds.remove(it)
            resetView(it.itemView)
            dispatchAddFinished(it)
        }
        (runningRemoves + runningAdds).forEach { it.itemView.animate().cancel() }
        super.endAnimations()
    }

    override fun isRunning(): Boolean =
        super.isRunning() || pendingAdds.isNotEmpty() || pendingRemoves.isNotEmpty() ||
            runningAdds.isNotEmpty() || runningRemoves.isNotEmpty()
}

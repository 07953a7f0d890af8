/*
 * Alert dialog shown when a workout ends. It dismisses itself three seconds after init(), and its
 * button runs the onDone callback. Stopping the fragment cancels a dismissal that has not happened
 * yet.
 */
package com.ralrotia.smartfitness.ui.workoutmode

import android.widget.Button
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.ui.common.base.BaseAlertFragment
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class WorkoutDoneDialog(private val onDone: () -> Unit = {}) : BaseAlertFragment(R.layout.dialog_workout_done) {

    companion object {
        private const val delaySeconds = 3L
    }

    private val disposable = CompositeDisposable()

    override fun init() {
        super.init()
        // The delay runs off the main thread, and observeOn moves dismiss() back to it. Any error
        // is ignored.
        disposable.add(
            Single.just(Unit)
                .delay(delaySeconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                { dismiss() },
                {
                    //ignore
                })
        )

        val button: Button = rootView.findViewById(R.id.doneBtn)
        button.setOnSingleClickListener { onDone() }
    }

    override fun onStop() {
        super.onStop()
        // Disposing here stops the pending timer so that dismiss() is not called after the
        // fragment has stopped.
        disposable.clear()
    }
}

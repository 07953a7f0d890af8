/*
 * Runs an interval workout timer: an exercise countdown, then with auto-repeat a rest countdown,
 * cycled until the repeat count runs out. Each phase uses a java.util.Timer that ticks once a
 * second on a background thread, so counters are published with postValue. The max values hold the
 * user's settings. The cur values count down from them, and stop() resets them.
 */
package com.ralrotia.smartfitness.ui.timer

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralrotia.smartfitness.engine.AudioPlayer
import com.ralrotia.smartfitness.engine.IabHelper
import java.util.Timer
import java.util.TimerTask
import kotlin.math.max

class TimerViewModel : ViewModel() {

    companion object {
        private const val DIFF_SECONDS = 5
        private const val ONE_SECOND_PERIOD = 1000L
    }

    private var timer: Timer? = null

    enum class State { RUNNING, PAUSED, STOPPED }

    val autoRepeat = MutableLiveData(false)

    val maxExerciseDuration = MutableLiveData(45)
    /**
     * Live exercise countdown. It copies maxExerciseDuration whenever that setting changes, so
     * editing the length restarts the count from the new value.
     */
    val curExerciseDuration = MediatorLiveData<Int>().apply {
        addSource(maxExerciseDuration) {
            postValue(it)
        }
    }

    val maxRestDuration = MutableLiveData(30)
    val curRestDuration = MediatorLiveData<Int>().apply {
        addSource(maxRestDuration) {
            postValue(it)
        }
    }

    val maxRepeatCount = MutableLiveData(2)
    val curRepeatCount = MediatorLiveData<Int>().apply {
        addSource(maxRepeatCount) {
            postValue(it)
        }
    }

    val currentState = MutableLiveData<State>()

    init {
        stop()
    }

    fun start() {
        startExerciseTimer()
        currentState.postValue(State.RUNNING)
    }

    fun pause() {
        stopTimer()
        currentState.postValue(State.PAUSED)
    }

    fun resume() {
        // If the rest countdown has moved off its maximum, the pause came mid-rest, so rest
        // resumes. For example, with max rest 30, a current value of 22 resumes rest, while 30
        // resumes exercise.
        if (maxRestDuration.value != curRestDuration.value) startRestTimer()
        else startExerciseTimer()

        currentState.postValue(State.RUNNING)
    }

    fun stop() {
        stopTimer()
        reset()
        currentState.postValue(State.STOPPED)
    }

    fun onPlus() {
        val curValue = curExerciseDuration.value!!
        maxExerciseDuration.postValue(maxExerciseDuration.value!!.plus(DIFF_SECONDS))
        curExerciseDuration.postValue(curValue.plus(DIFF_SECONDS))
    }

    fun onMinus() {
        var curValue = curExerciseDuration.value!!
        maxExerciseDuration.postValue(max(DIFF_SECONDS, maxExerciseDuration.value!!.minus(DIFF_SECONDS)))
        // The setting floors at 5. The live value drops by 5 but not below 5, and a value already
        // under 5 is left as is: 12 becomes 7, 7 becomes 5, and 3 stays 3.
        curValue = if (curValue >= DIFF_SECONDS) max(DIFF_SECONDS, curValue.minus(DIFF_SECONDS))
        else curValue
        curExerciseDuration.postValue(curValue)
    }

    fun setAutoRepeat(repeat: Boolean) {
        // The change only takes effect when IabHelper.isPurchased() returns true; otherwise
        // autoRepeat keeps its value.
        if (IabHelper.isPurchased())
            autoRepeat.postValue(repeat)
    }

    private fun startExerciseTimer() {
        timer?.cancel()
        timer = Timer()

        // The first tick comes one second after the start and then once a second. Each tick
        // removes one second, clamped at 0.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                curExerciseDuration.postValue(max(0, curExerciseDuration.value!!.minus(1)))

                if (curExerciseDuration.value!! <= 0) {
                    AudioPlayer.playExerciseTimerBeep()
                    timer?.cancel()

                    curExerciseDuration.postValue(maxExerciseDuration.value)

                    // Without auto-repeat, a single exercise phase ends the workout, and stop()
                    // resets every counter.
                    if (autoRepeat.value!!) startRestTimer()
                    else stop()
                }
            }
        }, ONE_SECOND_PERIOD, ONE_SECOND_PERIOD)
    }

    private fun startRestTimer() {
        timer?.cancel()
        timer = Timer()

        timer?.schedule(object : TimerTask() {
            override fun run() {
                curRestDuration.postValue(max(0, curRestDuration.value!!.minus(1)))

                if (curRestDuration.value!! <= 0) {
                    AudioPlayer.playRestTimerBeep()
                    timer?.cancel()

                    curRestDuration.postValue(maxRestDuration.value!!)

                    // With maxRepeatCount 2, the first rest end leaves 1 and starts another
                    // exercise. The second leaves 0 and stops, so two rounds run in all.
                    if (autoRepeat.value!!) {
                        val repeatsLeft = max(0, curRepeatCount.value!!.minus(1))
                        curRepeatCount.postValue(repeatsLeft)

                        if (repeatsLeft > 0) startExerciseTimer()
                        else stop()
                    } else stop()
                }
            }
        }, ONE_SECOND_PERIOD, ONE_SECOND_PERIOD)
    }

    private fun reset() {
        curExerciseDuration.postValue(maxExerciseDuration.value)
        curRestDuration.postValue(maxRestDuration.value)
        curRepeatCount.postValue(maxRepeatCount.value)
    }

    private fun stopTimer() {
        timer?.cancel()
    }

    /**
     * Cancels the running Timer so its ticks do not continue after the ViewModel is discarded.
     */
    override fun onCleared() {
        stopTimer()
        super.onCleared()
    }
}

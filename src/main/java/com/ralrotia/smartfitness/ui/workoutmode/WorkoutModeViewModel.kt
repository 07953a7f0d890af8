package com.ralrotia.smartfitness.ui.workoutmode

import android.media.MediaPlayer
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.app.App
import com.ralrotia.smartfitness.extensions.isTimeText
import com.ralrotia.smartfitness.extensions.timeText
import com.ralrotia.smartfitness.extensions.timerStringToLong
import com.ralrotia.smartfitness.localization.LocaleManager
import com.ralrotia.smartfitness.model.resistance.Resistance
import com.ralrotia.smartfitness.model.resistance.ResistanceContainer
import com.ralrotia.smartfitness.model.resistance.set.DefaultSet
import com.ralrotia.smartfitness.model.resistance.set.PercentSet
import com.ralrotia.smartfitness.model.resistance.set.PyramidSet
import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet
import java.util.Timer
import java.util.TimerTask
import kotlin.math.max

class WorkoutModeViewModel : ViewModel() {

    /**
     * Must be assigned before currentExercise, sets or exercises is first read, since the lazy
     * LiveData below read it on creation.
     */
    lateinit var resistanceContainers: List<ResistanceContainer>
    /**
     * Recomputed on every read: the resistances of all containers in order, skipping any whose
     * sets are null or empty, so every listed exercise has at least one set.
     */
    val exercises: List<Resistance>
        get() {
            return resistanceContainers
                .map { it.resistances }
                .flatten()
                .filter { !it.sets.isNullOrEmpty() }
        }

    var selectedExerciseIndex: Int = 0
        set(value) {
            if (value in 0 until exercises.size) {
                field = value
                currentExercise.postValue(exercises[value])
            }
        }
    /**
     * Built on first access from the current index, so that access needs a non-empty exercise
     * list.
     */
    val currentExercise: MutableLiveData<Resistance> by lazy {
        MutableLiveData(exercises[selectedExerciseIndex])
    }

    /**
     * Rebuilt each time currentExercise changes. A DefaultSet whose set count is 3 becomes three
     * entries, each holding its own copy, so a timer writing a countdown into one copy leaves the
     * other entries' times alone.
     */
    val sets: MediatorLiveData<List<WorkoutModeSet>> by lazy {
        val mediatorLiveData = MediatorLiveData<List<WorkoutModeSet>>()
        mediatorLiveData.addSource(currentExercise, {
            val isBw = it.exercise.isBodyWeight
            // A DefaultSet is expanded into one entry per repetition of the set
            val sets = it?.sets?.map { set ->
                if (set is DefaultSet) {
                    (0 until set.set).map {
                        WorkoutModeSet(set.copy(), isBw)
                    }
                } else {
                    listOf(WorkoutModeSet(set, isBw))
                }
            }?.flatten() ?: emptyList()
            mediatorLiveData.postValue(sets)
        })
        return@lazy mediatorLiveData
    }

    var selectedSetIndex: Int = 0
        set(value) {
            if (value in (sets.value?.indices ?: IntRange.EMPTY)) {
                sets.value?.let {
                    lastSetIndex?.let { lastSetIndex -> sets.value?.get(lastSetIndex)?.selected = false }
                    sets.value?.get(value)?.selected = true
                }
                currentSetIndex.postValue(Pair(lastSetIndex, value))
                field = value
                lastSetIndex = value
            }
        }

    /**
     * Whenever the set list changes, the selection goes back to the first set, and lastSetIndex is
     * cleared first so the setter does not unselect an index from the old list.
     */
    val currentSetIndex: MediatorLiveData<Pair<Int?, Int>> by lazy {
        val mediatorLiveData = MediatorLiveData<Pair<Int?, Int>>()
        mediatorLiveData.addSource(sets, {
            lastSetIndex = null
            selectedSetIndex = 0
        })
        return@lazy mediatorLiveData
    }

    var lastSetIndex: Int? = null
    /**
     * The set being timed and its reps text from before the countdown started, which lets
     * finishTimer put the original time back after the countdown has overwritten it.
     */
    var lastSetTime: Pair<ResistanceSet, String>? = null

    /**
     * TIMER_RUN and TIMER_PAUSED refer to the rest countdown. WORK covers set timers, which run
     * without leaving that state.
     */
    enum class WorkoutState {WORK, TIMER_RUN, TIMER_PAUSED}
    val state = MutableLiveData(WorkoutState.WORK)
    /**
     * Rest length and remaining rest time in seconds, both set from the set's restTime when a rest
     * starts.
     */
    val maxTimerTime = MutableLiveData(0)
    val currentTimerTime = MutableLiveData(0)
    val currentSetTime = MutableLiveData("")

    private var timer: Timer? = null

    /**
     * Each player is stopped right after creation, so it has to be prepared again (onResume does
     * this) before start is called.
     */
    private val countDownPlayer =
        MediaPlayer.create(App.instance, if (LocaleManager.isIw()) R.raw.workout_timer_countdown_iw else R.raw.workout_timer_countdown)
            .apply { tryStop() }
    private val restPlayer =
        MediaPlayer.create(App.instance, if (LocaleManager.isIw()) R.raw.workout_timer_rest_start_iw else R.raw.workout_timer_rest_start)
            .apply { tryStop() }
    private val ringPlayer =
        MediaPlayer.create(App.instance, R.raw.timer_ring)
            .apply { tryStop() }

    fun onPrevExercise() {
        finishTimer()
        selectedExerciseIndex--
    }

    fun onNextExercise() {
        finishTimer()
        selectedExerciseIndex++
    }

    /**
     * On the first set this moves to the previous exercise, whose set list then restarts at its
     * first set, not its last.
     */
    fun onPrevSet() {
        if (selectedSetIndex > 0) {
            finishTimer()
            --selectedSetIndex
        } else {
            onPrevExercise()
        }
    }

    /**
     * Called when a set is done, either from the UI or when a timed set reaches zero. It starts
     * the rest period for the current set, and nextSet runs when the rest ends.
     */
    fun onNextSet() {
        val resistanceSet = sets.value!![selectedSetIndex].set
        maxTimerTime.postValue(resistanceSet.restTime)
        currentTimerTime.postValue(resistanceSet.restTime)
        restPlayer.start()
        startRest()
    }

    /**
     * Advances to the next set, or to the next exercise after the last set. The index setter
     * ignores a step past the last exercise.
     */
    fun nextSet() {
        finishTimer()
        if (selectedSetIndex < sets.value!!.lastIndex) {
            selectedSetIndex++
        } else {
            onNextExercise()
        }
    }

    /**
     * Only reps text that isTimeText accepts starts a countdown; sets counted by repetitions get
     * no timer.
     */
    fun startSetTimerIfNeeded(set: ResistanceSet, saveOriginalTime: Boolean = true) {
        val reps = set.getReps()
        if (reps.isTimeText()) {
            startSetTimer(set, reps, saveOriginalTime)
        }
    }

    fun onPauseTimer() {
        state.postValue(WorkoutState.TIMER_PAUSED)
        cancelTimer()
    }

    /**
     * Restarts the rest ticker from the remaining currentTimerTime, so the rest resumes where it
     * was paused.
     */
    fun onContinueTimer() {
        startRest()
    }

    fun onPause() {
        cancelTimer()
        if (state.value == WorkoutState.TIMER_RUN) {
            state.value = WorkoutState.TIMER_PAUSED
        }
        countDownPlayer.tryStop()
        restPlayer.tryStop()
        ringPlayer.tryStop()
    }

    fun onResume() {
        // A set timer restarts from the time left, which setTimeOfSet wrote into the set. Passing
        // false keeps lastSetTime holding the time from before the countdown.
        if (state.value == WorkoutState.WORK) {
            currentSetIndex.value?.let {
                startSetTimerIfNeeded(sets.value!![it.second].set, false)
            }
        }
        countDownPlayer.tryPrepare()
        restPlayer.tryPrepare()
        ringPlayer.tryPrepare()
    }

    /**
     * Ticks once a second after a one-second delay on the Timer's own thread, which is why every
     * update goes through postValue.
     */
    private fun startRest() {
        state.postValue(WorkoutState.TIMER_RUN)
        timer?.cancel()
        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    val newTime = currentTimerTime.value!! - 1
                    currentTimerTime.postValue(max(0, newTime))
                    when {
                        // Play the part of the countdown sound matching the remaining seconds
                        newTime in 1..3 -> {
                            countDownPlayer.stop()
                            countDownPlayer.prepare()
                            countDownPlayer.seekTo((3 - newTime) * 1000)
                            countDownPlayer.start()
                        }
                        // When the rest ends, the ring plays and the next set is selected.
                        newTime <= 0 -> {
                            timer?.cancel()
                            ringPlayer.start()
                            nextSet()
                        }
                    }
                }
            }, 1000, 1000)
        }
    }

    /**
     * Each tick reads the shown time, lowers it by one second and writes the new text into both
     * the set model and currentSetTime. When it reaches zero, the set counts as done and a rest
     * starts.
     */
    private fun startSetTimer(resistanceSet: ResistanceSet, originalReps: String, saveOriginalTime: Boolean) {
        timer?.cancel()
        timer = Timer().apply {
            if (saveOriginalTime) {
                lastSetTime = Pair(resistanceSet, originalReps)
            }
            currentSetTime.postValue(originalReps)
            schedule(object : TimerTask() {
                override fun run() {
                    currentSetTime.value?.let {
                        if (timerStringToLong(it) > 0) {
                            val newTime = timeText(timerStringToLong(it) - 1)
                            setTimeOfSet(resistanceSet, newTime)
                            currentSetTime.postValue(newTime)
                        } else {
                            timer?.cancel()
                            onNextSet()
                        }
                    }
                }
            }, 1000, 1000)
        }
    }

    /**
     * Every navigation step calls this, so a running countdown stops and the set being timed gets
     * its original time back.
     */
    private fun finishTimer() {
        cancelTimer()
        restoreLastSetTime()
        state.postValue(WorkoutState.WORK)
    }

    private fun restoreLastSetTime() {
        lastSetTime?.let {
            setTimeOfSet(it.first, it.second)
            currentSetTime.postValue(it.second)
        }
    }

    /**
     * DefaultSet and PyramidSet store the time in rep, and PercentSet stores it in rm. Other set
     * types are left unchanged.
     */
    private fun setTimeOfSet(resistanceSet: ResistanceSet, newTime: String) {
        when (resistanceSet) {
            is DefaultSet -> resistanceSet.rep = newTime
            is PyramidSet -> resistanceSet.rep = newTime
            is PercentSet -> resistanceSet.rm = newTime
        }
    }

    /**
     * The countdown sound is stopped too, so it does not keep playing after its timer is
     * cancelled.
     */
    private fun cancelTimer() {
        timer?.cancel()
        countDownPlayer.stop()
    }

    /**
     * Reads the same fields that setTimeOfSet writes. Other set types and null values give an
     * empty string, which then starts no timer.
     */
    private fun ResistanceSet.getReps() =
        when (this) {
            is DefaultSet -> rep
            is PyramidSet -> rep
            is PercentSet -> rm
            else -> null
        } ?: ""

    /**
     * Releases all three players when the ViewModel is destroyed; they cannot be used after this.
     */
    override fun onCleared() {
        super.onCleared()
        cancelTimer()
        countDownPlayer.release()
        restPlayer.release()
        ringPlayer.release()
    }

    /**
     * Any exception from prepare or stop is swallowed, so a player in the wrong state for the call
     * is left as it is.
     */
    private fun MediaPlayer.tryPrepare() {
        try {
            prepare()
        } catch (ignored: Exception) {}
    }

    private fun MediaPlayer.tryStop() {
        try {
            stop()
        } catch (ignored: Exception) {}
    }
}

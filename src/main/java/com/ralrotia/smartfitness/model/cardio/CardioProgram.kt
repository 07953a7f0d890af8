/*
 * Keeps a workout's cardio activities grouped into containers by CardioType, and extends ArrayList
 * so the program itself is the list of containers. Adding goes through addActivity, which reuses
 * the first container of the activity's type or appends a new one. This keeps containers added by
 * addActivities or addEmptyActivity one per type. Queries and edits take a type, find the matching
 * container and delegate to it.
 */
package com.ralrotia.smartfitness.model.cardio

import com.ralrotia.smartfitness.model.cardio.activity.Cardio
import com.ralrotia.smartfitness.model.cardio.activity.Cycling
import com.ralrotia.smartfitness.model.cardio.activity.Elliptical
import com.ralrotia.smartfitness.model.cardio.activity.JumpingRope
import com.ralrotia.smartfitness.model.cardio.activity.RowingMachine
import com.ralrotia.smartfitness.model.cardio.activity.Running
import com.ralrotia.smartfitness.model.cardio.activity.StairClimbing
import com.ralrotia.smartfitness.model.cardio.activity.Swimming

class CardioProgram : ArrayList<CardioContainer>() {

    fun cardioTypes() = map { it.cardioType }

    fun hasType(activityType: CardioType) = any { it.cardioType == activityType }

    fun container(cardioType: CardioType) = firstOrNull { it.cardioType == cardioType }

    /**
     * Yields an empty list when no container of that type exists, so callers need no null check.
     */
    fun cardiosByType(cardioType: CardioType) = container(cardioType)?.cardios ?: listOf()

    fun lastActivity(cardioType: CardioType) = container(cardioType)?.cardios?.lastOrNull()

    /**
     * With no container for the type, the value type falls back to MIXED.
     */
    fun valueTypeBy(activityType: CardioType) = this.container(activityType)?.valueType() ?: Cardio.ValueType.MIXED

    /**
     * Filters instead of using container, so every container of the type is summed; an absent type
     * gives 0.
     */
    fun totalTime(cardioType: CardioType) = filter { it.cardioType == cardioType }.sumBy { it.totalTimeAsync() }

    fun totalDistance(cardioType: CardioType) = filter { it.cardioType == cardioType }.sumByDouble { it.totalDistanceAsync() }

    // Adds to the existing container of the same type, or creates a new one.
    private fun addActivity(activity: Cardio) {
        forEach {
            if (it.cardioType == activity.cardioType) {
                it.add(activity)
                // Returning here keeps the activity from also landing in a new container below.
                return
            }
        }
        add(CardioContainer.create(activity.cardioType, activity))
    }

    fun addEmptyActivity(activityType: CardioType) {
        when (activityType) {
            CardioType.RUNNING -> addActivity(Running())
            CardioType.CYCLING -> addActivity(Cycling())
            CardioType.ELLIPTICAL -> addActivity(Elliptical())
            CardioType.ROWING_MACHINE -> addActivity(RowingMachine())
            CardioType.SWIMMING -> addActivity(Swimming())
            CardioType.STAIR_CLIMBING -> addActivity(StairClimbing())
            CardioType.JUMPING_ROPE -> addActivity(JumpingRope())
        }
    }

    fun addActivities(activities: List<Cardio>) = activities.forEach { addActivity(it) }

    fun multiply(activityType: CardioType, count: Int) {
        // A count of 0, 1 or less leaves the program unchanged.
        if (count <= 1) return
        forEach {
            if (it.cardioType == activityType) {
                it.multiply(count)
            }
        }
    }

    fun delete(activityType: CardioType, activity: Cardio) {
        forEach {
            if (it.cardioType == activityType) it.remove(activity)
        }
    }

    fun delete(activityType: CardioType) {
        forEach {
            if (it.cardioType == activityType) {
                // The return right after removal means iteration never resumes on the changed
                // list.
                remove(it)
                return
            }
        }
    }

    fun swap(cardioType: CardioType, from: Int, to: Int) {
        forEach {
            if (it.cardioType == cardioType) it.swap(from, to)
        }
    }

    fun replace(cardioType: CardioType, index: Int, cardio: Cardio) {
        // An absent type makes this a no-op.
        container(cardioType)?.replace(index, cardio)
    }

    fun copy(): CardioProgram {
        val workout = CardioProgram()
        forEach {
            // The new program is a separate list filled with the result of each container's own
            // copy.
            workout.add(it.copy())
        }
        return workout
    }
}

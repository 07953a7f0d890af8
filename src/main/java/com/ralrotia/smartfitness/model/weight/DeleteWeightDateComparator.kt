/*
 * Sorts items newest first by comparing dates in swapped order, so date 3 precedes date 1.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.weightTracker.WeightItem

class DeleteWeightDateComparator<T> : Comparator<WeightItem> {
    override fun compare(o1: WeightItem, o2: WeightItem) = compareValues(o2.date, o1.date)
}

/*
 * Broadcasts int event codes; observe keeps only one code, and a new subscriber first gets the
 * last pushed value if it matches.
 */
package com.ralrotia.smartfitness.utils.animation

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

object RxBus {
    const val BMI_UPDATE: Int = 1234

    private val behaviorSubject: BehaviorSubject<Int> = BehaviorSubject.create()

    fun observe(type: Int): Observable<Int> = behaviorSubject.filter { it == type }

    fun push(value: Int) {
        behaviorSubject.onNext(value)
    }
}

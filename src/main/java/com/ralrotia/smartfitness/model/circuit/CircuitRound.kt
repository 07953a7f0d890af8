/*
 * A mutable list of Circuit entries, with an optional id and a rest duration in seconds that
 * defaults to 60. The factories and addCircuit wrap a Resistance or Cardio through Circuit.create,
 * and addCircuit also takes a ready Circuit. Equality depends on the id and on the circuits in
 * order. copy and multiply build new rounds from each circuit's own copy or multiply and carry
 * over restDuration.
 */
package com.ralrotia.smartfitness.model.circuit

import com.ralrotia.smartfitness.model.cardio.activity.Cardio
import com.ralrotia.smartfitness.model.resistance.Resistance

class CircuitRound(var id: Int? = null, var restDuration: Int = 60) : ArrayList<Circuit>() {
    companion object {
        fun create(): CircuitRound  = CircuitRound()

        fun create(exercise: Resistance): CircuitRound {
            val round = create()
            round.add( Circuit.create(exercise) )
            return round
        }

        fun create(cardioActivity: Cardio): CircuitRound {
            val round = create()
            round.add( Circuit.create(cardioActivity) )
            return round
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun removeItem (item: Any){
        (this as MutableCollection<Any>).remove(item)
    }

    fun itemSize(): Int{
        return this.size
    }

    override fun equals(other: Any?): Boolean {
        // Objects that are not rounds fall back to plain list equality.
        if(other !is CircuitRound) return super.equals(other)

        if(this.id == other.id && other.itemSize() == this.itemSize()){
            // Any mismatch at one position returns false from equals at once.
            this.forEachIndexed { i, circuit ->
                if(circuit != other[i]){
                    return false
                }
            }
            return true
        }
        return false
    }

    fun addCircuit(item: Any) {
        if(item is Resistance){
            this.add(Circuit.create(item))
        }
        // Objects of any other type are ignored silently.
        if(item is Cardio){
            this.add(Circuit.create(item))
        }
        if(item is Circuit){
            this.add(item)
        }
    }

    fun restDuration(): String {
        // restDuration counts seconds, so 75 gives minutes 1 and seconds 15, shown as 01:15.
        val minutes: Int = restDuration / 60
        val seconds: Int= restDuration % 60

        val forMinutes: String = "%02d".format(minutes)
        val forSeconds: String = "%02d".format(seconds)

        return "$forMinutes:$forSeconds"
    }

    fun exchange(from: Int, to: Int) {
        if(!(from >= this.size) && !(to >= this.size)) {
            val fromVal = this[from]
            val toVal = this[to]

            this.removeAt(from)
            this.add(from, toVal)
            this.removeAt(to)
            this.add(to, fromVal)
        }
    }


    fun copy(): CircuitRound {
        // The new round's id stays null, because create sets no id.
        val round = create()
        this.forEach { circuit ->
            round.add(circuit.copy())
        }
        round.restDuration = restDuration
        return round
    }

    fun multiply(): CircuitRound {
        val round = create()
        this.forEach { circuit ->
            round.add(circuit.multiply())
        }
        round.restDuration = restDuration
        return round
    }

}

/*
 * Shows one cardio entry of a resistance program as a list row: a one-based index, a list of
 * cardio types and a cardio view. The types adapter is made once per holder. Tapping a type sends
 * it to the cardio view. bind stores the model and program before update reads them.
 */
package com.ralrotia.smartfitness.ui.programDetails.viewHolders.resistance

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.ui.models.RecyclerViewHolderModel
import com.ralrotia.smartfitness.ui.programDetails.cardio.CardioTypeAdapter
import com.ralrotia.smartfitness.ui.programDetails.cardio.CardioView

class ResistanceCardioViewHolder(
    view: View
): RecyclerView.ViewHolder(view) {

    data class Model(
        val itemIndex: Int,
        val modelIndex: Int,
        val program: Program
    ): RecyclerViewHolderModel()

    private lateinit var model: Model
    private lateinit var program: Program

    /**
     * The adapter is attached here, not in update, so every rebind reuses it; update later casts
     * the RecyclerView's adapter back to CardioTypeAdapter.
     */
    init {
        val adapter = CardioTypeAdapter {
            itemView.findViewById<CardioView>(R.id.cardioView)
                .setCardioType(it)
        }

        itemView.findViewById<RecyclerView>(R.id.typesRecyclerView).adapter = adapter
    }

    fun bind(model: Model) {
        this.model = model
        this.program = model.program

        update()
    }

    private fun update() {
        // The index is shown one-based, so itemIndex 0 displays "1".
        itemView.findViewById<TextView>(R.id.indexView).text = (model.itemIndex + 1).toString()


        val adapter = itemView.findViewById<RecyclerView>(R.id.typesRecyclerView).adapter as CardioTypeAdapter
        // The program must have a cardioProgram; a null one throws NullPointerException here.
        adapter.bind(program.cardioProgram!!)

        itemView.findViewById<CardioView>(R.id.cardioView)
            .setProgram(program)

    }
}

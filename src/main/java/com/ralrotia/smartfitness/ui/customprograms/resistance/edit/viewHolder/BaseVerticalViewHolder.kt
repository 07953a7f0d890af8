/*
 * Base holder for a resistance set shown as two vertical lists, one of rep values and one of
 * weight values. The constructor installs one RepsListAdapter and one KgsListAdapter on the two
 * nested RecyclerViews, and those adapters are reused for every bind. bind stores the model, casts
 * its set to ST, then runs resolveLayout and update, which asks the subclass to fill the lists
 * through applyReps and applyKgs.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.edit.viewHolder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.program.ProgramType
import com.ralrotia.smartfitness.model.resistance.Resistance
import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet
import com.ralrotia.smartfitness.model.resistance.set.SuperSet
import com.ralrotia.smartfitness.ui.common.base.CustomRecyclerViewAdapter
import com.ralrotia.smartfitness.ui.customprograms.resistance.edit.ResistanceSetModel
import com.ralrotia.smartfitness.ui.customprograms.resistance.edit.ResistanceSetValueModel

abstract class BaseVerticalViewHolder<ST : ResistanceSet>(
    private val programType: ProgramType,
    private val resistance: Resistance,
    private val isKgOnly: Boolean,
    view: View
) :
    RecyclerView.ViewHolder(view) {

    protected lateinit var set: ST

    protected lateinit var model: ResistanceSetModel

    init {
        view.findViewById<RecyclerView>(R.id.repsRecyclerView).adapter = RepsListAdapter()
        view.findViewById<RecyclerView>(R.id.kgsRecyclerView).adapter = KgsListAdapter()
    }

    /**
     * As with any cast to a type parameter, the ST cast is not checked here, so a set of another
     * subtype is only caught where a subclass uses it as ST.
     */
    @Suppress("UNCHECKED_CAST")
    fun bind(model: ResistanceSetModel) {
        this.model = model
        this.set = model.set as ST

        resolveLayout()
        update()
    }

    /**
     * In kg-only mode the reps list is never filled, matching resolveLayout, which hides its
     * container; the weights list is filled in every mode.
     */
    private fun update() {
        if (!isKgOnly) {
            applyReps()
        }

        applyKgs()
    }

    /**
     * Chooses the reps heading by set kind: a SuperSet gets the plain reps label and any other set
     * gets the reps_drop_colon label. Overrides should call super so the heading and the kg-only
     * hiding still apply.
     */
    open fun resolveLayout() {
        if (set is SuperSet) {
            itemView.findViewById<TextView>(R.id.repsTitleView).text =  Helper.string(itemView.context, R.string.reps)
        } else {
            itemView.findViewById<TextView>(R.id.repsTitleView).text = Helper.string(itemView.context, R.string.reps_drop_colon)
        }

        if (isKgOnly) {
            itemView.findViewById<ConstraintLayout>(R.id.repsContainer)
                .makeGone()
        }
    }

    abstract fun applyReps()

    abstract fun applyKgs()

    /**
     * Inner class, so subclasses reach it as BaseVerticalViewHolder<X>.RepsListAdapter when
     * casting the adapter they find on the view.
     */
    inner class RepsListAdapter :
        CustomRecyclerViewAdapter<ResistanceSetValueModel<Int>, RepsViewHolder>(false) {

        // Swaps the whole model list; subclasses build a fresh list on every bind.
        fun update(models: List<ResistanceSetValueModel<Int>>) {
            this.models = models
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RepsViewHolder {
            val view = LayoutInflater
                .from(parent.context)
                .inflate(
                    R.layout.resistance_edit_set_value_list_item_view,
                    parent,
                    false
                )

            return RepsViewHolder(view)
        }

        override fun getItemCount(): Int = models.size

        // Each row gets the model at its position, so a list of three models yields rows for value
        // indices 0, 1 and 2.
        override fun onBindViewHolder(holder: RepsViewHolder, position: Int) {
            holder.bind(models[position])
        }
    }

    /**
     * Uses the same row layout as the reps list, differing only in the value type and its holder.
     */
    inner class KgsListAdapter :
        CustomRecyclerViewAdapter<ResistanceSetValueModel<Double>, KgsViewHolder>() {

        fun update(models: List<ResistanceSetValueModel<Double>>) {
            this.models = models
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): KgsViewHolder {
            val view = LayoutInflater
                .from(parent.context)
                .inflate(
                    R.layout.resistance_edit_set_value_list_item_view,
                    parent,
                    false
                )

            return KgsViewHolder(view)
        }

        override fun getItemCount(): Int = models.size

        override fun onBindViewHolder(holder: KgsViewHolder, position: Int) {
            holder.bind(models[position])
        }
    }
}

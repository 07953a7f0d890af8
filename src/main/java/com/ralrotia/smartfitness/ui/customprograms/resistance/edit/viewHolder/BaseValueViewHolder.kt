/*
 * Base RecyclerView holder for one editable value of a resistance set, identified by the set and
 * an index into its values. The constructor wires a tap on the picker area to onUpdateValue; bind
 * then stores the model, set and index before calling resolveLayout and then applyValue, so
 * subclasses can read those fields in every hook.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.edit.viewHolder

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet
import com.ralrotia.smartfitness.ui.customprograms.resistance.edit.ResistanceSetValueModel

abstract class BaseValueViewHolder<VT>(view: View) : RecyclerView.ViewHolder(view) {

    protected lateinit var model: ResistanceSetValueModel<VT>
    protected lateinit var set: ResistanceSet
    protected var valueIndex: Int = 0

    init {
        view.findViewById<ConstraintLayout>(R.id.pickerView)
            .setOnSingleClickListener {
                onUpdateValue()
            }
    }

    /**
     * The cast is unchecked because of erasure, so a model of the wrong value type only fails
     * later, where a subclass uses a VT value.
     */
    @Suppress("UNCHECKED_CAST")
    fun bind(model: ResistanceSetValueModel<*>) {
        this.model = model as ResistanceSetValueModel<VT>
        this.set = model.set
        // These assignments must come before the hooks below, since set and model are lateinit and
        // reading them earlier throws.
        this.valueIndex = model.valueIndex

        resolveLayout()
        applyValue()
    }

    abstract fun resolveLayout()
    abstract fun value(): VT
    abstract fun updateValue(value: VT)
    abstract fun onUpdateValue()
    abstract fun applyValue()

}

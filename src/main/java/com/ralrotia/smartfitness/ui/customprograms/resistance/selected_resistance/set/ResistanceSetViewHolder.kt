/*
 * Base row holder for one resistance set, with its set type T fixed by each subclass. bind stores
 * the row model, its resistance and its set, then calls the subclass's update to draw them. Shared
 * helpers open a rest-time dialog and a kilogram popup and write the results back to the set or
 * resistance. The adapter assigns the three callbacks after it creates the holder.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.selected_resistance.set

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.resistance.Resistance
import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet
import com.ralrotia.smartfitness.ui.common.view.KgSelectPopupWindow
import com.ralrotia.smartfitness.ui.customprograms.resistance.edit.SelectTimeDialog
import com.ralrotia.smartfitness.ui.models.resistance.ResistanceSetModel

abstract class ResistanceSetViewHolder<T: ResistanceSet>(val fragmentManager: FragmentManager, val isEditable: Boolean = true, view: View): RecyclerView.ViewHolder(view) {
    var onEdit: (() -> Unit)? = null
    var onEditKg: (() -> Unit)? = null
    var onKGAddOrSelected: (() -> Unit)? = null

    protected lateinit var model: ResistanceSetModel
    protected lateinit var resistance: Resistance
    protected lateinit var set: T


    fun bind(model: ResistanceSetModel) {
        this.model = model
        this.resistance = model.resistance
        // This cast is unchecked, so a set that does not match T fails only when a subclass later
        // uses it as T.
        this.set = model.set as T
        update()
    }

    protected fun onEditRestDuration() {
        // Rows shown read-only ignore rest-time taps.
        if (!isEditable) return
        // The dialog opens on the current rest time, and the chosen time is written straight into
        // the set before only this row redraws.
        SelectTimeDialog(set.restTime) { time ->
            set.restTime = time
            update()
        }.show(fragmentManager, "ExercisesListFragment.SelectTimeFragment")
    }

    protected fun onAddOrSelectKG(parent: View) {
        val kgCount = resistance.kgCount()
        val kgList = mutableListOf<String>()
        for (i in 1..kgCount) {
            kgList.add("${parent.context.getString(R.string.KG)}$i")
        }
        // Choosing an entry stores its index on the resistance, and adding an entry just notifies;
        // both paths call onKGAddOrSelected so the adapter can redraw every row.
        KgSelectPopupWindow(
            parent,
            resistance,
            { index: Int, _: String ->
                resistance.kgIndex = index
                onKGAddOrSelected?.invoke()
            },
            {
                onKGAddOrSelected?.invoke()
            }
        ).show()
    }

    abstract fun applyIsEditable()

    /**
     * Called from bind and after a rest-time change, so it must redraw the whole row from model,
     * resistance and set.
     */
    abstract fun update()

}

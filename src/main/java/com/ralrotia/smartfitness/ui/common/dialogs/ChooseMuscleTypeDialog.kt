/*
 * Presents a bottom sheet for picking a muscle group, with a titled header, a cancel row, a
 * scrolling list of groups and a separate cardio item. Each choice dismisses the sheet first and
 * then passes the group to onSelected, while cancel only dismisses. The list adapter supplies one
 * BottomSheetMuscleGroupItemView per group, and update() fills the cardio item with
 * MuscleGroup.CARDIO.
 */
package com.ralrotia.smartfitness.ui.common.dialogs

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.model.resistance.core.MuscleGroup
import com.ralrotia.smartfitness.ui.common.base.BaseBottomSheetDialogFragment
import com.ralrotia.smartfitness.ui.customprograms.resistance.view.BottomSheetMuscleGroupItemView

class ChooseMuscleTypeDialog(
    val title: String = "",
    var onSelected: (muscleGroup: MuscleGroup) -> Unit = {},
) : BaseBottomSheetDialogFragment(
    R.layout.dialog_choose_muscle_type
) {

    // The title text comes from the constructor argument, so the empty default leaves the header
    // blank.
    override fun init() {
        super.init()
        val rootView = rootView
        rootView.findViewById<LinearLayout>(R.id.llCancel).setOnSingleClickListener {
            dismiss()
        }
        rootView.findViewById<TextView>(R.id.titleView).text = title
        val muscleTypeList = rootView.findViewById<RecyclerView>(R.id.muscleTypeList)
        muscleTypeList.adapter = MuscleTypeListAdapter()
        // Cardio has its own view instead of a list row, and its click always selects
        // MuscleGroup.CARDIO.
        val cardioView = rootView.findViewById<BottomSheetMuscleGroupItemView>(R.id.cardioView)
        cardioView.setOnSingleClickListener {
            dismiss()
            onSelected.invoke(MuscleGroup.CARDIO)
        }
    }

    override fun update() {
        super.update()
        rootView.findViewById<BottomSheetMuscleGroupItemView>(R.id.cardioView)
            .muscleGroup = MuscleGroup.CARDIO
    }

    inner class MuscleTypeListAdapter :
        RecyclerView.Adapter<MuscleTypeListAdapter.MuscleTypeViewHolder>() {

        // All groups except the last one
        private val muscleGroups = MuscleGroup.values().toMutableList().also { it.removeAt(it.lastIndex) }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MuscleTypeViewHolder {
            return MuscleTypeViewHolder(
                view = BottomSheetMuscleGroupItemView(parent.context)
            )
        }

        override fun getItemCount(): Int = muscleGroups.size

        override fun onBindViewHolder(holder: MuscleTypeViewHolder, position: Int) {
            holder.bind(muscleGroups[position])
        }

        inner class MuscleTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            /**
             * The listener is set once per holder and reads muscleGroup at click time, so a
             * recycled holder reports the group it was last bound to. A click before the first
             * bind would read an uninitialised lateinit and throw.
             */
            init {
                itemView.setOnSingleClickListener {
                    dismiss()
                    onSelected.invoke(muscleGroup)
                }
            }

            lateinit var muscleGroup: MuscleGroup

            fun bind(muscleGroup: MuscleGroup) {
                this.muscleGroup = muscleGroup
                update()
            }

            /**
             * onCreateViewHolder always builds a BottomSheetMuscleGroupItemView, so for holders
             * from this adapter the type check passes and the row shows the bound group.
             */
            private fun update() {
                val itemView = itemView
                if (itemView is BottomSheetMuscleGroupItemView) {
                    itemView.muscleGroup = muscleGroup
                }
            }
        }
    }
}

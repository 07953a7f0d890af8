/*
 * Shows muscle groups as tappable cards and opens the chosen group's exercises. init wires the
 * back button, installs an empty MuscleTypeListAdapter on the recycler and hooks a separate cardio
 * card. update then refills the adapter's models and sets the cardio card's group. A list row and
 * the cardio card both end in onChooseMuscleGroup, which builds directions carrying the group and
 * passes them to navigate.
 */
package com.ralrotia.smartfitness.ui.exerciseLibrary

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.model.resistance.core.MuscleGroup
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.common.base.CustomRecyclerViewAdapter
import com.ralrotia.smartfitness.ui.customprograms.resistance.view.MuscleGroupItemView

class ExerciseLibraryFragment : BaseActivityFragment(R.layout.fragment_exercise_library) {

    override fun init() {
        super.init()
        requireView().findViewById<ImageButton>(R.id.backBtn).setOnSingleClickListener {
            onBackPressed()
        }
        // The adapter starts with no rows; they appear only once update calls
        // MuscleTypeListAdapter.update.
        requireView().findViewById<RecyclerView>(R.id.muscleTypeRecyclerView).adapter = MuscleTypeListAdapter()

        // Cardio gets its own card outside the recycler, but it leads to the same navigation as a
        // list row.
        requireView().findViewById<MuscleGroupItemView>(R.id.cardioView).setOnSingleClickListener {
            onChooseMuscleGroup(MuscleGroup.CARDIO)
        }
    }

    /**
     * The cast needs init to have installed the MuscleTypeListAdapter first, and each call
     * rebuilds the whole model list.
     */
    override fun update() {
        super.update()
        (requireView().findViewById<RecyclerView>(R.id.muscleTypeRecyclerView).adapter as MuscleTypeListAdapter).update()
        requireView().findViewById<MuscleGroupItemView>(R.id.cardioView).muscleGroup = MuscleGroup.CARDIO
        requireView().findViewById<MuscleGroupItemView>(R.id.cardioView).hasResistances = false
    }

    internal fun onChooseMuscleGroup(muscleGroup: MuscleGroup) {
        // parentExercise is left at its default null, so only the muscle group goes into the
        // arguments.
        val directions = ExerciseLibraryFragmentDirections.exerciseLibraryToSelected(muscleGroup)
        navigate(directions, 1539)
    }

    inner class MuscleTypeListAdapter : CustomRecyclerViewAdapter<MuscleTypeListAdapter.Model, MuscleTypeListAdapter.MuscleTypeViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MuscleTypeViewHolder {
            return MuscleTypeViewHolder(MuscleGroupItemView(requireContext()))
        }

        override fun getItemCount() = models.size

        override fun onBindViewHolder(holder: MuscleTypeViewHolder, position: Int) {
            holder.bind(models[position])
        }

        inner class Model(
            val muscleGroup: MuscleGroup,
            var isSelected: Boolean = false,
        )

        inner class MuscleTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private var viewModel: Model? = null

            lateinit var muscleGroup: MuscleGroup

            /**
             * The listener reads muscleGroup at click time, so it follows whatever bind last set;
             * a click before any bind would hit the uninitialised lateinit.
             */
            init {
                itemView.setOnSingleClickListener {
                    onChooseMuscleGroup(muscleGroup)
                }
            }

            fun bind(viewModel: Model) {
                this.viewModel = viewModel
                this.muscleGroup = viewModel.muscleGroup
                update()
            }

            private fun update() {
                (itemView as? MuscleGroupItemView)?.muscleGroup = muscleGroup
                (itemView as? MuscleGroupItemView)?.hasResistances = false
            }
        }

        fun update() {
            // Takes every MuscleGroup constant in declaration order and drops the last one, so
            // five constants give four rows; an enum with no constants would make removeAt(-1)
            // throw.
            val sortedList = MuscleGroup.values().toMutableList()
            sortedList.removeAt(sortedList.lastIndex)
            val list = ArrayList<Model>(sortedList.size)
            sortedList.forEach {
                list.add(
                    Model(
                        muscleGroup = it
                    )
                )
            }
            models = list
        }
    }
}

/*
 * Binds a ProgramDetailModel into a recycled list row showing a program's name and, for programs
 * that are not fixed, its trainee, trainer and built and updated dates. Both branches of update
 * set the title size and the visibility of the same eight detail views, so no state from a
 * previous bind leaks into the row.
 */
package com.ralrotia.smartfitness.ui.programDetails.viewHolders

import android.util.TypedValue
import android.view.View
import android.widget.TextView

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.toString
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.ui.common.base.SimpleRecyclerViewHolder
import com.ralrotia.smartfitness.ui.models.ProgramDetailModel

class ProgramDetailViewHolder(view: View) : SimpleRecyclerViewHolder<ProgramDetailModel>(view) {
    /**
     * Getters rather than stored values, so each read goes through the holder's current model
     * after it is rebound.
     */
    private val program: Program get() = model.program
    private val isFixedProgram get() = model.isFixedProgram

    override fun update() {
        super.update()
        with(itemView) {
            findViewById<TextView>(R.id.programTitleView).text = program.defaultName
            if (isFixedProgram) {
                // getDimension already returns a pixel value scaled for the screen, so the size is
                // applied as PX; passing SP units would scale it a second time.
                findViewById<TextView>(R.id.programTitleView).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.resources.getDimension(R.dimen.custom_19sp)
                )
                findViewById<TextView>(R.id.traineeTitleView).makeGone()
                findViewById<TextView>(R.id.traineeView).makeGone()
                findViewById<TextView>(R.id.trainerTitleView).makeGone()
                findViewById<TextView>(R.id.trainerView).makeGone()
                findViewById<TextView>(R.id.buildingDateTitleView).makeGone()
                findViewById<TextView>(R.id.buildingDateView).makeGone()
                findViewById<TextView>(R.id.updateDateTitleView).makeGone()
                findViewById<TextView>(R.id.updateDateView).makeGone()
            } else {
                // Views hidden in the fixed branch are made visible again here, so a recycled
                // holder that last showed a fixed program shows the trainee, trainer and date rows.
                listOf(
                    R.id.traineeTitleView, R.id.traineeView, R.id.trainerTitleView, R.id.trainerView,
                    R.id.buildingDateTitleView, R.id.buildingDateView, R.id.updateDateTitleView, R.id.updateDateView
                ).forEach { findViewById<View>(it).visibility = View.VISIBLE }
                // Setting the size in this branch too keeps a recycled row from carrying over the
                // larger fixed-program title.
                findViewById<TextView>(R.id.programTitleView).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.resources.getDimension(R.dimen.custom_17sp)
                )
                findViewById<TextView>(R.id.traineeView).text = program.traineeName
                findViewById<TextView>(R.id.trainerView).text = program.trainerName
                // The pattern d/M/yy writes day and month without zero padding and the year as two
                // digits.
                findViewById<TextView>(R.id.buildingDateView).text = program.builtAt.toString("d/M/yy")
                findViewById<TextView>(R.id.updateDateView).text = program.updatedAt.toString("d/M/yy")
            }
        }
    }
}

/*
 * Shows a resistance program's split days as cards in a RecyclerView. bind stores the program and
 * builds the card list, and each view holder remembers the day it shows so its click listener can
 * report that day through onSelect. The muscle-group line of each card is read from the program
 * for that day, including the null day. bind must run before any card is bound, since the holders
 * read the lateinit program.
 */
package com.ralrotia.smartfitness.ui.programDetails.resistance

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.resistance.ResistanceProgram
import com.ralrotia.smartfitness.model.resistance.core.SplitDay

/**
 * One card per split day of a resistance program, plus one card for the muscle groups that have no
 * split day; tapping a card reports its day (null for the card without a day).
 */
class ResistanceSplitDayAdapter(
    val onSelect: (SplitDay?) -> Unit
) : RecyclerView.Adapter<ResistanceSplitDayAdapter.SplitDayViewHolder>() {

    private lateinit var program: ResistanceProgram
    /**
     * A null entry is the card for muscle groups with no split day; bind appends at most one,
     * always at the end.
     */
    private var splitDays: List<SplitDay?> = listOf()

    fun bind(program: ResistanceProgram) {
        this.program = program
        // Same rule as ResistanceProgram.countSplitDay: the groups without a day count as one
        // more card only when there are any.
        splitDays = program.splitDays() + if (program.containers(null).isNotEmpty()) listOf(null) else listOf()
        // The whole list is replaced, so every card is redrawn.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SplitDayViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.program_detail_split_day_item_view, parent, false)
        return SplitDayViewHolder(view)
    }

    override fun onBindViewHolder(holder: SplitDayViewHolder, position: Int) {
        holder.bind(splitDays[position])
    }

    override fun getItemCount(): Int = splitDays.size

    inner class SplitDayViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Kept per holder because holders are reused: the listener set once in init reads whatever
         * day the latest bind stored.
         */
        private var splitDay: SplitDay? = null

        init {
            view.setOnSingleClickListener {
                onSelect(splitDay)
            }
        }

        fun bind(splitDay: SplitDay?) {
            this.splitDay = splitDay
            val context = itemView.context

            itemView.findViewById<TextView>(R.id.splitDayTitleView).text =
                splitDay?.title() ?: Helper.string(context, R.string.no_split_day)
            itemView.findViewById<TextView>(R.id.muscleGroupsView).text =
                program.muscleTypesBySplitDay(splitDay).joinToString(", ") { it.title(context) }
        }
    }
}

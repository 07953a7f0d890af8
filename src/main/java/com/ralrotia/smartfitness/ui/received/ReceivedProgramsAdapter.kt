/*
 * Lists received SharedContent items and uses SharedContentDiffCallback to work out which rows
 * changed. Each holder it creates is given the same three accept, reject and delete callbacks.
 */
package com.ralrotia.smartfitness.ui.received

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.received.SharedContent

class ReceivedProgramsAdapter<T : SharedContent>(
    val onAccept: (T) -> Unit,
    val onReject: (T) -> Unit,
    val onDelete: (T) -> Unit,
) : ListAdapter<T, ReceivedProgramViewHolder<T>>(SharedContentDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceivedProgramViewHolder<T> {
        // Passes false for attachToRoot because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.program_received_list_item, parent, false)
        return ReceivedProgramViewHolder(view, onAccept, onReject, onDelete)
    }

    override fun onBindViewHolder(holder: ReceivedProgramViewHolder<T>, position: Int) {
        holder.bind(getItem(position))
    }
}

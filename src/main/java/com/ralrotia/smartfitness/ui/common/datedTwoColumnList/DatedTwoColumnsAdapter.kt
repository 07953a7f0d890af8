/*
 * Groups items by the month and year of builtAt into one row per month, and each row shows a date
 * label and a two-column day view of that month's items. bind stores the list and rebuilds the
 * models. The four callbacks set on the adapter are wired into each holder's day view, which
 * passes back the chosen item cast to T.
 */
package com.ralrotia.smartfitness.ui.common.datedTwoColumnList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.toString
import com.ralrotia.smartfitness.ui.common.base.CustomRecyclerViewAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class DatedTwoColumnsAdapter<T : DatedTwoColumnItem>() : CustomRecyclerViewAdapter<DatedTwoColumnsListModel<T>, DatedTwoColumnsAdapter<T>.ViewHolder>() {
    /**
     * Set only by bind, so calling update before bind throws because the property is still
     * uninitialized.
     */
    private lateinit var items: List<T>

    var onItemSelected: ((T) -> Unit)? = null
    var onEditItem: ((T) -> Unit)? = null
    var onShareItem: ((T) -> Unit)? = null
    var onDeleteItem: ((T) -> Unit)? = null

    fun bind(items: List<T>) {
        this.items = items
        update()
    }

    fun update() {
        configureModels()
    }

    /**
     * Blocks the calling thread while the grouping runs on the Default dispatcher. The map keeps
     * insertion order, so rows follow the order in which each month first appears in items. For
     * example, items from March, January and March of the same year give two rows: March with two
     * items, then January with one.
     */
    private fun configureModels() {
        val models = runBlocking {
            withContext(Dispatchers.Default) {
                val itemsPerDate = mutableMapOf<String, MutableList<T>>()

                items.forEach {
                    val date = it.builtAt.toString("MMMM, yyyy")

                    if (!itemsPerDate.containsKey(date)) itemsPerDate[date] = mutableListOf()

                    itemsPerDate[date]?.add(it)
                }

                itemsPerDate.keys.map {
                    DatedTwoColumnsListModel(it, itemsPerDate[it] ?: emptyList())
                }
            }
        }

        this.models = models
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_dated_two_columns, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int = models.count()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(models[position])
    }

    @Suppress("UNCHECKED_CAST")
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The lambdas read the adapter's callbacks only when they are invoked, so callbacks set
         * after a holder is created still take effect.
         */
        init {
            itemView.findViewById<DatedTwoColumnsDayView>(R.id.programsPerDayView).apply {
                onSelect = {
                    onItemSelected?.invoke(it as T)
                }

                onEdit = {
                    onEditItem?.invoke(it as T)
                }

                onShare = {
                    onShareItem?.invoke(it as T)
                }

                onDelete = {
                    onDeleteItem?.invoke(it as T)
                }
            }
        }

        fun bind(model: DatedTwoColumnsListModel<T>) {
            itemView.apply {
                findViewById<TextView>(R.id.dateView).text = model.dateLabel

                findViewById<DatedTwoColumnsDayView>(R.id.programsPerDayView).bind(model.items)
            }
        }
    }
}

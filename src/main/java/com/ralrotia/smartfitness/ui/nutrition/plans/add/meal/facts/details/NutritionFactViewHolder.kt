/*
 * Binds one Fact to a row of item_nutrition_fact. The Fact subtype picks the text style, size,
 * icon and value color. The showIcons and boldValues flags affect only Regular rows, and the
 * runtime type of the value picks the format string. Each bind sets every attribute because a
 * holder can be recycled between Regular and Bold facts.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.facts.details

import android.util.TypedValue
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.helper.Helper
import kotlinx.android.synthetic.main.item_nutrition_fact.view.*

class NutritionFactViewHolder(
        view: View,
        private val showIcons: Boolean,
        private val boldValues:Boolean,
        private val onFactClicked: (Fact) -> Unit
) : RecyclerView.ViewHolder(view) {

    fun bind(fact: Fact) {
        itemView.run {
            when (fact) {
                is Fact.Regular -> {
                    // Text appearances are applied first because a style can set size and color,
                    // and the sizes and colors set after them must win. Sizes are in pixels.
                    TextViewCompat.setTextAppearance(name, R.style.Normal)
                    TextViewCompat.setTextAppearance(value, if (!boldValues) R.style.Normal else R.style.SemiBold)
                    name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Helper.dimension(R.dimen.custom_15sp))
                    value.setTextSize(TypedValue.COMPLEX_UNIT_PX, Helper.dimension(R.dimen.custom_15sp))

                    if (showIcons) {
                        icon.visibility = View.VISIBLE
                    } else {
                        icon.visibility = View.GONE
                    }
                    // The icon is cleared so a recycled row does not keep the icon of an earlier
                    // Bold fact. With showIcons the icon stays visible but empty.
                    icon.setImageDrawable(null)
                    value.setTextColor(ContextCompat.getColor(context, R.color.black))
                }
                is Fact.Bold -> {
                    TextViewCompat.setTextAppearance(name, R.style.SemiBold)
                    TextViewCompat.setTextAppearance(value, R.style.SemiBold)
                    name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Helper.dimension(R.dimen.custom_17sp))
                    value.setTextSize(TypedValue.COMPLEX_UNIT_PX, Helper.dimension(R.dimen.custom_17sp))
                    icon.visibility = View.VISIBLE
                    icon.setImageResource(fact.icon)
                    value.setTextColor(ContextCompat.getColor(context, fact.color))
                }
            }
            name.text = context.getString(fact.name)
            // A value equal to Int.MIN_VALUE or Float.MIN_VALUE is unset, so the valueEmpty view
            // takes the place of the value text.
            value.visibility = if (!fact.isValueEmpty()) View.VISIBLE else View.GONE
            valueEmpty.visibility = if (fact.isValueEmpty()) View.VISIBLE else View.GONE
            when (fact.value) {
                is Int -> value.text = context.getString(R.string.fact_value_int, fact.value, context.getString(fact.unit))
                is Float -> value.text = context.getString(R.string.fact_value_float, fact.value, context.getString(fact.unit))
                else -> value.text = ""
            }


            // Only the last row hides its divider, so in a list of 5 facts that is position 4.
            // When bindingAdapter is null the comparison fails and the divider shows.
            divider.visibility = if (bindingAdapterPosition == bindingAdapter?.itemCount?.minus(1)) View.GONE else View.VISIBLE

            setOnClickListener {
                onFactClicked.invoke(fact)
            }
        }
    }
}

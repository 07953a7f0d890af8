package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.facts.details

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

import com.ralrotia.smartfitness.R

/**
 * A fact's value is held as Number; the rest of the code only handles Int and Float values, and
 * the MIN_VALUE of either type marks a value that has not been set.
 */
sealed class Fact(
        open val key: String,
        open val name: Int,
        open val unit: Int,
        open var value: Number
) {
    data class Regular(
            override val key: String,
            override val name: Int,
            override val unit: Int,
            override var value: Number,
    ) : Fact(
            key = key,
            name = name,
            unit = unit,
            value = value)

    /**
     * Bold facts always show an icon, and their value takes color, which defaults to black.
     */
    data class Bold(
            override val key: String,
            @DrawableRes val icon: Int,
            override val name: Int,
            override val unit: Int,
            override var value: Number,
            @ColorRes val color: Int = R.color.black,
    ) : Fact(
            key = key,
            name = name,
            unit = unit,
            value = value)

    // MIN_VALUE of the value's type marks a value that has not been set
    fun isValueEmpty(): Boolean {
        return value == Float.MIN_VALUE || value == Int.MIN_VALUE
    }
}

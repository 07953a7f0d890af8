/*
 * Maps the two subscription tiers to their store product ids; fromId returns the tier whose id
 * matches and falls back to Month for any unknown id.
 */
package com.ralrotia.smartfitness.engine

enum class Product(val value: String) {
    Month("smart_fitness_month"),
    Year("smart_fitness_year");

    companion object {
        fun fromId(value: String): Product {
            var product = Month
            values().forEach {
                if (it.value == value) {
                    product = it
                    return@forEach
                }
            }
            return product
        }
    }
}

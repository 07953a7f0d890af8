/*
 * Lists nine skinfold sites, each with its image ids, and decides for each body-fat method which
 * sites it uses by reading one bit of a nine-bit mask.
 */
package com.ralrotia.smartfitness.ui.bodyfat

import com.ralrotia.smartfitness.model.bodyfat.BodyFatMethod

enum class Skinfold(val images: IntArray) {
    BICEPS(BICEPS_IMAGE_IDS),
    TRICEPS(TRICEPS_IMAGE_IDS),
    CHEST(CHEST_IMAGE_IDS),
    MIDAXILLARY(MIDAXILLARY_IMAGE_IDS),
    SUPRAILIAC(SUPRAILIAC_IMAGE_IDS),
    SUBSCAPULAR(SUBSCAPULAR_IMAGE_IDS),
    LOWER_BACK(LOWER_BACK_IMAGE_IDS),
    THIGH(THIGH_IMAGE_IDS),
    CALF(CALF_IMAGE_IDS);

    fun isEnabledForMethod(method: BodyFatMethod): Boolean {
        // One bit per skinfold; the most significant bit belongs to the first entry
        val bitMask: Int = when (method) {
            BodyFatMethod.JACKSON_POLLOCK_3 -> {
                0b001010010
            }
            BodyFatMethod.JACKSON_POLLOCK_4 -> {
                0b010110010
            }
            BodyFatMethod.JACKSON_POLLOCK_7 -> {
                0b111111010
            }
            BodyFatMethod.DURNIN_WOMERSLEY -> {
                0b110011000
            }
            BodyFatMethod.PARRILLO_9_POINTS -> {
                0b111111111
            }
        }
        val numberOfSkinfolds = values().size
        // The shift brings this entry's bit to the lowest position, e.g. CHEST (ordinal 2) under
        // JACKSON_POLLOCK_3: 0b001010010 shr 6 is 1, and 1 and 1 is 1, so it is enabled; adding an
        // entry changes every shift, so all masks must be widened too.
        return bitMask shr (numberOfSkinfolds - ordinal - 1) and 1 == 1
    }
}

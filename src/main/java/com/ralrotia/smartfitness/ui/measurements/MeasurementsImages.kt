/*
 * Drawable ids for the measurements screen: one top-level IntArray per body part, each holding two
 * full screen pictures. Because they are IntArray, the elements can still be changed in place even
 * though each val cannot be reassigned.
 */
package com.ralrotia.smartfitness.ui.measurements

import com.ralrotia.smartfitness.R

/**
 * Full screen drawables showing where to measure each circumference, in display order; the first
 * one is also the thumbnail in the layouts.
 */
val NECK_IMAGE_IDS = intArrayOf(
    R.drawable.measurements_neck_full_screen_1,
    R.drawable.measurements_neck_full_screen_2,
)

val BUST_IMAGE_IDS = intArrayOf(
    R.drawable.measurements_bust_full_screen_1,
    R.drawable.measurements_bust_full_screen_2,
)

val UPPER_ARM_IMAGE_IDS = intArrayOf(
    R.drawable.measurements_upper_arm_full_screen_1,
    R.drawable.measurements_upper_arm_full_screen_2,
)

val WAIST_IMAGE_IDS = intArrayOf(
    R.drawable.measurements_waist_full_screen_1,
    R.drawable.measurements_waist_full_screen_2,
)

val HIPS_IMAGE_IDS = intArrayOf(
    R.drawable.measurements_hips_full_screen_1,
    R.drawable.measurements_hips_full_screen_2,
)

val THIGH_IMAGE_IDS = intArrayOf(
    R.drawable.measurements_thigh_full_screen_1,
    R.drawable.measurements_thigh_full_screen_2,
)

val CALF_IMAGE_IDS = intArrayOf(
    R.drawable.measurements_calf_full_screen_1,
    R.drawable.measurements_calf_full_screen_2,
)

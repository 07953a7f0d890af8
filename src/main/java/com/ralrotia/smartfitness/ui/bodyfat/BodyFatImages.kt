/*
 * Groups drawable resource ids into one IntArray per body site, with ids numbered from 1 upward in
 * the order written. The arrays fit the IntArray parameter of toGallery in
 * BodyFatFragmentDirections. These are shared top-level arrays, and IntArray is mutable, so
 * writing into one changes it for every reader.
 */
package com.ralrotia.smartfitness.ui.bodyfat

import com.ralrotia.smartfitness.R

/**
 * Four images, so index 0 holds image 1 and index 3 holds image 4.
 */
val BICEPS_IMAGE_IDS = intArrayOf(
    R.drawable.body_fat_biceps_full_screen_1,
    R.drawable.body_fat_biceps_full_screen_2,
    R.drawable.body_fat_biceps_full_screen_3,
    R.drawable.body_fat_biceps_full_screen_4,
)

/**
 * Only three images, while other sites have four; code reading these arrays should use size rather
 * than a fixed count.
 */
val TRICEPS_IMAGE_IDS = intArrayOf(
    R.drawable.body_fat_triceps_full_screen_1,
    R.drawable.body_fat_triceps_full_screen_2,
    R.drawable.body_fat_triceps_full_screen_3,
)

val CHEST_IMAGE_IDS = intArrayOf(
    R.drawable.body_fat_chest_full_screen_1,
    R.drawable.body_fat_chest_full_screen_2,
    R.drawable.body_fat_chest_full_screen_3,
    R.drawable.body_fat_chest_full_screen_4,
)

val MIDAXILLARY_IMAGE_IDS = intArrayOf(
    R.drawable.body_fat_midaxillary_full_screen_1,
    R.drawable.body_fat_midaxillary_full_screen_2,
    R.drawable.body_fat_midaxillary_full_screen_3,
    R.drawable.body_fat_midaxillary_full_screen_4,
)

/**
 * Three images, like triceps and lower back.
 */
val SUPRAILIAC_IMAGE_IDS = intArrayOf(
    R.drawable.body_fat_suprailiac_full_screen_1,
    R.drawable.body_fat_suprailiac_full_screen_2,
    R.drawable.body_fat_suprailiac_full_screen_3,
)

val SUBSCAPULAR_IMAGE_IDS = intArrayOf(
    R.drawable.body_fat_subscapular_full_screen_1,
    R.drawable.body_fat_subscapular_full_screen_2,
    R.drawable.body_fat_subscapular_full_screen_3,
    R.drawable.body_fat_subscapular_full_screen_4,
)

val LOWER_BACK_IMAGE_IDS = intArrayOf(
    R.drawable.body_fat_lower_back_full_screen_1,
    R.drawable.body_fat_lower_back_full_screen_2,
    R.drawable.body_fat_lower_back_full_screen_3,
)

val THIGH_IMAGE_IDS = intArrayOf(
    R.drawable.body_fat_thigh_full_screen_1,
    R.drawable.body_fat_thigh_full_screen_2,
    R.drawable.body_fat_thigh_full_screen_3,
    R.drawable.body_fat_thigh_full_screen_4,
)

/**
 * Four images; the last site in this file.
 */
val CALF_IMAGE_IDS = intArrayOf(
    R.drawable.body_fat_calf_full_screen_1,
    R.drawable.body_fat_calf_full_screen_2,
    R.drawable.body_fat_calf_full_screen_3,
    R.drawable.body_fat_calf_full_screen_4,
)

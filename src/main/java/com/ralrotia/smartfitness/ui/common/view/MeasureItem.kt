/*
 * Holds a measurement view together with its gallery images and value flow.
 */
package com.ralrotia.smartfitness.ui.common.view

import kotlinx.coroutines.flow.MutableStateFlow

class MeasureItem(
    val view: MeasureInputView,
    val images: IntArray,
    val value: MutableStateFlow<Int>,
)

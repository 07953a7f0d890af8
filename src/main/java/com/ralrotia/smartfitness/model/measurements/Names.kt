package com.ralrotia.smartfitness.model.measurements

/**
 * Names the server column a constructor parameter stands for, e.g. "TB_MEASURES_ID".
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Names(val value: String)

/*
 * Open, empty base type that row models such as ProgramDetailModel extend.
 */
package com.ralrotia.smartfitness.ui.models

open class RecyclerViewHolderModel

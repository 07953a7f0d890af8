/*
 * Holds one nutrition-facts record in a state flow and turns it into screen-ready groups of
 * labelled values, each scaled from its per-100 figure to a serving size the user picks. The mode
 * is fixed at construction. When editing an existing record, it loads the record on start, and
 * each field change or image upload goes to NutritionPlanManager, with returned records replacing
 * local state. When creating, field edits are applied locally, and the picked image is held until
 * saveNewFacts stores the record and then uploads the image. Every derived flow combines the
 * record with the serving size, so a change to either re-emits all groups. Progress and errors of
 * remote work go out through shared flows without replay, so only collectors active at emission
 * time receive them.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.facts.details

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionPlanManager
import com.ralrotia.smartfitness.utils.Json
import com.ralrotia.smartfitness.utils.toHashMap
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * initialFacts supplies the starting state and, when not creating, the id used for every remote
 * call. isCreating chooses the mode and cannot change afterwards.
 */
class NutritionFactsDetailsViewModel(private val initialFacts: NutritionFacts,
                                     val isCreating: Boolean) : ViewModel() {

    /**
     * Image picked while creating. Only uploadImage sets it, in creating mode, and
     * checkIfCompleted and saveNewFacts read it. It is a plain var, so nothing is emitted when it
     * changes.
     */
    private var _newFactsImage: Uri? = null

    /**
     * Starts as initialFacts, so every derived flow has a value before any load finishes. Each
     * later change emits a whole new record rather than altering fields, and an emit equal to the
     * current record is skipped.
     */
    private val _nutritionFacts = MutableStateFlow(initialFacts)
    /**
     * Emits only when the URL differs from the previous one, so edits to other fields do not
     * re-send the same URL to collectors.
     */
    val imageUrl: Flow<String?> = _nutritionFacts.map { it.imageUrl }.distinctUntilChanged()
    /**
     * Carries Loading, then Success or Error, for an upload in editing mode only; creating-mode
     * picks emit nothing here.
     */
    private val _imageUploadingProgress = MutableSharedFlow<Resource<Unit>>()
    val imageUploadingProgress: SharedFlow<Resource<Unit>> = _imageUploadingProgress.asSharedFlow()
    /**
     * Progress of saveNewFacts, following the same Loading-then-result pattern as image uploads.
     */
    private val _newFactsCreatingProgress = MutableSharedFlow<Resource<Unit>>()
    val newFactsCreatingProgress: SharedFlow<Resource<Unit>> = _newFactsCreatingProgress.asSharedFlow()
    /**
     * Receives only editing-mode update failures; creating-mode failures are printed and never
     * reach it.
     */
    private val _factUpdatingError = MutableSharedFlow<Exception>()
    val factUpdatingError: SharedFlow<Exception> = _factUpdatingError.asSharedFlow()
    /**
     * Unlike imageUrl this has no distinctUntilChanged, so it re-emits an unchanged description
     * whenever any other field of the record changes.
     */
    val name: Flow<String> = _nutritionFacts.map { it.description }

    /**
     * Starts at 100, so scaled values equal the stored per-100 figures until the user picks
     * another size.
     */
    private val _servingSize = MutableStateFlow(100)
    val servingSize: StateFlow<Int> = _servingSize.asStateFlow()

    /**
     * combine emits as soon as both sources hold a value, which they do from the start, and again
     * on any change of either. Each key is written as-is into the record map in creating mode and
     * sent as-is to the server otherwise, so it must name the record field it stands for.
     */
    val calories = _nutritionFacts.combine(_servingSize) { facts, servingSize ->
        Fact.Regular(
            key = "calories",
            name = 0,
            unit = R.string.fact_cal_unit,
            value = facts.calories.scale(servingSize)
        )
    }

    /**
     * Eight entries. Bold entries add an icon and a colour to the name and unit that Regular
     * entries carry. The whole list is rebuilt on every change of record or serving size.
     */
    val basicFacts = _nutritionFacts.combine(_servingSize) { facts, servingSize ->
        listOf(
            Fact.Bold(
                key = "fat_total_g",
                icon = R.drawable.ic_fact_total_fat,
                name = R.string.total_fat,
                unit = R.string.fact_g_unit,
                value = facts.fat_total_g.scale(servingSize),
                color = R.color.colorPrimary
            ),
            Fact.Regular(
                key = "fat_satured_g",
                name = R.string.saturated_fat,
                unit = R.string.fact_g_unit,
                value = facts.fat_satured_g.scale(servingSize)
            ),
            Fact.Bold(
                key = "cholosterol_mg",
                icon = R.drawable.ic_fact_cholesterol,
                name = R.string.cholesterol,
                unit = R.string.fact_mg_unit,
                value = facts.cholosterol_mg.scale(servingSize),
                color = R.color.orange_gradient_start
            ),
            Fact.Bold(
                key = "sodium_mg",
                icon = R.drawable.ic_fact_sodium,
                name = R.string.sodium,
                unit = R.string.fact_mg_unit,
                value = facts.sodium_mg.scale(servingSize),
                color = R.color.orange_gradient_start
            ),
            Fact.Bold(
                key = "carbs_g",
                icon = R.drawable.ic_fact_total_carbohydrate,
                name = R.string.total_carbohydrate,
                unit = R.string.fact_g_unit,
                value = facts.carbs_g.scale(servingSize),
                color = R.color.colorPrimary
            ),
            Fact.Regular(
                key = "fiber_td_g",
                name = R.string.dietary_fiber,
                unit = R.string.fact_g_unit,
                value = facts.fiber_td_g.scale(servingSize)
            ),
            Fact.Regular(
                key = "sugar_total_g",
                name = R.string.sugars,
                unit = R.string.fact_g_unit,
                value = facts.sugar_total_g.scale(servingSize)
            ),
            Fact.Bold(
                key = "protein_g",
                icon = R.drawable.ic_fact_protein,
                name = R.string.protein,
                unit = R.string.fact_g_unit,
                value = facts.protein_g.scale(servingSize),
                color = R.color.orange_gradient_start
            )
        )
    }

    /**
     * Fourteen entries, all Regular. Fields ending in _ug, and vitamin_a_RAE, are paired with the
     * fact_mcg_unit string.
     */
    val vitaminFacts = _nutritionFacts.combine(_servingSize) { facts, servingSize ->
        listOf(
            Fact.Regular(
                key = "vitamin_a_IU",
                name = R.string.fact_vit_a_iu,
                unit = R.string.fact_iu_unit,
                value = facts.vitamin_a_IU.scale(servingSize)
            ),
            Fact.Regular(
                key = "vitamin_a_RAE",
                name = R.string.fact_vit_a_rae,
                unit = R.string.fact_mcg_unit,
                value = facts.vitamin_a_RAE.scale(servingSize)
            ),
            Fact.Regular(
                key = "thiamin_mg",
                name = R.string.fact_thiamin,
                unit = R.string.fact_mg_unit,
                value = facts.thiamin_mg.scale(servingSize)
            ),
            Fact.Regular(
                key = "riboflavian_mg",
                name = R.string.fact_riboflavin,
                unit = R.string.fact_mg_unit,
                value = facts.riboflavian_mg.scale(servingSize)
            ),
            Fact.Regular(
                key = "niacin_mg",
                name = R.string.fact_niacin,
                unit = R.string.fact_mg_unit,
                value = facts.niacin_mg.scale(servingSize)
            ),
            Fact.Regular(
                key = "pantothenic_acid_mg",
                name = R.string.fact_pantothenic_acid,
                unit = R.string.fact_mg_unit,
                value = facts.pantothenic_acid_mg.scale(servingSize)
            ),
            Fact.Regular(
                key = "vitamin_b6_mg",
                name = R.string.fact_vit_b6,
                unit = R.string.fact_mg_unit,
                value = facts.vitamin_b6_mg.scale(servingSize)
            ),
            Fact.Regular(
                key = "folate_ug",
                name = R.string.fact_folate,
                unit = R.string.fact_mcg_unit,
                value = facts.folate_ug.scale(servingSize)
            ),
            Fact.Regular(
                key = "vitamin_b12_ug",
                name = R.string.fact_vit_b12,
                unit = R.string.fact_mcg_unit,
                value = facts.vitamin_b12_ug.scale(servingSize)
            ),
            Fact.Regular(
                key = "vitamin_c_mg",
                name = R.string.fact_vit_c,
                unit = R.string.fact_mg_unit,
                value = facts.vitamin_c_mg.scale(servingSize)
            ),
            Fact.Regular(
                key = "vitamin_d_ug",
                name = R.string.fact_vit_d,
                unit = R.string.fact_mcg_unit,
                value = facts.vitamin_d_ug.scale(servingSize)
            ),
            Fact.Regular(
                key = "vitamin_e_mg",
                name = R.string.fact_vit_e,
                unit = R.string.fact_mg_unit,
                value = facts.vitamin_e_mg.scale(servingSize)
            ),
            Fact.Regular(
                key = "vitamin_k_ug",
                name = R.string.fact_vit_k,
                unit = R.string.fact_mcg_unit,
                value = facts.vitamin_k_ug.scale(servingSize)
            ),
            Fact.Regular(
                key = "choline_total_mg",
                name = R.string.fact_choline,
                unit = R.string.fact_mg_unit,
                value = facts.choline_total_mg.scale(servingSize)
            )
        )
    }

    /**
     * Ten Regular entries, beta carotene among them, with milligram or microgram units matching
     * each field suffix.
     */
    val mineralFacts = _nutritionFacts.combine(_servingSize) { facts, servingSize ->
        listOf(
            Fact.Regular(
                key = "copper_mg",
                name = R.string.fact_copper,
                unit = R.string.fact_mg_unit,
                value = facts.copper_mg.scale(servingSize)
            ),
            Fact.Regular(
                key = "selenium_ug",
                name = R.string.fact_selenium,
                unit = R.string.fact_mcg_unit,
                value = facts.selenium_ug.scale(servingSize)
            ),
            Fact.Regular(
                key = "manganese_mg",
                name = R.string.fact_manganese,
                unit = R.string.fact_mg_unit,
                value = facts.manganese_mg.scale(servingSize)
            ),
            Fact.Regular(
                key = "phosphorus_mg",
                name = R.string.fact_phosphorus,
                unit = R.string.fact_mg_unit,
                value = facts.phosphorus_mg.scale(servingSize)
            ),
            Fact.Regular(
                key = "calcium_mg",
                name = R.string.fact_calcium,
                unit = R.string.fact_mg_unit,
                value = facts.calcium_mg.scale(servingSize)
            ),
            Fact.Regular(
                key = "iron_mg",
                name = R.string.fact_iron,
                unit = R.string.fact_mg_unit,
                value = facts.iron_mg.scale(servingSize)
            ),
            Fact.Regular(
                key = "potassium_mg",
                name = R.string.fact_potassium,
                unit = R.string.fact_mg_unit,
                value = facts.potassium_mg.scale(servingSize)
            ),
            Fact.Regular(
                key = "magnesium_mg",
                name = R.string.fact_magnesium,
                unit = R.string.fact_mg_unit,
                value = facts.magnesium_mg.scale(servingSize)
            ),
            Fact.Regular(
                key = "zinc_mg",
                name = R.string.fact_zinc,
                unit = R.string.fact_mg_unit,
                value = facts.zinc_mg.scale(servingSize)
            ),
            Fact.Regular(
                key = "beta_carotene_ug",
                name = R.string.fact_beta_carotene,
                unit = R.string.fact_mcg_unit,
                value = facts.beta_carotene_ug.scale(servingSize)
            )
        )
    }

    /**
     * Mono- and polyunsaturated fat and water, in grams, kept apart from the fats in basicFacts.
     */
    val otherFacts = _nutritionFacts.combine(_servingSize) { facts, servingSize ->
        listOf(
            Fact.Regular(
                key = "fat_mono_satured_g",
                name = R.string.fact_monounsaturated,
                unit = R.string.fact_g_unit,
                value = facts.fat_mono_satured_g.scale(servingSize)
            ),
            Fact.Regular(
                key = "fat_poly_satured_g",
                name = R.string.fact_polyunsaturated,
                unit = R.string.fact_g_unit,
                value = facts.fat_poly_satured_g.scale(servingSize)
            ),
            Fact.Regular(
                key = "water_g",
                name = R.string.fact_water,
                unit = R.string.fact_g_unit,
                value = facts.water_g.scale(servingSize)
            )
        )
    }

    /**
     * Runs once per view model instance, so a screen recreation that keeps the instance does not
     * fetch again.
     */
    init {
        viewModelScope.launch {
            if (!isCreating) {
                try {
                    // Until this returns, the flows show initialFacts; a failed fetch is only
                    // printed, leaving initialFacts on screen with nothing emitted to
                    // factUpdatingError.
                    val facts = NutritionPlanManager.getFacts(initialFacts.id)
                    _nutritionFacts.emit(facts)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * No range check is made: 200 doubles every per-100 value, and 0 turns every present value
     * into zero, while missing ones still give MIN_VALUE.
     */
    fun updateServingSize(size: Int) {
        viewModelScope.launch {
            _servingSize.emit(size)
        }
    }

    /**
     * Each call runs in its own coroutine, so in editing mode several quick edits are sent
     * independently, and whichever response is emitted last becomes the shown record.
     */
    fun updateFact(key: String, value: Number) {
        viewModelScope.launch {
            if (isCreating) {
                try {
                    // Unsaved facts are edited locally by round-tripping them through a JSON map
                    val factsHashMap = _nutritionFacts.value.toHashMap()
                    // Replaces the entry for key, or adds one if the map has no such key.
                    factsHashMap[key] = value
                    val factsJson = Json.toJson(factsHashMap)
                    // Parsing the map back through the TypeToken yields a fresh NutritionFacts; if
                    // it equals the current record, the state flow emits nothing.
                    val facts: NutritionFacts = Json.fromJson(factsJson, object : TypeToken<NutritionFacts>() {}.type)
                    _nutritionFacts.emit(facts)
                } catch (e: Exception) {
                    // A creating-mode failure leaves the record unchanged and is not reported to
                    // the screen.
                    e.printStackTrace()
                }
            } else {
                try {
                    // The server returns the whole updated record, which replaces local state, so
                    // the screen shows what was actually stored. A failure keeps the old value and
                    // is reported to the screen.
                    val facts = NutritionPlanManager.updateFact(initialFacts.id, key, value)
                    _nutritionFacts.emit(facts)
                } catch (e: Exception) {
                    _factUpdatingError.emit(e)
                }
            }
        }
    }

    /**
     * In editing mode a successful upload does not refresh the record, so imageUrl keeps its old
     * value until a later updateFact replaces the record.
     */
    fun uploadImage(uri: Uri) {
        viewModelScope.launch {
            // While creating, the image is kept and uploaded after the facts are saved
            if (isCreating) {
                // A later pick overwrites an earlier one; only the last is uploaded by
                // saveNewFacts.
                _newFactsImage = uri
                return@launch
            }
            // Loading goes out before the network call so the screen can show progress; Success or
            // Error follows from the same coroutine.
            _imageUploadingProgress.emit(Resource.Loading)
            try {
                NutritionPlanManager.uploadFactImage(initialFacts.id, uri)
                _imageUploadingProgress.emit(Resource.Success(Unit))
            } catch (e: Exception) {
                _imageUploadingProgress.emit(Resource.Error(e))
            }
        }
    }

    /**
     * Requires a picked image plus non-null calories, total fat, carbs and protein. Since
     * _newFactsImage is set only in creating mode, this returns false in editing mode.
     */
    fun checkIfCompleted(): Boolean {
        val facts = _nutritionFacts.value
        return _newFactsImage != null && facts.calories != null && facts.fat_total_g != null &&
                facts.carbs_g != null && facts.protein_g != null
    }

    // Converts a per-100 value to the serving size; a missing value yields MIN_VALUE
    private fun Float?.scale(servingSize: Int): Float {
        if (this == null) return Float.MIN_VALUE
        // Dividing by the Double 100.0 widens the arithmetic before converting back: 250 per 100
        // at a serving of 40 gives 250 / 100.0 * 40 = 100.0.
        return (this / 100.0 * servingSize).toFloat()
    }

    private fun Int?.scale(servingSize: Int): Int {
        // A missing Int yields Int.MIN_VALUE, the most negative Int, matching the Float version.
        if (this == null) return Int.MIN_VALUE
        // Multiplying before the integer division keeps exact results exact (116 per 100 at a
        // serving of 100 stays 116); 7 per 100 at a serving of 150 gives 1050 / 100 = 10, the
        // fraction dropped toward zero rather than rounded.
        return this * servingSize / 100
    }

    /**
     * The image upload uses the id of the record returned by saveFacts, not initialFacts, so it
     * must run after the save completes.
     */
    fun saveNewFacts() {
        viewModelScope.launch {
            try {
                // Loading is emitted inside the try, so even a failure that happens right away is
                // preceded by Loading.
                _newFactsCreatingProgress.emit(Resource.Loading)
                val facts = _nutritionFacts.value
                val savedFacts = NutritionPlanManager.saveFacts(facts)
                // With no picked image this throws IllegalArgumentException, caught below and
                // emitted as Error, but by then the record has already been saved.
                val imageUri = requireNotNull(_newFactsImage)
                NutritionPlanManager.uploadFactImage(savedFacts.id, imageUri)
                _newFactsCreatingProgress.emit(Resource.Success(Unit))
            } catch (e: Exception) {
                // Any failure of save, image check or upload ends here; a failed upload still
                // leaves the saved record in place.
                _newFactsCreatingProgress.emit(Resource.Error(e))
            }
        }
    }

    /**
     * Lets ViewModelProvider build this view model with a record and mode. create ignores
     * modelClass and casts without a check, so it is meant only for requests for this class.
     */
    class Factory(private val facts: NutritionFacts, private val isCreating: Boolean) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
                NutritionFactsDetailsViewModel(facts, isCreating) as T
    }
}

/*
 * Loads the exercise library per muscle group and keeps the user's favourites in memory so screens
 * can read them synchronously. getSubcategories fetches one muscle group on a coroutine, stores
 * its converted subcategories in the cache map and merges the favourite flags of its exercises
 * into favoriteIds; subCategories and favorites then read that cache. toggleFavorite sends a POST
 * or a DELETE depending on the current flag, then updates favoriteIds from the reply. Every call
 * reports through the CompletionListener, passing null on success or an error text.
 */
package com.ralrotia.smartfitness.model.resistance.exercise

import com.ralrotia.smartfitness.model.resistance.core.MuscleGroup
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.provider.RetrofitProvider
import com.ralrotia.smartfitness.network.response.resistance.exercise.ApiExercise
import com.ralrotia.smartfitness.network.response.resistance.exercise.ApiExerciseSubCategory
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Exercise library: subcategories per muscle group (cached after the first load) and the user's
 * favourite exercises.
 */
object ExerciseManager : ApiManager() {

    private val api: ExerciseApi by lazy { RetrofitProvider.retrofit.create(ExerciseApi::class.java) }

    /**
     * Is assigned a new map on each load rather than mutated; a muscle group is absent until its
     * first successful load.
     */
    private var subCategories: Map<MuscleGroup, List<ExerciseSubCategory>> = mapOf()

    /**
     * Ids of the favourite exercises; an exercise is matched by id, so copies count too.
     */
    private var favoriteIds: Set<Int> = setOf()

    /**
     * Loads all subcategories of the muscle group, with the favourite flags of their exercises, and
     * replaces the cached ones. The listener gets null on success or the error text.
     */
    fun getSubcategories(muscleGroup: MuscleGroup, completionListener: CompletionListener) {
        GlobalScope.launch {
            try {
                val response = api.getSubcategories(muscleGroup.apiKey())
                val error = ErrorHandler(response).parseError()
                if (error == null) {
                    val apiSubCategories = response.body()!!
                    // Subcategories that the conversion turns into null are dropped from the
                    // cache.
                    subCategories = subCategories + (muscleGroup to apiSubCategories.mapNotNull { it.toExerciseSubCategory() })

                    // The favourite flags of this muscle group replace the ones known before.
                    val exercises = apiSubCategories.flatMap { it.exercises.orEmpty() }
                    val favorites = exercises.filter { it.favourite }.map { it.id }
                    // Evaluates as (favoriteIds minus every loaded id) plus the loaded favourites,
                    // so ids outside this muscle group keep their flags. Example: {1, 5} with
                    // loaded ids 5 and 7, where only 7 is a favourite, gives {1, 7}.
                    favoriteIds = favoriteIds - exercises.map { it.id }.toSet() + favorites
                }
                runCompletionHandler(completionListener, error)
            } catch (exception: Exception) {
                // Also reached when body() is null and !! throws, so in every failing case the
                // listener gets the exception's message.
                runCompletionHandler(completionListener, exception.localizedMessage)
            }
        }
    }

    /**
     * Cached subcategories of one category; empty until getSubcategories has loaded the muscle
     * group.
     */
    fun subCategories(muscleGroup: MuscleGroup, category: ExerciseCategory): List<ExerciseSubCategory> {
        return subCategories[muscleGroup]?.filter { it.category == category } ?: emptyList()
    }

    /**
     * Favourite exercises of the loaded subcategories of the muscle group, each exercise once.
     */
    fun favorites(muscleGroup: MuscleGroup): List<Exercise> {
        // The same exercise can sit in several subcategories, so duplicates are removed by id
        // after flattening.
        return subCategories[muscleGroup].orEmpty()
            .flatMap { it.exercises }
            .filter { isFavorite(it) }
            .distinctBy { it.id }
    }

    fun isFavorite(exercise: Exercise): Boolean {
        return favoriteIds.contains(exercise.id)
    }

    /**
     * Marks the exercise favourite when it is not, and removes the mark when it is. The local state
     * changes only once the server accepted the change.
     */
    fun toggleFavorite(muscleGroup: MuscleGroup, exercise: Exercise, completionListener: CompletionListener) {
        // Read before launching, so the request's direction is fixed by the state at call time.
        val isFavorite = isFavorite(exercise)
        GlobalScope.launch {
            try {
                val response = if (isFavorite)
                    api.deleteFavorite(exercise.id)
                else
                    api.postFavorite(exercise.id)
                val error = ErrorHandler(response).parseError()
                if (error == null) {
                    // Uses the server's flag when the reply carries one; otherwise it assumes the
                    // toggle took effect.
                    val favourite = response.body()?.favourite ?: !isFavorite
                    favoriteIds = if (favourite) favoriteIds + exercise.id else favoriteIds - exercise.id
                }
                runCompletionHandler(completionListener, error)
            } catch (exception: Exception) {
                runCompletionHandler(completionListener, exception.localizedMessage)
            }
        }
    }

    private interface ExerciseApi {

        @GET("exercises")
        suspend fun getSubcategories(
            @Query("muscleGroup") muscleGroup: String
        ): Response<List<ApiExerciseSubCategory>>

        @POST("exercises/favourite/{id}")
        suspend fun postFavorite(@Path("id") id: Int): Response<ApiExercise>

        @DELETE("exercises/favourite/{id}")
        suspend fun deleteFavorite(@Path("id") id: Int): Response<ApiExercise>
    }
}

/*
 * Shows the subcategories of one muscle group and category as an accordion list. Each subcategory
 * header row expands to insert its exercise rows directly after it in one flat models list. The
 * adapter owns that list, and the view holders change it in place and send fine-grained notify
 * calls; lastExpandedIndex tracks the open header so that opening another header collapses it
 * first. update() must be called to load data. Selection and favorite toggles are written back
 * into the item models, and selectedExercises() reads them from each header's child list.
 */
package com.ralrotia.smartfitness.ui.exerciseLibrary.selected_exercise_library

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.*
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.localization.LocaleManager
import com.ralrotia.smartfitness.model.resistance.core.MuscleGroup
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import com.ralrotia.smartfitness.model.resistance.exercise.ExerciseCategory
import com.ralrotia.smartfitness.model.resistance.exercise.ExerciseManager
import com.ralrotia.smartfitness.model.resistance.exercise.ExerciseSubCategory
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.ui.common.base.SimpleRecyclerViewHolder
import com.ralrotia.smartfitness.ui.common.drag_and_drop.AdapterConditionHelper
import com.ralrotia.smartfitness.ui.common.view.ExerciseNativeAdView
import com.ralrotia.smartfitness.ui.models.RecyclerViewHolderModel
import com.ralrotia.smartfitness.ui.models.resistance.ExerciseListAdModel
import com.ralrotia.smartfitness.ui.models.resistance.ExerciseListItemModel
import com.ralrotia.smartfitness.ui.models.resistance.SubcategoryModel

/**
 * Open so that subclasses can supply other models through loadModels(). conditionHelper decides
 * whether one more exercise may be selected, and onExerciseDetail, when given, is called when an
 * exercise image is tapped.
 */
open class SubcategoryListAdapter(
        val conditionHelper: AdapterConditionHelper,
        val muscleGroup: MuscleGroup,
        val category: ExerciseCategory,
        val onExerciseDetail: ((Exercise) -> Unit)? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Flat list whose indexes are the adapter positions. It mixes header, exercise and ad models,
     * and an expanded header's children follow it contiguously.
     */
    val models: MutableList<RecyclerViewHolderModel> = ArrayList()
    /**
     * Adapter position of the currently expanded header, or null. expand() and bind() set it, and
     * collapseAt() clears it.
     */
    var lastExpandedIndex: Int? = null

    /**
     * Reads each header's exerciseListModels rather than the visible rows. Selections inside
     * collapsed subcategories still count, expanded rows are not counted twice, and ads are
     * dropped by the type filter.
     */
    open fun selectedExercises(): List<Exercise> {
        val exercises: MutableList<Exercise> = ArrayList()
        for (model in models) {
            if (model is SubcategoryModel) {
                exercises.addAll(model.exerciseListModels.filterIsInstance<ExerciseListItemModel>().filter { it.isSelected }.map { it.exercise })
            }
        }
        return exercises
    }

    /**
     * Replaces every model, so earlier expansions and inserted children are discarded. Example:
     * headers [A, B, C] with none expanded become A, a1, a2, a3, B, C when A has three exercises.
     * If a loaded header already reports isExpanded, nothing is inserted for it here.
     */
    open fun update() {
        setModels(loadModels())
        if (!models.isNullOrEmpty()) {
            // Expand the first subcategory when none is expanded yet
            val hasExpanded = models.any { it is SubcategoryModel && it.isExpanded }
            if (!hasExpanded) {
                val firstExpandableIndex = models.indexOfFirst { it is SubcategoryModel }
                if (firstExpandableIndex != -1) {
                    val model = (models[firstExpandableIndex] as SubcategoryModel)
                    model.isExpanded = true
                    // lastExpandedIndex is not set here; it is recorded when this header is bound
                    // with isExpanded true.
                    models.addAll(firstExpandableIndex + 1, model.exerciseListModels)
                }
            }
        }
        // A full refresh is needed because the list was both replaced and extended.
        notifyDataSetChanged()
    }

    open fun isNotEmpty(): Boolean {
        return models.isNotEmpty()
    }

    /**
     * Builds one header model per subcategory; the children stay inside the header until it is
     * expanded.
     */
    open fun loadModels(): List<RecyclerViewHolderModel> {
        val subCategories = ExerciseManager.subCategories(muscleGroup, category)
        return subCategories.map { SubcategoryModel.create(muscleGroup, category, it) }
    }

    private fun setModels(models: List<RecyclerViewHolderModel>) {
        this.models.clear()
        this.models.addAll(models)
    }

    /**
     * The view type numbers must match getItemViewType: 0 is a header, 1 is an exercise, and any
     * other value is an ad.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.subcategory_list_item, parent, false)
                SubcategoryViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.select_exercise_list_item_view, parent, false)
                ExerciseViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.select_exercise_list_ad_view, parent, false)
                AdViewHolder(view)
            }
        }
    }

    /**
     * The casts depend on getItemViewType, which picks each holder type from the model type at the
     * same position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SubcategoryViewHolder -> holder.bind(models[position] as SubcategoryModel)
            is ExerciseViewHolder -> holder.bind(models[position] as ExerciseListItemModel)
            is AdViewHolder -> holder.bind(models[position] as ExerciseListAdModel)
        }
    }

    /**
     * Every model that is neither a header nor an exercise maps to 2 and is bound as an ad.
     */
    override fun getItemViewType(position: Int): Int {
        val model = models[position]
        return when (model) {
            is SubcategoryModel -> 0
            is ExerciseListItemModel -> 1
            else -> 2
        }
    }

    override fun getItemCount(): Int {
        return models.size
    }

    inner class SubcategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var model: SubcategoryModel
        private var subCategory: ExerciseSubCategory? = null
        /**
         * Calls the holder's own private update() to restyle the header, then inserts the children
         * after it. From the click handler it runs after collapseLast(), so the position already
         * reflects the removal. Example: A at 0 is open with three children and C sits at 5;
         * collapsing moves C to 2, and its children go in at 3.
         */
        fun expand() {
            model.isExpanded = true
            update()
            models.addAll(absoluteAdapterPosition + 1, model.exerciseListModels)
            notifyItemRangeInserted(absoluteAdapterPosition + 1, model.exerciseListModels.size)
            lastExpandedIndex = absoluteAdapterPosition
        }

        fun collapseLast() {
            // A local copy lets the nullable mutable property be smart-cast.
            val lastExpandedIndex = lastExpandedIndex
            if (lastExpandedIndex != null) {
               collapseAt(lastExpandedIndex)
            }
        }

        /**
         * Redraws the header at index, then removes its children by equality. The removed range
         * assumes they sit contiguously right after index.
         */
        fun collapseAt(index: Int) {
            val model = models[index] as SubcategoryModel
            model.isExpanded = false
            notifyItemChanged(index)
            models.removeAll(model.exerciseListModels)
            notifyItemRangeRemoved(index + 1, model.exerciseListModels.size)
            lastExpandedIndex = null
        }

        /**
         * Recording the position of an expanded header lets collapseLast() find the header that
         * update() opened automatically.
         */
        fun bind(model: SubcategoryModel) {
            this.model = model
            subCategory = model.subCategory
           if (model.isExpanded) {
                lastExpandedIndex = absoluteAdapterPosition
           }
            update()
        }

        /**
         * Favorite headers show a heart instead of the image and arrow, plus an empty-state view
         * when they have no exercises. Expanded headers are transparent over the selected
         * background with white tint and text. Collapsed headers are white, and the arrow is
         * rotated 270, or 90 when LocaleManager.isIw() is true.
         */
        private fun update() {
            with(itemView) {
                val titleView = findViewById<TextView>(R.id.titleView)
                val favoriteIconView = findViewById<ImageView>(R.id.favoriteIconView)
                val iconView = findViewById<ImageView>(R.id.iconView)
                val expandBtn = findViewById<ImageView>(R.id.expandBtn)
                val emptyFavorites = findViewById<View>(R.id.emptyFavorites)
                val selectedBackground = findViewById<View>(R.id.selectedBackground)
                val header = findViewById<ConstraintLayout>(R.id.header)

                titleView.text = model.subCategory.title

                if (category == ExerciseCategory.FAVORITE) {
                    favoriteIconView.makeVisible()
                    iconView.makeGone()
                    expandBtn.makeGone()
                    if (model.exerciseListModels.isEmpty()) {
                        emptyFavorites.makeVisible()
                    } else {
                        emptyFavorites.makeGone()
                    }
                } else {
                    favoriteIconView.makeGone()
                    iconView.setImageOrPlaceholder(model.subCategory.imageUrl, R.mipmap.ic_launcher)
                }

                if (model.isExpanded) {
                    selectedBackground.makeVisibleOrGone(true)
                    header.background = ContextCompat.getDrawable(context, R.color.transparent)
                    expandBtn.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(expandBtn.context, R.color.white))
                    expandBtn.rotation = 0f
                    titleView.setTextColor(ContextCompat.getColor(context, R.color.white))
                } else {
                    selectedBackground.makeVisibleOrGone(false)
                    header.background = ContextCompat.getDrawable(context, R.color.white)
                    expandBtn.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(expandBtn.context, R.color.colorPrimary))
                    expandBtn.rotation = if (LocaleManager.isIw()) 90f else 270f
                    titleView.setTextColor(ContextCompat.getColor(context, R.color.black))
                }
            }
        }

        /**
         * Only non-favorite headers get a click listener, so a favorites header never toggles by
         * tap. A tap on an open header closes it; otherwise the open one closes first and this one
         * expands.
         */
        init {
            with(itemView) {
                if (category != ExerciseCategory.FAVORITE) {
                    findViewById<ConstraintLayout>(R.id.container).setOnSingleClickListener {
                        if (model.isExpanded) {
                            collapseAt(absoluteAdapterPosition)
                        } else {
                            collapseLast()
                            expand()
                        }
                    }
                }
            }
        }
    }

    inner class ExerciseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both properties are set in bind() before any click can reach them.
         */
        lateinit var viewModel: ExerciseListItemModel
        lateinit var exercise: Exercise

        fun bind(viewModel: ExerciseListItemModel) {
            this.viewModel = viewModel
            this.exercise = viewModel.exercise
            update()
        }

        /**
         * The progress bar is hidden once the image callback fires. The heart icon follows
         * ExerciseManager's favorite state, and the check icon follows isSelected.
         */
        fun update() {
            with(itemView) {
                val exercise = viewModel.exercise
                findViewById<TextView>(R.id.titleView).text = exercise.name

                findViewById<ImageView>(R.id.exerciseImageView).setImageOrPlaceholderWithCallback(exercise.mainImageUrl, R.mipmap.ic_launcher) {
                    findViewById<ProgressBar>(R.id.progressBar).makeGone()
                }
                findViewById<ImageView>(R.id.imageViewFavorite).makeVisibleOrGone(ExerciseManager.isFavorite(exercise))
                findViewById<ImageView>(R.id.checkboxSubcategoryExercise).makeVisibleOrGone(viewModel.isSelected)
            }
        }

        init {
            with(itemView) {
                // Long-press toggles the favorite and returns true to consume the event.
                setOnLongClickListener {
                    onFavorite()
                    true
                }

                // Hidden until the first bind calls update().
                findViewById<ImageView>(R.id.checkboxSubcategoryExercise).visibility = View.GONE
                // Deselecting is always allowed; selecting happens only when
                // conditionHelper.canSelect() allows it. The flag lives in the model, so it
                // survives recycling and feeds selectedExercises().
                findViewById<LinearLayout>(R.id.layoutExercise).setOnSingleClickListener {
                    if (viewModel.isSelected) {
                        viewModel.isSelected = false
                    } else if (conditionHelper.canSelect()) {
                        viewModel.isSelected = true
                    }
                    update()
                }

                findViewById<ImageView>(R.id.exerciseImageView).setOnSingleClickListener {
                    onExerciseDetail?.invoke(exercise)
                }
            }
        }

        private fun onFavorite() {
            // Local copies keep the asynchronous callback tied to this item even if the holder is
            // rebound before the callback completes.
            val viewModel = viewModel
            val exercise = exercise
            ExerciseManager.toggleFavorite(muscleGroup, exercise, object : ApiManager.CompletionListener {
                // A non-null error means the toggle failed; the message is shown and the list is
                // left unchanged.
                override fun onCompleted(error: String?) {
                    if (error != null) {
                        Helper.showErrorToast(itemView.context, error)
                    } else {
                        // Reads the state after the toggle to choose which toast to show.
                        if (ExerciseManager.isFavorite(exercise)) {
                            Helper.showToast(itemView.context, R.string.exercise_added_to_favorites)
                        } else {
                            Helper.showToast(itemView.context, R.string.exercise_removed_from_favorites)
                            // In the favorites list, unfavoriting removes the row from the flat
                            // list and from the header at index 0, which is replaced by a copy
                            // whose child list lacks the item. The code expects that header to be
                            // the first model.
                            if (category == ExerciseCategory.FAVORITE) {
                                val position = models.indexOf(viewModel)
                                models.remove(viewModel)
                                val subCategory = models[0]
                                if (subCategory is SubcategoryModel) {
                                    models[0] = subCategory.copy(exerciseListModels = subCategory.exerciseListModels.toMutableList().apply {
                                        remove(viewModel)
                                    })
                                }
                                // If only the header remains, or the row was not found, a full
                                // refresh lets the header redraw and show its empty state.
                                if (models.size > 1 && position != -1) {
                                    notifyItemRemoved(position)
                                } else {
                                    notifyDataSetChanged()
                                }
                                return
                            }
                        }
                        // Otherwise the row is redrawn so that its heart appears or disappears;
                        // the index is -1 when the row is not currently in the list.
                        val position = models.indexOf(viewModel)
                        if (position != -1) {
                            notifyItemChanged(position)
                        }
                    }
                }
            })
        }
    }

    /**
     * Loads a native ad on every update, using the banner id from string resources.
     */
    inner class AdViewHolder(view: View) : SimpleRecyclerViewHolder<ExerciseListAdModel>(view) {
        override fun update() {
            super.update()
            with(itemView) {
                findViewById<ExerciseNativeAdView>(R.id.adView).loadAd(Helper.string(context, R.string.admob_exercise_banner_id))
            }
        }
    }
}

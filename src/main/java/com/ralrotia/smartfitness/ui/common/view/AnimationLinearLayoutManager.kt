/*
 * Linear layout manager that returns true so RecyclerView runs predictive item animations.
 */
package com.ralrotia.smartfitness.ui.common.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class AnimationLinearLayoutManager(context: Context): LinearLayoutManager(context) {
    override fun supportsPredictiveItemAnimations(): Boolean {
        return true
    }
}

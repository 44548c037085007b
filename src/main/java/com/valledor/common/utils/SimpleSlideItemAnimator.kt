package com.valledor.common.utils

import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * Simple slide animation for RecyclerView items
 */
class SimpleSlideItemAnimator : DefaultItemAnimator() {
    /**
     * The item starts 50 px low and transparent. Each child index on screen adds 50 ms of delay, so
     * child index 4 waits 200 ms. Returning true reports that an animation is running.
     */
    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        // Set initial state for item animation
        holder.itemView.alpha = 0f
        // This offset is in pixels, not dp.
        holder.itemView.translationY = 50f

        // Execute slide-in and fade-in animation
        holder.itemView.animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(addDuration)
            .setInterpolator(DecelerateInterpolator())
            .setStartDelay(((holder.itemView.parent as? ViewGroup)?.indexOfChild(holder.itemView) ?: 0).coerceAtLeast(0) * 50L) // Stagger animation delay
            .withEndAction { animateAddEnd(holder, this) }
            .start()

        return true
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        // Execute slide-out and fade-out animation
        holder.itemView.animate()
            .alpha(0f)
            .translationY(-50f)
            .setDuration(removeDuration)
            .setInterpolator(AccelerateInterpolator())
            .withEndAction { animateRemoveEnd(holder, this) }
            .start()

        return true
    }

    companion object {
        /**
         * Restores alpha and offset before dispatching, so a recycled view does not keep its
         * animated state.
         */
        fun animateAddEnd(holder: RecyclerView.ViewHolder, animator: SimpleSlideItemAnimator) {
            holder.itemView.alpha = 1f
            holder.itemView.translationY = 0f
            animator.dispatchAddFinished(holder)
        }

        /**
         * The view faded to alpha 0, so it is reset to opaque before RecyclerView can reuse it.
         */
        fun animateRemoveEnd(holder: RecyclerView.ViewHolder, animator: SimpleSlideItemAnimator) {
            holder.itemView.alpha = 1f
            holder.itemView.translationY = 0f
            animator.dispatchRemoveFinished(holder)
        }
    }
}

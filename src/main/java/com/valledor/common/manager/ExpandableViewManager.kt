package com.valledor.common.manager

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.core.widget.NestedScrollView

/**
 * Manages expandable views with smooth scrolling behavior.
 *
 * This object centralizes logic for toggling visibility of views,
 * updating text, and animating expansion or collapse transitions
 * while keeping expanded content visible within a [NestedScrollView].
 */
object ExpandableViewManager {
    /**
     * Default animation length in milliseconds.
     */
    private const val ANIMATION_DURATION: Long = 300

    /**
     * Animates expanding or collapsing the target [view].
     *
     * @param view The view to animate.
     * @param expand `true` to expand, `false` to collapse.
     * @param nestedScrollView Optional [NestedScrollView] to keep expanded view visible.
     * @param animationDuration Animation duration in milliseconds.
     */
    private fun animateExpandableSection(
        view: View,
        expand: Boolean,
        nestedScrollView: NestedScrollView? = null,
        animationDuration: Long = ANIMATION_DURATION,
    ) {
        // Measure natural height
        val parentView = view.parent as View
        view.measure(
            View.MeasureSpec.makeMeasureSpec(
                parentView.width - parentView.paddingLeft - parentView.paddingRight,
                View.MeasureSpec.EXACTLY,
            ),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )
        // Expanding grows from 0 to the measured height. Collapsing shrinks from the height
        // currently laid out down to 0.
        val endHeight = if (expand) view.measuredHeight else 0
        val startHeight = if (expand) 0 else view.height

        val animator = ValueAnimator.ofInt(startHeight, endHeight)
        animator.duration = animationDuration
        animator.interpolator = AccelerateDecelerateInterpolator()

        animator.addUpdateListener { animation ->
            val newHeight = animation.animatedValue as Int
            // The height is set directly on the layout params, and requestLayout is needed for
            // each frame's value to take effect.
            view.layoutParams.height = newHeight
            view.requestLayout()

            // Scrolling happens only while expanding.
            if (expand && nestedScrollView != null) {
                scrollViewToShowContent(nestedScrollView, view, newHeight)
            }
        }

        animator.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // Made visible before the first frame, so the growth from 0 can be seen.
                    if (expand) {
                        view.visibility = View.VISIBLE
                    }
                }

                // Hidden only after a collapse finishes. Resetting to WRAP_CONTENT lets the view
                // resize later when its content changes.
                override fun onAnimationEnd(animation: Animator) {
                    if (!expand) {
                        view.visibility = View.GONE
                    }
                    // Reset to wrap content to allow dynamic resizing
                    view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            },
        )

        animator.start()
    }

    /**
     * Recursively calculates the offset of a child view relative to a main parent.
     *
     * @param mainParent The topmost parent in the hierarchy (e.g., [NestedScrollView]).
     * @param parent The immediate parent of the child.
     * @param child The child view whose offset is being calculated.
     * @param accumulatedOffset The [Point] object to accumulate the result.
     */
    private fun getDeepChildOffset(
        mainParent: ViewGroup,
        parent: ViewGroup,
        child: View,
        accumulatedOffset: Point,
    ) {
        val parentDeepOffset = Point()

        // Every ancestor between child and mainParent must be a ViewGroup, or the cast in the
        // recursive call throws.
        if (parent == mainParent) {
            // Base case: reached the main parent
            parentDeepOffset.x = parent.left
            // The base case adds mainParent's own position, so the result is in mainParent's
            // parent coordinates, the same space as getHitRect. For example, scroll view top 100,
            // container top 0 and view top 850 give y = 950.
            parentDeepOffset.y = parent.top
        } else {
            // Recursive case: climb up the view hierarchy
            getDeepChildOffset(mainParent, parent.parent as ViewGroup, parent, parentDeepOffset)
        }

        // Add the current child position to the parent's offset
        accumulatedOffset.x = parentDeepOffset.x + child.left
        accumulatedOffset.y = parentDeepOffset.y + child.top
    }

    /**
     * Schedules scrolling of the [NestedScrollView] so that the expanding content is visible.
     *
     * @param nestedScrollView The container scroll view.
     * @param view The view to bring into focus.
     * @param expandedHeight The expanded height of the view.
     */
    private fun scrollViewToShowContent(
        nestedScrollView: NestedScrollView,
        view: View,
        expandedHeight: Int,
    ) {
        // Posted so the measurement runs after the layout requested for this frame. One post is
        // queued per animation frame.
        nestedScrollView.post {
            val nestedScrollBounds = Rect()
            nestedScrollView.getHitRect(nestedScrollBounds)
            val coordinates = Point()

            // Calculate the target view's offset in the parent and adjust position
            getDeepChildOffset(
                nestedScrollView,
                view.parent as ViewGroup,
                view,
                coordinates,
            )

            // If the bottom of the target view is not visible, scroll down
            if (coordinates.y + expandedHeight > nestedScrollBounds.bottom) {
                // This centres the view in the scroll view. For example, y 950, scroll view top
                // 100, height 600 and expanded height 200 give 950 - 100 - 300 + 100 = 650. The
                // value is clamped so it never goes below 0.
                val scrollY = coordinates.y - nestedScrollView.top - nestedScrollView.height / 2 + expandedHeight / 2
                nestedScrollView.smoothScrollTo(0, scrollY.coerceAtLeast(0))
            }
        }
    }

    /**
     * Updates the text of the title [TextView] depending on expansion state.
     *
     * @param isExpanded `true` if expanded.
     * @param titleTextView The TextView controlling expansion.
     * @param expandText Text when collapsed.
     * @param collapseText Text when expanded.
     */
    private fun updateExpandableSection(
        isExpanded: Boolean,
        titleTextView: TextView,
        expandText: String,
        collapseText: String,
    ) {
        // When expanded, the title shows the collapse text.
        titleTextView.text = if (isExpanded) collapseText else expandText
    }

    /**
     * Toggles the expansion state of a view with animation and text update.
     *
     * @param isExpanded `true` if currently expanded.
     * @param titleTextView The titles TextView.
     * @param expandableView The content view to expand/collapse.
     * @param expandText Text when collapsed.
     * @param collapseText Text when expanded.
     * @param nestedScrollView Optional scrollview to keep expanded content visible.
     * @param animationDuration Duration of the animation in milliseconds.
     */
    fun toggleExpansion(
        isExpanded: Boolean,
        titleTextView: TextView,
        expandableView: View,
        expandText: String,
        collapseText: String,
        nestedScrollView: NestedScrollView? = null,
        animationDuration: Long = ANIMATION_DURATION,
    ) {
        // Update title text
        updateExpandableSection(isExpanded, titleTextView, expandText, collapseText)

        // Animate expansion/collapse
        animateExpandableSection(
            expandableView,
            isExpanded,
            nestedScrollView,
            animationDuration,
        )
    }
}

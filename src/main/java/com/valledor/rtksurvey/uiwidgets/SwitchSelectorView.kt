/*
 * Shows a two-option toggle whose background view slides under the chosen option while the two
 * labels swap colours. Labels come from a string-array XML attribute. Taps and the public
 * setCurrentSelection both lead to selectOption, which either asks an optional interceptor for
 * confirmation or goes straight to performSelection. performSelection runs the 300 ms
 * slide-and-fade, records currentSelection and then notifies the listener with a SelectionInfo.
 * Only indices 0 and 1 are handled.
 */
package com.valledor.rtksurvey.uiwidgets

import androidx.core.content.ContextCompat
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.LayoutSwitchSelectorBinding

class SwitchSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: LayoutSwitchSelectorBinding =
        LayoutSwitchSelectorBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Index of the selected option, 0 or 1. It starts at 0, which matches the initial colours set
     * in setupView.
     */
    private var currentSelection = 0
    private var options = listOf<String>()
    private var onSelectionChangedListener: ((SelectionInfo) -> Unit)? = null
    /**
     * Receives (current index, requested index, callback). The switch changes only if the
     * interceptor calls onSelectionConfirmed.
     */
    private var selectionInterceptor: ((Int, Int, SelectionCallback) -> Unit)? = null

    /**
     * setupView is reached only through here. A view built in code without attributes therefore
     * keeps empty options, the layout's own label text and no click listeners.
     */
    init {
        attrs?.let {
            initAttributes(it)
        }
    }

    private fun initAttributes(attrs: AttributeSet) {
        context.obtainStyledAttributes(attrs, R.styleable.SwitchSelectorView).apply {
            try {
                val optionsArrayResId = getResourceId(
                    R.styleable.SwitchSelectorView_options,
                    0
                )

                // A resource id of 0 means the attribute was not set, so two default labels are
                // used instead.
                options = if (optionsArrayResId != 0) {
                    this@SwitchSelectorView.resources.getStringArray(optionsArrayResId).toList()
                } else {
                    listOf("Option 1", "Option 2")
                }

                setupView()
            } finally {
                // Runs even if reading the array throws, so the TypedArray is always returned.
                recycle()
            }
        }
    }

    private fun setupView() {
        binding.tvOption1.apply {
            // getOrNull covers arrays with fewer than two entries.
            text = options.getOrNull(0) ?: "Option 1"
            setOnClickListener { selectOption(0, true) }
        }

        binding.tvOption2.apply {
            text = options.getOrNull(1) ?: "Option 2"
            setOnClickListener { selectOption(1, true) }
        }

        // Match the background width to the first option once laid out
        binding.backgroundView.apply {
            // Posted so that it runs after layout, when tvOption1 has a measured width. Run
            // earlier, the width would still be 0.
            post { matchFirstOptionWidth(this, binding) }
        }

        // Initial selection
        updateTextColors(
            ContextCompat.getColor(context, R.color.white),
            ContextCompat.getColor(context, R.color.blue)
        )
    }

    private fun selectOption(newSelection: Int, useInterceptor: Boolean) {
        // Only trigger action if selected option is different from current
        if (newSelection != currentSelection) {
            if (useInterceptor && selectionInterceptor != null) {
                // Call interceptor with selection callback
                selectionInterceptor?.invoke(currentSelection, newSelection, object : SelectionCallback {
                    override fun onSelectionConfirmed() {
                        performSelection(newSelection)
                    }

                    // If the interceptor never calls either method, the selection also stays
                    // unchanged.
                    override fun onSelectionCancelled() {
                        // Do nothing, keep current selection
                    }
                })
            } else {
                // Directly perform selection
                performSelection(newSelection)
            }
        }
    }

    private fun performSelection(newSelection: Int) {

        // The animation reads the background's current x, not currentSelection, so it does not
        // rely on the field being updated first.
        animateOptionTransition(newSelection)

        // The listener falls back to a 1-based label when options is too short. For example,
        // selecting index 1 with options ["A"] reports "Option 2".
        currentSelection = newSelection

        // Notify with detailed info
        onSelectionChangedListener?.invoke(
            SelectionInfo(
                newSelection,
                options.getOrNull(newSelection) ?: "Option ${newSelection + 1}"
            )
        )
    }

    private fun animateOptionTransition(newSelection: Int) {
        // Prepare background movement
        val (startPosition, endPosition) = calculateBackgroundPositions(newSelection)

        // Create animators
        val moveAnimator = createBackgroundMoveAnimator(startPosition, endPosition)
        val textColorAnimator = createTextColorAnimator(newSelection)

        // Combine animations
        AnimatorSet().apply {
            playTogether(moveAnimator, textColorAnimator)
            duration = ANIMATION_DURATION
            start()
        }
    }

    private fun calculateBackgroundPositions(newSelection: Int): Pair<Float, Float> {
        // Starting from the view's present x lets a change made mid-animation continue from where
        // the background actually is. The target is 0 for the first option and the first option's
        // width for the second.
        val startX = binding.backgroundView.x
        val endX = when (newSelection) {
            0 -> 0f
            1 -> binding.tvOption1.width.toFloat()
            else -> throw IllegalArgumentException("Invalid selection")
        }
        return Pair(startX, endX)
    }

    private fun createBackgroundMoveAnimator(startX: Float, endX: Float): ObjectAnimator {
        // Animates the view's "x" property by name, which goes through View.setX.
        return ObjectAnimator.ofFloat(binding.backgroundView, "x", startX, endX)
    }

    /**
     * The option being selected fades from blue to white and the other from white to blue. The
     * animator only supplies a 0-to-1 fraction, and the AnimatorSet sets its duration.
     */
    private fun createTextColorAnimator(newSelection: Int): ValueAnimator {
        // Determine start and end colors based on selection
        val (startColorOption1, endColorOption1) = when (newSelection) {
            0 -> Pair(
                ContextCompat.getColor(context, R.color.blue),
                ContextCompat.getColor(context, R.color.white)
            )
            1 -> Pair(
                ContextCompat.getColor(context, R.color.white),
                ContextCompat.getColor(context, R.color.blue)
            )
            else -> throw IllegalArgumentException("Invalid selection")
        }

        val (startColorOption2, endColorOption2) = when (newSelection) {
            0 -> Pair(
                ContextCompat.getColor(context, R.color.white),
                ContextCompat.getColor(context, R.color.blue)
            )
            1 -> Pair(
                ContextCompat.getColor(context, R.color.blue),
                ContextCompat.getColor(context, R.color.white)
            )
            else -> throw IllegalArgumentException("Invalid selection")
        }

        return ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animation ->
                // Calculate interpolated colors
                val fraction = animation.animatedFraction
                val animatedColorOption1 = evaluateColor(
                    fraction,
                    startColorOption1,
                    endColorOption1
                )
                val animatedColorOption2 = evaluateColor(
                    fraction,
                    startColorOption2,
                    endColorOption2
                )

                // Update text colors
                updateTextColors(animatedColorOption1, animatedColorOption2)
            }
        }
    }

    // Linear color interpolation
    private fun evaluateColor(fraction: Float, startColor: Int, endColor: Int): Int {
        // Extract color components
        val startA = (startColor shr 24) and 0xFF
        val startR = (startColor shr 16) and 0xFF
        val startG = (startColor shr 8) and 0xFF
        val startB = startColor and 0xFF

        val endA = (endColor shr 24) and 0xFF
        val endR = (endColor shr 16) and 0xFF
        val endG = (endColor shr 8) and 0xFF
        val endB = endColor and 0xFF

        // Interpolate between start and end colors
        val a = startA + ((endA - startA) * fraction).toInt()
        // Each channel moves linearly, and toInt truncates toward zero. Red from 0 to 255 at
        // fraction 0.5 gives 127, while 255 to 0 gives 255 + (-127) = 128.
        val r = startR + ((endR - startR) * fraction).toInt()
        val g = startG + ((endG - startG) * fraction).toInt()
        val b = startB + (fraction * (endB - startB)).toInt()

        // Combine into a single color value
        return (a shl 24) or (r shl 16) or (g shl 8) or b
    }

    private fun updateTextColors(color1: Int, color2: Int) {
        binding.tvOption1.setTextColor(color1)
        binding.tvOption2.setTextColor(color2)
    }

    // Public method to programmatically change selection (by index or option text) with optional confirmation
    fun setCurrentSelection(selection: Any, useInterceptor: Boolean = true) {
        // An Int is used as an index and a String is looked up in options, where the smart cast
        // picks the private String overload. Any other type throws at once, while an out-of-range
        // index or unknown text is ignored silently. useInterceptor defaults to true, so
        // programmatic changes also ask the interceptor.
        when (selection) {
            is Int -> setCurrentSelectionByIndex(selection, useInterceptor)
            is String -> setCurrentSelection(selection, useInterceptor)
            else -> throw IllegalArgumentException("Selection must be either Int or String")
        }
    }

    private fun setCurrentSelection(text: String, useInterceptor: Boolean) {
        val index = options.indexOf(text)
        if (index != -1) {
            // This call posts, and setCurrentSelectionByIndex posts again, so a text selection
            // takes effect two main-loop passes later.
            post { setCurrentSelectionByIndex(index, useInterceptor) }
        }
    }

    private fun setCurrentSelectionByIndex(newSelection: Int, useInterceptor: Boolean) {
        // Only trigger if in range and different from current selection
        if (newSelection >= 0 && newSelection < minOf(options.size, 2) && newSelection != currentSelection) {
            post { selectOption(newSelection, useInterceptor) }
        }
    }

    /**
     * Only one listener is kept, and a new one replaces the old.
     */
    fun setOnSelectionChangedListener(listener: (SelectionInfo) -> Unit) {
        onSelectionChangedListener = listener
    }

    fun setSelectionInterceptor(interceptor: (Int, Int, SelectionCallback) -> Unit) {
        selectionInterceptor = interceptor
    }

    companion object {
        private const val ANIMATION_DURATION = 300L

        @JvmStatic
        fun matchFirstOptionWidth(view: View, binding: LayoutSwitchSelectorBinding) {
            // Reads the width at call time, so this must run after tvOption1 has been laid out.
            view.layoutParams.width = binding.tvOption1.width
            view.requestLayout()
        }
    }
}

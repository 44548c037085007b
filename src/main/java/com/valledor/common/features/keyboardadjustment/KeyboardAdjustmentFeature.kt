package com.valledor.common.features.keyboardadjustment

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import com.valledor.common.base.ComponentFeature

/**
 * Feature that provides keyboard visibility detection and automatic layout adjustment.
 *
 * When the keyboard is shown and an EditText that intersects with any of the observed views
 * gains focus, the ScrollView will automatically scroll to accommodate the keyboard.
 *
 * Features:
 * - Customizable desired bottom margin via a dimension resource
 * - Automatically finds all EditText fields in the view hierarchy
 * - Monitors layout changes that might be caused by the keyboard display
 * - Smoothly scrolls the view to keep focused EditText visible above keyboard
 */
class KeyboardAdjustmentFeature(
    private val scrollView: NestedScrollView,
    private val desiredBottomMarginResId: Int,
    private val viewsToCheck: List<View> = emptyList()
) : ComponentFeature<Any>(), KeyboardAdjustmentHandler {

    /**
     * Both lazies resolve on first use, which happens in setupKeyboardAdjustment, so the hierarchy
     * walk runs once and EditTexts added to the ScrollView later are never listened to or adjusted
     * for.
     */
    private val context: Context = scrollView.context
    private val desiredBottomMarginPixels: Int by lazy { context.resources.getDimensionPixelSize(desiredBottomMarginResId) }
    private val allEditTexts: List<EditText> by lazy { scrollView.getAllEditTextsInHierarchy() }

    /**
     * We need to track the previous Decor view height for keyboard detection.
     * The initial state represents when the keyboard is closed.
     */
    private var lastVisibleDecorViewHeight: Int = 0

    /**
     * A helper Rect holding the visible display frame of the window the ScrollView is attached to.
     * This is used to determine the height change when the keyboard toggles its visibility.
     */
    private val windowVisibleDisplayFrame = Rect()

    override fun onAttach(component: Any) {
        super.onAttach(component)
        setupKeyboardAdjustment()
    }

    override fun setupKeyboardAdjustment() {
        // Single monitor for all potential keyboard target views
        scrollView.viewTreeObserver.addOnGlobalLayoutListener {
            // Refreshes the visible frame used to detect height changes.
            scrollView.rootView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame)

            val decorViewHeight = windowVisibleDisplayFrame.height()
            // Global layout fires for many reasons, and only a change in visible height (such as
            // the keyboard toggling) goes on. The first pass always proceeds, since the stored
            // height starts at 0.
            if (lastVisibleDecorViewHeight == decorViewHeight) {
                return@addOnGlobalLayoutListener
            }
            lastVisibleDecorViewHeight = decorViewHeight

            // Check if any EditTexts that intersect with the views to check have focus
            adjustForKeyboard()
        }

        // Set up focus change listeners for all EditText fields
        // The focus adjustment will only occur when focus events occur IF the keyboard is visible
        allEditTexts.forEach { editText ->
            editText.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) return@setOnFocusChangeListener
                // Only gaining focus matters; adjustForKeyboard itself returns early while the
                // keyboard is hidden.
                adjustForKeyboard()
            }
        }
    }

    private fun adjustForKeyboard() {
        val focusedEditText: EditText? = allEditTexts.firstOrNull { it.hasFocus() }
        if (focusedEditText == null) return

        // Check if keyboard is currently shown (IME insets visible on the root window)
        val isKeyboardShown = ViewCompat.getRootWindowInsets(scrollView)
            ?.isVisible(WindowInsetsCompat.Type.ime()) == true
        // The keyboard counts as shown only when the IME insets are visible, so a navigation bar
        // gap alone does not count.
        if (!isKeyboardShown) return

        // Get focused EditText global bounds on the screen
        val focusedEditTextBounds = Rect().apply { focusedEditText.getGlobalVisibleRect(this) }

        // Check if the focused EditText intersects with any of the views to check
        val hasIntersection = viewsToCheck.any { view ->
            val viewBounds = Rect().apply { view.getGlobalVisibleRect(this) }
            // With an empty viewsToCheck this is always false, so no scrolling ever happens.
            Rect.intersects(focusedEditTextBounds, viewBounds)
        }
        if (!hasIntersection) return

        // Scroll only when the keyboard is shown and we have an overlapping focused EditText
        // Move the view upward so the bottom moves up by desired margin pixels
        scrollView.smoothScrollBy(0, desiredBottomMarginPixels)
    }

    /**
     * Depth-first in child index order; a view that is neither an EditText nor a ViewGroup
     * contributes nothing.
     */
    private fun View.getAllEditTextsInHierarchy(): List<EditText> {
        val result = mutableListOf<EditText>()
        when (this) {
            is EditText -> result.add(this)
            is ViewGroup -> {
                for (i in 0 until childCount) {
                    getChildAt(i).let { child ->
                        result.addAll(child.getAllEditTextsInHierarchy())
                    }
                }
            }
        }
        return result
    }
}

package com.valledor.common.base

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.widget.EditText

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.viewbinding.ViewBinding

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valledor.common.features.eventbus.EventBusHandler
import com.valledor.common.features.inputmethod.DialogInputMethodFeature
import com.valledor.common.features.inputmethod.InputMethodHandler
import com.valledor.common.R
import com.valledor.common.manager.LogManager
import com.valledor.common.manager.logManager
import com.valledor.common.utils.ViewBindingUtils

import java.lang.ref.WeakReference

abstract class CommonBottomSheetDialog<T : ViewBinding>(context: Context) : BottomSheetDialog(context) {
    val TAG: String = javaClass.simpleName
    val log: LogManager by logManager(javaClass.simpleName)
    private val _binding = NonNullWrapper<T>()
    val binding by _binding
    val features = mutableListOf<ComponentFeature<Any>>()
    /**
     * Weak references let whitelisted views be collected after the dialog's views are gone.
     */
    open val whitelistedViews = mutableSetOf<WeakReference<View>>()


    open fun useIdleHandler(): Boolean = false

    open fun loadFeatures() {
        addFeature(DialogInputMethodFeature())
    }

    fun addFeature(feature: ComponentFeature<Any>) {
        features.add(feature)
    }

    fun addFeatures(vararg features: ComponentFeature<Any>) {
        this@CommonBottomSheetDialog.features.addAll(features)
    }

    abstract fun initView()
    abstract fun initData()

    /**
     * When true, a touch outside the binding root hides the soft keyboard; otherwise the touched view is checked.
     * By default, it returns false.
     */
    open fun detectEntireArea() = false

    /**
     * Returns the skipCollapsed setting for the bottom sheet, which determines whether the collapsed state
     * is skipped when the sheet is hidden.
     * By default, it returns true.
     *
     * @return Boolean indicating whether the collapsed state is skipped.
     */
    open fun getSkipCollapsed() = true

    /**
     * Returns the initial state of the dialog.
     *
     * By default, it is set to BottomSheetBehavior.STATE_EXPANDED.
     *
     * @return The initial state of the dialog.
     */
    open fun getInitialState() = BottomSheetBehavior.STATE_EXPANDED

    /**
     * A flag indicating whether rounded corners should be enabled.
     *
     * By default, this flag is set to true.
     *
     * @return `true` if rounded corners should be enabled, `false` otherwise.
     */
    open fun getEnableRoundedCorners() = true

    /**
     * Returns the background color to be used for this object.
     *
     * By default, it returns a color defined in the application's resources.
     *
     * @return The background color as an integer.
     */
    @ColorInt
    open fun getBackgroundColor(): Int {
        return ContextCompat.getColor(context, R.color.status_bar_background)
    }

    /**
     * Returns the radius of the top-right corner to be used for this object.
     *
     * By default, it returns 0.0f.
     *
     * @return The radius of the top-right corner as a float.
     */
    open fun getTopRightRadius() = 0f

    /**
     * Returns the radius of the top-left corner to be used for this object.
     *
     * By default, it returns 0.0f.
     *
     * @return The radius of the top-left corner as a float.
     */
    open fun getTopLeftRadius() = 0f

    /**
     * Returns the radius of the bottom-right corner to be used for this object.
     *
     * By default, it returns 0.0f.
     *
     * @return The radius of the bottom-right corner as a float.
     */
    open fun getBottomRightRadius() = 0f

    /**
     * Returns the radius of the bottom-left corner to be used for this object.
     *
     * By default, it returns 0.0f.
     *
     * @return The radius of the bottom-left corner as a float.
     */
    open fun getBottomLeftRadius() = 0f

    /**
     * Returns a boolean indicating whether the BottomSheet is draggable
     * By default, the value is set to true.
     *
     * @return A boolean indicating whether the BottomSheet is draggable
     */
    open fun isDraggable() = true

    /**
     * Returns the width and height to be used for the layout parameters (LayoutParams) of a view or window.
     * By default, it returns Pair(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).
     *
     * @return A Pair containing the width and height as integers.
     */
    open fun getLayoutParams() = Pair(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )

    /**
     * This method is an empty implementation and is used to execute logic before initialization in a subclass.
     */
    open fun preInitialize() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        preInitialize()

        try {
            val layoutInflater = getLayoutInflater()
            // If inflation throws, the binding stays unset; safeBindingExecute then skips its
            // action.
            _binding.set(ViewBindingUtils.inflateBinding(this, layoutInflater))
            setContentView(binding.root)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        initWindow()

        initBehavior()

        if (useIdleHandler()) {
            // Returning false removes the idle handler after one run. initView and initData then
            // run after loadFeatures and onAttach below, not before them as in the else branch.
            Looper.myQueue().addIdleHandler {
                initView()
                initData()
                false
            }
        } else {
            initView()
            initData()
        }

        loadFeatures()

        features.forEach {
            it.onAttach(this@CommonBottomSheetDialog)
        }

    }

    /**
     * Safely executes an action using the provided binding object.
     *
     * @param action The action to be executed, provided as a lambda function that receives a non-null binding object.
     */
    fun safeBindingExecute(action: (T.() -> Unit)) {
        // The action runs only while a binding is set, and exceptions it throws are printed
        // instead of propagated.
        _binding.safeGet()?.let {
            try {
                action.invoke(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    open fun onBehaviorInitialized(bottomSheet: View, behavior: BottomSheetBehavior<View>) {}

    private fun initBehavior() {
        // The bottom sheet container and its behavior are configured once the dialog is shown. A
        // later setOnShowListener call replaces this listener and skips that setup.
        setOnShowListener { dialog ->
            (dialog as BottomSheetDialog).findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { bottomSheet ->

                if (getEnableRoundedCorners()) {
                    bottomSheet.background = createRoundedBackground()
                    // Clipping to the background outline keeps child content inside the rounded
                    // corners.
                    bottomSheet.clipToOutline = true
                    bottomSheet.outlineProvider = ViewOutlineProvider.BACKGROUND
                }

                BottomSheetBehavior.from(bottomSheet).apply {
                    skipCollapsed = this@CommonBottomSheetDialog.getSkipCollapsed()
                    state = getInitialState()
                    setDraggable(this@CommonBottomSheetDialog.isDraggable())
                    onBehaviorInitialized(bottomSheet, this)
                }
            }
        }
    }

    private fun initWindow() {
        window?.apply {
            // A transparent window background lets the rounded sheet corners show through.
            setBackgroundDrawableResource(android.R.color.transparent)
            setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            )

            val (width, height) = getLayoutParams()

            val params = attributes
            params.width = width
            params.height = height
            // The attributes copy is assigned back so the window applies the new width and height.
            attributes = params
        }
    }

    open fun onDestroy() {
        // The binding is cleared before features detach, so a feature's onDetach cannot reach
        // views through safeBindingExecute.
        _binding.clear()
        features.forEach {
            it.onDetach()
        }
    }

    override fun onStart() {
        super.onStart()
        // Event bus handlers are registered only between onStart and onStop, so they receive
        // events only while the dialog is shown.
        registerEventBusHandlers()
    }

    override fun onStop() {
        super.onStop()
        unregisterEventBusHandlers()
    }

    private var interceptTouchEvent = false

    /**
     * Only ACTION_DOWN decides whether the keyboard is dismissed. When it is, the down event is
     * swallowed by returning false, and interceptTouchEvent marks the rest of the gesture.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        // Only the first feature implementing InputMethodHandler is consulted; without one, no
        // touch ever hides the keyboard.
        val inputMethodHandler: InputMethodHandler? =
            features.filterIsInstance<InputMethodHandler>().firstOrNull()
        when (ev.action) {

            MotionEvent.ACTION_DOWN -> {
                // A new gesture starts without any interception left from the previous one.
                interceptTouchEvent = false
                if (detectEntireArea()) {

                    val rootView = binding.root
                    val rootLocation = IntArray(2)
                    rootView.getLocationInWindow(rootLocation)
                    val rootLeft = rootLocation[0]
                    val rootTop = rootLocation[1]

                    when {
                        // ev.x and ev.y are window coordinates, compared with the root's bounds
                        // in the window, so a point beyond those bounds counts as outside.
                        ev.x < rootLeft || ev.x > rootLeft + rootView.width || ev.y < rootTop || ev.y > rootTop + rootView.height -> {
                            inputMethodHandler?.let { handler ->
                                if (handler.isSoftShowing()) {
                                    handler.hideSoftKeyboard()
                                    ((currentFocus as? EditText)?.apply {
                                        clearFocus()
                                    })
                                    interceptTouchEvent = true
                                }
                            }
                        }
                    }
                } else {
                    val currentFocus = currentFocus

                    if (currentFocus != null) {

                        val handleConsumption: Boolean = inputMethodHandler?.shouldHideSoftKeyboard(
                            ev, whitelistedViews
                        ) ?: false

                        if (handleConsumption) {
                            val currentView =
                                findViewAtPoint(ev.rawX.toInt(), ev.rawY.toInt())

                            // Tapping the focused view itself or any other EditText keeps the
                            // keyboard open, so moving between fields does not make it flicker.
                            if (currentView != currentFocus && currentView !is EditText) {
                                inputMethodHandler?.let { handler ->
                                    if (handler.isSoftShowing()) {
                                        handler.hideSoftKeyboard()
                                        ((this@CommonBottomSheetDialog.currentFocus as? EditText)?.apply {
                                            clearFocus()
                                        })
                                        interceptTouchEvent = true
                                    }
                                }
                            }
                        }
                    }
                }

                return if (interceptTouchEvent) {

                    false

                } else {

                    super.dispatchTouchEvent(ev)
                }

            }

            else -> {

                // After the down event, events go straight to the window's view hierarchy. This
                // bypasses the dialog's own dispatch and the outside-touch checks.
                window?.let { taskWindow ->

                    if (taskWindow.superDispatchTouchEvent(ev)) {
                        return true
                    }
                }

                // interceptTouchEvent is reset here, on an ACTION_UP the window did not consume,
                // or on the next ACTION_DOWN.
                if (ev.action == MotionEvent.ACTION_UP && interceptTouchEvent) {
                    interceptTouchEvent = false
                    return false

                } else {

                    return onTouchEvent(ev)
                }
            }
        }
    }

    /**
     * 递归查找指定坐标点对应的 View
     */
    private fun findViewAtPoint(x: Int, y: Int): View? {
        val contentView = window?.decorView?.findViewById<View>(android.R.id.content)
        return contentView?.findViewAtPointRecursive(x, y)
    }

    /**
     * Views that are INVISIBLE or GONE, and everything under them, are never returned.
     */
    private fun View.findViewAtPointRecursive(x: Int, y: Int): View? {
        if (visibility != View.VISIBLE) return null

        val location = IntArray(2)
        getLocationOnScreen(location)
        val viewX = location[0]
        val viewY = location[1]

        // 检查坐标是否在 View 范围内
        if (x in viewX..(viewX + width) &&
            y in viewY..(viewY + height)
        ) {
            return when (this) {
                is ViewGroup -> {
                    // 递归查找子 View（从上层到下层）
                    for (i in (childCount - 1) downTo 0) {
                        val child = getChildAt(i)
                        val result = child.findViewAtPointRecursive(x, y)
                        if (result != null) return result
                    }
                    this // 如果子 View 都不匹配，返回自身
                }

                else -> this
            }
        }

        return null
    }

    private fun createRoundedBackground(): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // GradientDrawable takes eight values, as x/y radius pairs in the order top-left,
            // top-right, bottom-right, bottom-left. Repeating each value gives circular corners.
            // With all four radii at their default 0, corners stay square even when rounding is
            // enabled.
            cornerRadii = floatArrayOf(
                getTopLeftRadius(), getTopLeftRadius(),
                getTopRightRadius(), getTopRightRadius(),
                getBottomRightRadius(), getBottomRightRadius(),
                getBottomLeftRadius(), getBottomLeftRadius()
            )
            setColor(getBackgroundColor())
        }
    }

    /**
     * Follows the ContextWrapper chain down to an Activity; returns null when the chain ends
     * without one.
     */
    fun Context.getActivity(): Activity? {
        return when (this) {
            is Activity -> this
            is ContextWrapper -> baseContext.getActivity()
            else -> null
        }
    }

    /**
     * Clear all EditText focus within the root view.
     */
    fun clearAllEditTextFocus(root: ViewGroup) {
        // Recurses through nested ViewGroups, clearing focus on every EditText at any depth.
        root.children.forEach { child ->
            when (child) {
                is EditText -> {
                    child.clearFocus()
                }

                is ViewGroup -> {
                    // 递归处理子容器
                    clearAllEditTextFocus(child)
                }

                else -> {}
            }
        }
    }

    private fun registerEventBusHandlers() {

        features
            .filterIsInstance<EventBusHandler>()
            .forEach { it.registerEventBus() }
    }

    private fun unregisterEventBusHandlers() {
        features
            .filterIsInstance<EventBusHandler>()
            .forEach { it.unregisterEventBus() }
    }
}

/*
 * Builds a round, card-style button with an optional icon and label inside a FrameLayout, styled
 * from XML attributes, that can be dragged and can reopen where it was left. The init block
 * inflates the binding, looks up the card, icon and text views, and wires the click; when attrs
 * are given, the setup steps then style those views in a fixed order. While dragging, each
 * position change restarts a 100 ms coroutine timer before saving, and the end of a drag saves at
 * once, to MMKV. Restoring waits until the view is visible and has a size, then posts a move that
 * scales Y by the change in display height and clamps both axes to the parent.
 */
package com.valledor.appmodule.uiwidgets

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.valledor.appmodule.R
import com.valledor.appmodule.databinding.ViewCircularButtonBinding
import com.valledor.appmodule.helper.DraggableViewHelper
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CircularButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "CircularButtonView"
    }

    private lateinit var binding: ViewCircularButtonBinding
    private lateinit var cvBtn: CardView
    private lateinit var ivIcon: ImageView
    private lateinit var tvText: TextView
    private var draggableHelper: DraggableViewHelper? = null
    /**
     * Created on first save or restore. Keys take the form "<context class simple name>_<view
     * id>_x", "_y" and "_usableHeight", so the same id in two different contexts is stored apart.
     */
    private val kv by lazy { MMKV.defaultMMKV() }
    /**
     * Set from btn_rememberPosition after the drag listeners are made; those listeners read it
     * when they fire, so it still controls whether drags are saved.
     */
    private var rememberPosition = false

    // Debounce properties
    private var debounceJob: Job? = null
    /**
     * Debounce jobs launched here run on the main thread; detaching cancels only the current job,
     * not this scope.
     */
    private val mainScope = MainScope()
    private val debounceDelay = 100L // 100 milliseconds delay

    // Internal state to track if we need to restore position
    private var pendingRestore: Boolean = false

    // Click listener interface
    interface OnCircularButtonClickListener {
        fun onClick()
    }

    /**
     * Only one listener is held, and setting another replaces it; while it is null, clicks on the
     * card do nothing.
     */
    private var onCircularButtonClickListener: OnCircularButtonClickListener? = null

    /**
     * Views are always inflated. Styled attributes are read and applied only when attrs is
     * non-null.
     */
    init {
        if (attrs != null) {
            initAttributes(attrs)
        } else {
            initializeBinding()
            initializeViews()
            initializeListeners()
        }
    }

    private fun initAttributes(attrs: AttributeSet) {
        val typedArray: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.CircularButtonView
        )

        try {
            // Binding, view lookup and listeners must come before setupView, because every setup
            // step reads cvBtn, ivIcon or tvText. The finally block recycles the TypedArray even
            // if a step throws.
            initializeBinding()
            initializeViews()
            initializeListeners()
            setupView(typedArray)
        } finally {
            typedArray.recycle()
        }
    }

    private fun initializeBinding() {
        // Passing true attaches the inflated layout as a child of this FrameLayout.
        binding = ViewCircularButtonBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    // Child views are looked up on the binding by field name
    private fun initializeViews() {
        // Each field is read by reflection from the generated binding. If a view id in the layout
        // is renamed, this throws NoSuchFieldException when the view is built rather than failing
        // at compile time; a different view type throws ClassCastException.
        cvBtn = binding.javaClass.getDeclaredField("cvBtn").get(binding) as CardView
        ivIcon = binding.javaClass.getDeclaredField("ivIcon").get(binding) as ImageView
        tvText = binding.javaClass.getDeclaredField("tvText").get(binding) as TextView
    }

    private fun initializeListeners() {
        // Clicks are taken by the card, not by the outer FrameLayout.
        cvBtn.setOnClickListener {
            onCircularButtonClickListener?.onClick()
        }
    }

    private fun setupView(ta: TypedArray) {
        setupCardView(ta)
        setupMargins(ta)
        setupIcon(ta)
        setupText(ta)
        setupDraggable(ta)
    }

    /**
     * An attribute is applied only when present; otherwise the value from the inflated layout
     * stays as it is.
     */
    private fun setupCardView(ta: TypedArray) {
        if (ta.hasValue(R.styleable.CircularButtonView_btn_width)) {
            cvBtn.layoutParams.width = ta.getDimensionPixelSize(
                R.styleable.CircularButtonView_btn_width,
                cvBtn.layoutParams.width
            )
        }
        if (ta.hasValue(R.styleable.CircularButtonView_btn_height)) {
            cvBtn.layoutParams.height = ta.getDimensionPixelSize(
                R.styleable.CircularButtonView_btn_height,
                cvBtn.layoutParams.height
            )
        }
        if (ta.hasValue(R.styleable.CircularButtonView_btn_cornerRadius)) {
            cvBtn.radius = ta.getDimension(
                R.styleable.CircularButtonView_btn_cornerRadius,
                cvBtn.radius
            )
        }
        if (ta.hasValue(R.styleable.CircularButtonView_btn_elevation)) {
            cvBtn.cardElevation = ta.getDimension(
                R.styleable.CircularButtonView_btn_elevation,
                cvBtn.cardElevation
            )
        }
        if (ta.hasValue(R.styleable.CircularButtonView_btn_backgroundColor)) {
            cvBtn.setCardBackgroundColor(
                ta.getColor(
                    R.styleable.CircularButtonView_btn_backgroundColor,
                    cvBtn.cardBackgroundColor.defaultColor
                )
            )
        }
    }

    private fun setupMargins(ta: TypedArray) {
        // Throws ClassCastException if the card's parameters are not MarginLayoutParams.
        val layoutParams = (cvBtn.layoutParams as ViewGroup.MarginLayoutParams)

        // btn_margin takes precedence: when it is set, the four per-side attributes are ignored.
        // For example, btn_margin 8dp with btn_marginLeft 16dp gives 8dp on every side.
        if (ta.hasValue(R.styleable.CircularButtonView_btn_margin)) {
            val margin = ta.getDimensionPixelSize(
                R.styleable.CircularButtonView_btn_margin,
                0
            )
            layoutParams.setMargins(margin, margin, margin, margin)
        } else {
            if (ta.hasValue(R.styleable.CircularButtonView_btn_marginLeft)) {
                layoutParams.leftMargin = ta.getDimensionPixelSize(
                    R.styleable.CircularButtonView_btn_marginLeft,
                    layoutParams.leftMargin
                )
            }
            if (ta.hasValue(R.styleable.CircularButtonView_btn_marginTop)) {
                layoutParams.topMargin = ta.getDimensionPixelSize(
                    R.styleable.CircularButtonView_btn_marginTop,
                    layoutParams.topMargin
                )
            }
            if (ta.hasValue(R.styleable.CircularButtonView_btn_marginRight)) {
                layoutParams.rightMargin = ta.getDimensionPixelSize(
                    R.styleable.CircularButtonView_btn_marginRight,
                    layoutParams.rightMargin
                )
            }
            if (ta.hasValue(R.styleable.CircularButtonView_btn_marginBottom)) {
                layoutParams.bottomMargin = ta.getDimensionPixelSize(
                    R.styleable.CircularButtonView_btn_marginBottom,
                    layoutParams.bottomMargin
                )
            }
        }
        // Assigning the parameters back makes the card request a new layout.
        cvBtn.layoutParams = layoutParams
    }

    private fun setupIcon(ta: TypedArray) {
        // If the attribute is present but resolves to resource id 0, the icon is hidden; if it is
        // absent, the icon keeps its layout visibility. Size and margin attributes are read only
        // when there is an icon.
        if (ta.hasValue(R.styleable.CircularButtonView_btn_icon)) {
            val iconResId = ta.getResourceId(
                R.styleable.CircularButtonView_btn_icon,
                0
            )
            if (iconResId != 0) {
                ivIcon.setImageResource(iconResId)
                ivIcon.visibility = VISIBLE

                if (ta.hasValue(R.styleable.CircularButtonView_btn_iconWidth)) {
                    ivIcon.layoutParams.width = ta.getDimensionPixelSize(
                        R.styleable.CircularButtonView_btn_iconWidth,
                        ivIcon.layoutParams.width
                    )
                }
                if (ta.hasValue(R.styleable.CircularButtonView_btn_iconHeight)) {
                    ivIcon.layoutParams.height = ta.getDimensionPixelSize(
                        R.styleable.CircularButtonView_btn_iconHeight,
                        ivIcon.layoutParams.height
                    )
                }
                if (ta.hasValue(R.styleable.CircularButtonView_btn_iconMarginBottom)) {
                    val marginBottom = ta.getDimensionPixelSize(
                        R.styleable.CircularButtonView_btn_iconMarginBottom,
                        0
                    )
                    (ivIcon.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        bottomMargin = marginBottom
                    }
                }
                ivIcon.requestLayout()
            } else {
                ivIcon.visibility = GONE
            }
        }
    }

    private fun setupText(ta: TypedArray) {
        // tvText is made visible only when text is given; otherwise its layout visibility stays.
        if (ta.hasValue(R.styleable.CircularButtonView_btn_text)) {
            tvText.text = ta.getString(R.styleable.CircularButtonView_btn_text)
            tvText.visibility = VISIBLE
        }

        if (ta.hasValue(R.styleable.CircularButtonView_btn_textColor)) {
            tvText.setTextColor(
                ta.getColor(
                    R.styleable.CircularButtonView_btn_textColor,
                    tvText.currentTextColor
                )
            )
        }

        if (ta.hasValue(R.styleable.CircularButtonView_btn_textSize)) {
            // getDimension already returns pixels, so the PX unit stops the size being scaled a
            // second time.
            tvText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ta.getDimension(
                    R.styleable.CircularButtonView_btn_textSize,
                    tvText.textSize
                )
            )
        }
    }

    private fun setupDraggable(ta: TypedArray) {
        if (ta.hasValue(R.styleable.CircularButtonView_btn_draggable)) {
            val isDraggable = ta.getBoolean(
                R.styleable.CircularButtonView_btn_draggable,
                false
            )
            if (isDraggable) {
                // The helper receives this view and the card, and reports positions to the two
                // callbacks below.
                draggableHelper = DraggableViewHelper(this, cvBtn).apply {
                    // Each change cancels the pending save and starts a new 100 ms wait. Example:
                    // changes at 0, 50 and 120 ms produce a single save, at about 220 ms, and only
                    // if nothing moves again before then.
                    setOnPositionChangeListener { x, y ->
                        // Cancel previous job if it exists
                        debounceJob?.cancel()

                        // Start new debounced job
                        debounceJob = mainScope.launch {
                            delay(debounceDelay)
                            if (rememberPosition && getId() != View.NO_ID) {
                                savePosition(x, y)
                            }
                        }
                    }

                    // Add listener for when drag ends
                    setOnDragEndListener { x, y ->
                        // Cancel any pending debounced calls
                        debounceJob?.cancel()

                        // Save final position immediately
                        if (rememberPosition && getId() != View.NO_ID) {
                            savePosition(x, y)
                        }
                    }
                }
            }
        }

        if (ta.hasValue(R.styleable.CircularButtonView_btn_rememberPosition)) {
            rememberPosition = ta.getBoolean(
                R.styleable.CircularButtonView_btn_rememberPosition,
                false
            )

            // Restoring is armed only for views with an id. The layout listener stays attached
            // after restoring but does nothing once pendingRestore is false.
            if (rememberPosition && getId() != View.NO_ID) {
                pendingRestore = true
                // Restore once the view has been laid out with a size
                addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                    if (pendingRestore && visibility == VISIBLE && width > 0 && height > 0) {
                        restorePosition()
                        pendingRestore = false
                    }
                }
            } else if (getId() == View.NO_ID) {
                // This branch runs whenever the attribute is present and the view has no id,
                // whatever the attribute's value.
                Log.w(
                    TAG,
                    "Remember position is set to true but view has no ID. Position memory won't work."
                )
            }
        }
    }

    /**
     * Missing keys return the defaults Float.MIN_VALUE and 0, and in that case nothing is
     * restored.
     */
    private fun restorePosition() {
        val className = context.javaClass.simpleName

        // Get saved values directly from MMKV
        val savedX = kv.getFloat("${className}_${getId()}_x", Float.MIN_VALUE)
        val savedY = kv.getFloat("${className}_${getId()}_y", Float.MIN_VALUE)
        val savedUsableHeight = kv.getInt("${className}_${getId()}_usableHeight", 0)

        if (savedX != Float.MIN_VALUE && savedY != Float.MIN_VALUE && savedUsableHeight > 0) {
            // Post position change to ensure it happens after layout measurements
            post {
                val currentUsableHeight = usableHeight
                // Only Y is scaled. Example: saved height 2000 px, current height 1600 px, ratio
                // 0.8, so a saved Y of 1000 becomes 800 before clamping.
                val heightRatio = currentUsableHeight.toFloat() / savedUsableHeight.toFloat()

                val margins = cvBtn.layoutParams as? ViewGroup.MarginLayoutParams
                val leftMargin = margins?.leftMargin ?: 0
                val topMargin = margins?.topMargin ?: 0
                val rightMargin = margins?.rightMargin ?: 0
                val bottomMargin = margins?.bottomMargin ?: 0

                // If the parent is not a View, the restore is dropped.
                val parentView = parent as? View ?: return@post

                // X can range from -leftMargin to parent width - width + rightMargin. Example:
                // parent 1080, view 200, right margin 16, so maxX is 896. The Y limit uses the
                // display height, not the parent's height.
                val maxX = (parentView.width - width + rightMargin).toFloat()
                val maxY = (currentUsableHeight - height + bottomMargin).toFloat()

                val newX = savedX.coerceIn(-leftMargin.toFloat(), maxX)
                val newY = (savedY * heightRatio).coerceIn(-topMargin.toFloat(), maxY)

                // Apply both X and Y positions
                x = newX
                y = newY

                // Update the draggable helper's position to match
                draggableHelper?.updatePosition(newX, newY)
            }
        }
    }

    /**
     * Display height in pixels from the default display's metrics. Saving and restoring both use
     * it, so the restore ratio compares values from the same source.
     */
    private val usableHeight: Int
        get() {
            val realMetrics = DisplayMetrics()
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay.getMetrics(realMetrics)
            return realMetrics.heightPixels
        }

    /**
     * Writes all three keys together; restorePosition needs all three before it moves the view.
     */
    internal fun savePosition(x: Float, y: Float) {
        val className = context.javaClass.simpleName
        val currentHeight = usableHeight

        // Save directly to MMKV
        kv.encode("${className}_${getId()}_x", x)
        kv.encode("${className}_${getId()}_y", y)
        kv.encode("${className}_${getId()}_usableHeight", currentHeight)
    }

    /**
     * A second restore path, for a view that was hidden or had no size when its layout listener
     * ran. Whichever path runs first clears pendingRestore, so restoring happens only once.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == VISIBLE && pendingRestore && width > 0 && height > 0) {
            restorePosition()
            pendingRestore = false
        }
    }

    override fun onDetachedFromWindow() {
        // A save still waiting out its 100 ms when the view detaches is dropped.
        debounceJob?.cancel()
        debounceJob = null
        super.onDetachedFromWindow()
    }

    // Public API methods
    fun setOnCircularButtonClickListener(listener: OnCircularButtonClickListener) {
        onCircularButtonClickListener = listener
    }

    override fun setBackgroundColor(color: Int) {
        // Colours the card, not the FrameLayout's own background.
        cvBtn.setCardBackgroundColor(color)
    }

    /**
     * Follows setupIcon: 0 hides the icon, and any other id shows it.
     */
    fun setIcon(resId: Int) {
        if (resId != 0) {
            ivIcon.setImageResource(resId)
            ivIcon.visibility = VISIBLE
        } else {
            ivIcon.visibility = GONE
        }
    }

    fun setText(text: String) {
        // Does not change tvText visibility.
        tvText.text = text
    }

    fun setTextColor(color: Int) {
        tvText.setTextColor(color)
    }

    fun setTextSize(size: Float) {
        // The size is taken in pixels, not sp.
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    fun setIconSize(width: Int, height: Int) {
        // Width and height are in pixels.
        ivIcon.layoutParams.width = width
        ivIcon.layoutParams.height = height
        ivIcon.requestLayout()
    }

    fun setIconMarginBottom(marginBottom: Int) {
        (ivIcon.layoutParams as ViewGroup.MarginLayoutParams).apply {
            bottomMargin = marginBottom
        }
        ivIcon.requestLayout()
    }

    fun setMargins(left: Int, top: Int, right: Int, bottom: Int) {
        val layoutParams = cvBtn.layoutParams as ViewGroup.MarginLayoutParams
        // Replaces all four margins; restorePosition reads these margins when it clamps the
        // position.
        layoutParams.setMargins(left, top, right, bottom)
        cvBtn.layoutParams = layoutParams
    }

}

/*
 * A vertical widget for entering a fixed-length code from an on-screen keypad, made of a title bar
 * with a back icon, a row of code cells, a grid of key buttons, and cancel and confirm buttons.
 * Styled attributes are read into fields first, then setupView builds the children from those
 * fields, so every field must hold its final value before building starts. Key presses edit one
 * shared StringBuilder, and updateCodeDisplay copies it into the cells, one character per cell.
 * Confirm is enabled only while the buffer length equals codeCount, and back, cancel and confirm
 * clicks go to an optional OnInputListener.
 */
package com.valledor.common.uiwidgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

/**
 * The JvmOverloads constructor supports both XML inflation and creation from code. With a null
 * attrs the styled lookups find no values, so every field keeps its initial default.
 */
class CodeInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    // Interface definition for a callback to be invoked when user inputs code.
    interface OnInputListener {
        fun onBackClicked()
        fun onCancelClicked()
        fun onConfirmClicked(code: String)
    }

    /**
     * Null until setOnInputListener is called; the safe calls drop back, cancel and confirm clicks
     * made before then.
     */
    private var onInputListener: OnInputListener? = null

    // region Attributes
    // Title attributes
    private var titleBackground = Color.TRANSPARENT
    private var titleText = "Enter Sharing Code"
    private var titleTextColor = Color.WHITE
    /**
     * Text sizes are held in pixels, for example 20sp at scaledDensity 3 is 60px. getSp converts
     * them back because TextView.textSize expects sp.
     */
    private var titleTextSize = 20f * resources.displayMetrics.scaledDensity

    // Back icon attributes
    private var backIconRes: Int? = null
    private var backIconTint = Color.WHITE

    // Code input attributes
    private var codeCount = 6
    private var codeHeight = getDp(48)
    private var codeSpacing = getDp(4)
    private var codeTextSize = 20f * resources.displayMetrics.scaledDensity
    private var codeTextColor = Color.BLACK
    /**
     * Stays null unless the attribute is present, and then the cells keep the default TextView
     * background.
     */
    private var codeBackground: Int? = null

    // Key button attributes
    private var keyWidth = getDp(64)
    private var keyHeight = getDp(48)
    private var keyMargin = getDp(4)
    private var keyTextSize = 18f * resources.displayMetrics.scaledDensity
    private var keyTextColor = Color.BLACK
    private var keyBackground: Int? = null

    // Cancel and Confirm button attributes
    private var buttonBackground = Color.TRANSPARENT
    private var buttonTextColor = Color.WHITE
    private var buttonTextSize = 18f * resources.displayMetrics.scaledDensity

    // Content area attributes
    private var contentBackground: Int? = null
    private var contentMargin = getDp(12)

    // Key texts
    private var keyClearText = ""
    private var keyBackspaceText = ""
    private var buttonCancelText = ""
    private var buttonConfirmText = ""

    // endregion

    // region Fields
    private lateinit var boardContainer: GridLayout
    private lateinit var navigationUp: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var codesContainer: LinearLayout
    private lateinit var cancelButton: Button
    private lateinit var confirmButton: Button

    /**
     * Fixed at 48dp and not styleable, unlike the other sizes.
     */
    private val backIconSize = getDp(48)
    private val codeTextViews = mutableListOf<TextView>()
    private val keyButtons = mutableListOf<Button>()
    /**
     * The only record of the entered code; the cell TextViews just mirror it.
     */
    private val codeBuilder = StringBuilder()

    // endregion

    init {
        // initAttributes must run before setupView, because the setup methods read the attribute
        // fields while building the children.
        orientation = VERTICAL
        initAttributes(attrs)
        setupView()
    }

    private fun initAttributes(attrs: AttributeSet?) {
        // The numeric indices are positions in the R.styleable.CodeInputView array, so
        // reordering that array shifts every lookup below.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.CodeInputView)
        try {
            // Title attributes
            titleBackground = ta.getColor(23, titleBackground)
            titleText = ta.getString(24) ?: titleText
            titleTextColor = ta.getColor(25, titleTextColor)
            titleTextSize = ta.getDimension(26, titleTextSize)

            // Back icon attributes
            backIconRes = ta.getResourceId(0, 0)
            backIconTint = ta.getColor(1, backIconTint)

            // Code input attributes
            codeCount = ta.getInt(8, codeCount)
            // The fallbacks compute 48dp and 4dp again instead of reading the fields, which gives
            // the same values.
            codeHeight = ta.getDimension(9, getDp(48).toFloat()).toInt()
            codeSpacing = ta.getDimension(10, getDp(4).toFloat()).toInt()
            codeTextSize = ta.getDimension(12, codeTextSize)
            codeTextColor = ta.getColor(11, codeTextColor)
            // hasValue keeps the null default when the attribute is absent, so no background
            // resource is applied later.
            if (ta.hasValue(7)) {
                codeBackground = ta.getResourceId(7, 0)
            }

            // Key button attributes
            keyWidth = ta.getDimension(22, keyWidth.toFloat()).toInt()
            keyHeight = ta.getDimension(18, keyHeight.toFloat()).toInt()
            keyMargin = ta.getDimension(19, keyMargin.toFloat()).toInt()
            keyTextSize = ta.getDimension(21, keyTextSize)
            keyTextColor = ta.getColor(20, keyTextColor)
            if (ta.hasValue(15)) {
                keyBackground = ta.getResourceId(15, 0)
            }

            // Button attributes
            buttonBackground = ta.getColor(2, buttonBackground)
            buttonTextColor = ta.getColor(5, buttonTextColor)
            buttonTextSize = ta.getDimension(6, buttonTextSize)

            // Content area attributes
            if (ta.hasValue(13)) {
                contentBackground = ta.getResourceId(13, 0)
            }
            contentMargin = ta.getDimension(14, contentMargin.toFloat()).toInt()

            // Key texts
            ta.getString(17)?.let { keyClearText = it }
            ta.getString(16)?.let { keyBackspaceText = it }
            ta.getString(3)?.let { buttonCancelText = it }
            ta.getString(4)?.let { buttonConfirmText = it }
        } finally {
            // Recycling in finally returns the TypedArray even if a lookup throws.
            ta.recycle()
        }
    }

    /**
     * toInt truncates, so 4dp at density 2.625 gives 10.5, which becomes 10px.
     */
    private fun getDp(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    /**
     * Turns a pixel size back into sp, so 60px at scaledDensity 3 gives 20.
     */
    private fun getSp(sp: Float): Float = sp / resources.displayMetrics.scaledDensity

    private fun setupView() {
        // Set content background
        contentBackground?.let { setBackgroundResource(it) }

        // Each child is added to this vertical layout in call order, so this sequence sets the
        // top-to-bottom arrangement.
        setupTitleBar()
        setupCodeInput()
        setupKeyboard()
        setupButtons()
    }

    private fun setupTitleBar() {
        val titleBar = LinearLayout(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            orientation = HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            setBackgroundColor(titleBackground)
        }

        navigationUp = ImageView(context).apply {
            layoutParams = LayoutParams(backIconSize, backIconSize)
            setPadding(getDp(8), getDp(8), getDp(8), getDp(8))
            backIconRes?.let { setImageResource(it) }
            setColorFilter(backIconTint)
            setOnClickListener { onInputListener?.onBackClicked() }
        }

        titleTextView = TextView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            text = titleText
            setTextColor(titleTextColor)
            textSize = getSp(titleTextSize)
        }

        titleBar.addView(navigationUp)
        titleBar.addView(titleTextView)
        addView(titleBar)
    }

    private fun setupCodeInput() {
        codesContainer = LinearLayout(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply { setMargins(contentMargin, getDp(8), contentMargin, 0) }
            orientation = HORIZONTAL
        }

        repeat(codeCount) { index ->
            val codeView = TextView(context).apply {
                // Each cell has zero width and weight 1, so the cells share equally whatever width
                // the fixed spacers leave.
                layoutParams = LayoutParams(0, codeHeight).apply {
                    weight = 1f
                }
                gravity = Gravity.CENTER
                textSize = getSp(codeTextSize)
                setTextColor(codeTextColor)
                codeBackground?.let { setBackgroundResource(it) }
            }

            // Add space between code views
            if (index != 0) {
                val space = Space(context).apply {
                    layoutParams = LayoutParams(codeSpacing, LayoutParams.WRAP_CONTENT)
                }
                codesContainer.addView(space)
            }

            codesContainer.addView(codeView)
            codeTextViews.add(codeView)
        }

        addView(codesContainer)

        val space = Space(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, getDp(8))
        }
        addView(space)
    }

    private fun setupKeyboard() {
        boardContainer = GridLayout(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(getDp(8), 0, getDp(8), 0)
            }
            // Four columns and five rows match keyCodeLayout, which has four full rows and a last
            // row of two keys.
            columnCount = 4
            rowCount = 5
            alignmentMode = GridLayout.ALIGN_BOUNDS
            isColumnOrderPreserved = false
        }

        // The outer index becomes the grid row and the inner index the grid column.
        val keyCodeLayout = arrayOf(
            arrayOf(KeyCode.KeyCodeA, KeyCode.KeyCode1, KeyCode.KeyCode2, KeyCode.KeyCode3),
            arrayOf(KeyCode.KeyCodeB, KeyCode.KeyCode4, KeyCode.KeyCode5, KeyCode.KeyCode6),
            arrayOf(KeyCode.KeyCodeC, KeyCode.KeyCode7, KeyCode.KeyCode8, KeyCode.KeyCode9),
            arrayOf(KeyCode.KeyCodeD, KeyCode.KeyCodeE, KeyCode.KeyCodeF, KeyCode.KeyCode0),
            arrayOf(KeyCode.KeyCodeClear, KeyCode.KeyCodeBackspace)
        )

        keyCodeLayout.forEachIndexed { row, keys ->
            keys.forEachIndexed { col, keyCode ->
                val button = Button(context).apply {
                    // Clear and backspace show configurable labels, while every other key shows
                    // its value, the same string that handleKeyClick appends.
                    text = when (keyCode) {
                        KeyCode.KeyCodeClear -> keyClearText
                        KeyCode.KeyCodeBackspace -> keyBackspaceText
                        else -> keyCode.value
                    }
                    keyBackground?.let { setBackgroundResource(it) }
                    textSize = getSp(keyTextSize)
                    setTextColor(keyTextColor)
                    setOnClickListener { handleKeyClick(keyCode) }
                }

                val params = GridLayout.LayoutParams().apply {
                    width = keyWidth
                    height = keyHeight
                    // Special handling for last row
                    if (row == keyCodeLayout.lastIndex) {
                        // Each last-row key spans two columns, so col 0 covers columns 0 to 1 and
                        // col 1 covers columns 2 to 3, and the pair fills the width of four keys.
                        columnSpec = GridLayout.spec(col * 2, 2, GridLayout.FILL, 1f)
                    } else {
                        columnSpec = GridLayout.spec(col, GridLayout.FILL, 1f)
                    }
                    rowSpec = GridLayout.spec(row, GridLayout.FILL, 1f)
                    setMargins(keyMargin, keyMargin, keyMargin, keyMargin)
                }
                button.layoutParams = params

                boardContainer.addView(button)
                keyButtons.add(button)
            }
        }

        addView(boardContainer)
    }

    private fun setupButtons() {
        val buttonLayout = LinearLayout(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply { setMargins(contentMargin, getDp(8), contentMargin, getDp(8)) }
            gravity = Gravity.END
            orientation = HORIZONTAL
        }

        cancelButton = Button(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply { marginEnd = getDp(8) }
            text = buttonCancelText
            setTextColor(buttonTextColor)
            textSize = getSp(buttonTextSize)
            setBackgroundColor(buttonBackground)
            setOnClickListener { onInputListener?.onCancelClicked() }
        }

        confirmButton = Button(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            text = buttonConfirmText
            setTextColor(buttonTextColor)
            textSize = getSp(buttonTextSize)
            setBackgroundColor(buttonBackground)
            setOnClickListener { onInputListener?.onConfirmClicked(getCurrentCode()) }
            // This is false at build time because the buffer is still empty. The key handlers and
            // setCode keep it in step afterwards.
            isEnabled = codeBuilder.length == codeCount
        }

        buttonLayout.addView(cancelButton)
        buttonLayout.addView(confirmButton)
        addView(buttonLayout)
    }

    private fun handleKeyClick(key: KeyCode) {
        when (key) {
            KeyCode.KeyCodeClear -> clearCode()
            KeyCode.KeyCodeBackspace -> deleteLastCode()
            else -> {
                // Presses past codeCount are ignored, so with 6 of 6 entered a seventh key changes
                // nothing.
                if (codeBuilder.length < codeCount) {
                    codeBuilder.append(key.value)
                    updateCodeDisplay()
                }
            }
        }
        // Recomputed after every key, including clear and backspace, so confirm tracks whether
        // exactly codeCount characters are present.
        confirmButton.isEnabled = codeBuilder.length == codeCount
    }

    private fun clearCode() {
        codeBuilder.clear()
        updateCodeDisplay()
        confirmButton.isEnabled = false
    }

    private fun deleteLastCode() {
        if (codeBuilder.isNotEmpty()) {
            // On an empty buffer backspace changes nothing, but the confirm state below is still
            // refreshed.
            codeBuilder.deleteCharAt(codeBuilder.length - 1)
            updateCodeDisplay()
        }
        confirmButton.isEnabled = codeBuilder.length == codeCount
    }

    /**
     * Writes character i into cell i and blanks the rest, so the buffer "12" with 6 cells shows 1,
     * 2 and four empty cells.
     */
    private fun updateCodeDisplay() {
        codeTextViews.forEachIndexed { index, textView ->
            textView.text = if (index < codeBuilder.length) {
                codeBuilder[index].toString()
            } else {
                ""
            }
        }
    }

    // region Public API
    fun getCurrentCode(): String = codeBuilder.toString()

    fun clear() {
        clearCode()
    }

    /**
     * The input is not checked against the keypad values. take keeps at most codeCount characters,
     * so "12345678" with codeCount 6 stores "123456", and an empty string clears the code.
     */
    fun setCode(code: String) {
        codeBuilder.clear()
        codeBuilder.append(code.take(codeCount))
        updateCodeDisplay()
        confirmButton.isEnabled = codeBuilder.length == codeCount
    }

    /**
     * Replaces any earlier listener, and because the parameter is non-null it cannot be reset to
     * none.
     */
    fun setOnInputListener(listener: OnInputListener) {
        onInputListener = listener
    }
    // endregion

    companion object {

        private val TAG = "CodeInputView"
    }
}

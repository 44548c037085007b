/*
 * Builds a compound view that shows a label next to a value field, where the field is one of four
 * child views: editable or read-only, plain text or unit-aware. A layout type number picks one of
 * nine inflated layouts, and the shared views are pulled by name from whichever binding results.
 * The flags isFieldEnabled and isUnitField decide which of the four views getCurrentFieldView
 * returns, and every public getter and setter acts only on that view. XML attributes are applied
 * once, during construction. setFieldEnabled later swaps the visible view, carries the value
 * across, and reattaches the validator, long-press copy and press effect to the new view.
 */
package com.valledor.appmodule.uiwidgets

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewbinding.ViewBinding
import androidx.core.content.ContextCompat
import com.hjq.toast.Toaster
import com.valledor.appmodule.R
import com.valledor.appmodule.databinding.ViewLabeledFieldDefaultBinding
import com.valledor.appmodule.databinding.ViewLabeledFieldStyle1Binding
import com.valledor.appmodule.databinding.ViewLabeledFieldStyle2Binding
import com.valledor.appmodule.databinding.ViewLabeledFieldStyle3Binding
import com.valledor.appmodule.databinding.ViewLabeledFieldStyle4Binding
import com.valledor.appmodule.databinding.ViewLabeledFieldStyle5Binding
import com.valledor.appmodule.databinding.ViewLabeledFieldStyle6Binding
import com.valledor.appmodule.databinding.ViewLabeledFieldStyle7Binding
import com.valledor.appmodule.databinding.ViewLabeledFieldStyle8Binding
import com.valledor.common.uiwidgets.UnitEditText
import com.valledor.common.uiwidgets.UnitTextView
import com.valledor.common.utils.UiDimensionUtils
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel

/**
 * The JvmOverloads constructor lets layout inflation use the two-argument form and code use the
 * one-argument form; only the XML path reads styled attributes.
 */
class LabeledFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Typed as the ViewBinding interface because the concrete class depends on layoutType, so its
     * members are reached by reflection in initializeViews.
     */
    private lateinit var binding: ViewBinding

    /**
     * Every layout must declare all of the following views, even though at most one of the four
     * field views is shown at a time.
     */
    private lateinit var tvLabel: TextView
    private lateinit var etField: EditText
    private lateinit var tvField: TextView
    private lateinit var uetField: UnitEditText
    private lateinit var utvField: UnitTextView
    private lateinit var ivDrawableEnd: ImageView

    /**
     * Kept so that reconfigureFieldFeatures can attach a fresh watcher to whichever view becomes
     * current after setFieldEnabled.
     */
    private var validator: ((String) -> Boolean)? = null
    /**
     * May stay null; a failed validation then passes null to setFieldError, which shows no error.
     */
    private var validatorErrorText: String? = null
    /**
     * Together with isUnitField this selects the current field view; both must be set before
     * getCurrentFieldView is called.
     */
    private var isFieldEnabled: Boolean = true
    private var isUnitField: Boolean = false
    private var isEnablePressEffect: Boolean = false
    private var isLongPressCopyEnabled: Boolean = false
    private var fullWidthUnderline: Boolean = false
    /**
     * Accepted values are 0 to 8; any other value makes initializeBinding throw.
     */
    private var layoutType: Int = 0

    /**
     * With attributes, setupView sets the visibility of every field view; without them, layoutType
     * 0 and the default flags are used and switchFieldViews shows only etField.
     */
    init {
        if (attrs != null) {
            initAttributes(attrs)
        } else {
            initializeBinding()
            initializeViews()
            switchFieldViews()
        }
    }

    private fun initAttributes(attrs: AttributeSet) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.LabeledFieldView)
        try {
            // The layout type and the two mode flags must be read before inflating, because the
            // binding choice and getCurrentFieldView() depend on them.
            layoutType = ta.getInt(R.styleable.LabeledFieldView_lfv_layoutType, 0)
            isFieldEnabled = ta.getBoolean(R.styleable.LabeledFieldView_lfv_fieldEnabled, true)
            isUnitField = ta.getBoolean(R.styleable.LabeledFieldView_lfv_isUnitField, false)
            initializeBinding()
            initializeViews()
            setupView(ta)
        } finally {
            // Recycling runs in finally, so the TypedArray is released even if inflation throws
            // for an unsupported layout type.
            ta.recycle()
        }
    }

    private fun initializeBinding() {
        // Each binding inflates its layout and attaches it to this RelativeLayout, so the layout's
        // root becomes the child whose padding and background are changed later.
        binding = when (layoutType) {
            0 -> ViewLabeledFieldDefaultBinding.inflate(LayoutInflater.from(context), this, true)
            1 -> ViewLabeledFieldStyle1Binding.inflate(LayoutInflater.from(context), this, true)
            2 -> ViewLabeledFieldStyle2Binding.inflate(LayoutInflater.from(context), this, true)
            3 -> ViewLabeledFieldStyle3Binding.inflate(LayoutInflater.from(context), this, true)
            4 -> ViewLabeledFieldStyle4Binding.inflate(LayoutInflater.from(context), this, true)
            5 -> ViewLabeledFieldStyle5Binding.inflate(LayoutInflater.from(context), this, true)
            6 -> ViewLabeledFieldStyle6Binding.inflate(LayoutInflater.from(context), this, true)
            7 -> ViewLabeledFieldStyle7Binding.inflate(LayoutInflater.from(context), this, true)
            8 -> ViewLabeledFieldStyle8Binding.inflate(LayoutInflater.from(context), this, true)
            else -> throw IllegalArgumentException("Invalid layout type")
        }
    }

    // Every layout variant has its own binding class, so the shared views are looked up by field name
    private fun initializeViews() {
        // getDeclaredField throws NoSuchFieldException if a layout lacks one of these ids, and the
        // casts fail if a view has a different type.
        val bindingClass = binding::class.java
        tvLabel = bindingClass.getDeclaredField("tvLabel").get(binding) as TextView
        etField = bindingClass.getDeclaredField("etField").get(binding) as EditText
        uetField = bindingClass.getDeclaredField("uetField").get(binding) as UnitEditText
        tvField = bindingClass.getDeclaredField("tvField").get(binding) as TextView
        utvField = bindingClass.getDeclaredField("utvField").get(binding) as UnitTextView
        ivDrawableEnd = bindingClass.getDeclaredField("ivDrawableEnd").get(binding) as ImageView
    }

    /**
     * The label is set up first, then the field views, then the view-wide flags, so the long-press
     * setup in setupOtherAttributes attaches to the view made visible by setupFieldView.
     */
    private fun setupView(ta: TypedArray) {
        setupLabelView(ta)
        setupFieldView(ta)
        setupOtherAttributes(ta)
    }

    /**
     * Moves the root's start padding onto the label's start margin, so the root's content reaches
     * its start edge while the label stays indented by the same amount. The old marginStart is
     * replaced, not added to.
     */
    private fun applyFullWidthUnderline() {
        val paddingStart = binding.root.paddingStart
        binding.root.setPaddingRelative(
            0,
            binding.root.paddingTop,
            binding.root.paddingEnd,
            binding.root.paddingBottom
        )
        val layoutParams = tvLabel.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.marginStart = paddingStart
        tvLabel.layoutParams = layoutParams
    }

    /**
     * Checks the whole current text after every edit and sets or clears the EditText error.
     * Existing text is not checked until the next change.
     */
    private fun createTextWatcher(validator: (String) -> Boolean): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                s?.toString()?.let { text ->
                    val isValid = validator(text)
                    setFieldError(if (isValid) null else validatorErrorText)
                }
            }
        }
    }

    // Translates the attribute's flag bits into EditText input type bits
    private fun getInputType(value: Int): Int {
        // The base value is 2 if any of bits 0x04 to 0x20 is set, otherwise 1 if bit 0x01 is set,
        // otherwise 0.
        var inputType =
            if (value and 0x3C != 0) 2
            else if (value and 0x01 != 0) 1
            else 0

        // Each attribute bit on the left adds the bits on the right. Because the results are
        // combined with OR, the order of the map does not matter.
        val flagMap = mapOf(
            2 to 128,
            8 to 8192,
            16 to 4096,
            32 to 16,
            64 to 3,
            128 to 4,
            256 to 16,
            512 to 32,
            1024 to 32,
            2048 to 131072,
            4096 to 4096,
            8192 to 8192,
            16384 to 16384,
            32768 to 32768,
            65536 to 65536
        )
        for ((flag, type) in flagMap) {
            if (value and flag != 0) {
                inputType = inputType or type
            }
        }
        // For example, value 33 (0x21) has bit 0x20 set, so the base is 2, and flag 32 adds 16,
        // giving 18. A value with no matching bits would give 0, which is replaced by 1.
        return if (inputType != 0) inputType else 1
    }

    /**
     * Enabled unit gives uetField, enabled plain gives etField, read-only unit gives utvField, and
     * read-only plain gives tvField.
     */
    private fun getCurrentFieldView(): TextView {
        return when {
            isFieldEnabled && isUnitField -> uetField
            isFieldEnabled -> etField
            isUnitField -> utvField
            else -> tvField
        }
    }

    /**
     * Reads the limit from the first LengthFilter on an EditText. It returns -1 if there is no
     * such filter or if the view is not an EditText.
     */
    private fun getMaxLength(textView: TextView): Int {
        return if (textView is EditText) {
            textView.filters.filterIsInstance<InputFilter.LengthFilter>().firstOrNull()?.max ?: -1
        } else {
            -1
        }
    }

    /**
     * Called after the current view has changed. It reattaches the long-press copy and the
     * validator watcher to the new view, and restores the press background only when an end
     * drawable is present.
     */
    private fun reconfigureFieldFeatures() {
        if (isLongPressCopyEnabled) setupLongPressCopy()
        validator?.let { validator ->
            val currentView = getCurrentFieldView()
            if (currentView is EditText) {
                currentView.addTextChangedListener(createTextWatcher(validator))
            }
        }
        // Index 2 of compoundDrawables is the right-hand drawable; read-only views hold their end
        // icon there, while editable views use ivDrawableEnd.
        if (getCurrentFieldView().compoundDrawables[2] != null || ivDrawableEnd.visibility == VISIBLE) {
            if (isEnablePressEffect) setupPressEffect()
        }
    }

    private fun setMaxLength(textView: TextView, value: Int) {
        // Any existing LengthFilter is dropped before the new one is added, so calling this again
        // replaces the limit instead of stacking limits. Values of zero or less leave the filters
        // unchanged.
        if (textView is EditText && value > 0) {
            val filters = textView.filters.filterNot { it is InputFilter.LengthFilter }.toTypedArray()
            textView.filters = filters + InputFilter.LengthFilter(value)
        }
    }

    /**
     * Editable views get the icon as a separate ImageView placed next to them; other views get it
     * as a compound drawable whose bounds must be set explicitly, because setCompoundDrawables
     * does not size it.
     */
    private fun setupDrawableEnd(ta: TypedArray, view: TextView) {
        if (!ta.hasValue(R.styleable.LabeledFieldView_lfv_drawableEnd)) return
        val drawable = ta.getDrawable(R.styleable.LabeledFieldView_lfv_drawableEnd)
        val width = ta.getDimension(R.styleable.LabeledFieldView_lfv_drawableEndWidth, -1f)
        val height = ta.getDimension(R.styleable.LabeledFieldView_lfv_drawableEndHeight, -1f)
        val marginEnd = ta.getDimensionPixelSize(R.styleable.LabeledFieldView_lfv_drawableEndMarginEnd, 0)
        if (view is EditText) {
            // Setting this to VISIBLE also happens while configuring the hidden EditText
            // counterpart of a read-only field, which is why setupFieldView hides the icon again
            // afterwards in the read-only case.
            ivDrawableEnd.visibility = VISIBLE
            ivDrawableEnd.setImageDrawable(drawable)
            ivDrawableEnd.layoutParams = ivDrawableEnd.layoutParams.also { layoutParams ->
                if (width > 0) layoutParams.width = UiDimensionUtils.resolvePixelDimension(width)
                if (height > 0) layoutParams.height = UiDimensionUtils.resolvePixelDimension(height)
            }
            (ivDrawableEnd.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = marginEnd
        } else {
            // A width or height of zero or less falls back to the drawable's intrinsic size. A
            // null drawable leaves no bounds set and clears the compound drawable.
            drawable?.setBounds(0, 0, if (width > 0) UiDimensionUtils.resolvePixelDimension(width) else drawable.intrinsicWidth, if (height > 0) UiDimensionUtils.resolvePixelDimension(height) else drawable.intrinsicHeight)
            view.setCompoundDrawables(null, null, drawable, null)
            view.compoundDrawablePadding = marginEnd
        }
        // Each field view passed to setupDrawableEnd applies this same background to the root, so
        // the result does not depend on which view is configured last.
        if (ta.getBoolean(R.styleable.LabeledFieldView_lfv_applyPressEffect, false)) setupPressEffect()
    }

    private fun setupLabelView(ta: TypedArray) {
        // Every label attribute is applied only when present, so the layout's own styling stays in
        // place for attributes that are missing.
        ta.getString(R.styleable.LabeledFieldView_lfv_labelText)?.let { tvLabel.text = it }
        if (ta.hasValue(R.styleable.LabeledFieldView_lfv_labelTextColor)) {
            tvLabel.setTextColor(ta.getColor(R.styleable.LabeledFieldView_lfv_labelTextColor, tvLabel.currentTextColor))
        }
        if (ta.hasValue(R.styleable.LabeledFieldView_lfv_labelTextSize)) {
            tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(R.styleable.LabeledFieldView_lfv_labelTextSize, tvLabel.textSize))
        }
        if (ta.hasValue(R.styleable.LabeledFieldView_lfv_labelTextBold)) {
            // The existing typeface is kept and only its style is switched, so a custom font
            // family survives the bold toggle.
            tvLabel.setTypeface(tvLabel.typeface, if (ta.getBoolean(R.styleable.LabeledFieldView_lfv_labelTextBold, false)) Typeface.BOLD else Typeface.NORMAL)
        }
        if (ta.hasValue(R.styleable.LabeledFieldView_lfv_labelMaxEms)) {
            tvLabel.maxEms = ta.getInteger(R.styleable.LabeledFieldView_lfv_labelMaxEms, -1)
        }
    }

    /**
     * Both the editable view and its read-only counterpart of the same kind (plain or unit) get
     * the attributes, so setFieldEnabled can switch between them without losing styling. The views
     * of the other kind are left unconfigured.
     */
    private fun setupFieldView(ta: TypedArray) {
        if (isFieldEnabled) {
            val view = if (isUnitField) uetField else etField
            // The counterpart is configured first, so the shown view's setupDrawableEnd runs last.
            setupFieldView(ta, if (isUnitField) utvField else tvField)
            setupFieldView(ta, view)
            etField.visibility = if (isUnitField) GONE else VISIBLE
            uetField.visibility = if (isUnitField) VISIBLE else GONE
            tvField.visibility = GONE
            utvField.visibility = GONE
        } else {
            val view = if (isUnitField) utvField else tvField
            setupFieldView(ta, if (isUnitField) uetField else etField)
            setupFieldView(ta, view)
            etField.visibility = GONE
            uetField.visibility = GONE
            tvField.visibility = if (isUnitField) GONE else VISIBLE
            utvField.visibility = if (isUnitField) VISIBLE else GONE
            // Hidden after configuration because setupDrawableEnd on the editable counterpart has
            // just made it visible.
            ivDrawableEnd.visibility = GONE
        }
    }

    /**
     * Applies every field attribute to one view. Length and input type are applied only to
     * EditText instances, since those settings only affect editing.
     */
    private fun setupFieldView(ta: TypedArray, view: TextView) {
        ta.getString(R.styleable.LabeledFieldView_lfv_fieldText)?.let { view.text = it }
        ta.getString(R.styleable.LabeledFieldView_lfv_fieldHint)?.let { view.hint = it }
        if (ta.hasValue(R.styleable.LabeledFieldView_lfv_fieldTextColor)) {
            view.setTextColor(ta.getColor(R.styleable.LabeledFieldView_lfv_fieldTextColor, view.currentTextColor))
        }
        if (ta.hasValue(R.styleable.LabeledFieldView_lfv_fieldHintTextColor)) {
            view.setHintTextColor(ta.getColor(R.styleable.LabeledFieldView_lfv_fieldHintTextColor, view.currentHintTextColor))
        }
        if (ta.hasValue(R.styleable.LabeledFieldView_lfv_fieldTextSize)) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(R.styleable.LabeledFieldView_lfv_fieldTextSize, view.textSize))
        }
        if (ta.hasValue(R.styleable.LabeledFieldView_lfv_fieldMaxEms)) {
            view.maxEms = ta.getInteger(R.styleable.LabeledFieldView_lfv_fieldMaxEms, -1)
        }
        if (ta.hasValue(R.styleable.LabeledFieldView_lfv_fieldMaxLength) && view is EditText) {
            setMaxLength(view, ta.getInteger(R.styleable.LabeledFieldView_lfv_fieldMaxLength, -1))
        }
        if (ta.hasValue(R.styleable.LabeledFieldView_lfv_fieldMaxLines)) {
            view.maxLines = ta.getInteger(R.styleable.LabeledFieldView_lfv_fieldMaxLines, 1)
        }
        if (ta.hasValue(R.styleable.LabeledFieldView_lfv_fieldEllipsize)) {
            // Attribute values 1 to 4 map to START, MIDDLE, END and MARQUEE; any other value
            // clears ellipsizing.
            view.ellipsize = when (ta.getInt(R.styleable.LabeledFieldView_lfv_fieldEllipsize, 3)) {
                1 -> TextUtils.TruncateAt.START
                2 -> TextUtils.TruncateAt.MIDDLE
                3 -> TextUtils.TruncateAt.END
                4 -> TextUtils.TruncateAt.MARQUEE
                else -> null
            }
        }
        if (ta.hasValue(R.styleable.LabeledFieldView_lfv_fieldSingleLine)) {
            view.isSingleLine = ta.getBoolean(R.styleable.LabeledFieldView_lfv_fieldSingleLine, true)
        }
        if (ta.hasValue(R.styleable.LabeledFieldView_lfv_fieldInputType) && view is EditText) {
            view.inputType = getInputType(ta.getInt(R.styleable.LabeledFieldView_lfv_fieldInputType, 1))
        }
        setupDrawableEnd(ta, view)
    }

    private fun setupLongPressCopy() {
        setLongPressCopyEnabled(true)
    }

    /**
     * These flags are stored as well as applied, because reconfigureFieldFeatures reads them again
     * after the current view changes.
     */
    private fun setupOtherAttributes(ta: TypedArray) {
        isEnablePressEffect = ta.getBoolean(R.styleable.LabeledFieldView_lfv_applyPressEffect, false)
        if (isEnablePressEffect) setupPressEffect()
        isLongPressCopyEnabled =
            ta.getBoolean(R.styleable.LabeledFieldView_lfv_allowLongPressCopy, false)
        if (isLongPressCopyEnabled) setupLongPressCopy()
        fullWidthUnderline = ta.getBoolean(R.styleable.LabeledFieldView_lfv_fullWidthUnderline, false)
        if (fullWidthUnderline) applyFullWidthUnderline()
    }

    private fun setupPressEffect() {
        binding.root.background = ContextCompat.getDrawable(context, R.drawable.labeled_field_background)
    }

    /**
     * Exactly one of the four field views becomes visible. ivDrawableEnd is toggled only when it
     * actually holds a drawable, so a layout with no end icon keeps it hidden.
     */
    private fun switchFieldViews() {
        etField.visibility = if (isFieldEnabled && !isUnitField) VISIBLE else GONE
        uetField.visibility = if (isFieldEnabled && isUnitField) VISIBLE else GONE
        tvField.visibility = if (!isFieldEnabled && !isUnitField) VISIBLE else GONE
        utvField.visibility = if (!isFieldEnabled && isUnitField) VISIBLE else GONE
        if (ivDrawableEnd.drawable != null) ivDrawableEnd.visibility = if (isFieldEnabled) VISIBLE else GONE
    }

    // Public API methods

    fun addTextChangedListener(watcher: TextWatcher) {
        // The watcher goes only on the current view; after setFieldEnabled switches views, this
        // watcher is not moved, unlike the validator.
        with(getCurrentFieldView()) {
            if (this is EditText) addTextChangedListener(watcher)
        }
    }

    /**
     * Does nothing for non-unit fields, and it initializes only the unit view that matches the
     * current enabled state.
     */
    fun initUnitField(
        unitViewModel: UnitViewModel,
        valueInBaseUnit: Double = 0.0,
        unitType: UnitConverter.UnitType,
        baseUnit: Any? = null,
        targetMetricUnit: Any? = null,
        targetImperialUnit: Any? = null,
        formatter: ((Double, Any) -> String)? = null
    ) {
        if (!isUnitField) return
        if (isFieldEnabled) {
            uetField.init(
                unitViewModel = unitViewModel,
                valueInBaseUnit = valueInBaseUnit,
                unitType = unitType,
                baseUnit = baseUnit,
                targetMetricUnit = targetMetricUnit,
                targetImperialUnit = targetImperialUnit,
                formatter = formatter
            )
        } else {
            utvField.init(
                unitViewModel = unitViewModel,
                valueInBaseUnit = valueInBaseUnit,
                unitType = unitType,
                baseUnit = baseUnit,
                targetMetricUnit = targetMetricUnit,
                targetImperialUnit = targetImperialUnit,
                formatter = formatter
            )
        }
    }

    fun getFieldTag(): Any? {
        return getCurrentFieldView().tag
    }

    /**
     * The JvmName renames the accessors so that they do not clash on the JVM with the explicit
     * getFieldText and setFieldText functions.
     */
    var fieldText: String
        @JvmName("fieldTextProperty") get() = getFieldText()
        @JvmName("fieldTextProperty") set(value) = setFieldText(value)

    /**
     * Unit views return their numeric value as a string, for example 12.5 gives "12.5", rather
     * than their formatted display text; getFieldTextEx returns the displayed text instead.
     */
    fun getFieldText(): String {
        val view = getCurrentFieldView()
        return when (view) {
            is UnitEditText -> view.value.toString()
            is UnitTextView -> view.getValue().toString()
            else -> view.text.toString()
        }
    }

    fun getFieldTextColor(): Int {
        return getCurrentFieldView().currentTextColor
    }

    fun getFieldTextEx(): String {
        return getCurrentFieldView().text.toString()
    }

    /**
     * Returns early when the state is unchanged, so features are not reattached needlessly.
     */
    fun setFieldEnabled(enabled: Boolean, preserveText: Boolean = true) {
        if (isFieldEnabled == enabled) return
        // The text and value must be read before isFieldEnabled changes, because
        // getCurrentFieldView would then return the new view.
        val value = if (preserveText) getCurrentFieldView().text.toString() else null
        // For unit fields the numeric value is carried over rather than the text, so the new view
        // can format it itself.
        val unitValue = if (preserveText && isUnitField) when (getCurrentFieldView()) {
            is UnitEditText -> (getCurrentFieldView() as UnitEditText).value
            is UnitTextView -> (getCurrentFieldView() as UnitTextView).getValue()
            else -> 0.0
        } else 0.0
        isFieldEnabled = enabled
        switchFieldViews()
        if (preserveText) {
            if (isUnitField) {
                setFieldText(unitValue)
            } else {
                setFieldText(value)
            }
        }
        // Must run after switchFieldViews and the text restore, so listeners go on the newly
        // visible view.
        reconfigureFieldFeatures()
    }

    fun setFieldError(error: String?) {
        with(getCurrentFieldView()) {
            // Read-only views ignore errors; passing null clears an existing error.
            if (this is EditText) this.error = error
        }
    }

    fun setFieldTag(tag: Any) {
        getCurrentFieldView().tag = tag
    }

    /**
     * Null, empty and the literal "null" all become an empty string. Unit views then parse it, so
     * "3.5" gives 3.5 and "" or "abc" gives 0.0.
     */
    fun setFieldText(text: String?) {
        var valueString = text.orEmpty()
        if (text.isNullOrEmpty() || text == "null") {
            valueString = ""
        }
        val view = getCurrentFieldView()
        when (view) {
            is UnitEditText -> view.value = valueString.toDoubleOrNull() ?: 0.0
            is UnitTextView -> view.setValue(valueString.toDoubleOrNull() ?: 0.0)
            else -> view.text = valueString
        }
    }

    fun setFieldText(value: Double) {
        val view = getCurrentFieldView()
        when (view) {
            is UnitEditText -> view.value = value
            is UnitTextView -> view.setValue(value)
            else -> view.text = value.toString()
        }
    }

    fun setFieldTextColor(color: Int) {
        val view = getCurrentFieldView()
        view.setTextColor(color)
    }

    fun setLabelText(text: String) {
        tvLabel.text = text
    }

    /**
     * The listener is attached only to the current view, so after a view switch it depends on
     * reconfigureFieldFeatures to be reattached.
     */
    fun setLongPressCopyEnabled(enabled: Boolean) {
        isLongPressCopyEnabled = enabled
        val view = getCurrentFieldView()
        if (enabled) {
            view.setOnLongClickListener { v -> copyTextOnLongPress(view, this, v) }
        } else {
            view.setOnLongClickListener(null)
        }
    }

    /**
     * The watcher is attached at once, and the stored validator lets reconfigureFieldFeatures
     * attach another one to a new current view. Read-only views are never validated.
     */
    fun setValidator(validator: (String) -> Boolean) {
        this.validator = validator
        val view = getCurrentFieldView()
        if (view is EditText) {
            view.addTextChangedListener(createTextWatcher(validator))
        }
    }

    /**
     * Only the stored text changes; any error already shown stays until the next edit runs the
     * validator again.
     */
    fun setValidatorErrorText(errorText: String) {
        this.validatorErrorText = errorText
    }

    companion object {
        /**
         * Copies the field's text to the clipboard and shows a toast. Returning false for empty
         * text leaves the long press unconsumed, so the view's default long-press handling can
         * still run.
         */
        private fun copyTextOnLongPress(viewToCopy: TextView, target: LabeledFieldView, view: android.view.View): Boolean {
            val text = viewToCopy.text.toString()
            return if (text.isNotEmpty()) {
                val clipboard = target.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip's label is empty; only the plain text content matters to apps that
                // paste it.
                val clip = ClipData.newPlainText("", text)
                clipboard.setPrimaryClip(clip)
                Toaster.show(R.string.toast_copied_to_clipboard)
                true
            } else {
                false
            }
        }
    }
}

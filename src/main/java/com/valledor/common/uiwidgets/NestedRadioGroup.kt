package com.valledor.common.uiwidgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.view.autofill.AutofillManager
import android.view.autofill.AutofillValue
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton

/**
 * This class is used to create a multiple-exclusion scope for a set of radio
 * buttons, which may be nested inside child layouts.  Checking one radio button
 * that belongs to a radio group unchecks any previously checked radio button
 * within the same group.
 *
 *
 * Intially, all of the radio buttons are unchecked. While it is not possible
 * to uncheck a particular radio button, the radio group can be cleared to
 * remove the checked state.
 *
 *
 * The selection is identified by the unique id of the radio button as defined
 * in the XML layout file.
 *
 * @see RadioButton
 */
class NestedRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    // holds the checked id; the selection is empty by default
    private var checkedId = View.NO_ID

    val checkedRadioButtonId: Int
        get() = checkedId

    // tracks children radio buttons checked state
    private val childOnCheckedChangeListener= CheckedStateTracker()

    // when true, mOnCheckedChangeListener discards events
    private var protectFromCheckedChange = false
    private var onCheckedChangeListener: OnCheckedChangeListener? = null
    private val passThroughListener: PassThroughHierarchyChangeListener = PassThroughHierarchyChangeListener()

    // the child radio button used to check the group initially, or without a selection
    private var initialCheckedId = View.NO_ID

    init {
        orientation = VERTICAL

        // Only the AUTO default is raised to YES, so an explicit value from XML is kept.
        if (importantForAutofill == IMPORTANT_FOR_AUTOFILL_AUTO) {
            // The default for RadioGroup is important for autofill because we are able to auto
            // save and fill the check status of the RadioGroup.
            importantForAutofill = IMPORTANT_FOR_AUTOFILL_YES
        }

        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES

        // retrieve selected radio button as requested by the user in the
        // XML layout file
        if (attrs != null) {
            // Indices 0 and 1 follow the order of the attribute array.
            context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.orientation, android.R.attr.checkedButton)).apply {
                getResourceId(1, View.NO_ID).let { value ->
                    if (value != View.NO_ID) {
                        this@NestedRadioGroup.checkedId = value
                        this@NestedRadioGroup.initialCheckedId = value
                    }
                }
                this@NestedRadioGroup.orientation = getInt(0, VERTICAL)
                recycle()
            }
        }

        // Set the passthrough listener
        super.setOnHierarchyChangeListener(passThroughListener)
    }

    public override fun generateDefaultLayoutParams(): LayoutParams{
        return LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return LayoutParams(context, attrs)
    }

    /**
     *
     * Sets the selection to the radio button whose identifier is passed in
     * parameter. Using -1 as the selection identifier clears the selection;
     * such an operation is equivalent to invoking [.clearCheck].
     *
     * @param id the unique id of the radio button to select in this group
     *
     * @see .getCheckedRadioButtonId
     * @see .clearCheck
     */
    fun check(id: Int) {
        checkInternal(id, true)
    }

    /**
     * Checks a given radio button without notifying
     * attached listeners of the change.
     */
    fun checkSilently(id: Int) {
        checkInternal(id, false)
    }

    /**
     * Clears the selection, notifying the attached listener.
     */
    fun clearCheck() {
        check(View.NO_ID)
    }

    private fun checkInternal(id: Int, notifyListener: Boolean) {
        // don't even bother
        if (id != View.NO_ID && id == checkedId) {
            return
        }
        // A real checkbox woke up, so we need to de-selected the others
        protectFromCheckedChange = true
        if (checkedId != View.NO_ID) {
            setCheckedStateForView(checkedId, false)
        }
        if (id != View.NO_ID) {
            setCheckedStateForView(id, true)
        }
        protectFromCheckedChange = false
        setCheckedId(id, notifyListener)
    }

    private fun setCheckedId(id: Int, notifyListener: Boolean = true) {
        // The listener hears every call that asks for notification, even when the id is unchanged;
        // autofill is told only on a real change.
        val isValueChanged = id != checkedId
        checkedId = id
        if (notifyListener) {
            onCheckedChangeListener?.onCheckedChanged(this@NestedRadioGroup, id)
        }
        if (isValueChanged) {
            val afm: AutofillManager? = context.getSystemService(AutofillManager::class.java)
            afm?.notifyValueChanged(this@NestedRadioGroup)
        }
    }

    private fun setCheckedStateForView(viewId: Int, checked: Boolean) {
        // findViewById searches all descendants, so nested buttons are reached; an unknown id or a
        // view that is not a RadioButton is left alone.
        findViewById<View>(viewId).let { checkedView ->
            when (checkedView) {
                is RadioButton -> checkedView.isChecked = checked
                else -> {
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (child != null) {
            // Buttons already checked before they are added take over the selection and notify the
            // listener; this runs before super.addView, so the tracker is not yet attached to
            // them.
            findAllRadioButtons(child).forEach { button ->
                if (button.isChecked) {
                    protectFromCheckedChange = true
                    if (checkedId != View.NO_ID) {
                        setCheckedStateForView(checkedId, false)
                    }
                    protectFromCheckedChange = false
                    setCheckedId(button.id)
                }
            }
        }
        // super.addView fires onChildViewAdded, which gives the new buttons ids and the tracker.
        super.addView(child, index, params)
    }

    /**
     * Sets a listener to be notified when the radio button selection is
     * changed.
     *
     * @param listener the new listener
     */
    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        onCheckedChangeListener = listener
    }

    /**
     * A null lambda still installs a listener object that does nothing.
     */
    fun setOnCheckedChangeListener(listener: ((NestedRadioGroup, Int) -> Unit)?) =
        setOnCheckedChangeListener(
            object : OnCheckedChangeListener{
                override fun onCheckedChanged(group: NestedRadioGroup, checkedId: Int) {
                    listener?.invoke(group, checkedId)
                }
            }
        )

    /**
     * {@inheritDoc}
     */
    override fun checkLayoutParams(p: android.view.ViewGroup.LayoutParams?): Boolean {
        return p is LayoutParams
    }

    override fun getAccessibilityClassName(): CharSequence? {
        return "com.valledor.common.uiwidgets.NestedRadioGroup"
    }

    override fun autofill(value: AutofillValue?) {
        if (!isEnabled) {
            return
        }

        value?.let {
            if (!it.isList()) {
                Log.w(LOG_TAG, "$value could not be autofilled into $this")
                return
            }

            val index = it.listValue
            // The list value is the position of a direct child, the same index getAutofillValue
            // reports.
            getChildAt(index)?.let { view ->
                check(view.id)
            }?:Log.w(LOG_TAG, "RadioGroup.autofill(): no child with index $index")
        }
    }

    /**
     * A disabled group takes no part in autofill.
     */
    override fun getAutofillType() = if (isEnabled) {
        AUTOFILL_TYPE_LIST;
    } else {
        AUTOFILL_TYPE_NONE;
    }

    override fun getAutofillValue(): AutofillValue? {
        if (!isEnabled) {
            return null
        }
        // Only direct children are compared, so a checked button nested inside a child layout
        // yields a null value.
        val index = (0 until childCount).find { index ->
            getChildAt(index).let { child ->
                child.id == checkedId
            }
        }

        return index?.let { AutofillValue.forList(it) }
    }

    class LayoutParams : LinearLayout.LayoutParams{

        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

        constructor(width: Int, height: Int) : super(width, height)

        constructor(width: Int, height: Int, weight: Float) : super(width, height, weight)

        constructor(params: android.view.ViewGroup.LayoutParams) : super(params)

        constructor(source: android.view.ViewGroup.MarginLayoutParams) : super(source)

        companion object {
            // Same value as ViewGroup.LayoutParams.WRAP_CONTENT.
            const val WRAP_CONTENT = -2
        }
    }

    /**
     * Reacts to a button being checked outside checkInternal: unchecks the previous selection and
     * records the button's id.
     */
    internal inner class CheckedStateTracker : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(
            buttonView: CompoundButton?,
            isChecked: Boolean
        ) {
            // prevents from infinite recursion
            if (protectFromCheckedChange) {
                return
            }
            protectFromCheckedChange = true
            if (checkedId != View.NO_ID) {
                setCheckedStateForView(checkedId, false)
            }
            protectFromCheckedChange = false
            if (buttonView != null) {
                val id = buttonView.id
                setCheckedId(id)
            }
        }
    }

    /**
     * Interface definition for a callback to be invoked when the checked
     * radio button changed in this group.
     */
    fun interface OnCheckedChangeListener {
        /**
         * Called when the checked radio button has changed. When the
         * selection is cleared, checkedId is [View.NO_ID].
         *
         * @param group the group in which the checked radio button has changed
         * @param checkedId the unique identifier of the newly checked radio button
         */
        fun onCheckedChanged(group: NestedRadioGroup, checkedId: Int)
    }

    /**
     * Registers the group's checked state tracker on the radio buttons of added
     * children and forwards hierarchy events to the user's listener.
     */
    internal inner class PassThroughHierarchyChangeListener : OnHierarchyChangeListener {
        var onHierarchyChangeListener: OnHierarchyChangeListener? = null

        /**
         * {@inheritDoc}
         */
        override fun onChildViewAdded(parent: View?, child: View?) {
            // Only buttons present in the child when it is added get the tracker; buttons added
            // later inside that child are not tracked.
            if (parent == this@NestedRadioGroup && child != null) {
                findAllRadioButtons(child).forEach { button ->
                    var id = button.getId()
                    // generates an id if it's missing
                    if (id == View.NO_ID) {
                        // A button without an id could not be found by findViewById or stored as
                        // checkedId.
                        id = View.generateViewId();
                        button.setId(id);
                    }
                    // This replaces any checked-change listener the button already had.
                    button.setOnCheckedChangeListener(childOnCheckedChangeListener);
                }
            }
            if (onHierarchyChangeListener != null) {
                onHierarchyChangeListener?.onChildViewAdded(parent, child)
            }
        }

        /**
         * {@inheritDoc}
         */
        override fun onChildViewRemoved(parent: View?, child: View?) {
            if (parent == this@NestedRadioGroup && child != null) {
                findAllRadioButtons(child).forEach { button ->
                    button.setOnCheckedChangeListener(null)
                }
            }
            if (onHierarchyChangeListener != null) {
                onHierarchyChangeListener?.onChildViewRemoved(parent, child)
            }
        }
    }

    private fun findAllRadioButtons(view: View): List<RadioButton>{
        return when(view){
            is RadioButton -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap {
                findAllRadioButtons(view.getChildAt(it))
            }
            else -> emptyList()
        }
    }

    /**
     * Counts only visible buttons with non-empty text, matching the indices of
     * getIndexWithinVisibleButtons.
     */
    private fun getVisibleChildWithTextCount() = (0 until childCount).sumOf { index ->
        getChildAt(index).let { child ->
            findAllRadioButtons(child).count { button ->
                isVisibleWithText(button)
            }
        }
    }

    private fun isVisibleWithText(button: RadioButton): Boolean {
        return (button.visibility == View.VISIBLE && !TextUtils.isEmpty(button.text))
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)

        val visibleWithTextCount = getVisibleChildWithTextCount()
        // Horizontal groups report one row of N columns, vertical ones N rows of one column.
        if (orientation == HORIZONTAL) {

            info?.collectionInfo = AccessibilityNodeInfo.CollectionInfo.obtain(
                1, visibleWithTextCount, false, AccessibilityNodeInfo.CollectionInfo.SELECTION_MODE_SINGLE)
        } else {
            info?.collectionInfo = AccessibilityNodeInfo.CollectionInfo.obtain(
                visibleWithTextCount, 1, false, AccessibilityNodeInfo.CollectionInfo.SELECTION_MODE_SINGLE)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // checks the appropriate radio button as requested in the XML file
        if (checkedId != View.NO_ID) {
            // Children exist only after inflation, so the XML checkedButton is applied here; the
            // flag keeps the tracker from handling it as a click.
            protectFromCheckedChange = true
            setCheckedStateForView(checkedId, true)
            protectFromCheckedChange = false
            // checkedId already holds this id, so autofill is not notified, but the listener is.
            setCheckedId(checkedId)
        }
    }

    /**
     * Counts visible buttons with text that come before the child in depth-first order, whatever
     * the child's own visibility; -1 if it is not a RadioButton of this group. Example: A visible,
     * B gone, C visible gives C the index 1.
     */
    fun getIndexWithinVisibleButtons(child: View?): Int{
        when(child){
            !is RadioButton -> return -1
            else ->{
                var index = 0
                (0 until childCount).forEach {
                    findAllRadioButtons(getChildAt(it)).forEach { button ->
                        if(button == child) return index
                        if(isVisibleWithText(button)) index++
                    }
                }
                return -1
            }
        }
    }

    /**
     * The pass-through listener stays installed so tracker registration keeps working; the user's
     * listener only receives forwarded events.
     */
    override fun setOnHierarchyChangeListener(listener: OnHierarchyChangeListener?) {
        // the user listener is delegated to our pass-through listener
        passThroughListener.onHierarchyChangeListener = listener
    }

    companion object{
        private const val LOG_TAG = "RadioGroup"
    }
}

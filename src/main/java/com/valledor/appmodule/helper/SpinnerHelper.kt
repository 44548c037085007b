package com.valledor.appmodule.helper

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ArrayRes
import androidx.annotation.StringRes

import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.valledor.appmodule.adapter.SpinnerItemAdapter
import com.valledor.common.helper.PopupHelper
import com.valledor.common.utils.ViewUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object SpinnerHelper {

    /**
     * Creates and returns a SpinnerItemAdapter initialized with the provided list of options and the default selection index.
     *
     * @param list The list of strings to display as options in the spinner.
     * @param defaultSelectionPosition The index of the default selected item within the list.
     * @return A SpinnerItemAdapter preloaded with the items and set to the default selected index.
     */
    fun createAdapter(
        list: List<String>,
        defaultSelectionPosition: Int = 0
    ) = SpinnerItemAdapter().apply {
        // The default position is stored before the list is submitted and is not checked against
        // the list size. An out-of-range value is kept as given.
        selectedPosition = defaultSelectionPosition
        val spinnerItems = list.map { SpinnerItemAdapter.SpinnerItem(it) }
        submitList(spinnerItems)
    }

    /**
     * Creates a SpinnerItemAdapter initialized with localized string array resources and preselects a default item.
     *
     * @param context The context used to access resources.
     * @param arrayResId The resource ID of the string array to populate the adapter.
     * @param defaultSelectionPosition The index of the item to be initially selected (default is 0).
     * @return A configured SpinnerItemAdapter with the given items and default selection.
     */
    fun createAdapter(
        context: Context,
        @ArrayRes arrayResId: Int,
        defaultSelectionPosition: Int = 0
    ): SpinnerItemAdapter {
        return SpinnerItemAdapter().apply {
            // Same ordering as the list overload. The strings come from the resource array in the
            // context's current configuration.
            selectedPosition = defaultSelectionPosition
            val spinnerItems: List<SpinnerItemAdapter.SpinnerItem> = context.resources
                .getStringArray(arrayResId).map { SpinnerItemAdapter.SpinnerItem(it) }
            submitList(spinnerItems)
        }
    }

    /**
     * Creates a SpinnerItemAdapter with the given list of SpinnerItem objects and sets a default selected index.
     *
     * @param list A list of SpinnerItem objects to be used in the Spinner.
     * @param defaultSelectionPosition The index of the item that should be selected by default.
     * @return A configured {@link SpinnerItemAdapter} instance.
     */
    fun createAdapterWithItems(
        list: List<SpinnerItemAdapter.SpinnerItem>,
        defaultSelectionPosition: Int = 0
    ) = SpinnerItemAdapter().apply {
        // The items are submitted as given, with no mapping or copying here.
        selectedPosition = defaultSelectionPosition
        submitList(list)
    }

    /**
     * Updates the given SpinnerItemAdapter with a localized string array resource.
     * Each string from the resource is converted to a SpinnerItem and submitted to the adapter.
     *
     * @param context The context used to access resources.
     * @param arrayResId The string array resource ID to populate the adapter.
     * @param adapter The SpinnerItemAdapter to be updated.
     */
    fun updateAdapter(
        context: Context,
        @ArrayRes arrayResId: Int,
        adapter: SpinnerItemAdapter
    ) {
        val spinnerItems: List<SpinnerItemAdapter.SpinnerItem> = context.resources
            .getStringArray(arrayResId).map { SpinnerItemAdapter.SpinnerItem(it) }
        // Only the items are replaced. The adapter's selected position is left as it was, even if
        // the new list is shorter.
        adapter.submitList(spinnerItems)
    }

    /**
     * This replaces the adapter's items with plain-string items. As with the resource overload,
     * the selection is not reset.
     */
    fun updateAdapter(
        list: List<String>,
        adapter: SpinnerItemAdapter
    ) {
        val spinnerItems = list.map { SpinnerItemAdapter.SpinnerItem(it) }
        adapter.submitList(spinnerItems)
    }

    /**
     * Updates the given SpinnerItemAdapter with the provided list of SpinnerItem objects.
     *
     * @param list The list of SpinnerItem objects to populate the adapter.
     * @param adapter The SpinnerItemAdapter to be updated.
     */
    fun updateAdapterWithItems(
        list: List<SpinnerItemAdapter.SpinnerItem>,
        adapter: SpinnerItemAdapter
    ) {
        // This submits the caller's SpinnerItems directly and leaves the selection as it was.
        adapter.submitList(list)
    }

    /**
     * Sets the specified item in the adapter as selected and reflects the selection in the provided TextViews.
     *
     * @param contentTextView The TextView to display the primary content of the selected item.
     * @param additionalInfoTextView The TextView to display additional information associated with the selected item.
     * @param adapter The SpinnerItemAdapter containing current items and selection state.
     * @param position The index of the item to set as selected.
     * @param notify Whether to notify listeners about the selection change.
     */
    fun setSelected(
        contentTextView: TextView,
        additionalInfoTextView: TextView,
        adapter: SpinnerItemAdapter,
        position: Int,
        notify: Boolean = true
    ) {
        // notify defaults to true, so selection listeners fire unless the caller opts out.
        setSelectedInternal(contentTextView, additionalInfoTextView, adapter, position, notify)
    }

    /**
     * Sets the specified item in the adapter as selected and reflects the selection in the provided TextView.
     *
     * @param contentTextView The TextView to display the primary content of the selected item.
     * @param adapter The SpinnerItemAdapter containing current items and selection state.
     * @param position The index of the item to set as selected.
     * @param notify Whether to notify listeners about the selection change.
     */
    fun setSelected(
        contentTextView: TextView,
        adapter: SpinnerItemAdapter,
        position: Int,
        notify: Boolean = true
    ) {
        // Use this for spinners that have no additional-info view; that part of the item is then
        // not shown.
        setSelectedInternal(contentTextView, null, adapter, position, notify)
    }

    /**
     * Finds the item in the adapter that matches the provided text content and additional info,
     * then sets it as the selected item and updates the given text views.
     *
     * @param contentTextView The TextView to display the primary content of the selected item.
     * @param additionalInfoTextView The TextView to display additional information of the selected item.
     * @param adapter The SpinnerItemAdapter containing the spinner items.
     * @param expectedContentText The text to match with the item's content.
     * @param expectedAdditionalInfoText The optional text to match with the item's additional info.
     */
    fun setSelected(
        contentTextView: TextView,
        additionalInfoTextView: TextView,
        adapter: SpinnerItemAdapter,
        expectedContentText: String? = null,
        expectedAdditionalInfoText: String? = null
    ) {
        // A null expectedAdditionalInfoText means additional info is not compared.
        // expectedContentText is always compared, even when it is null.
        setSelectedByExpectedText(
            contentTextView, additionalInfoTextView, adapter,
            expectedContentText, expectedAdditionalInfoText
        )
    }

    /**
     * Finds the item in the adapter that matches the provided text content and additional info,
     * then sets it as the selected item and updates the given text view.
     *
     * @param contentTextView The TextView to display the primary content of the selected item.
     * @param adapter The SpinnerItemAdapter containing the spinner items.
     * @param expectedContentText The text to match with the item's content.
     * @param expectedAdditionalInfoText The optional text to match with the item's additional info.
     */
    fun setSelected(
        contentTextView: TextView,
        adapter: SpinnerItemAdapter,
        expectedContentText: String? = null,
        expectedAdditionalInfoText: String? = null
    ) {
        // Same matching as the two-view overload, but only the content text view is updated.
        setSelectedByExpectedText(contentTextView, null, adapter, expectedContentText, expectedAdditionalInfoText)
    }

    /**
     * Sets the selected item in the Spinner and updates the corresponding TextViews based on a resource string.
     *
     * @param contentTextView The TextView to display the primary content of the selected item.
     * @param additionalInfoTextView The TextView to display additional information of the selected item.
     * @param adapter The SpinnerItemAdapter containing the spinner items.
     * @param resId The resource ID of the content to match with the item's content.
     */
    fun setSelected(
        context: Context,
        contentTextView: TextView,
        additionalInfoTextView: TextView,
        adapter: SpinnerItemAdapter,
        @StringRes resId: Int
    ) {
        // The resource is resolved with the given context, so the match depends on that context's
        // locale and configuration.
        setSelectedByResourceId(context, contentTextView, additionalInfoTextView, adapter, resId)
    }

    /**
     * Sets the selected item in the Spinner and updates the corresponding TextView based on a resource string.
     *
     * @param contentTextView The TextView to display the primary content of the selected item.
     * @param adapter The SpinnerItemAdapter containing the spinner items.
     * @param resId The resource ID of the content to match with the item's content.
     */
    fun setSelected(
        context: Context,
        contentTextView: TextView,
        adapter: SpinnerItemAdapter,
        @StringRes resId: Int
    ) {
        setSelectedByResourceId(context, contentTextView, null, adapter, resId)
    }

    /**
     * Configures a Spinner with a PopupWindow for single TextView display.
     *
     * @param context The context in which the PopupWindow will be shown.
     * @param contentTextView The TextView to display the primary content of the selected item.
     * @param adapter The SpinnerItemAdapter containing the spinner items.
     * @param hiddenItems Items (content strings or SpinnerItems) that should be hidden in the popup.
     * @param shouldShowPopupValidator Optional validator to control popup showing.
     * @param onSelectionValidator Optional validator to control item selection.
     * @param onSelectionChangedListener Callback for when selection changes.
     */
    fun configureSpinnerPopWindow(
        context: Context,
        contentTextView: TextView,
        adapter: SpinnerItemAdapter,
        hiddenItems: Set<Any> = emptySet(),
        shouldShowPopupValidator: (() -> suspend () -> Boolean)? = null,
        onSelectionValidator: ((Int) -> suspend () -> Boolean)? = null,
        onSelectionChangedListener: ((Int) -> Unit)? = null
    ) {
        // The content TextView also acts as the clickable container. This gives the
        // single-TextView pairing that setSpinnerStyle accepts.
        configureSpinnerPopWindowInternal(
            context, contentTextView, contentTextView, null, adapter,
            hiddenItems, shouldShowPopupValidator, onSelectionValidator, onSelectionChangedListener
        )
    }

    /**
     * Configures a Spinner (customized version using [LinearLayout]) to show a PopupWindow with selectable items.
     *
     * @param context The context in which the PopupWindow will be shown.
     * @param spinnerLayout The container that triggers the PopupWindow when clicked.
     * @param contentTextView The TextView to display the primary content of the selected item.
     * @param additionalInfoTextView The TextView to display additional information of the selected item.
     * @param adapter The SpinnerItemAdapter containing the spinner items.
     * @param hiddenItems Items (content strings or SpinnerItems) that should be hidden in the popup.
     * @param shouldShowPopupValidator Optional validator to control popup showing.
     * @param onSelectionValidator Optional validator to control item selection.
     * @param onSelectionChangedListener Callback for when selection changes.
     */
    fun configureSpinnerPopWindow(
        context: Context,
        spinnerLayout: LinearLayout,
        contentTextView: TextView,
        additionalInfoTextView: TextView,
        adapter: SpinnerItemAdapter,
        hiddenItems: Set<Any> = emptySet(),
        shouldShowPopupValidator: (() -> suspend () -> Boolean)? = null,
        onSelectionValidator: ((Int) -> suspend () -> Boolean)? = null,
        onSelectionChangedListener: ((Int) -> Unit)? = null
    ) {
        // The LinearLayout is the click target, and the additional-info view must be non-null for
        // setSpinnerStyle to accept the pairing.
        configureSpinnerPopWindowInternal(
            context, spinnerLayout, contentTextView, additionalInfoTextView, adapter,
            hiddenItems, shouldShowPopupValidator, onSelectionValidator, onSelectionChangedListener
        )
    }

    /**
     * Sets the hidden items for the adapter.
     *
     * @param adapter The SpinnerItemAdapter to update.
     * @param hiddenItems A set of items to hide from the adapter.
     */
    fun setHiddenItems(adapter: SpinnerItemAdapter, hiddenItems: Set<Any>) {
        // Assigning replaces the whole hidden set rather than adding to it. This uses the same
        // mapping as configureSpinnerPopWindowInternal.
        adapter.invisibleItems = hiddenItems.map {
            when (it) {
                is String -> SpinnerItemAdapter.SpinnerItem(it)
                is SpinnerItemAdapter.SpinnerItem -> it
                else -> SpinnerItemAdapter.SpinnerItem("")
            }
        }.toSet()
    }

    /**
     * Configures the PopupWindow of a Spinner, including selection listeners,
     * validation, and popup showing logic.
     *
     * @param context The context in which the PopupWindow will be shown.
     * @param clickableContainer The clickable container that triggers the PopupWindow when clicked.
     * @param contentTextView The TextView to display the primary content of the selected item.
     * @param additionalInfoTextView The optional TextView to display additional information.
     * @param adapter The SpinnerItemAdapter containing the spinner items.
     * @param invisibleItems Items (content strings or SpinnerItems) that should be hidden in the popup.
     * @param showPopupValidator Optional validator to control popup visibility.
     * @param selectionValidator Optional validator to control item selection.
     * @param selectionChangedListener Callback for when selection changes.
     */
    private fun configureSpinnerPopWindowInternal(
        context: Context,
        clickableContainer: View,
        contentTextView: TextView,
        additionalInfoTextView: TextView?,
        adapter: SpinnerItemAdapter,
        invisibleItems: Set<Any> = emptySet(),
        showPopupValidator: (() -> suspend () -> Boolean)? = null,
        selectionValidator: ((Int) -> suspend () -> Boolean)? = null,
        selectionChangedListener: ((Int) -> Unit)? = null
    ) {
        // Map the hidden items to SpinnerItems
        adapter.invisibleItems = invisibleItems.map {
            // This mapping must stay in step with setHiddenItems. Strings become items,
            // SpinnerItems pass through, and any other type becomes one placeholder item instead
            // of being dropped. toSet merges equal entries.
            when (it) {
                is String -> SpinnerItemAdapter.SpinnerItem(it)
                is SpinnerItemAdapter.SpinnerItem -> it
                else -> SpinnerItemAdapter.SpinnerItem("")
            }
        }.toSet()
        // Create the PopupWindow for the spinner
        val popUp = SpinnerConfig.get().spinnerPopWindowFactory
            .invoke(context, adapter, ColorDrawable(Color.TRANSPARENT))

        // Set the dismiss listener to reset the spinner style
        popUp.setOnDismissListener {
            // Dismissing the popup, whether by an item click or by other means, always restores
            // the inactive drop-down style.
            setSpinnerStyle(context, clickableContainer, additionalInfoTextView, false)
        }

        // Handle click event on the container to show the popup
        clickableContainer.setOnClickListener {
            // launch always returns a Job and never null, so this whole condition is true only
            // when showPopupValidator is null. In that case the popup opens at once. Otherwise the
            // popup opens inside the coroutine, and only if the suspend validator returns true.
            if (showPopupValidator == null ||
                CoroutineScope(Dispatchers.Main).launch {
                    // This coroutine runs on the main thread in a new CoroutineScope that this
                    // helper never cancels. Each click starts its own validation.
                    if (showPopupValidator().invoke()) {
                        // Adjust the popup width based on the clicked view's width
                        val margin =
                            clickableContainer.resources.getDimensionPixelSize(SpinnerConfig.get().spinnerMarginRes)
                        // it is the clicked view, which is clickableContainer itself. The width is
                        // read on every click, so later layout changes are picked up. For example,
                        // a margin of 8 px and a width of 200 px give 216 px.
                        val spinnerWidth = it.width
                        val width = margin * 2 + spinnerWidth
                        popUp.width = width

                        // Update spinner text style when it's clicked
                        setSpinnerStyle(context, clickableContainer, additionalInfoTextView, true)

                        // Show the PopupWindow below or above the anchor
                        PopupHelper.showBelowOrAboveAnchor(context, popUp, it, -margin, -margin)
                    }
                } == null
            ) {
                // Adjust the popup width based on the clicked view's width
                val margin =
                    clickableContainer.resources.getDimensionPixelSize(SpinnerConfig.get().spinnerMarginRes)
                val spinnerWidth = it.width
                val width = margin * 2 + spinnerWidth
                popUp.width = width

                // Update spinner text style when it's clicked
                setSpinnerStyle(context, clickableContainer, additionalInfoTextView, true)

                // Show the PopupWindow below or above the anchor
                PopupHelper.showBelowOrAboveAnchor(context, popUp, it, -margin, -margin)
            }
        }

        // Handle item click events in the adapter
        adapter.setOnDebouncedItemClick { _, _, position ->
            popUp.dismiss()
            // Same pattern as the click handler. Without a validator the selection is applied at
            // once. With one, the selection is applied only after the suspend check returns true.
            // The popup has already been dismissed either way, so a rejected choice simply closes
            // the list.
            if (selectionValidator == null ||
                CoroutineScope(Dispatchers.Main).launch {
                    // The validator factory receives the clicked position and is invoked inside
                    // the coroutine, so a slow check delays the selection but not the dismissal.
                    if (selectionValidator(position).invoke()) {
                        adapter.setSelected(position)
                    }
                } == null
            ) {
                // With no validator, the selection is applied right after dismissal, and
                // onSelectedChangeListener below updates the text views.
                adapter.setSelected(position)
            }
        }

        // Handle item selection changes in the adapter and update views
        adapter.onSelectedChangeListener = { position ->
            adapter.getItem(position)?.let { item ->
                contentTextView.text = Html.fromHtml(item.content, Html.FROM_HTML_MODE_COMPACT)
                // Both fields are parsed as HTML, so markup in item strings is rendered. Literal
                // angle brackets or ampersands must be escaped to show as text.
                additionalInfoTextView?.text = Html.fromHtml(item.additionalInfo, Html.FROM_HTML_MODE_COMPACT)
            }
            selectionChangedListener?.invoke(position)
        }
    }

    /**
     * Sets the selected item in the spinner based on the index, and updates text views.
     *
     * @param contentTextView The TextView to display the primary content of the selected item.
     * @param additionalInfoTextView The TextView to display additional information of the selected item.
     * @param adapter The SpinnerItemAdapter containing the spinner items.
     * @param index The index of the item to be selected in the spinner.
     * @param notify Whether to notify the adapter about the selection change.
     */
    private fun setSelectedInternal(
        contentTextView: TextView,
        additionalInfoTextView: TextView?,
        adapter: SpinnerItemAdapter,
        index: Int,
        notify: Boolean = true
    ) {
        val context = contentTextView.context
        // Do nothing if the activity is not valid
        if (context.isActivityFinishing()) {
            // If the owning Activity is finishing or destroyed, neither the text views nor the
            // adapter selection are touched.
            return
        }
        // Set the text and selection based on the adapter's content
        val item = adapter.getItem(index) ?: run {
            // getItem gives null for an index outside the list, including the -1 that indexOfFirst
            // returns when nothing matches. The text views are then cleared, but the index is
            // still passed on to the adapter.
            contentTextView.text = ""
            additionalInfoTextView?.text = ""
            adapter.setSelected(index, notify)
            return
        }
        contentTextView.text = Html.fromHtml(item.content, Html.FROM_HTML_MODE_COMPACT)
        additionalInfoTextView?.text = Html.fromHtml(item.additionalInfo, Html.FROM_HTML_MODE_COMPACT)
        // The text is set before the adapter is told, so a listener fired through notify already
        // sees the new text.
        adapter.setSelected(index, notify)
    }

    /**
     * Sets the selected item in the adapter based on expected text values and updates the text view.
     *
     * @param contentTextView The TextView to display the primary content of the selected item.
     * @param additionalInfoTextView The TextView to display additional information of the selected item.
     * @param adapter The SpinnerItemAdapter containing the spinner items.
     * @param expectedContentText Expected content text to be matched with the item content.
     * @param expectedAdditionalText Expected additional information text to be matched with the item's additional info.
     */
    private fun setSelectedByExpectedText(
        contentTextView: TextView,
        additionalInfoTextView: TextView?,
        adapter: SpinnerItemAdapter,
        expectedContentText: String? = null,
        expectedAdditionalText: String? = null
    ) {
        // Find the position of the item in the adapter based on expected text
        val position = adapter.items.indexOfFirst { item ->
            item.content == expectedContentText &&
                    (expectedAdditionalText == null || item.additionalInfo == expectedAdditionalText)
        }
        // Update the spinner selection and text view
        setSelectedInternal(contentTextView, additionalInfoTextView, adapter, position, true)
    }

    /**
     * Sets the selected item in the adapter based on the expected content resource ID and updates the text views.
     *
     * @param context The context to resolve the resource strings.
     * @param contentTextView The TextView to display the primary content of the selected item.
     * @param additionalInfoTextView The TextView to display additional information of the selected item.
     * @param adapter The SpinnerItemAdapter containing the spinner items.
     * @param expectedContentTextId The resource ID of the expected content.
     */
    private fun setSelectedByResourceId(
        context: Context,
        contentTextView: TextView,
        additionalInfoTextView: TextView?,
        adapter: SpinnerItemAdapter,
        @StringRes expectedContentTextId: Int
    ) {
        // Find position by matching expected text
        val expectedText = context.getString(expectedContentTextId)
        // Only content is compared here, and the first match wins when items repeat. A string with
        // no match leads to -1 and blank text views.
        val position = adapter.items.indexOfFirst { it.content == expectedText }

        // Update the spinner selection and text view
        setSelectedInternal(contentTextView, additionalInfoTextView, adapter, position, true)
    }

    /**
     * Sets the style for the spinner container based on the active state.
     *
     * @param context The context for accessing resources.
     * @param clickableContainer The container of the spinner (either TextView or LinearLayout).
     * @param additionalInfoTextView The TextView to display additional information of the selected item.
     * @param isActive A flag to indicate if the spinner is active.
     */
    private fun setSpinnerStyle(
        context: Context,
        clickableContainer: View,
        additionalInfoTextView: TextView?,
        isActive: Boolean
    ) {
        val config = SpinnerConfig.get()

        // Resolve drawable resources based on active state
        val iconDrawableRes = if (isActive) config.dropUpDrawable else config.dropDownDrawable
        // The active state uses the drop-up icon and the pressed border. The inactive state uses
        // the drop-down icon and the normal border.
        val backgroundDrawableRes = if (isActive) config.borderPressedDrawable else config.borderNormalDrawable

        // Apply resolved properties to the appropriate view type
        when {
            // Only two pairings are accepted: a bare TextView with no additional-info view, or a
            // LinearLayout with one. The public overloads build exactly these. Any other
            // combination throws, but only when the style is applied on a click or dismiss, not at
            // configuration time.
            clickableContainer is TextView && additionalInfoTextView == null -> {
                // Single TextView configuration
                ViewUtils.setTextProperties(
                    context,
                    clickableContainer,
                    iconDrawableRes,
                    backgroundDrawableRes
                )
            }
            clickableContainer is LinearLayout && additionalInfoTextView != null -> {
                // Multiple TextViews configuration
                ViewUtils.setTextProperties(
                    context,
                    clickableContainer,
                    additionalInfoTextView,
                    iconDrawableRes,
                    backgroundDrawableRes
                )
            }
            else -> {
                // This is reached, for example, by passing a LinearLayout without an
                // additional-info view.
                throw IllegalArgumentException("Unsupported view combination")
            }
        }
    }

    /**
     * Checks whether the provided context belongs to an Activity
     * that is either finishing or destroyed.
     */
    private fun Context.isActivityFinishing(): Boolean {
        // This unwraps ContextWrapper layers recursively until an Activity is found. A context
        // with no Activity underneath, such as the application context, counts as not finishing.
        return when (this) {
            is Activity -> this.isFinishing || this.isDestroyed
            is ContextWrapper -> this.baseContext.isActivityFinishing()
            else -> false
        }
    }
}

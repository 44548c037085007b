/*
 * Builds and drives dropdown-style selectors made from a SpinnerItemAdapter, one or two TextViews
 * and a BorderStyleSpinnerPopWindow. Adapters are created or refilled from string-array resources,
 * string lists or item lists. configureSpinnerPopWindow then wires three things: a click on the
 * spinner view opens the popup, an item click closes it and selects that position, and the
 * adapter's selection listener writes the chosen item into the text views and notifies the caller.
 * The setSelected overloads find a position by index, by expected text or by string resource, and
 * all of them end in setSelectedInternal, which updates the views and the adapter together.
 */
package com.valledor.rtksurvey.helper

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ArrayRes
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.valledor.appmodule.uiwidgets.BorderStyleSpinnerPopWindow
import com.valledor.common.helper.PopupHelper
import com.valledor.common.utils.ViewUtils
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.SpinnerItemAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds no fields, so every method works only on the views, adapter and callbacks passed in, and
 * one object serves any number of spinners.
 */
object SpinnerHelper {
    /**
     * 设置选中项
     * @param contentTextView 内容文本视图
     * @param additionalInfoTextView 附加信息文本视图
     * @param adapter 适配器
     * @param expectedContentText 期望的内容文本
     * @param expectedAdditionalInfoText 期望的附加信息文本（可为空）
     */
    fun setSelected(
        contentTextView: TextView,
        additionalInfoTextView: TextView,
        adapter: SpinnerItemAdapter,
        expectedContentText: String? = null,
        expectedAdditionalInfoText: String? = null
    ) {
        // Matches on content, and also on additional info only when expectedAdditionalInfoText is
        // non-null. No notify flag reaches this path, so setSelectedInternal uses its default of
        // true.
        setSelectedByExpectedText(contentTextView, additionalInfoTextView, adapter, expectedContentText, expectedAdditionalInfoText)
    }

    /**
     * 设置选中项-根据索引
     * @param contentTextView 内容文本视图
     * @param additionalInfoTextView 附加信息文本视图
     * @param adapter 适配器
     * @param position 选中项索引
     */
    fun setSelected(
        contentTextView: TextView,
        additionalInfoTextView: TextView,
        adapter: SpinnerItemAdapter,
        position: Int,
        notify: Boolean = true,
    ) {
        // notify is forwarded unchanged to adapter.setSelected. The text views are written
        // directly in setSelectedInternal whatever notify is, so they stay in step even when
        // notify is false.
        setSelectedInternal(contentTextView, additionalInfoTextView, adapter, position,notify)
    }

    /**
     * 设置选中项（单数组适配器）
     * @param contentTextView 内容文本视图
     * @param adapter 适配器
     * @param expectedContentText 期望的内容文本
     * @param expectedAdditionalInfoText 期望的附加信息文本（可为空）
     */
    fun setSelected(
        contentTextView: TextView,
        adapter: SpinnerItemAdapter,
        expectedContentText: String? = null,
        expectedAdditionalInfoText: String? = null
    ) {
        // Same lookup as the two-view variant, with no additional-info view to fill.
        setSelectedByExpectedText(contentTextView, null, adapter, expectedContentText, expectedAdditionalInfoText)
    }

    /**
     * 设置选中项
     * @param contentTextView 内容文本视图
     * @param adapter 适配器
     * @param position 选中项索引
     */
    fun setSelected(
        contentTextView: TextView,
        adapter: SpinnerItemAdapter,
        position: Int,
        notify: Boolean = true,
    ) {
        // Single-view form of the index overload; when getItem yields null for the position, the
        // text is cleared rather than left as it was.
        setSelectedInternal(contentTextView,null, adapter, position,notify)
    }

    /**
     * 通过资源ID设置选中项
     * @param context 上下文
     * @param contentTextView 内容文本视图
     * @param additionalInfoTextView 附加信息文本视图
     * @param adapter 适配器
     * @param resId 选中值的资源ID
     */
    fun setSelected(
        context: Context,
        contentTextView: TextView,
        additionalInfoTextView: TextView,
        adapter: SpinnerItemAdapter,
        resId: Int
    ) {
        // The resource is resolved to a string and compared with each item's content only;
        // additional info plays no part in the match.
        setSelectedByResourceId(context, contentTextView, additionalInfoTextView, adapter, resId)
    }

    /**
     * 通过资源ID设置选中项-单数组适配器
     * @param context 上下文
     * @param contentTextView 内容文本视图
     * @param adapter 适配器
     * @param resId 选中值的资源ID
     */
    fun setSelected(
        context: Context,
        contentTextView: TextView,
        adapter: SpinnerItemAdapter,
        resId: Int
    ) {
        setSelectedByResourceId(context, contentTextView, null, adapter, resId)
    }

    /**
     * 创建适配器（单数组）
     * @param context 上下文
     * @param arrayResId 字符串数组资源ID
     * @param defaultSelectionPosition 默认选中索引（默认0）
     */
    fun createAdapter(
        context: Context,
        @ArrayRes arrayResId: Int,
        defaultSelectionPosition: Int = 0
    ): SpinnerItemAdapter {
        val adapter = SpinnerItemAdapter()
        // The selected position is set before the items are submitted and is not checked against
        // the list size, so a default beyond the array length is kept as given.
        adapter.selectedPosition = defaultSelectionPosition

        // Each array string becomes an item carrying content only.
        val items = context.resources.getStringArray(arrayResId).map { content ->
            SpinnerItemAdapter.SpinnerItem(content)
        }
        adapter.submitList(items)
        return adapter
    }

    /**
     * 创建适配器（单数组，字符串列表）
     * @param list 内容文本列表
     * @param defaultSelectionPosition 默认选中索引（默认0）
     */
    fun createAdapter(
        list: List<String>,
        defaultSelectionPosition: Int = 0
    ): SpinnerItemAdapter {
        val adapter = SpinnerItemAdapter()
        adapter.selectedPosition = defaultSelectionPosition

        val items = list.map { content ->
            SpinnerItemAdapter.SpinnerItem(content)
        }
        adapter.submitList(items)
        return adapter
    }

    /**
     * 创建适配器（双字段SpinnerItem列表支持）
     * @param list SpinnerItem列表
     * @param defaultSelectionPosition 默认选中索引（默认0）
     */
    fun createAdapterWithItems(
        list: List<SpinnerItemAdapter.SpinnerItem>,
        defaultSelectionPosition: Int = 0
    ): SpinnerItemAdapter {
        val adapter = SpinnerItemAdapter()
        adapter.selectedPosition = defaultSelectionPosition
        // The given list goes to submitList as is, without copying here.
        adapter.submitList(list)
        return adapter
    }

    /**
     * 配置弹出窗口（不带附加信息）
     * @param context 上下文
     * @param contentTextView 内容文本视图
     * @param adapter 适配器
     * @param hiddenItems 需要隐藏的项（字符串或SpinnerItem）
     * @param shouldShowPopupValidator 显示弹窗验证回调函数
     * @param onSelectionValidator 项选择验证回调函数，返回false时不选中
     * @param onSelectionChangedListener 项选择回调函数
     */
    fun configureSpinnerPopWindow(
        context: Context,
        contentTextView: TextView,
        adapter: SpinnerItemAdapter,
        hiddenItems: Set<Any> = emptySet(),
        shouldShowPopupValidator: (()-> (suspend () -> Boolean))? = null,
        onSelectionValidator: ((Int)-> (suspend () -> Boolean))? = null,
        onSelectionChangedListener: ((Int) -> Unit)? = null
    ) {
        configureSpinnerPopWindowInternal(
            context,
            contentTextView,
            contentTextView,
            null,
            adapter,
            hiddenItems,
            shouldShowPopupValidator,
            onSelectionValidator,
            onSelectionChangedListener
        )
    }

    /**
     * 配置弹出窗口（带附加信息）
     * @param context 上下文
     * @param spinnerLayout 包含内容文本视图和附加信息文本视图的布局
     * @param contentTextView 内容文本视图
     * @param additionalInfoTextView 附加信息文本视图
     * @param adapter 适配器
     * @param hiddenItems 需要隐藏的项（字符串或SpinnerItem）
     * @param shouldShowPopupValidator 显示弹窗验证回调函数
     * @param onSelectionValidator 项选择验证函数，返回false时不选中
     * @param onSelectionChangedListener 项改变回调函数
     */
    fun configureSpinnerPopWindow(
        context: Context,
        spinnerLayout: LinearLayout,
        contentTextView: TextView,
        additionalInfoTextView: TextView,
        adapter: SpinnerItemAdapter,
        hiddenItems: Set<Any> = emptySet(),
        shouldShowPopupValidator: (()-> (suspend () -> Boolean))? = null,
        onSelectionValidator: ((Int)-> (suspend () -> Boolean))? = null,
        onSelectionChangedListener: ((Int) -> Unit)? = null
    ) {
        configureSpinnerPopWindowInternal(
            context,
            spinnerLayout,
            contentTextView,
            additionalInfoTextView,
            adapter,
            hiddenItems,
            shouldShowPopupValidator,
            onSelectionValidator,
            onSelectionChangedListener
        )
    }

    /**
     * 更新适配器（单数组）
     * @param context 上下文
     * @param arrayResId 字符串数组资源ID
     * @param adapter 适配器
     */
    fun updateAdapter(
        context: Context,
        @ArrayRes arrayResId: Int,
        adapter: SpinnerItemAdapter
    ) {
        val items = context.resources.getStringArray(arrayResId).map { content ->
            SpinnerItemAdapter.SpinnerItem(content)
        }
        // Replaces the items but leaves selectedPosition and the bound text views untouched; call
        // a setSelected overload afterwards if the shown text must follow the new list.
        adapter.submitList(items)
    }

    /**
     * 更新适配器（单数组，字符串列表）
     * @param list 内容文本列表
     * @param adapter 适配器
     */
    fun updateAdapter(
        list: List<String>,
        adapter: SpinnerItemAdapter
    ) {
        val items = list.map { content ->
            SpinnerItemAdapter.SpinnerItem(content)
        }
        adapter.submitList(items)
    }

    /**
     * 更新适配器（双数组SpinnerItem列表）
     * @param list SpinnerItem列表
     * @param adapter 适配器
     */
    fun updateAdapterWithItems(
        list: List<SpinnerItemAdapter.SpinnerItem>,
        adapter: SpinnerItemAdapter
    ) {
        adapter.submitList(list)
    }


    /**
     * 内部配置方法（统一处理单文本视图和双文本视图）
     */
    private fun configureSpinnerPopWindowInternal(
        context: Context,
        clickableView: View,
        contentTextView: TextView,
        additionalTextView: TextView?,
        adapter: SpinnerItemAdapter,
        hiddenItems: Set<Any> = emptySet(),
        shouldShowPopupValidator: (()-> (suspend () -> Boolean))? = null,
        onSelectionValidator: ((Int)-> (suspend () -> Boolean))? = null,
        onSelectionChangedListener: ((Int) -> Unit)? = null
    ) {
        // Hidden items are normalised to SpinnerItem before reaching the adapter: a String becomes
        // an item with that content, and a SpinnerItem is used as is.
        adapter.setInvisibleItems(hiddenItems.map { hiddenItem ->
            when (hiddenItem) {
                is String -> SpinnerItemAdapter.SpinnerItem(hiddenItem)
                is SpinnerItemAdapter.SpinnerItem -> hiddenItem
                else -> SpinnerItemAdapter.SpinnerItem("")
            }
        }.toSet())

        // One popup is created per call and captured by the listeners below, so configuring the
        // same view again builds a new popup and replaces the view's click listener.
        val popupWindow = BorderStyleSpinnerPopWindow(context, adapter, ColorDrawable(Color.TRANSPARENT))
        popupWindow.setOnDismissListener {
            // Restores the down arrow and normal background whenever the popup closes, undoing the
            // pressed style set in innerSetSelectedStyle.
            setSpinnerStyle(context, clickableView, additionalTextView, false)
        }

        clickableView.setOnClickListener { anchorView ->
            shouldShowPopupValidator?.let { validate->
                CoroutineScope(Dispatchers.Main).launch {
                    // The validator is curried: calling it returns a suspend check, which runs in
                    // a coroutine on the main thread. The popup opens only if that check returns
                    // true, otherwise the click does nothing; with no validator the popup opens at
                    // once.
                    val shouldShow = validate()
                    if (shouldShow()) {
                        innerSetSelectedStyle(clickableView, popupWindow, anchorView, context,additionalTextView)
                    }
                }
            } ?: run {
                innerSetSelectedStyle(clickableView, popupWindow, anchorView, context,additionalTextView)
            }
        }

        // The popup is dismissed before validation, so a rejected choice still closes it and
        // leaves the previous selection in place.
        adapter.setOnDebouncedItemClick { _, _, position ->
            popupWindow.dismiss()

            onSelectionValidator?.let {  validate->
                CoroutineScope(Dispatchers.Main).launch {
                    // validate(position) yields the suspend check for that position, and only a
                    // true result selects it.
                    val shouldSelect = validate(position)
                    if (shouldSelect()) {
                        adapter.setSelected(position)
                    }
                }
            } ?: run {
                adapter.setSelected(position)
            }

        }

        // Parses content and additional info as compact-mode HTML so markup in item text is
        // rendered, then calls the caller's listener. The caller's listener runs even when getItem
        // yields null, in which case the texts keep their previous values.
        adapter.setOnSelectedChangeListener { selectedPosition ->
            adapter.getItem(selectedPosition)?.let { item ->
                contentTextView.text = Html.fromHtml(item.content, Html.FROM_HTML_MODE_COMPACT)
                additionalTextView?.text = Html.fromHtml(item.additionalInfo, Html.FROM_HTML_MODE_COMPACT)
            }
            onSelectionChangedListener?.invoke(selectedPosition)
        }
    }

    /**
     * 设置按下样式并在锚点视图上方或下方显示弹窗
     */
    private fun innerSetSelectedStyle(
        clickableView: View,
        popupWindow: BorderStyleSpinnerPopWindow<SpinnerItemAdapter.SpinnerItem,SpinnerItemAdapter.VH>,
        anchorView: View,
        context: Context,
        additionalTextView: TextView?) {
        // Example: with an anchor 300 px wide and dp_1 resolving to 3 px, the popup is 306 px
        // wide. The same negative border width is passed as both offsets to
        // PopupHelper.showBelowOrAboveAnchor, pulling the wider popup back by one border width.
        val borderWidth = clickableView.resources.getDimensionPixelSize(R.dimen.dp_1)
        popupWindow.width = anchorView.width + 2 * borderWidth
        // The pressed style is applied before showing, and the dismiss listener installed in
        // configureSpinnerPopWindowInternal reverts it.
        setSpinnerStyle(context,clickableView,additionalTextView, true)
        PopupHelper.showBelowOrAboveAnchor(
            context,
            popupWindow,
            anchorView,
            -borderWidth,
            -borderWidth
        )
    }

    /**
     * 内部选中项方法（统一处理单文本视图和双文本视图）
     */
    private fun setSelectedInternal(
        contentTextView: TextView,
        additionalTextView: TextView?,
        adapter: SpinnerItemAdapter,
        selectedIndex: Int,
        notifySelectedChange: Boolean = true,
    ) {
        // Both branches call adapter.setSelected with the same index and flag; only the text
        // differs. The text is either the item's HTML-parsed content and info, or empty when
        // getItem yields null. A failed text or resource lookup passes -1 here.
        adapter.getItem(selectedIndex)?.let { item ->
            contentTextView.text = Html.fromHtml(item.content, Html.FROM_HTML_MODE_COMPACT)
            additionalTextView?.text = Html.fromHtml(item.additionalInfo, Html.FROM_HTML_MODE_COMPACT)
            adapter.setSelected(selectedIndex,notifySelectedChange)
        } ?: run {
            contentTextView.text = ""
            additionalTextView?.text = ""
            adapter.setSelected(selectedIndex,notifySelectedChange)
        }
    }

    /**
     * 内部通过期望文本设置选中项
     */
    private fun setSelectedByExpectedText(
        contentTextView: TextView,
        additionalTextView: TextView?,
        adapter: SpinnerItemAdapter,
        expectedContent: String?,
        expectedAdditionalInfo: String?
    ) {
        // indexOfFirst takes the first match, so with duplicates the earlier item wins, and it
        // returns -1 when nothing matches. Example: for items (A, x), (B, y), (B, z), expected B
        // with info z gives index 2, and expected B with null info gives index 1.
        val index = adapter.items.indexOfFirst { item ->
            val contentMatches = item.content == expectedContent
            // A null expectedAdditionalInfo matches any additional info.
            val infoMatches = expectedAdditionalInfo == null || item.additionalInfo == expectedAdditionalInfo
            contentMatches && infoMatches
        }
        setSelectedInternal(contentTextView, additionalTextView, adapter, index)
    }

    /**
     * 内部通过资源ID设置选中项
     */
    private fun setSelectedByResourceId(
        context: Context,
        contentTextView: TextView,
        additionalTextView: TextView?,
        adapter: SpinnerItemAdapter,
        selectedValueResId: Int
    ) {
        val selectedValue = context.getString(selectedValueResId)
        // Comparison is exact string equality on content, so the resource text must equal the item
        // text character for character; the first match wins and no match gives -1.
        val index = adapter.items.indexOfFirst { item ->
            item.content == selectedValue
        }
        setSelectedInternal(contentTextView, additionalTextView, adapter, index)
    }

    /**
     * 设置下拉框视图样式
     */
    private fun setSpinnerStyle(context: Context, clickableView: View, additionalTextView: TextView?, isDropUp: Boolean) {
        // isDropUp true means the popup is open, shown by an up arrow on the pressed background;
        // false restores the down arrow on the normal background.
        val drawableRes = if (isDropUp) R.drawable.ic_spinner_drop_up else R.drawable.ic_spinner_drop_down
        val backgroundRes = if (isDropUp) R.drawable.shape_spinner_bg_pressed else R.drawable.shape_spinner_bg_normal

        // Only two pairings are supported, matching the two public configureSpinnerPopWindow
        // forms: a TextView with no additional view, or a LinearLayout with one. Any other pairing
        // throws IllegalArgumentException, and that happens when the popup is shown or dismissed,
        // not when it is configured.
        when {
            clickableView is TextView && additionalTextView == null ->
                ViewUtils.setTextProperties(context, clickableView, drawableRes, backgroundRes)
            clickableView is LinearLayout && additionalTextView != null ->
                ViewUtils.setTextProperties(context, clickableView, additionalTextView, drawableRes, backgroundRes)
            else -> throw IllegalArgumentException("Unsupported view combination")
        }
    }
}

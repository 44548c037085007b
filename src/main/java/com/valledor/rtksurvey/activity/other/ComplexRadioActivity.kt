/*
 * Shows a list of strings from the launching Intent as a single-choice picker, grouped under
 * letter headers, and returns the tapped entry as the activity result. On start, processData
 * groups and sorts the options in a coroutine launched on Dispatchers.IO. The result is submitted
 * to ComplexRadioAdapter on the Main dispatcher, then the sticky-header decoration is added once
 * and the list may scroll to a default value. The side letter bar and the search dialog both jump
 * to positions in the adapter's items, and the sticky-header callbacks stay inert until
 * hasAddedDecoration is set. Pinyin lookups are cached in two concurrent maps, and the scope is
 * cancelled in onDestroy.
 */
package com.valledor.rtksurvey.activity.other

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.manager.DialogManager
import com.valledor.common.uiwidgets.StickyHeaderItemDecoration
import com.valledor.common.uiwidgets.WaveSideBarView
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.ComplexRadioAdapter
import com.valledor.rtksurvey.bean.ComplexRadioBean
import com.valledor.rtksurvey.databinding.ActivityComplexRadioBinding
import com.valledor.rtksurvey.dialog.InputDialog
import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import java.text.Collator
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ComplexRadioActivity : BaseActivity<ActivityComplexRadioBinding>(),
    StickyHeaderItemDecoration.StickyHeaderProvider {
    companion object {
        /**
         * Extra key under which the chosen option text is returned with RESULT_OK.
         */
        const val RESULT_SELECTED_ITEM = "result_selected_item"
        /**
         * Extra key for the caller's option list; it is read with getStringArrayListExtra, so it
         * must be passed as an ArrayList of String.
         */
        const val EXTRA_RADIO_OPTIONS = "extra_radio_options"
        const val EXTRA_RADIO_ACTIVITY_TITLE = "extra_radio_activity_title"
        const val EXTRA_DEFAULT_VALUE = "extra_default_value"
        private const val SEARCH_INPUT_DIALOG = "SEARCH_INPUT_DIALOG"

        // 显示侧边栏
        @JvmStatic
        fun showWaveSideBar(binding: ActivityComplexRadioBinding) {
            // 只更新侧边栏可见性
            binding.wsvSlider.visibility = View.VISIBLE
        }

        /**
         * Adds exactly one StickyHeaderItemDecoration, with this activity as its header provider;
         * the flag check makes repeated calls no-ops.
         */
        @JvmStatic
        fun runAddDecoration(activity: ComplexRadioActivity) {
            with(activity) {
                if (!hasAddedDecoration) {
                    binding.rvComplexRadio.addItemDecoration(
                        StickyHeaderItemDecoration(this@with)
                    )
                    hasAddedDecoration = true
                }
            }
        }
    }

    /**
     * Set once the decoration is attached. Until then isHeader and getHeaderPositionForItem report
     * no headers.
     */
    private var hasAddedDecoration = false
    private val activityTitle: String by lazy {
        intent.getStringExtra(EXTRA_RADIO_ACTIVITY_TITLE) ?: ""
    }

    /**
     * A missing extra yields an empty list, which leaves the adapter showing its empty state view.
     */
    private val options: List<String> by lazy {
        intent.getStringArrayListExtra(EXTRA_RADIO_OPTIONS) ?: emptyList()
    }

    private val defaultValue: String? by lazy {
        intent.getStringExtra(EXTRA_DEFAULT_VALUE)
    }

    private val dialogManager: DialogManager by lazy {
        DialogManager.create(lifecycleOwner)
    }


    /**
     * Starts empty with the state view enabled, so state_empty_view shows until processed data is
     * submitted.
     */
    private val complexRadioAdapter: ComplexRadioAdapter by lazy {
        ComplexRadioAdapter(emptyList()).apply {
            isStateViewEnable = true
        }
    }

    /**
     * Kept as a field because the letter bar, the search dialog and the default-value scroll all
     * call scrollToPositionWithOffset on it.
     */
    private val linearLayoutManager: LinearLayoutManager by lazy {

        LinearLayoutManager(context)
    }

    // 缓存拼音结果
    private val pinyinCache = ConcurrentHashMap<String, String>()
    // 缓存首字母结果
    private val firstLetterCache = ConcurrentHashMap<String, String>()
    // 创建协程作用域
    private val scope = MiscUtils.createSupervisorScope(null, 1, null, Dispatchers.IO)


    override fun loadFeatures() {
        super.loadFeatures()
        // The toolbar's search icon opens the dialog registered under SEARCH_INPUT_DIALOG in
        // initDialogs.
        addFeature(
            ToolbarFeature(
                binding.root,
                subtitleIcon = ContextCompat.getDrawable(this, R.drawable.ic_search),
                subtitleIconWidth = resources.getDimension(R.dimen.dimen_30dp).toInt(),
                subtitleIconMarginEnd = resources.getDimension(R.dimen.dimen_30dp).toInt(),
                onSubtitleClick = { dialogManager.showDialog(SEARCH_INPUT_DIALOG) },
                title = activityTitle,
            ) { rootView ->
                ImmersionBarFeature(rootView).onAttach(this@ComplexRadioActivity)
            }
        )

    }

    override fun initView() {
        initDialogs()
        initListeners()
        initRvComplexRadio()
    }


    private fun initDialogs() {
        dialogManager.addDialog(
            SEARCH_INPUT_DIALOG,
            createSearchDialog()
        )
    }

    private fun initListeners() {
        binding.wsvSlider.setOnLetterChangeListener(object : WaveSideBarView.OnLetterChangeListener {
            override fun onLetterChange(letter: String) {
                // getLetterPosition returns -1 for a letter with no group; such taps leave the
                // list where it is.
                val position = complexRadioAdapter.getLetterPosition(letter)
                if (position != -1) {
                    linearLayoutManager.scrollToPositionWithOffset(position, 0)
                }
            }
        })
    }

    private fun initRvComplexRadio() {
        binding.rvComplexRadio.run {
            // 设置Adapter
            adapter = complexRadioAdapter
            // 设置LayoutManager
            layoutManager = linearLayoutManager
            // 设置空View
            complexRadioAdapter.setStateViewLayout(complexRadioAdapter.context, R.layout.state_empty_view)
            // 设置项目点击事件
            complexRadioAdapter.onItemClickSelected()

            // 使用协程在IO线程加载数据
            scope.launch {
                // Runs on the scope's IO dispatcher. Only the UI updates below switch to Main.
                val processedData = processData(options)
                // 切换到主线程更新UI
                withContext(Dispatchers.Main) {
                    // Data is submitted before addDecorationIfNeeded, because that check reads the
                    // adapter's item count.
                    complexRadioAdapter.submitList(processedData)
                    // 如果有数据，添加装饰
                    addDecorationIfNeeded()
                    // 数据更新后显示侧边栏
                    binding.rvComplexRadio.post(ComplexRadioRunnable(binding, 0))
                    // 如果有默认值，滚动到指定位置
                    defaultValue?.let { value ->
                        scrollToDefaultValue(value)
                    }
                }
            }
        }
    }

    override fun initData() {

    }

    private fun scrollToDefaultValue(value: String) {
        val position = findPositionForInput(
            input = value,
        )
        if (position != -1) {
            // The 12dp offset leaves room above the matched row, so it is not hidden under the
            // sticky header.
            linearLayoutManager.scrollToPositionWithOffset(position, resources.getDimensionPixelSize(R.dimen.dimen_12dp))
        }
    }

    /**
     * Returns an adapter index, or -1 if nothing matches. Headers are never matched, so typing a
     * bare letter finds an entry containing it, not its header. Example: items
     * #,1st,A,apple,B,北京,Boston and input "Bo" give no case-insensitive exact match, but "boston"
     * contains "bo", so 6 is returned.
     */
    private fun findPositionForInput(input: String): Int {
        val lowerInput = input.lowercase()
        // 优先精确匹配
        val exactMatchIndex = complexRadioAdapter.items.indexOfFirst {
            !it.isHeader && it.data.lowercase() == lowerInput
        }
        if (exactMatchIndex != -1) return exactMatchIndex

        // 其次模糊匹配
        return complexRadioAdapter.items.indexOfFirst {
            !it.isHeader && it.data.lowercase().contains(lowerInput)
        }.takeIf { it != -1 } ?: -1
    }

    private fun ComplexRadioAdapter.onItemClickSelected() {
        // Taps within 50 ms of each other are debounced, and taps on header rows are ignored.
        setOnDebouncedItemClick(50L) { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            if (complexRadioAdapter.items[position].isHeader) return@setOnDebouncedItemClick
            Intent().apply {
                putExtra(RESULT_SELECTED_ITEM, complexRadioAdapter.items[position].data)
                setResult(RESULT_OK, this)
            }
            finish()
        }
    }

    // 创建搜索对话框
    private fun createSearchDialog(): InputDialog {
        return InputDialog.Builder(this)
            .setTitle(getString(R.string.dialog_search))
            .setNegativeButton(getString(R.string.dialog_cancel))
            .setPositiveButton(getString(R.string.dialog_ok))
            .setOnInputActionListener(object : InputDialog.OnInputActionListener {
                // Non-String input is ignored. A String is located like the default value, and a
                // toast reports no match.
                override fun onPositiveAction(inputValue: Any) {
                    if (inputValue is String) {
                        val position = findPositionForInput(
                            input = inputValue,
                        )
                        if (position != -1) {
                            linearLayoutManager.scrollToPositionWithOffset(
                                position, resources.getDimensionPixelSize(R.dimen.dimen_12dp)
                            )
                        } else {
                            Toaster.show(R.string.not_found)
                        }
                    }
                }
            })
            .build()
    }

    // 全拼音获取方法（使用缓存）
    private fun getFullPinyin(str: String): String {
        // Keyed by the whole string. Each character matched by the regex becomes its first listed
        // pinyin reading without tone, and all other characters are kept as they are. Example:
        // "北京" gives "beijing".
        return pinyinCache.getOrPut(str) {
            val format = HanyuPinyinOutputFormat().apply {
                toneType = HanyuPinyinToneType.WITHOUT_TONE
                caseType = HanyuPinyinCaseType.LOWERCASE
            }

            str.map { char ->
                if (char.toString().matches(Regex("[\u4e00-\u9fa5]"))) {
                    PinyinHelper.toHanyuPinyinStringArray(char, format)?.firstOrNull() ?: char.toString()
                } else {
                    char.toString()
                }
            }.joinToString("")
        }
    }

    // 首字母获取方法
    private fun getFirstPinyinLetter(c: Char): String {
        // 使用缓存提高性能
        return firstLetterCache.getOrPut(c.toString()) {
            val format = HanyuPinyinOutputFormat().apply {
                toneType = HanyuPinyinToneType.WITHOUT_TONE
                caseType = HanyuPinyinCaseType.LOWERCASE
            }

            try {
                // Returns the first letter of the first reading, upper-cased, for example 北 gives
                // "B". A null reading array or an exception from the conversion gives "#".
                PinyinHelper.toHanyuPinyinStringArray(c, format)?.get(0)?.first()?.uppercase() ?: "#"
            } catch (e: Exception) {
                "#"
            }
        }
    }

    /**
     * Builds a flat list in which each group's header bean precedes that group's items. Example:
     * options 北京, apple, Boston, 1st are keyed B, A, B, #. The sorted map orders the keys #, A, B,
     * giving #,1st,A,apple,B,北京,Boston. 北京 precedes Boston because "beijing" collates before
     * "Boston".
     */
    private fun processData(data: List<String>): List<ComplexRadioBean> {
        val processedList = mutableListOf<ComplexRadioBean>()
        // Compares the full pinyin strings with a Chinese-locale Collator, so Chinese and Latin
        // entries within one letter group interleave by sound.
        val comparator = Comparator<String> { s1, s2 ->
            val collator = Collator.getInstance(Locale.CHINA)
            collator.compare(getFullPinyin(s1), getFullPinyin(s2))
        }
        data
            .groupBy { item ->
                // 首字母索引
                val firstChar = item.first()
                when {
                    firstChar.toString().matches(Regex("[\u4e00-\u9fa5]")) -> {
                        getFirstPinyinLetter(firstChar)
                    }

                    firstChar.isLetter() -> firstChar.uppercaseChar().toString()
                    else -> "#"
                }
            }
            .toSortedMap().forEach { (letter, items) ->
                processedList.add(ComplexRadioBean(letter, true))
                items.sortedWith(comparator).forEach { processedList.add(ComplexRadioBean(it, false)) }
            }

        return processedList
    }

    // 只在需要时添加装饰器
    private fun addDecorationIfNeeded() {
        // The decoration is attached at most once per activity instance.
        if (hasAddedDecoration) return

        // 检查adapter是否有真实数据
        if (hasRealDataInAdapter()) {
            binding.rvComplexRadio.post(ComplexRadioRunnable(this, 1))
        }
    }

    // 检查adapter是否有真实数据（不是空状态视图）
    private fun hasRealDataInAdapter(): Boolean {
        return try {
            // With the state view enabled, a single item may be the empty placeholder rather than
            // data. That case is told apart by its view type, and any exception is treated as no
            // data.
            when (complexRadioAdapter.itemCount) {
                0 -> false
                1 -> {
                    // 检查第一个item是否是状态视图
                    val firstItemViewType = complexRadioAdapter.getItemViewType(0)
                    firstItemViewType != BaseQuickAdapter.EMPTY_VIEW
                }

                else -> true
            }
        } catch (e: Exception) {
            false
        }
    }

    // 查找指定位置所属标题的位置
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        // Walks backwards from itemPosition to the nearest header. Example: with headers at 2 and
        // 4, position 5 gives 4 and position 3 gives 2. Out-of-range positions, or calls made
        // before the decoration exists, give -1.
        if (!hasAddedDecoration) return -1
        val itemCount = complexRadioAdapter.itemCount
        if (itemPosition < 0 || itemPosition >= itemCount) return -1

        return try {
            // 从当前位置向前查找最近的标题
            val items = complexRadioAdapter.items
            (itemPosition downTo 0).firstOrNull { position ->
                position < itemCount && position < items.size && items[position].isHeader
            } ?: -1
        } catch (e: Exception) {
            -1
        }
    }

    // 判断是否是标题
    override fun isHeader(itemPosition: Int): Boolean {
        if (!hasAddedDecoration) return false
        return try {
            itemPosition < complexRadioAdapter.items.size &&
                    complexRadioAdapter.items[itemPosition].isHeader
        } catch (e: Exception) {
            false
        }
    }

    // 创建标题视图
    override fun getHeaderView(parent: RecyclerView, position: Int): View {
        // A new header view is inflated on each call, and its text comes from the header bean at
        // position. A non-header position, or a failed lookup, leaves the text empty.
        val view = layoutInflater.inflate(
            R.layout.item_list_menu_header,
            parent,
            false
        )

        val tvHeader = view.findViewById<TextView>(R.id.tv_menu_header)
        try {
            val items = complexRadioAdapter.items
            if (position < items.size && items[position].isHeader) {
                tvHeader.text = items[position].data
            } else {
                tvHeader.text = ""
            }
        } catch (e: Exception) {
            tvHeader.text = ""
        }
        return view
    }

    override fun onDestroy() {
        // Cancelling the scope stops a load that is still pending from entering the Main-thread
        // update once the activity is gone.
        super.onDestroy()
        // 取消所有协程
        scope.cancel()
    }
}

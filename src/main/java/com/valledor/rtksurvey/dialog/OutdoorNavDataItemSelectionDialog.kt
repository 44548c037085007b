/*
 * Runs a two-step bottom sheet: the user first picks a category from
 * OutdoorNavDataItemCategory.entries, then one of that category's infos, and the chosen info is
 * passed to onDataItemSelected. A single RecyclerView and adapter serve both steps, with
 * currentStep deciding how a click is read and selectedCategory holding the chosen category
 * between the steps. The step view vsvSelectedProgress follows the current step and, once a
 * category has been picked, lets the user go back by tapping the first step. Because dismiss()
 * also resets everything to the category step, the dialog starts fresh each time it is shown
 * again.
 */
package com.valledor.rtksurvey.dialog

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.valledor.common.base.CommonBottomSheetDialog
import com.valledor.common.utils.SimpleSlideItemAnimator
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.OutdoorNavDataItemOptionAdapter
import com.valledor.rtksurvey.bean.OutdoorNavDataItemCategory
import com.valledor.rtksurvey.bean.OutdoorNavDataItemInfo
import com.valledor.rtksurvey.databinding.DialogOutdoorNavDataItemSelectionBinding

class OutdoorNavDataItemSelectionDialog(
    context: Context,
    private val onDataItemSelected: (OutdoorNavDataItemInfo) -> Unit
) : CommonBottomSheetDialog<DialogOutdoorNavDataItemSelectionBinding>(context) {

    private val outdoorNavDataItemOptionAdapter by lazy { OutdoorNavDataItemOptionAdapter() }

    /**
     * Set when a category is clicked and cleared by navigateToCategoryStep; it is null while the
     * category step is showing.
     */
    private var selectedCategory: OutdoorNavDataItemCategory? = null

    /**
     * value is the number handed to setProgress on the step view: 1 for the category step and 2
     * for the info step.
     */
    enum class SelectionStep(val value: Int) { CATEGORY(1), INFO(2) }

    private var currentStep = SelectionStep.CATEGORY

    /**
     * Both top corners use the same dimen resource.
     */
    private val topLeftRadius: Float = context.resources.getDimension(R.dimen.dialog_radius)
    private val topRightRadius: Float = context.resources.getDimension(R.dimen.dialog_radius)

    override fun getLayoutParams(): Pair<Int, Int> =
        ViewGroup.LayoutParams.MATCH_PARENT to ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getTopLeftRadius(): Float = topLeftRadius
    override fun getTopRightRadius(): Float = topRightRadius

    override fun initData() {
    }

    override fun initView() {
        initListeners()
        initVsvSelectedProgress()
        initRvDataItemOption()
    }

    private fun initListeners() {
        binding.run {
            initCloseButtonListener()
        }
    }

    private fun initCloseButtonListener() {
        binding.flClose.setOnClickListener {
            dismiss()
        }
    }

    private fun initVsvSelectedProgress() {
        binding.vsvSelectedProgress.run {
            addStepItem(context.getString(R.string.outdoor_nav_selection_category_dialog_category_select))
            addStepItem(context.getString(R.string.outdoor_nav_selection_category_dialog_info_select))
            setProgress(SelectionStep.CATEGORY.value, false)
            // Clicking the first step once a category was picked goes back to category selection
            setOnStepClickListener { position, stepText, isCompleted, canMove ->
                if (position == 0 && stepText != context.getString(R.string.outdoor_nav_selection_category_dialog_category_select) && isCompleted && canMove) {
                    navigateToCategoryStep()
                }
            }
        }
    }

    private fun initRvDataItemOption() {
        binding.rvDataItemOption.apply {
            adapter = outdoorNavDataItemOptionAdapter
            layoutManager = LinearLayoutManager(context)
            itemAnimator = SimpleSlideItemAnimator().apply {
                // Item changes are animated over the same duration as the step view, so the list
                // swap and the progress change take equally long.
                changeDuration = binding.vsvSelectedProgress.getAnimationDuration()
            }
            outdoorNavDataItemOptionAdapter.run {
                submitList(
                    OutdoorNavDataItemCategory.entries.map { context.getString(it.labelResId) })
                setOnDebouncedItemClick(50) { _, _, position ->
                    handleItemClick(items, position)
                }
            }
        }
    }

    private fun handleItemClick(items: List<String>, position: Int) {
        when (currentStep) {
            SelectionStep.CATEGORY -> handleCategorySelection(items, position)
            SelectionStep.INFO -> handleDataItemSelection(position)
            else -> {}
        }
    }

    private fun handleCategorySelection(items: List<String>, position: Int) {
        // This works only because the category list always shows entries in their declared order;
        // for example, position 2 selects entries[2].
        selectedCategory = OutdoorNavDataItemCategory.entries[position]
        outdoorNavDataItemOptionAdapter.submitList(selectedCategory!!.infos.map {
            context.getString(
                it.labelResId
            )
        })
        binding.run {
            tvDataItemTitle.text =
                context.getString(R.string.outdoor_nav_selection_category_dialog_data_item)
            vsvSelectedProgress.run {
                // items[position] is the label of the clicked category, and it replaces the
                // placeholder on the first step.
                updateStepItem(0, items[position])
                setProgress(SelectionStep.INFO.value)
            }
        }
        // The step changes only after the list has been swapped, so the next click is read as an
        // info choice.
        currentStep = SelectionStep.INFO
    }

    private fun handleDataItemSelection(position: Int) {
        // If no category is held, the callback is skipped, but the dialog still closes.
        selectedCategory?.let {
            // The position indexes infos directly, because the info labels were submitted in infos
            // order.
            val info = it.infos[position]
            onDataItemSelected(info)
        }
        dismiss()
    }

    /**
     * Called from the first-step click and from dismiss(). It restores the category list, the
     * title, the progress and the placeholder text on the first step, so the step-click check
     * fails until a new category is picked.
     */
    fun navigateToCategoryStep() {
        selectedCategory = null
        outdoorNavDataItemOptionAdapter.submitList(OutdoorNavDataItemCategory.entries.map {
            context.getString(
                it.labelResId
            )
        })
        binding.run {
            tvDataItemTitle.text =
                context.getString(R.string.outdoor_nav_selection_category_dialog_category)
            vsvSelectedProgress.run {
                setProgress(SelectionStep.CATEGORY.value, false)
                updateStepItem(
                    0,
                    context.getString(R.string.outdoor_nav_selection_category_dialog_category_select)
                )
            }
        }
        currentStep = SelectionStep.CATEGORY
    }

    override fun dismiss() {
        super.dismiss()
        // The reset runs after super.dismiss(), and it applies whether the dialog was closed by
        // the close button or by picking an info.
        navigateToCategoryStep()
    }

}

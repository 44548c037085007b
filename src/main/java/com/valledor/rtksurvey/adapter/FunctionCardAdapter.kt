/*
 * Shows function cards in a grid, each with an icon and title, and in DELETE or ADD mode overlays
 * a delete or add button on editable cards. Clicks on the card body, long presses and button taps
 * are forwarded through companion functions to whichever listener was registered, and nothing
 * happens if none is set. The adapter keeps the current mode and the grid's column count, and
 * changing either rebinds every item, because both the button visibility and the bottom margin of
 * each card depend on them.
 */
package com.valledor.rtksurvey.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.valledor.rtksurvey.bean.FunctionCardItem
import com.valledor.rtksurvey.databinding.ItemFunctionCardBinding

/**
 * 功能卡片适配器
 */
class FunctionCardAdapter : BaseQuickAdapter<FunctionCardItem, FunctionCardAdapter.VH>() {

    /**
     * 操作模式
     */
    enum class Mode {
        NORMAL,  // 正常模式
        DELETE,  // 删除模式
        ADD      // 添加模式
    }

    /**
     * 点击监听器
     */
    interface OnItemClickListener {
        /**
         * Default empty bodies let a caller override only the callbacks it needs, and the same
         * holds for the other listener interfaces.
         */
        fun onItemClick(item: FunctionCardItem) {}
    }

    /**
     * 长按监听器
     */
    interface OnItemLongClickListener {
        fun onItemLongClick(item: FunctionCardItem) {}
    }

    /**
     * 操作监听器
     */
    interface OnItemActionListener {
        fun onItemDelete(item: FunctionCardItem) {}
        fun onItemAdd(item: FunctionCardItem) {}
    }

    // 编辑状态
    private var mode = Mode.NORMAL
    /**
     * Must match the GridLayoutManager's span count for the last-row test to be right; with the
     * default of 1 only the final item counts as the last row.
     */
    private var spanCount = 1

    // 监听器
    private var onItemClickListener: OnItemClickListener? = null
    private var onItemLongClickListener: OnItemLongClickListener? = null
    private var onItemActionListener: OnItemActionListener? = null

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        val binding = ItemFunctionCardBinding.inflate(LayoutInflater.from(context), parent, false)
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int, item: FunctionCardItem?) {
        item?.let { data ->
            holder.binding.apply {
                // Listeners are set on every bind because holders are recycled and must point at
                // the item they now show.
                cvContent.setOnClickListener { onContentClick(this@FunctionCardAdapter, data, it) }
                cvContent.setOnLongClickListener { onContentLongClick(this@FunctionCardAdapter, data, it) }

                ivIcon.setImageResource(data.src)
                tvTitle.text = data.title

                // Non-editable cards keep both buttons hidden in every mode.
                if (data.editable) {
                    ivDelete.isVisible = mode == Mode.DELETE
                    ivAdd.isVisible = mode == Mode.ADD
                    ivDelete.setOnClickListener { onDeleteClick(this@FunctionCardAdapter, data, it) }
                    ivAdd.setOnClickListener { onAddClick(this@FunctionCardAdapter, data, it) }
                } else {
                    ivDelete.isVisible = false
                    ivAdd.isVisible = false
                }
            }
        }

        val isInLastRow = isInLastRow(position)
        // Every card outside the last row gets a bottom gap; the cast requires the list to use a
        // GridLayoutManager.
        holder.binding.root.updateLayoutParams<GridLayoutManager.LayoutParams> {
            this.bottomMargin = if (isInLastRow) 0 else this@FunctionCardAdapter.context.resources.getDimensionPixelSize(
                com.valledor.appmodule.R.dimen.dp_12
            )
        }
    }

    /**
     * 设置点击监听器
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }

    /**
     * 设置长按监听器
     */
    fun setOnItemLongClickListener(listener: OnItemLongClickListener) {
        this.onItemLongClickListener = listener
    }

    /**
     * 设置操作监听器
     */
    fun setOnItemActionListener(listener: OnItemActionListener) {
        this.onItemActionListener = listener
    }

    /**
     * 切换模式
     */
    @SuppressLint("NotifyDataSetChanged")
    fun toggleMode(newMode: Mode) {
        // Choosing the active mode again returns to NORMAL: toggleMode(DELETE) while in DELETE
        // gives NORMAL, and while in ADD it gives DELETE.
        mode = if (mode == newMode) Mode.NORMAL else newMode
        notifyDataSetChanged()
    }

    /**
     * 更新每行项目数
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateSpanCount(newSpanCount: Int) {
        this.spanCount = newSpanCount
        // Rebinding is needed because which items form the last row, and so their margins, changes
        // with the column count.
        notifyDataSetChanged()
    }

    /**
     * 判断是否在最后一行
     */
    private fun isInLastRow(position: Int): Boolean {
        val totalItemCount = itemCount
        // Both lines are ceiling divisions: with 7 items and 3 columns, rowCount is (7+2)/3 = 3.
        // Position 6 gives (6+3)/3 = 3 and is in the last row, while position 5 gives 8/3 = 2 and
        // is not.
        val rowCount = (totalItemCount + spanCount - 1) / spanCount
        val currentRow = (position + 1 + spanCount - 1) / spanCount
        return currentRow == rowCount
    }

    class VH(val binding: ItemFunctionCardBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {

        /**
         * 处理内容点击
         */
        fun onContentClick(adapter: FunctionCardAdapter, functionItem: FunctionCardItem, view: View) {
            adapter.onItemClickListener?.onItemClick(functionItem)
        }

        /**
         * 处理内容长按
         */
        private fun onContentLongClick(adapter: FunctionCardAdapter, functionItem: FunctionCardItem, view: View): Boolean {
            adapter.onItemLongClickListener?.onItemLongClick(functionItem)
            // Returning true consumes the long press, so no click is delivered after it.
            return true
        }

        /**
         * 处理删除点击
         */
        fun onDeleteClick(adapter: FunctionCardAdapter, functionItem: FunctionCardItem, view: View) {
            adapter.onItemActionListener?.onItemDelete(functionItem)
        }

        /**
         * 处理添加点击
         */
        fun onAddClick(adapter: FunctionCardAdapter, functionItem: FunctionCardItem, view: View) {
            adapter.onItemActionListener?.onItemAdd(functionItem)
        }
    }
}

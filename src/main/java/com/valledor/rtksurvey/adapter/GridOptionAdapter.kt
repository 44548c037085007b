/*
 * Shows a list of grid options and marks the selected one through the row's selected state and a
 * distinct text color.
 */
package com.valledor.rtksurvey.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.valledor.rtksurvey.bean.GridOptionBean
import com.valledor.rtksurvey.databinding.ItemGirdOptionBinding
import java.io.File

class GridOptionAdapter : BaseQuickAdapter<GridOptionBean, GridOptionAdapter.VH>() {

    class VH(parent: ViewGroup, val binding: ItemGirdOptionBinding = ItemGirdOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false),) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: VH, position: Int, item: GridOptionBean?) {
        item ?: return

        holder.binding.apply {
            // The row's selected state is reset from the item flag on every bind, so a recycled
            // row never keeps an older selection.
            root.isSelected = item.isSelected

            // Content containing the path separator is treated as a file path, and only the bare
            // name is shown, so dir/name.ext becomes name; other content is shown as it is.
            val content = if (item.content.contains(File.separator)) {
                File(item.content).nameWithoutExtension // 只显示文件名
            } else {
                item.content.ifEmpty { "" } // 保持原始内容
            }

            tvContent.text = content

            val colorRes = if (item.isSelected)
                com.valledor.appmodule.R.color.grid_option_text_select
            else
                com.valledor.appmodule.R.color.grid_option_text_default

            tvContent.setTextColor(tvContent.context.getColor(colorRes))
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

}

/*
 * Lists projects in a diffing adapter that keeps the full list apart from what is shown.
 * setOriginalList stores the source and shows all of it, filter narrows the shown list by name,
 * and setSelectedByUUID marks one project with a check icon. ProjectCallback decides which rows
 * changed each time a list is submitted.
 */
package com.valledor.rtksurvey.adapter

import androidx.core.content.ContextCompat
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseDifferAdapter
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.common.utils.TimeUtils
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.ItemProjectBinding

class ProjectAdapter :
    BaseDifferAdapter<ProjectEntity, ProjectAdapter.VH>(ProjectCallback()) {

    /**
     * Compared with each row's uuid on bind; only setSelectedByUUID changes it.
     */
    private var selectedProjectUUID: String = ""
    /**
     * Source that filter always searches, so each query starts from every project rather than from
     * the last result.
     */
    private var originalList: List<ProjectEntity> = emptyList()

    private var filteredList: List<ProjectEntity> = emptyList()
    override fun onBindViewHolder(holder: VH, position: Int, item: ProjectEntity?) {
        item?.let {
            holder.binding.run {
                // The end slot holds the check icon, and the null branch clears it on recycled
                // holders.
                tvProjectName.let { view ->
                    view.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        if (it.uuid == selectedProjectUUID) ContextCompat.getDrawable(view.context, R.drawable.icon_checked) else null,
                        null
                    )
                }
                tvProjectName.text = it.name
                tvRecordTime.text = TimeUtils.convertUtcTimestampToString(it.createTime)
            }
        }

    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    /**
     * Case-insensitive substring match on name: for example query "lab" keeps "Field Lab" and
     * "LABS 2" but not "Survey", while an empty query shows the full list again.
     */
    fun filter(query: String) {

        filteredList = if (query.isEmpty()) {

            originalList
        } else {

            originalList.filter { it.name.contains(query, ignoreCase = true) }
        }

        super.submitList(filteredList)
    }
    /**
     * A null list is treated as empty, and any earlier filter result is dropped.
     */
    fun setOriginalList(list: List<ProjectEntity>?) {
        originalList = list ?: emptyList()
        filteredList = originalList
        super.submitList(originalList)
    }

    class VH(parent: ViewGroup, val binding: ItemProjectBinding = ItemProjectBinding.inflate(
        LayoutInflater.from(
            parent.context
        ),
        parent, false
    )
    ) : RecyclerView.ViewHolder(binding.root)

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedByUUID(projectUUID: String) {
        /**
         * Rebinds every row, because the position of the previously checked row is not kept.
         */
        this.selectedProjectUUID = projectUUID
        notifyDataSetChanged()
    }
}

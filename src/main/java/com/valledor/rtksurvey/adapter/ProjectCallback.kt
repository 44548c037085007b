/*
 * Diff rules for ProjectEntity: rows match by uuid, so a renamed project updates in place, and a
 * matched row rebinds when equals reports any difference.
 */
package com.valledor.rtksurvey.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valledor.appmodule.entity.ProjectEntity

class ProjectCallback : DiffUtil.ItemCallback<ProjectEntity>() {
    override fun areItemsTheSame(oldItem: ProjectEntity, newItem: ProjectEntity): Boolean {
        return oldItem.uuid == newItem.uuid
    }

    override fun areContentsTheSame(oldItem: ProjectEntity, newItem: ProjectEntity): Boolean {
        return oldItem == newItem
    }
}

/*
 * Two entries count as the same row when their file names match, and as unchanged when == holds
 * for the whole items, so a changed download flag rebinds that row in place.
 */
package com.valledor.rtksurvey.adapter

import androidx.recyclerview.widget.DiffUtil

import com.valledor.rtksurvey.bean.FileListItem

class FileListDiffCallback: DiffUtil.ItemCallback<FileListItem>() {

    override fun areItemsTheSame(oldItem: FileListItem, newItem: FileListItem): Boolean {
        return oldItem.fileName == newItem.fileName
    }

    override fun areContentsTheSame(oldItem: FileListItem, newItem: FileListItem): Boolean {
        return oldItem == newItem
    }
}

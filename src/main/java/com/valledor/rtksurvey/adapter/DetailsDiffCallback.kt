/*
 * Tells DiffUtil how to match detail rows between old and new lists.
 */
package com.valledor.rtksurvey.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valledor.rtksurvey.bean.DetailsItem

/**
 * Items are matched by title and compared by equality.
 */
class DetailsDiffCallback : DiffUtil.ItemCallback<DetailsItem>() {

    override fun areItemsTheSame(oldItem: DetailsItem, newItem: DetailsItem): Boolean {
        // Rows with duplicate titles cannot be told apart here.
        return oldItem.title == newItem.title
    }

    override fun areContentsTheSame(oldItem: DetailsItem, newItem: DetailsItem): Boolean {
        // Uses the equality of DetailsItem.
        return oldItem == newItem
    }
}

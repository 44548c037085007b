/*
 * Compares sort option strings for list diffing, where an option's text is both its identity and
 * its content.
 */
package com.valledor.rtksurvey.adapter

import androidx.recyclerview.widget.DiffUtil

class SortOptionDiffCallback : DiffUtil.ItemCallback<String>() {

    override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
        return oldItem == newItem
    }
}

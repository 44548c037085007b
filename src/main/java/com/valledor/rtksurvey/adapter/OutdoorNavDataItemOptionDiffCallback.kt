/*
 * Lets DiffUtil compare string lists, where two entries are the same item, with the same contents,
 * exactly when the strings are equal.
 */
package com.valledor.rtksurvey.adapter

import androidx.recyclerview.widget.DiffUtil

class OutdoorNavDataItemOptionDiffCallback: DiffUtil.ItemCallback<String>() {

    override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
        return oldItem == newItem
    }

}

/*
 * Shows a sectioned list in which header rows and content rows share the ComplexRadioBean type and
 * differ only by isHeader. The init block registers one binder per view type and a selector that
 * picks the type from isHeader. getLetterPosition finds a header's index by its text.
 */
package com.valledor.rtksurvey.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.valledor.rtksurvey.bean.ComplexRadioBean
import com.valledor.rtksurvey.databinding.ItemComplexRadioContentBinding
import com.valledor.rtksurvey.databinding.ItemComplexRadioHeaderBinding

class ComplexRadioAdapter(data: List<ComplexRadioBean>) :
    BaseMultiItemAdapter<ComplexRadioBean>(data) {

    init {
        // Both binders only copy item.data into their single text view. A null item sets the text
        // to null.
        addItemType(HEADER_TYPE,object :OnMultiItemAdapterListener<ComplexRadioBean, HeaderVH>{
            override fun onBind(holder: HeaderVH, position: Int, item: ComplexRadioBean?) {
                holder.binding.tvHeader.text = item?.data
            }

            override fun onCreate(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): HeaderVH {
                val binding = ItemComplexRadioHeaderBinding.inflate(LayoutInflater.from(parent.context), parent,false)
                return HeaderVH(binding)
            }

        }).addItemType(CONTENT_TYPE, object : OnMultiItemAdapterListener<ComplexRadioBean, ContentVH> {
            override fun onBind(holder: ContentVH, position: Int, item: ComplexRadioBean?) {
                holder.binding.tvContent.text = item?.data
            }

            override fun onCreate(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): ContentVH {
                val binding = ItemComplexRadioContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ContentVH(binding)
            }

            // Content rows ask for the full span, which matters only under a span-based layout
            // manager.
            override fun isFullSpanItem(itemType: Int): Boolean {
                return true
            }
        }).onItemViewType { position, list ->
            if ((list[position] as ComplexRadioBean).isHeader) HEADER_TYPE else CONTENT_TYPE
        }
    }
    /**
     * Scans in order and returns the index of the first header whose data equals letter, ignoring
     * case, or -1 if there is none. Content rows with the same text are skipped. For example, with
     * items [header "A", "apple", header "B"], "b" returns 2.
     */
    fun getLetterPosition(letter: String): Int {
        for (i in items.indices) {
            val item = items[i]
            if (item.isHeader && item.data.equals(letter, ignoreCase = true)) {
                return i
            }
        }
        return -1
    }

    companion object {
        /**
         * These values only need to differ from each other, because the type selector maps
         * isHeader onto them.
         */
        private const val HEADER_TYPE = 0
        private const val CONTENT_TYPE = 1
    }

    class ContentVH(val binding: ItemComplexRadioContentBinding) :
        RecyclerView.ViewHolder(binding.root)

    class HeaderVH(val binding: ItemComplexRadioHeaderBinding) :
        RecyclerView.ViewHolder(binding.root)
}

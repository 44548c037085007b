/*
 * Shows shop categories and their products in one RecyclerView list by flattening each category
 * into a header row followed by its product rows. buildItems produces this mixed list of
 * ShopCategoryBean and ShopProductBean objects for both the constructor and updateList.
 * onItemViewType maps each entry's class to a view type, and each registered item type inflates
 * and binds its own view binding. Buy taps on product rows go to the listener set through
 * setOnBuyClickListener, which is read at tap time, so it can be set after rows are bound.
 */
package com.valledor.rtksurvey.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.ShopCategoryBean
import com.valledor.rtksurvey.bean.ShopCategoryWithProductsBean
import com.valledor.rtksurvey.bean.ShopProductBean
import com.valledor.rtksurvey.databinding.ItemShopProductContentBinding
import com.valledor.rtksurvey.databinding.ItemShopProductHeaderBinding

class ShopProductAdapter(data: List<ShopCategoryWithProductsBean>) :
    BaseMultiItemAdapter<Any>(buildItems(data)) {

    /**
     * Receives the product whose buy button was tapped.
     */
    interface OnBuyClickListener {
        fun onBuyClick(product: ShopProductBean)
    }

    companion object {
        private const val HEADER_TYPE = 0
        private const val CONTENT_TYPE = 1

        // Flattens each category into its header followed by its products
        private fun buildItems(data: List<ShopCategoryWithProductsBean>): MutableList<Any> {
            // Example: category A with products p1 and p2, then category B with none, gives [A,
            // p1, p2, B], so a category with no products still gets its header row.
            val list = mutableListOf<Any>()
            data.forEach { categoryWithProducts ->
                list.addAll(listOf<Any>(categoryWithProducts.category) + categoryWithProducts.products)
            }
            return list
        }
    }

    class HeaderVH(val binding: ItemShopProductHeaderBinding) : RecyclerView.ViewHolder(binding.root)
    class ContentVH(val binding: ItemShopProductContentBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Stays null until setOnBuyClickListener is called, and buy taps before then do nothing.
     */
    private var onBuyClickListener: OnBuyClickListener? = null

    init {
        addItemType(HEADER_TYPE, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<Any, HeaderVH> {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): HeaderVH {
                val binding = ItemShopProductHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return HeaderVH(binding)
            }

            override fun onBind(holder: HeaderVH, position: Int, item: Any?) {
                // A safe cast means a non-category item leaves the header unbound instead of
                // throwing.
                val category = item as? ShopCategoryBean ?: return
                holder.binding.tvHeader.text = category.name
            }
        }).addItemType(CONTENT_TYPE, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<Any, ContentVH> {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): ContentVH {
                val binding = ItemShopProductContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ContentVH(binding)
            }

            @SuppressLint("SetTextI18n")
            override fun onBind(holder: ContentVH, position: Int, item: Any?) {
                val product = item as? ShopProductBean ?: return
                holder.binding.apply {
                    // The image is requested as a square of this dimension, then center-cropped
                    // and given corners rounded by the item_spacing dimension, with placeholder
                    // and error drawables for the loading and failed states.
                    val imageSize = context.resources.getDimensionPixelSize(R.dimen.shop_product_image_size)
                    Glide.with(context).load(product.mainImageUrl)
                        .placeholder(R.drawable.shop_product_image_placeholder)
                        .error(R.drawable.shop_product_image_error)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(imageSize, imageSize)
                        .centerCrop()
                        .transform(RoundedCorners(context.resources.getDimensionPixelSize(R.dimen.item_spacing)))
                        .dontAnimate()
                        .priority(Priority.HIGH)
                        .transition(DrawableTransitionOptions.withCrossFade(200))
                        .into(ivProductImage)
                    tvProductName.text = product.productName
                    // Without an introduction the name may wrap to two lines; with one, the name
                    // keeps a single line so the introduction has room.
                    tvProductName.maxLines = if (product.productIntroduction.isEmpty()) 2 else 1
                    tvProductIntroduction.text = product.productIntroduction
                    // The price gets a currency sign and a space prefix, and is otherwise shown as
                    // the value's default string form.
                    tvProductPrice.text = "\u00a5 ${product.price}"
                    tvBuy.setOnClickListener {
                        // Passes the product bound to this row, captured when the row was bound.
                        onBuyClickListener?.onBuyClick(item)
                    }
                }
            }

            // Content rows take the full span when the list uses a grid-style layout manager.
            override fun isFullSpanItem(itemType: Int): Boolean = true
        }).onItemViewType { position, list ->
            val item = list[position]
            when (item) {
                is ShopCategoryBean -> HEADER_TYPE
                is ShopProductBean -> CONTENT_TYPE
                else -> CONTENT_TYPE
            }
        }
    }

    fun setOnBuyClickListener(listener: OnBuyClickListener) {
        onBuyClickListener = listener
    }

    /**
     * Rebuilds the flattened header and product list and submits it in place of the current one.
     */
    fun updateList(data: List<ShopCategoryWithProductsBean>) {
        submitList(buildItems(data))
    }
}

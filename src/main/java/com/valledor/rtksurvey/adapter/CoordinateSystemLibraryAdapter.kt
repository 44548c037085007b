/*
 * Shows each CoordinateSystemEntity as a swipe-menu list row with its name, ellipsoid, display
 * format, zone type and central meridian. Taps, long presses and the row's delete menu go to
 * optional listener interfaces, along with the item's current index in the list. The adapter is
 * also the SwipeMenuLayout cache manager: every row stores its open menu in one weak-reference
 * slot, and while that slot is set, the row click handlers do nothing. Drag callbacks reorder the
 * items, and swipe removal leaves the data unchanged.
 */
package com.valledor.rtksurvey.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.dragswipe.listener.DragAndSwipeDataCallback
import com.valledor.appmodule.entity.CoordinateSystemEntity
import com.valledor.common.uiwidgets.SwipeMenuLayout
import com.valledor.coordsys.bean.CoordinateDisplayFormatEnum
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.ItemCoordinateSystemLibraryBinding
import com.valledor.rtksurvey.utils.toZoneTypeString
import java.lang.ref.WeakReference

class CoordinateSystemLibraryAdapter :
    BaseQuickAdapter<CoordinateSystemEntity, CoordinateSystemLibraryAdapter.VH>(),
    SwipeMenuLayout.ViewCacheManager, DragAndSwipeDataCallback {

    /**
     * Maps each display format to its label resource. A format that is not in this map gets no
     * text, because the lookup returns null.
     */
    private val coordinateDisplayFormatStringMap = mapOf(
        CoordinateDisplayFormatEnum.GEODETIC_DEGREES to R.string.coort_sys_list_item_coord_disp_format_geodetic_dd,
        CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES to R.string.coort_sys_list_item_coord_disp_format_geodetic_ddmm,
        CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES_SECONDS to R.string.coort_sys_list_item_coord_disp_format_geodetic_ddmmss,
        CoordinateDisplayFormatEnum.CARTESIAN to R.string.coort_sys_list_item_coord_disp_format_cartesian,
        CoordinateDisplayFormatEnum.PROJECTED to R.string.coort_sys_list_item_coord_disp_format_projected
    )

    override fun onBindViewHolder(holder: VH, position: Int, item: CoordinateSystemEntity?) {
        // A null item leaves the row showing whatever values were bound to it before.
        item ?: return
        holder.binding.apply {
            // Every row points at this same adapter, so all rows share the single viewCache slot.
            smlRoot.setViewCacheManager(this@CoordinateSystemLibraryAdapter)
            // The handlers are rebuilt on each bind and capture the item. Its position is found
            // with indexOf when the click happens, so it stays correct after moves. indexOf uses
            // equality, so it returns the first equal item, or -1 if the item is no longer in the
            // list.
            llLayout.setOnClickListener { handleItemClick(this@CoordinateSystemLibraryAdapter, item, it) }
            llLayout.setOnLongClickListener { handleItemLongClick(this@CoordinateSystemLibraryAdapter, item, it) }
            tvName.text = item.name
            tvEllipsoidName.text = item.ellipsoidName
            tvCoordinateDisplayFormat.text = coordinateDisplayFormatStringMap[item.coordinateDisplayFormat]?.let {
                context.getString(
                    it
                )
            }
            tvZoneType.text = item.zoneType.toZoneTypeString(context)
            tvCentralMeridian.text = item.centralMeridian.toString()
            llDelete.setOnClickListener {
                // Here this is the row binding, passed in so the handler can close this row's own
                // menu.
                handleDeleteClick(
                    this,
                    this@CoordinateSystemLibraryAdapter,
                    item,
                    it
                )
            }
        }
    }

    /**
     * The context argument is not used, because VH inflates from the parent's context.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) = VH(parent)

    /**
     * BaseQuickAdapter.move reorders the backing items list to follow a drag.
     */
    override fun dataMove(fromPosition: Int, toPosition: Int) {
        move(fromPosition, toPosition)
    }

    override fun dataRemoveAt(position: Int) {
    }

    /**
     * Inflating with attachToRoot false lets the RecyclerView attach the row while the parent
     * still supplies its layout params.
     */
    class VH(parent: ViewGroup, val binding: ItemCoordinateSystemLibraryBinding = ItemCoordinateSystemLibraryBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
    )) : RecyclerView.ViewHolder(binding.root)

    interface OnItemClickListener {

        fun onItemClick(coordinateSystemEntity: CoordinateSystemEntity, position: Int)

    }

    interface OnItemLongClickListener {

        fun onItemLongClick(coordinateSystemEntity: CoordinateSystemEntity, position: Int)

    }

    interface OnMenuClickListener {

        fun onDeleteClick(coordinateSystemEntity: CoordinateSystemEntity, position: Int)

    }

    companion object {

        // Clicks are ignored while a swipe menu is open
        @JvmStatic
        private fun handleItemClick(adapter: CoordinateSystemLibraryAdapter, item: CoordinateSystemEntity, view: View) {
            // A weak reference whose menu has been collected counts as no open menu.
            if (adapter.viewCache?.get() != null) return
            adapter.onItemClickListener?.onItemClick(item, adapter.items.indexOf(item))
        }

        @JvmStatic
        private fun handleItemLongClick(adapter: CoordinateSystemLibraryAdapter, item: CoordinateSystemEntity, view: View): Boolean {
            // Unlike the click handler, this checks the reference itself, so a cleared reference
            // still blocks long presses until setViewCache(null) is called. Returning false leaves
            // the long press unconsumed, so Android may also deliver a click on release.
            if (adapter.viewCache != null) return false
            adapter.onItemLongClickListener?.onItemLongClick(item, adapter.items.indexOf(item))
            return false
        }

        @JvmStatic
        fun handleDeleteClick(
            viewBinding: ItemCoordinateSystemLibraryBinding,
            adapter: CoordinateSystemLibraryAdapter,
            item: CoordinateSystemEntity,
            view: View
        ) {
            // The menu is closed first, and only then is the listener told which item to delete.
            viewBinding.smlRoot.smoothClose()
            adapter.onMenuClickListener?.onDeleteClick(item, adapter.items.indexOf(item))
        }

    }

    /**
     * Each kind of event has one listener slot, and its setter replaces any earlier listener.
     */
    private var onItemClickListener: OnItemClickListener? = null

    private var onItemLongClickListener: OnItemLongClickListener? = null

    private var onMenuClickListener: OnMenuClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener) {
        this.onItemLongClickListener = listener
    }

    fun setOnMenuClickListener(listener: OnMenuClickListener) {
        this.onMenuClickListener = listener
    }

    /**
     * A weak reference keeps the adapter from holding a row view strongly after it is detached.
     */
    private var viewCache: WeakReference<SwipeMenuLayout>? = null

    override fun getViewCache(): SwipeMenuLayout? {
        return viewCache?.get()
    }

    /**
     * Passing null clears the slot, which lets clicks through again.
     */
    override fun setViewCache(viewCache: SwipeMenuLayout?) {
        this.viewCache = viewCache?.let { WeakReference(it) }
    }
}

/*
 * Binds backup records into swipeable rows and keeps a selection that exists only in edit mode.
 * The selection is a list of record references checked by identity. Taps fill it through
 * handleItemClick, and selectAll fills it too; deselectAll or leaving edit mode empties it, and
 * getSelectedItems returns it in display order. The adapter also serves as the swipe layouts'
 * cache of the open menu, and while a menu is open, row taps and long presses are not acted on.
 * Menu and long-press events reach the host only through the two listeners it sets.
 */
package com.valledor.rtksurvey.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.dragswipe.listener.DragAndSwipeDataCallback
import com.valledor.common.uiwidgets.SwipeMenuLayout
import com.valledor.rtksurvey.bean.BackupRecordBean
import com.valledor.rtksurvey.databinding.ItemBackupRecordBinding
import java.lang.ref.WeakReference

/**
 * Backup records of the data management page. Rows carry a swipe menu (restore, delete); in edit
 * mode a tap toggles the row's selection instead.
 */
class BackupRecordAdapter :
    BaseQuickAdapter<BackupRecordBean, BackupRecordAdapter.VH>(),
    SwipeMenuLayout.ViewCacheManager, DragAndSwipeDataCallback {

    /**
     * Selected records, compared by identity because the records are edited in place.
     */
    private val selectedItems = mutableListOf<BackupRecordBean>()

    /**
     * Each assignment, even of the same value, rebinds every row so the check boxes follow the
     * mode.
     */
    var isEditMode: Boolean = false
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            // Leaving edit mode drops the selection.
            if (!value) selectedItems.clear()
            notifyDataSetChanged()
        }

    /**
     * Identity rather than equals, so two distinct records that compare equal are selected
     * separately.
     */
    private fun isSelected(item: BackupRecordBean) = selectedItems.any { it === item }

    override fun onBindViewHolder(holder: VH, position: Int, item: BackupRecordBean?) {
        item ?: return
        holder.binding.apply {
            // Every row registers this adapter, so all rows share one open-menu reference.
            smlRoot.setViewCacheManager(this@BackupRecordAdapter)
            tvBackupName.text = item.backupName
            ivDownloadable.isVisible = !item.isExist
            ivSynchronized.isVisible = item.isSynced
            cbSelect.isVisible = isEditMode
            // Checked state comes from the selection, not from the recycled view, so a reused row
            // never shows another record's tick.
            cbSelect.isChecked = isSelected(item)
            // Tapping the box itself goes through the same handler as the row, which sets the box
            // from the selection and so overrides the toggle the box made on its own.
            cbSelect.setOnClickListener { handleItemClick(this@BackupRecordAdapter, holder, item, it) }
            flLayout.setOnClickListener { handleItemClick(this@BackupRecordAdapter, holder, item, it) }
            flLayout.setOnLongClickListener {
                handleItemLongClick(this@BackupRecordAdapter, holder)
            }
            // The row binding is passed so the handler can close this row's menu before notifying.
            tvRestore.setOnClickListener { handleRestoreClick(this, item, this@BackupRecordAdapter, it) }
            tvDelete.setOnClickListener { handleDeleteClick(this, item, this@BackupRecordAdapter, it) }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) = VH(parent)

    /**
     * Reorders the backing list when a row is dragged.
     */
    override fun dataMove(fromPosition: Int, toPosition: Int) {
        move(fromPosition, toPosition)
    }

    override fun dataRemoveAt(position: Int) {
    }

    /**
     * Filtered from items, so the result follows display order and leaves out selected records no
     * longer in the list.
     */
    fun getSelectedItems(): List<BackupRecordBean> = items.filter { isSelected(it) }

    @SuppressLint("NotifyDataSetChanged")
    fun selectAll() {
        selectedItems.clear()
        // References of the current items; records added later are not selected.
        selectedItems.addAll(items)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun deselectAll() {
        selectedItems.clear()
        notifyDataSetChanged()
    }

    class VH(parent: ViewGroup, val binding: ItemBackupRecordBinding = ItemBackupRecordBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
    )) : RecyclerView.ViewHolder(binding.root)

    interface OnItemLongClickListener {

        fun onItemLongClick(backupRecord: BackupRecordBean?, position: Int)

    }

    interface OnMenuClickListener {

        fun onRestoreClick(backupRecord: BackupRecordBean?, position: Int)

        fun onDeleteClick(backupRecord: BackupRecordBean?, position: Int)

    }

    companion object {

        // Clicks are ignored while a swipe menu is open; outside edit mode a tap does nothing
        @JvmStatic
        fun handleItemClick(adapter: BackupRecordAdapter, holder: VH, item: BackupRecordBean, view: View) {
            // Resyncs the box, so a tap on the box itself is undone when the click does not change
            // the selection.
            if (adapter.viewCache?.get() != null || !adapter.isEditMode) {
                holder.binding.cbSelect.isChecked = adapter.isSelected(item)
                return
            }
            // Only this row's box is updated afterwards; no notify is sent.
            if (adapter.isSelected(item)) adapter.selectedItems.removeAll { it === item }
            else adapter.selectedItems.add(item)
            holder.binding.cbSelect.isChecked = adapter.isSelected(item)
        }

        @JvmStatic
        private fun handleItemLongClick(adapter: BackupRecordAdapter, holder: VH): Boolean {
            // Returning false leaves the long press unconsumed.
            if (adapter.viewCache != null) return false
            // Position at press time; getOrNull gives the listener null when it is NO_POSITION or
            // out of range.
            val position = holder.bindingAdapterPosition
            adapter.onItemLongClickListener?.onItemLongClick(adapter.items.getOrNull(position), position)
            return true
        }

        @JvmStatic
        fun handleRestoreClick(
            viewBinding: ItemBackupRecordBinding,
            item: BackupRecordBean,
            adapter: BackupRecordAdapter,
            view: View
        ) {
            viewBinding.smlRoot.smoothClose()
            // The position is looked up by equals at tap time, giving -1 if the record has left
            // the list.
            adapter.onMenuClickListener?.onRestoreClick(item, adapter.items.indexOf(item))
        }

        @JvmStatic
        fun handleDeleteClick(
            viewBinding: ItemBackupRecordBinding,
            item: BackupRecordBean,
            adapter: BackupRecordAdapter,
            view: View
        ) {
            viewBinding.smlRoot.smoothClose()
            adapter.onMenuClickListener?.onDeleteClick(item, adapter.items.indexOf(item))
        }

    }

    private var onItemLongClickListener: OnItemLongClickListener? = null

    private var onMenuClickListener: OnMenuClickListener? = null

    fun setOnItemLongClickListener(listener: OnItemLongClickListener) {
        this.onItemLongClickListener = listener
    }

    fun setOnMenuClickListener(listener: OnMenuClickListener) {
        this.onMenuClickListener = listener
    }

    /**
     * Weak, so the adapter never keeps a detached row alive; null or a cleared reference means no
     * menu is open.
     */
    private var viewCache: WeakReference<SwipeMenuLayout>? = null

    override fun getViewCache(): SwipeMenuLayout? {
        return viewCache?.get()
    }

    override fun setViewCache(viewCache: SwipeMenuLayout?) {
        // A null argument clears the reference, which marks no menu as open.
        this.viewCache = viewCache?.let { WeakReference(it) }
    }
}

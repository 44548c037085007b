/*
 * Binds a differ-backed list of files and folders. Folders get an icon and hide their size and
 * download button. Files show a formatted size and a button labelled download or re-download. Taps
 * on that button go to the single callback the caller sets. FileListDiffCallback decides which
 * rows change on each update.
 */
package com.valledor.rtksurvey.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter4.BaseDifferAdapter
import com.valledor.common.utils.FileSizeUtils
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.FileListItem
import com.valledor.rtksurvey.databinding.ItemFileListBinding

class FileListAdapter : BaseDifferAdapter<FileListItem, FileListAdapter.VH>(FileListDiffCallback()) {

    private var onDownloadClickListener: ((FileListItem) -> Unit)? = null

    override fun onBindViewHolder(holder: VH, position: Int, item: FileListItem?) {
        val data = item ?: return
        with(holder.binding) {
            // Files get a null left drawable, so a recycled folder row loses its icon.
            tvFileName.setCompoundDrawablesWithIntrinsicBounds(
                if (data.isDirectory) ContextCompat.getDrawable(tvFileName.context, R.drawable.ic_file_folder)
                else null,
                null,
                null,
                null
            )
            // Downloaded entries get a localized tag prefix, giving a name like "[<downloaded
            // text>] report.txt".
            tvFileName.text = if (data.isDownloaded) "[${tvFileName.context.getString(R.string.downloaded)}] ${data.fileName}" else data.fileName

            tvFileSize.text = FileSizeUtils.convertBytes(data.fileSize)
            // The size is formatted for folders too, but it is only shown for files.
            tvFileSize.isVisible = !data.isDirectory

            btnDownload.text = if (data.isDownloaded) btnDownload.context.getString(R.string.re_download) else btnDownload.context.getString(R.string.download)
            btnDownload.isVisible = !data.isDirectory
            // The listener is read at click time, so setting it after binding still takes effect.
            // A click before any listener is set does nothing.
            btnDownload.setOnClickListener {
                onDownloadClickListener?.invoke(data)
            }
        }
    }

    fun setOnDownloadClickListener(listener: (FileListItem) -> Unit) {
        this.onDownloadClickListener = listener
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    class VH(
            parent: ViewGroup,
            val binding: ItemFileListBinding = ItemFileListBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
            ),
    ) : RecyclerView.ViewHolder(binding.root)
}

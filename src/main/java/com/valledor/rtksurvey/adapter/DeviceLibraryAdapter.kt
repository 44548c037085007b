/*
 * Shows saved Bluetooth device entries, each with a product image chosen by device type, its name
 * and identifiers, and a delete/cancel mask that a long press reveals. Taps, long presses and
 * button clicks pass through handler methods that forward to listener interfaces set by the
 * caller, and only while no mask fade is running. One adapter-wide isAnimating flag keeps fade-ins
 * and fade-outs from overlapping. Each entry's isShowingMenu flag records whether its mask is
 * open, so hideAllMasks can close the others before a new one opens.
 */
package com.valledor.rtksurvey.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.valledor.appmodule.bean.BtDeviceTypeEnum
import com.valledor.appmodule.entity.BtDeviceEntity
import com.valledor.common.base.setHtmlText
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.ItemDeviceLibraryBinding

class DeviceLibraryAdapter : BaseQuickAdapter<BtDeviceEntity, DeviceLibraryAdapter.VH>() {

    private var onItemClickListener: OnItemClickListener? = null

    private var onMenuClickListener: OnMenuClickListener? = null

    private var onRenameClickListener: OnRenameClickListener? = null

    /**
     * Shared by all rows. It is set when a mask fade starts and cleared in that fade's end
     * callback; while it is true, long presses, item taps, rename and delete clicks and a second
     * fade are all ignored.
     */
    private var isAnimating = false

    override fun onBindViewHolder(holder: VH, position: Int, item: BtDeviceEntity?) {
        // A null item leaves the recycled row as it was last bound.
        val data = item ?: return
        with(holder.binding) {
            // Device types that share hardware map to one image, and any type not listed falls
            // back to the default image.
            when (data.deviceType) {
                BtDeviceTypeEnum.CUBE_RTK_S3,
                BtDeviceTypeEnum.CUBE_RTK_LINUX,
                BtDeviceTypeEnum.CUBE_RTK_ANDROID,
                BtDeviceTypeEnum.C10 ->
                    Glide.with(context)
                        .load(com.valledor.common.R.drawable.g_ic_base_station_img)
                        .into(ivProducts)

                BtDeviceTypeEnum.ROUND_RTK ->
                    Glide.with(context)
                        .load(com.valledor.common.R.drawable.g_ic_round_rtk)
                        .into(ivProducts)

                BtDeviceTypeEnum.HANDHELD_660_V2_RTK,
                BtDeviceTypeEnum.HANDHELD_660_V3_RTK,
                BtDeviceTypeEnum.HANDHELD_660_V4_RTK ->
                    Glide.with(context)
                        .load(com.valledor.common.R.drawable.g_ic_handheld_660_rtk)
                        .into(ivProducts)

                BtDeviceTypeEnum.D10 ->
                    Glide.with(context)
                        .load(com.valledor.common.R.drawable.g_ic_rover)
                        .into(ivProducts)

                BtDeviceTypeEnum.M10 ->
                    Glide.with(context)
                        .load(com.valledor.common.R.drawable.g_ic_module)
                        .into(ivProducts)

                else ->
                    Glide.with(context)
                        .load(com.valledor.common.R.drawable.g_ic_rtk_default)
                        .into(ivProducts)
            }

            tvName.text = data.alias
            tvImei.setHtmlText(context.getString(R.string.device_imei, data.deviceIMEI))
            tvIccid.setHtmlText(context.getString(R.string.device_iccid, data.deviceICCID))
            // A non-empty device ID takes the ICCID's place, so the row shows either the ID or the
            // ICCID, never both. The IMEI text is set in both cases.
            if (data.deviceId.isNotEmpty()) {
                tvIccid.isVisible = false
                tvId.isVisible = true
                tvId.setHtmlText(context.getString(R.string.device_id, data.deviceId))
            } else {
                tvIccid.isVisible = true
                tvId.isVisible = false
            }

            ivConnecting.isVisible = data.isConnecting
            // Visibility follows the entry's flag, so a rebound row restores an open or closed
            // mask at once, without animation.
            llMask.isVisible = data.isShowingMenu
            // Listeners are reassigned on every bind because each one captures this row's entry
            // and position.
            flContent.setOnClickListener {
                handleItemClick(data,position)
            }
            flContent.setOnLongClickListener {
                // Both branches return true, which consumes the long press so no click follows it.
                // Opening a mask first closes any other open mask.
                return@setOnLongClickListener if (!data.isShowingMenu && !isAnimating) {
                    hideAllMasks()
                    showMaskWithAnimation(llMask,position)
                    true
                } else {
                    true
                }
            }

            tvName.setOnClickListener {
                handleRenameClick(data,position)
            }

            flDelete.setOnClickListener {
                handleDeleteClick(data,position)
            }

            flCancel.setOnClickListener {
                hideMaskWithAnimation(llMask,position)
            }
        }
    }

    fun handleItemClick(data: BtDeviceEntity, position: Int) {

        // A tap on an entry whose mask is open, or during any fade, is dropped instead of
        // forwarded.
        if (data.isShowingMenu || isAnimating) {
            return
        }

        onItemClickListener?.onItemClick(data, position)
    }

    fun handleDeleteClick(data: BtDeviceEntity, position: Int) {
        if (isAnimating) return
        onMenuClickListener?.onDeleteClick(data, position)
    }

    fun handleRenameClick(data: BtDeviceEntity, position: Int) {
        if (isAnimating) return
        onRenameClickListener?.onRenameClick(data, position)

    }

    @SuppressLint("NotifyDataSetChanged")
    private fun hideAllMasks() {
        // Clears every open flag and rebinds only those rows, which hides their masks instantly
        // through the isVisible binding. The row about to open is not flagged yet, so it stays as
        // it is.
        for (i in 0 until items.size) {
            if (items[i].isShowingMenu) {
                items[i].isShowingMenu = false
                notifyItemChanged(i)
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): VH {
        return VH(parent)
    }

    private fun hideMaskWithAnimation(maskView: View,position: Int) {
        if (isAnimating) return

        isAnimating = true
        // The entry is read by position when the fade starts, and the end callback updates that
        // same object.
        val item = items[position]
        val alphaAnimator = ObjectAnimator.ofFloat(maskView, "alpha", 1f, 0f).apply {
            duration = 300
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The mask hides and the flag clears only after the 300 ms fade, so taps on
                    // this entry stay blocked until the mask is gone.
                    maskView.isVisible = false
                    isAnimating = false
                    item.isShowingMenu = false
                }
            })
        }
        alphaAnimator.start()
    }

    private fun showMaskWithAnimation(maskView: View,position: Int) {
        if (isAnimating) return

        isAnimating = true
        // Starts the fade from fully transparent, whatever alpha an earlier fade left on this
        // recycled view.
        maskView.alpha = 0f
        maskView.isVisible = true

        val item = items[position]
        val alphaAnimator = ObjectAnimator.ofFloat(maskView, "alpha", 0f, 1f).apply {
            duration = 300
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                    // isShowingMenu becomes true only when the fade ends; until then, only
                    // isAnimating blocks clicks.
                    item.isShowingMenu = true
                }
            })
        }
        alphaAnimator.start()
    }

    /**
     * Each listener receives the entry and the position captured when the row was bound.
     */
    interface OnItemClickListener {
        fun onItemClick(btDeviceEntity: BtDeviceEntity, position: Int)
    }

    interface OnMenuClickListener {
        fun onDeleteClick(btDeviceEntity: BtDeviceEntity, position: Int)
    }

    interface OnRenameClickListener {
        fun onRenameClick(btDeviceEntity: BtDeviceEntity, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }

    fun setOnMenuClickListener(listener: OnMenuClickListener) {
        this.onMenuClickListener = listener
    }

    fun setOnRenameClickListener(listener: OnRenameClickListener) {
        this.onRenameClickListener = listener
    }

    /**
     * Inflates the item layout against the parent without attaching it, because RecyclerView
     * attaches rows itself.
     */
    class VH(
            parent: ViewGroup,
            val binding: ItemDeviceLibraryBinding = ItemDeviceLibraryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
            ),
    ) : RecyclerView.ViewHolder(binding.root)
}

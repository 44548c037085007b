/*
 * Lists users who share their location, each row showing the name in the user's color and a
 * microphone icon. Tapping the icon reports the user id through onViewMoveToUserLocation. A long
 * press toggles local mute through updateMicrophoneState, which sets the icon and calls
 * onVoiceClick. The mute list lives in this adapter and is checked on every bind, so it persists
 * across list updates.
 */
package com.valledor.rtksurvey.adapter

import android.graphics.Color
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseDifferAdapter
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.LocationSharingInteractiveBean
import com.valledor.rtksurvey.databinding.ItemLocationSharingBinding

class LocationSharingItemAdapter :
    BaseDifferAdapter<LocationSharingItemAdapter.LocationSharingItem, LocationSharingItemAdapter.VH>(
        diffCallback = LocationSharingCallback()
    ) {

    private var onItemVoiceClickListener: OnItemVoiceClickListener? = null
    /**
     * Callers can read and change this list. A user id in it overrides the reported microphone
     * state when the row is bound.
     */
    val muteMicrophoneUserIds = mutableListOf<String>()


    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): VH {
        return VH(parent)
    }

    override fun onBindViewHolder(holder: VH, position: Int, item: LocationSharingItem?) {
        item?.let {
            with(holder.binding) {
                tvName.text = it.data.userName.trim()
                tvName.setTextColor(Color.parseColor(it.data.color))
                // The local mute check comes first, so a muted user shows mic_off whatever
                // microphoneState holds.
                ivMicrophoneState.setImageResource(
                    when {
                        // 本地已静音的用户
                        it.data.userId in muteMicrophoneUserIds -> R.drawable.mic_off
                        it.microphoneState -> R.drawable.mic_auto
                        else -> R.drawable.mic_on
                    }
                )
                ivMicrophoneState.setOnClickListener {
                    onItemVoiceClickListener?.onViewMoveToUserLocation(item.data.userId)
                }
                // Returning true consumes the long press, so no click follows it.
                ivMicrophoneState.setOnLongClickListener {
                    updateMicrophoneState(ivMicrophoneState, item.data.userId, item.microphoneState)
                    true
                }
            }
        }
    }
    fun setOnItemVoiceClickListener(onItemVoiceClickListener: OnItemVoiceClickListener){
        this.onItemVoiceClickListener=onItemVoiceClickListener
    }

    interface OnItemVoiceClickListener{
        fun onVoiceClick(clickUserId:String,isMute:Boolean)
        fun onViewMoveToUserLocation(clickUserId: String)
    }
    class VH(
        parent: ViewGroup,
        val binding: ItemLocationSharingBinding = ItemLocationSharingBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ): RecyclerView.ViewHolder(binding.root)

    data class LocationSharingItem(val data:LocationSharingInteractiveBean,val microphoneState:Boolean)



    private fun updateMicrophoneState(ivMicrophoneState: ImageView, userId: String, microphoneState: Boolean) {
        /**
         * The icon is set directly here, so no rebind is needed. An unmuted user is added and
         * reported with true. A muted user is removed, gets the icon for its microphoneState back,
         * and is reported with false.
         */
        if (userId !in muteMicrophoneUserIds) {
            muteMicrophoneUserIds.add(userId)
            ivMicrophoneState.setImageResource(R.drawable.mic_off)
            onItemVoiceClickListener?.onVoiceClick(userId,true)
        } else {
            muteMicrophoneUserIds.remove(userId)
            ivMicrophoneState.setImageResource(
                if (microphoneState) R.drawable.mic_auto else R.drawable.mic_on
            )
            onItemVoiceClickListener?.onVoiceClick(userId,false)
        }
    }
}

/*
 * Drives a non-cancelable status dialog whose text, image and optional cancel button follow the
 * DialogState passed to setCurrentState. Each call to setCurrentState does one of two things. By
 * default it closes the dialog, after dismissDelayTime unless direct dismissal is set. With
 * isNeedDismiss false it starts a timeout from the StateConfig registered for that state; the
 * timeout switches to the config's timeout state and calls its listener. All delayed work shares
 * one main-thread Handler, so cancelling a timeout also drops a pending delayed close. Closing
 * clears currentState, so the text-editing methods stop acting.
 */
package com.valledor.rtksurvey.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.valledor.appmodule.base.BaseDialog
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.DialogStateBinding

/**
 * 状态对话框
 */
class StateDialog(
    context: Context,
    private var dismissDelayTime: Long = 500,
    private val onCancelButtonClick: ((DialogState) -> Unit)? = null,
) : BaseDialog<DialogStateBinding>(context)
{
    
    /** 当前显示的状态 */
    var currentState: DialogState? = null
        private set
    /**
     * When true, dismiss closes at once instead of waiting dismissDelayTime.
     */
    private var isDirectDismiss = false
    /**
     * When true, superDismiss clears both this flag and isDirectDismiss, so direct dismissal
     * applies to one close only.
     */
    private var resetDirectDismiss = false
    private var stateChangeListener: StateChangeListener? = null
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Holds one config per state: adding a config for a state already present replaces it, and a
     * state without a config gets no timeout.
     */
    private val stateConfigs = mutableMapOf<DialogState, StateConfig>()
    
    /**
     * Cross-fade is enabled so the placeholder fades out while the loaded GIF fades in.
     */
    private val transitionFactory = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
    
    /** 添加状态配置 */
    fun addStateConfig(stateConfig: StateConfig) {
        stateConfigs[stateConfig.state] = stateConfig
    }
    
    /** 批量添加状态配置 */
    fun addStateConfigs(configs: List<StateConfig>) {
        configs.forEach { addStateConfig(it) }
    }
    
    /** 移除状态配置 */
    fun removeStateConfig(state: DialogState) {
        stateConfigs.remove(state)
    }
    
    /** 批量移除状态配置 */
    fun removeStateConfigs(states: List<DialogState>) {
        states.forEach { removeStateConfig(it) }
    }
    
    /** 设置状态改变监听器 */
    fun setStateChangeListener(listener: StateChangeListener) {
        stateChangeListener = listener
    }
    
    override fun initView() {
        setCancelable(false)
        initListeners()
    }
    
    private fun initListeners() {
        binding.llCancel.setOnClickListener {
            // 先执行回调，确保在dismiss之前获取到正确的状态
            currentState?.let { state ->
                onCancelButtonClick?.invoke(state)
            }
            dismiss()
        }
    }
    
    override fun initData() {
    }
    
    /** 设置当前状态 */
    fun setCurrentState(
        dialogState: DialogState,
        isNeedDismiss: Boolean = true,
        isCanCancel: Boolean = false,
        cancelButtonText: String? = null,
    ) {
        val oldState = currentState
        // Assigned before the UI update so the listener and any timeout started below see the new
        // state.
        currentState = dialogState
        
        // 更新UI
        updateUIForState(dialogState, isCanCancel, cancelButtonText)
            
            // 通知状态变化
            if (oldState != dialogState) {
                // Fires only when the new state is not equal to the previous one; setting the same
                // state again still refreshes the UI and timers.
                stateChangeListener?.onStateChanged(dialogState)
            }
            
        // 执行自动消失
            if (isNeedDismiss) {
                dismiss()
            } else {
                // Keeps the dialog open; if no StateConfig exists for this state, nothing is
                // scheduled and the dialog stays until another call.
                startTimeOut()
            }
    }
    
    /** 根据状态更新UI */
    private fun updateUIForState(state: DialogState, isCanCancel: Boolean, cancelText: String?) {
        if (state.stateInfoRes != null) {
            binding.tvState.visibility = View.VISIBLE
            binding.tvState.text = context.resources.getString(state.stateInfoRes)
        } else {
            binding.tvState.visibility = View.GONE
        }
        
        // Only this one drawable is loaded as an animated GIF through Glide; every other image is
        // set as a plain resource.
        if (state.stateImgRes == R.drawable.anim_map_tip) {
            Glide.with(context)
                .asGif()
                .load(state.stateImgRes)
                .placeholder(state.stateImgRes)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(withCrossFade(transitionFactory))
                .into(binding.ivState)
        } else {
            // Clearing first cancels any Glide request on the view so a late GIF load cannot
            // replace the static image set next.
            Glide.with(context).clear(binding.ivState)
            binding.ivState.setImageResource(state.stateImgRes)
        }
        
        binding.llCancel.visibility = if (isCanCancel) View.VISIBLE else View.GONE
        
        if (isCanCancel) {
            binding.tvCancel.text = cancelText ?: context.getString(R.string.state_cancel)
        }
    }
    
    /** 启动超时倒计时 */
    private fun startTimeOut() {
        // Keeps at most one pending timeout; this also removes a pending delayed close, since both
        // use mainHandler.
        cancelTimeOut()
        val state = currentState ?: return
            val stateConfig = stateConfigs[state] ?: return
        val task = Runnable {
            // Uses the default isNeedDismiss = true, so the timeout state is shown and a close is
            // scheduled before the listener runs.
            setCurrentState(stateConfig.timeOutState)
            stateConfig.timeoutListener?.onTimeOut()
        }
            mainHandler.postDelayed(task, stateConfig.timeOut)
    }
    
    /** 取消超时倒计时 */
    private fun cancelTimeOut() {
        // A null token removes every callback and message on this handler, timeouts and delayed
        // closes alike.
        mainHandler.removeCallbacksAndMessages(null)
    }
    
    /** 直接dismiss，resetDirectDismiss 为 true时，dismiss 完成后，会将 isDirectDismiss 重置为 false */
    fun setDirectDismiss(isDirectDismiss: Boolean, resetDirectDismiss: Boolean = true) {
        this.isDirectDismiss = isDirectDismiss
        this.resetDirectDismiss = resetDirectDismiss
    }
    
    /** 取消超时倒计时并关闭对话框，未设置直接关闭时延迟关闭 */
    override fun dismiss() {
        cancelTimeOut()
        if (!isDirectDismiss) {
            // The posted close is dropped if setCurrentState or dismiss runs again before the
            // delay ends, because both clear the handler first.
            mainHandler.postDelayed({ superDismiss() }, dismissDelayTime)
        } else {
            superDismiss()
        }
    }
    
    /** 立即关闭对话框 */
    private fun superDismiss() {
        super.dismiss()
        resetIfNeeded()
        // Cleared after closing, so later text updates do nothing and the next setCurrentState
        // always counts as a change for the listener.
        currentState = null
    }
    
    /** 更新当前状态显示的文本内容 */
    fun updateCurrentStateText(newText: String) {
        currentState?.let {
            binding.tvState.text = newText
        }
    }
    
    
    /** 在省略号前插入文字 */
    @SuppressLint("SetTextI18n")
    fun insertTextBeforeEllipsis(additionalText: String, separator: String = "\n") {
        currentState?.let { state ->
            // 从 DialogState 获取基础文字
            val baseText = state.stateInfoRes?.let {
                context.resources.getString(it)
            } ?: ""
            
            // Example: base "Locating..." with additionalText "3 satellites" gives "Locating\n3
            // satellites..."; a base with no ellipsis simply gets the separator and text appended.
            val newText = when {
                baseText.endsWith("...") ->
                    baseText.removeSuffix("...") + separator + additionalText + "..."
                
                baseText.endsWith("…") ->
                    baseText.removeSuffix("…") + separator + additionalText + "…"
                
                else -> "$baseText$separator$additionalText"
            }
            binding.tvState.text = newText
        }
    }
    
    /** 在当前状态文字后面追加文字 */
    @SuppressLint("SetTextI18n")
    fun extendCurrentStateText(newText: String) {
        currentState?.let {
            val baseText = it.stateInfoRes?.let { resId -> context.resources.getString(resId) } ?: ""
            // Rebuilt from the resource string each time, so a second call replaces the first
            // suffix; with no stateInfoRes only newText is shown.
            binding.tvState.text = baseText + newText
        }
    }
    
    /** 若 resetDirectDismiss 为 true，将 isDirectDismiss 重置为 false */
    private fun resetIfNeeded() {
        if (resetDirectDismiss) {
            isDirectDismiss = false
            resetDirectDismiss = false
        }
    }
    
    /**
     * Left empty so the back key never closes the dialog.
     */
    override fun onBackPressed() {
    }
    
    override fun onDestroy() {
        super.onDestroy()
        if (isShowing) {
            // Forces an immediate close with a one-time reset, so the close happens now rather
            // than through a delayed post.
            isDirectDismiss = true
            resetDirectDismiss = true
            dismiss()
        }
        // Runs even when the dialog is not showing, dropping any timeout or delayed close still
        // queued.
        cancelTimeOut()
    }
}
